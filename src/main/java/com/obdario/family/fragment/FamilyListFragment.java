package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;

/**
 * A family ranking tab (argument "type", a "family_list_..." ranking name): the families of that
 * ranking in the server's order (getfamilyinfo.php with the ranking as list type).
 */
public class FamilyListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FamilyListFrameLayout familyList = new FamilyListFrameLayout(inflater.getContext());
        familyList.setPosition("rank");
        familyList.setType(getArguments() == null ? "" : getArguments().getString("type", ""));
        familyList.getFamilyListCache();
        familyList.getFamilyList();
        return familyList;
    }
}
