/*
 * Installs the centring scroll behaviour on a ListView through a single attach call.
 */
package com.obdario.chat.layout;

import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.obdario.chat.adapter.ChatMessageAdapter2;

public class ListCenterScroller {
    private ChatMessageAdapter2 adapter;

    public void attach(ListView view, OnScrollListener listener, ChatMessageAdapter2 adapter) {
        this.adapter = adapter;
        // Replaces any scroll listener already on the view. The given listener still receives
        // every callback through the wrapper.
        view.setOnScrollListener(new CenterScrollListener(this, adapter, view, listener));
    }

}
