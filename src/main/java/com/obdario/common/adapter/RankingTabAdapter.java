/*
 * Drives the ranking tab strip for the shared TabAdapter. The tab view binds the list type's
 * title. The selection callbacks switch between two styles: 22sp, bold, dark text with the icon
 * shown, or 18sp, normal, grey text with the icon removed.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.tablayout.TabAdapter;
import com.obdario.R;
import com.obdario.ranking.entity.RankingListType;

public class RankingTabAdapter extends TabAdapter<RankingListType, RankingTabAdapter.TabViewHolder> {
    @Override
    public void onSelected(TabViewHolder tab, int position, RankingListType data) {
        // setTextSize with a bare number uses sp units, so 22 here and 18 below scale with the
        // user's font setting.
        tab.title.setTextSize(22);
        tab.title.setTextColor(Color.parseColor("#090909"));
        tab.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab.icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnselected(TabViewHolder tab, int position, RankingListType data) {
        tab.title.setTextSize(18);
        tab.title.setTextColor(Color.parseColor("#6b6b6b"));
        tab.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // GONE rather than INVISIBLE, so an unselected tab does not reserve space for the icon.
        tab.icon.setVisibility(View.GONE);
    }

    @Override
    public TabViewHolder onCreateViewHolder(Context context, ViewGroup vg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TabViewHolder(inflater.inflate(R.layout.tab_item_home, vg, false));
    }

    @Override
    public void onBindViewHolder(TabViewHolder tab, int position, RankingListType data) {
        tab.title.setText(data.getTitle());
    }

    public static class TabViewHolder extends TabAdapter.ViewHolder {
        TextView title;
        ImageView icon;

        public TabViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tab_title);
            icon = view.findViewById(R.id.tab_icon);
        }
    }
}
