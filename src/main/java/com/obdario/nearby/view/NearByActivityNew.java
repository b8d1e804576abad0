package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.AppPrefs;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby tab of the main screen: one page of nearby users per list type the server
 * configured (stored under "nearlist_1114"), each a NearByUserFragment of that type.
 */
public class NearByActivityNew extends BaseFragmentActivity {

    /** The live instance, set in onCreate and cleared in onDestroy; other screens must expect null. */
    public static NearByActivityNew instance;

    private ViewPager nearbyPager;

    public ViewPager getNearbyPager() {
        return nearbyPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        nearbyPager = new ViewPager(this);
        nearbyPager.setId(View.generateViewId());
        nearbyPager.setOffscreenPageLimit(3);
        setContentView(nearbyPager);
        List<RankingListType> types = null;
        String json = AppPrefs.getUserString("nearlist_1114", "");
        if (json != null && !json.isEmpty()) {
            types = new Gson().fromJson(json, new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }
        // Without configured types the page shows a single list of everyone nearby.
        if (types == null || types.isEmpty()) {
            types = new ArrayList<>();
            types.add(new RankingListType("0", ""));
        }
        NearbyPagerAdapter adapter = new NearbyPagerAdapter();
        adapter.setData(types);
        nearbyPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private class NearbyPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        NearbyPagerAdapter() {
            super(NearByActivityNew.this);
        }

        @Override
        public Fragment createFragment(int position, RankingListType type) {
            NearByUserFragment fragment = NearByUserFragment.newInstance(position, false, null);
            fragment.getArguments().putString("type", type.getType() != null ? type.getType() : type.getName());
            return fragment;
        }

        @Override
        public CharSequence createTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }
}
