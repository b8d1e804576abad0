package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.im.avchat.RensaVioIMManager;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A chat room (extras "room_id", "chatroom_name", "role", "key", ...): entering joins the room on
 * the IM service, the room's messages are listed (stored ones first) and text typed is sent to
 * the room; leaving the screen leaves the room.
 */
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity {
    /** The open room screen (instance) and the one in front (currentActivity); null when none. */
    public static ChatRoomChatActivity instance;
    public static ChatRoomChatActivity currentActivity;

    /** The gift shown pinned at the top of a room. */
    public static class Gift_send_top implements Serializable {
        public String userid;
        public String nickname;
        public String gift_id;
        public String gift_name;
        public String gift_image;
        public String num;
    }

    /** What the room told the user on entering: the user's role in it. */
    public static class RoomInfo implements Serializable {
        public Init init = new Init();

        public static class Init implements Serializable {
            public String role = "0";
        }
    }

    /** 0 family room, 1 chat room, 2 own room. */
    public int roomType = 1;
    public String roomId = "";
    public final RoomInfo roomInfo = new RoomInfo();
    public RoomMessageAdapter chatAdapter;
    private final LinkedList<ChatMessage> messages = new LinkedList<>();
    private ListView listView;
    private EditText input;

    /** The room's messages, newest last. */
    public class RoomMessageAdapter extends BaseAdapter {
        public void updateMessageState(String msgId, int state) {
            for (ChatMessage m : messages) {
                if (TextUtils.equals(m.getMsgID(), msgId)) {
                    m.setState(state);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            ChatMessage m = getItem(position);
            tv.setText((m.getShowName() == null ? "" : m.getShowName() + ": ")
                    + (m.getCommType() == 1 ? "[图片]" : m.getBody() == null ? "" : m.getBody()) + (m.getState() == 4 ? " !" : ""));
            return tv;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        roomId = getIntent().getStringExtra("room_id") == null ? "" : getIntent().getStringExtra("room_id");
        String role = getIntent().getStringExtra("role");
        if (!TextUtils.isEmpty(role)) {
            roomInfo.init.role = role;
        }
        String key = getIntent().getStringExtra("key");
        roomType = "family".equals(key) ? 0 : "myroom".equals(key) ? 2 : 1;
        ChatRoomEntity room = new ChatRoomEntity();
        room.setRoom_id(roomId);
        room.setName(getIntent().getStringExtra("chatroom_name"));
        room.setType(roomType == 0 ? "myfamily" : "hall");
        ChatRoomManager.getInstance().enter(room);
        RensaVioIMManager.getInstance().joinRoom(roomId);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(room.getName() == null ? roomId : room.getName());
        listView = new ListView(this);
        chatAdapter = new RoomMessageAdapter();
        listView.setAdapter(chatAdapter);
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (sendText(input.getText().toString())) {
                input.setText("");
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(title);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        refreshMessageList();
    }

    /** Sends {@code text} to the room; an empty text is not sent. */
    public boolean sendText(String text) {
        if (text == null || text.trim().isEmpty() || roomId.isEmpty()) {
            return false;
        }
        String me = userId;
        String name = ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getNickname();
        ChatMessage message = ChatMessageFactory.createChatMessage(me, roomId, name, me + System.currentTimeMillis(),
                text, 0, "", 0, 1, "send");
        message.setRoomID(roomId);
        getMessageDao().insertMessage(message);
        boolean sent = ChatMessageFactory.sendRoomMessage("Text",
                ChatMessageFactory.buildMessage(message, "Text", roomInfo.init.role, (Object) null), roomId);
        message.setState(sent ? 2 : 4);
        getMessageDao().updateState(message.getMsgID(), message.getState());
        messages.addLast(message);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        return true;
    }

    /** A request of this screen failed: its message is shown. */
    public void handleErrorAction(com.rensavio.android.sdk.net.ErrorItem error) {
        if (error != null) {
            showToast2(error.getMessage());
        }
    }

    /** Shows the room's stored messages again. */
    public void refreshMessageList() {
        List<ChatMessage> stored = getMessageDao().queryMessages(userId, roomId, 100);
        messages.clear();
        for (ChatMessage m : stored) {
            if (roomId.equals(m.getRoomID())) {
                messages.add(m);
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        if (message != null && roomId.equals(message.getRoomID())) {
            messages.addLast(message);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        RensaVioIMManager.getInstance().leaveRoom(roomId);
        ChatRoomManager.getInstance().exit();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
