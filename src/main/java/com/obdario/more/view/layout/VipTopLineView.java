package com.obdario.more.view.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.more.entity.VipInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One VIP product on the VIP screen: its title and price, and a buy button that hands the product to
 * the screen (layout click 1 with "vipInfo").
 */
public class VipTopLineView extends LinearLayout {

    public static final int COMMAND_BUY = 1;

    private final TextView titleView;
    private final TextView priceView;
    private AdapterCallback callback;
    private VipInfo info;

    public VipTopLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(30, 24, 30, 24);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        priceView = new TextView(context);
        priceView.setTextSize(15);
        addView(priceView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (callback != null && info != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("vipInfo", info);
                callback.onLayoutClick(COMMAND_BUY, params);
            }
        });
    }

    public void setiLayoutCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setData(VipInfo info) {
        this.info = info;
        titleView.setText(info == null ? "" : info.getTitle());
        priceView.setText(info == null ? "" : info.getPrice_text());
    }
}
