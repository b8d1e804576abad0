package com.obdario.find.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.obdario.user.model.UserLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 11, live: what a live room offers besides its messages and gifts (LiveJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class LiveRoomJobsTest {

    @After
    public void tearDown() throws Exception {
        signedOut();
    }

    private static Store store() {
        return Server.ensureStarted().store();
    }

    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(com.dorrerel.tools.SharePreferenceHelp.FILE_NAME,
                Context.MODE_PRIVATE).getString("token", "");
    }

    /** A new user with a nickname; the app signed in as it when app is true (as the login and main screen do). */
    private static String user(String nickname, boolean app) {
        String id = signedInUser();
        store().update(() -> {
            store().get("users", id).addProperty("nickname", nickname);
            return null;
        });
        if (app) {
            ApplicationBase.initGlobal();
            UserLoginInfo login = new UserLoginInfo();
            login.setUserid(id);
            login.setToken(token());
            ApplicationBase.setLoginInfo(login);
            com.obdario.chat.net.UserLoginBiz.loadLoginConfig();
            com.dorrerel.interfaces.DorrerelInterface.init(RuntimeEnvironment.getApplication(), id, token());
            com.dorrerel.interfaces.DorrerelInterface.loginSip(id, token(), id);
        }
        return id;
    }

    /** The shown view of a tree showing exactly this text. */
    static View text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerOpensTheHostsCardFollowsAndSeesTheProfile() throws Exception {
        String host = user("Anna", false);
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", "talk", "live_model", "1");
        String me = user("Ben", true);
        PlaybackActivity room = Robolectric.buildActivity(PlaybackActivity.class, new Intent()
                .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        // the room's users: the host's name opens the host's card
        until(() -> text(room.getWindow().getDecorView(), "Anna ") != null);
        text(room.getWindow().getDecorView(), "Anna ").performClick();
        idle();
        until(() -> room.findViewById(R.id.tv_name) != null && "Anna".contentEquals(((TextView) room.findViewById(R.id.tv_name)).getText()));

        room.findViewById(R.id.tv_info_follow).performClick();
        until(() -> store().get("follows", me + ">" + host) != null);
        until(() -> "已关注".contentEquals(((TextView) room.findViewById(R.id.tv_info_follow)).getText()));

        room.findViewById(R.id.tv_info_info).performClick();
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(com.obdario.nearby.view.UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(host, profile.getStringExtra("userid"));
    }

    @Test
    public void hostKicksAViewerFromItsCard() throws Exception {
        String viewer = user("Carl", false);
        String viewerToken = token();
        String host = user("Dora", true);
        com.obdario.live.streaming.activity.CapStreamingActivity cap = Robolectric.buildActivity(
                com.obdario.live.streaming.activity.CapStreamingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.obdario.live.streaming.activity.CapStreamingActivity.class).putExtra("role", 1)).setup().get();
        cap.findViewById(R.id.btn__live_start).performClick();
        until(() -> store().get("rooms", "live_" + host) != null);
        JsonObject live = store().get("rooms", "live_" + host);
        // the viewer's phone comes in and says hello: the host's room lists the viewer
        NetApi.call("live", "/joinliveroom.php", "_userid", viewer, "_token", viewerToken, "arg1", "live_" + host);
        String hello = new org.json.JSONObject().put("cmd", "ClientMsg").put("MsgType", "Text").put("Message", "hi")
                .put("nickname", "Carl").put("from_userid", viewer).put("to_userid", "live_" + host).toString();
        NetApi.call("im", "/send.php", "_userid", viewer, "_token", viewerToken, "kind", "MESSAGE",
                "to", "roomchat_live_" + host + "_" + viewer, "body", java.util.Base64.getEncoder().encodeToString(hello.getBytes("UTF-8")));
        until(() -> text(cap.getWindow().getDecorView(), "Carl ") != null);
        text(cap.getWindow().getDecorView(), "Carl ").performClick();
        idle();
        until(() -> cap.findViewById(R.id.tv_info_out) != null && cap.findViewById(R.id.tv_info_out).isShown());

        cap.findViewById(R.id.tv_info_out).performClick();
        until(() -> !live.getAsJsonObject("viewers").has(viewer));
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("踢出"));
        until(() -> text(cap.getWindow().getDecorView(), "Carl ") == null);
    }
}
