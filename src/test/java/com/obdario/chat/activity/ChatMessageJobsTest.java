package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.find;
import static com.obdario.chat.activity.ChatJobsTest.first;
import static com.obdario.chat.activity.ChatJobsTest.idle;
import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.model.net.NetApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8, one message of a chat: a picture sent from the gallery, retracting a message. */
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

    @Test
    public void pictureFromTheGalleryReachesTheOtherUserWhoViewsItFullScreen() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = chatWith(b);
        find(chat.findViewById(android.R.id.content), "图片").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        assertEquals(1, chat.chatAdapter.getCount());
        ChatMessage sent = chat.chatAdapter.getItem(0);
        assertEquals(1, sent.getCommType());
        until(() -> !photo.getPath().equals(ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody()));
        String mid = ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody();
        assertFalse(mid.isEmpty());
        chat.finish();

        actAs(b, bToken);
        until(() -> ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID()) != null);
        ChatMessage got = ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID());
        assertEquals(1, got.getCommType());
        assertEquals(mid, got.getBody());
        NewChatActivity bChat = chatWith(a);
        ListView bList = first(bChat.findViewById(android.R.id.content), ListView.class);
        TextView row = (TextView) bList.getAdapter().getView(0, null, bList);
        assertEquals("[图片]", row.getText().toString().replaceFirst("^.*: ", ""));

        // B taps it: the picture full screen, loaded from the server's copy of A's file
        row.performClick();
        Intent open = shadowOf(bChat).peekNextStartedActivity();
        assertEquals(sent.getMsgID(), open.getStringExtra("msgID"));
        next(bChat, ChatImagePagerActivity.class);
        try (InputStream in = new URL(NetApi.getImageUrl(got.getBody(), null)).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
