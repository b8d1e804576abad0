package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.im.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;

public class NotificationView extends FrameLayout implements View.OnClickListener{

    private RelativeLayout notificationLayout;
    private ImageView closeView;
    private FastCallBack fastCallBack;

    public NotificationView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.notification_view, this);
        initViews();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        notificationLayout = (RelativeLayout) findViewById(com.obdario.R.id.rel_notification);
        notificationLayout.setOnClickListener(this);

    }

    public FastCallBack getFastCallBack() {
        return fastCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // 点击取消消影藏通知
                setVisibility(GONE);
                long currentTimeMillis = System.currentTimeMillis();
                AppPrefs.putUserLong("notificatin_timestamp",currentTimeMillis);

                AnalyticsUtil.onEvent(AnalyticsUtil.messagesClose);

                if (this.fastCallBack != null) {
                    this.fastCallBack.onCallBack(2, null);
                }
                break;
            case com.obdario.R.id.rel_notification:
                // 点击开启通知
                DensityUtil.openNotificationSettings(v.getContext());

                AnalyticsUtil.onEvent(AnalyticsUtil.messagesOpen);
                break;
        }
    }

    public void setFastCallBack(FastCallBack fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
