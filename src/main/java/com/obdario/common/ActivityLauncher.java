package com.obdario.common;

import android.app.Activity;
import android.content.Intent;

import com.obdario.common.link.LinkOpener;

/**
 * Opens screens of the app's flows for a caller: the new user's profile guide after sign-up,
 * ranking pages, a page by link, and the start screen again (after logout or a blank state).
 * Screens are named by class name.
 */
public class ActivityLauncher {
    /** The sign-up profile screen (nickname, gender, birthday, avatar); ImproveInformationActivity needs a bean. */
    static final String GUIDE_SCREEN = "com.obdario.login.activity.UserDetailActivity2";
    static final String RANK_SCREEN = "com.obdario.ranking.activity.RankIndexActivity";
    static final String START_SCREEN = "com.obdario.view.activity.AppStartPager";

    /** The profile guide of a new user. */
    public static void launch(Activity activity) {
        launch(activity, 1);
    }

    /** The profile guide from the given step (1: first). */
    public static void launch(Activity activity, int step) {
        Intent intent = new Intent().setClassName(activity, GUIDE_SCREEN);
        intent.putExtra("type", "guide");
        intent.putExtra("scene", "register");
        intent.putExtra("step", step);
        activity.startActivity(intent);
    }

    public static void launchGuide(Activity activity) {
        launch(activity, 1);
    }

    /** A ranking page: tabName the list, childTabName its sub-list. */
    public static void launch(Activity activity, String tabName, String childTabName) {
        Intent intent = new Intent().setClassName(activity, RANK_SCREEN);
        intent.putExtra("KEY_TAB_NAME", tabName);
        intent.putExtra("KEY_TAB_NAME_OF_CHILD", childTabName);
        activity.startActivity(intent);
    }

    /** A page by its link (web or app link); nothing for an empty link. */
    public static void launchPage(Activity activity, String url) {
        LinkOpener.open(url, activity);
    }

    /** Starts the app again from its start screen, closing every screen. */
    public static void relaunch(Activity activity) {
        Intent intent = new Intent().setClassName(activity, START_SCREEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
