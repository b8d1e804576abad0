package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.interfaces.FastCallBack;

import java.util.List;

/**
 * The chat rooms of the find page: name and member count; the room the user is in is shown bold.
 * setUpdateFlag(1) marks that the rooms changed since the list was drawn.
 */
public class ChatRoomAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatRoomEntity> rooms;
    private final FastCallBack listener;
    private String roomId = "";
    private int updateFlag;

    public ChatRoomAdapter(Context context, List<ChatRoomEntity> rooms, FastCallBack listener) {
        this.context = context;
        this.rooms = rooms;
        this.listener = listener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public ChatRoomEntity getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatRoomEntity room = getItem(position);
        String count = room.getUsers() == null ? "" : "  " + room.getUsers().getCount() + "/" + room.getUsers().getMax();
        tv.setText((room.getName() == null ? "" : room.getName()) + count);
        tv.setTypeface(null, roomId.equals(room.getRoom_id()) ? Typeface.BOLD : Typeface.NORMAL);
        return tv;
    }
}
