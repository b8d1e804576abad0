package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of a live list tab (arguments "KEY_LIVE_NAME", the tab, and "KEY_LIVE_COLNUM", its grid
 * columns): a pull-to-refresh grid of rooms, the empty state (picture, text, reload button) and a
 * loading cover. Subclasses load and bind the rooms.
 */
public abstract class BaseLiveListFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2 {
    /** The tab's name ("hot", "new", "follow", ...). */
    protected String tabName = "";
    /** Grid columns the server asks for; 0 when unset. */
    protected int numColumns;
    /** The tab's notice has been shown. */
    protected boolean noticeShown;

    protected SmartRefreshLayout refreshLayout;
    protected View emptyView;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected TextView reloadText;
    protected LiveLoadingFrameLayout loadingView;
    private HeaderGridView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tabName = args.getString("KEY_LIVE_NAME", "");
            numColumns = args.getInt("KEY_LIVE_COLNUM", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        refreshLayout = new SmartRefreshLayout(inflater.getContext());
        listView = new HeaderGridView(inflater.getContext());
        refreshLayout.addView(listView);
        root.addView(refreshLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout empty = new LinearLayout(inflater.getContext());
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyImage = new ImageView(inflater.getContext());
        emptyText = new TextView(inflater.getContext());
        reloadText = new TextView(inflater.getContext());
        reloadText.setText("重新加载");
        empty.addView(emptyImage);
        empty.addView(emptyText);
        empty.addView(reloadText);
        empty.setVisibility(View.GONE);
        emptyView = empty;
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(emptyView, emptyParams);

        loadingView = new LiveLoadingFrameLayout(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The grid of rooms. */
    public HeaderGridView getListView() {
        return listView;
    }
}
