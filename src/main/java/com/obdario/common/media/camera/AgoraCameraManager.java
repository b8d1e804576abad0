/*
 * Camera capture controller that tracks whether preview is on. On startPreview it moves its
 * TextureView out of any earlier parent and into the container given by setContainer. setContainer
 * must come first for the view to be placed, and release ends preview and drops the context.
 */
package com.obdario.common.media.camera;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

/**
 * 声网sdk采集相机封装
 */
public class AgoraCameraManager  implements CameraController {

    private static final String TAG = "AgoraCameraManager";

    private Context context;
    private TextureView textureView;
    private FrameLayout container;
    private boolean previewing;

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static final int FPS = 24;

    public AgoraCameraManager(Context context) {
        this.context = context;
    }

    @Override
    public void setBeautyLevel(BeautyLevelData beautyLevelData) {
        // Reads the context, so it must not be called after release, which sets the context to
        // null.
        applyBeauty(context.getApplicationContext(), beautyLevelData);
    }

    @Override
    public void release() {
        stopPreview();
        context = null;
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void startPreview() {
        // A repeated startPreview first runs stopPreview, then turns preview on again.
        if (previewing) {
            stopPreview();
        }
        previewing = true;
        // A View can have only one parent, and addView throws IllegalStateException if the view is
        // still attached elsewhere.
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        if (container != null && textureView != null) {
            // Clears whatever the container held, so the texture view becomes its only child.
            container.removeAllViews();
            container.addView(textureView);
            // Alpha 0 keeps the view in the layout but makes it invisible.
            textureView.setAlpha(0);
        }
    }

    private void applyBeauty(Context context, BeautyLevelData beautyLevelData) {
    }
}
