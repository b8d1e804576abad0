/*
 * Extends the Material TabLayout so that each existing tab gets a CustomTabItemView whose title
 * grows, turns bold and changes colour when selected. The constructor reads sizes, colours, the
 * indicator drawable and the background from RensaVioTabLayout attributes, falling back to library
 * resources, and then applies them in initCustomView. bindTabItems and applyTabItems walk the tabs
 * already added rather than creating them. They record each item's name in tabNames, style tab 0
 * as selected and attach one shared listener that restyles tabs as the selection moves.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RensaVioTabLayout extends TabLayout {

    private static final String TAG = "RensaVioTabLayout";

    private Context context;
    /**
     * The constructor overwrites both sizes with pixel values from attributes or dimen resources,
     * and updateTabStyle applies them as pixels.
     */
    private int selectedTextSize = 21;
    private int unselectedTextSize = 17;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int rightMargin;

    private int indicatorRes;
    private int indicatorColor;
    private int backgroundColor;

    /**
     * Holds the names of the bound items in tab order; index i matches tab i for each tab that
     * received an item.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * Created on the first bind and reused by later calls to either bind method.
     */
    private OnTabSelectedListener tabSelectedListener;

    public RensaVioTabLayout(Context context) {
        this(context, null);
    }


    /**
     * 设置下划线底部margin
     */
    public void setBottomMargin(int number) {
        // Zero leaves the indicator height unchanged. Any other value sets it to that number plus
        // 5dp, so passing 2dp gives a 7dp indicator.
        if (number != 0) {
            setSelectedTabIndicatorHeight(number + DensityUtils.dip2px(context, 5));
        }
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RensaVioTabLayout, defStyleAttr, 0);

        // getDimension returns pixels, and the int cast drops any fraction.
        selectedTextSize = (int) typedArray.getDimension(R.styleable.RensaVioTabLayout_selectedTextSize, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
        unselectedTextSize = (int) typedArray.getDimension(R.styleable.RensaVioTabLayout_unSelectedTextSize, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));

        selectedTextColor = typedArray.getColor(R.styleable.RensaVioTabLayout_selectedTextColor, getResources().getColor(R.color.common_c_333333));
        unselectedTextColor = typedArray.getColor(R.styleable.RensaVioTabLayout_unSelectedTextColor, getResources().getColor(R.color.common_c_333333));

        rightMargin = (int) typedArray.getDimension(R.styleable.RensaVioTabLayout_rightMargin, 0);
        indicatorRes = typedArray.getResourceId(R.styleable.RensaVioTabLayout_tabIndicator, R.drawable.common_tablayout_indicator);
        indicatorColor = typedArray.getColor(R.styleable.RensaVioTabLayout_tabIndicatorColor, getResources().getColor(R.color.common_c_333333));

        backgroundColor = typedArray.getColor(R.styleable.RensaVioTabLayout_tabBgColor, getResources().getColor(R.color.common_white));
        // The array is recycled only after every attribute has been read from it.
        typedArray.recycle();

        // Must run after the fields above are filled, because it applies the background colour and
        // indicator from them. It also stores context, which the bind methods need for dip
        // conversion.
        initCustomView(context);
    }

    public void initCustomView(Context context) {
        this.context = context;
        Logger.debug(TAG, "initCustomView");
        setBackgroundColor(backgroundColor);
        setSelectedTabIndicator(indicatorRes);
        setSelectedTabIndicatorColor(indicatorColor);
        // A transparent ripple colour removes the visible touch ripple on tabs.
        setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
    }


    /**
     * 设置item ,同时设置Title
     */
    public void setTabItems(final List<CustomTabItem> customTabItems) {
        bindTabItems(customTabItems, false, 0);
    }

    /**
     * 选中某个Tab
     */
    public void selectTab(int index) {

        // Out-of-range indexes, negative ones included, are ignored.
        if (index >= 0 && index < getTabCount()) {
            getTabAt(index).select();
        }

    }

    public void setTabItemsWithMargin(final List<CustomTabItem> customTabItems, int margin) {
        bindTabItems(customTabItems, false, margin);
    }

    /**
     * @param customTabItems
     * @param lastAlignLeft  单个tab时是否居中显示标题
     * @param margin         非0时设置下划线底部margin
     */
    public void bindTabItems(final List<CustomTabItem> customTabItems, final boolean lastAlignLeft, int margin) {
        // Only whether margin is nonzero matters. A nonzero margin gives every title 5dp of top
        // padding and sets the indicator height to 7dp through setBottomMargin.
        int lineMargin = 0;
        if (margin != 0) {
            lineMargin = DensityUtils.dip2px(context, 5) ;
            setBottomMargin(DensityUtils.dip2px(context, 2));
        }
        int indicator_width = DensityUtils.dip2px(ApplicationBase.appContext, 68);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicator_width, DensityUtils.dip2px(ApplicationBase.appContext, 40));
        // With exactly one item, the indicator is hidden by setting zero height and a transparent
        // colour. applyTabItems, by contrast, restores both when there are several items.
        if (CollectionUtils.isNotEmpty(customTabItems) && customTabItems.size() == 1) {
            // 单个tab进来时，去掉了下划线，tab居中展示
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.common_transparent));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The item count, or 0 for a null or empty list. It is compared with 1 to detect the
        // single-tab case.
        int single_tab = CollectionUtils.isNotEmpty(customTabItems) ? customTabItems.size() : 0;

        Logger.debug(TAG, "初始化 WIDTH:" + layoutParams.width + ",HEIGHT:" + layoutParams.height + "，getTab_layout().getTabCount()：" + getTabCount());
        tabNames.clear();
        // customTabItems must be non-null, because size() is called on it for each tab. Example: 3
        // tabs and 2 items give new views to tabs 0 and 1. Tab 2 is restyled only if it already
        // holds a CustomTabItemView.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);

            if (customTabItems.size() > i) {

                CustomTabItemView customTabItemView = new CustomTabItemView(context);
                if (rightMargin != 0) {
                    customTabItemView.setItemRightMargin(rightMargin);
                }
                customTabItemView.setItemBottomMargin(lineMargin);
                Logger.debug(TAG, "添加一个自定义item");

                customTabItemView.getTv_title().setText(customTabItems.get(i).getTitle());
                customTabItemView.getTv_title_invisble().setText(customTabItems.get(i).getTitle());
                tabNames.add(customTabItems.get(i).getName());
                tab.setCustomView(customTabItemView);
            }

            // The initial styling marks tab 0 as selected and the other tabs as unselected,
            // whichever tab is actually selected.
            if (tab.getCustomView() instanceof CustomTabItemView) {
                Logger.debug(TAG, "默认0 处理 CustomTabItemView:" + i);
                CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                if (i == 0) {
                    // With a single item and lastAlignLeft true, each custom view is centred with
                    // fixed styling instead of the selected or unselected look.
                    if (single_tab == 1 && lastAlignLeft) {
                        centerTabTitle(customTabItemView);
                    } else {
                        updateTabStyle(customTabItemView, selectedTextColor, true);
                    }
                } else {
                    if (single_tab == 1 && lastAlignLeft) {
                        centerTabTitle(customTabItemView);
                    } else {
                        updateTabStyle(customTabItemView, unselectedTextColor, false);
                    }
                }

            }
        }


        // Keeps tab styling in step with the selection after binding; reselecting a tab changes
        // nothing.
        if (tabSelectedListener == null)
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab mTab) {

                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab mTab) {
                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab mTab) {

                }
            };
        addOnTabSelectedListener(tabSelectedListener);
    }


    /**
     * 居中显示Tab标题
     */
    private void centerTabTitle(CustomTabItemView tabItemView) {
        // Requires the title's parent to be a RelativeLayout. Padding is cleared, and a fixed
        // 17dip, normal-weight, fixed-colour style replaces the attribute-driven one.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabItemView.getTv_title().getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabItemView.getTv_title().setPadding(0, 0, 0, 0);
        tabItemView.getTv_title().setLayoutParams(layoutParams);
        tabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tabItemView.getTv_title().setIncludeFontPadding(false);
        tabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(0));
        tabItemView.getTv_title().setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Walks the tabs the same way as bindTabItems, but resets the indicator to 5dp and
     * indicatorColor unless there is exactly one item. It adds no title top padding, leaves the
     * second title empty and never centres.
     */
    public void applyTabItems(final List<CustomTabItem> customTabItems) {
        int indicator_width = DensityUtils.dip2px(ApplicationBase.appContext, 68);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indicator_width, DensityUtils.dip2px(ApplicationBase.appContext, 40));
        if (CollectionUtils.isNotEmpty(customTabItems) && customTabItems.size() == 1) {
            // 单个tab进来时，去掉了下划线，tab居中展示
            setSelectedTabIndicatorHeight(0);
            setSelectedTabIndicatorColor(context.getResources().getColor(R.color.common_transparent));
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            setSelectedTabIndicatorHeight(DensityUtils.dip2px(ApplicationBase.appContext, 5));
            setSelectedTabIndicatorColor(indicatorColor);
            layoutParams.width = DensityUtils.dip2px(ApplicationBase.appContext, 68);
        }

        Logger.debug(TAG, "初始化 WIDTH:" + layoutParams.width + ",HEIGHT:" + layoutParams.height + "，getTab_layout().getTabCount()：" + getTabCount());
        tabNames.clear();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);

            if (customTabItems.size() > i) {

                CustomTabItemView customTabItemView = new CustomTabItemView(context);
                if (rightMargin != 0) {
                    customTabItemView.setItemRightMargin(rightMargin);
                }
                Logger.debug(TAG, "添加一个自定义item");


                customTabItemView.getTv_title().setText(customTabItems.get(i).getTitle());
                tabNames.add(customTabItems.get(i).getName());
                tab.setCustomView(customTabItemView);
            }

            if (tab.getCustomView() instanceof CustomTabItemView) {
                Logger.debug(TAG, "默认0 处理 CustomTabItemView:" + i);
                CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();

                if (i == 0) {
                    updateTabStyle(customTabItemView, selectedTextColor, true);
                } else {
                    updateTabStyle(customTabItemView, unselectedTextColor, false);
                }

            }
        }


        if (tabSelectedListener == null)
            tabSelectedListener = new OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab mTab) {

                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), selectedTextColor, true);
                    }
                }

                @Override
                public void onTabUnselected(Tab mTab) {
                    if (mTab.getCustomView() != null && mTab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) mTab.getCustomView(), unselectedTextColor, false);
                    }
                }

                @Override
                public void onTabReselected(Tab mTab) {

                }
            };
        addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 更新自定义item的样式
     */
    public void updateTabStyle(CustomTabItemView customTabItemView, @ColorInt int color, boolean selected) {

        // The colour is applied as given; callers pass selectedTextColor or unselectedTextColor to
        // match the selected flag.
        customTabItemView.getTv_title().setTextColor(color);

        if (selected) {
            // COMPLEX_UNIT_PX matches the pixel values read in the constructor, so the sizes are
            // not scaled a second time.
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            customTabItemView.getTv_title().setIncludeFontPadding(false);
        } else {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
    }

    public void selectTabByName(String name) {
        Logger.debug(TAG, "NAME:" + name);
        // indexOf returns the first match, so with duplicate names the earliest tab is chosen. An
        // unknown name gives -1, and nothing is selected.
        int index = tabNames.indexOf(name);
        Logger.debug(TAG, "index:" + index);
        if (index >= 0 && index < getTabCount()) {
            Logger.debug(TAG, "select==" + name);
            getTabAt(index).select();
        }
    }
}
