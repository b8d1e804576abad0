package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Puts new items into a MultiTypeAdapter and tells the list only what changed (items compared
 * with equals), so unchanged rows are not redrawn.
 */
public class DiffCallback extends DiffUtil.Callback {
    private final List<?> oldItems;
    private final List<?> newItems;

    DiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        Object a = oldItems.get(oldPos);
        Object b = newItems.get(newPos);
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        return areItemsTheSame(oldPos, newPos);
    }

    /** oldItems: what the adapter shows now; newItems: what it shows afterwards. */
    public static void dispatchUpdates(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        Items before = new Items(oldItems);
        Items after = new Items(newItems);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(before, after));
        adapter.setItems(after);
        result.dispatchUpdatesTo(adapter);
    }

    public static void updateWithDiff(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void applyDiff(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void notifyDiff(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void apply(Items oldItems, Items newItems, MultiTypeAdapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }
}
