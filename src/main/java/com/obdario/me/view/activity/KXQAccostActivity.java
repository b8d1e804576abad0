/*
 * Shows two swipeable tabs: one for the matchmaking requests the user sent and one for those the
 * user received. Each page is a KXQBaseAccostFragment made with the matching type constant.
 * onCreate first finds the tab layout and the pager, then setupPages adds tabs and fragments in
 * the same order, attaches the adapter and links the tabs to the pager.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.R;
import com.obdario.me.view.fragment.KXQBaseAccostFragment;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KXQAccostActivity extends BaseActivity {

    /**
     * Type keys handed to the fragments: page 0 gets MELIKE_TYPE and page 1 gets LIKEME_TYPE.
     */
    public static final String MELIKE_TYPE="melike";
    public static final String LIKEME_TYPE="likeme";
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;

    private List<CustomTabItem> tabItems = new ArrayList<>();
    private List<KXQBaseAccostFragment> fragments = new ArrayList<>();

    private void setupPages(){
        tabItems.add(new CustomTabItem("我发起的相亲"));
        tabItems.add(new CustomTabItem("我收到的相亲"));
        fragments.add(KXQBaseAccostFragment.newInstance(MELIKE_TYPE));
        fragments.add(KXQBaseAccostFragment.newInstance(LIKEME_TYPE));

        PagerAdapter2 pagerAdpter = new PagerAdapter2(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdpter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabItems(tabItems);

        // A "name" extra equal to "fans" opens on the received page; any other value, or no extra,
        // stays on page 0.
        if (TextUtils.equals(getIntent().getStringExtra("name"), "fans"))
            viewPager.setCurrentItem(1);
    }
    private void initView() {
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.mViewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_accost);
        initView();
        setupPages();
    }

    /**
     * Serves pages from the activity's list, so getItem returns the same fragment instances made
     * in setupPages, and the page count is the size of that list.
     */
    class PagerAdapter2 extends FragmentPagerAdapter {

        private List<KXQBaseAccostFragment> fragments;
        public PagerAdapter2(@NonNull FragmentManager fm,List<KXQBaseAccostFragment> fragments) {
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
