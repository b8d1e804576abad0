// Stand-in for com.google.android.material:material's TabLayout: the served AAR's resources (styles, dimens, attrs)
// cannot be compiled by aapt v1, so the real class refuses to inflate under Robolectric ("requires a Theme.AppCompat
// theme"). This one is a horizontal strip of tab views with the selected tab marked by a line, the members the app
// calls, and setupWithViewPager keeping tabs and pager in step.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Tabs are made by newTab() and shown once added. The first tab added is selected (addTab(tab)); selecting
 * another tab tells the listeners (the latest added first, as the library does) onTabUnselected for the old one
 * and onTabSelected for the new one, selecting the current one again tells onTabReselected; removeAllTabs clears
 * the selection without callbacks. Tapping a tab's view selects it.
 */
public class TabLayout extends HorizontalScrollView {

    /** Tab and its view; the view is made with the tab (newTab) so it exists before the tab is added. */
    public static class Tab {
        TabLayout parent;
        public TabView view;
        private CharSequence text;
        private View customView;
        private int position = -1;

        public View getCustomView() { return customView; }

        /** The view replaces the tab's own text view; a TextView with id android.R.id.text1 in it shows the tab's text. */
        public Tab setCustomView(View customView) {
            this.customView = customView;
            if (view != null) view.update();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        public CharSequence getText() { return text; }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.update();
            return this;
        }

        /** Index in the parent's tabs, -1 while not added. */
        public int getPosition() { return position; }

        void setPosition(int position) { this.position = position; }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            parent.selectTab(this);
        }
    }

    /** The view of one tab: its text or its custom view; a click selects the tab. */
    public final class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            int pad = dp(12);
            setPadding(pad, 0, pad, 0);
            setMinimumHeight(dp(48));
            if (tabRippleColor != null) setBackground(new RippleDrawable(tabRippleColor, null, new ColorDrawable(Color.WHITE)));
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void update() {
            View custom = tab.getCustomView();
            if (custom != null && custom.getParent() != this) {
                ViewParent old = custom.getParent();
                if (old instanceof ViewGroup) ((ViewGroup) old).removeView(custom);
                for (int i = getChildCount() - 1; i >= 0; i--) if (getChildAt(i) != textView) removeViewAt(i);
                addView(custom);
            } else if (custom == null) {
                for (int i = getChildCount() - 1; i >= 0; i--) if (getChildAt(i) != textView) removeViewAt(i);
            }
            textView.setVisibility(custom == null ? VISIBLE : GONE);
            textView.setText(tab.getText());
            TextView customText = custom == null ? null : custom.findViewById(android.R.id.text1);
            if (customText != null && tab.getText() != null) customText.setText(tab.getText());
        }

        @Override
        public boolean performClick() {
            boolean handled = super.performClick();
            if (!handled) playSoundEffect(SoundEffectConstants.CLICK);
            tab.select();
            return true;
        }
    }

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<BaseOnTabSelectedListener> listeners = new ArrayList<>();
    private final Strip strip;
    private Tab selectedTab;
    private Drawable indicator = new ColorDrawable(Color.WHITE);
    private int indicatorColor;
    private int indicatorHeight = -1;
    private ColorStateList tabRippleColor;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerObserver;
    private PageListener pageListener;
    private BaseOnTabSelectedListener pagerTabListener;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent, android.R.attr.colorControlHighlight});
        indicatorColor = a.getColor(0, Color.BLACK);
        tabRippleColor = a.getColorStateList(1);
        a.recycle();
        strip = new Strip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tab.setPosition(tabs.size());
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) tab.select();
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) tab.setPosition(-1);
        tabs.clear();
        selectedTab = null;
        strip.linePosition = -1;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.getPosition() : -1;
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    @SuppressWarnings("unchecked")
    public void selectTab(Tab tab) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabReselected(tab);
            return;
        }
        selectedTab = tab;
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).view.setSelected(tabs.get(i) == tab);
        if (tab != null) scrollToTab(tab.getPosition(), 0f);
        if (current != null) for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabUnselected(current);
        if (tab != null) for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabSelected(tab);
    }

    /** The line under the selected tab is drawn with this drawable, tinted with the indicator colour. */
    public void setSelectedTabIndicator(int drawableResId) {
        indicator = drawableResId != 0 ? getContext().getDrawable(drawableResId).mutate() : new ColorDrawable(Color.WHITE);
        strip.invalidate();
    }

    /** Colour of the line; transparent leaves the drawable untinted. */
    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        strip.invalidate();
    }

    /** Height of the line in pixels (0 hides it); unset, the drawable's own height or 2dp. */
    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        strip.invalidate();
    }

    /** Ripple colour of the tabs pressed; null for none. */
    public void setTabRippleColor(ColorStateList color) {
        tabRippleColor = color;
        for (Tab tab : tabs)
            tab.view.setBackground(color == null ? null : new RippleDrawable(color, null, new ColorDrawable(Color.WHITE)));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * One tab per page titled by the adapter's page titles, the pager's current page selected; a selected tab
     * turns the pager to its page and a page turned to selects its tab. With autoRefresh the tabs are made again
     * when the adapter's data or the pager's adapter change. Null undoes the link.
     */
    public void setupWithViewPager(ViewPager pager, boolean autoRefresh) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        if (pagerTabListener != null) {
            removeOnTabSelectedListener(pagerTabListener);
            pagerTabListener = null;
        }
        viewPager = pager;
        if (pager == null) {
            setPagerAdapter(null, false);
            return;
        }
        pageListener = new PageListener();
        pager.addOnPageChangeListener(pageListener);
        pagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(pagerTabListener);
        if (autoRefresh) {
            adapterChangeListener = (vp, oldAdapter, newAdapter) -> {
                if (viewPager == vp) setPagerAdapter(newAdapter, true);
            };
            pager.addOnAdapterChangeListener(adapterChangeListener);
        }
        setPagerAdapter(pager.getAdapter(), autoRefresh);
    }

    private void setPagerAdapter(PagerAdapter adapter, boolean observe) {
        if (pagerAdapter != null && pagerObserver != null) pagerAdapter.unregisterDataSetObserver(pagerObserver);
        pagerAdapter = adapter;
        pagerObserver = null;
        if (adapter != null && observe) {
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }

                @Override
                public void onInvalidated() {
                    populateFromPagerAdapter();
                }
            };
            adapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        if (viewPager != null && count > 0) {
            int current = viewPager.getCurrentItem();
            if (current != getSelectedTabPosition() && current < getTabCount()) selectTab(getTabAt(current));
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (getSelectedTabPosition() != position && position < getTabCount()) selectTab(getTabAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) scrollToTab(getSelectedTabPosition(), 0f);
        }
    }

    /** Moves the line to tab position (offset of the way to the next one) and scrolls that tab into view. */
    private void scrollToTab(int position, float offset) {
        strip.linePosition = position;
        strip.lineOffset = offset;
        strip.invalidate();
        View tabView = strip.getChildAt(position);
        if (tabView != null && getWidth() > 0) smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The row of tab views; draws the line under the selected one. */
    private final class Strip extends LinearLayout {
        int linePosition = -1;
        float lineOffset;

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            View tabView = getChildAt(linePosition);
            if (tabView == null) return;
            int height = indicatorHeight >= 0 ? indicatorHeight
                    : indicator.getIntrinsicHeight() > 0 ? indicator.getIntrinsicHeight() : dp(2);
            if (height == 0) return;
            float left = tabView.getLeft(), right = tabView.getRight();
            View next = getChildAt(linePosition + 1);
            if (lineOffset > 0f && next != null) {
                left += (next.getLeft() - left) * lineOffset;
                right += (next.getRight() - right) * lineOffset;
            }
            indicator.setBounds((int) left, getHeight() - height, (int) right, getHeight());
            if (indicatorColor != Color.TRANSPARENT) indicator.setTint(indicatorColor);
            else indicator.setTintList(null);
            indicator.draw(canvas);
        }
    }
}
