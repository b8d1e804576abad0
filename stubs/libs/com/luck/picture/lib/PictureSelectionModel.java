// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options builder of one pick.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    /** The two-page (pictures / videos) picker of the app's fork. */
    static final String MULTI_SELECTOR = "com.luck.picture.lib.MultiPictureSelectorActivity";
    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, PictureSelectionConfig config) {
        this.selector = selector;
        this.config = config;
    }

    public PictureSelectionModel theme(int themeStyleId) { config.themeStyleId = themeStyleId; return this; }
    public PictureSelectionModel maxSelectNum(int n) { config.maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { config.minSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { config.imageSpanCount = n; return this; }
    public PictureSelectionModel selectionMode(int mode) { config.selectionMode = mode; return this; }
    public PictureSelectionModel previewImage(boolean b) { config.enablePreview = b; return this; }
    public PictureSelectionModel previewVideo(boolean b) { config.enPreviewVideo = b; return this; }
    public PictureSelectionModel isCamera(boolean b) { config.isCamera = b; return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { config.zoomAnim = b; return this; }
    public PictureSelectionModel enableCrop(boolean b) { config.enableCrop = b; return this; }
    public PictureSelectionModel compress(boolean b) { config.isCompress = b; return this; }
    public PictureSelectionModel synOrAsy(boolean b) { config.synOrAsy = b; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { config.minimumCompressSize = kb; return this; }
    public PictureSelectionModel fromActivity(String name) { config.fromActivity = name; return this; }

    public PictureSelectionModel glideOverride(int width, int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspect_ratio_x = x;
        config.aspect_ratio_y = y;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> medias) {
        config.selectionMedias.clear();
        if (medias != null) {
            config.selectionMedias.addAll(medias);
        }
        return this;
    }

    /** Opens the one-page picker; the result comes to onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class), requestCode);
        }
    }

    public void forMultiResult(int requestCode) {
        forMultiResult(requestCode, null);
    }

    /** Opens the pictures / videos picker; the result comes to onActivityResult(requestCode). */
    public void forMultiResult(int requestCode, VideoConfig videoConfig) {
        Activity activity = selector.getActivity();
        if (activity != null) {
            activity.startActivityForResult(multiIntent(activity, videoConfig), requestCode);
        }
    }

    public void forMultiResult(ActivityResultLauncher<Intent> launcher, VideoConfig videoConfig) {
        Activity activity = selector.getActivity();
        if (activity != null) {
            launcher.launch(multiIntent(activity, videoConfig));
        }
    }

    private static Intent multiIntent(Activity activity, VideoConfig videoConfig) {
        Intent intent = new Intent().setClassName(activity, MULTI_SELECTOR);
        if (videoConfig != null) {
            intent.putExtra(PictureConfig.EXTRA_VIDEO_CONFIG, videoConfig);
        }
        return intent;
    }
}
