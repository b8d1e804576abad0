/*
 * Abstract base for live user list screens. onCreate reads the list's order type from the
 * arguments under ARG_ORDER_TYPE. onCreateView inflates a pull-to-refresh list and registers this
 * fragment as both its refresh listener and its item-click listener. Subclasses supply the
 * pull-down, pull-up and item-click handlers and reach the list through getListView.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.CommonConfig;
import com.obdario.common.view.CommonBaseFragment;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

/**
 * 注释：直播用户列表基类
 */

public abstract class BaseUserOrderListFragment extends CommonBaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    public static final String ARG_ORDER_TYPE = "liveOrderTypeName";

    /**
     * Held through a WeakReference, so getListView returns null before onCreateView runs and may
     * return null once the list is collected. Callers need to check for null.
     */
    private WeakReference<PullToRefreshListView> listViewRef;
    protected String orderType;

    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments Bundle; without one, getArguments returns null and this line
        // throws. The order type itself may be null if the key is absent.
        orderType = getArguments().getString(ARG_ORDER_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_live_userorderlist, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.pull_user_list);
        // Universal Image Loader's PauseOnScrollListener takes (pauseOnScroll, pauseOnFling), so
        // images keep loading while the user drags and pause only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(CommonConfig.imageLoader, false, true));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Only a weak reference is kept, so this fragment does not keep the list view alive after
        // its view hierarchy is released.
        listViewRef = new WeakReference<>(listView);
        return view;
    }

}
