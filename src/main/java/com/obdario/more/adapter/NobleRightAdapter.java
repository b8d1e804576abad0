package com.obdario.more.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.more.entity.NobleRight;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights of "my nobility", one grid cell each (the right's name).
 */
public class NobleRightAdapter extends BaseAdapter {

    private final Context context;
    private List<NobleRight> data = new ArrayList<>();

    public NobleRightAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NobleRight> data) {
        this.data = data == null ? new ArrayList<NobleRight>() : data;
    }

    public List<NobleRight> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NobleRight getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 20, 8, 20);
            cell.setTextSize(12);
        }
        cell.setText(getItem(position).getName());
        return cell;
    }
}
