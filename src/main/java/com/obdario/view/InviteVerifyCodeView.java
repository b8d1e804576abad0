package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Six-box entry of an invitation code on the login invite screen; it reads and behaves like the
 * SMS code entry, VerifyCodeView.
 */
public class InviteVerifyCodeView extends VerifyCodeView {

    public InviteVerifyCodeView(Context context) {
        super(context);
    }

    public InviteVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
