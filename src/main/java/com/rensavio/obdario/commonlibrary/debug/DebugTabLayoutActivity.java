package com.rensavio.obdario.commonlibrary.debug;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen for RensaVioTabLayout: four tabs, and the name of the selected one below them.
 */
public class DebugTabLayoutActivity extends BaseCommonActivity {

    private RensaVioTabLayout tabLayout;
    private TextView selected;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new RensaVioTabLayout(this);
        selected = new TextView(this);
        selected.setGravity(Gravity.CENTER);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(selected, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void initDatas() {
        List<CustomTabItem> items = new ArrayList<>();
        for (String title : new String[]{"推荐", "附近", "关注", "动态"}) {
            items.add(new CustomTabItem(title));
        }
        tabLayout.setTabItems(items);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selected.setText(items.get(tab.getPosition()).getTitle());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.selectTab(0);
        selected.setText(items.get(0).getTitle());
    }
}
