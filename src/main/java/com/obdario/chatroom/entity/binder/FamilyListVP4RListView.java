/*
 * Builds a tab strip over a pager whose pages are FamilyListFrameLayout lists, one for each entry
 * in a FamilyListTitlebean that has a name. update creates the pages and tabs the first time it
 * receives a non-empty title list. Later calls are ignored because the pager already has an
 * adapter. Each page's type comes from the entry's name, while its tab label comes from the
 * entry's title.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.im.R;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.custom.FamilyListTabView;

import java.util.ArrayList;

/**
 * 家族列表：tab+vp
 */
public class FamilyListVP4RListView extends FrameLayout {

    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Pages in pager order; filled once by update, so the pager re-adds the same instances rather
     * than creating new ones.
     */
    ArrayList<FamilyListFrameLayout> frameLayouts = new ArrayList<>();

    public FamilyListVP4RListView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.familylist_vp_4_rlist_binder, this);
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(com.xinmei.android.R.id.viewpager);

        // All three callbacks are empty, so page changes trigger no loading here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void update(FamilyListTitlebean titleBean) {
        // A null bean or an empty title list does nothing, and a later bean can still set the
        // pager up.
        if (titleBean != null && CollectionUtils.isNotEmpty(titleBean.getTitle())) {
            // 初始化画面列表
            if (viewPager.getAdapter() == null) {
                ArrayList<RankingListType> pageTypes = new ArrayList<>();
                for (int i = 0; i < titleBean.getTitle().size(); i++) {
                    RankingListType typeBean = titleBean.getTitle().get(i);
                    // Entries with a null or empty name are skipped. pageTypes keeps only the
                    // entries that got a page, so its indexes match frameLayouts.
                    if (typeBean != null && !TextUtils.isEmpty(typeBean.getName())) {
                        FamilyListFrameLayout frameLayout =
                                new FamilyListFrameLayout(getContext());
                        // Pages are created with their type set but request no data.
                        frameLayout.setType(typeBean.getName());
                        frameLayouts.add(frameLayout);
                        pageTypes.add(typeBean);
                    }
                }
                PagerAdapter pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return frameLayouts.size();
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // destroyItem only detaches a page, so its loaded list survives being
                        // swiped away and is re-added as is.
                        container.addView(frameLayouts.get(position));
                        return frameLayouts.get(position);
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                // This creates one tab per page. Labels are read by tab index from the entries that
                // got a page, so they line up with pages.
                tabLayout.setupWithViewPager(viewPager);

                // Example: entries A, B (empty name) and C give two pages and two tabs, labelled
                // from A and C.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    FamilyListTabView tabView = new FamilyListTabView(getContext());
                    // A null title becomes an empty label.
                    if (pageTypes.get(i) != null) {
                        tabView.titleView.setText(StringUtils.nullToEmpty(pageTypes.get(i).getTitle()));
                    }
                    tabLayout.getTabAt(i).setCustomView(tabView);
                }
            }
        }
    }

}
