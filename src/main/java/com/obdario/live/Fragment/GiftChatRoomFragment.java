package com.obdario.live.Fragment;

// SKELETON
public class GiftChatRoomFragment extends androidx.fragment.app.Fragment {
    public interface ChatRoomListener {}
}
