package com.obdario.gift.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * A gift cell of the gift panel's grid: picture, name and price; the selected gift is framed. A tap
 * is reported to the click listener first and then makes the gift the selected one.
 */
public class GiftCommonItemAdapter extends BaseBinder<Gift, GiftCommonItemAdapter.ViewHolder> {
    /** The gift selected in the panel, across all pages. */
    public static String selectedGiftId;

    private final Activity activity;
    private int pagerSelected;

    public GiftCommonItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The page of the panel this grid is. */
    public void setPagerSelected(int pagerSelected) {
        this.pagerSelected = pagerSelected;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ViewHolder(LinearLayout root) {
            super(root);
            image = (ImageView) root.getChildAt(0);
            name = (TextView) root.getChildAt(1);
            price = (TextView) root.getChildAt(2);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setId(R.id.rel_gift_item_root);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        root.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
        root.addView(new TextView(parent.getContext()));
        root.addView(new TextView(parent.getContext()));
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Gift gift) {
        holder.name.setText(gift.getName());
        holder.price.setText(gift.getPrice());
        ImageLoader2.getInstance().loadImage(activity != null ? activity : holder.itemView.getContext(), gift.getImage(), holder.image);
        holder.itemView.setBackgroundColor(gift.getId() != null && gift.getId().equals(selectedGiftId)
                ? Color.parseColor("#33FF4F7D") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, gift);
                }
                selectedGiftId = gift.getId();
                getAdapter().notifyDataSetChanged();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, gift);
                    return true;
                }
                return false;
            }
        });
    }
}
