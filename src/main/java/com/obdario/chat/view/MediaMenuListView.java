package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdario.chat.entity.MediaMenuInfo;

import java.util.ArrayList;
import java.util.List;

/** Grid of the chat's "more" menu buttons. */
public class MediaMenuListView extends GridView {
    private final List<MediaMenuInfo> menus = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return menus.get(position).m_MidiaId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(menus.get(position).name);
            return tv;
        }
    };

    public MediaMenuListView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setMenus(List<MediaMenuInfo> list) {
        menus.clear();
        if (list != null) {
            menus.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public MediaMenuInfo getMenuInfo(int position) {
        return position >= 0 && position < menus.size() ? menus.get(position) : null;
    }
}
