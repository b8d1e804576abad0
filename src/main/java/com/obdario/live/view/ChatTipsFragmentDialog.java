package com.obdario.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The chat tips dialog (accost confirm): the live tips dialog with a picture above the text.
 */
public class ChatTipsFragmentDialog extends LiveTipsFragmentDialog {

    public interface OnTipsListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface OnTipsClickListener {
        void onConfirm(String content);

        void cancel();
    }

    public interface TipsCallback {
        void onConfirm(String content);

        void cancel();
    }

    private int imageRes;

    public void setImageRes(int resId) {
        this.imageRes = resId;
    }

    public void setIconRes(int resId) {
        this.imageRes = resId;
    }

    public void setImageResource(int resId) {
        this.imageRes = resId;
    }

    public void setTipsImage(int resId) {
        this.imageRes = resId;
    }

    public void setTipsContent(String content) {
        setContent(content);
    }

    public void setCancelOutside(boolean cancelable) {
        setCancelableOnOutside(cancelable);
    }

    public void setCancelOnTouch(boolean cancelable) {
        setCancelableOnOutside(cancelable);
    }

    public void setListener(OnTipsListener listener) {
        setAnyListener(listener);
    }

    public void setOnTipsListener(OnTipsListener listener) {
        setAnyListener(listener);
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        setAnyListener(listener);
    }

    public void setCallback(TipsCallback listener) {
        setAnyListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (imageRes != 0 && view instanceof LinearLayout) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            ((LinearLayout) view).addView(image, 0);
        }
        return view;
    }

    @Override
    protected void onOkClicked(String text) {
        Object l = getListener();
        if (l instanceof OnTipsListener) ((OnTipsListener) l).onConfirm(text);
        else if (l instanceof OnTipsClickListener) ((OnTipsClickListener) l).onConfirm(text);
        else if (l instanceof TipsCallback) ((TipsCallback) l).onConfirm(text);
        else super.onOkClicked(text);
    }

    @Override
    protected void onCancelClicked() {
        Object l = getListener();
        if (l instanceof OnTipsListener) ((OnTipsListener) l).cancel();
        else if (l instanceof OnTipsClickListener) ((OnTipsClickListener) l).cancel();
        else if (l instanceof TipsCallback) ((TipsCallback) l).cancel();
        else super.onCancelClicked();
    }
}
