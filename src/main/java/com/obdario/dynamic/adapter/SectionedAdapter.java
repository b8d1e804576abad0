/*
 * Flattens a two-level list of sections and their items into the single position range a ListView
 * expects, putting one header row in front of each section. Subclasses supply the section and item
 * counts plus the header and child views. The adapter maps every flat position back to a section
 * index and an index within that section, then forwards getView, getItem and getItemId with those
 * indices. Counts and lookups are memoized in sparse arrays and fields, which stay valid only
 * until notifyDataSetChanged or notifyDataSetInvalidated clears them, so one of those must be
 * called after any data change.
 */
package com.obdario.dynamic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 每一个分区以Header开始.
 */
public abstract class SectionedAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    // 位置 -> 分区索引
    private SparseArray<Integer> sectionCache = new SparseArray<>();
    // 位置 -> 分区内的item索引
    private SparseArray<Integer> positionCache = new SparseArray<>();
    // 分区 -> 分区内的item个数
    private SparseArray<Integer> sectionItemCountCache = new SparseArray<>();
    /**
     * Both count fields use -1 to mean not yet computed; any value of zero or more is served from
     * cache, so an adapter with zero sections caches 0 and does not ask the subclass again.
     */
    private int cachedItemCount = -1;
    private int cachedSectionCount = -1;

    /*
     * 得到分区个数
     */
    private int getSectionCount() {
        // 如果缓存了，则读缓存
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = computeSectionCount();
        return cachedSectionCount;
    }

    /**
     * Called at most once between invalidations, through getSectionCount.
     */
    public abstract int computeSectionCount();

    /*
     * 得到每个实际分区的item个数(不包含Header)
     * @param section
     * @return
     */
    private int getSectionItemCount(int section) {
        // 如果缓存了，则读缓存
        Integer count = sectionItemCountCache.get(section);
        if (count != null) {
            return count;
        }
        int result = computeSectionItemCount(section);
        sectionItemCountCache.put(section, result);
        return result;
    }

    /**
     * The result must exclude the header row; it is cached per section until the next notify call.
     */
    public abstract int computeSectionItemCount(int section);

    // 是否是Header的位置. 每个分区的开始一条是Header
    @Override
    public final boolean isHeaderPosition(int position) {
        // p walks the first position of each section. With item counts [2,3], headers sit at 0 and
        // 3; position 4 moves p from 0 to 3 to 7, leaves the loop and returns false, and position
        // 1 returns false once p is 3.
        int p = 0;
        for (int section = 0; section < getSectionCount(); ++section) {
            if (position == p) {
                return true;
            } else if (position < p) {
                return false;
            } else {
                p += getSectionItemCount(section) + 1;
            }
        }
        return false;
    }

    @Override
    public abstract View getHeaderView(int sectionIndex, View view, ViewGroup parent);

    /**
     * Headers use view type getHeaderTypeOffset() + getSectionViewType(section), which by default
     * is 1 + 0 = 1.
     */
    public int getHeaderTypeCount() {
        return 1;
    }

    private static int sectionViewType;

    public int getHeaderTypeOffset() {
        return 1;
    }

    @Override
    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    @Override
    public final int getSectionIndex(int position) {
        // 如果缓存了，则读缓存
        Integer sectionIndex = sectionCache.get(position);
        if (sectionIndex != null) {
            return sectionIndex;
        }

        int p = 0;
        int section = 0;
        // Each section covers [p, endPos), its header plus its items. With counts [2,3], position
        // 5 lies in [3,7) and yields section 1; positions past the last section return 0 and are
        // not cached.
        for (; section < getSectionCount(); section++) {
            // section's end
            int endPos = p + getSectionItemCount(section) + 1;
            if (position >= p && position < endPos) {
                // is in this section
                sectionCache.put(position, section);
                return section;
            }

            p = endPos;
        }
        return 0;
    }

    public int getItemIndexInSection(int position) {
        // 如果缓存了，则读缓存
        Integer itemIndex = positionCache.get(position);
        if (itemIndex != null) {
            return itemIndex;
        }
        int p = 0;
        int section = 0;
        for (; section < getSectionCount(); ++section) {
            // section's end
            int endPos = p + getSectionItemCount(section) + 1;
            if (position >= p && position < endPos) {
                // is in this section
                int indexInSec = position - p - 1;
                positionCache.put(position, indexInSec);
                return indexInSec;
            }
            p = endPos;
        }
        // Out-of-range positions return 0 without caching.
        return 0;
    }

    @Override
    public final int getCount() {
        if (cachedItemCount >= 0) {
            return cachedItemCount;
        }
        int result = 0;
        // Each section adds its items plus one header row, so counts [2,3] give 7.
        for (int section = 0; section < getSectionCount(); ++section) {
            result += getSectionItemCount(section) + 1;
        }
        cachedItemCount = result;
        return result;
    }

    @Override
    public final Object getItem(int position) {
        return getChild(
                getSectionIndex(position),
                getItemIndexInSection(position));
    }

    public abstract Object getChild(int sectionIndex, int position);

    @Override
    public final long getItemId(int position) {
        return getChildId(getSectionIndex(position),
                getItemIndexInSection(position));
    }

    public abstract long getChildId(int sectionIndex, int position);

    @Override
    public final int getViewTypeCount() {
        // Two view types are reported: children return childViewType, 0 by default, and headers
        // return 1 + sectionViewType, 1 by default. Overrides of getChildViewType,
        // getSectionViewType or getHeaderTypeOffset must keep every result within 0 and 1, as
        // ListView requires types below getViewTypeCount.
        return 2;
    }

    private static int childViewType;

    public int getChildViewType(int sectionIndex, int position) {
        return childViewType;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return getHeaderTypeOffset() + getSectionViewType(getSectionIndex(position));
        }
        return getChildViewType(getSectionIndex(position),
                getItemIndexInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Header rows go to getHeaderView with only the section index; other rows go to
        // getChildView with both indices.
        if (isHeaderPosition(position)) {
            return getHeaderView(getSectionIndex(position), convertView,
                    parent);
        }
        return getChildView(
                getSectionIndex(position),
                getItemIndexInSection(position),
                convertView,
                parent);
    }

    public abstract View getChildView(
            int sectionIndex, int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // Clearing every cache before notifying makes the ListView's follow-up getCount and
        // getView calls recompute from the subclass's current data.
        sectionCache.clear();
        positionCache.clear();
        sectionItemCountCache.clear();
        cachedItemCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Same reset as notifyDataSetChanged, then the invalidation notice.
        sectionCache.clear();
        positionCache.clear();
        sectionItemCountCache.clear();
        cachedItemCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }
}
