/*
 * Composite title bar that inflates common_title_view into itself, caches its child views in
 * fields during construction, and hands them out through getters so callers can show, hide or fill
 * them. Its real logic restyles tabs already held by the embedded TabLayout. setupTabsWithView and
 * setCommonTabLayout walk those tabs, attach a CustomTabItemView titled from the passed list,
 * style the first tab as selected and the rest as unselected, then register a listener that
 * restyles tabs as the selection moves. Both only decorate existing tabs, so tabs must be added
 * first, and each call registers one more listener.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

public class CommonTitleView extends FrameLayout {
    private final static String TAG = "CommonTitleView";
    private RelativeLayout relCommonTitleView;
    private FrameLayout layoutLeft3;
    private LinearLayout llTitle;
    private TextView tvLeft;
    private ImageView ivTitle;
    private TextView tvTitle;
    private TextView badgeIvSub;//右边小红点
    private TextView badgeTvLeftSub;//左边小红点
    private ImageView ivRedPoint;
    private TabLayout tabLayout;
    private ImageView ivLeft;
    private ImageView ivLeft2;
    private ImageView ivLeft3;
    private ImageView ivRight;
    private ImageView ivRight2;
    private RelativeLayout layoutRight;
    private RensaVioSVGAImageView svgaRight;
    private TextView tvRight;
    private Context context;
    /**
     * Incremented by both selection listeners whenever a selected tab has no custom view.
     */
    int tabRecursionCount = 0;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initViews, because every findViewById there searches the children
     * this call attaches to the view.
     */
    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
        initViews();
    }

    private void initViews() {
        // Ids come from three different R classes, and each must exist in common_title_view or
        // findViewById returns null. The tab layout lookup in particular must succeed, since its
        // gradient is set straight away.
        relCommonTitleView = (RelativeLayout) findViewById(R.id.rel_commontitleView);
        layoutLeft3 = (FrameLayout) findViewById(R.id.layoutLeft3);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        tvTitle = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
        //红点
        badgeIvSub = (TextView) findViewById(R.id.badge_iv_sub);
        badgeTvLeftSub = (TextView) findViewById(R.id.badge_tv_left_sub);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        tabLayout = (TabLayout) findViewById(com.xinmei.android.R.id.tab_layout);
        tabLayout.setGradientColor(new int[] {getResources().getColor(R.color.common_c_ff1556), getResources().getColor(R.color.common_c_ff8ead)});
        ivLeft = (ImageView) findViewById(com.rensavio.im.R.id.iv_left);
        ivLeft2 = (ImageView) findViewById(R.id.iv_left2);
        ivLeft3 = (ImageView) findViewById(R.id.iv_left3);
        ivRight = (ImageView) findViewById(com.rensavio.im.R.id.iv_right);
        ivRight2 = (ImageView) findViewById(R.id.iv_right2);
        svgaRight = (RensaVioSVGAImageView) findViewById(R.id.svga_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        layoutRight = (RelativeLayout) findViewById(R.id.layout_right);
    }

    public RelativeLayout getRel_commontitleView() {
        return relCommonTitleView;
    }

    public FrameLayout getLayoutLeft3() {
        return layoutLeft3;
    }

    public LinearLayout getLl_title() {
        return llTitle;
    }

    public TextView getTv_left() {
        return tvLeft;
    }

    public ImageView getIv_title() {
        return ivTitle;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    /**
     * Replaces only the cached reference; the inflated layout keeps its own view, and later
     * getIv_title calls return the passed one.
     */
    public void setIv_title(ImageView ivTitle) {
        this.ivTitle = ivTitle;
    }

    public TextView getBadgeRightIvSub() {
        return badgeIvSub;
    }

    public TextView getBadge_tv_left_sub() {
        return badgeTvLeftSub;
    }

    public View getIv_red_point() {
        return ivRedPoint;
    }

    public TabLayout getTab_layout() {
        return tabLayout;
    }

    public ImageView getIv_left() {
        return ivLeft;
    }

    public ImageView getIv_left2() {
        return ivLeft2;
    }

    public ImageView getIv_left3() {
        return ivLeft3;
    }

    public ImageView getIv_right() {
        return ivRight;
    }

    public ImageView getIvRightSub() {
        return ivRight2;
    }

    public RelativeLayout getLayoutRight() {
        return layoutRight;
    }

    public RensaVioSVGAImageView getSvga_right() {
        return svgaRight;
    }

    public TextView getTv_right() {
        return tvRight;
    }

    /**
     * Shortcut with no head view and non-centred styling: the tab layout is centred in the bar and
     * tabs get the 68x40 dp bold or normal text style.
     */
    public void setupTabs(List list) {
        setupTabsWithView(list, null, false);
    }

    /**
     * 左边按钮跟 tablayout 并排显示时使用
     *
     * @param tabList  tabitem
     * @param vHead    在tablayout 左边的view
     * @param isCenter 是不是居中显示
     */
    public void setupTabsWithView(List tabList, ImageView vHead, boolean isCenter) {
        getTab_layout().setTabMode(0);
        // The indicator is 4 dp high unless the list holds exactly one entry, which sets it to 0
        // further down.
        getTab_layout().setSelectedTabIndicatorHeight(DensityUtil.dp2px(AppContextHolder.context, 4));
        // Reuses the tab layout's existing params object, so rules added here pile on top of those
        // from the XML and from any earlier call.
        RelativeLayout.LayoutParams tabParam = (RelativeLayout.LayoutParams) getTab_layout().getLayoutParams();
        // With a head view, it is added to the bar's RelativeLayout with 10 dp horizontal padding,
        // and the tabs are either centred or placed to its right. RIGHT_OF needs vHead to carry a
        // real id. Passing a view that already has a parent makes addView throw
        // IllegalStateException, so a head view can be used only once.
        if (vHead != null) {
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, vHead.getId());
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL, vHead.getId());
            vHead.setLayoutParams(iconParams);
            vHead.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
            getRel_commontitleView().addView(vHead);
            //是不是居中
            if (isCenter) {
                // -1 equals RelativeLayout.TRUE, which switches the boolean rule on.
                tabParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            } else {
                tabParam.addRule(RelativeLayout.RIGHT_OF, vHead.getId());
            }
        } else {
            // Without a head view the tabs are centred both ways in the bar.
            tabParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            tabParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }
        getTab_layout().setLayoutParams(tabParam);

        // Size given to every tab title, 68x40 dp, or full width when exactly one entry is
        // supplied. Example: a list holding one FriendTabBean gives width MATCH_PARENT and an
        // indicator height of 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(AppContextHolder.context, 68), DensityUtil.dp2px(AppContextHolder.context, 40));
        if (CollectionUtils.isNotEmpty(tabList) && tabList.size() == 1) {
            getTab_layout().setSelectedTabIndicatorHeight(0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        Logger.debug(TAG, "初始化 WIDTH:" + params.width + ",HEIGHT:" + params.height + "，getTab_layout().getTabCount()：" + getTab_layout().getTabCount());
        // Walks the tabs the layout holds, not the list. Tabs past the end of the list keep
        // whatever custom view they had, and list entries past the tab count are ignored. tabList
        // must be non-null whenever any tab exists, because its size is read on each pass.
        for (int i = 0; i < getTab_layout().getTabCount(); i++) {
            final TabLayout.Tab tabItem = getTab_layout().getTabAt(i);
            if (tabList.size() > i) {
                // An entry of any type other than the three handled below still gets a
                // CustomTabItemView, just with no title text.
                CustomTabItemView customTabItemView = new CustomTabItemView(context);
                if (tabList.get(i) instanceof RankingListType) {
                    Logger.debug(TAG, "添加一个自定义item RankingListType");
                    customTabItemView.getTv_title().setText(((RankingListType) tabList.get(i)).getTitle());
                    // The invisible title gets the same text as the visible one.
                    customTabItemView.getTv_title_invisble().setText(((RankingListType) tabList.get(i)).getTitle());

                } else if (tabList.get(i) instanceof LiveRankingListType) {
                    Logger.debug(TAG, "添加一个自定义item LiveRankingListType");
                    customTabItemView.getTv_title().setText(((LiveRankingListType) tabList.get(i)).getTitle());
                    customTabItemView.getTv_title_invisble().setText(((LiveRankingListType) tabList.get(i)).getTitle());
                } else if (tabList.get(i) instanceof FriendTabBean) {
                    Logger.debug(TAG, "添加一个自定义item FriendTabBean");
                    customTabItemView.getTv_title().setText(((FriendTabBean) tabList.get(i)).getTitle());
                    customTabItemView.getTv_title_invisble().setText(((FriendTabBean) tabList.get(i)).getTitle());
                }
                Logger.debug(TAG, "添加一个自定义item");
                tabItem.setCustomView(customTabItemView);
            }
            // Styles any tab whose custom view is a CustomTabItemView, including one set by an
            // earlier call. Index 0 gets the selected style and the others the unselected one,
            // whichever tab is actually selected. With isCenter every tab gets the same centred
            // style.
            if (tabItem.getCustomView() instanceof CustomTabItemView) {
                Logger.debug(TAG, "默认0 处理 CustomTabItemView:" + i);
                CustomTabItemView customTabItemView = (CustomTabItemView) tabItem.getCustomView();
                if (i == 0) {
                    if (isCenter) {
                        applyCenteredTabStyle(context, customTabItemView);
                    } else {
                        applyTabTextStyle(customTabItemView, R.color.common_c_333333, true, params);
                    }
                } else {
                    if (isCenter) {
                        applyCenteredTabStyle(context, customTabItemView);
                    } else {
                        applyTabTextStyle(customTabItemView, R.color.common_c_333333, false, params);
                    }
                }
            }
        }

        Logger.debug(TAG, "listener size:" + getTab_layout().getOnTabSelectedListeners());
        // The listener captures params, so later selection changes keep the 68x40 dp or full-width
        // size chosen above. It uses applyTabTextStyle even in centred mode, so a tab that is
        // selected or unselected loses the centred style.
        getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabSelected," + (tab.getCustomView() instanceof CustomTabItemView));
                // A tab without a custom view is not restyled; it only bumps tabRecursionCount.
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        applyTabTextStyle(customTabItemView, R.color.common_c_333333, true, params);
                    }
                } else {
                    Logger.debug(TAG, "递归");
                    tabRecursionCount = tabRecursionCount + 1;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabUnselected," + (tab.getCustomView() instanceof CustomTabItemView));
                // Unselected tabs without a custom view are left as they are.
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        applyTabTextStyle(customTabItemView, R.color.common_c_333333, false, params);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.debug(TAG, "onTabReselected," + (tab.getCustomView() instanceof CustomTabItemView));
            }
        });
    }

    /*居中的布局样式*/
    private void applyCenteredTabStyle(Context context, CustomTabItemView customTabItemView) {
        // The title's params are cast to RelativeLayout.LayoutParams, so the item layout must
        // place the title inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        customTabItemView.getTv_title().setPadding(0, 0, 0, 0);
        customTabItemView.getTv_title().setLayoutParams(layoutParams);
        // 17 dp rather than sp, so this size ignores the user's font scale; every centred tab,
        // selected or not, looks the same.
        customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        customTabItemView.getTv_title().setIncludeFontPadding(false);
        customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        customTabItemView.getTv_title().setTextColor(Color.parseColor("#333333"));

    }

    /**
     * Used by setCommonTabLayout. Besides the title style it gives the whole item 5 dp of
     * horizontal padding. Selected titles are 19 sp bold in common_c_1a1a1a, others 15 sp normal
     * in common_c_666666, and both are bottom-aligned.
     */
    public void applyTabItemStyle(CustomTabItemView customTabItemView, int selectedColor, boolean isSelected, RelativeLayout.LayoutParams params) {
        customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(selectedColor));
        customTabItemView.setPadding(DensityUtil.dp2px(AppContextHolder.context, 5), 0, DensityUtil.dp2px(AppContextHolder.context, 5), 0);
        if (isSelected) {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            // Only width and height are copied from params, into the title's own params object, so
            // a params object shared by several tabs is never attached to more than one view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(layoutParams);
        } else {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_666666));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(layoutParams);
        }
    }

    /**
     * Same selected and unselected text rules as applyTabItemStyle, but it leaves the item's
     * padding alone. It is called for every tab during setup and again from the listener each time
     * the selection changes.
     */
    public void applyTabTextStyle(CustomTabItemView customTabItemView, int selectedColor, boolean isSelected, RelativeLayout.LayoutParams params) {
        customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(selectedColor));
        if (isSelected) {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            Logger.debug(TAG, "选中 WIDTH:" + params.width + ",HEIGHT:" + params.height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            // Bottom gravity in a box fixed to params' height keeps 19 sp and 15 sp titles on a
            // common baseline as tabs switch.
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(layoutParams);
        } else {
            customTabItemView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            customTabItemView.getTv_title().setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_666666));
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Logger.debug(TAG, "未选中 WIDTH:" + params.width + ",HEIGHT:" + params.height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
            customTabItemView.getTv_title().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = params.width;
            layoutParams.height = params.height;
            customTabItemView.getTv_title().setLayoutParams(layoutParams);
        }
    }


    /**
     * Variant for CustomTabItem titles with no head view. It leaves the tab layout's position
     * unchanged, and sizes each title wrap-content wide and match-parent tall, so tab widths
     * follow their text instead of a fixed 68 dp.
     */
    public void setCommonTabLayout(List<com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem> mFragmentTitles) {
        getTab_layout().setTabMode(0);
        getTab_layout().setSelectedTabIndicatorHeight(DensityUtil.dp2px(AppContextHolder.context, 4));
        getTab_layout().setTabMaxWidth(-1);
        final RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Unlike setupTabsWithView, null tabs are skipped. mFragmentTitles must still be non-null
        // whenever any tab exists.
        for (int i = 0; i < getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tabItem = getTab_layout().getTabAt(i);
            if (tabItem != null) {
                if (mFragmentTitles.size() > i) {
                    CustomTabItemView customTabItemView = new CustomTabItemView(context);
                    customTabItemView.getTv_title().setText(mFragmentTitles.get(i).getTitle());
                    customTabItemView.getTv_title_invisble().setText(mFragmentTitles.get(i).getTitle());
                    tabItem.setCustomView(customTabItemView);
                }
                if (tabItem.getCustomView() instanceof CustomTabItemView) {
                    CustomTabItemView customTabItemView = (CustomTabItemView) tabItem.getCustomView();
                    // The i == 0 argument gives only the first tab the selected style at setup.
                    applyTabItemStyle(customTabItemView, R.color.common_c_333333, i == 0, tabParams);
                }
            }
        }

        // Same restyling as setupTabsWithView's listener, but it goes through applyTabItemStyle
        // with the wrap-content tabParams captured above.
        getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        applyTabItemStyle(customTabItemView, R.color.common_c_333333, true, tabParams);
                    }
                } else {
                    tabRecursionCount = tabRecursionCount + 1;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView customTabItemView = (CustomTabItemView) tab.getCustomView();
                        applyTabItemStyle(customTabItemView, R.color.common_c_333333, false, tabParams);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
