package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;

public class NotificationFloatingView extends FrameLayout implements View.OnClickListener{

    private RelativeLayout notificationLayout;
    private ImageView closeView;
    private TextView titleView,bodyView;
    private FastCallBack fastCallBack;

    public NotificationFloatingView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(com.obdario.R.layout.notification_view, this);
        inflate.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        initViews();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        notificationLayout = (RelativeLayout) findViewById(com.obdario.R.id.rel_notification);
        notificationLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(com.obdario.R.id.top_message_title);
        bodyView  = (TextView) findViewById(com.obdario.R.id.top_message_body);

        titleView.setText("开启站外通知，不漏掉任何消息");
        bodyView.setVisibility(GONE);
    }

    public void updateTitle() {
        if (ApplicationBase.getAppConfig().getOff_site_conf() != null) {
            titleView.setText(StringUtils.nullToEmpty(ApplicationBase.getAppConfig().getOff_site_conf().getOff_site_text()));
        }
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
                AppPrefs.putUserLong("notificatin_floating_timestamp",currentTimeMillis);
                if (this.fastCallBack != null) {
                    this.fastCallBack.onCallBack(1, null);
                }
                break;
            case com.obdario.R.id.rel_notification:
                // 点击开启通知
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.recentFloatOpenButton);

                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + ApplicationBase.appContext.getPackageName()));
                    getContext().startActivity(i);

                }
        }
    }

    public void setFastCallBack(FastCallBack fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
