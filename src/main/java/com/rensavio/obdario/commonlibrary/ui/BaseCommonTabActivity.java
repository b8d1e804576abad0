package com.rensavio.obdario.commonlibrary.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tab host screen: a TabActivity whose tabs show activities. contentView is the root
 * of the layout set with setContentView. While it exists it receives the events EventPoster sends
 * (onMessageEvent, on the main thread).
 */
@SuppressWarnings("deprecation")
public class BaseCommonTabActivity extends TabActivity {

    protected final String TAG = getClass().getSimpleName();
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventPoster.getInstance().registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        EventPoster.getInstance().unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        contentView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }
}
