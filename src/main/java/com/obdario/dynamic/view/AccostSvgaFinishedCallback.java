/*
 * Reacts to the end of the accost SVGA playback started by AccostSvgaLoadCallback. It hides the
 * SVGA view and shows the static accost icon again in the same row. Which icon appears, and how
 * the entity's expired flag is set, depends on whether the entity's call-times value is empty.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.opensource.svgaplayer.SVGACallback;

class AccostSvgaFinishedCallback implements SVGACallback {
    final AccostSvgaLoadCallback outer;

    AccostSvgaFinishedCallback(AccostSvgaLoadCallback loadCallback) {
        this.outer = loadCallback;
    }

    @Override
    public void onFinished() {
        outer.svgaView.setVisibility(View.GONE);
        // A non-empty call-times value sets the expired flag to true, so the next tap plays the
        // accost again. An empty value sets it to false, so the click listener opens a chat
        // instead.
        if (!CommonUtil.isEmpty(outer.entity.getCallTimes())) {
            outer.entity.setAccost_expired(true);
            // The icon is null when the row is no longer bound, and then only the flag changes.
            ImageView iv = (ImageView) outer.adapter.getViewByPosition(outer.position + outer.adapter.getHeaderLayoutCount(), R.id.iv_accost);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.kxq_shouye_dazhaohu);
            }
        } else {
            outer.entity.setAccost_expired(false);
            ImageView iv = (ImageView) outer.adapter.getViewByPosition(outer.position + outer.adapter.getHeaderLayoutCount(), R.id.iv_accost);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.kxq_shouye_liaotian);
            }
        }
    }

    /**
     * The other playback events need no handling.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onRepeat() {

    }
}
