/*
 * Base fragment for a pull-to-refresh list tab. onCreateView inflates the layout and makes this
 * fragment the list's refresh and item-click listener, so subclasses supply onRefresh and
 * onItemClick. Image loading pauses during flings. The fragment also offers a register/unregister
 * pair for a headset plug receiver that switches speaker output and the proximity wake lock.
 * Callers must pair those two calls themselves.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.CommonConfig;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

/**
 * 文件描述：动态tab列表基础Fragment
 */
public abstract class BaseDynamicListFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    public static final String DYNAMIC_TYPE_NAME = "dynamicTypeName";
    /**
     * Holds the list view weakly, so getListView returns null before onCreateView has run or after
     * the view has been collected.
     */
    private WeakReference<PullToRefreshListView> listViewRef;
    private RefreshableView refreshableView;
    /**
     * Non-null only between registerHeadsetReceiver and unregisterHeadsetReceiver.
     */
    private HeadsetPlugReceiver headsetReceiver;

    protected PullToRefreshListView getListView() {
        PullToRefreshListView listView = null;
        if (listViewRef != null) {
            listView = listViewRef.get();
        }
        return listView;
    }

    public RefreshableView getRefreshableView() {
        return refreshableView;
    }

    /**
     * 注册耳机插拔广播接收
     */
    public void registerHeadsetReceiver() {

        // Without an attached activity nothing is registered, and headsetReceiver keeps its old
        // value.
        if (getActivity() == null) {
            return;
        }

        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetReceiver, filter);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "state" extra are ignored. A state other than 0 or 1 matches
            // neither branch.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) { //未接入
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) { //已接入
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ptr_dynamic_list, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
        // The two flags mean the image loader keeps running during normal scrolling but pauses
        // during flings.
        listView.setOnScrollListener(new PauseOnScrollListener(CommonConfig.imageLoader, false, true));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        refreshableView = (RefreshableView) v.findViewById(R.id.refresh_root_dynamic);
        // Kept weakly. The strong reference to the list lives in the inflated view tree.
        listViewRef = new WeakReference<PullToRefreshListView>(listView);
        return v;
    }

    /**
     * 注销耳机插拔广播接收
     */
    public void unregisterHeadsetReceiver() {
        // Does nothing when there is no activity or no receiver. Clearing the field means a later
        // register starts fresh.
        if (getActivity() == null) {
            return;
        }

        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }
}
