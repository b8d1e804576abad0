package com.obdario.find.activity;

import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    /** A user (name) who has gone live with title: their id. */
    private static String liveHost(String name, String title) throws Exception {
        String host = user(name, false);
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", title, "live_model", "1");
        return host;
    }

    /** From the room's red packet button: coins coins in count packets, sent. */
    private static void sendRedPacket(PlaybackActivity room, String coins, String count) {
        text(room.getWindow().getDecorView(), "红包").performClick();
        idle();
        ((TextView) room.findViewById(R.id.live_red_coinnums)).setText(coins);
        ((TextView) room.findViewById(R.id.live_red_sendnums)).setText(count);
        room.findViewById(R.id.layout_live_red_sendbtn).performClick();
    }

    @Test
    public void viewerSaysSomethingInTheRoom() throws Exception {
        String host = liveHost("Bea", "chat");
        String me = user("Cid", true);
        PlaybackActivity room = watching(host, me, 0);
        android.widget.EditText input = first(room.getWindow().getDecorView(), android.widget.EditText.class);
        input.setText("hello everyone");
        text(room.getWindow().getDecorView(), "发送").performClick();
        // the packet goes through the relay to the room's host
        until(() -> {
            com.google.gson.JsonArray queue = store().table("relay_queue").getAsJsonArray(host);
            for (int i = 0; queue != null && i < queue.size(); i++) {
                String body = new String(java.util.Base64.getDecoder().decode(queue.get(i).getAsJsonObject().get("body").getAsString()),
                        java.nio.charset.StandardCharsets.UTF_8);
                JsonObject packet = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
                if ("hello everyone".equals(packet.get("Message").getAsString()) && ("live_" + host).equals(packet.get("to_userid").getAsString())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("", input.getText().toString());
    }

    @Test
    public void viewerOpensTheHostsCardFollowsAndSeesTheProfile() throws Exception {
        String host = liveHost("Anna", "talk");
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

    /** Rooms earlier tests left open end (the server's data outlives a test). */
    private static void noOtherLive() {
        store().update(() -> {
            store().table("rooms").entrySet().forEach(e -> e.getValue().getAsJsonObject().addProperty("status", "disconnected"));
            return null;
        });
    }

    /** The app's user watches the host's room (the host live from its own phone), with coins bought before. */
    private static PlaybackActivity watching(String host, String me, long coins) throws Exception {
        store().update(() -> {
            store().get("users", me).addProperty("goldcoin", String.valueOf(coins));
            return null;
        });
        PlaybackActivity room = Robolectric.buildActivity(PlaybackActivity.class, new Intent()
                .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        until(() -> store().get("rooms", "live_" + host).getAsJsonObject("viewers").has(me));
        return room;
    }

    @Test
    public void viewerSendsARedPacketToTheRoom() throws Exception {
        String host = liveHost("Eva", "party");
        String me = user("Finn", true);
        PlaybackActivity room = watching(host, me, 100);
        sendRedPacket(room, "30", "3");
        until(() -> !store().table("redpackets").entrySet().isEmpty() && Server.ensureStarted().store().get("users", me)
                .get("goldcoin").getAsString().equals("70"));
        JsonObject packet = store().table("redpackets").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .filter(p -> me.equals(p.get("userid").getAsString())).findFirst().get();
        assertEquals("live_" + host, packet.get("roomid").getAsString());
        assertEquals("30", packet.get("goldnum").getAsString());
        until(() -> room.findViewById(R.id.live_red_coinnums) == null); // the panel closed
    }

    @Test
    public void aRedPacketBeyondTheSendersCoinsIsRefused() throws Exception {
        String host = liveHost("Zoe", "party");
        String me = user("Abe", true);
        PlaybackActivity room = watching(host, me, 5);
        sendRedPacket(room, "30", "3");
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("金币不足"));
        assertEquals("5", store().get("users", me).get("goldcoin").getAsString());
        assertEquals(false, store().table("redpackets").entrySet().stream().anyMatch(e -> me.equals(e.getValue().getAsJsonObject().get("userid").getAsString())));
    }

    @Test
    public void viewerGrabsTheHostsRedPacket() throws Exception {
        String host = user("Gina", false);
        String hostToken = token();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", hostToken, "title", "lucky", "live_model", "1");
        store().update(() -> {
            store().get("users", host).addProperty("goldcoin", "50");
            return null;
        });
        String me = user("Hugo", true);
        PlaybackActivity room = watching(host, me, 0);
        // the host's phone sends a packet of 20 coins in one share
        NetApi.call("live", "/requestcallback.php", "_userid", host, "_token", hostToken, "arg1", "live_" + host,
                "arg2", "20", "arg3", "1", "arg4", "good luck", "param", "live");
        // 3-2-1, then the packet to open
        untilTimed(() -> room.findViewById(R.id.img_red_open) != null && room.findViewById(R.id.img_red_open).isShown());
        room.findViewById(R.id.img_red_open).performClick();
        untilTimed(() -> "20".equals(store().get("users", me).get("goldcoin").getAsString()));
        until(() -> "20".contentEquals(((TextView) room.findViewById(R.id.tv_red_nums)).getText()));
        assertEquals("30", store().get("users", host).get("goldcoin").getAsString());
    }

    @Test
    public void userOpensASystemRedPacket() throws Exception {
        String me = user("Ivy", true);
        // a packet the system put out (its push carries the packet; nothing in the app builds the screen's intent)
        store().update(() -> {
            JsonObject packet = new JsonObject();
            packet.addProperty("packetsid", "sys1");
            packet.addProperty("userid", "0");
            packet.addProperty("content", "新年红包");
            packet.addProperty("goldnum", "8");
            packet.addProperty("num", "1");
            packet.addProperty("packetstp", "0");
            packet.add("received", new JsonObject());
            store().table("redpackets").add("sys1", packet);
            return null;
        });
        com.obdario.live.entity.LiveRedPacket redPacket = new com.obdario.live.entity.LiveRedPacket();
        redPacket.setPacketsid("sys1");
        redPacket.setUserid("0");
        redPacket.setContent("新年红包");
        com.obdario.common.activity.SystemRedPacketShowActyivity show = Robolectric.buildActivity(
                com.obdario.common.activity.SystemRedPacketShowActyivity.class, new Intent().putExtra("redPacket", redPacket)).setup().get();
        show.findViewById(R.id.img_red_open).performClick();
        untilTimed(() -> store().get("users", me).has("goldcoin") && "8".equals(store().get("users", me).get("goldcoin").getAsString()));
        until(() -> "8".contentEquals(((TextView) show.findViewById(R.id.tv_red_nums)).getText()));
        // a second open is refused: the share was taken
        assertEquals(405, com.google.gson.JsonParser.parseString(NetApi.call("live", "/requestwithparam.php", "arg1", "sys1")
                .content).getAsJsonObject().get("errno").getAsInt());
    }

    /** The app's user goes live from the main screen's live button; its room open on the server. */
    private static com.obdario.live.streaming.activity.CapStreamingActivity live(String me) throws Exception {
        com.obdario.live.streaming.activity.CapStreamingActivity cap = Robolectric.buildActivity(
                com.obdario.live.streaming.activity.CapStreamingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.obdario.live.streaming.activity.CapStreamingActivity.class).putExtra("role", 1)).setup().get();
        cap.findViewById(R.id.btn__live_start).performClick();
        until(() -> store().get("rooms", "live_" + me) != null);
        // the room page knows its room and anchor
        until(() -> cap.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.obdario.live.streaming.Fragment.ContentFragment && me.equals(((com.obdario.live.streaming.Fragment.ContentFragment) f).getAnchorId())));
        return cap;
    }

    /** The shown mic list (ApplymicUserFragment's). */
    private static android.widget.ListView micList(androidx.fragment.app.FragmentActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment popup : page.isAdded() ? page.getChildFragmentManager().getFragments()
                    : java.util.Collections.<androidx.fragment.app.Fragment>emptyList()) {
                if (popup instanceof com.obdario.live.Fragment.ApplymicUserFragment && popup.getView() != null) {
                    return first(popup.getView(), com.obdario.common.view.pulltorefresh.library.PullToRefreshListView.class).getRefreshableView();
                }
            }
        }
        return null;
    }

    /** Clicks a button of the first row of the shown mic list. */
    private static void firstRow(androidx.fragment.app.FragmentActivity screen, String button) {
        android.widget.ListView list = micList(screen);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && button.contentEquals(((TextView) row.getChildAt(i)).getText())) {
                row.getChildAt(i).performClick();
            }
        }
    }

    static <V extends View> V first(View view, Class<V> kind) {
        if (kind.isInstance(view) && view.isShown()) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void viewerAppliesForTheMic() throws Exception {
        String host = liveHost("Jack", "sing");
        String me = user("Kim", true);
        PlaybackActivity room = watching(host, me, 0);
        text(room.getWindow().getDecorView(), "连麦 ").performClick();
        until(() -> store().get("rooms", "live_" + host).getAsJsonArray("applicants").contains(new com.google.gson.JsonPrimitive(me)));
        until(() -> "已申请连麦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostLinksAnApplicantOnTheMic() throws Exception {
        String viewer = user("Lou", false);
        String viewerToken = token();
        String host = user("Mia", true);
        com.obdario.live.streaming.activity.CapStreamingActivity cap = live(host);
        NetApi.call("live", "/joinliveroom.php", "_userid", viewer, "_token", viewerToken, "arg1", "live_" + host);
        NetApi.call("live", "/applymictoken.php", "_userid", viewer, "_token", viewerToken, "roomid", "live_" + host, "userid", viewer);
        text(cap.getWindow().getDecorView(), "连麦 ").performClick();
        until(() -> {
            android.widget.ListView list = micList(cap);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        firstRow(cap, "连麦");
        until(() -> viewer.equals(store().get("rooms", "live_" + host).get("micuser") == null ? null
                : store().get("rooms", "live_" + host).get("micuser").getAsString()));
        // the room is linked; the streaming screen pulls the applicant's stream (the media is the SDK's)
        until(() -> cap.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.obdario.live.streaming.Fragment.ContentFragment && ((com.obdario.live.streaming.Fragment.ContentFragment) f).isLinking()));
        assertEquals(0, store().get("rooms", "live_" + host).getAsJsonArray("applicants").size());
    }

    @Test
    public void hostStartsAPkWithAnotherAnchor() throws Exception {
        noOtherLive();
        String rival = user("Nia", false);
        NetApi.call("live", "/enterlive.php", "_userid", rival, "_token", token(), "title", "pk me", "live_model", "1");
        String host = user("Otto", true);
        com.obdario.live.streaming.activity.CapStreamingActivity cap = live(host);
        text(cap.getWindow().getDecorView(), "PK").performClick();
        until(() -> {
            android.widget.ListView list = micList(cap);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        firstRow(cap, "PK");
        until(cap::isFinishing); // the streaming screen hands over to the PK screen
        Intent pk = shadowOf(cap).getNextStartedActivity();
        assertEquals(com.obdario.live.streaming.activity.CapStreamingPKActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("live_" + host + "_" + rival, pk.getStringExtra("stream_id"));
        assertEquals(rival, store().get("rooms", "live_" + host).get("micuser").getAsString());
    }

    @Test
    public void viewerSwipesUpToTheNextRoom() throws Exception {
        String first = user("Pia", false);
        NetApi.call("live", "/enterlive.php", "_userid", first, "_token", token(), "title", "one", "live_model", "1");
        String second = user("Quinn", false);
        NetApi.call("live", "/enterlive.php", "_userid", second, "_token", token(), "title", "two", "live_model", "1");
        String me = user("Rex", true);
        // the live list hands the room its page of rooms (LiveListAdapter: liveListGson)
        String rooms = "[{\"roomid\":\"live_" + first + "\",\"userid\":\"" + first + "\"},{\"roomid\":\"live_"
                + second + "\",\"userid\":\"" + second + "\"}]";
        PlaybackActivity room = Robolectric.buildActivity(PlaybackActivity.class, new Intent()
                .putExtra("liveRoomId", "live_" + first).putExtra("liveAnchorId", first).putExtra("liveListGson", rooms)).setup().get();
        until(() -> store().get("rooms", "live_" + first).getAsJsonObject("viewers").has(me));
        // a quick flick up
        long now = android.os.SystemClock.uptimeMillis();
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 1500, 0));
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(true, room.isFinishing());
        PlaybackActivity next = com.obdario.common.asynctask.SignAsyncTaskTest.next(room, PlaybackActivity.class);
        until(() -> store().get("rooms", "live_" + second).getAsJsonObject("viewers").has(me));
        until(() -> !store().get("rooms", "live_" + first).getAsJsonObject("viewers").has(me));
        until(() -> text(next.getWindow().getDecorView(), "Quinn ") != null);
    }

    @Test
    public void endedScreenFollowsTheHostAndOffersAnotherRoom() throws Exception {
        noOtherLive();
        String other = user("Sam", false);
        NetApi.call("live", "/enterlive.php", "_userid", other, "_token", token(), "title", "still on", "live_model", "1");
        String host = user("Tess", false);
        String hostToken = token();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", hostToken, "title", "over", "live_model", "1");
        NetApi.call("live", "/requestsimple.php", "_userid", host, "_token", hostToken, "arg1", "live_" + host); // the host ends it
        String me = user("Uma", true);
        PlaybackActivity late = Robolectric.buildActivity(PlaybackActivity.class, new Intent()
                .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        until(late::isFinishing);
        com.obdario.live.activity.LiveEndedActivity ended = com.obdario.common.asynctask.SignAsyncTaskTest.next(late,
                com.obdario.live.activity.LiveEndedActivity.class);
        until(() -> "Tess".contentEquals(((TextView) ended.findViewById(com.rensavio.im.R.id.tv_name)).getText()));
        until(() -> text(ended.getWindow().getDecorView(), "Sam") != null);

        ended.findViewById(R.id.btn_follow).performClick();
        until(() -> store().get("follows", me + ">" + host) != null);

        ended.findViewById(R.id.layout_1).performClick(); // the recommended room showing Sam
        Intent next = shadowOf(ended).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live_" + other, next.getStringExtra("liveRoomId"));
    }

    @Test
    public void viewerWearsALitMedalInTheRoom() throws Exception {
        String host = liveHost("Vic", "medals");
        String me = user("Wes", true);
        PlaybackActivity room = watching(host, me, 100);
        // lit earlier: the medal's gifts paid (user./lightupmedal.php)
        NetApi.call("user", "/lightupmedal.php", "medalid", "1", "userid", me, "extra", "");
        text(room.getWindow().getDecorView(), " 勋章").performClick();
        idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag("MyMedalDialog");
        until(() -> text(dialog.getView(), "浪漫骑士") != null);
        text(dialog.getView(), "浪漫骑士").performClick();
        until(() -> "1".equals(store().get("usermedals", me + ":1").get("is_wear").getAsString()));
        until(() -> text(dialog.getView(), "浪漫骑士  (佩戴中)") != null);
    }
}
