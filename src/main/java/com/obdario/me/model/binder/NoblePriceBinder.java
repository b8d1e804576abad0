/*
 * Renders one price option as a row with a title, a price and an optional gift badge, and reports
 * taps on the row to a registered listener. onCreateViewHolder inflates the row, and the holder's
 * constructor attaches the shared click handler to the row root. onBindViewHolder stores the bound
 * bean as that root's tag, so the handler reads the item straight from the tapped view. The
 * listener can be set or replaced at any time, because the handler looks it up on each tap.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.me.model.bean.NoblePriceBean;

import me.drakeet.multitype.ItemViewBinder;

public class NoblePriceBinder extends ItemViewBinder<NoblePriceBean, NoblePriceBinder.ViewHolder> {

    private Context mContext;

    /**
     * Replaces any earlier listener; passing null makes taps do nothing, since the click handler
     * checks for null before calling it.
     */
    public void setOnNoblePriceListener(OnNoblePriceListener onNoblePriceListener) {
        this.onNoblePriceListener = onNoblePriceListener;
    }

    private OnNoblePriceListener onNoblePriceListener;

    @NonNull
    @Override
    protected NoblePriceBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_noble_price, viewGroup, false);
        return new NoblePriceBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull NoblePriceBinder.ViewHolder viewHolder, @NonNull NoblePriceBean itemdata) {
        mContext = viewHolder.itemView.getContext();
        // Saves the item on the clickable root so mOnClick can get it back on a tap without
        // looking up the adapter position.
        viewHolder.cl_price_root.setTag(itemdata);
        viewHolder.tv_title.setText(StringUtils.nullToEmpty(itemdata.getDesc_money()));
        viewHolder.tv_price.setText(StringUtils.nullToEmpty(itemdata.getPrice_text()));
        // The badge is hidden first because holders are recycled: a row that showed a badge for an
        // earlier item would otherwise keep it for an item without one.
        viewHolder.iv_give_as_present.setVisibility(View.GONE);
        viewHolder.tv_give_as_present.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(itemdata.getText_icon())) {
            viewHolder.iv_give_as_present.setVisibility(View.VISIBLE);
            viewHolder.tv_give_as_present.setVisibility(View.VISIBLE);
            viewHolder.tv_give_as_present.setText(itemdata.getText_icon());
            // The badge background is chosen by label length: a 6-character label gets
            // noble_money_give6, and a 7-character one gets noble_money_give7.
            if (itemdata.getText_icon().length() <= 6) {
                viewHolder.iv_give_as_present.setImageResource(R.drawable.noble_money_give6);
            } else {
                viewHolder.iv_give_as_present.setImageResource(R.drawable.noble_money_give7);
            }
        }
    }


    /**
     * One handler is shared by every holder; the null check on the tag skips a root that has never
     * been bound.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.cl_price_root) {
                NoblePriceBean noblePriceBeanItem = (NoblePriceBean) view.getTag();
                if (noblePriceBeanItem != null) {
                    if (onNoblePriceListener != null) {
                        onNoblePriceListener.Onlistener(noblePriceBeanItem);
                    }
                }
            }
        }
    };

    /**
     * Non-static so its constructor can attach the binder's mOnClick, which is assigned when the
     * binder is built and so before any holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_price;
        TextView tv_give_as_present;

        ImageView iv_give_as_present;
        ConstraintLayout cl_price_root;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_price_root = itemView.findViewById(R.id.cl_price_root);
            cl_price_root.setOnClickListener(mOnClick);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_give_as_present = itemView.findViewById(R.id.tv_give_as_present);

            iv_give_as_present = itemView.findViewById(R.id.iv_give_as_present);

        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnNoblePriceListener {
        void Onlistener(NoblePriceBean data);
    }
}
