package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The app's SVGA animation view.
 */
public class CommonRensaVioSVGAImageView extends SVGAImageView {

    public CommonRensaVioSVGAImageView(Context context) {
        super(context);
    }

    public CommonRensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
