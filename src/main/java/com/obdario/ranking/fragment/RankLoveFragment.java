package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.ranking.adapter.RankLoveUserListAdapter;

/** The love (couples) board in the ranking index. */
public class RankLoveFragment extends BaseRankSubFragment {

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankLoveUserListAdapter(R.layout.rank_item_user_love, dataList);
        }
        return adapter;
    }

    @Override
    protected void onHideRank() {
    }
}
