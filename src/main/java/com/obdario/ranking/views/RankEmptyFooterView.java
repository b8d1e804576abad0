package com.obdario.ranking.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Footer of an empty ranking board. */
public class RankEmptyFooterView extends FrameLayout {

    public RankEmptyFooterView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("暂无排名");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
