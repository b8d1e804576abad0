// Shared by the ad SDK stand-ins (ZJ, Pangle, Sigmob, ...): no ad network is reachable here, so a
// loaded ad is a plain placeholder. A full-screen one covers the Activity with a solid view; a tap
// on it reports a click, a tap on its close box closes it. Splash/feed ads use the inline view;
// native ads (texts "AD", no images) are bound to the app's own views.
package standin.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PlaceholderAd {
    /** What a shown placeholder reports. */
    public interface Events {
        void onShow();

        void onClick();

        default void onClose() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile WeakReference<Application> watched = new WeakReference<>(null);
    private static volatile WeakReference<Activity> resumed = new WeakReference<>(null);

    private PlaceholderAd() {
    }

    /** Runs an SDK callback on the main thread, where the real SDKs call back. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Follows the resumed Activity (an SDK init does this), for SDKs whose show takes no Activity. */
    public static synchronized void watch(Context context) {
        if (watched.get() == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) return;
        watched = new WeakReference<>((Application) context.getApplicationContext());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                resumed = new WeakReference<>(a);
            }

            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** An SDK shows an ad over a now (as the SDKs follow the Activity their ads are shown over). */
    public static void showing(Activity a) {
        resumed = new WeakReference<>(a);
    }

    /** The Activity last resumed (or shown an ad), or null. */
    public static Activity currentActivity() {
        Activity a = resumed.get();
        return a == null || a.isFinishing() ? null : a;
    }

    /** A plain solid view that reports a click when tapped. */
    public static View inline(Context context, final Events events) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x44, 0x66, 0x99));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        return view;
    }

    /**
     * Binds a placeholder native ad to the app's views: shown once the container is on screen,
     * clicked when one of the click views is tapped.
     */
    public static void bind(View container, List<View> clickViews, final Events events) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        events.onClick();
                    }
                });
            }
        }
        if (container == null) return;
        if (container.isAttachedToWindow()) {
            post(new Runnable() {
                @Override
                public void run() {
                    events.onShow();
                }
            });
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    events.onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** Covers the Activity with the placeholder; shown is reported at once, closed when its close box is tapped. */
    public static void show(Activity activity, final Events events) {
        resumed = new WeakReference<>(activity);
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(activity);
        layer.addView(inline(activity, events), new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTag("ad_close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(layer);
                events.onClose();
            }
        });
        layer.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.addView(layer, new ViewGroup.LayoutParams(-1, -1));
        post(new Runnable() {
            @Override
            public void run() {
                events.onShow();
            }
        });
    }
}
