/*
 * Supplies the tab views for the income tab layout from CreditDataBean.Tab items. Each tab view is
 * inflated from tab_item_xm_income, and binding sets its title text from the tab. The selected and
 * unselected callbacks change nothing, so a tab looks the same in either state.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.view.tablayout.TabAdapter;
import com.obdario.R;
import com.obdario.common.entity.CreditDataBean;

public class TabIncomeAdapter extends TabAdapter<CreditDataBean.Tab, TabIncomeAdapter.TabViewHolder> {

    @Override
    public TabViewHolder onCreateViewHolder(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_xm_income, container, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position, CreditDataBean.Tab item) {
        // A null tab returns before any view is touched, so the title view keeps whatever text it
        // already had.
        if(item == null){
            return;
        }
        holder.titleView.setText(item.getTitle());
    }

    @Override
    public void onSelected(TabViewHolder holder, int position, CreditDataBean.Tab item) {

    }

    @Override
    public void onUnselected(TabViewHolder holder, int position, CreditDataBean.Tab item) {

    }

    /**
     * Finds the child views once, when the tab view is created, so binding only has to set text.
     */
    public static class TabViewHolder extends ViewHolder {
        TextView titleView;
        ConstraintLayout backgroundLayout;

        public TabViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.rensavio.im.R.id.tv_title);
            backgroundLayout = view.findViewById(R.id.cl_bg);
        }
    }
}
