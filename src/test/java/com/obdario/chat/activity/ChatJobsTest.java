package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, messages and chat: one-to-one text messages through the server's relay, the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** Signs the app in as {@code userId} (session as signedInUser stored it) and registers it on the relay. */
    private static void actAs(String userId, String token) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putString("token", token).commit();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(userId);
        login.setToken(token);
        ApplicationBase.setLoginInfo(login);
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
        for (int i = 0; i < 100 && !DorrerelInterface.checkIsOnLine(); i++) {
            Thread.sleep(50);
        }
        assertTrue("relay login", DorrerelInterface.checkIsOnLine());
    }

    private static String token() {
        return SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).getStringValue("token");
    }

    private static View find(View v, String text) {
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

    private static <T extends View> T first(View v, Class<T> type) {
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
    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void idle() {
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
        Button send = first(root, Button.class);
        chat.getInputEditText().setText("   ");
        send.performClick();
        chat.getInputEditText().setText("hello");
        send.performClick();
        idle();
        assertEquals("", chat.getInputEditText().getText().toString());
        assertEquals(1, chat.chatAdapter.getCount());
        chat.finish();

        actAs(b, bToken);
        List<RecentMessage> recent = null;
        for (int i = 0; i < 100; i++) {
            recent = RecentMessageDao.getInstance(b).getRecentMessages();
            if (!recent.isEmpty()) {
                break;
            }
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, recent.size());

        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        ListView list = first(tab.findViewById(android.R.id.content), ListView.class);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // taps a second apart, not a double tap
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该聊天"));
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        for (int i = 0; i < 100 && list.getAdapter().getCount() > 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(RecentMessageDao.getInstance(b).getRecentMessages().isEmpty());
    }
}
