/*
 * Adapts a list of items for an AdapterView: each row is inflated from one layout, the child views
 * for the configured ids are looked up once and kept in the row's tag, and every getView call
 * hands each of those views, with the row's item, to the subclass's bindView. addItems,
 * replaceItems and clear change the list without calling notifyDataSetChanged, so callers notify
 * after adding or clearing.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装 ListView 常用 adapter 的抽象类。<br>
 * 每个条目布局中按 id 找到的 View 列表缓存在 tag 中，子类通过实现 {@link #bindView} 为其中每个 View
 * 绑定对应位置的数据。
 */
public abstract class BaseListAdapter<DataType> extends BaseAdapter {

    private List<DataType> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int layoutId;
    private int[] viewIds;
    protected Context context;

    public BaseListAdapter(Context context, int layoutId, int[] viewIds) {
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        // "layout_inflater" is the platform's layout inflater service name.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void addItems(List<DataType> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the rows.
     */
    public List<DataType> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<View> views;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            views = new ArrayList<>();
            for (int i = 0; i < viewIds.length; i++) {
                views.add(convertView.findViewById(viewIds[i]));
            }
            // A recycled row reuses this list; an id with no match stays as a null entry and is
            // skipped in bindItemViews.
            convertView.setTag(views);
        } else {
            views = (List<View>) convertView.getTag();
        }
        bindItemViews(position, views);
        return convertView;
    }

    private void bindItemViews(int position, List<View> views) {
        DataType item = items.get(position);
        if (item == null) return;
        for (int i=0; i<views.size(); ++i) {
            View view = views.get(i);
            // bindView runs once per view with the same item, so an implementation tells the views
            // apart, for example by getId().
            if (view != null) {
                bindView(position, view, item);
            }
        }
    }

    public void clear() {
        items.clear();
    }

    protected abstract void bindView(int position, View view, DataType dataObj);

    public void replaceItems(List<DataType> newItems) {
        // Invalidates before the contents are swapped; no notifyDataSetChanged follows.
        notifyDataSetInvalidated();
        items.clear();
        items.addAll(newItems);
    }

    protected final void setHtmlText(TextView textView, String html) {
        textView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    protected final void setTextOrEmpty(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    protected final void setSpannableOrEmpty(TextView textView, Spannable spannable) {
        textView.setText(TextUtils.isEmpty(spannable) ? "" : spannable);
    }

}
