package com.obdario.find.activity;

import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserLoginInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 11, live: a host's room shows in the live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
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
        // the main screen signs in to the SIP/IM layer (room messages and gifts go through it)
        com.dorrerel.interfaces.DorrerelInterface.init(RuntimeEnvironment.getApplication(), me, token());
        com.dorrerel.interfaces.DorrerelInterface.loginSip(me, token(), me);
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
        until(() -> me.equals(((com.obdario.live.streaming.Fragment.ContentFragment)
                cap.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof
                com.obdario.live.streaming.Fragment.ContentFragment).findFirst().orElse(new
                com.obdario.live.streaming.Fragment.ContentFragment())).getAnchorId())); // the room page knows its room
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

    /** The first view of a kind inside a view tree. */
    private static <V extends android.view.View> V find(android.view.View view, Class<V> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            V found = find(((android.view.ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    @Test
    public void viewerSendsAGiftAndTopsTheRoomsRanking() throws Exception {
        String host = signedInUser();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", "gift night", "live_model", "1");
        String me = appUser();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        store.update(() -> { // coins bought earlier
            store.get("users", me).addProperty("goldcoin", "1000");
            return null;
        });
        com.obdario.live.player.activity.PlaybackActivity room = Robolectric.buildActivity(
                com.obdario.live.player.activity.PlaybackActivity.class, new android.content.Intent()
                        .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        text(room.getWindow().getDecorView(), "礼物").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the first gift of the panel's first page (a rose, sent as a combo)
        AtomicReference<androidx.recyclerview.widget.RecyclerView> page = new AtomicReference<>();
        until(() -> {
            page.set(find(room.findViewById(com.obdario.R.id.vp_live_gift), androidx.recyclerview.widget.RecyclerView.class));
            return page.get() != null && page.get().getAdapter() != null && page.get().getAdapter().getItemCount() > 0;
        });
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> gifts =
                (androidx.recyclerview.widget.RecyclerView.Adapter) page.get().getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder rose = gifts.createViewHolder(page.get(), gifts.getItemViewType(0));
        gifts.bindViewHolder(rose, 0);
        rose.itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        room.findViewById(com.obdario.R.id.btn_live_send_gift).performClick();
        until(() -> store.table("giftlog").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .anyMatch(g -> me.equals(g.get("from").getAsString()) && ("live_" + host).equals(g.get("roomid").getAsString())));
        assertEquals(999, Long.parseLong(store.get("users", me).get("goldcoin").getAsString()));
        assertEquals("1", store.get("users", host).get("jifen").getAsString());

        // the room's contribution ranking (its page built as the room's ranking would) puts me first
        android.os.Bundle args = new android.os.Bundle();
        args.putString("liveUserId", host);
        args.putString(com.obdario.live.Fragment.BaseUserOrderListFragment.ARG_ORDER_TYPE, "day");
        com.obdario.live.Fragment.UserOrderListFragment ranking = new com.obdario.live.Fragment.UserOrderListFragment();
        ranking.setArguments(args);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        AtomicReference<android.content.Intent> first = new AtomicReference<>();
        until(() -> {
            shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> "user_order_first".equals(i.getAction()) && i.hasExtra("UsersEntity")).forEach(first::set);
            return first.get() != null;
        });
        assertEquals(me, ((com.obdario.live.entity.LiveUsersEntity) first.get().getSerializableExtra("UsersEntity")).getUserid());
    }

    @Test
    public void roomMessagesReachAViewer() throws Exception {
        String host = signedInUser();
        String hostToken = token();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", hostToken, "title", "talk", "live_model", "1");
        appUser();
        com.obdario.live.player.activity.PlaybackActivity room = Robolectric.buildActivity(
                com.obdario.live.player.activity.PlaybackActivity.class, new android.content.Intent()
                        .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        until(() -> NetApi.call("live", "/requestroomusers.php", "roomid", "live_" + host).ServerCallBackInfo.contains("\"count\":2"));

        // the host's phone says hello in the room (a chat packet to the room, as ChatMessageFactory builds it)
        String packet = new org.json.JSONObject().put("cmd", "ClientMsg").put("MsgType", "Text").put("Message", "hello all")
                .put("nickname", "host").put("from_userid", host).put("to_userid", "live_" + host).toString();
        NetApi.call("im", "/send.php", "_userid", host, "_token", hostToken, "kind", "MESSAGE",
                "to", "roomchat_live_" + host + "_" + host, "body", java.util.Base64.getEncoder().encodeToString(packet.getBytes("UTF-8")));
        until(() -> text(room.getWindow().getDecorView(), "host: hello all") != null);
    }

    @Test
    public void viewerCardFollowsTheHost() throws Exception {
        String host = signedInUser();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", "card", "live_model", "1");
        String me = appUser();
        com.obdario.live.player.activity.PlaybackActivity room = Robolectric.buildActivity(
                com.obdario.live.player.activity.PlaybackActivity.class, new android.content.Intent()
                        .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        // a tap on the host in the room opens the card (built with the arguments the room gives it)
        android.os.Bundle args = new android.os.Bundle();
        args.putString("Role", "0");
        args.putString("liveUserId", host);
        args.putString("livePlayerid", host);
        args.putString("liveRoomid", "live_" + host);
        com.obdario.live.Fragment.LiveUserInfoFragment card = new com.obdario.live.Fragment.LiveUserInfoFragment();
        card.setArguments(args);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        android.widget.TextView follow = card.getView().findViewById(com.obdario.R.id.tv_info_follow);
        until(() -> !com.obdario.control.init.AppPrefs.getString("LIVE_USERINFO" + host, "").isEmpty()); // the card has loaded
        follow.performClick();
        until(() -> "已关注".contentEquals(follow.getText()));
        assertTrue(com.obdario.server.Server.ensureStarted().store().get("follows", me + ">" + host) != null);
    }

    @Test
    public void redPacketsAreSentAndGrabbedInTheRoom() throws Exception {
        String host = signedInUser();
        String hostToken = token();
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", hostToken, "title", "packets", "live_model", "1");
        String me = appUser();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        store.update(() -> { // coins bought earlier
            store.get("users", me).addProperty("goldcoin", "100");
            store.get("users", host).addProperty("goldcoin", "100");
            return null;
        });
        com.obdario.live.player.activity.PlaybackActivity room = Robolectric.buildActivity(
                com.obdario.live.player.activity.PlaybackActivity.class, new android.content.Intent()
                        .putExtra("liveRoomId", "live_" + host).putExtra("liveAnchorId", host)).setup().get();
        until(() -> NetApi.call("live", "/requestroomusers.php", "roomid", "live_" + host).ServerCallBackInfo.contains("\"count\":2"));

        // I send one: 50 coins in 2 shares (the room's send panel, built with the arguments the room gives it)
        android.os.Bundle args = new android.os.Bundle();
        args.putString("liveRoomId", "live_" + host);
        com.obdario.live.Fragment.LiveRedPacketSendFragment send = new com.obdario.live.Fragment.LiveRedPacketSendFragment();
        send.setArguments(args);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, send).commitNow();
        ((android.widget.TextView) send.getView().findViewById(com.obdario.R.id.live_red_coinnums)).setText("50");
        ((android.widget.TextView) send.getView().findViewById(com.obdario.R.id.live_red_sendnums)).setText("2");
        send.getView().findViewById(com.obdario.R.id.layout_live_red_sendbtn).performClick();
        until(() -> "50".equals(store.get("users", me).get("goldcoin").getAsString()));
        // the host's phone opens it
        String mine = store.table("redpackets").keySet().stream().filter(id -> me.equals(store.get("redpackets", id)
                .get("userid").getAsString())).findFirst().get();
        NetApi.call("live", "/requestwithparam.php", "_userid", host, "_token", hostToken, "arg1", mine);
        assertTrue(Long.parseLong(store.get("users", host).get("goldcoin").getAsString()) > 100);

        // the host sends one into the room: my room page tells of it, and I open it
        NetApi.call("live", "/requestcallback.php", "_userid", host, "_token", hostToken, "arg1", "live_" + host,
                "arg2", "10", "arg3", "1", "arg4", "good luck");
        until(() -> text(room.getWindow().getDecorView(), ": 发了一个红包") != null); // the host has no nickname
        String theirs = store.table("redpackets").keySet().stream().filter(id -> host.equals(store.get("redpackets", id)
                .get("userid").getAsString())).findFirst().get();
        android.os.Bundle packet = new android.os.Bundle();
        packet.putSerializable("redPacket", new com.google.gson.Gson().fromJson("{\"packetsid\":\"" + theirs + "\",\"userid\":\""
                + host + "\"}", com.obdario.live.entity.LiveRedPacket.class));
        com.obdario.live.Fragment.LiveRedPacketShowFragment open = new com.obdario.live.Fragment.LiveRedPacketShowFragment();
        open.setArguments(packet);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, open).commitNow();
        open.getView().findViewById(com.obdario.R.id.img_red_open).performClick();
        android.widget.TextView got = open.getView().findViewById(com.obdario.R.id.tv_red_nums);
        untilTimed(() -> "10".contentEquals(got.getText()));
        assertEquals("60", store.get("users", me).get("goldcoin").getAsString());
    }

    @Test
    public void invitingAFriendEarnsARedPacket() throws Exception {
        String me = appUser();
        String myToken = token();
        String friend = signedInUser();
        NetApi.call("user", "/setinvite.php", "_userid", friend, "_token", token(), "targetid", me);
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE);
        prefs.edit().putString("userid", me).putString("token", myToken).commit(); // my phone again

        // the main screen's red packet button (MainTabActivity iv_red_paper)
        com.obdario.live.activity.InviteForRedPaperActivity invite = Robolectric.buildActivity(
                com.obdario.live.activity.InviteForRedPaperActivity.class).setup().get();
        android.widget.TextView invited = invite.findViewById(com.obdario.R.id.tv_invited_people);
        until(() -> "1".contentEquals(invited.getText()));
        assertEquals("10", ((android.widget.TextView) invite.findViewById(com.obdario.R.id.tv_get_red_paper)).getText().toString());
        // opening the friend's packet (as the list's item opens it) pays its coins once
        NetApi.call("live", "/fetchbyid.php", "arg1", friend);
        assertEquals("10", com.obdario.server.Server.ensureStarted().store().get("users", me).get("goldcoin").getAsString());
        assertTrue(NetApi.call("live", "/fetchbyid.php", "arg1", friend).ServerCallBackInfo.contains("你已经抢过了"));
    }
}
