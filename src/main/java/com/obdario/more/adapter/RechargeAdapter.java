package com.obdario.more.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.more.entity.Recharge;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin products of the recharge screen: a row per product (coins on the left, price on the
 * right). Tapping the price hands the product to the callback (flag 100).
 */
public class RechargeAdapter extends BaseAdapter {

    public static final int FLAG_BUY = 100;

    private final Context context;
    private List<Recharge> data;
    private final FastCallBack callBack;

    public RechargeAdapter(Context context, List<Recharge> data, FastCallBack callBack) {
        this.context = context;
        this.data = data == null ? new ArrayList<Recharge>() : data;
        this.callBack = callBack;
    }

    public void setData(List<Recharge> data) {
        this.data = data == null ? new ArrayList<Recharge>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Recharge getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(30, 30, 30, 30);
            TextView title = new TextView(context);
            title.setTextSize(16);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView price = new TextView(context);
            price.setTextSize(15);
            row.addView(price, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final Recharge recharge = getItem(position);
        ((TextView) row.getChildAt(0)).setText(recharge.getTitle());
        TextView price = (TextView) row.getChildAt(1);
        price.setText(recharge.getPrice_text());
        price.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onCallBack(FLAG_BUY, recharge);
            }
        });
        return row;
    }
}
