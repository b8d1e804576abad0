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
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.obdario.start.Phone;
import org.robolectric.shadows.ShadowToast;

/** What a live room offers besides its list, messages, gifts and share (LiveJobsTest), each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    @Before
    public void newProcess() throws Exception {
        new LiveJobsTest().newProcess();
    }

    @After
    public void tearDown() throws Exception {
        signedOut();
    }

    private static Store store() {
        return Server.ensureStarted().store();
    }

    /** The app's user's id. */
    private static String me() {
        return com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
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

    /** The shown view with this text, once it shows. */
    private static TextView shows(View root, String text) throws Exception {
        return LiveJobsTest.shows(root, text);
    }

    /** A user with this nickname, signed in on its own phone (not the app's): its id. */
    private static String other(String nickname) {
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname);
        return id;
    }

    /** From the room's red packet button: coins coins in count packets, sent. */
    private static void sendRedPacket(PlaybackActivity room, String coins, String count) throws Exception {
        View screen = room.getWindow().getDecorView();
        Phone.tap(screen, "红包");
        ((TextView) room.findViewById(R.id.live_red_coinnums)).setText(coins);
        ((TextView) room.findViewById(R.id.live_red_sendnums)).setText(count);
        Phone.tap(room.findViewById(R.id.layout_live_red_sendbtn));
    }

    /** The app's user in the host's room, from the launcher through the live tab, with coins bought before. */
    private static PlaybackActivity watching(String host, long coins) throws Exception {
        PlaybackActivity room = LiveJobsTest.enterRoom(host, coins);
        String me = me();
        until(() -> store().get("rooms", "live_" + host).getAsJsonObject("viewers").has(me));
        return room;
    }

    @Test
    public void viewerSaysSomethingInTheRoom() throws Exception {
        String host = LiveJobsTest.liveHost("Bea", "chat");
        PlaybackActivity room = watching(host, 0);
        android.widget.EditText input = LiveJobsTest.first(room.getWindow().getDecorView(), android.widget.EditText.class);
        input.setText("hello everyone");
        Phone.tap(room.getWindow().getDecorView(), "发送");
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
        String host = LiveJobsTest.liveHost("Anna", "talk");
        PlaybackActivity room = watching(host, 0);
        View screen = room.getWindow().getDecorView();
        // the room's users: the host's name opens the host's card
        Phone.tap(shows(screen, "Anna "));
        until(() -> room.findViewById(R.id.tv_name) != null && "Anna".contentEquals(((TextView) room.findViewById(R.id.tv_name)).getText()));

        Phone.tap(room.findViewById(R.id.tv_info_follow));
        until(() -> store().get("follows", me() + ">" + host) != null);
        until(() -> "已关注".contentEquals(((TextView) room.findViewById(R.id.tv_info_follow)).getText()));

        Phone.tap(room.findViewById(R.id.tv_info_info));
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(com.obdario.nearby.view.UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(host, profile.getStringExtra("userid"));
    }

    @Test
    public void hostKicksAViewerFromItsCard() throws Exception {
        String viewer = other("Carl");
        String viewerToken = token();
        com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveJobsTest.goLive("kick");
        String host = me();
        JsonObject live = store().get("rooms", "live_" + host);
        // the viewer's phone comes in and says hello: the host's room lists the viewer
        NetApi.call("live", "/joinliveroom.php", "_userid", viewer, "_token", viewerToken, "arg1", "live_" + host);
        String hello = new org.json.JSONObject().put("cmd", "ClientMsg").put("MsgType", "Text").put("Message", "hi")
                .put("nickname", "Carl").put("from_userid", viewer).put("to_userid", "live_" + host).toString();
        NetApi.call("im", "/send.php", "_userid", viewer, "_token", viewerToken, "kind", "MESSAGE",
                "to", "roomchat_live_" + host + "_" + viewer, "body", java.util.Base64.getEncoder().encodeToString(hello.getBytes("UTF-8")));
        View screen = cap.getWindow().getDecorView();
        Phone.tap(shows(screen, "Carl "));
        until(() -> cap.findViewById(R.id.tv_info_out) != null && cap.findViewById(R.id.tv_info_out).isShown());

        Phone.tap(cap.findViewById(R.id.tv_info_out));
        until(() -> !live.getAsJsonObject("viewers").has(viewer));
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("踢出"));
        until(() -> text(screen, "Carl ") == null);
    }

    /** Rooms earlier tests left open end (the server's data outlives a test). */
    private static void noOtherLive() {
        store().update(() -> {
            store().table("rooms").entrySet().forEach(e -> e.getValue().getAsJsonObject().addProperty("status", "disconnected"));
            return null;
        });
    }

    @Test
    public void aGiftDearerThanTheViewersCoinsOpensTheRecharge() throws Exception {
        String host = LiveJobsTest.liveHost("Hal", "gifts");
        PlaybackActivity room = watching(host, 5);
        View screen = room.getWindow().getDecorView();
        Phone.tap(screen, "礼物");
        Phone.tap(shows(screen, "爱心")); // 10 coins
        Phone.tap(room.findViewById(R.id.btn_live_send_gift));
        com.obdario.more.view.PayJobsTest.rechargePopup(); // the recharge pop-up, as the my tab's 充值 shows it
        assertEquals("5", store().get("users", me()).get("goldcoin").getAsString());
        assertEquals("0", store().get("users", host).has("jifen") ? store().get("users", host).get("jifen").getAsString() : "0");
    }

    @Test
    public void viewerSendsARedPacketToTheRoom() throws Exception {
        String host = LiveJobsTest.liveHost("Eva", "party");
        PlaybackActivity room = watching(host, 100);
        String me = me();
        sendRedPacket(room, "30", "3");
        until(() -> "70".equals(store().get("users", me).get("goldcoin").getAsString()));
        JsonObject packet = store().table("redpackets").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .filter(p -> me.equals(p.get("userid").getAsString())).findFirst().get();
        assertEquals("live_" + host, packet.get("roomid").getAsString());
        assertEquals("30", packet.get("goldnum").getAsString());
        until(() -> room.findViewById(R.id.live_red_coinnums) == null); // the panel closed
    }

    @Test
    public void aRedPacketBeyondTheSendersCoinsIsRefused() throws Exception {
        String host = LiveJobsTest.liveHost("Zoe", "party");
        PlaybackActivity room = watching(host, 5);
        String me = me();
        sendRedPacket(room, "30", "3");
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("金币不足"));
        assertEquals("5", store().get("users", me).get("goldcoin").getAsString());
        assertEquals(false, store().table("redpackets").entrySet().stream().anyMatch(e -> me.equals(e.getValue().getAsJsonObject().get("userid").getAsString())));
    }

    @Test
    public void viewerGrabsTheHostsRedPacket() throws Exception {
        String host = LiveJobsTest.liveHost("Gina", "lucky");
        String hostToken = token();
        store().update(() -> {
            store().get("users", host).addProperty("goldcoin", "50");
            return null;
        });
        PlaybackActivity room = watching(host, 0);
        String me = me();
        // the host's phone sends a packet of 20 coins in one share
        NetApi.call("live", "/requestcallback.php", "_userid", host, "_token", hostToken, "arg1", "live_" + host,
                "arg2", "20", "arg3", "1", "arg4", "good luck", "param", "live");
        // 3-2-1, then the packet to open
        untilTimed(() -> room.findViewById(R.id.img_red_open) != null && room.findViewById(R.id.img_red_open).isShown());
        Phone.tap(room.findViewById(R.id.img_red_open));
        untilTimed(() -> "20".equals(store().get("users", me).get("goldcoin").getAsString()));
        until(() -> "20".contentEquals(((TextView) room.findViewById(R.id.tv_red_nums)).getText()));
        assertEquals("30", store().get("users", host).get("goldcoin").getAsString());
    }

    @Test
    public void userOpensASystemRedPacket() throws Exception {
        Phone.home();
        String me = me();
        // a packet the system put out (nothing in the app builds the screen's intent: the test builds it as its onCreate reads it)
        store().update(() -> {
            JsonObject packet = new JsonObject();
            packet.addProperty("packetsid", "sys" + me);
            packet.addProperty("userid", "0");
            packet.addProperty("content", "新年红包");
            packet.addProperty("goldnum", "8");
            packet.addProperty("num", "1");
            packet.addProperty("packetstp", "0");
            packet.add("received", new JsonObject());
            store().table("redpackets").add("sys" + me, packet);
            return null;
        });
        com.obdario.live.entity.LiveRedPacket redPacket = new com.obdario.live.entity.LiveRedPacket();
        redPacket.setPacketsid("sys" + me);
        redPacket.setUserid("0");
        redPacket.setContent("新年红包");
        com.obdario.common.activity.SystemRedPacketShowActyivity show = Robolectric.buildActivity(
                com.obdario.common.activity.SystemRedPacketShowActyivity.class, new Intent().putExtra("redPacket", redPacket)).setup().get();
        Phone.tap(show.findViewById(R.id.img_red_open));
        untilTimed(() -> store().get("users", me).has("goldcoin") && "8".equals(store().get("users", me).get("goldcoin").getAsString()));
        until(() -> "8".contentEquals(((TextView) show.findViewById(R.id.tv_red_nums)).getText()));
        // a second open is refused: the share was taken
        assertEquals(405, com.google.gson.JsonParser.parseString(NetApi.call("live", "/requestwithparam.php", "arg1", "sys" + me)
                .content).getAsJsonObject().get("errno").getAsInt());
    }

    /** The shown mic list (ApplymicUserFragment's). */
    private static android.widget.ListView micList(androidx.fragment.app.FragmentActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment popup : page.isAdded() ? page.getChildFragmentManager().getFragments()
                    : java.util.Collections.<androidx.fragment.app.Fragment>emptyList()) {
                if (popup instanceof com.obdario.live.Fragment.ApplymicUserFragment && popup.getView() != null) {
                    return LiveJobsTest.first(popup.getView(), com.obdario.common.view.pulltorefresh.library.PullToRefreshListView.class).getRefreshableView();
                }
            }
        }
        return null;
    }

    /** Taps a button of the first row of the shown mic list. */
    private static void firstRow(androidx.fragment.app.FragmentActivity screen, String button) throws Exception {
        until(() -> {
            android.widget.ListView list = micList(screen);
            return list != null && list.getChildCount() > 0;
        });
        Phone.tap(micList(screen).getChildAt(0), button);
    }

    @Test
    public void viewerAppliesForTheMic() throws Exception {
        String host = LiveJobsTest.liveHost("Jack", "sing");
        PlaybackActivity room = watching(host, 0);
        Phone.tap(room.getWindow().getDecorView(), "连麦 ");
        until(() -> store().get("rooms", "live_" + host).getAsJsonArray("applicants").contains(new com.google.gson.JsonPrimitive(me())));
        until(() -> "已申请连麦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostLinksAnApplicantOnTheMic() throws Exception {
        String viewer = other("Lou");
        String viewerToken = token();
        com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveJobsTest.goLive("mic");
        String host = me();
        appliesForTheMic(viewer, viewerToken, host);
        Phone.tap(cap.getWindow().getDecorView(), "连麦 ");
        firstRow(cap, "连麦");
        until(() -> viewer.equals(store().get("rooms", "live_" + host).get("micuser") == null ? null
                : store().get("rooms", "live_" + host).get("micuser").getAsString()));
        // the room is linked; the streaming screen pulls the applicant's stream (the media is the SDK's)
        until(() -> cap.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.obdario.live.streaming.Fragment.ContentFragment && ((com.obdario.live.streaming.Fragment.ContentFragment) f).isLinking()));
        assertEquals(0, store().get("rooms", "live_" + host).getAsJsonArray("applicants").size());
    }

    /** The host takes an applicant off the mic list with the row's 移除: the server drops that application. */
    @Test
    public void hostRemovesAnApplicant() throws Exception {
        String viewer = other("Oda");
        String viewerToken = token();
        com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveJobsTest.goLive("remove");
        String host = me();
        appliesForTheMic(viewer, viewerToken, host);
        Phone.tap(cap.getWindow().getDecorView(), "连麦 ");
        firstRow(cap, "移除");
        until(() -> micList(cap).getChildCount() == 0);
        assertEquals(0, store().get("rooms", "live_" + host).getAsJsonArray("applicants").size());
    }

    /** The viewer joins the host's room and applies for its mic, as the viewer's app does. */
    static void appliesForTheMic(String viewer, String viewerToken, String host) throws Exception {
        NetApi.call("live", "/joinliveroom.php", "_userid", viewer, "_token", viewerToken, "arg1", "live_" + host);
        NetApi.call("live", "/applymictoken.php", "_userid", viewer, "_token", viewerToken, "roomid", "live_" + host, "userid", viewer);
    }

    /** The host pulls the shown mic list down from its top: an applicant who applied since it opened shows. */
    @Test
    public void hostPullsTheMicListDownForNewApplicants() throws Exception {
        String early = other("Mia");
        String earlyToken = token();
        String late = other("Ned");
        String lateToken = token();
        com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveJobsTest.goLive("mics");
        String host = me();
        appliesForTheMic(early, earlyToken, host);
        Phone.tap(cap.getWindow().getDecorView(), "连麦 ");
        until(() -> micList(cap) != null && micList(cap).getChildCount() == 1);
        appliesForTheMic(late, lateToken, host);
        // a finger goes down on the list's top row and pulls it down
        Phone.drag(micList(cap), 10, 310);
        until(() -> micList(cap).getChildCount() == 2);
    }

    @Test
    public void hostStartsAPkWithAnotherAnchor() throws Exception {
        noOtherLive();
        String rival = LiveJobsTest.liveHost("Nia", "pk me");
        com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveJobsTest.goLive("pk");
        String host = me();
        Phone.tap(cap.getWindow().getDecorView(), "PK");
        firstRow(cap, "PK");
        until(cap::isFinishing); // the streaming screen hands over to the PK screen
        Intent pk = shadowOf(cap).getNextStartedActivity();
        assertEquals(com.obdario.live.streaming.activity.CapStreamingPKActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("live_" + host + "_" + rival, pk.getStringExtra("stream_id"));
        assertEquals(rival, store().get("rooms", "live_" + host).get("micuser").getAsString());
    }

    @Test
    public void viewerSwipesUpToTheNextRoom() throws Exception {
        noOtherLive();
        String second = LiveJobsTest.liveHost("Quinn", "two");
        Thread.sleep(1100); // a second later (the list puts the newest first)
        String first = LiveJobsTest.liveHost("Pia", "one");
        // the list hands the room its page of rooms (LiveListAdapter: liveListGson); Pia's is the newest, first
        PlaybackActivity room = watching(first, 0);
        String me = me();
        // a quick flick up
        long now = android.os.SystemClock.uptimeMillis();
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 1000, 0));
        room.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(true, room.isFinishing());
        PlaybackActivity next = com.obdario.common.asynctask.SignAsyncTaskTest.next(room, PlaybackActivity.class);
        until(() -> store().get("rooms", "live_" + second).getAsJsonObject("viewers").has(me));
        until(() -> !store().get("rooms", "live_" + first).getAsJsonObject("viewers").has(me));
        shows(next.getWindow().getDecorView(), "Quinn ");
    }

    @Test
    public void endedScreenFollowsTheHostAndOffersAnotherRoom() throws Exception {
        noOtherLive();
        String other = LiveJobsTest.liveHost("Sam", "still on");
        String host = LiveJobsTest.liveHost("Tess", "over");
        String hostToken = token();
        FindActivityNew list = (FindActivityNew) Phone.tab(LiveJobsTest.home(0), "find");
        View tile = LiveJobsTest.tile(list, host);
        NetApi.call("live", "/requestsimple.php", "_userid", host, "_token", hostToken, "arg1", "live_" + host); // the host ends it
        Phone.tap(tile);
        PlaybackActivity late = com.obdario.common.asynctask.SignAsyncTaskTest.next(list, PlaybackActivity.class);
        until(late::isFinishing);
        com.obdario.live.activity.LiveEndedActivity ended = com.obdario.common.asynctask.SignAsyncTaskTest.next(late,
                com.obdario.live.activity.LiveEndedActivity.class);
        View screen = ended.getWindow().getDecorView();
        until(() -> "Tess".contentEquals(((TextView) ended.findViewById(com.rensavio.im.R.id.tv_name)).getText()));
        shows(screen, "Sam");

        Phone.tap(ended.findViewById(R.id.btn_follow));
        until(() -> store().get("follows", me() + ">" + host) != null);

        Phone.tap(shows(screen, "Sam")); // the recommended room showing Sam
        Intent next = shadowOf(ended).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live_" + other, next.getStringExtra("liveRoomId"));
    }

    @Test
    public void viewerWearsALitMedalInTheRoom() throws Exception {
        String host = LiveJobsTest.liveHost("Vic", "medals");
        PlaybackActivity room = watching(host, 100);
        String me = me();
        // lit earlier: the medal's gifts paid (user./lightupmedal.php)
        NetApi.call("user", "/lightupmedal.php", "medalid", "1", "userid", me, "extra", "");
        Phone.tap(room.getWindow().getDecorView(), " 勋章");
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentByTag("MyMedalDialog");
        Phone.tap(shows(dialog.getDialog().getWindow().getDecorView(), "浪漫骑士"));
        until(() -> "1".equals(store().get("usermedals", me + ":1").get("is_wear").getAsString()));
        shows(dialog.getDialog().getWindow().getDecorView(), "浪漫骑士  (佩戴中)");
    }
}
