package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a hosted page (a ViewEventTag) in Container_Activity with its parameters. */
public class ViewEventDispatcher {

    static Intent intent(Context context, String tag, UserPhotoParams params) {
        Intent intent = new Intent(context, Container_Activity.class);
        intent.putExtra(Container_Activity.EXTRA_TAG, tag);
        if (params != null) params.putInto(intent);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void dispatch(String tag, Context context, UserPhotoParams params) {
        context.startActivity(intent(context, tag, params));
    }

    /** Opens the page; its result comes back to the activity with requestCode. */
    public static void dispatch(String tag, UserPhotoParams params, Activity activity, int requestCode) {
        dispatchForResult(tag, params, activity, requestCode);
    }

    public static void dispatchForResult(String tag, UserPhotoParams params, Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, tag, params), requestCode);
    }
}
