package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.more.entity.JobCategory1;

import java.util.List;

/**
 * The job categories of the job picker (left list); the chosen one is marked.
 */
public class JobCategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<JobCategory1> categories;
    private int selected;

    public JobCategoryAdapter(Context context, List<JobCategory1> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public JobCategory1 getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(30, 24, 30, 24);
        view.setText(getItem(position).getName());
        view.setBackgroundColor(position == selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        return view;
    }
}
