package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: keeps its context and root view, and while created receives
 * the events EventPoster sends (onMessageEvent, on the main thread).
 */
public class BaseCommonFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /** The fragment's view, kept by subclasses so it is inflated once. */
    protected View mRootView;
    /** Set by subclasses once their data has been loaded. */
    protected boolean hasLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventPoster.getInstance().registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        EventPoster.getInstance().unregisterSubscriber(this);
        super.onDestroy();
    }

    /** Tag the fragment is added and stacked under. */
    public String getFragmentTag() {
        return TAG;
    }

    /** A request of this page failed. */
    public void onRequestError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }

    /** A request of the screen failed: its message is shown. */
    protected void handleErrorAction(com.rensavio.android.sdk.net.ErrorItem errorItem) {
        if (errorItem != null && errorItem.getMessage() != null && !errorItem.getMessage().isEmpty()) {
            com.rensavio.android.sdk.utils.toast.ToastUtils.show(errorItem.getMessage());
        }
    }
}
