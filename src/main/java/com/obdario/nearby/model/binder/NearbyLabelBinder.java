/*
 * Renders nearby-user label chips whose colors may come from the item. Each holder builds one
 * rounded rectangle drawable. It also captures the layout's own background and text colors once,
 * when it is created. A bind uses the item's border and text colors when both are present and
 * falls back to the captured defaults otherwise.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 附近userinfo标签
 */
public class NearbyLabelBinder extends ItemViewBinder<UserBaseInfo.TabBean, NearbyLabelBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBaseInfo.TabBean item) {

        Context context = holder.itemView.getContext();

        // Stroke, background and text color are applied only when both color and border are
        // non-empty; otherwise the layout's background and text color are restored.
        if (!TextUtils.isEmpty(item.getColor()) && !TextUtils.isEmpty(item.getBorder())) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the
            // stroke width is 1dp converted to pixels, and the stroke on the shared holder
            // drawable is overwritten on each bind.
            holder.backgroundDrawable.setStroke(DensityUtil.dip2px(ApplicationBase.appContext, 1.0F), Color.parseColor(item.getBorder()));
            holder.labelText.setBackground(holder.backgroundDrawable);
            holder.labelText.setTextColor(Color.parseColor(item.getColor()));
        } else {
            // Restoring the captured defaults matters because holders are recycled; without it a
            // chip would keep the previous item's custom colors.
            holder.labelText.setBackground(holder.defaultBackground);
            holder.labelText.setTextColor(holder.defaultTextColors);
        }

        // A null or empty text becomes an empty string rather than being passed through.
        holder.labelText.setText(TextUtils.isEmpty(item.getText())?"":item.getText());

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_nearby_label, parent, false);
        return new ViewHolder(root);
    }

    /**
     * The first int is applied as a background resource and the second as a color resource
     * resolved through the given context.
     */
    private void applyLabelStyle(@NonNull ViewHolder holder, Context context, int gravity, int bgResId) {

        holder.labelText.setBackgroundResource(gravity);
        holder.labelText.setTextColor(context.getResources().getColor(bgResId));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;
        GradientDrawable backgroundDrawable = new GradientDrawable();
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
        ViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
            // The defaults are read before any bind changes the view, so they hold the layout's
            // own values.
            defaultBackground = labelText.getBackground();
            defaultTextColors = labelText.getTextColors();

            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            // A 90dp radius exceeds half of any chip shorter than 180dp, which gives both ends a
            // fully rounded, pill-like shape.
            backgroundDrawable.setCornerRadius(DensityUtil.dip2px(ApplicationBase.appContext, 90.0F));

        }
    }
}
