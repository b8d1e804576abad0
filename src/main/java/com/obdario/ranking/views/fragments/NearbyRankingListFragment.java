/*
 * Abstract base for ranking list screens. onCreate reads the ranking name and display options from
 * the arguments, and onCreateView inflates one layout holding both a pull-to-refresh list and a
 * grid, hiding one by showType. The fragment registers itself as the refresh and item-click
 * listener on both views. Subclasses reach the views through getListView and getGridView. The
 * inflated root is kept and reused when the view is recreated.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.CommonConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class NearbyRankingListFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    public static final String RANKING_TYPE_NAME_KEY = "rankingTypeName";
    protected String rankingTypeName;
    private PullToRefreshListView listView;
    private PullToRefreshHeaderGridView gridView;
    private View rootView;
    protected LinearLayout topLayout;
    protected ImageView tipImage;
    protected TextView tipText;
    protected int showType;
    protected int showTag;

    protected PullToRefreshListView getListView(){
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. show_type defaults to 1, which shows the list, and show_tag
        // defaults to 0.
        rankingTypeName = getArguments().getString(RANKING_TYPE_NAME_KEY);
        showType = getArguments().getInt("show_type", 1);
        showTag = getArguments().getInt("show_tag", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view destruction, so only the first call inflates the layout and wires
        // the listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ptr_grid, container, false);


            topLayout = (LinearLayout) rootView.findViewById(R.id.ll_authentication_top);
            tipImage = (ImageView)rootView.findViewById(R.id.img_authentication);
            tipText = (TextView) rootView.findViewById(R.id.tv_authentication);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
            // Image loading continues during a normal scroll but pauses during a fling, on both
            // views.
            listView.setOnScrollListener(new PauseOnScrollListener(CommonConfig.imageLoader,false,true));
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
            gridView = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.pull_refresh_grid);
            gridView.setOnScrollListener(new PauseOnScrollListener(CommonConfig.imageLoader,false,true));
            gridView.setOnRefreshListener(this);
            gridView.setOnItemClickListener(this);
            // Values 1 and 3 hide the grid and 2 hides the list; any other value leaves both
            // visible. The choice applies only on the first inflation, since a cached root skips
            // this block.
            if(showType == 1){
                gridView.setVisibility(View.GONE);
            }else if(showType == 2){
                listView.setVisibility(View.GONE);
            }else if(showType == 3){
                gridView.setVisibility(View.GONE);
            }
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected PullToRefreshHeaderGridView getGridView(){
        return gridView;
    }
}
