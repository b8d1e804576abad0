package com.obdario.view.activity;

import android.app.Activity;
import android.view.View;

/** MeJobsTest's and MeMediaJobsTest's package helpers, for the part's test classes in other packages. */
public final class MeJobsTestAccess {

    public static void freshScreens() throws Exception {
        MeJobsTest jobs = new MeJobsTest();
        jobs.appCompatVectorCheck();
        jobs.noEarlierTap();
    }

    public static View find(View root, String text, Class<?> type) {
        return MeJobsTest.find(root, text, type);
    }

    public static void click(View root, String text) {
        MeJobsTest.click(root, text);
    }

    public static void galleryWithOnePicture() throws Exception {
        MeMediaJobsTest.galleryWithOnePicture();
    }

    public static void pickThePicture(Activity screen) throws Exception {
        MeMediaJobsTest.pickThePicture(screen);
    }
}
