package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.dialog;
import static com.obdario.chat.activity.ChatJobsTest.longPress;
import static com.obdario.chat.activity.ChatJobsTest.messageTab;
import static com.obdario.chat.activity.ChatJobsTest.openChat;
import static com.obdario.chat.activity.ChatJobsTest.phone;
import static com.obdario.chat.activity.ChatJobsTest.say;
import static com.obdario.chat.activity.ChatJobsTest.screen;
import static com.obdario.chat.activity.ChatJobsTest.shows;
import static com.obdario.chat.activity.ChatJobsTest.type;
import static com.obdario.chat.activity.ChatJobsTest.user;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.view.FloatingMessageDialogView;
import com.obdario.dynamic.view.DynamicPublishJobsTest;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.ReportPhotosDescAcivity;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * One message of a chat, from the launcher: a picture or a video sent from the gallery and viewed full screen,
 * reporting it there, a voice held to talk, played and turned to text, a received text's menu, retracting and forwarding a message, the floating banner of a message that comes while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
        signedOut();
    }

    /** B wrote "hey" to A; A's phone opens the chat from the message tab. */
    private static NewChatActivity chatAfterHey(String[] a, String[] b) throws Exception {
        actAs(b[0], b[1]);
        say(a[0], "hey");
        return openChat(messageTab(phone(a)), "hey  (1)");
    }

    @Test
    public void retractedMessageShowsAsRetractedOnBothSides() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        type(chat, "oops");
        longPress(Phone.find(screen(chat), "oops"));
        Phone.tap(dialog(), "撤回");
        shows(chat, "消息已撤回");
        String msgId = chat.chatAdapter.getItem(1).getMsgID();
        chat.finish();

        actAs(b[0], b[1]);
        until(() -> {
            ChatMessage got = ChatMessageDao.getInstance(b[0]).getMessageById(msgId);
            return got != null && got.getUserExt() != null && got.getUserExt().retract == 2;
        });
        until(() -> "消息已撤回".equals(RecentMessageDao.getInstance(b[0]).getByUserId(a[0]).getMessage())); // its row follows the copy
    }

    /** A received message's menu offers no 撤回: only its sender retracts it. */
    @Test
    public void onlyTheSenderRetracts() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        longPress(shows(chat, ": hey"));
        Phone.find(dialog(), "删除");
        assertNull(textIn(dialog(), "撤回"));
    }

    private static TextView textIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView hit = textIn(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** A picks a file from the gallery for the chat (the picker's answer, as a user's pick gives it); its message. */
    private static ChatMessage sendFromGallery(NewChatActivity chat, String button, String file, byte[] bytes) throws Exception {
        Phone.tap(screen(chat), button);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), file);
        Files.write(media.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setPath(media.getPath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(picked)));
        ChatMessage sent = chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1);
        String me = chat.getChatDao() == null ? "" : sent.getFromUserid();
        until(() -> !media.getPath().equals(ChatMessageDao.getInstance(me).getMessageById(sent.getMsgID()).getBody()));
        return sent;
    }

    /** B's phone: the chat with A from the message tab, the row showing label tapped: the full-screen viewer it opens. */
    private static ChatPictureVideoScrollActivity viewOnThePhoneOf(String[] b, String[] a, String label) throws Exception {
        NewChatActivity chat = openChat(messageTab(phone(b)), label + "  (1)"); // the conversation's row names the media
        Phone.tap(ChatJobsTest.showsPart(chat, ": " + label));
        return next(chat, ChatPictureVideoScrollActivity.class);
    }

    @Test
    public void pictureFromTheGalleryReachesTheOtherUserWhoViewsItFullScreen() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4};
        ChatMessage sent = sendFromGallery(chat, "图片", "photo.jpg", jpeg);
        assertEquals(1, sent.getCommType());
        chat.finish();

        ChatPictureVideoScrollActivity viewer = viewOnThePhoneOf(b, a, "[图片]");
        assertTrue(!viewer.isFinishing());
        ChatMessage got = ChatMessageDao.getInstance(b[0]).getMessageById(sent.getMsgID());
        try (InputStream in = new URL(NetApi.getImageUrl(got.getBody(), null)).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
        Phone.tap(viewer.findViewById(R.id.imageRightMore)); // its more button: 举报 reports the picture and its sender
        Phone.tap(dialog(), "举报");
        DynamicPublishJobsTest.report(next(viewer, ReportPhotosDescAcivity.class), "不雅");
        JsonObject report = reportBy(b[0]);
        assertEquals(a[0], report.get("userid").getAsString());
        assertEquals("chat_picture", report.get("comefrom").getAsString());
        assertEquals(got.getBody(), report.get("mid").getAsString());
    }

    /** The report the server stored from reporter. */
    private static JsonObject reportBy(String reporter) {
        return Server.ensureStarted().store().table("reports").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .filter(r -> reporter.equals(r.get("reporter").getAsString())).findFirst().get();
    }

    /** A received text's menu (a long press): 复制 puts it on the clipboard, 回复 quotes it, 放大 shows it large, 举报 reports it. */
    @Test
    public void receivedTextIsCopiedQuotedEnlargedAndReported() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        Phone.press(shows(chat, ": hey"));
        Phone.tap(dialog(), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hey", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Phone.press(shows(chat, ": hey"));
        Phone.tap(dialog(), "回复");
        assertEquals("「hey」\n", chat.getInputEditText().getText().toString());
        Phone.press(shows(chat, ": hey"));
        Phone.tap(dialog(), "放大");
        Phone.find(screen(next(chat, TextEnlargeActivity.class)), "hey");
        Phone.press(shows(chat, ": hey"));
        Phone.tap(dialog(), "举报");
        ReportPhotosDescAcivity report = next(chat, ReportPhotosDescAcivity.class);
        Phone.tap(report.findViewById(R.id.view_reason)); // a reason, 提交: a chat message's report toasts the answer, the screen stays
        Phone.tap(dialog(), "确定");
        Phone.tap(screen(report), "提交");
        until(() -> "举报成功，我们会尽快核实处理".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = reportBy(a[0]);
        assertEquals(b[0], stored.get("userid").getAsString());
        assertEquals(chat.chatAdapter.getItem(0).getMsgID(), stored.get("mid").getAsString());
    }

    @Test
    public void videoFromTheGalleryReachesTheOtherUserWhoPlaysIt() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        ChatMessage sent = sendFromGallery(chat, "视频", "clip.mp4", mp4);
        assertEquals(10, sent.getCommType());
        chat.finish();

        ChatPictureVideoScrollActivity viewer = viewOnThePhoneOf(b, a, "[视频]");
        assertTrue(!viewer.isFinishing());
        ChatMessage got = ChatMessageDao.getInstance(b[0]).getMessageById(sent.getMsgID());
        try (InputStream in = new URL(NetApi.getFileUrl(got.getBody())).openStream()) {
            assertArrayEquals(mp4, in.readAllBytes());
        }
    }

    /** A video from the gallery carries no size; B's full-screen viewer still shows its cover. */
    @Test
    public void videoViewedFullScreenShowsItsCover() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream(); // the server's cover of a video is its file: a clip of one frame
        android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, frame);
        sendFromGallery(chat, "视频", "clip.mp4", frame.toByteArray());
        chat.finish();

        ChatPictureVideoScrollActivity viewer = viewOnThePhoneOf(b, a, "[视频]");
        androidx.recyclerview.widget.RecyclerView pages = viewer.findViewById(com.xinmei.android.R.id.recycler_view);
        until(() -> pages.getChildCount() > 0 && ((android.widget.ImageView) pages.getChildAt(0).findViewById(R.id.image_scale)).getDrawable() != null);
    }

    /** B long-presses A's video, seen before, full screen: its menu shows, and the viewer's bar stays (the press is no tap). */
    @Test
    public void videoLongPressedFullScreenShowsItsMenuOnly() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = chatAfterHey(a, b);
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, frame);
        sendFromGallery(chat, "视频", "clip.mp4", frame.toByteArray());
        chat.finish();
        viewOnThePhoneOf(b, a, "[视频]").finish(); // seen once: read

        chat = openChat(messageTab(phone(b)), "[视频]");
        Phone.tap(ChatJobsTest.showsPart(chat, ": [视频]"));
        ChatPictureVideoScrollActivity viewer = next(chat, ChatPictureVideoScrollActivity.class);
        androidx.recyclerview.widget.RecyclerView pages = viewer.findViewById(com.xinmei.android.R.id.recycler_view);
        until(() -> pages.getChildCount() > 0 && ((android.widget.ImageView) pages.getChildAt(0).findViewById(R.id.image_scale)).getDrawable() != null);
        View bar = viewer.findViewById(R.id.title_ll);
        int shown = bar.getVisibility();
        Phone.press(pages.getChildAt(0));
        Phone.find(dialog(), "下载保存");
        assertEquals(shown, bar.getVisibility());
    }

    /** A holds 按住 说话 in the chat with B for three seconds; once its upload is in, B's phone opens the chat at the voice. */
    private static NewChatActivity voiceOnThePhoneOf(String[] b, String[] a) throws Exception {
        NewChatActivity chat = chatAfterHey(a, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // a phone's microphone and storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Phone.hold(Phone.find(screen(chat), "按住 说话"), Duration.ofSeconds(3));
        ChatMessage sent = chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1);
        assertEquals(2, sent.getCommType());
        String path = sent.getLocalFileName(); // the recording, until its upload is in (which may be done already)
        until(() -> !path.equals(ChatMessageDao.getInstance(a[0]).getMessageById(sent.getMsgID()).getBody()));
        chat.finish();
        return openChat(messageTab(phone(b)), "[语音]  (1)");
    }

    @Test
    public void voiceHeldToTalkReachesTheOtherUserWhoPlaysIt() throws Exception {
        String[] b = user();
        String[] a = user();
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> { // the phone's player reads a voice of three seconds
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        NewChatActivity theirs = voiceOnThePhoneOf(b, a);
        Phone.tap(ChatJobsTest.showsPart(theirs, ": [语音] 3″"));
        ChatJobsTest.showsPart(theirs, "[语音] 3″ 播放中");
        ChatMessage got = theirs.chatAdapter.getItem(theirs.chatAdapter.getCount() - 1);
        assertEquals(Collections.singletonList(DataSource.toDataSource(NetApi.getFileUrl(got.getBody()))), played);
        try (InputStream in = new URL(NetApi.getFileUrl(got.getBody())).openStream()) { // what A's microphone gave
            assertEquals("#!AMR\n", new String(in.readAllBytes(), 0, 6, StandardCharsets.US_ASCII));
        }
    }

    /** B's long press on A's voice, 转文字: the text the server made of it shows under it. */
    @Test
    public void voiceTurnedToTextShowsTheText() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity theirs = voiceOnThePhoneOf(b, a);
        Phone.press(ChatJobsTest.showsPart(theirs, ": [语音] 3″"));
        Phone.tap(dialog(), "转文字");
        ChatJobsTest.showsPart(theirs, "3″\n3秒语音，没有听到说话");
    }

    /** A forwards a message: the friend list's row for C sends it to C. */
    @Test
    public void forwardedMessageReachesTheFriendPicked() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        actAs(c[0], c[1]);
        NetApi.call("user", "/addfollow.php", "arg1", a[0]); // A and C follow each other: friends
        actAs(a[0], a[1]);
        NetApi.call("user", "/addfollow.php", "arg1", c[0]);
        NewChatActivity chat = chatAfterHey(a, b);
        type(chat, "see this");
        longPress(Phone.find(screen(chat), "see this"));
        Phone.tap(dialog(), "转发");
        FriendsActivity friends = next(chat, FriendsActivity.class);
        Phone.tap(screen(friends), "我的好友");
        Phone.tap(shows(friends, "u" + c[0]));
        Phone.tap(dialog(), "发送");
        friends.finish();
        chat.finish();

        actAs(c[0], c[1]);
        until(() -> ChatMessageDao.getInstance(c[0]).queryMessages(a[0], "", 0, 20).stream()
                .anyMatch(m -> "see this".equals(m.getBody())));
    }

    /** B's phone is open, then left for the home screen; A's message comes: its banner shows, a tap opens the chat. */
    @Test
    public void messageWhileTheAppIsInTheBackgroundShowsTheFloatingBannerThatOpensTheChat() throws Exception {
        String[] a = user();
        String[] b = user();
        ShadowSettings.setCanDrawOverlays(true);
        phone(b);
        pressHome();
        String packet = ChatMessageFactory.createMessageJson(a[0], b[0], "u" + a[0], a[0] + System.currentTimeMillis(),
                "are you there", 0, "", 0, 2, "send").toString();
        CallJobsTest.remote(a[0], a[1], "/send.php", "kind", "MESSAGE", "to", b[0], "body",
                Base64.getEncoder().encodeToString(packet.getBytes(StandardCharsets.UTF_8))); // A's phone
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        until(() -> windows.getViews().stream().anyMatch(v -> v instanceof FloatingMessageDialogView));
        View banner = windows.getViews().stream().filter(v -> v instanceof FloatingMessageDialogView).findFirst().get();
        Phone.assertShown(Phone.find(banner, "are you there"));
        fingerTap(banner);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(a[0], open.getStringExtra("userid"));
    }

    /** The user leaves for the home screen: every screen of the app that is started stops. */
    private static void pressHome() {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity a : screens.getActivitiesInStage(Stage.RESUMED)) {
            phone.callActivityOnPause(a);
        }
        for (Stage stage : new Stage[]{Stage.PAUSED, Stage.STARTED}) {
            for (Activity a : screens.getActivitiesInStage(stage)) {
                phone.callActivityOnStop(a);
            }
        }
        Phone.idle();
    }

    /** A finger's tap (down, then up at the same point) on a view that takes touches, not clicks. */
    private static void fingerTap(View v) {
        Phone.assertShown(v);
        long now = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Phone.idle();
    }
}
