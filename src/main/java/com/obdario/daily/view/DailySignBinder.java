/*
 * Binds each SignItemInfoBean into one cell of a RecyclerView list through the multitype
 * ItemViewBinder contract: onCreateViewHolder inflates the cell and the inner ViewHolder looks up
 * its child views, then onBindViewHolder fills them. The cell's size depends on its adapter
 * position, which image view it uses depends on the item's image type, and its colors depend on
 * the sign status. The binder itself is the click listener for every cell. Each bound item is
 * stored as the cell's tag so onClick can recover it and post it as an event.
 */
package com.obdario.daily.view;

import android.graphics.Color;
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
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.data.SignItemInfoBean;
import com.obdario.nearby.view.RensaVioSVGAImageView;

import me.drakeet.multitype.ItemViewBinder;

public class DailySignBinder extends ItemViewBinder<SignItemInfoBean, DailySignBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Pixel sizes for ordinary cells, converted from dp once when the binder is created and copied
     * into the layout params on every bind.
     */
    private int normalWidth  = DensityUtil.dpToPx(ApplicationBase.appContext, 40.0F);
    private int normalHeight = DensityUtil.dpToPx(ApplicationBase.appContext, 40.0F);
    private int normalTopMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 22.0F);
    private int normalImageSize = DensityUtil.dpToPx(ApplicationBase.appContext, 62.0F);

    /**
     * Pixel sizes for the enlarged cell. Compared with the normal set, the image box grows from
     * 40x40 dp to 90x50 dp, its top margin shrinks from 22 dp to 12 dp, and the background square
     * grows from 62 dp to 70 dp.
     */
    private int todayWidth = DensityUtil.dpToPx(ApplicationBase.appContext, 90.0F);
    private int todayHeight = DensityUtil.dpToPx(ApplicationBase.appContext, 50.0F);
    private int todayTopMargin = DensityUtil.dpToPx(ApplicationBase.appContext, 12.0F);
    private int todayImageSize = DensityUtil.dpToPx(ApplicationBase.appContext, 70.0F);

    public DailySignBinder() {
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SignItemInfoBean item) {
        holder.dayText.setText(StringUtils.nullToEmpty(item.getDay_text()));

        // The casts require both views to sit directly inside a ConstraintLayout in the item
        // layout; the existing params objects are edited in place and then set back.
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) holder.image.getLayoutParams();
        ConstraintLayout.LayoutParams imageBgLayoutParams = (ConstraintLayout.LayoutParams) holder.imageBg.getLayoutParams();
        // the item at position 6 uses the larger layout
        if (holder.getAdapterPosition() == 6) {
            imageLayoutParams.width = todayWidth;
            imageLayoutParams.height = todayHeight;
            imageLayoutParams.topMargin = todayTopMargin;
            imageBgLayoutParams.width = imageBgLayoutParams.height = todayImageSize;
        } else {
            // Both branches write every field, so a recycled holder that was enlarged earlier goes
            // back to normal size.
            imageLayoutParams.width = normalWidth;
            imageLayoutParams.height = normalHeight;
            imageLayoutParams.topMargin = normalTopMargin;
            imageBgLayoutParams.width = imageBgLayoutParams.height = normalImageSize;
        }
        // The params are set back so that each view requests a new layout with the edited values.
        holder.image.setLayoutParams(imageLayoutParams);
        holder.imageBg.setLayoutParams(imageBgLayoutParams);

        holder.svgaImage.setInterceptDetachedFromWindow(true);
        // An image type equal to the empty string shows the SVGA view. Any other type, null
        // included, shows the static image loaded by ImageLoader2 and removes the SVGA view from
        // layout. The static image is made INVISIBLE rather than GONE, so it still keeps its space
        // in the cell.
        if ("".equals(item.getImg_type())) {
            holder.image.setVisibility(View.INVISIBLE);
            holder.svgaImage.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().loadImage(holder.itemView.getContext(), item.getImg_url(), holder.svgaImage);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.svgaImage.setVisibility(View.GONE);
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), item.getImg_url(), holder.image, 0);
        }
        holder.descText.setText(StringUtils.nullToEmpty(item.getDesc()));
        // A sign status of "0" gets the white background, hides imageBg and uses the first text
        // color. Any other value, null included, gets the tinted background, shows imageBg and
        // uses the second color.
        if ("0".equals(item.getSign_status())) {
            holder.bgView.setBackgroundResource(R.drawable.kxq_shape_white_radius_10);
            holder.imageBg.setVisibility(View.GONE);
            holder.descText.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.bgView.setBackgroundResource(R.drawable.kxq_shape_ffd7d7_radius_10);
            holder.imageBg.setVisibility(View.VISIBLE);
            holder.descText.setTextColor(Color.parseColor("#FF1A4E"));
        }
        // The tag carries the item to onClick because one listener instance is shared by every
        // cell. It is reset on each bind, so a recycled cell reports its current item.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only a click on a view whose id is item_layout posts the event, so the root of
        // daily_sign_binder must carry that id for a tap on the cell to do anything.
        if (v.getId() == R.id.item_layout) {
            SignItemInfoBean item = (SignItemInfoBean) v.getTag();
            EventPoster.getInstance().sendEvent(new EventMessage<>("dayly_001", item));
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so the layout root's params are resolved against it.
        View view = inflater.inflate(R.layout.daily_sign_binder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the child views once per inflated cell, so binding does not repeat findViewById.
     * Several ids are taken from other modules' R classes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View bgView;
        TextView dayText;
        ImageView image;
        RensaVioSVGAImageView svgaImage;
        ImageView imageBg;
        TextView descText;

        ViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(com.xinmei.android.R.id.view_bg);
            dayText = itemView.findViewById(com.xinmei.android.R.id.tv_day);
            image = itemView.findViewById(R.id.iv_image);
            svgaImage = itemView.findViewById(R.id.iv_image_svga);
            imageBg = itemView.findViewById(R.id.iv_image_bg);
            descText = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}
