package com.obdario.gift.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.gift.view.GiftViewFragment;

import java.util.List;

/**
 * The pages of the gift panel: one GiftViewFragment grid per page of gifts. The panel's send tag
 * ("new_chat", "live", ...) tells the page which broadcast announces a tapped gift.
 */
public class GiftCommonPagerAdapter extends FragmentStatePagerAdapter {
    private final String sendTag;
    private final List<List<Gift>> pages;

    public GiftCommonPagerAdapter(Activity activity, String sendTag, FragmentManager fm, List<List<Gift>> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sendTag = sendTag;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        GiftViewFragment fragment = new GiftViewFragment();
        Bundle args = new Bundle();
        args.putString("indexfrom", sendTag);
        args.putInt("pagerSelected", position);
        fragment.setArguments(args);
        fragment.setGifts(pages.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt when the gift list changes.
        return POSITION_NONE;
    }
}
