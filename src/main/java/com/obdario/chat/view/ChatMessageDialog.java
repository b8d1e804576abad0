package com.obdario.chat.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Forward confirmation: shows the message and whom it goes to (a conversation or a friend);
 * "发送" stores a copy as sent to that user and sends it.
 */
public class ChatMessageDialog extends BaseDialog {
    private final String toUserId;
    private final ChatMessage message;

    public ChatMessageDialog(Activity activity, RecentMessage recent, UserBaseInfo user, ChatMessage message) {
        super(activity);
        this.toUserId = recent != null ? recent.getUserid() : user != null ? user.getUserid() : "";
        this.message = message;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView to = new TextView(activity);
        to.setText("发送给: " + (recent != null && recent.getShowName() != null ? recent.getShowName() : toUserId));
        TextView body = new TextView(activity);
        body.setText(message == null || message.getBody() == null ? "" : message.getBody());
        LinearLayout buttons = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView send = new TextView(activity);
        send.setText("发送");
        send.setOnClickListener(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(to);
        root.addView(body);
        root.addView(buttons);
        rootView = root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (message != null && !toUserId.isEmpty()) {
            String me = UserManager.getInstance().getUserId();
            ChatMessage copy = ChatMessageFactory.createChatMessage(me, toUserId, "", me + System.currentTimeMillis(),
                    message.getBody(), message.getCommType(), "", message.getFileLength(), 1, "send");
            copy.setUserExt(message.getUserExt());
            ChatMessageDao.getInstance(me).insertMessage(copy);
            RecentMessageDao.getInstance(me).saveRecentWithType(RecentMessage.fromChatMessage(copy, false));
            String type = ObdaRioMessageType.getMsgType(copy.getCommType());
            boolean sent = ChatMessageFactory.send(type, ChatMessageFactory.build(copy, type, null), toUserId);
            ChatMessageDao.getInstance(me).updateState(copy.getMsgID(), sent ? 2 : 4);
        }
        dismiss();
    }
}
