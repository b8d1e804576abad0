package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.model.net.NetApi;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, messages and chat: one-to-one text messages through the server's relay, the conversation list. */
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
        signedOut();
    }

    /** Opens the chat with {@code to}, sends {@code text} and closes the chat. */
    static void say(String to, String text) {
        ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", to)).setup();
        chat.get().getInputEditText().setText(text);
        find(chat.get().findViewById(android.R.id.content), "发送").performClick();
        chat.pause().stop().destroy();
    }

    public static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = first(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that takes taps (a list row). */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Lets a second pass since the app's last accepted tap (it ignores double taps; its clock outlives a test). */
    static void afterLastTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                Math.max(1, ClickUtils.getLastClickTime() + 1000 - SystemClock.elapsedRealtime())));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textReachesOtherUsersListAndChatAndIsDeleted() throws Exception {
        String b = signedInUser();
        String bToken = token();
        String a = signedInUser();
        actAs(a, token());

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", b)).setup().get();
        View root = chat.findViewById(android.R.id.content);
        View send = find(root, "发送");
        chat.getInputEditText().setText("   ");
        send.performClick();
        chat.getInputEditText().setText("hello");
        send.performClick();
        idle();
        assertEquals("", chat.getInputEditText().getText().toString());
        assertEquals(1, chat.chatAdapter.getCount());
        chat.finish();

        actAs(b, bToken);
        until(() -> !RecentMessageDao.getInstance(b).getRecentMessages().isEmpty());
        assertEquals(1, RecentMessageDao.getInstance(b).getRecentMessages().size());

        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = first(tab.findViewById(android.R.id.content), ListView.class);
        until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row).getText().toString(), ((TextView) row).getText().toString().contains("hello  (1)"));

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
        NewChatActivity bChat = Robolectric.buildActivity(NewChatActivity.class, open).setup().get();
        assertEquals(1, bChat.chatAdapter.getCount());
        assertEquals("hello", bChat.chatAdapter.getItem(0).getBody());
        bChat.finish();

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        afterLastTap();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该聊天"));
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        until(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(RecentMessageDao.getInstance(b).getRecentMessages().isEmpty());
    }

    @Test
    public void quickReplyIsSavedListedAndSent() throws Exception {
        String b = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", b)).setup().get();
        tap(find(chat.findViewById(android.R.id.content), "常用语"));
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(QuickMessageListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<QuickMessageListActivity> listScreen = Robolectric.buildActivity(QuickMessageListActivity.class, next).setup();
        QuickMessageListActivity quick = listScreen.get();

        quick.findViewById(R.id.rightButton).performClick();
        next = shadowOf(quick).getNextStartedActivity();
        SetNewQuickMessageActivity edit = Robolectric.buildActivity(SetNewQuickMessageActivity.class, next).setup().get();
        first(edit.findViewById(android.R.id.content), EditText.class).setText("晚上好");
        tap(find(edit.findViewById(android.R.id.content), "保存"));
        until(edit::isFinishing);
        assertTrue(edit.isFinishing());

        listScreen.pause().resume();
        ListView list = quick.findViewById(R.id.messagelist);
        until(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(quick.isFinishing());
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("晚上好", chat.chatAdapter.getItem(0).getBody());
        assertEquals(2, chat.chatAdapter.getItem(0).getState());
    }

    /** A's chat with {@code b}, its title's settings button, and the settings screen laid out. */
    private static ChatSettingActivity openSettings(String b) {
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", b)).setup().get();
        tap(find(chat.findViewById(android.R.id.content), "设置"));
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
        idle();
        View screen = settings.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return settings;
    }

    @Test
    public void chatSettingsFollowAndSetRemark() throws Exception {
        String b = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        ChatSettingActivity settings = openSettings(b);
        // not followed yet: the remark asks to follow first, then opens the remark editor
        View remarkRow = (View) find(settings.getWindow().getDecorView(), "设置备注名").getParent();
        remarkRow.findViewById(R.id.rel_chat_setting).performClick();
        idle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认关注"));
        until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        SetCommonValueActivity edit = next(settings, SetCommonValueActivity.class);
        ((EditText) edit.findViewById(R.id.et_input)).setText("小B");
        tap(find(edit.findViewById(R.id.commonTitleView), "保存"));
        until(edit::isFinishing);
        assertTrue(edit.isFinishing());

        JsonObject follows = JsonParser.parseString(NetApi.call("user", "/getfollowlist.php").content)
                .getAsJsonObject();
        JsonObject row = follows.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(b, row.get("userid").getAsString());
        assertEquals("小B", row.get("remark").getAsString());
    }

    @Test
    public void chatSettingsClearTheHistory() throws Exception {
        String b = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        say(b, "one");
        ChatSettingActivity settings = openSettings(b);
        NewChatActivity chat = NewChatActivity.getInstance();
        assertEquals(1, chat.chatAdapter.getCount());
        View clearRow = (View) find(settings.getWindow().getDecorView(), "清空聊天记录").getParent();
        clearRow.findViewById(R.id.rel_chat_setting).performClick();
        idle();
        ChatMessageJobsTest.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        until(() -> chat.getChatDao().queryMessages(b, "", 0, 20).isEmpty());
        assertEquals(0, chat.chatAdapter.getCount());
    }

    private static JsonArray blacklist() {
        return JsonParser.parseString(NetApi.call("user", "/getblacklist.php").content).getAsJsonObject()
                .getAsJsonArray("data");
    }

    @Test
    public void chatSettingsBlock() throws Exception {
        String b = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        ChatSettingActivity settings = openSettings(b);
        View blockRow = (View) find(settings.getWindow().getDecorView(), "拉黑").getParent();
        blockRow.findViewById(R.id.checkBox).performClick();
        idle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        until(() -> blacklist().size() > 0);
        JsonArray blocked = blacklist();
        assertEquals(1, blocked.size());
        assertEquals(b, blocked.get(0).getAsJsonObject().get("userid").getAsString());
    }

    @Test
    public void longPressDeletesOneMessage() throws Exception {
        String b = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", b)).setup().get();
        View send = find(chat.findViewById(android.R.id.content), "发送");
        chat.getInputEditText().setText("first");
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // message ids carry the send time
        chat.getInputEditText().setText("second");
        send.performClick();
        idle();
        ListView list = first(chat.findViewById(android.R.id.content), ListView.class);
        list.getAdapter().getView(0, null, list).performLongClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除
        idle();
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("second", chat.chatAdapter.getItem(0).getBody());
        List<ChatMessage> stored = chat.getChatDao().queryMessages(b, "", 0, 20);
        assertEquals(1, stored.size());
        assertEquals("second", stored.get(0).getBody());
    }

    @Test
    public void pinnedConversationGoesFirst() throws Exception {
        String b = signedInUser();
        String c = signedInUser();
        String a = signedInUser();
        actAs(a, token());
        say(b, "to b");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        say(c, "to c");
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = first(tab.findViewById(android.R.id.content), ListView.class);
        until(() -> list.getAdapter().getCount() >= 2);
        assertEquals(c, ((RecentMessage) list.getAdapter().getItem(0)).getUserid());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        afterLastTap();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶"));
        until(() -> b.equals(((RecentMessage) list.getAdapter().getItem(0)).getUserid()));
        assertEquals(b, ((RecentMessage) list.getAdapter().getItem(0)).getUserid());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("[置顶]"));
    }
}
