package com.obdario.ranking.views;

import android.content.Context;

import com.obdario.ranking.entity.RankFamilyUser;

/**
 * The top three families of the family board: logo, name and prestige.
 */
public class RankFamilyHeaderView extends RankNormalHeaderView {

    public RankFamilyHeaderView(Context context) {
        super(context);
    }

    private void bindFamily(int slot, RankFamilyUser family) {
        if (family == null) {
            bind(slot, null, null, null);
        } else {
            bind(slot, family.getLogo(), family.getName(), family.getPrestige());
        }
    }

    public void setFirstData(RankFamilyUser family) {
        bindFamily(0, family);
    }

    public void setSecondData(RankFamilyUser family) {
        bindFamily(1, family);
    }

    public void setThirdData(RankFamilyUser family) {
        bindFamily(2, family);
    }
}
