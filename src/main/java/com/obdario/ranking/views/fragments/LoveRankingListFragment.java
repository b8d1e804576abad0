package com.obdario.ranking.views.fragments;

import com.obdario.ranking.entity.RankingUser;

/**
 * The love (couples) board: each row names both partners; a tap opens the first partner.
 */
public class LoveRankingListFragment extends RankingListFragment {

    @Override
    protected String rowText(RankingUser user) {
        return nullToEmpty(user.getFrom_nickname()) + " ❤ " + nullToEmpty(user.getNickname()) + "  " + nullToEmpty(user.getDescription());
    }

    @Override
    protected void openUser(RankingUser user) {
        RankingUser from = new RankingUser();
        from.setUserid(user.getFrom_userid());
        from.setAvatar(user.getFrom_avatar());
        super.openUser(from);
    }
}
