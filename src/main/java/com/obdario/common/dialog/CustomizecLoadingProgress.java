package com.obdario.common.dialog;

import android.content.Context;

/**
 * The app's loading dialog: commonlibrary's CustomizecLoadingProgress under the names the app's
 * screens use. The set-up names (prepare, initDialog, initLoading, ...) lay out the default
 * loading text; the show names (showLoading, showProgress, showDialog, ...) start the spinner and
 * show it.
 */
public class CustomizecLoadingProgress extends com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress {

    public CustomizecLoadingProgress(Context context) {
        super(context);
    }

    public void prepare() {
        setLoadingLayout();
    }

    public void initDialog() {
        setLoadingLayout();
    }

    public void initLoading() {
        setLoadingLayout();
    }

    public void initView() {
        setLoadingLayout();
    }

    public void setupDialog() {
        setLoadingLayout();
    }

    public void setupProgress() {
        setLoadingLayout();
    }

    public void setupView() {
        setLoadingLayout();
    }

    public void reset() {
        setLoadingLayout();
    }

    public void start() {
        setLoadingLayout();
    }

    public void showLoading() {
        showAnimated();
    }

    public void showProgress() {
        showAnimated();
    }

    public void showDialog() {
        showAnimated();
    }

    public void startLoading() {
        showAnimated();
    }

    public void display() {
        showAnimated();
    }

    public void showWithText(String message) {
        showMessage(message);
    }

    public void showWithText(String message, boolean cancelable) {
        showMessageCancelable(message, cancelable);
    }

    public void showMessage(String message, boolean cancelable) {
        showMessageCancelable(message, cancelable);
    }
}
