package com.obdario.ranking.views;

import android.content.Context;

import com.obdario.ranking.entity.RankingUser;

/**
 * The top three couples of the love board: both partners' names under the first partner's avatar.
 */
public class RankLoveHeaderView extends RankNormalHeaderView {

    public RankLoveHeaderView(Context context) {
        super(context);
    }

    private void bindCouple(int slot, RankingUser user) {
        if (user == null) {
            bind(slot, null, null, null);
        } else {
            bind(slot, user.getFrom_avatar(), user.getFrom_nickname() + " ❤ " + user.getNickname(), user.getDescription());
        }
    }

    @Override
    public void setFirstData(RankingUser user) {
        bindCouple(0, user);
    }

    @Override
    public void setSecondData(RankingUser user) {
        bindCouple(1, user);
    }

    @Override
    public void setThirdData(RankingUser user) {
        bindCouple(2, user);
    }
}
