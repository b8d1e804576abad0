package com.obdario.chatroom.entity.binder;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.drakeet.multitype.ItemViewBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;

/**
 * A chat room row of the room list (name and member count); a tap enters the room. After a room
 * changed (update mode 1), that room's row is shown in bold until the list is redrawn in mode 0.
 */
public class RoomListBinder extends ItemViewBinder<ChatRoomEntity, SimpleTextHolder> {
    private int updateMode;
    private String updatedRoomId = "";

    public void setUpdateMode(int mode) {
        updateMode = mode;
    }

    public void setUpdatedRoomId(String roomId) {
        updatedRoomId = roomId == null ? "" : roomId;
    }

    @NonNull
    @Override
    protected SimpleTextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleTextHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleTextHolder holder, @NonNull ChatRoomEntity room) {
        String count = room.getUsers() == null ? "" : "  (" + room.getUsers().getCount() + ")";
        holder.text.setText((room.getName() == null ? "" : room.getName()) + count);
        holder.text.setTypeface(null, updateMode == 1 && updatedRoomId.equals(room.getRoom_id()) ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ChatRoomChatActivity.class);
            intent.putExtra("room_id", room.getRoom_id());
            intent.putExtra("chatroom_name", room.getName());
            intent.putExtra("role", room.getRole());
            intent.putExtra("key", room.getGroup_key());
            v.getContext().startActivity(intent);
        });
    }
}
