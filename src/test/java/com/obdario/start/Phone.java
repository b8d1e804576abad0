package com.obdario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.view.activity.MainTabActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * How a user reaches a job: from the launcher, at a phone's size (robolectric.properties
 * gives every test w360dp-h640dp-xhdpi), tapping only controls that are shown with a size inside their window (or
 * their scroll view, scrolled to them) and carry a label. Every job's test taps through {@link #tap}.
 */
public final class Phone {

    private Phone() {
    }

    /** Taps v, or the nearest parent that takes taps (a list row), as a finger does: it fails when it can't be seen. */
    public static void tap(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && !target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        assertShown(v);
        assertTrue("no label: " + describe(v), labelled(target));
        if (!target.hasOnClickListeners() && target.getParent() instanceof AdapterView) {
            // a row of a ListView or GridView that takes no taps itself: its list's item click, as a finger's tap gives it
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        idle();
    }

    /** Taps the shown view under root whose text is text. */
    public static void tap(View root, String text) {
        tap(find(root, text));
    }

    /**
     * Taps the link (a clickable span) on text in a shown text view, as a finger touches the text's second letter.
     * The text must be laid out as drawn: the test runs with {@code @GraphicsMode(NATIVE)}.
     */
    public static void tapLink(TextView view, String text) {
        assertShown(view);
        int at = view.getText().toString().indexOf(text) + 1;
        assertTrue("no \"" + text + "\" in " + describe(view), at > 0);
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1 - view.getScrollX();
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - view.getScrollY();
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The view under root (depth first) that shows text, shown and with a size; fails when there is none. */
    public static TextView find(View root, String text) {
        idle();
        TextView found = search(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        return found;
    }

    private static TextView search(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText())) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless v is shown, laid out with a width and height, and inside its window once its scroll view scrolled to it. */
    public static void assertShown(View v) {
        idle();
        assertTrue("not shown: " + describe(v) + where(v), v.isShown());
        assertTrue("no size: " + describe(v) + where(v), v.getWidth() > 0 && v.getHeight() > 0);
        Rect visible = new Rect();
        if (!v.getGlobalVisibleRect(visible)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle();
        }
        assertTrue("outside its window: " + describe(v) + where(v), v.getGlobalVisibleRect(visible) && !visible.isEmpty());
        View root = v.getRootView();
        assertTrue("outside its window: " + describe(v) + where(v) + " at " + visible,
                visible.left < root.getWidth() && visible.top < root.getHeight() && visible.right > 0 && visible.bottom > 0);
    }

    /**
     * Fails unless every control under root (a view that takes taps, in the current page of a pager) is shown with a size
     * inside its window ({@link #assertShown}) and a finger going down on the middle of what shows of it reaches it (in a
     * list, once scrolled up from the window's foot): the touch ends at the control or at one inside it, not at a view
     * drawn over it. The touch is cancelled, so nothing is tapped.
     */
    public static void assertControlsReached(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a scroll under way ends, as a finger waits for it
        drawn(root);
        List<View> controls = new java.util.ArrayList<>();
        controls(root, controls);
        for (View v : controls) {
            if (!v.isShown()) {
                continue; // hidden meanwhile by the screen's own posted work
            }
            assertShown(v);
            View took = touchDown(v);
            if (!isAtOrInside(took, v)) {
                // a finger first scrolls the view up from under what floats at the window's foot (a publish button)
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight() + v.getRootView().getHeight() / 3), true);
                idle();
                drawn(root);
                took = touchDown(v);
            }
            assertTrue("not reached by a touch: " + describe(v) + where(v) + (took == null ? "" : ", it goes to " + describe(took)),
                    isAtOrInside(took, v));
        }
    }

    /** A finger going down on the middle of what shows of v, then cancelled: the view that took the touch. */
    private static View touchDown(View v) {
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        long now = android.os.SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        View took = touched(window);
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, shown.exactCenterX(), shown.exactCenterY(), 0));
        return took;
    }

    /** A frame drawn: each view computes its scroll as drawing does (nothing draws under Robolectric): a scroll's end is seen. */
    private static void drawn(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                drawn(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void controls(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners() && !blank(v)) {
            out.add(v);
        }
        if (v instanceof androidx.viewpager.widget.ViewPager) {
            View page = null; // the page in view: a finger reaches the others only by a swipe
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getLeft() == v.getScrollX() && !((androidx.viewpager.widget.ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                    page = child;
                }
            }
            if (page != null) {
                controls(page, out);
            }
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                controls(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A text view with nothing to show (a name its user never set, in another user's row): there is nothing there to tap. */
    private static boolean blank(View v) {
        return v instanceof TextView && ((TextView) v).length() == 0 && (((TextView) v).getHint() == null || ((TextView) v).getHint().length() == 0)
                && v.getBackground() == null && java.util.Arrays.stream(((TextView) v).getCompoundDrawables()).allMatch(d -> d == null);
    }

    /** The view that took the touch going down: the end of the chain of touch targets from the window down. */
    private static View touched(View window) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View at = window;
            for (Object target; at instanceof ViewGroup && (target = first.get(at)) != null; ) {
                Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                at = (View) child.get(target);
            }
            return at == window ? null : at;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Where v stands: the ids of the views around it, and its screen. */
    private static String where(View v) {
        StringBuilder in = new StringBuilder();
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).getId() != View.NO_ID && ((View) p).getId() != android.R.id.content) {
                in.append(" in ").append(describe((View) p));
            }
        }
        android.content.Context screen = v.getContext();
        while (screen instanceof android.content.ContextWrapper && !(screen instanceof Activity)) {
            screen = ((android.content.ContextWrapper) screen).getBaseContext();
        }
        return in + (screen instanceof Activity ? " on " + screen.getClass().getSimpleName() : "");
    }

    private static boolean isAtOrInside(View inner, View outer) {
        if (inner == outer) {
            return true;
        }
        for (Object p = inner == null ? null : inner.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** A label a user can read: a text, an image, a description, or one of these in a child. */
    private static boolean labelled(View v) {
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            return true;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || v.getBackground() != null && !(v instanceof ViewGroup)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && labelled(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String describe(View v) {
        String id = "";
        try {
            id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = " #" + Integer.toHexString(v.getId()); // an id the code made (View.setId), not a resource
        }
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }

    /**
     * Long-presses v as a finger does: the touch goes down on the window at v's centre, stays past the long-press time
     * and lifts; it fails when v can't be seen.
     */
    public static void press(View v) {
        hold(v, java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
    }

    /** Holds a finger on v for the tap time and then {@code time} (a long press, or a hold-to-talk button's recording), and lifts it. */
    public static void hold(View v, java.time.Duration time) {
        hold(v, 0.5f, time);
    }

    /** The same with the finger at across (0 to 1) of v's width, at half its height. */
    public static void hold(View v, float across, java.time.Duration time) {
        assertShown(v);
        assertTrue("no label: " + describe(v), labelled(v));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * across, y = at[1] + v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // first past the tap time (a list or a view in a scroll view only then starts its long-press wait), then past that wait
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getTapTimeout()));
        shadowOf(Looper.getMainLooper()).idleFor(time);
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags a finger along v, at half its width, from fromY to toY (pixels below its top), frame by frame, as a pull on a list does. */
    public static void drag(View v, float fromY, float toY) {
        assertShown(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + fromY, step = (toY - fromY) / 10;
        long down = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 16L, android.view.MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 176L, android.view.MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as a signed-in user's phone opens it from the launcher. */
    public static MainTabActivity home() throws Exception {
        LoginJobsTest.loggedInUser();
        return LoginJobsTest.mainTabs();
    }

    /**
     * Taps the main screen's tab named tag (a button_tabs name) and builds that tab's screen from the intent
     * MainTabActivity gives it: Robolectric's TabHost starts no tab activity, so this stands in for that part of the host.
     */
    public static Activity tab(MainTabActivity tabs, String tag) throws Exception {
        TabLayout bar = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
        int index = ((List<?>) field(tabs, "tabTags")).indexOf(tag);
        assertTrue("no tab " + tag, index >= 0);
        tap(bar.getTabAt(index).view);
        TabHost host = tabs.getTabHost();
        assertTrue(host.getCurrentTabTag().startsWith(tag));
        return Robolectric.buildActivity(tabActivity(host), tabIntent(host)).setup().get();
    }

    private static Class<? extends Activity> tabActivity(TabHost host) throws Exception {
        return Class.forName(tabIntent(host).getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static Intent tabIntent(TabHost host) {
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        assertNotNull(intent);
        assertEquals(host.getContext().getPackageName(), intent.getComponent().getPackageName());
        return intent;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
