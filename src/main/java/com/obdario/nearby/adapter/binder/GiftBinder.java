/*
 * Renders one gift in a grid cell: onCreateViewHolder inflates the cell layout and the ViewHolder
 * looks up its four views once. onBindViewHolder then fills the image, name and count, and greys
 * out the image when the count is zero or less. The binder itself is the click listener for every
 * cell. Each bind stores the gift as the root view's tag, so onClick can read it back and pass it
 * to the onItemClickListener inherited from BaseBinder.
 */
package com.obdario.nearby.adapter.binder;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.nearby.entity.MyGift;

public class GiftBinder extends BaseBinder<MyGift, GiftBinder.ViewHolder> implements View.OnClickListener {

    /**
     * A single desaturating filter, built once in the constructor and shared by every cell, so
     * binding a row never allocates a new matrix.
     */
    ColorMatrixColorFilter grayFilter;

    public GiftBinder() {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns every colour into its grey value, so the filtered image keeps its
        // shape but loses all colour.
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGift myGift) {
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(myGift);

        // The count arrives as a string and is converted before comparing, so "0" greys the image
        // while "3" leaves it in colour.
        if (com.obdario.common.util.StringUtils.toInt(myGift.getNum()) <= 0) {
            holder.giftImage.setColorFilter(grayFilter);
        } else {
            // The filter must be cleared explicitly because holders are recycled; a cell that last
            // showed a zero-count gift would otherwise stay grey.
            holder.giftImage.setColorFilter(null);
        }
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.nullToEmpty(myGift.getImage()), holder.giftImage);
        holder.nameText.setText(StringUtils.nullToEmpty(myGift.getName()));
        // The raw count string is prefixed with "x", so "5" displays as "x5" and a null count
        // displays as just "x".
        holder.numText.setText("x" + StringUtils.nullToEmpty(myGift.getNum()));
    }

    @Override
    public void onClick(View v) {
        // Only the cell root is registered with this listener. The tag it carries was set in
        // onBindViewHolder, so the cast always sees the gift bound to that cell.
        if (v.getId() == R.id.cl_gift_root && onItemClickListener != null) {
            MyGift item = (MyGift) v.getTag();
            onItemClickListener.OnItemClick(v, item);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_gift_wall, parent, false);
        return new ViewHolder(view);
    }

    /**
     * ViewHolder类
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView giftImage;
        TextView nameText;
        TextView numText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_gift_root);
            giftImage = itemView.findViewById(R.id.iv_gift);
            nameText = itemView.findViewById(R.id.tv_gift_name);
            numText = itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
