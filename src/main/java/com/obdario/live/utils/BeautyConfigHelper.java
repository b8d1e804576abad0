package com.obdario.live.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.user.model.UserInfo;

/**
 * Puts the panels of a camera screen into its container: the beauty settings panel and the gift
 * panel of a video call. A null tag stands for the panel's class name.
 */
public class BeautyConfigHelper {
    private static final String BEAUTY_TAG = "LiveBeautyConfigFragment";
    private static final String GIFT_TAG = "VideoGiftFragment";

    /** Shows the beauty panel in the container; changes are reported to the callback. */
    public static void show(FragmentManager fm, String tag, int containerId, FastCallBack callback) {
        String name = tag == null ? BEAUTY_TAG : tag;
        Fragment existing = fm.findFragmentByTag(name);
        if (existing != null) {
            fm.beginTransaction().show(existing).commitAllowingStateLoss();
            return;
        }
        LiveBeautyConfigFragment fragment = new LiveBeautyConfigFragment();
        fragment.setBeautyListener(callback);
        fragment.setFragmentManager(fm);
        fm.beginTransaction().add(containerId, fragment, name).commitAllowingStateLoss();
    }

    /** Takes the beauty panel away. */
    public static void remove(FragmentManager fm, String tag) {
        Fragment existing = fm.findFragmentByTag(tag == null ? BEAUTY_TAG : tag);
        if (existing != null) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
        }
    }

    /** Hides the beauty panel once its settings are applied; it keeps them for the next show. */
    public static void updateBeautyFragment(FragmentManager fm, String tag) {
        Fragment existing = fm.findFragmentByTag(tag == null ? BEAUTY_TAG : tag);
        if (existing != null) {
            fm.beginTransaction().hide(existing).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the gift panel of a video call in the container: gifts go to the other user of the
     * call room; recharge requests and panel state go to the callback.
     */
    public static void showGiftDialog(Boolean fromVideoChat, FragmentManager fm, int containerId, String roomId,
                                      String giftNumber, String myUserId, UserInfo me, UserInfo other,
                                      String roomType, FastCallBack callback) {
        VideoGiftFragment fragment = new VideoGiftFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromVideoChat", Boolean.TRUE.equals(fromVideoChat));
        args.putString("userId", myUserId);
        fragment.setArguments(args);
        fragment.setRoomId(roomId);
        fragment.setGiftNumber(giftNumber);
        fragment.setRoomType(roomType);
        fragment.setViceUser(me);
        fragment.setAnchorUser(other);
        if (other != null) {
            fragment.setReceiverUserId(other.getUserid());
        }
        fragment.setFragmentManager(fm);
        fragment.setPrimaryCallback(callback);
        fm.beginTransaction().replace(containerId, fragment, GIFT_TAG).commitAllowingStateLoss();
    }
}
