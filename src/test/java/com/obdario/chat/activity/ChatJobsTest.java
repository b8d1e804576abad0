package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.model.net.NetApi;
import com.obdario.start.Phone;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages and chat from the launcher: the message tab, one-to-one text messages through the server's relay,
 * quick replies, the chat settings. Two users: the other one acts on its own phone (the same app, signed in as it).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** Signs the app in as {@code userId} (session as signedInUser stored it) and registers it on the relay (GiftsJobsTest too). */
    public static void actAs(String userId, String token) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putString("token", token).commit();
        // the app's preference helper keeps the preferences of the first test's application
        SharePreferenceHelp.getInstance(app).setStringValue("userid", userId, "token", token);
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(userId);
        login.setToken(token);
        ApplicationBase.setLoginInfo(login);
        UserManager.getInstance().setUserId(userId);
        UserManager.getInstance().setToken(token);
        AtomicReference<Object> config = new AtomicReference<>();
        new AfterBeanTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                config.set(result == null ? "none" : result);
            }
        }).execute();
        assertTrue(await(config) instanceof AfterBean);
        DorrerelInterface.init(app, userId, token);
        DorrerelInterface.loginSip(userId, token, userId);
        until(DorrerelInterface::checkIsOnLine);
    }

    /** Signs out of the relay and leaves no signed-in user to the next test. */
    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
        ChatHistoryManager.getInstance().release(); // as the app's logout releases it
        signedOut();
    }

    /** A user with a complete profile who signed in on a phone (LoginJobsTest.loggedInUser): its id and token. */
    public static String[] user() {
        String id = LoginJobsTest.loggedInUser();
        return new String[]{id, token()};
    }

    /** The user's phone opened from the launcher: its main screen. */
    public static MainTabActivity phone(String[] user) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what another phone's screens opened is not this phone's
        }
        actAs(user[0], user[1]);
        return LoginJobsTest.mainTabs();
    }

    /** The main screen's message tab. */
    public static RecentChatActivityNew messageTab(MainTabActivity phone) throws Exception {
        return (RecentChatActivityNew) Phone.tab(phone, "message");
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The dialog in front. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits until the screen shows text (30 s at most), drawing it as time passes (a pager turns its page frame by frame). */
    public static View shows(Activity activity, String text) throws InterruptedException {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen(activity).getWidth(), screen(activity).getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed(() -> {
            screen(activity).draw(frame);
            android.widget.TextView hit = part(screen(activity), text);
            return hit != null && hit.getText().toString().equals(text);
        });
        return Phone.find(screen(activity), text);
    }

    /** Waits until the screen shows a text holding part (30 s at most), once what the screen had posted (a list's rebind) is done. */
    public static android.widget.TextView showsPart(Activity activity, String part) throws InterruptedException {
        AtomicReference<android.widget.TextView> hit = new AtomicReference<>();
        com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed(() -> {
            Phone.idle();
            hit.set(part(screen(activity), part));
            return hit.get() != null;
        });
        return hit.get();
    }

    private static android.widget.TextView part(View v, String part) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(part)) {
            return (android.widget.TextView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.TextView hit = part(((android.view.ViewGroup) v).getChildAt(i), part);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Taps the conversation row that shows text (its last message) in the message tab: the chat it opens. */
    public static NewChatActivity openChat(RecentChatActivityNew tab, String text) throws InterruptedException {
        Phone.tap(shows(tab, text));
        return next(tab, NewChatActivity.class);
    }

    /** Types text in the chat's input box and taps 发送. */
    public static void type(NewChatActivity chat, String text) {
        chat.getInputEditText().setText(text);
        Phone.tap(screen(chat), "发送");
    }

    /** A long press on a view that is shown (on the row holding it), as a finger gives it. */
    public static void longPress(View v) {
        Phone.assertShown(v);
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performLongClick();
        Phone.idle();
    }

    /** On the other user's phone: opens the chat with {@code to}, sends {@code text} and closes the chat. */
    public static void say(String to, String text) {
        ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", to)).setup();
        type(chat.get(), text);
        chat.pause().stop().destroy();
    }

    public static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
    }

    /** Lets a second pass since the app's last accepted tap (it ignores double taps; its clock outlives a test). */
    public static void afterLastTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                Math.max(1, ClickUtils.getLastClickTime() + 1000 - SystemClock.elapsedRealtime())));
    }

    /** B writes to A; A opens the app, taps B's row in the message tab and answers in the chat: B gets the answer. */
    @Test
    public void messageTabOpensTheChatAndTheAnswerReachesTheSender() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "hello");

        RecentChatActivityNew tab = messageTab(phone(a));
        NewChatActivity chat = openChat(tab, "hello  (1)");
        assertEquals(b[0], chat.getToUserId());
        shows(chat, ": hello");
        chat.getInputEditText().setText("   ");
        Phone.tap(screen(chat), "发送");
        type(chat, "hi");
        assertEquals("", chat.getInputEditText().getText().toString());
        assertEquals(2, chat.chatAdapter.getCount());
        shows(tab, "hi"); // the list follows the chat (event 1001), read
        chat.finish();

        actAs(b[0], b[1]);
        until(() -> ChatMessageDao.getInstance(b[0]).queryMessages(a[0], "", 0, 20).size() == 2);
        assertEquals("hi", ChatMessageDao.getInstance(b[0]).queryMessages(a[0], "", 0, 20).get(1).getBody());
    }

    /** B wrote to A, who read it on another phone (that phone's relay took it): this phone's message tab lists it from the server's history. */
    @Test
    public void messageTabListsTheConversationsOfTheServersHistory() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "read elsewhere");
        DorrerelInterface.loginOut(false);
        assertEquals(1, CallJobsTest.remote(a[0], a[1], "/poll.php").getAsJsonArray("list").size()); // A's other phone

        RecentChatActivityNew tab = messageTab(phone(a));
        NewChatActivity chat = openChat(tab, "read elsewhere  (1)");
        assertEquals(b[0], chat.getToUserId());
    }

    /** A long press on a conversation: 删除该聊天 removes it with its messages, and the server's history forgets it. */
    @Test
    public void deletedConversationLeavesTheListAndTheHistory() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "bye");
        RecentChatActivityNew tab = messageTab(phone(a));
        longPress(shows(tab, "bye  (1)"));
        afterLastTap();
        Phone.tap(dialog(), "删除该聊天");
        Phone.tap(dialog(), "确认");
        until(() -> RecentMessageDao.getInstance(a[0]).getRecentMessages().isEmpty());
        assertTrue(ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20).isEmpty());
        until(() -> history().isEmpty());
    }

    /** The caller's conversations as the server's history lists them (the message tab loads it at start). */
    static JsonArray history() {
        String data = JsonParser.parseString(NetApi.getMsgHistory(20, 0, "").content).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(data))).getAsJsonObject()
                .getAsJsonArray("list");
    }

    @Test
    public void quickReplyIsSavedListedAndSent() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "ping");
        NewChatActivity chat = openChat(messageTab(phone(a)), "ping  (1)");
        Phone.tap(screen(chat), "常用语");
        ActivityController<QuickMessageListActivity> listScreen = Robolectric.buildActivity(QuickMessageListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        QuickMessageListActivity quick = listScreen.get();
        Phone.tap(quick.findViewById(R.id.rightButton));
        SetNewQuickMessageActivity edit = next(quick, SetNewQuickMessageActivity.class);
        first(screen(edit), EditText.class).setText("晚上好");
        Phone.tap(screen(edit), "保存");
        until(edit::isFinishing);

        listScreen.pause().resume();
        ListView list = quick.findViewById(R.id.messagelist);
        until(() -> list.getAdapter().getCount() == 1);
        com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed(() -> list.getChildCount() == 1);
        Phone.tap(list.getChildAt(0));
        assertTrue(quick.isFinishing());
        assertEquals("晚上好", chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1).getBody());
        assertEquals(2, chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1).getState());
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T hit = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A's phone: B's message in the message tab, its chat, the title's 设置: the chat settings. */
    private static ChatSettingActivity settingsOfAChatWith(String[] a, String[] b) throws Exception {
        actAs(b[0], b[1]);
        say(a[0], "one");
        NewChatActivity chat = openChat(messageTab(phone(a)), "one  (1)");
        Phone.tap(screen(chat), "设置");
        return next(chat, ChatSettingActivity.class);
    }

    @Test
    public void chatSettingsFollowAndSetRemark() throws Exception {
        String[] b = user();
        String[] a = user();
        ChatSettingActivity settings = settingsOfAChatWith(a, b);
        Phone.tap(shows(settings, "关注"));
        until(() -> NetApi.call("user", "/getfollowlist.php").content.contains(b[0]));
        shows(settings, "取消关注"); // the button follows the answer
        settings.finish();
        NewChatActivity chat = NewChatActivity.getInstance();
        afterLastTap();
        Phone.tap(screen(chat), "设置");
        settings = next(chat, ChatSettingActivity.class);
        shows(settings, "取消关注"); // and so does the chat's, opened again
        afterLastTap();
        Phone.tap(shows(settings, "设置备注名"));
        SetCommonValueActivity edit = next(settings, SetCommonValueActivity.class);
        ((EditText) edit.findViewById(R.id.et_input)).setText("小B");
        Phone.tap(screen(edit), "保存");
        until(edit::isFinishing);

        JsonObject row = JsonParser.parseString(NetApi.call("user", "/getfollowlist.php").content).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(b[0], row.get("userid").getAsString());
        assertEquals("小B", row.get("remark").getAsString());
    }

    @Test
    public void chatSettingsClearTheHistory() throws Exception {
        String[] b = user();
        String[] a = user();
        ChatSettingActivity settings = settingsOfAChatWith(a, b);
        NewChatActivity chat = NewChatActivity.getInstance();
        assertEquals(1, chat.chatAdapter.getCount());
        Phone.tap(shows(settings, "清空聊天记录"));
        Phone.tap(dialog(), "确定");
        until(() -> chat.getChatDao().queryMessages(b[0], "", 0, 20).isEmpty());
        assertEquals(0, chat.chatAdapter.getCount());
        until(() -> history().isEmpty());
    }

    private static JsonArray blacklist() {
        return JsonParser.parseString(NetApi.call("user", "/getblacklist.php").content).getAsJsonObject()
                .getAsJsonArray("data");
    }

    @Test
    public void chatSettingsBlock() throws Exception {
        String[] b = user();
        String[] a = user();
        ChatSettingActivity settings = settingsOfAChatWith(a, b);
        View blockRow = (View) shows(settings, "拉黑").getParent();
        Phone.tap(blockRow.findViewById(R.id.checkBox));
        Phone.tap(dialog(), "确认");
        until(() -> blacklist().size() > 0);
        assertEquals(b[0], blacklist().get(0).getAsJsonObject().get("userid").getAsString());
    }

    @Test
    public void longPressDeletesOneMessage() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "first");
        NewChatActivity chat = openChat(messageTab(phone(a)), "first  (1)");
        type(chat, "second");
        longPress(shows(chat, ": first"));
        Phone.tap(dialog(), "删除");
        Phone.tap(dialog(), "确认");
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("second", chat.chatAdapter.getItem(0).getBody());
        List<ChatMessage> stored = chat.getChatDao().queryMessages(b[0], "", 0, 20);
        assertEquals(1, stored.size());
        assertEquals("second", stored.get(0).getBody());
    }

    @Test
    public void pinnedConversationGoesFirst() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        RecentChatActivityNew tab = fromBAndC(a, b, c);
        ListView list = first(screen(tab), ListView.class);
        shows(tab, "from b  (1)");
        shows(tab, "from c  (1)");
        String second = ((com.obdario.chat.entity.RecentMessage) list.getAdapter().getItem(2)).getUserid(); // below the header and the first
        longPress(shows(tab, second));
        afterLastTap();
        Phone.tap(dialog(), "置顶");
        until(() -> second.equals(((com.obdario.chat.entity.RecentMessage) list.getAdapter().getItem(1)).getUserid()));
        shows(tab, "[置顶] " + second);
    }

    /** A's chat with B, then a chat with C opened over it and closed: what A then sends in B's chat goes to B. */
    @Test
    public void chatReturnedToSendsToItsOwnPartner() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        RecentChatActivityNew tab = fromBAndC(a, b, c);
        Phone.tap(shows(tab, "from b  (1)"));
        ActivityController<NewChatActivity> withB = Robolectric.buildActivity(NewChatActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup();
        withB.pause();
        afterLastTap();
        openChat(tab, "from c  (1)").finish();
        withB.resume();
        type(withB.get(), "back to b");
        List<ChatMessage> toB = ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20);
        assertEquals("back to b", toB.get(toB.size() - 1).getBody());
    }

    /** B, then C, write to A: A's message tab. */
    private static RecentChatActivityNew fromBAndC(String[] a, String[] b, String[] c) throws Exception {
        actAs(b[0], b[1]);
        say(a[0], "from b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        actAs(c[0], c[1]);
        say(a[0], "from c");
        return messageTab(phone(a));
    }
}
