/*
 * Receives the parsed accost animation for one result row and plays it over the row's chat-up icon
 * while hiding that icon. It then hands over to AccostAnimationCallback, which puts the icon back
 * when playback ends.
 */
package com.obdario.nearby.activity;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.accost.AccostManager;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class AccostSvgaCallback implements SVGAParser.ParseCompletion {
    final KXQAccurateSearchActivity activity;
    final RensaVioSVGAImageView svgaView;
    final ImageView chatUpView;
    final UserBaseInfo info;
    final BaseQuickAdapter adapter;
    final int position;

    /**
     * Captures the row's views, data and position so the end-of-animation callback can find the
     * same row again.
     */
    AccostSvgaCallback(KXQAccurateSearchActivity activity, RensaVioSVGAImageView svgaImageView, ImageView chatUpIv, UserBaseInfo info, BaseQuickAdapter adapter, int position) {
        this.activity = activity;
        this.svgaView = svgaImageView;
        this.chatUpView = chatUpIv;
        this.info = info;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        SVGADrawable dr = new SVGADrawable(videoItem);
        svgaView.setImageDrawable(dr);
        svgaView.startAnimation();
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // during playback.
        chatUpView.setVisibility(View.INVISIBLE);
        // The callback is set after startAnimation, but it only matters when playback finishes.
        svgaView.setCallback(new AccostAnimationCallback(this));
        AccostManager.vibrateOnAccost();
    }

    /**
     * A failed parse leaves the animation view visible but empty, and the chat-up icon unchanged.
     */
    @Override
    public void onError() {

    }
}
