package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.ranking.adapter.RankNormalUserListAdapter;

/** A board of single users (charm, wealth, ...) in the ranking index. */
public class RankNormalFragment extends BaseRankSubFragment {

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            // Shares dataList with the base class, which fills it.
            adapter = new RankNormalUserListAdapter(R.layout.rank_item_user_normal, dataList);
        }
        return adapter;
    }

    @Override
    protected void onHideRank() {
    }
}
