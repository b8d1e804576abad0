/*
 * Shows a row of three clickable layouts, one per ll_QQ, ll_wechat and ll_weibo id, on the one-tap
 * login page. Any click on them posts an EventMessage coded "EVENT_CODE_0035" that carries the
 * clicked View, so receivers tell the choices apart by that view's id. The switch in onClick takes
 * no action for any id.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;

/**
 * 闪验页面点击切换(QQ、微信、微博)
 */
public class OtherLogin4ShanyanView extends FrameLayout implements View.OnClickListener {
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout weiboLayout;

    public OtherLogin4ShanyanView(@NonNull Context context) {
        this(context, null);
    }

    public OtherLogin4ShanyanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLogin4ShanyanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        // Attributes are read before inflation, and initViews must come after inflation because it
        // looks up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.other_login4shanyan_view, this);
        initViews();
        initDefaults();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A view built from code with no attributes skips the styled-attribute lookup.
        if (attrs == null) {
            return;
        }

        final TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.otherloginview);
        typedAttributes.getInt(0, 0);
        // The TypedArray is recycled once it has been read, as the framework requires.
        typedAttributes.recycle();
    }

    private void initViews() {
        qqLayout = (LinearLayout) findViewById(R.id.ll_QQ);
        // Each of the three layouts registers this view as its click listener, so all of their
        // clicks arrive in onClick.
        qqLayout.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_weibo);
        weiboLayout.setOnClickListener(this);
    }

    private void initDefaults() {
    }

    @Override
    public void onClick(View view) {
        // The event is posted before the switch, for every click this listener receives.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0035", view));
        switch (view.getId()) {
            case R.id.ll_QQ:
                break;
            case R.id.ll_wechat:
                break;
            case R.id.ll_weibo:
                break;
            default:
                break;
        }
    }
}
