package com.obdario.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.fragment.SecretaryMessageListFragment;
import com.obdario.dynamic.fragment.XMBlogNoticeListFragment;
import com.obdario.view.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Blog notices, one page per notice tab the server configured (comments, likes, @ and the
 * secretary's messages); the secretary tab lists the secretary's messages, the others a
 * XMBlogNoticeListFragment of that notice type. Each tab shows its unread count until it is
 * cleared.
 */
public class XMBlogNoticeListActivity extends BaseFragmentActivity {

    private final List<AfterBean.BlogNotifyTabConf> tabs = new ArrayList<>();
    private LinearLayout tabStrip;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AfterBean config = ApplicationBase.getAfterBean();
        if (config != null && config.getBlog_notify_tab_conf() != null) {
            tabs.addAll(config.getBlog_notify_tab_conf());
        }
        if (tabs.isEmpty()) {
            addTab("comment", "评论");
            addTab("praise", "赞");
            addTab("at", "@我");
            addTab("secretary", "小秘书");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabStrip = new LinearLayout(this);
        root.addView(tabStrip);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setOffscreenPageLimit(tabs.size());
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                String type = tabs.get(position).getType();
                if ("secretary".equals(type)) {
                    return new SecretaryMessageListFragment();
                }
                XMBlogNoticeListFragment fragment = new XMBlogNoticeListFragment();
                Bundle args = new Bundle();
                args.putString("name", type);
                fragment.setArguments(args);
                return fragment;
            }
        });
        updateTabs();
    }

    private void addTab(String type, String name) {
        AfterBean.BlogNotifyTabConf tab = new AfterBean.BlogNotifyTabConf();
        tab.setType(type);
        tab.setName(name);
        tabs.add(tab);
    }

    private void updateTabs() {
        tabStrip.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            AfterBean.BlogNotifyTabConf tab = tabs.get(i);
            TextView title = new TextView(this);
            int unread = tab.getUnReadCount();
            title.setText(unread > 0 ? tab.getName() + " " + (unread > 99 ? "99+" : String.valueOf(unread)) : tab.getName());
            final int index = i;
            title.setOnClickListener(v -> pager.setCurrentItem(index));
            tabStrip.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** The tab of this notice type has been read: its unread count goes. */
    public void clearRedPoint(String type) {
        for (AfterBean.BlogNotifyTabConf tab : tabs) {
            if (tab.getType() != null && tab.getType().equals(type)) {
                tab.setUnReadCount(0);
            }
        }
        updateTabs();
    }
}
