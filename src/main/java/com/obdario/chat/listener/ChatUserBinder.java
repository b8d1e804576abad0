package com.obdario.chat.listener;

import android.widget.ImageView;

/** Shows chat partners in a game message: their avatars, and their state again after a round. */
public interface ChatUserBinder {
    void bindUser(ImageView avatar, String userId);

    void refresh();
}
