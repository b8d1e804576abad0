/*
 * Base for album grids whose items can be dragged to new places. Subclasses supply getView, and
 * this class holds the shared list, an int flag on each item, and swapItems. swapItems exchanges
 * two entries unless the adapter is locked or either entry is an add entry. After a swap the
 * listener gets event 1 with the smaller of the two positions.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdario.control.listener.AnimationEventListener;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

public abstract class DragAlbumBaseAdapter extends BaseAdapter
{

    protected ArrayList<DragUserAlbumInfo> items;
    public AnimationEventListener listener;

    protected Context context;

    /**
     * When true, swapItems leaves the list unchanged.
     */
    boolean locked = false;

    public DragAlbumBaseAdapter(Context context, ArrayList<DragUserAlbumInfo> items,
                                boolean locked)
    {
        this.context = context;
        this.items = items;
        this.locked = locked;
    }

    public ArrayList<DragUserAlbumInfo> getItems()
    {
        return items;
    }

    /**
     * Sets every item's flag back to 0 and redraws; the list must not be null.
     */
    public final void clearFlags()
    {
        for (DragUserAlbumInfo item : items)
        {
            item.flag = 0;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if (items != null)
            return items.size();
        return 0;
    }

    /**
     * Appends without a refresh, so the caller must call notifyDataSetChanged to show it.
     */
    public void addItem(DragUserAlbumInfo item)
    {
        this.items.add(item);
    }

    @Override
    public DragUserAlbumInfo getItem(int position)
    {
        if (items != null && position >= 0 && position < items.size())
            return items.get(position);

        return null;
    }

    public void notifyListener(int position)
    {
        if (listener != null)
        {
            // Event code 1 is the only code this class sends.
            listener.onEvent(1, position);
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public final void swapItems(int movePosition, int targetPosition)
    {
        DragUserAlbumInfo movedItem = getItem(movePosition);
        DragUserAlbumInfo targetItem = getItem(targetPosition);
        // Add entries never move, whether they are the dragged entry or the target.
        if ((movedItem != null && movedItem.m_IsAdd) || (targetItem != null && targetItem.m_IsAdd))
         {
            return;
        }
        if (!locked)
        {
            // Both positions must be valid indexes. Trace with [A,B,C], move 0 and target 2: it
            // becomes [B,C], then [C,B,C], then [C,B], then [C,B,A].
            items.remove(movePosition);
            items.add(movePosition, targetItem);
            items.remove(targetPosition);
            items.add(targetPosition, movedItem);
            // Reports the smaller index, so in the trace above the listener gets 0.
            if (movePosition > targetPosition)
            {
                notifyListener(targetPosition);
            } else
                notifyListener(movePosition);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The position must hold an item, because no null check is made before the flag is written.
     */
    public final void setItemFlag(int position, int flag)
    {
        DragUserAlbumInfo item = getItem(position);
        item.flag = flag;
        this.notifyDataSetChanged();
    }
}
