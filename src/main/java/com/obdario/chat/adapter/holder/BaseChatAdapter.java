/*
 * Base class for per-message-type delegates. Each subclass creates its holder for one side and
 * binds a ChatMessage into it, and all of them report user actions through the shared
 * AdapterCallback.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseChatAdapter<VH extends ChatViewHolder> implements View.OnLongClickListener {

    protected AdapterCallback listener;

    public BaseChatAdapter(AdapterCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press sends event 8 with the position only when the view's untyped tag is an
        // Integer. It returns false in every case, so the long press is never reported as
        // consumed.
        if (listener == null) return false;
        if (v.getTag() instanceof Integer) {
            Map<String, Object> map = new HashMap<>();
            map.put("position", (Integer) v.getTag());
            listener.onEvent(8, map);
        }
        return false;
    }

    public abstract VH createViewHolder(View view, boolean selfSide);

    public abstract void bindViewHolder(VH holder, ChatMessage item, int position);
}
