package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.view.pager.BasePagerFragment;

/**
 * The families as a page of its own (the find screen's "family" tab, or the family home's body):
 * the recommended families' list (getfamilyinfo.php), loaded when the page shows.
 */
public class FamilyFragment extends BasePagerFragment {

    private FamilyListFrameLayout familyList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        familyList = new FamilyListFrameLayout(inflater.getContext());
        familyList.setPosition("find");
        familyList.setType(FamilyListFrameLayout.TYPE_SUM);
        familyList.getFamilyListCache();
        mRootView = familyList;
        return familyList;
    }

    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        if (familyList != null && (refresh || familyList.getOffset() == 0)) {
            familyList.getFamilyList();
        }
    }
}
