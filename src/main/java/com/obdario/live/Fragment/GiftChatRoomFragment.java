package com.obdario.live.Fragment;

import androidx.fragment.app.Fragment;

/** The chat room's gift panel host; the gift panel tells it through ChatRoomListener when it closes. */
public class GiftChatRoomFragment extends Fragment {

    /** Told when the gift panel is torn down, to free what the room lent it. */
    public interface ChatRoomListener {
        void release();
    }
}
