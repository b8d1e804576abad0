/*
 * Shows exchange amounts in a RecyclerView as single-choice items and tracks which one is chosen.
 * Each bind stores the position in the item view's tag and routes clicks to this adapter's
 * onClick. onClick records the position, redraws every item so only that one has the selected
 * background, and notifies the optional OnMoneySelectedListener. getSelectedMoney later reads the
 * chosen amount back, or null while no valid position is selected.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.more.entity.ExchangeDataBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ExchangeMoneyAdapter extends RecyclerView.Adapter<ExchangeMoneyAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ExchangeDataBean.MoneyData> moneyList;
    /**
     * -1 means nothing is selected. It matches no position, so every item draws the normal
     * background.
     */
    private int selectedPosition = -1;
    private OnMoneySelectedListener listener;

    public ExchangeMoneyAdapter(Context context, List<ExchangeDataBean.MoneyData> moneyList) {
        this.context = context;
        // A null list becomes an empty list, so getItemCount and getSelectedMoney need no null
        // checks.
        this.moneyList = moneyList == null ? new ArrayList<>() : moneyList;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // 加载Item布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_money, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据到ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        // The tag carries the position that onClick reads back, and the adapter itself is the one
        // click listener for all items.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // 设置选中状态
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.exchange_money_item_selected_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.exchange_money_item_normal_bg);
        }

        ExchangeDataBean.MoneyData moneyData = moneyList.get(position);
        holder.titleText.setText(StringUtils.safeString(moneyData.getTitle()));
    }

    /**
     * 获取Item数量
     *
     * @return Item数量
     */
    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Item点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Clicks on views whose tag is not the Integer set during binding are ignored.
        if (v.getTag() instanceof Integer) {
            selectedPosition = (int) v.getTag();
            // A full refresh instead of a single item change, so the previously selected item also
            // loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onMoneySelected(selectedPosition);
            }
        }
    }

    /**
     * 获取选中的金额数据
     *
     * @return 选中的金额数据
     */
    public ExchangeDataBean.MoneyData getSelectedMoney() {
        // Guards both -1 and a position past a list that has since shrunk. For example, a selected
        // position of 5 with 3 items returns null.
        if (selectedPosition >= 0 && selectedPosition < moneyList.size()) {
            return moneyList.get(selectedPosition);
        }
        return null;
    }

    /**
     * 设置选择监听器
     *
     * @param listener 监听器
     */
    public void setOnMoneySelectedListener(OnMoneySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // Only resets the field. The highlight stays on screen until the caller triggers a rebind,
        // for example with notifyDataSetChanged.
        selectedPosition = -1;
    }

    /**
     * 金额选择监听器接口
     */
    public interface OnMoneySelectedListener {
        void onMoneySelected(int position);
    }
}
