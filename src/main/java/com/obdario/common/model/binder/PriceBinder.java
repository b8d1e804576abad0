/*
 * Binds recharge product rows and keeps a single selection that survives restarts by storing the
 * tapped position in user preferences under recharge_position. A tap saves that position and
 * redraws the whole list; each bind then calls updateSelection, which compares the row's position
 * with the stored one, or falls back to the item whose default flag is 1 when nothing is stored.
 * Selecting a row during a bind sets the check icon and calls the price listener, so the listener
 * hears about the selected item every time that row is bound, not only on taps.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.control.init.AppPrefs;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 价格、商品binder
 */
public class PriceBinder extends ItemViewBinder<RechargeBean.RechargeDataBean, PriceBinder.ViewHolder> {

    public static final String TAG = "PriceBinder";

    private Context context;

    private OnPriceSelectListener priceSelectListener;

    /**
     * One listener shared by every row; it reads the position that onBindViewHolder puts in the
     * root view's tag, so that tag must be set on any view it is attached to.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_price_root:
                    int position = (int) v.getTag();
                    AppPrefs.putUserInt("recharge_position",position);
                    // Rebinding all rows clears the old check icon and draws the new one through
                    // updateSelection.
                    getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * A null item still gets the check icon, but the listener is then skipped.
     */
    private void onItemSelected(@NonNull ViewHolder holder, RechargeBean.RechargeDataBean recharge_data) {
        holder.selectedIcon.setImageResource(R.drawable.kxq_icon_recharge_select);
        if (null != priceSelectListener && recharge_data != null) {
            priceSelectListener.onPriceSelected(recharge_data);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean price) {
        int position = holder.getLayoutPosition();
        context = holder.itemView.getContext();
        holder.title.setText(price.getPrice());
        holder.price.setText(price.getPrice_text());

        updateSelection(holder, price, position);

        holder.root.setOnClickListener(onItemClickListener);
        // The tag holds the layout position at bind time; a click reads it back as the selection
        // to store.
        holder.root.setTag(position);
        ImageLoader2.getInstance().loadImage(context, price.getIcon(), holder.icon);

        // Hides the divider under the last row: with 4 products, position 3 has none.
        if (position == getAdapter().getItems().size() -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Empty or null subtitles collapse the view so it takes no space.
        if (TextUtils.isEmpty(price.getSubtitle())) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(price.getSubtitle());
        }
        holder.pricePrefix.setText(price.getPrice_prefix());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_price, container, false);
        return new ViewHolder(root);
    }

    /**
     * 根据缓存信息决定选中项并刷新 UI 状态
     * 如果没有缓存，则使用默认选项
     */
    private void updateSelection(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean price, int position) {
        // -1 means no stored choice. Example: a stored 2 selects only the row at position 2
        // whatever its default flag; with -1 every row whose default flag is 1 is shown selected.
        int recharge_position = AppPrefs.getUserInt("recharge_position",-1);
        if (recharge_position == -1) {
            if (1 == price.getDefault_()) {
                onItemSelected(holder, price);
            } else {
                showUnselected(holder);
            }
        } else {
            if (position == recharge_position) {
                onItemSelected(holder, price);
            } else {
                showUnselected(holder);
            }
        }
    }

    /**
     * 隐藏选中状态的 UI，恢复默认状态
     */
    private void showUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setImageResource(R.drawable.kxq_icon_recharge_no_select);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * root
         */
        RelativeLayout root;

        /**
         * title
         */
        TextView title;

        /**
         * price
         */
        TextView price;

        /**
         * icon
         */
        ImageView icon;

        ImageView selectedIcon;

        /**
         * 描述
         */
        TextView subtitle;

        View divider;

        TextView pricePrefix;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rel_price_root);
            // The title id comes from another module's R class, unlike the other ids.
            title = itemView.findViewById(com.rensavio.im.R.id.tv_title);
            price = itemView.findViewById(R.id.tv_price);
            icon = itemView.findViewById(R.id.recharge_icon);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            divider = itemView.findViewById(R.id.line);
            subtitle = itemView.findViewById(R.id.subTitleTv);
            pricePrefix = itemView.findViewById(R.id.tv_price_prefix_price);
        }
    }

    public void setPriceSelectListener(OnPriceSelectListener priceSelectListener) {
        this.priceSelectListener = priceSelectListener;
    }

    /**
     * 选择价格回调
     */
    public interface OnPriceSelectListener {
        void onPriceSelected(RechargeBean.RechargeDataBean recharge_data);
    }

}
