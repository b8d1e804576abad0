package com.obdario.live.view;

import android.text.TextUtils;
import android.text.InputType;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Asks for a gift count: an input dialog taking digits only. OK with a number tells the listener;
 * OK with nothing entered is treated as cancel.
 */
public class GiftNumInputFragmentDialog extends LiveTipsFragmentDialog {

    public interface InputCallback {
        void onConfirm(String number);

        void cancel();
    }

    public interface InputListener {
        void onNumberEntered(String number);

        void cancel();
    }

    public interface OnNumberInputListener {
        void onInput(String number);

        void cancel();
    }

    public GiftNumInputFragmentDialog() {
        setDialogType("INPUT");
        setMaxLength(5);
    }

    public void setCallback(InputCallback listener) {
        setAnyListener(listener);
    }

    public void setListener(InputListener listener) {
        setAnyListener(listener);
    }

    public void setListener(OnNumberInputListener listener) {
        setAnyListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) {
                ((EditText) view.getChildAt(i)).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        return view;
    }

    @Override
    protected void onOkClicked(String text) {
        if (TextUtils.isEmpty(text)) {
            onCancelClicked();
            return;
        }
        Object l = getListener();
        if (l instanceof InputCallback) ((InputCallback) l).onConfirm(text);
        else if (l instanceof InputListener) ((InputListener) l).onNumberEntered(text);
        else if (l instanceof OnNumberInputListener) ((OnNumberInputListener) l).onInput(text);
    }

    @Override
    protected void onCancelClicked() {
        Object l = getListener();
        if (l instanceof InputCallback) ((InputCallback) l).cancel();
        else if (l instanceof InputListener) ((InputListener) l).cancel();
        else if (l instanceof OnNumberInputListener) ((OnNumberInputListener) l).cancel();
    }
}
