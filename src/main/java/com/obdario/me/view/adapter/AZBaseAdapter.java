/*
 * Serves as the base RecyclerView adapter over a list of UserBaseInfo, with lookups that let a
 * letter index jump to list positions. getLetterAt, indexOfLetter and findNextLetterIndex all scan
 * the same items list that setItems replaces. None of them reorder the list.
 */
package com.obdario.me.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // 数据列表
    protected List<UserBaseInfo> items;

    public AZBaseAdapter(List<UserBaseInfo> items) {
        this.items = items;
    }

    /**
     * 获取索引对应的首字母
     *
     * @param index 对应索引
     * @return 首字母
     */
    public String getLetterAt(int index) {
        // A null or empty list gives null; an index outside the list is passed to List.get
        // unchecked.
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(index).getFirstLetter();
    }

    // 获取列表项数
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // 设置新数据列表并刷新显示
    public void setItems(List<UserBaseInfo> items) {
        // Keeps the caller's list object instead of a copy, so removing from it later (as a
        // subclass does) also changes the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    // 获取指定首字母所在索引
    public int indexOfLetter(String letter) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            // Linear scan that returns the first match; for letters A, A, B and letter "B" the
            // result is 2, and for "C" it is -1.
            if (items.get(i).getFirstLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    // 从index开始，寻找下一个首字母所在索引
    public int findNextLetterIndex(int index) {
        // Returns -1 when index is the last position or beyond, so the loop always starts inside
        // the list.
        if (items == null || items.isEmpty() || items.size() <= index + 1) {
            return -1;
        }
        // Returns the first later position whose letter differs from the one at index; for letters
        // A, A, B, C and index 0 it skips 1 and returns 2.
        for (int i = index + 1; i < items.size(); i++) {
            if (!items.get(index).getFirstLetter().equals(items.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    public List<UserBaseInfo> getItems() {
        return items;
    }

}
