/*
 * Extends the Material TabLayout so that tab contents come from a TabAdapter instead of plain
 * text. setAdapter moves the listeners from the old adapter to the new one, adds one tab per item
 * labelled with the item's name, gives each tab a custom view from a holder tagged onto that view,
 * and then reselects the previously selected index if it still exists. The adapter calls back
 * through onPositionChanged to refresh one tab, or to rebuild all tabs when the index is outside
 * the tab range.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.rensavio.obdario.commonlibrary.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Title: XMTabLayout
 * <p>
 * Description: 通过TabAdapter自定义tab
 */

public class XMTabLayout extends TabLayout implements TabAdapter.OnPositionListener {
    /**
     * Null until setAdapter runs; bindTabViews and onPositionChanged do nothing while it is null.
     */
    private TabAdapter<?, ?> adapter;

    public XMTabLayout(Context context) {
        super(context);
        setupTabLayout();
    }

    public XMTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTabLayout();
    }

    public XMTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTabLayout();
    }

    public TabAdapter<?, ?> getAdapter() {
        return adapter;
    }

    // 设置TabItem
    public void setAdapter(TabAdapter<?, ?> adapter) {
        // The old adapter's listeners are removed first, so its hooks stop getting this layout's
        // events and its notifications stop reaching this layout.
        if (null != this.adapter) {
            this.adapter.setOnPositionListener(null);
            this.adapter.detach(this);
        }
        this.adapter = adapter;
        adapter.attach(this);
        adapter.setOnPositionListener(this);
        //当前的位置
        int position = getSelectedTabPosition();
        // 先移除所有的Tab
        removeAllTabs();
        // 遍历添加Item
        for (int i = 0; i < adapter.getCount(); i++) {
            // getName is called on each item, so no item may be null; the name becomes the tab
            // text that selectTabByTitle later compares against.
            NamedTab namedTab = adapter.getItem(i);
            Tab tab = newTab().setText(namedTab.getName());
            addTab(tab);
        }
        // 绑定View
        bindTabViews();
        // 选中之前位置
        if (position >= 0 && position < getTabCount()) {
            // The index saved before removal is reselected only if the new tab count still covers
            // it; for example, a saved index 3 is dropped when only two tabs remain.
            Tab tab = getTabAt(position);
            if (null != tab) {
                tab.select();
            }
        }
    }

    // 设置选中
    public void selectTab(int postion) {
        // Indexes outside the tab range are ignored without notice.
        if (postion >= 0 && postion < getTabCount()) {
            Tab tab = getTabAt(postion);
            if (null != tab) {
                tab.select();
            }
        }
    }

    private void setupTabLayout() {
        // A null ripple colour turns off the press ripple on the tabs.
        setTabRippleColor(null);
    }

    private void bindTabViews() {
        if (null == adapter) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (null == tab) {
                continue;
            }
            // 绑定View
            TabAdapter.ViewHolder viewHolder = adapter.onCreateViewHolder(getContext(), tab.view);
            // The tag under this id is how TabAdapter's selection listener and onPositionChanged
            // find the holder again.
            viewHolder.view.setTag(R.id.xm_tab_layout_item_view_holder, viewHolder);

            // Each tab is bound and then styled as unselected; the selected style comes only from
            // a later selection event or a selectHolder call.
            adapter.bindHolder(viewHolder, i);
            // 取消
            adapter.unselectHolder(viewHolder, i);

            tab.setCustomView(viewHolder.view);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if (null == adapter) {
            return;
        }
        // Read before any rebuild so the same index can be selected again afterwards.
        int selectedPosition = getSelectedTabPosition();
        // onPositionChanged触发：返回指定位置Tab
        // 如果position越界，则重新绑定
        if (position < 0 || position >= getTabCount()) {
            // Example: clearSelection sends -1, which lands here and repeats setAdapter's rebuild
            // using this adapter's current items.
            removeAllTabs();
            // 遍历添加Item
            for (int i = 0; i < adapter.getCount(); i++) {
                NamedTab namedTab = adapter.getItem(i);
                Tab tab = newTab().setText(namedTab.getName());
                addTab(tab);
            }
            // 绑定View
            bindTabViews();

            // 选中之前位置
            if (selectedPosition >= 0 && selectedPosition < getTabCount()) {
                Tab tab = getTabAt(selectedPosition);
                if (null != tab) {
                    tab.select();
                }
            }
            return;
        }

        // In range, only this tab is rebound and keeps its view: with tab 1 selected,
        // notifyPositionChanged(1) rebinds it and styles it as selected, while
        // notifyPositionChanged(0) rebinds tab 0 as unselected.
        Tab tab = getTabAt(position);
        // 本地绑定数据更新
        if (null != tab && tab.getCustomView() != null && tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder) instanceof TabAdapter.ViewHolder) {
            TabAdapter.ViewHolder holder = (TabAdapter.ViewHolder) tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder);
            adapter.bindHolder(holder, position);
            if (position == selectedPosition) {
                adapter.selectHolder(holder, position);
            } else {
                adapter.unselectHolder(holder, position);
            }
        }
    }

    /**
     * 选中外部的title
     */
    public void selectTabByTitle(String name) {
        // A null or empty name is ignored.
        if (TextUtils.isEmpty(name)) return;
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            if (null == tab) {
                continue;
            }
            // The first tab whose text equals the name is selected and the search stops there; if
            // no tab matches, nothing changes.
            if (name.equals(tab.getText())) {
                tab.select();
                break;
            }
        }
    }
}
