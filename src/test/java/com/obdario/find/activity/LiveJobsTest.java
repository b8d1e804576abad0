package com.obdario.find.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserLoginInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 11, live: a host's room shows in the live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(com.dorrerel.tools.SharePreferenceHelp.FILE_NAME,
                Context.MODE_PRIVATE).getString("token", "");
    }

    /** The room grid of the shown live list. */
    private static android.widget.GridView grid(android.view.View view) {
        if (view instanceof android.widget.GridView && view.isShown()) {
            return (android.widget.GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.GridView found = grid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void liveListShowsTheHostsRoom() throws Exception {
        String host = signedInUser();
        // the host's phone goes live
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", "evening talk", "live_model", "1");
        String me = signedInUser();
        ApplicationBase.initGlobal();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me);
        login.setToken(token());
        ApplicationBase.setLoginInfo(login);
        com.obdario.chat.net.UserLoginBiz.loadLoginConfig(); // as the login does: the live list's tabs

        FindActivityNew find = Robolectric.buildActivity(FindActivityNew.class).setup().get();
        AtomicReference<LiveListEntity> shown = new AtomicReference<>();
        until(() -> {
            android.widget.GridView list = grid(find.getWindow().getDecorView());
            for (int k = 0; list != null && list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
                Object item = list.getAdapter().getItem(k);
                if (item instanceof LiveListEntity && host.equals(((LiveListEntity) item).getUserid())) {
                    shown.set((LiveListEntity) item);
                }
            }
            return shown.get() != null;
        });
        LiveListEntity room = shown.get();
        assertEquals(host, room.getUserid());

        // entering the room as the list's item opens it; the room's users then hold me
        android.content.Intent enter = new android.content.Intent(find, com.obdario.live.player.activity.PlaybackActivity.class)
                .putExtra("liveRoomId", room.getRoomid()).putExtra("liveAnchorId", room.getUserid());
        Robolectric.buildActivity(com.obdario.live.player.activity.PlaybackActivity.class, enter).setup();
        until(() -> {
            String users = NetApi.call("live", "/requestroomusers.php", "roomid", room.getRoomid()).ServerCallBackInfo;
            return users != null && users.contains("\"userid\":\"" + me + "\"");
        });
    }

    /** Signs the app in as a new user, as the login does (the live list's tabs come with the config). */
    private static String appUser() {
        String me = signedInUser();
        ApplicationBase.initGlobal();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me);
        login.setToken(token());
        ApplicationBase.setLoginInfo(login);
        com.obdario.chat.net.UserLoginBiz.loadLoginConfig();
        return me;
    }

    @Test
    public void hostGoesLiveAndEndsIt() throws Exception {
        String me = appUser();
        // the main screen's live button (MainTabActivity.startLiveStreaming)
        android.content.Intent live = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.obdario.live.streaming.activity.CapStreamingActivity.class).putExtra("role", 1);
        com.obdario.live.streaming.activity.CapStreamingActivity cap =
                Robolectric.buildActivity(com.obdario.live.streaming.activity.CapStreamingActivity.class, live).setup().get();
        ((android.widget.TextView) cap.findViewById(com.obdario.R.id.et_live_title)).setText("morning show");
        cap.findViewById(com.obdario.R.id.btn__live_start).performClick();
        until(() -> com.obdario.server.Server.ensureStarted().store().get("rooms", "live_" + me) != null);
        com.google.gson.JsonObject room = com.obdario.server.Server.ensureStarted().store().get("rooms", "live_" + me);
        assertEquals("morning show", room.get("title").getAsString());

        // back asks whether to end the live; ending it closes the room
        until(() -> "live_".concat(me).equals(((com.obdario.live.streaming.Fragment.ContentFragment)
                cap.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof
                com.obdario.live.streaming.Fragment.ContentFragment).findFirst().orElse(new
                com.obdario.live.streaming.Fragment.ContentFragment())).getRoomId()));
        cap.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment)
                cap.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
        text(ask.getView(), "确定").performClick();
        assertTrue(cap.isFinishing());
        until(() -> "disconnected".equals(room.get("status").getAsString()));

        // a viewer coming in late sees the live-ended screen
        appUser();
        com.obdario.live.player.activity.PlaybackActivity late = Robolectric.buildActivity(
                com.obdario.live.player.activity.PlaybackActivity.class, new android.content.Intent()
                        .putExtra("liveRoomId", "live_" + me).putExtra("liveAnchorId", me)).setup().get();
        until(late::isFinishing);
        assertEquals(com.obdario.live.activity.LiveEndedActivity.class.getName(),
                shadowOf(late).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view of a tree showing exactly this text. */
    private static android.view.View text(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = text(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
