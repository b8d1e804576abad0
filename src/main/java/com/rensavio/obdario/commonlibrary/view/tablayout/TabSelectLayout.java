/*
 * Draws a horizontal row of equally wide tabs from CustomTabItem entries, with a thin separator
 * view between neighbours, and styles one of them as selected. setTabs clears the inner row and
 * waits for a layout pass, because each tab's width is the measured width divided by the number of
 * tabs; only then are tab views and separators added. A click restyles all tabs through
 * setSelectedTab and then reports the tab and its index to the TabSelectedListener. Selection
 * shows only through the background and text colours set in selectTab and unselectTab.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;

import java.util.List;

/**
 * tabs View
 */
public class TabSelectLayout extends LinearLayout {
    private static final String TAG = "TabSelectLayout";
    private Context context;
    /**
     * Row inside the inflated layout that holds the tabs and separators; views are added to it and
     * read from it, not from this view directly.
     */
    private LinearLayout rootLayout;
    private List<CustomTabItem> tabItems;
    private Drawable drawable;
    private Drawable lineDrawable;//分隔线
    private TabSelectedListener tabSelectedListener;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private CustomTabItem selectTabView;
    private int width;//view的宽度
    private int height;//view的高度
    private int selectedPosition;//选中的positon位置

    public TabSelectLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void addSubView(View v) {
        rootLayout.addView(v);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public CustomTabItem getSelectTabView() {
        return selectTabView;
    }

    public TabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setDrawable(@DrawableRes int drawableRes) {
    }

    public void setLineDrawable(@DrawableRes int res) {
        // Separators read this drawable when they are built, so it must be set before the layout
        // pass that builds the tabs to affect them.
        this.lineDrawable = context.getResources().getDrawable(res);
    }


    /**
     * tab选中的onclick实现Intf
     *
     * @param l
     */
    public void setTabSelectedListener(TabSelectedListener l) {
        // Clicks still restyle the tabs when no listener is set; only the callback is skipped.
        tabSelectedListener = l;
    }


    private View inflatedView;

    /**
     * 初始化加载视图
     */
    private void init() {
        // Inflates with this view as parent, so the layout's row can be looked up by id just
        // below.
        inflatedView = inflate(context, R.layout.common_tab_select_view, this);
        rootLayout = inflatedView.findViewById(R.id.rootView);
        viewTreeObserver = this.getViewTreeObserver();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                height = getHeight();
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        };
    }

    /**
     * 给外部设置tabitems
     *
     * @param list
     */
    public void setTabs(List<CustomTabItem> list, int selectPosition) {
        // The caller's list is kept by reference and read later in the layout callback, so changes
        // to the list before that pass change what is drawn.
        tabItems = list;
        // Old tabs and separators are removed at once, so the row stays empty until the next
        // layout pass.
        rootLayout.removeAllViews();
        // Clearing the stored width lets the callback below pass its guard; with a null or empty
        // list no callback is added and the row stays empty.
        width = 0;
        //如果宽度还是0，监听绘制
        if (CollectionUtils.isNotEmpty(tabItems) && width == 0) {
            // A ViewTreeObserver that is no longer alive throws when used, so a fresh one is taken
            // from this view.
            if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
                viewTreeObserver = this.getViewTreeObserver();
            }
            // Tabs are only built from a layout pass while width is still 0, since each tab's
            // width is derived from it. This listener removes itself on its first pass, and the
            // width check below turns it into a no-op if another listener built first.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (width != 0) {
                        return;
                    }
                    // Setting the field here makes a listener still pending from an earlier setTabs
                    // return at the guard above.
                    width = getWidth();
                    height = getHeight();
                    int width = TabSelectLayout.this.width;
                    int height = getHeight();
                    Logger.log(TAG, "width:" + width + ",height:" + height);
                    // Example: a 600-pixel row with 3 tabs gives 200 per tab; integer division
                    // drops any remainder, so 601 pixels also gives 200.
                    int eachItemWidth = width / tabItems.size();

                    for (int i = 0; i < tabItems.size(); i++) {
                        CustomTabItem item = tabItems.get(i);
                        // Only the last tab has no separator after it, so n tabs get n - 1
                        // separators and tab i ends up at child index 2i.
                        boolean isLineVisible = i < tabItems.size() - 1;
                        // selectPosition is the value passed to setTabs, captured by this
                        // callback.
                        addTabItem(item, eachItemWidth, height, i, selectPosition);
                        if (isLineVisible) {
                            // A plain TextView is the separator; setSelectedTab skips it because
                            // it is not a CustomTabItemView.
                            TextView textView = new TextView(context);
                            if (lineDrawable != null) {
                                textView.setBackground(lineDrawable);
                            }
                            // Two pixels wide and as tall as the row, inset by one pixel at top
                            // and bottom.
                            LayoutParams params = new LayoutParams(2, height);
                            params.setMargins(0, 1, 0, 1);
                            textView.setLayoutParams(params);
                            addSubView(textView);
                        }
                    }

                    Logger.log(TAG, String.format("getViewTreeObserver width = %d,height=%d"
                            , getWidth(), getHeight()));
                }
            });
        }


    }

    /**
     * 初始化Tab布局，本质上是定义每一个item的具体样式
     *
     * @param item
     * @param eachItemWidth
     * @param height
     * @param position
     * @param selectPosition
     */
    public void addTabItem(CustomTabItem item, int eachItemWidth, int height, int position, int selectPosition) {
        // Relies on the width and height measured in setTabs; it is called there once per item, in
        // list order.
        final CustomTabItemView tabItemView = new CustomTabItemView(context);
        tabItemView.getTv_title().setText(item.getTitle());
        tabItemView.getTv_title().setTextSize(14);
        tabItemView.getTv_title().setGravity(Gravity.CENTER);

        //俩属性配合使用
        tabItemView.getTv_title().setIncludeFontPadding(false);
        tabItemView.getTv_title().setPadding(0, 0, 0, 0);

        // The title is as wide as its text but takes the full row height, centred inside the tab.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabItemView.getTv_title().setLayoutParams(layoutParams);
        tabItemView.setLayoutParams(new LayoutParams(eachItemWidth, height));
        // The index is stored on the view because child indexes also count separators and do not
        // match tab indexes.
        tabItemView.setPosition(position);
        // The first style comes from the selectPosition given to setTabs, not from the
        // selectedPosition field.
        if (position == selectPosition) {
            selectTab(tabItemView);
        } else {
            unselectTab(tabItemView);
        }
        addSubView(tabItemView);
        tabItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "点击:" + position);
                // Restyling runs before the callback, so the listener already sees the clicked tab
                // as selected; clicking the tab that is already selected still calls onTabClicked.
                setSelectedTab(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabClicked(tabItemView, position);
                }
            }
        });
    }

    /**
     * 对外提供的选中position的公共方法，记录下selectedPosition的选中位置
     *
     * @param postion
     */
    public void setCurrentTab(int position) {
        setSelectedTab(position);
    }

    public void setSelectedTab(int postion) {
        // The index is stored even when the row is empty; the early return then skips only the
        // restyling.
        selectedPosition = postion;
        //没有子view时直接返回
        if (rootLayout.getChildCount() <= 0) {
            return;
        }

        // Every child is checked, separators are skipped, and tabs are matched by their stored
        // position, so tab 1 at child index 2 is found by its value 1; an index that no tab has
        // leaves every tab unselected.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View v = rootLayout.getChildAt(i);
            if (v instanceof CustomTabItemView) {
                CustomTabItemView tabItemView = (CustomTabItemView) rootLayout.getChildAt(i);
                if (postion == tabItemView.getPosition()) {
                    selectTab(tabItemView);
                } else {
                    unselectTab(tabItemView);
                }
            }
        }
    }


    /**
     * 取消item选择
     *
     * @param view
     */
    private void unselectTab(CustomTabItemView view) {
        // selectTab and unselectTab set the same two properties, so each fully replaces the look
        // set by the other.
        view.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
        view.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white_60));
    }

    /**
     * 选中tab的样式自定义处理
     *
     * @param view
     */
    private void selectTab(CustomTabItemView view) {
        view.getLayoutTitle().setBackgroundColor(context.getResources().getColor(R.color.common_white_40));
        view.getTv_title().setTextColor(context.getResources().getColor(R.color.common_white));
    }


    public void setSelectTabView(int defaultIndex) {

    }

    /**
     * tab的onclick事件实现接口
     */
    public interface TabSelectedListener {
        /**
         * 标签被重新选中
         *
         * @param tab
         */
        void onTabReselected(CustomTabItemView tab);

        /**
         * 标签被选中
         * CustomTabItemView
         */
        void onTabSelected(CustomTabItemView tab);

        /**
         * 标签点击
         */
        void onTabClicked(CustomTabItemView tab, int selectedPosition);
    }
}
