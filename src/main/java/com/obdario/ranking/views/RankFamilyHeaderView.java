package com.obdario.ranking.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.obdario.ranking.entity.RankFamilyUser;

/**
 * The top three families of the family board: logo, name and prestige, laid out like the normal
 * board's top three; an empty slot (null) is cleared.
 */
public class RankFamilyHeaderView extends FrameLayout {
    private final RankNormalHeaderView podium;

    public RankFamilyHeaderView(Context context) {
        super(context);
        podium = new RankNormalHeaderView(context);
        addView(podium);
    }

    private void bindFamily(int slot, RankFamilyUser family) {
        if (family == null) {
            podium.bind(slot, null, null, null);
        } else {
            podium.bind(slot, family.getLogo(), family.getName(), family.getPrestige());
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
