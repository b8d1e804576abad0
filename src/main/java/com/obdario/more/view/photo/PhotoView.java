package com.obdario.more.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of the photo viewers: an ImageView with the viewer's taps and double-tap zoom
 * ({@link PhotoAttacher}).
 */
public class PhotoView extends ImageView {

    private final PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setmOpenDoubleClickZoom(boolean open) {
        attacher.setDoubleTapZoom(open);
    }

    public void setmOpenRebound(boolean open) {
        attacher.setRebound(open);
    }
}
