package com.obdario.common.util;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/** The message page on screen (weakly held), so incoming chats know whether a list shows them. */
public class ActivePageHolder {
    private static final ActivePageHolder INSTANCE = new ActivePageHolder();
    private WeakReference<Fragment> fragmentRef;

    public static ActivePageHolder getInstance() {
        return INSTANCE;
    }

    public WeakReference<Fragment> getFragmentRef() {
        return fragmentRef;
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = fragment == null ? null : new WeakReference<>(fragment);
    }
}
