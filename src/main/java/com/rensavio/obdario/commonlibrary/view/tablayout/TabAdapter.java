/*
 * Connects a list of NamedTab items to custom tab views in an XMTabLayout, in the style of a list
 * adapter. The layout calls attach to register the inner selection listener, gets one holder per
 * tab from onCreateViewHolder, tags the tab view with it, and then calls bindHolder and
 * unselectHolder. When TabLayout fires select, unselect or reselect, the listener reads the holder
 * back from the tag and calls the subclass hooks, keeping the last selected position and item for
 * OnTabChangedListener. notifyPositionChanged sends an index back to the layout, which then
 * rebinds one tab or rebuilds them all.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Title: TabAdapter
 * <p>
 * Description: 以Adapter的方式自定义TabLayout的tab，Tab选中时回调以更新界面
 */

public abstract class TabAdapter<D extends NamedTab, VH extends TabAdapter.ViewHolder> {
    // 当前选中的tab
    private int selectedPosition;
    // 当前选中的tab 的manager
    private D selectedItem;
    // manager的变动监听
    private OnTabChangedListener<D> changeListener;
    // 用于返回更新的坐标的监听
    private OnPositionListener positionListener;
    // 数据集合
    private List<D> items;

    // 注册tab选中监听
    private final TabLayout.OnTabSelectedListener
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        // Order matters: the hook styles the new tab first, then the change listener gets the old
        // and new selection, and only then is the new selection stored.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tabs whose custom view has no holder under this tag are skipped; only
            // XMTabLayout.bindTabViews sets the tag, so a tab selected before its view is bound
            // never reaches the hooks or the stored selection.
            if (null == tab || null == tab.getCustomView() || !(tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder) instanceof ViewHolder)) {
                return;
            }
            // tab选中
            int position = tab.getPosition();
            D tabManager = getItem(position);
            VH vh = (VH) tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder);

            onSelected(vh, position, tabManager);
            // 每次选中都触发
            if (changeListener != null) {
                // The first change reported after attach has -1 and null as the previous tab,
                // because reset sets those values.
                changeListener.onTabChanged(selectedPosition, selectedItem, position, tabManager);
            }
            selectedPosition = position;
            selectedItem = tabManager;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (null == tab || null == tab.getCustomView() || !(tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder) instanceof ViewHolder)) {
                return;
            }
            // tab未选中
            int position = tab.getPosition();
            D tabManager = getItem(position);
            VH vh = (VH) tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder);
            // Only the hook runs here; the stored selection stays until the next onTabSelected
            // replaces it.
            onUnselected(vh, position, tabManager);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (null == tab || null == tab.getCustomView() || !(tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder) instanceof ViewHolder)) {
                return;
            }
            int position = tab.getPosition();
            D tabManager = getItem(position);
            VH vh = (VH) tab.getCustomView().getTag(R.id.xm_tab_layout_item_view_holder);
            // Reselecting does not call the change listener or change the stored selection.
            onReselected(vh, position, tabManager);
        }
    };

    /**
     * 重置操作
     */
    private void reset() {
        // -1 means no selection, so attach and detach keep a previous layout's tab from showing up
        // as the last item.
        selectedPosition = -1;
        selectedItem = null;
    }

    /**
     * 设置数据源
     *
     * @param items
     */
    /** The same as setItems. */
    public void setDataList(List<D> items) {
        setItems(items);
    }

    public void setItems(List<D> items) {
        // Only the list reference is stored and no tab is rebuilt; the tabs change after
        // notifyPositionChanged with an out-of-range index or after XMTabLayout.setAdapter.
        this.items = items;
    }

    /**
     * 给外部的方法获取当前的数据
     *
     * @return
     */
    public List<D> getItems() {
        return items;
    }

    /**
     * 刷新移除tab
     */
    public void clearSelection() {
        // -1 is never a tab index, so XMTabLayout.onPositionChanged treats it as out of range and
        // rebuilds every tab from the current items, then reselects the tab that was selected.
        notifyPositionChanged(-1);
    }

    /**
     * Called from XMTabLayout.setAdapter; reset comes first so the previous values given to the
     * change listener come only from this layout.
     */
    void attach(XMTabLayout tabLayout) {
        reset();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    void detach(XMTabLayout tabLayout) {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        reset();
    }

    void bindHolder(ViewHolder holder, int position) {
        D tabManager = getItem(position);
        onBindViewHolder((VH) holder, position, tabManager);
    }

    /**
     * Title: unselectHolder
     * <p>
     * Description: 未选中样式
     *
     * @param holder
     * @param position
     */
    void unselectHolder(ViewHolder holder, int position) {
        // XMTabLayout uses this to give each newly bound tab the unselected style, and to restyle
        // a rebound tab that is not the current one.
        D tabManager = getItem(position);
        onUnselected((VH) holder, position, tabManager);
    }

    /**
     * Title: selectHolder
     * <p>
     * Description: 选中样式
     *
     * @param holder
     * @param position
     */
    void selectHolder(ViewHolder holder, int position) {
        // Applies the selected style outside TabLayout's events, for a rebound tab that is the
        // current one; the stored selection is left unchanged.
        D tabManager = getItem(position);
        onSelected((VH) holder, position, tabManager);
    }

    void setOnPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
    }
    /**
     * 通过接口通知外部刷新
     * @param index
     */
    public void notifyPositionChanged(int index) {
        //通知外部刷新的业务逻辑
        if (positionListener != null) {
            // Only XMTabLayout.setAdapter sets this listener; before that, and after the adapter
            // is replaced, the call does nothing.
            positionListener.onPositionChanged(index);
        }
    }
    /**
     * 添加Tab之后调用，将Tab与Adapter绑定到一起
     *
     * @param context 上下文
     * @param parent  父布局（Tab的view）
     * @return 一个已经实例化的ViewHolder
     */
    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    /**
     * 根据Position展示
     */
    public abstract void onBindViewHolder(VH holder, int position, D tabManager);

    /**
     * 重新选中时调用，默认按选中处理
     */
    public void onReselected(VH holder, int position, D tabManager) {
        onSelected(holder, position, tabManager);
    }

    /**
     * 当选中时调用
     */
    public abstract void onSelected(VH holder, int position, D tabManager);

    /**
     * 设置Tab数目
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    // 越界时返回null
    public D getItem(int i) {
        // Example: with three items, getItem(3) and getItem(-1) both return null, so the hooks and
        // OnTabChangedListener can receive a null item.
        if (items == null || i < 0 || i >= items.size()) {
            return null;
        }
        return items.get(i);
    }

    /**
     * 取消选中时调用
     */
    public abstract void onUnselected(VH holder, int position, D tabManager);

    /**
     * 改变Tab选项
     */
    public void setOnTabChangedListener(OnTabChangedListener<D> listener) {
        this.changeListener = listener;
    }

    /**
     * 选中tab变化的监听
     */
    public interface OnTabChangedListener<D extends NamedTab> {
        void onTabChanged(int lastItemPos, D lastItem, int currentItemPos, D currentItem);
    }
    //用于依据position刷新
    interface OnPositionListener {
        void onPositionChanged(int index);
    }

    /**
     * 用于缓存的viewHolder
     */
    public static class ViewHolder {
        /**
         * The holder is stored on its own view under the tag id, so the layout and the selection
         * listener can find it from the tab's custom view.
         */
        public View view;

        public ViewHolder(View v) {
            this.view = v;
        }
    }
}
