package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.find;
import static com.obdario.chat.activity.ChatJobsTest.first;
import static com.obdario.chat.activity.ChatJobsTest.idle;
import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8, one message of a chat: retracting it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        signedOut();
    }

    private static NewChatActivity chatWith(String userId) {
        return Robolectric.buildActivity(NewChatActivity.class, new Intent().putExtra("userid", userId)).setup().get();
    }

    @Test
    public void retractedMessageShowsAsRetractedOnBothSides() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = chatWith(b);
        chat.getInputEditText().setText("oops");
        find(chat.findViewById(android.R.id.content), "发送").performClick();
        idle();
        ListView list = first(chat.findViewById(android.R.id.content), ListView.class);
        list.getAdapter().getView(0, null, list).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 撤回
        idle();
        assertEquals("消息已撤回", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        chat.finish();

        actAs(b, bToken);
        until(() -> {
            ChatMessage got = ChatMessageDao.getInstance(b).getMessageById(chat.chatAdapter.getItem(0).getMsgID());
            return got != null && got.getUserExt() != null && got.getUserExt().retract == 2;
        });
        assertEquals("消息已撤回", RecentMessageDao.getInstance(b).getByUserId(a).getMessage());
        assertEquals(1, RecentMessageDao.getInstance(b).getByUserId(a).getNewNum());
        NewChatActivity bChat = chatWith(a);
        assertEquals(1, bChat.chatAdapter.getCount());
        ListView bList = first(bChat.findViewById(android.R.id.content), ListView.class);
        assertEquals("消息已撤回", ((TextView) bList.getAdapter().getView(0, null, bList)).getText().toString()
                .replaceFirst("^.*: ", ""));
    }
}
