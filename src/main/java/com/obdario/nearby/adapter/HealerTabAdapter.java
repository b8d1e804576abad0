package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.tablayout.NamedTab;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabAdapter;

/**
 * Section tabs of a healer's profile page. The selected tab's title is bold and dark, the others
 * plain and grey.
 */
public class HealerTabAdapter extends TabAdapter<HealerTabAdapter.TabItem, HealerTabAdapter.TabViewHolder> {

    @Override
    public TabViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(15);
        return new TabViewHolder(titleView);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position, TabItem item) {
        holder.titleView.setText(item == null ? "" : item.getName());
    }

    @Override
    public void onSelected(TabViewHolder holder, int position, TabItem item) {
        holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        holder.titleView.setTextColor(0xFF333333);
    }

    @Override
    public void onUnselected(TabViewHolder holder, int position, TabItem item) {
        holder.titleView.setTypeface(Typeface.DEFAULT);
        holder.titleView.setTextColor(0xFF999999);
    }

    public static class TabItem implements NamedTab {
        private final String name;

        public TabItem(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    public static class TabViewHolder extends TabAdapter.ViewHolder {
        TextView titleView;

        public TabViewHolder(View v) {
            super(v);
            titleView = (TextView) v;
        }
    }
}
