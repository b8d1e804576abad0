package com.obdario.ranking.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.ranking.entity.RankingUser;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * The top three of a ranking board above its list: avatar, name and points of each; an empty slot
 * (null) is cleared. Order on screen: second, first, third.
 */
public class RankNormalHeaderView extends FrameLayout {
    protected final ImageView[] avatars = new ImageView[3];
    protected final TextView[] names = new TextView[3];
    protected final TextView[] points = new TextView[3];

    public RankNormalHeaderView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        int[] order = {1, 0, 2};
        for (int slot : order) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            avatars[slot] = new ImageView(context);
            names[slot] = new TextView(context);
            points[slot] = new TextView(context);
            column.addView(avatars[slot], new LinearLayout.LayoutParams(size, size));
            column.addView(names[slot]);
            column.addView(points[slot]);
            row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }

    protected void bind(int slot, String avatar, String name, String point) {
        names[slot].setText(name == null ? "" : name);
        points[slot].setText(point == null ? "" : point);
        if (avatar == null || avatar.isEmpty()) {
            avatars[slot].setImageDrawable(null);
        } else {
            ImageLoader2.getInstance().loadImage(getContext(), avatar, avatars[slot]);
        }
    }

    private void bindUser(int slot, RankingUser user) {
        if (user == null) {
            bind(slot, null, null, null);
        } else {
            bind(slot, user.getAvatar(), user.getNickname(), user.getDescription());
        }
    }

    public void setFirstData(RankingUser user) {
        bindUser(0, user);
    }

    public void setSecondData(RankingUser user) {
        bindUser(1, user);
    }

    public void setThirdData(RankingUser user) {
        bindUser(2, user);
    }
}
