package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The third-party login area (QQ, WeChat, Weibo, phone). OtherLoginBinder builds the entries and
 * hands each bound icon to it by type; taps stay with the binder's listener.
 */
public class OtherLoginView extends FrameLayout {
    private ImageView ivQQ;
    private ImageView ivWeChat;
    private ImageView loginbutton_weibo;
    private ImageView ivPhone;

    public OtherLoginView(@NonNull Context context) {
        super(context);
    }

    public OtherLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIvQQ(ImageView ivQQ) {
        this.ivQQ = ivQQ;
    }

    public void setIvWeChat(ImageView ivWeChat) {
        this.ivWeChat = ivWeChat;
    }

    public void setLoginbutton_weibo(ImageView loginbutton_weibo) {
        this.loginbutton_weibo = loginbutton_weibo;
    }

    public void setIvPhone(ImageView ivPhone) {
        this.ivPhone = ivPhone;
    }
}
