package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.call.CallHelper;
import com.obdario.chat.activity.kt.KXQAppraiseActivity;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.service.AudioChatService;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.more.view.KXQChargeSettingActivity;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.match.activity.BoyStartMatchActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.weilingkeji.sip.SipManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.FixMethodOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Calls from the launcher: voice and video calls from the chat, incoming calls, call settings and the random matches. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the match runs before a call's state is left in the call layer
public class CallJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
    }


    /** The other user's phone: a signal sent, or its pending signals polled, with its own session. */
    public static JsonObject remote(String userId, String token, String path, String... kv) {
        Object[] args = new Object[kv.length + 4];
        args[0] = "_userid";
        args[1] = userId;
        args[2] = "_token";
        args[3] = token;
        System.arraycopy(kv, 0, args, 4, kv.length);
        return JsonParser.parseString(NetApi.call("im", path, args).ServerCallBackInfo).getAsJsonObject();
    }

    /** The next signal of the given kind waiting for the other user, within 30 s. */
    public static JsonObject signal(String userId, String token, String kind) throws InterruptedException {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        until(() -> {
            remote(userId, token, "/poll.php").getAsJsonArray("list").forEach(s -> {
                if (kind.equals(s.getAsJsonObject().get("kind").getAsString())) {
                    found.set(s.getAsJsonObject());
                }
            });
            return found.get() != null;
        });
        return found.get();
    }

    /** The next screen of the given kind the app opened by itself (from a push or a signal), within 30 s. */
    public static Intent started(Class<?> screen) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found.set(next);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Signs the app in as a new user, as the login does: config (call timing) and SIP login. */
    static String appUser() throws InterruptedException {
        String me = signedInUser();
        ApplicationBase.initGlobal();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me);
        login.setToken(ChatJobsTest.token());
        ApplicationBase.setLoginInfo(login);
        UserLoginBiz.loadLoginConfig();
        new AfterBeanTask(null).execute();
        until(() -> ApplicationBase.getAppConfig() != null);
        // the call mode the server's call settings give (DialogButtonTask, OfflineCallManager): 0, the SIP relay
        com.rensavio.im.avchat.AVChatManager.getInstance().setAudioMode(0);
        com.rensavio.im.avchat.AVChatManager.getInstance().setVideoMode(0);
        DorrerelInterface.init(RuntimeEnvironment.getApplication(), me, ChatJobsTest.token());
        DorrerelInterface.loginSip(me, ChatJobsTest.token(), me);
        assertTrue(IICallService.foregroundState >= 0); // the call layer is up (as the main screen starts it)
        until(() -> SipManager.getInstance().checkIsOnLine());
        return me;
    }

    /** The app's user calls the other one by voice from the chat screen that CallHelper opens. */
    AudioChatActivity voiceCallFromChat(String callee) {
        UserInfo user = new UserInfo();
        user.setUserid(callee);
        CallHelper.startChatCall(user);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return openCallScreen(shadowOf(chat).getNextStartedActivity());
    }

    /** The app's user calls the other one by video from the chat screen that CallHelper opens. */
    static RTCStreamingActivity videoCallFromChat(String callee) {
        UserInfo user = new UserInfo();
        user.setUserid(callee);
        CallHelper.startVideoCall(user);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return next(chat, RTCStreamingActivity.class);
    }

    /** Opens the call screen with its service bound and started, as the system would. */
    AudioChatActivity openCallScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AudioChatService> service = Robolectric.buildService(AudioChatService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioChatService.class),
                service.get().onBind(null));
        AudioChatActivity call = Robolectric.buildActivity(AudioChatActivity.class, intent).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        while (!AudioChatService.class.getName().equals(started.getComponent().getClassName()) || !started.hasExtra("intentBean")) {
            started = shadowOf(app).getNextStartedService();
        }
        service.withIntent(started).startCommand(0, 1);
        services.add(service);
        return call;
    }

    final java.util.List<ServiceController<AudioChatService>> services = new java.util.ArrayList<>();


    /**
     * The app's user: the main screen as the phone opens it from the launcher, signed in to the call relay (as the
     * main screen's start does), with the microphone and camera allowed; the ringtone a 1 s sound.
     */
    static MainTabActivity home() throws Exception {
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        return launch();
    }

    /** As home(), for the user whose phone is signed in already: the app opened from the launcher. */
    static MainTabActivity launch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION); // allowed when the app first asked
        // a new install's call modes (1, the AV chat layer), before the app starts: the preferences helper keeps the
        // first test's application, and a call waiting on the relay sets the modes it was made in once signed in
        com.rensavio.im.avchat.AVChatManager.getInstance().setAudioMode(1);
        com.rensavio.im.avchat.AVChatManager.getInstance().setVideoMode(1);
        IICallService.foregroundState = 1; // in front (the tracker of started screens belongs to the first test's application)
        MainTabActivity tabs = com.obdario.login.activity.LoginJobsTest.mainTabs();
        String me = UserManager.getInstance().getUserId();
        ApplicationBase.initDorrerel(); // the call layer, as the app starts it once its permissions are held
        DorrerelInterface.loginSip(me, ChatJobsTest.token(), me);
        until(() -> SipManager.getInstance().checkIsOnLine());
        return tabs;
    }

    /** The discover tab's screen (its window removed after the test: its lists hear the app's events). */
    static android.app.Activity discover(MainTabActivity tabs) throws Exception {
        android.app.Activity discover = Phone.tab(tabs, "discover");
        opened.add(discover);
        return discover;
    }

    static final java.util.List<android.app.Activity> opened = new java.util.ArrayList<>();

    @After
    public void closeTabs() {
        for (android.app.Activity a : opened) { // its window goes, as when the tab's screen is destroyed
            a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
        }
        opened.clear();
        for (ServiceController<AudioChatService> service : services) {
            service.destroy();
        }
        // a call a test left in the call layers, and its relay session (the app's process ends with its test)
        com.rensavio.im.avchat.AVChatManager.getInstance().endCall(null);
        SipManager.getInstance().endCall();
        synchronized (SipManager.getInstance()) { // a login of this app still on its way (getVoipList's thread) logs in no one
            SipManager.getInstance().setUserInfo("", "", "");
        }
        SipManager.getInstance().logoutSip();
        com.obdario.chat.helper.OfflineCallManager.getInstance().clear(); // an offline call's state still on its way
        try { // the preferences (call modes) are the next test's application's own, and so is the last tap's time
            java.lang.reflect.Field prefs = com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            java.lang.reflect.Field tap = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            tap.setAccessible(true);
            tap.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The other user's phone signed in to the relay: its id and session token. */
    static String[] other() throws InterruptedException {
        String id = signedInUser();
        String token = ChatJobsTest.token();
        NetApi.call("user", "/setinfo.php", "_userid", id, "_token", token, "nickname", "友" + id);
        remote(id, token, "/send.php", "kind", "REGISTER");
        return new String[] {id, token};
    }

    /** The other user's app sends me a text message through the relay (the packet the chat screen sends). */
    static void message(String[] from, String to, String text) {
        String packet = com.obdario.chat.helper.ChatMessageFactory.createMessageJson(from[0], to, "友" + from[0],
                from[0] + System.nanoTime(), text, 0, "", 0, 1, "send").toString();
        remote(from[0], from[1], "/send.php", "kind", "MESSAGE", "to", to, "body",
                java.util.Base64.getEncoder().encodeToString(packet.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /** The chat with the other user, opened from the message tab's conversation row his message made. */
    static NewChatActivity chat(MainTabActivity tabs, String[] with) throws Exception {
        String me = UserManager.getInstance().getUserId();
        message(with, me, "在吗");
        until(() -> com.obdario.chat.dao.RecentMessageDao.getInstance(me).getByUserId(with[0]) != null);
        android.app.Activity tab = Phone.tab(tabs, "message");
        until(() -> showing(tab.getWindow().getDecorView(), with[0]) != null);
        Phone.tap(showing(tab.getWindow().getDecorView(), with[0]));
        NewChatActivity chat = next(tab, NewChatActivity.class);
        opened.add(tab);
        opened.add(chat);
        return chat;
    }

    /** The first shown text view under root whose text contains part, or null. */
    static TextView showing(android.view.View root, String part) {
        Phone.idle();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = showing(((android.view.ViewGroup) root).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A call signal of the AV chat layer as the other user's app sends it (AVChatManager's "callState" JSON). */
    static void avSend(String[] from, String to, int state, String roomId) {
        JsonObject data = new JsonObject();
        data.addProperty("callType", "N");
        data.addProperty("state", state);
        data.addProperty("roomId", roomId);
        data.addProperty("callee", "1");
        data.addProperty("audioModel", "1");
        data.addProperty("videoModel", "0");
        JsonObject packet = new JsonObject();
        packet.addProperty("cmd", "callState");
        packet.add("data", data);
        remote(from[0], from[1], "/send.php", "kind", "MESSAGE", "to", to, "body",
                java.util.Base64.getEncoder().encodeToString(packet.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /** The next AV chat packet with this cmd (and, for "callState", this state) waiting for the other user, within 30 s. */
    static JsonObject avPacket(String[] user, String cmd, int state) throws InterruptedException {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        until(() -> {
            remote(user[0], user[1], "/poll.php").getAsJsonArray("list").forEach(s -> {
                JsonObject signal = s.getAsJsonObject();
                if (!"MESSAGE".equals(signal.get("kind").getAsString())) {
                    return;
                }
                JsonObject p = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(signal.get("body").getAsString()),
                        java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                if (cmd.equals(p.get("cmd").getAsString())
                        && (!p.has("data") || p.getAsJsonObject("data").get("state").getAsInt() == state)) {
                    found.set(p);
                }
            });
            return found.get() != null;
        });
        return found.get();
    }

    /** Sets a user's coins (bought earlier). */
    static void coins(String userId, long coins) {
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        store.update(() -> {
            store.get("users", userId).addProperty("goldcoin", String.valueOf(coins));
            return null;
        });
    }

    /**
     * Jobs 67, 70, 188: from the chat the message tab opens, 语音通话 rings the other user (the AV chat layer, the app's
     * call mode); he answers, I hang up (下次再聊); the begun minute is billed at his price, and the appraisal opens:
     * a gift tipped there reaches him, and the rating is stored.
     */
    @Test
    public void voiceCallFromTheChatConnectsHangsUpAndIsRated() throws Exception {
        String[] callee = other();
        NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee[0], "_token", callee[1], "act", "save", "voice_price", "10");
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId();
        coins(me, 100);
        com.obdario.common.util.CommonUtil.saveGoldCoin("100"); // the balance the app learnt (its login's gold refresh)
        String[] room = new String[1];
        AudioChatActivity call = connectedVoiceCall(tabs, callee, room);
        Phone.assertShown(call.findViewById(R.id.tv_audio_time));
        assertEquals("通话中", ((TextView) call.findViewById(R.id.tv_call_iscalling)).getText().toString());

        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(call.findViewById(R.id.cc_hangup));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再聊");
        assertEquals(room[0], avPacket(callee, "callState", 10).getAsJsonObject("data").get("roomId").getAsString());
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        assertEquals("90", store.get("users", me).get("goldcoin").getAsString());

        KXQAppraiseActivity appraise = next(call, KXQAppraiseActivity.class);
        androidx.recyclerview.widget.RecyclerView gifts = appraise.findViewById(R.id.recyclerView_gift);
        until(() -> gifts.getChildCount() > 0);
        com.obdario.chat.entity.Gift gift = appraise.getDatas().get(0); // a tip: the first gift, 赠送
        Phone.tap(gifts.getChildAt(0).findViewById(com.xinmei.android.R.id.view_bg));
        Phone.tap(gifts.getChildAt(0).findViewById(R.id.tv_send));
        GiftsJobsTest.runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
        assertEquals(90 - Long.parseLong(gift.getPrice()), store.get("users", me).get("goldcoin").getAsLong());
        assertTrue(NetApi.call("gift", "/getmygifts.php", "arg1", callee[0]).content.contains(gift.getName()));
        Phone.tap(appraise.findViewById(R.id.kXQAppraiseFaceViewLike));
        ((TextView) appraise.findViewById(R.id.et_appraise)).setText("聊得很开心");
        Phone.tap(appraise.findViewById(R.id.tv_submit));
        until(appraise::isFinishing);
        JsonObject rating = store.get("callappraises", room[0] + ">" + me);
        assertEquals("3", rating.get("type").getAsString());
        assertEquals(callee[0], rating.get("touserid").getAsString());
    }

    /**
     * From the chat the message tab opens, 语音通话 rings the other user (the AV chat layer), who answers: the connected
     * call screen; room[0] the call's room.
     */
    AudioChatActivity connectedVoiceCall(MainTabActivity tabs, String[] callee, String[] room) throws Exception {
        String me = UserManager.getInstance().getUserId();
        NewChatActivity chat = chat(tabs, callee);
        Phone.tap(chat.getWindow().getDecorView(), "语音通话");
        AudioChatActivity call = openCallScreen(shadowOf(chat).getNextStartedActivity());
        room[0] = avPacket(callee, "callState", 1).getAsJsonObject("data").get("roomId").getAsString();
        avSend(callee, me, 7, room[0]); // it rings there
        avSend(callee, me, 9, room[0]); // and is answered
        until(() -> ((TextView) call.findViewById(R.id.tv_audio_time)).getText().length() > 0);
        return call;
    }

    /**
     * Job 80: in a connected voice call, 礼物 opens the call's gift panel (VideoGiftFragment); its 爱心 (sent one at a
     * time) and rose (a combo), sent, are paid and reach the partner through the call's room; with no coins left for
     * another, the recharge screen opens.
     */
    @Test
    public void giftPanelInACallSendsGiftsOrOpensTheRecharge() throws Exception {
        String[] callee = other(); // his calls are free
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId();
        coins(me, 11);
        AudioChatActivity call = connectedVoiceCall(tabs, callee, new String[1]);
        Phone.tap(call.findViewById(R.id.cc_gift));
        android.view.View panel = call.findViewById(com.xinmei.android.R.id.fl_container);
        until(() -> showing(panel, "爱心") != null && "11".contentEquals(((TextView) panel.findViewById(R.id.tv_live_goldcoin)).getText()));
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        Phone.tap(showing(panel, "爱心"));
        Phone.tap(panel.findViewById(R.id.btn_live_send_gift));
        avPacketWith(callee, "爱心");
        assertEquals(1, store.get("users", me).get("goldcoin").getAsLong());

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1)); // no earlier tap is "fast"
        Phone.tap(showing(panel, "玫瑰"));
        Phone.tap(panel.findViewById(R.id.btn_live_send_gift));
        avPacketWith(callee, "玫瑰");
        assertEquals(0, store.get("users", me).get("goldcoin").getAsLong());

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        Phone.tap(panel.findViewById(R.id.btn_live_send_gift));
        assertEquals(com.obdario.more.view.RechargeCoinsActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    /** The next MESSAGE waiting for the user whose packet contains part, within 30 s. */
    static JsonObject avPacketWith(String[] user, String part) throws InterruptedException {
        AtomicReference<JsonObject> found = new AtomicReference<>();
        until(() -> {
            remote(user[0], user[1], "/poll.php").getAsJsonArray("list").forEach(s -> {
                String body = new String(java.util.Base64.getDecoder().decode(s.getAsJsonObject().get("body").getAsString()),
                        java.nio.charset.StandardCharsets.UTF_8);
                if ("MESSAGE".equals(s.getAsJsonObject().get("kind").getAsString()) && body.contains(part)) {
                    found.set(JsonParser.parseString(body).getAsJsonObject());
                }
            });
            return found.get() != null;
        });
        return found.get();
    }

    /** Job 67 from the user detail page: the nearby tab's row of the other user, his page's 语音 (打电话) rings him. */
    @Test
    public void voiceCallFromTheUserDetailPageRings() throws Exception {
        String[] callee = other();
        String lat = String.format("%.4f", 10 + System.nanoTime() % 100000 / 10000.0); // a place of this test only
        NetApi.call("sys", "/uploadlocation.php", "_userid", callee[0], "_token", callee[1], "latitude", lat, "longitude", "100.0010");
        com.baidu.location.LocationClient.setLocationSetting(Double.parseDouble(lat), 100.0, null, null);
        com.obdario.common.asynctask.SignAsyncTaskTest.newProcess();
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId(); // the main screen's start reports the phone's place
        until(() -> com.obdario.server.Server.ensureStarted().store().get("users", me).has("lat") && Double.parseDouble(
                com.obdario.server.Server.ensureStarted().store().get("users", me).get("lat").getAsString()) == Double.parseDouble(lat));
        androidx.fragment.app.FragmentActivity nearby = (androidx.fragment.app.FragmentActivity) Phone.tab(tabs, "yinyuan");
        opened.add(nearby);
        androidx.recyclerview.widget.RecyclerView users = nearby.findViewById(com.rensavio.im.R.id.recyclerView);
        until(() -> users.getAdapter() != null && users.getAdapter().getItemCount() > 0);
        TextView row = null;
        for (int i = 0; row == null && i < users.getAdapter().getItemCount(); i++) {
            users.scrollToPosition(i);
            Phone.idle();
            row = showing(users, "友" + callee[0]);
        }
        Phone.tap(row);
        com.obdario.nearby.view.UserInfoDetailActivity detail = next(nearby, com.obdario.nearby.view.UserInfoDetailActivity.class);
        opened.add(detail);
        until(() -> detail.userInfo != null && callee[0].equals(detail.userInfo.getUserid()));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // no earlier tap is "fast"
        Phone.tap(detail.findViewById(R.id.btn_call));
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, started(NewChatActivity.class)).setup().get();
        opened.add(chat);
        openCallScreen(started(AudioChatActivity.class));
        avPacket(callee, "callState", 1); // it rings him
    }

    /** Job 68: 视频通话 rings the other user over SIP; he answers; hanging up sends him the BYE and bills the call. */
    @Test
    public void videoCallFromTheChatConnectsAndHangsUp() throws Exception {
        String[] callee = other();
        NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee[0], "_token", callee[1], "act", "save", "video_price", "20");
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId();
        coins(me, 100);
        NewChatActivity chat = chat(tabs, callee);

        Phone.tap(chat.getWindow().getDecorView(), "视频通话");
        RTCStreamingActivity video = next(chat, RTCStreamingActivity.class);
        JsonObject invite = signal(callee[0], callee[1], "INVITE");
        assertTrue(invite.get("body").getAsString(), invite.get("body").getAsString().contains("|video"));
        String callId = invite.get("body").getAsString().split("\\|")[0];
        remote(callee[0], callee[1], "/send.php", "kind", "ANSWER", "to", me, "body", callId + "|200");
        com.obdario.chat.view.VideoCallView view = video.findViewById(R.id.video_call_view);
        until(() -> view.isConnected);

        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(video.findViewById(R.id.cc_hangup));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再聊");
        assertEquals(callId, signal(callee[0], callee[1], "BYE").get("body").getAsString());
        assertTrue(video.isFinishing());
        assertEquals(80, com.obdario.server.Server.ensureStarted().store().get("users", me).get("goldcoin").getAsLong());
    }

    /** Job 68's rule: the caller's coins must pay the callee's first minute, else the relay refuses (619) and recharge opens. */
    @Test
    public void videoCallWithTooFewCoinsOpensTheRechargeScreen() throws Exception {
        String[] callee = other();
        NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee[0], "_token", callee[1], "act", "save", "video_price", "20");
        MainTabActivity tabs = home(); // no coins
        NewChatActivity chat = chat(tabs, callee);
        Phone.tap(chat.getWindow().getDecorView(), "视频通话");
        next(chat, RTCStreamingActivity.class);
        started(com.obdario.more.view.RechargeCoinsActivity.class);
        assertEquals(0, remote(callee[0], callee[1], "/poll.php").getAsJsonArray("list").size());
    }

    /** Job 69: a voice call over SIP rings on my main screen; 接听 answers it over SIP (the caller gets 200). */
    @Test
    public void voiceCallIncomingIsAnsweredOverItsTransport() throws Exception {
        String[] caller = other();
        home();
        String me = UserManager.getInstance().getUserId();
        remote(caller[0], caller[1], "/send.php", "kind", "INVITE", "to", me, "body", "in-1|audio");
        AudioChatActivity incoming = openCallScreen(started(AudioChatActivity.class));
        Phone.tap(incoming.findViewById(R.id.cc_answer));
        assertEquals("in-1|200", signal(caller[0], caller[1], "ANSWER").get("body").getAsString());
        until(() -> ((TextView) incoming.findViewById(R.id.tv_audio_time)).getText().length() > 0);
        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(incoming.findViewById(R.id.cc_hangup));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再聊");
        assertEquals("in-1", signal(caller[0], caller[1], "BYE").get("body").getAsString());
    }

    /** Job 69: a video call rings on my main screen (no beauty download to wait for); answering it reaches the caller. */
    @Test
    public void videoCallIncomingRingsAndIsAnswered() throws Exception {
        String[] caller = other();
        home();
        String me = UserManager.getInstance().getUserId();
        remote(caller[0], caller[1], "/send.php", "kind", "INVITE", "to", me, "body", "vin-1|video:" + com.rensavio.im.data.avc.CallTypeEnum.VIDEO.getValue());
        RTCStreamingActivity video = Robolectric.buildActivity(RTCStreamingActivity.class,
                started(RTCStreamingActivity.class)).setup().get();
        Phone.tap(video.findViewById(R.id.cc_answer));
        assertTrue(signal(caller[0], caller[1], "ANSWER").get("body").getAsString().startsWith("vin-1|200"));
    }

    /** Jobs 72, 73: the discover tab's call settings rows: my voice price, then do-not-disturb for voice calls. */
    @Test
    public void callSettingsFromTheDiscoverTab() throws Exception {
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId();
        android.app.Activity discover = discover(tabs);
        until(() -> showing(discover.getWindow().getDecorView(), "收费设置") != null);
        Phone.tap(showing(discover.getWindow().getDecorView(), "收费设置"));
        KXQChargeSettingActivity charge = next(discover, KXQChargeSettingActivity.class);
        KXQMoreSettingItemView voice = charge.findViewById(R.id.voice_price_view);
        until(() -> "免费".contentEquals(voice.getTv_setting_right().getText()));
        Phone.tap(voice);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), com.bigkoo.pickerview.lib.WheelView.class).setCurrentItem(2);
        Phone.tap(picker.getWindow().getDecorView(), "确定");
        until(() -> "20金币".contentEquals(voice.getTv_setting_right().getText()));
        JsonObject user = com.obdario.server.Server.ensureStarted().store().get("users", me);
        assertEquals("20", user.getAsJsonObject("charge").get("voice_price").getAsString());

        Phone.tap(showing(discover.getWindow().getDecorView(), "免打扰"));
        com.obdario.view.activity.SetNotDisturbActivity dnd = next(discover, com.obdario.view.activity.SetNotDisturbActivity.class);
        android.widget.CheckBox dndVoice = ((KXQMoreSettingItemView) dnd.findViewById(R.id.set_voice_view)).getCheckBox();
        assertTrue(!dndVoice.isChecked());
        Phone.tap(dndVoice);
        until(dndVoice::isChecked);
        assertEquals("1", user.getAsJsonObject("settings").get("dndenable").getAsString());
    }

    /**
     * Job 75: the discover tab's 语音速配 shows who waits and starts the search; the server pairs me with the waiting
     * user of the other gender, and 打招呼 rings her.
     */
    @Test
    public void voiceMatchFromTheDiscoverTabPairsAndCalls() throws Exception {
        String[] waiting = other();
        NetApi.call("user", "/setinfo.php", "_userid", waiting[0], "_token", waiting[1], "gender", "2");
        NetApi.call("match", "/searchmatch.php", "_userid", waiting[0], "_token", waiting[1], "fromgender", "1", "togender", "1");
        MainTabActivity tabs = home(); // a man
        String me = UserManager.getInstance().getUserId();
        com.rensavio.im.avchat.AVChatManager.getInstance().setSpeaker(false);
        android.app.Activity discover = discover(tabs);
        until(() -> showing(discover.getWindow().getDecorView(), "语音速配") != null);
        Phone.tap(showing(discover.getWindow().getDecorView(), "语音速配"));
        BoyStartMatchActivity start = next(discover, BoyStartMatchActivity.class);
        android.widget.LinearLayout box = start.findViewById(R.id.matching_users_box);
        until(() -> box.getChildCount() > 0);

        Phone.tap(start.findViewById(R.id.start_tv));
        org.robolectric.android.controller.ActivityController<BoySearchingActivity> searching =
                Robolectric.buildActivity(BoySearchingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        searching.newIntent(started(BoySearchingActivity.class));
        assertEquals(waiting[0], searching.get().matchedGirl.getUserid());
        Phone.tap(searching.get().findViewById(R.id.callher));
        avPacket(waiting, "callState", 1); // the call rings her
    }

    /**
     * Job 76: the discover tab's 视频速配 waits in the video queue; the server pairs me with the waiting user (her picture
     * a placeholder: she has none), and 打招呼 starts the video call that rings her.
     */
    @Test
    public void videoMatchFromTheDiscoverTabPairsAndCalls() throws Exception {
        String[] waiting = other();
        NetApi.call("match", "/startvideomatch.php", "_userid", waiting[0], "_token", waiting[1]);
        MainTabActivity tabs = home();
        String me = UserManager.getInstance().getUserId();
        android.app.Activity discover = discover(tabs);
        until(() -> showing(discover.getWindow().getDecorView(), "视频速配") != null);
        Phone.tap(showing(discover.getWindow().getDecorView(), "视频速配"));
        org.robolectric.android.controller.ActivityController<com.obdario.match.activity.BoyVideoTalkSearchingActivity> searching =
                Robolectric.buildActivity(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class,
                        shadowOf(discover).getNextStartedActivity()).setup();
        searching.newIntent(started(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class));
        assertEquals(waiting[0], searching.get().matchedBean.getUserid());
        String push = new String(java.util.Base64.getDecoder().decode(signal(waiting[0], waiting[1], "MESSAGE")
                .get("body").getAsString()), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(me, JsonParser.parseString(push).getAsJsonObject().getAsJsonObject("videoMatch").get("userid").getAsString());
        Phone.assertShown(searching.get().findViewById(R.id.matchedgirl_haedpic));
        assertTrue(((android.widget.ImageView) searching.get().findViewById(R.id.matchedgirl_haedpic)).getDrawable() != null);
        Phone.tap(searching.get().findViewById(R.id.callher));
        Robolectric.buildActivity(RTCStreamingActivity.class, started(RTCStreamingActivity.class)).setup();
        assertTrue(signal(waiting[0], waiting[1], "INVITE").get("body").getAsString().contains("|video")); // it rings her
    }

    /** The first shown view of a kind inside a view tree. */
    static <V extends android.view.View> V find(android.view.View view, Class<V> kind) {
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
    static android.view.View text(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /**
     * Job 71: after a free call with no coins, the appraisal's tip costs more than the coins and opens the call recharge
     * sheet; the product tapped in its grid is the one ordered, and the order stays unpaid until paid.
     */
    @Test
    public void callRechargeOrdersTheTappedProductThatStaysUnpaidUntilPaid() throws Exception {
        String[] callee = other(); // his calls are free
        MainTabActivity tabs = home(); // no coins
        String me = UserManager.getInstance().getUserId();
        AudioChatActivity call = connectedVoiceCall(tabs, callee, new String[1]);
        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(call.findViewById(R.id.cc_hangup));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再聊");
        KXQAppraiseActivity appraise = next(call, KXQAppraiseActivity.class);
        androidx.recyclerview.widget.RecyclerView gifts = appraise.findViewById(R.id.recyclerView_gift);
        until(() -> gifts.getChildCount() > 0);
        Phone.tap(gifts.getChildAt(0).findViewById(com.xinmei.android.R.id.view_bg));
        Phone.tap(gifts.getChildAt(0).findViewById(R.id.tv_send));
        Robolectric.buildActivity(com.obdario.common.activity.CommonDialogActivity.class,
                started(com.obdario.common.activity.CommonDialogActivity.class)).setup();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof com.obdario.chat.view.KXQCallRechargeDialog);
        TextView balance = sheet.findViewById(R.id.tvCallRechargeBalance);
        until(() -> showing(sheet.getWindow().getDecorView(), "300金币") != null && balance.getText().length() > 0);
        Phone.tap(showing(sheet.getWindow().getDecorView(), "300金币")); // in its cell, cl_recharge
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1)); // no earlier tap is "fast"
        Phone.tap(sheet.findViewById(R.id.tvCallRechargeBtn));
        com.obdario.server.Server server = com.obdario.server.Server.ensureStarted();
        AtomicReference<JsonObject> order = new AtomicReference<>();
        until(() -> {
            server.store().table("orders").entrySet().stream()
                    .filter(e -> me.equals(e.getValue().getAsJsonObject().get("userid").getAsString()))
                    .forEach(e -> order.set(e.getValue().getAsJsonObject()));
            return order.get() != null;
        });
        assertEquals("coin30", order.get().get("product").getAsString());
        assertEquals("unpaid", order.get().get("status").getAsString());
        assertEquals("0", server.store().get("users", me).has("goldcoin") ? server.store().get("users", me).get("goldcoin").getAsString() : "0");
        assertTrue(com.obdario.server.MeEndpoints.markPaid(server, order.get().get("orderid").getAsString())); // the payment service's word
        assertEquals(300, server.store().get("users", me).get("goldcoin").getAsLong());
    }

    @Test
    public void audioSettingsShowTheFloatingWindowSwitchAndOpenItsSystemSetting() throws Exception {
        home();
        // no screen of the app opens it (README): opened as its own screen
        com.obdario.more.view.AudioSettingActivity settings = Robolectric.buildActivity(
                com.obdario.more.view.AudioSettingActivity.class).setup().get();
        TextView status = settings.findViewById(R.id.tv_setting_right);
        assertEquals("未开启", status.getText().toString());
        Phone.tap(settings.findViewById(R.id.audio_ll));
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        assertEquals("package:" + settings.getPackageName(), system.getDataString());
    }
}
