/*
 * Base fragment for nearby-user lists that builds a pull-to-refresh RecyclerView screen once and
 * reuses it when the view is recreated. onCreate reads the arguments to decide whether the list
 * comes from preset search data, which also turns loading off. onCreateView inflates the layout,
 * wires the views and sets a linear layout manager. Subclasses supply the refresh, load-more and
 * item-click callbacks of the implemented interfaces, plus the lazy-load hooks from
 * BaseLazyFragment.
 */
package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.entity.NearlistOutBean;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseNearbyUserFragment extends BaseLazyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Cached after the first inflate, so later onCreateView calls return the same view tree
     * instead of inflating again.
     */
    private View contentView;
    protected RecyclerView   recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected LinearLayoutManager  linearLayoutManager;
    protected GridLayoutManager  gridLayoutManager;

    protected NearByNewListAdapter nearByAdapter;
    protected LinearLayout loadingView;
    protected ImageView   loadingAnimation;
    protected LoadingDataView loadingDataView;

    /**
     * onCreate sets this to the opposite of hasPresetData, so it stays true when no arguments are
     * given.
     */
    protected boolean loadEnabled = true; // 是否支持加载
    protected boolean hasPresetData; // 是否有预置数据
    protected List<SearchParameterEntity> presetData;

    /**
     * Read from the "show_tag" argument, and 0 when that is absent.
     */
    protected int showTag;
    protected NearlistOutBean nearlistOutBean;

    public void setNearlistOutBean(NearlistOutBean nearlistOutBean) {
        this.nearlistOutBean = nearlistOutBean;
    }

    public NearlistOutBean getNearlistOutBean() {
        return nearlistOutBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            showTag = getArguments().getInt("show_tag", 0);

            hasPresetData = getArguments().getBoolean("KEY_BOOLEAN", false);
        }
        // hasPresetData can only be true when arguments exist, so getArguments() is non-null here;
        // the list is cast unchecked from the "KEY_DATA" serializable.
        if (hasPresetData) {
            presetData = (List<SearchParameterEntity>) getArguments().getSerializable("KEY_DATA");
        }
        // Preset data and loading exclude each other: a fragment given preset data has this flag
        // false.
        loadEnabled = !hasPresetData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_nearbyuser_base, container, false);
            // init view
            recyclerView = contentView.findViewById(com.rensavio.im.R.id.recyclerView);
            loadingView = contentView.findViewById(R.id.loadingView);
            loadingAnimation = contentView.findViewById(R.id.imageLoadingAnimation);
            refreshLayout = contentView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
            loadingDataView = contentView.findViewById(com.xinmei.android.R.id.loading_view);
            // Load-more is enabled on the layout regardless of loadEnabled, and this fragment
            // itself receives the refresh and load-more callbacks.
            refreshLayout.setEnableLoadMore(true);
            // Uses mContext from the base class; gridLayoutManager is not set here and stays null
            // unless a subclass assigns it.
            linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);

            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        else {
            //缓存的contentView需要判断是否已经被加入到parent中，如果有则需要移除，否则加入fragment中会报错
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }
}
