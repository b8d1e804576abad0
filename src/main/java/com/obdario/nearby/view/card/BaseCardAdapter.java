/*
 * Defines what a card view needs from its data: an item count, items by position and a way to bind
 * a view to a position. It also keeps one shared DataSetObservable, so registered DataSetObserver
 * instances each receive the change signal sent by notifyDataSetChanged.
 */
package com.obdario.nearby.view.card;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;

public abstract class BaseCardAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * 获取列表数据个数
     */
    public abstract int getCount();

    public abstract int getSize();

    public abstract Object getItem(int position);
   
    /**
     * 绘制布局和数据.
     *
     * @param convertView view
     * @param position    下标
     */
    public abstract void bindView(View convertView, int position);

    /**
     * The default returns null, so subclasses that supply no item rectangle need not override it.
     */
    public Rect getItemRect(View convertView) {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

}
