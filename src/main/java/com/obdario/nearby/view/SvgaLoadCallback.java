/*
 * Receives the decoded accost click animation, plays it on the row's animation view and hides the
 * tapped view. It then hands the row context to AccostAnimCallback for when playback ends. It
 * holds the listener, views, user, adapter and adapter position captured at tap time.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.accost.AccostManager;
import com.obdario.nearby.entity.UserBaseInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final ItemChildClickListener listener;
    final RensaVioSVGAImageView svgaView;
    final View itemView;
    final UserBaseInfo info;
    final BaseQuickAdapter adapter;
    /**
     * An adapter position that already includes the header count, used to find row views again
     * when the animation ends.
     */
    final int position;

    SvgaLoadCallback(ItemChildClickListener listener,RensaVioSVGAImageView svgaView,View view,UserBaseInfo info,BaseQuickAdapter adapter,int position){
        this.listener = listener;
        this.svgaView = svgaView;
        itemView = view;
        this.info = info;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaView.setImageDrawable(drawable);
        svgaView.startAnimation();
        // The tapped view stays hidden while the animation plays. If it is itself an SVGA view,
        // its own animation is stopped and cleared.
        itemView.setVisibility(View.INVISIBLE);
        if (itemView instanceof RensaVioSVGAImageView) {
            ((RensaVioSVGAImageView) itemView).stopAnimation();
            ((RensaVioSVGAImageView) itemView).clear();
        }
        svgaView.setCallback(new AccostAnimCallback(this));
        AccostManager.onAccostAnimStarted();
    }

    @Override
    public void onError() {

    }
}
