/*
 * An abstract base for fragments that show a pull-to-refresh RecyclerView with an optional
 * subclass layout in a container. onCreate reads the "name" argument, and onCreateView inflates
 * the shared friends_recyclerview layout. onViewCreated finds the container, refresh layout and
 * list, then adds the subclass's content through getContentLayoutId. Subclasses can use the
 * protected views only after onViewCreated has run.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFriendsFragment extends BaseLazyFragment {

    private View rootView4;

    protected FrameLayout containerLayout;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected String name;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment needs an arguments Bundle before
        // it is created. If the Bundle has no "name" entry, name stays null.
        this.name = this.getArguments().getString("name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSate) {
        return inflater.inflate(R.layout.friends_recyclerview, null);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceSate) {
        super.onViewCreated(rootView, savedInstanceSate);

        this.rootView4 = rootView;
        this.containerLayout = (FrameLayout) this.rootView4.findViewById(R.id.fl_childlayout_container);
        // These ids come from com.rensavio.im.R, so friends_recyclerview must hold views with
        // those ids, or the fields are null.
        this.refreshLayout = (SmartRefreshLayout) this.rootView4.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        this.recyclerView = (RecyclerView) this.rootView4.findViewById(com.rensavio.im.R.id.recyclerView);

        // This runs last because addContentLayout adds into containerLayout, which is assigned
        // just above.
        this.addContentLayout();
    }


    /**
     * 设置布局
     */
    protected abstract int getContentLayoutId();

    private void addContentLayout() {
        // Returning 0 adds nothing; any other id is inflated without a parent and appended to the
        // container. getContentLayoutId is called twice, so it should return the same value each
        // time.
        if (this.getContentLayoutId() != 0) {
            View contentLayout = this.getLayoutInflater().inflate(this.getContentLayoutId(), null);
            if (contentLayout != null) {
                this.containerLayout.addView(contentLayout);
            }
        }
    }
}
