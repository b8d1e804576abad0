package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of the chosen category (right list of the job picker); the current job is marked.
 */
public class JobSubCategoryAdapter extends BaseAdapter {

    private final Context context;
    private List<String> items = new ArrayList<>();
    private String selected;

    public JobSubCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items, String selected) {
        this.items = items == null ? new ArrayList<String>() : items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(30, 24, 30, 24);
        String item = getItem(position);
        view.setText(item);
        view.setTextColor(item.equals(selected) ? Color.parseColor("#FF1556") : Color.parseColor("#333333"));
        return view;
    }
}
