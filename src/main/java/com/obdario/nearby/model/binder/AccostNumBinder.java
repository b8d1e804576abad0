/*
 * Renders the selectable accost-count choices in a list, one text chip per bean, and keeps a
 * single selection. Selection lives on each bean as the string "1" or "0". The selectedBean field
 * is set while binding, not while clicking. A click clears the last bound selection and toggles
 * the tapped bean. It then rebinds the whole list and warns when the affordable count is below the
 * chosen number.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;

import me.drakeet.multitype.ItemViewBinder;

public class AccostNumBinder extends ItemViewBinder<BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean, AccostNumBinder.ViewHolder> implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accost_num:
                BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean numBean = (BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean)v.getTag();

                // Tapping the chip that is already selected changes nothing, so a selected chip
                // cannot be cleared by tapping it again; this is a reference comparison with the
                // bean found during the last bind.
                if (numBean == selectedBean) {
                    break;
                }
                // Only the previously bound selection is cleared here; its chip loses the
                // highlight on the rebind triggered below.
                if (selectedBean != null && "1".equals(selectedBean.getSelected())) {
                    selectedBean.setSelected("0");
                }


                if ("1".equals(numBean.getSelected())) {
                    numBean.setSelected("0");
                } else {
                    numBean.setSelected("1");
                }
                // The full refresh rebinds every row, and onBindViewHolder then points
                // selectedBean at whichever bean now holds "1".
                getAdapter().notifyDataSetChanged();
                // warn when the balance covers fewer accosts than the chosen number
                float mone = CommonUtil.getAffordableAccostNum();
                // With an affordable count of 5 and a chosen num of "10", the toast names 5
                // people; a count of 3.7 is cut to 3 by the cast, and a count of 0 or below shows
                // no toast at all.
                if (mone < StringUtils.parseNumber(numBean.getNum()) && mone > 0.0F) {
                    ToastUtil.showToast("金币余额不足，继续心动仅可心动"+(int) mone+"人");
                }

                break;

        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.item_accost_num, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Written only in onBindViewHolder, so it reflects the last bound row that was selected, or
     * null until such a row is bound.
     */
    public BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean selectedBean;

    @Override
    protected void onBindViewHolder(@NonNull AccostNumBinder.ViewHolder holder, @NonNull BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean item) {
        Context context = holder.itemView.getContext();
        holder.numText.setText(item.getNum() + "人");

        // Recycled chips get both background and text color on every bind, so no style carries
        // over from a previous bean.
        if ("1".equals(item.getSelected())) {
            holder.numText.setBackgroundResource(R.drawable.shape_accost_num_selected_bg);
            holder.numText.setTextColor(context.getResources().getColor(R.color.white));
            selectedBean = item;
        } else {
            holder.numText.setBackgroundResource(R.drawable.shape_accost_num_bg);
            holder.numText.setTextColor(context.getResources().getColor(R.color.default_window_line));
        }
        // onClick reads the bean back from this tag, so the tag must be set on every bind.
        holder.numText.setTag(item);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView numText;

        ViewHolder(View itemView) {
            super(itemView);

            numText = itemView.findViewById(R.id.tv_accost_num);
            // The binder itself handles the click and dispatches on the chip's id.
            numText.setOnClickListener(AccostNumBinder.this);
        }
    }
}
