/*
 * Receives the decoded accost SVGA asset and plays it in the row's SVGA view, hiding the tapped
 * icon while it plays. It passes itself to AccostSvgaFinishedCallback, which reads its svgaView,
 * entity, adapter and position once playback finishes.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.accost.AccostManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class AccostSvgaLoadCallback implements SVGAParser.ParseCompletion {
    final ItemChildClickListener listener;
    final RensaVioSVGAImageView svgaView;
    final View clickedView;
    final BlogEntity entity;
    final BaseQuickAdapter adapter;
    final int position;

    AccostSvgaLoadCallback(ItemChildClickListener listener, RensaVioSVGAImageView svgaView, View clickedView, BlogEntity entity, BaseQuickAdapter adapter, int position) {
        this.listener = listener;
        this.svgaView = svgaView;
        this.clickedView = clickedView;
        this.entity = entity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        SVGADrawable mDrawable = new SVGADrawable(videoItem);
        svgaView.setImageDrawable(mDrawable);
        svgaView.startAnimation();
        View view = clickedView;
        // The tapped icon is made invisible rather than gone, so the row keeps its layout. If the
        // icon is itself an SVGA view, its own playback is stopped and cleared so it does not keep
        // running underneath.
        view.setVisibility(View.INVISIBLE);
        if (view instanceof RensaVioSVGAImageView) {
            ((RensaVioSVGAImageView) view).stopAnimation();
            ((RensaVioSVGAImageView) view).clear();
        }
        // The finish callback is attached after playback starts and acts only on onFinished.
        svgaView.setCallback(new AccostSvgaFinishedCallback(this));
        AccostManager.vibrateOnAccost();
    }

    /**
     * A decode failure is ignored, so the SVGA view made visible by the click listener stays shown
     * and the tapped icon is left as it was.
     */
    @Override
    public void onError() {

    }
}
