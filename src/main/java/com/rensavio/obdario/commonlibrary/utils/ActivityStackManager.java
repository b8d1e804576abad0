package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities (weakly): the one on top, and whether the app is in the
 * background. The Application registers it with registerActivityLifecycleCallbacks.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /** Set while the super-like animation dialog is up. */
    public static volatile boolean superLikeShowing;
    /** Set while a blocking dialog (e.g. the VIP offer) is up. */
    public static volatile boolean dialogShowing;
    /** True while no activity of the app is started. */
    public static volatile boolean isInBackground = true;

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private int started;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The activity last resumed (its reference may be empty). */
    public synchronized WeakReference<Activity> getCurrentActivityRef() {
        return current;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return getCurrentActivityRef();
    }

    /** The activity created last that is not finished yet (its reference may be empty). */
    public synchronized WeakReference<Activity> getTopActivityRef() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a != null && !a.isFinishing()) {
                return stack.get(i);
            }
        }
        return new WeakReference<>(null);
    }

    public WeakReference<Activity> getTopActivity() {
        return getTopActivityRef();
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<? extends Activity> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Activity> ref : stack) {
                Activity a = ref.get();
                if (a != null && a.getClass() == cls && !a.isFinishing()) {
                    toFinish.add(a);
                }
            }
        }
        for (Activity a : toFinish) {
            a.finish();
        }
    }

    public boolean isAppBackground() {
        return isInBackground;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
        isInBackground = false;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        isInBackground = started == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a == activity) {
                stack.remove(i);
            }
        }
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
