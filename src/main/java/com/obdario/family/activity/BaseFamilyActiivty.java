package com.obdario.family.activity;

import android.text.TextUtils;

import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;

/**
 * Base of the family screens: they set their layouts themselves in onCreate, and a failed request
 * that the screen does not handle shows its message.
 */
public abstract class BaseFamilyActiivty extends BaseObdaRioActivity {

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    /** Shows the error's message (the server's text, or the network error). */
    protected void handleErrorAction(ErrorItem errorItem) {
        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMessage())) {
            ToastUtils.show(errorItem.getMessage());
        }
    }
}
