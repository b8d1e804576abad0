package com.obdario.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.model.entity.VisitorEntity;

import java.util.List;

/**
 * Visitors (who visited me / whom I visited): name and age of each; "搭讪" asks the listener to
 * accost that user (action 102 with the user id).
 */
public class VisitorAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<VisitorEntity> visitors;
    private final FastCallBack listener;

    public VisitorAdapter(Activity activity, List<VisitorEntity> visitors, FastCallBack listener) {
        this.activity = activity;
        this.visitors = visitors;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visitors == null ? 0 : visitors.size();
    }

    @Override
    public VisitorEntity getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorEntity v = getItem(position);
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText((v.getNickname() == null ? v.getUserid() : v.getNickname())
                + (v.getAge() == null || v.getAge().isEmpty() ? "" : "  " + v.getAge() + "岁"));
        TextView accost = new TextView(activity);
        accost.setText("搭讪");
        accost.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAction(102, v.getUserid(), null, null);
            }
        });
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(accost);
        return row;
    }
}
