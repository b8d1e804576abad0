package com.obdario.ranking.views.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.rank.presenter.RankPresenterImpl;
import com.obdario.rank.presenter.contract.RankPresenter;
import com.obdario.rank.presenter.contract.RankView;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.entity.RankingListType;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking board of the ranks tab (argument "rankingTypeName"): its users in order, pulled down
 * to reload; a tap opens the user's profile.
 */
public class RankingListFragment extends NearbyRankingListFragment implements RankView {
    private static final int PAGE_SIZE = 20;

    protected final List<RankingUser> users = new ArrayList<>();
    private RankPresenter presenter;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText((position + 1) + "  " + rowText(users.get(position)));
            return view;
        }
    };

    /** The text of a row: the user's name and points. */
    protected String rowText(RankingUser user) {
        return nullToEmpty(user.getNickname()) + "  " + nullToEmpty(user.getDescription());
    }

    protected static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void setPresenter(RankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLazyLoadVisible() {
        if (presenter == null) {
            new RankPresenterImpl(this);
        }
        if (getListView() != null && getListView().getRefreshableView().getAdapter() == null) {
            getListView().setAdapter(adapter);
        }
        if (users.isEmpty()) {
            presenter.loadRankList(parentTypeName(), rankingTypeName, 0, PAGE_SIZE);
        }
    }

    /** The board this one is a sub-board of (the SubRankFragment it is a page of), "" when it is a board of its own. */
    private String parentTypeName() {
        Fragment parent = getParentFragment();
        Object type = parent == null || parent.getArguments() == null ? null
                : parent.getArguments().getSerializable(SubRankFragment.RANKING_TYPE_KEY);
        return type instanceof RankingListType ? ((RankingListType) type).getName() : "";
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (presenter != null) {
            presenter.loadRankList(parentTypeName(), rankingTypeName, 0, PAGE_SIZE);
        }
    }

    @Override
    public void onDataLoaded(String type, List dataList) {
        if (getListView() != null) {
            getListView().onRefreshComplete();
        }
        users.clear();
        for (Object item : dataList) {
            if (item instanceof RankingUser) {
                users.add((RankingUser) item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        if (getListView() != null) {
            getListView().onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list may carry a header row before the first user.
        int index = position - (parent.getCount() - users.size());
        if (index >= 0 && index < users.size()) {
            openUser(users.get(index));
        }
    }

    protected void openUser(RankingUser user) {
        ARouter.getInstance().build("/app/UserInfoDetailActivity")
                .withString("userid", user.getUserid())
                .withString("KEY_USERINFODETAIL_AVATAR", user.getAvatar())
                .navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
