package com.obdario.more.view.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.more.entity.VipRight;

import java.util.HashMap;
import java.util.Map;

/**
 * One VIP right on the VIP screen: its title and description. A tap hands the right to the screen
 * (layout click 2 with "vipRight").
 */
public class VipBelowLineView extends LinearLayout {

    public static final int COMMAND_RIGHT = 2;

    private final TextView titleView;
    private final TextView descView;
    private AdapterCallback callback;
    private VipRight right;

    public VipBelowLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(30, 20, 30, 20);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextSize(13);
        addView(descView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (callback != null && right != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("vipRight", right);
                callback.onLayoutClick(COMMAND_RIGHT, params);
            }
        });
    }

    public void setiLayoutCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setData(VipRight right) {
        this.right = right;
        titleView.setText(right == null ? "" : right.getTitle());
        descView.setText(right == null ? "" : right.getDesc());
    }
}
