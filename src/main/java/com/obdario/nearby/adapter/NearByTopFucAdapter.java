/*
 * Binds the top row of function entries, each with a Lottie animation, a title and a badge.
 * convert applies the horizontal padding held in hor. It loads the item's animation, looping when
 * is_dynamic is "1" and playing once otherwise. While the item is matching, the title is swapped
 * for a bundled loading animation. onViewRecycled cancels animations so recycled holders stop
 * playing. setHor only changes rows bound after the call.
 */
package com.obdario.nearby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.List;

public class NearByTopFucAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> {
    /**
     * Horizontal padding in pixels (View.setPadding takes pixels), applied to both sides of each
     * item view.
     */
    private int hor = 10;

    public void setHor(int hor) {
        this.hor = hor;
    }

    public NearByTopFucAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data, int hor) {
        super(layoutResId, data);
        this.hor = hor;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops both the view's own animation and, when the drawable is a LottieDrawable, the
        // drawable's animation.
        LottieImageView lottieImageView = holder.getView(R.id.animation);
        lottieImageView.cancelAnimation();
        Drawable drawable = lottieImageView.getDrawable();
        if(drawable instanceof LottieDrawable){
            ((LottieDrawable)drawable).cancelAnimation();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only delegates to the base class, so payload binds behave the same as full binds.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTopFucEntity item) {
        View itemView = holder.itemView;
        itemView.setPadding(hor, 0, hor, 0);
        LottieImageView lottieImageView = holder.getView(R.id.animation);
        LottieImageView lottieImageView1 = holder.getView(R.id.animationLoadingSmall);
        TextView textView = holder.getView(R.id.text_view_title);
        ImageView imageBadge = holder.getView(R.id.imageBadge);
        // Integer.parseInt sits outside the try blocks. A null or non-numeric delay throws
        // NumberFormatException out of convert.
        int delayTime = Integer.parseInt(item.getDelayTime());
        if ("1".equals(item.getIs_dynamic())) {// dynamic:1 表示动图 0表示静图；
            // A repeat count of -1 is LottieDrawable.INFINITE, so dynamic items loop. The else
            // branch uses 0, which plays once.
            lottieImageView.setRepeatCount(-1);
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, true);
            } catch (Exception e) {
                // Load failures are only logged, and binding continues with the title and badge.
                Logger.error(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        } else {
            lottieImageView.setRepeatCount(0);
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, false);
            } catch (Exception e) {
                Logger.error(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        }
        textView.setText(item.getTitle());
        // The loading animation is cancelled in the else branch, so a reused holder does not keep
        // playing it after matching ends.
        if(item.isMatching()){
            textView.setVisibility(View.GONE);
            lottieImageView1.setVisibility(View.VISIBLE);
            lottieImageView1.setAnimation("lottie_match_loading_data.json");
            lottieImageView1.playAnimation();
        }else{
            textView.setVisibility(View.VISIBLE);
            lottieImageView1.setVisibility(View.GONE);
            lottieImageView1.cancelAnimation();
        }

        if(item.isShowBadge()){
            imageBadge.setVisibility(View.VISIBLE);
        }else{
            imageBadge.setVisibility(View.GONE);
        }
    }
}
