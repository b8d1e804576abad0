package com.obdario.more.view.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the nobility screen: the level's title, its price and description, the entrance
 * effect note, and a buy button that hands the level to the screen (noble action 2 with
 * "nobleLevel"), for the user named (setUsername / setUserid: buying for someone else).
 */
public class NobleDetailView extends LinearLayout {

    public static final int ACTION_BUY = 2;

    private final TextView titleView;
    private final TextView priceView;
    private final TextView descView;
    private final TextView entranceView;
    private final TextView buyView;
    private AdapterCallback callback;
    private NobleLevel level;
    private int index;
    private String username;
    private String userid;

    public NobleDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(30, 30, 30, 30);
        titleView = add(context, 18);
        priceView = add(context, 15);
        descView = add(context, 14);
        entranceView = add(context, 13);
        entranceView.setText("专属进场特效");
        buyView = add(context, 16);
        buyView.setText("开通");
        buyView.setGravity(android.view.Gravity.CENTER);
        buyView.setTextColor(android.graphics.Color.WHITE);
        buyView.setBackgroundColor(android.graphics.Color.parseColor("#FF1556"));
        buyView.setOnClickListener(v -> {
            if (callback != null && level != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("nobleLevel", level);
                params.put("index", index);
                params.put("username", username);
                params.put("userid", userid);
                callback.onNobleAction(ACTION_BUY, params);
            }
        });
    }

    private TextView add(Context context, int size) {
        TextView view = new TextView(context);
        view.setTextSize(size);
        view.setPadding(0, 10, 0, 10);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the level as page index of the screen. */
    public void bind(int index, NobleLevel level) {
        this.index = index;
        setLevel(level);
    }

    public void setLevel(NobleLevel level) {
        this.level = level;
        VipInfo info = level == null ? null : level.getInfo();
        titleView.setText(level == null ? "" : level.getTitle());
        priceView.setText(info == null ? "" : info.getPrice_text());
        descView.setText(info == null ? "" : info.getDescription());
    }

    public void hideEntrance() {
        entranceView.setVisibility(View.GONE);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setiLayoutCallback(AdapterCallback callback) {
        this.callback = callback;
    }
}
