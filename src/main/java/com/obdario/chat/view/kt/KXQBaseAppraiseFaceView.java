package com.obdario.chat.view.kt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One face of the call rating (dislike, normal, like), identified by its type. The faces of one
 * rating share a FaceSelectParams that holds the selected type; refresh redraws a face from it.
 * The layout is built from the constructor through setLayout.
 */
public abstract class KXQBaseAppraiseFaceView extends LinearLayout {

    private int type;
    private FaceSelectParams params;

    public KXQBaseAppraiseFaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KXQBaseAppraiseFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayout(context, attrs, defStyleAttr);
    }

    protected abstract void setLayout(Context context, AttributeSet attrs, int defStyleAttr);

    /** Redraws the face as selected or not, from the shared params. */
    public abstract void refresh();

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
    }

    /** The selection shared by the faces of one rating; 0 while none is chosen. */
    public static class FaceSelectParams {

        private int selectedType;

        public int getSelectedType() {
            return selectedType;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }
    }
}
