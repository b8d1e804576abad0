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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.R;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.model.net.NetApi;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Issue 8, one message of a chat: a picture sent from the gallery and viewed, retracting and forwarding a message,
 * the floating banner of a message that comes while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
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
        until(() -> "消息已撤回".equals(RecentMessageDao.getInstance(b).getByUserId(a).getMessage())); // its row follows the copy
        assertEquals(1, RecentMessageDao.getInstance(b).getByUserId(a).getNewNum());
        NewChatActivity bChat = chatWith(a);
        assertEquals(1, bChat.chatAdapter.getCount());
        ListView bList = first(bChat.findViewById(android.R.id.content), ListView.class);
        assertEquals("消息已撤回", ((TextView) bList.getAdapter().getView(0, null, bList)).getText().toString()
                .replaceFirst("^.*: ", ""));
    }

    @Test
    public void onlyTheSenderRetracts() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        ChatJobsTest.say(b, "mine");
        actAs(b, bToken);
        until(() -> !ChatMessageDao.getInstance(b).queryMessages(a, "", 0, 20).isEmpty());
        NewChatActivity chat = chatWith(a);
        ListView list = first(chat.findViewById(android.R.id.content), ListView.class);
        list.getAdapter().getView(0, null, list).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 撤回
        idle();
        assertEquals("发送时间超过2分钟的消息，不能被撤回", ShadowToast.getTextOfLatestToast());
        ChatMessage kept = ChatMessageDao.getInstance(b).queryMessages(a, "", 0, 20).get(0);
        assertTrue(kept.getUserExt() == null || kept.getUserExt().retract != 2);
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

    static View exactly(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = exactly(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static <T> T findAdapter(View v, Class<T> type) {
        if (v instanceof RecyclerView && type.isInstance(((RecyclerView) v).getAdapter())) {
            return type.cast(((RecyclerView) v).getAdapter());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = findAdapter(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void forwardedMessageGoesToAFriendChosenFromTheFriendList() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String cToken = token();
        String a = signedInUser();
        String aToken = token();
        NetApi.call("user", "/addfollow.php", "arg1", c); // A and C follow each other: friends
        actAs(c, cToken);
        NetApi.call("user", "/addfollow.php", "arg1", a);
        actAs(a, aToken);
        NewChatActivity chat = chatWith(b);
        chat.getInputEditText().setText("see this");
        find(chat.findViewById(android.R.id.content), "发送").performClick();
        idle();
        ListView list = first(chat.findViewById(android.R.id.content), ListView.class);
        list.getAdapter().getView(0, null, list).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 转发
        FriendsActivity friends = next(chat, FriendsActivity.class);
        assertTrue(friends.isForwardMode());
        first(friends.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1); // the friends tab
        until(() -> {
            AZItemAdapter f = findAdapter(friends.getWindow().getDecorView(), AZItemAdapter.class);
            return f != null && f.getItems().size() == 1;
        });
        AZItemAdapter friendList = findAdapter(friends.getWindow().getDecorView(), AZItemAdapter.class);
        assertEquals(c, friendList.getItems().get(0).getUserid());
        AZItemAdapter.ViewHolder row = friendList.onCreateViewHolder(new android.widget.FrameLayout(friends), 0);
        friendList.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.item_layout).performClick();
        idle();
        exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送").performClick();
        List<ChatMessage> toC = ChatMessageDao.getInstance(a).queryMessages(c, "", 0, 20);
        assertEquals(1, toC.size());
        assertEquals("see this", toC.get(0).getBody());

        actAs(c, cToken);
        until(() -> !ChatMessageDao.getInstance(c).queryMessages(a, "", 0, 20).isEmpty());
        assertEquals("see this", ChatMessageDao.getInstance(c).queryMessages(a, "", 0, 20).get(0).getBody());
    }

    @Test
    public void messageWhileTheAppIsInTheBackgroundShowsTheFloatingBanner() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        ChatJobsTest.say(b, "are you there");
        // B's phone: overlays allowed, the message tab shown and then left for the home screen
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(RecentChatActivityNew.class).setup().pause().stop();
        actAs(b, bToken);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        until(() -> windows.getViews().stream().anyMatch(v -> v instanceof FloatingMessageDialogView));
        View banner = windows.getViews().stream().filter(v -> v instanceof FloatingMessageDialogView).findFirst().get();
        assertNotNull(find(banner, "are you there"));
    }

    @Test
    public void videoFromTheGalleryIsUploadedAndReachesTheOtherUser() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = chatWith(b);
        find(chat.findViewById(android.R.id.content), "视频").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        ChatMessage sent = chat.chatAdapter.getItem(0);
        assertEquals(10, sent.getCommType());
        until(() -> !clip.getPath().equals(ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody()));
        String mid = ChatMessageDao.getInstance(a).getMessageById(sent.getMsgID()).getBody();
        chat.finish();

        actAs(b, bToken);
        until(() -> ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID()) != null);
        ChatMessage got = ChatMessageDao.getInstance(b).getMessageById(sent.getMsgID());
        assertEquals(10, got.getCommType());
        assertEquals(mid, got.getBody());
        try (InputStream in = new URL(NetApi.getFileUrl(mid)).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }
    }
}
