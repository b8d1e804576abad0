package com.obdario.share.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/** Loads a nobility level's badge: its animation (SVGA) when it has one, else its still entrance image. */
public class WebRequest {

    public static void loadNobleIcon(Context context, final SVGAImageView svgaView, final ImageView iconView,
                                     String imgEntrance, String iconDynamic, String level) {
        if (!TextUtils.isEmpty(iconDynamic) && svgaView != null) {
            try {
                new SVGAParser(context).decodeFromURL(new URL(iconDynamic), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgaView.setVisibility(View.VISIBLE);
                        if (iconView != null) {
                            iconView.setVisibility(View.INVISIBLE);
                        }
                        svgaView.setVideoItem(videoItem);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        showStill(iconView, imgEntrance);
                    }
                });
                return;
            } catch (Exception e) {
                // a bad URL falls back to the still image
            }
        }
        showStill(iconView, imgEntrance);
    }

    private static void showStill(ImageView iconView, String imgEntrance) {
        if (iconView != null && !TextUtils.isEmpty(imgEntrance)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgEntrance, iconView);
        }
    }
}
