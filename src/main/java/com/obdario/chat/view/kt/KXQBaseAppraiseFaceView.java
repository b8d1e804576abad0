package com.obdario.chat.view.kt;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the faces of the after-call rating (dislike 1, normal 2, like 3): a face's type follows its
 * view id (…Dislike, …Normal, …Like); the faces of one screen share one FaceSelectParams holding the
 * chosen type, and each shows itself selected when its type is the chosen one (refresh).
 */
public abstract class KXQBaseAppraiseFaceView extends FrameLayout {
    public static final int TYPE_DISLIKE = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_LIKE = 3;

    /** The choice shared by the faces of one screen. */
    public static class FaceSelectParams {
        private int selectedType;

        public int getSelectedType() {
            return selectedType;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }
    }

    protected int type;
    protected FaceSelectParams params;
    private final AttributeSet attrs;
    private boolean laidOut;

    public KXQBaseAppraiseFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    /** Reads the face's attributes, inflates it and shows its text and icon. */
    public abstract void setLayout(Context context, AttributeSet attrs, int defStyleAttr);

    /** Shows whether this face is the chosen one. */
    public abstract void refresh();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        type = typeOfId();
        if (!laidOut) {
            laidOut = true;
            setLayout(getContext(), attrs, 0);
        }
    }

    private int typeOfId() {
        if (getId() == NO_ID) {
            return 0;
        }
        String name;
        try {
            name = getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        if (name.endsWith("Dislike")) {
            return TYPE_DISLIKE;
        } else if (name.endsWith("Normal")) {
            return TYPE_NORMAL;
        } else if (name.endsWith("Like")) {
            return TYPE_LIKE;
        }
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FaceSelectParams getParams() {
        return params;
    }

    public void setParams(FaceSelectParams params) {
        this.params = params;
        refresh();
    }
}
