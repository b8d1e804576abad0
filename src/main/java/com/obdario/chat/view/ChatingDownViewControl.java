package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.view.viewflow.MyViewFlowsType;

/** The face panel under a chat's input: one FaceListControl showing one kind of faces. */
public class ChatingDownViewControl extends FaceListControl {
    public ChatingDownViewControl(Context context) {
        super(context);
    }

    public ChatingDownViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the faces of {@code type}. */
    public void setFlowsType(MyViewFlowsType type) {
        setCount(1);
        showType(type, null);
        setViewFlowShowIndex(type);
    }

    public void setFlowsSelectedListener(OnFlowsSelectedListener listener) {
        this.listener = listener;
    }
}
