/*
 * Hosts two follow lists as swipeable pages under a tab bar: one KXQBaseFollowFragment created
 * with "focus" and one with "fans". onCreate binds the views first, and initTabs then builds the
 * fragments and the tab labels in matching order and links the pager to the tab layout. An intent
 * extra "name" equal to "fans" opens on the second page.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.R;
import com.obdario.chat.fragment.KXQBaseFollowFragment;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class KXQUserFollowActivity extends BaseObdaRioActivity {
    private ViewPager viewPager;
    private RensaVioTabLayout tabLayout;

    /**
     * Labels and fragments share indexes: tab 0 goes with the "focus" fragment and tab 1 with
     * "fans".
     */
    private List<CustomTabItem> tabItems = new ArrayList<>();
    private List<KXQBaseFollowFragment> fragments = new ArrayList<>();

    private void initTabs() {
        tabItems.add(new CustomTabItem("我关注的"));
        tabItems.add(new CustomTabItem("关注我的"));

        fragments.add(KXQBaseFollowFragment.newInstance("focus"));
        fragments.add(KXQBaseFollowFragment.newInstance("fans"));

        FollowPagerAdapter followPagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(followPagerAdapter);
        // The pager gets its adapter before the tab layout is linked to it, and the labels are set
        // after linking.
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setTabItems(tabItems);

        // Any other or missing value leaves the pager on page 0.
        if(TextUtils.equals(getIntent().getStringExtra("name"), "fans")) {
            viewPager.setCurrentItem(1);
        }
    }

    private void initView() {
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_user_follow);
        initView();
        initTabs();
    }

    /**
     * Serves the same fragment objects built in initTabs rather than creating new ones; getCount
     * and getItem read straight from that list.
     */
    class FollowPagerAdapter extends FragmentPagerAdapter {
        private List<KXQBaseFollowFragment> fragments;

        public FollowPagerAdapter(@NonNull FragmentManager fm, List<KXQBaseFollowFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
