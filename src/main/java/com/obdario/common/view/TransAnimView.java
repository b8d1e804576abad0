package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.more.view.photo.PhotoView;

/**
 * The picture of a full-screen viewer page: image_scale is the picture that is scaled from its
 * place in the list (the enter/exit animation), photoView the zoomable picture shown after it;
 * both sit in fl_image. They carry the ids the screens look them up by (fl_image, image, image_scale).
 */
public class TransAnimView extends FrameLayout {
    private final FrameLayout flImage;
    private final ImageView imageScale;
    private final PhotoView photoView;

    public TransAnimView(Context context) {
        this(context, null);
    }

    public TransAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flImage = new FrameLayout(context);
        flImage.setId(com.obdario.R.id.fl_image);
        addView(flImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView = new PhotoView(context);
        photoView.setId(com.obdario.R.id.image);
        flImage.addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageScale = new ImageView(context);
        imageScale.setId(com.obdario.R.id.image_scale);
        imageScale.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageScale.setVisibility(GONE);
        flImage.addView(imageScale, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getFl_image() {
        return flImage;
    }

    public ImageView getImage_scale() {
        return imageScale;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }
}
