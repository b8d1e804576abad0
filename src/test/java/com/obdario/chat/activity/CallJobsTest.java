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

/** Issue 9, calls: a voice call rings the other user through the SIP relay of the server, connects and hangs up. */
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

    /** The next signal of the given kind waiting for the other user, within 10 s. */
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

    /** The next screen of the given kind the app opened by itself (from a push or a signal), within 10 s. */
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

    @Test
    public void voiceCallRingsConnectsAndHangsUpOnBothSides() throws Exception {
        // the ringtone plays as a 1 s sound on Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String callee = signedInUser();
        String calleeToken = ChatJobsTest.token();
        remote(callee, calleeToken, "/send.php", "kind", "REGISTER");
        // the other user's voice price (their charge settings): 10 coins a minute
        NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee, "_token", calleeToken, "act", "save", "voice_price", "10");
        String caller = appUser();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        store.update(() -> { // coins bought earlier
            store.get("users", caller).addProperty("goldcoin", "100");
            return null;
        });

        AudioChatActivity call = voiceCallFromChat(callee);

        JsonObject invite = signal(callee, calleeToken, "INVITE");
        assertEquals(caller, invite.get("from").getAsString());
        String callId = invite.get("body").getAsString().split("\\|")[0];
        remote(callee, calleeToken, "/send.php", "kind", "ANSWER", "to", caller, "body", callId + "|200");

        until(() -> ((TextView) call.findViewById(R.id.tv_audio_time)).getText().length() > 0);

        call.onHangUpClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(call.isFinishing());
        assertEquals(callId, signal(callee, calleeToken, "BYE").get("body").getAsString());
        services.get(0).destroy();
        // the begun minute is billed at the callee's price
        assertEquals("90", store.get("users", caller).get("goldcoin").getAsString());
        assertEquals("10", store.get("users", callee).get("jifen").getAsString());

        // the other user calls back: the app's user (in the chat) sees the incoming call and declines it
        remote(callee, calleeToken, "/send.php", "kind", "INVITE", "to", caller, "body", "back-1|audio");
        AudioChatActivity incoming = openCallScreen(started(AudioChatActivity.class));
        incoming.findViewById(R.id.cc_hangup).performClick();
        assertTrue(incoming.isFinishing());
        assertEquals("back-1|486", signal(callee, calleeToken, "ANSWER").get("body").getAsString());
    }

    @Test
    public void appraisalAfterCallIsStored() throws Exception {
        String partner = signedInUser();
        String me = appUser();
        // the extras AudioChatActivity.openAppraise gives at the end of a call
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KXQAppraiseActivity.class)
                .putExtra("KEY_USERID", partner).putExtra("KEY_ROOMID", "room-7").putExtra("KEY_TIMES", "65")
                .putExtra("KEY_TIMES_FORMAT", "01:05").putExtra("KEY_NICKNAME", "partner");
        KXQAppraiseActivity appraise = Robolectric.buildActivity(KXQAppraiseActivity.class, intent).setup().get();
        TextView header = appraise.findViewById(R.id.tv_appraise_time);
        until(() -> header.getText().length() > 0);
        assertEquals("通话时长 01:05", header.getText().toString());

        appraise.findViewById(R.id.kXQAppraiseFaceViewLike).performClick();
        ((TextView) appraise.findViewById(R.id.et_appraise)).setText("nice talk");
        appraise.findViewById(R.id.tv_submit).performClick();
        until(appraise::isFinishing);
        JsonObject rating = com.obdario.server.Server.ensureStarted().store().get("callappraises", "room-7>" + me);
        assertEquals("3", rating.get("type").getAsString());
        assertEquals(partner, rating.get("touserid").getAsString());
        assertEquals("nice talk", rating.get("comment").getAsString());
    }

    @Test
    public void matchShowsWaitingUsersAndSearchingPairsBoth() throws Exception {
        String waiting = signedInUser();
        String waitingToken = ChatJobsTest.token();
        NetApi.call("match", "/searchmatch.php", "_userid", waiting, "_token", waitingToken, "fromgender", "1", "togender", "1");
        String me = appUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.rensavio.im.avchat.AVChatManager.getInstance().setSpeaker(false); // no call of an earlier test holds the speaker

        BoyStartMatchActivity start = Robolectric.buildActivity(BoyStartMatchActivity.class).setup().get();
        android.widget.LinearLayout box = start.findViewById(R.id.matching_users_box);
        until(() -> box.getChildCount() > 0);
        assertEquals(1, box.getChildCount());

        start.findViewById(R.id.start_tv).performClick();
        Intent search = shadowOf(start).getNextStartedActivity();
        assertEquals(BoySearchingActivity.class.getName(), search.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<BoySearchingActivity> searching =
                Robolectric.buildActivity(BoySearchingActivity.class, search).setup();
        // the server pairs me with the waiting user and tells both: my searching screen (on top) shows the partner
        searching.newIntent(started(BoySearchingActivity.class));
        assertEquals(waiting, searching.get().matchedGirl.getUserid());
        String push = new String(java.util.Base64.getDecoder().decode(signal(waiting, waitingToken, "MESSAGE")
                .get("body").getAsString()), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(me, JsonParser.parseString(push).getAsJsonObject().getAsJsonObject("matchedGirl").get("userid").getAsString());
        String queue = NetApi.call("match", "/getboyqueue.php", "_userid", waiting, "_token", waitingToken).ServerCallBackInfo;
        assertEquals(0, JsonParser.parseString(queue).getAsJsonObject().getAsJsonArray("queue").size());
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

    @Test
    public void voiceCallIncomingIsAnsweredAndConnects() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String caller = signedInUser();
        String callerToken = ChatJobsTest.token();
        remote(caller, callerToken, "/send.php", "kind", "REGISTER");
        String me = appUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);

        // the app is in front (its tracker of started screens belongs to the first test's application)
        Robolectric.buildActivity(android.app.Activity.class).setup();
        IICallService.foregroundState = 1;
        remote(caller, callerToken, "/send.php", "kind", "INVITE", "to", me, "body", "in-1|audio");
        AudioChatActivity incoming = openCallScreen(started(AudioChatActivity.class));
        incoming.findViewById(R.id.cc_answer).performClick();
        assertEquals("in-1|200", signal(caller, callerToken, "ANSWER").get("body").getAsString());
        until(() -> ((TextView) incoming.findViewById(R.id.tv_audio_time)).getText().length() > 0);
        incoming.onHangUpClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertEquals("in-1", signal(caller, callerToken, "BYE").get("body").getAsString());
        services.get(0).destroy();
    }

    @Test
    public void videoCallRingsAndConnects() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String callee = signedInUser();
        String calleeToken = ChatJobsTest.token();
        remote(callee, calleeToken, "/send.php", "kind", "REGISTER");
        String caller = appUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);

        RTCStreamingActivity video = videoCallFromChat(callee);

        JsonObject invite = signal(callee, calleeToken, "INVITE");
        assertEquals(caller, invite.get("from").getAsString());
        assertTrue(invite.get("body").getAsString(), invite.get("body").getAsString().contains("|video"));
        String callId = invite.get("body").getAsString().split("\\|")[0];

        // the other user answers: the video screen is connected; hanging up ends the call on both sides
        remote(callee, calleeToken, "/send.php", "kind", "ANSWER", "to", caller, "body", callId + "|200");
        com.obdario.chat.view.VideoCallView view = find(video.getWindow().getDecorView(), com.obdario.chat.view.VideoCallView.class);
        until(() -> view.isConnected);
        view.hangUp();
        assertEquals(callId, signal(callee, calleeToken, "BYE").get("body").getAsString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void callRechargeOrdersCoinsThatStayUnpaidUntilPaid() throws Exception {
        String me = appUser();
        // the recharge button of a call screen (AudioChatActivity.openCommonDialog, VideoCallView)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/CommonDialogActivity")
                .withInt("KEY_COMMONDIALOG_INDEXFROM", 10).navigation();
        Robolectric.buildActivity(com.obdario.common.activity.CommonDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof com.obdario.chat.view.KXQCallRechargeDialog);
        TextView balance = sheet.findViewById(R.id.tvCallRechargeBalance);
        androidx.recyclerview.widget.RecyclerView products = sheet.findViewById(R.id.rvCallRecharge);
        until(() -> products.getAdapter().getItemCount() > 0 && balance.getText().length() > 0);

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1)); // no earlier tap is "fast"
        sheet.findViewById(R.id.tvCallRechargeBtn).performClick();
        com.obdario.server.Server server = com.obdario.server.Server.ensureStarted();
        AtomicReference<String> order = new AtomicReference<>();
        until(() -> {
            server.store().table("orders").entrySet().stream()
                    .filter(e -> me.equals(e.getValue().getAsJsonObject().get("userid").getAsString())).forEach(e -> order.set(e.getKey()));
            return order.get() != null;
        });
        assertEquals("0", server.store().get("users", me).has("goldcoin") ? server.store().get("users", me).get("goldcoin").getAsString() : "0");
        assertTrue(com.obdario.server.MeEndpoints.markPaid(server, order.get())); // the order the payment service said was paid
        assertTrue(Long.parseLong(server.store().get("users", me).get("goldcoin").getAsString()) > 0);
    }

    @Test
    public void audioSettingsShowTheFloatingWindowSwitchAndOpenItsSystemSetting() throws Exception {
        appUser();
        // no screen of the app opens it (its settings entry is gone): opened as its own screen
        com.obdario.more.view.AudioSettingActivity settings = Robolectric.buildActivity(
                com.obdario.more.view.AudioSettingActivity.class).setup().get();
        TextView status = settings.findViewById(R.id.tv_setting_right);
        assertEquals("未开启", status.getText().toString());
        settings.findViewById(R.id.audio_ll).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        assertEquals("package:" + settings.getPackageName(), system.getDataString());
    }

    @Test
    public void matchVideoPairsTwoUsers() throws Exception {
        String waiting = signedInUser();
        String waitingToken = ChatJobsTest.token();
        NetApi.call("match", "/startvideomatch.php", "_userid", waiting, "_token", waitingToken);
        String me = appUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        // no screen of the app opens the random video match any more: opened as its own screen
        org.robolectric.android.controller.ActivityController<com.obdario.match.activity.BoyVideoTalkSearchingActivity> searching =
                Robolectric.buildActivity(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class).setup();
        searching.newIntent(started(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class));
        assertEquals(waiting, searching.get().matchedBean.getUserid());
        String push = new String(java.util.Base64.getDecoder().decode(signal(waiting, waitingToken, "MESSAGE")
                .get("body").getAsString()), java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(me, JsonParser.parseString(push).getAsJsonObject().getAsJsonObject("videoMatch").get("userid").getAsString());
    }

    @Test
    public void chargeSettingsSetMyVoicePrice() throws Exception {
        String me = appUser();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(com.obdario.common.link.LinkOpener.open(com.rensavio.obdario.commonlibrary.constant.SchemeUris.CHARGE_SET, from));
        KXQChargeSettingActivity charge = next(from, KXQChargeSettingActivity.class);
        KXQMoreSettingItemView voice = charge.findViewById(R.id.voice_price_view);
        until(() -> "免费".contentEquals(voice.getTv_setting_right().getText()));

        voice.performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), com.bigkoo.pickerview.lib.WheelView.class).setCurrentItem(2);
        text(picker.getWindow().getDecorView(), "确定").performClick();
        until(() -> "20金币".contentEquals(voice.getTv_setting_right().getText()));
        JsonObject user = com.obdario.server.Server.ensureStarted().store().get("users", me);
        assertEquals("20", user.getAsJsonObject("charge").get("voice_price").getAsString());
    }

    @Test
    public void doNotDisturbSwitchIsStored() throws Exception {
        String me = appUser();
        // the do-not-disturb tip of the message list's header opens the screen (no charge settings shown)
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1)); // no tap of an earlier test is "fast"
        new com.obdario.chat.view.AudioCallTipView(list).findViewById(R.id.rl_set_nodisturb).performClick();
        com.obdario.view.activity.SetNotDisturbActivity dnd = next(list, com.obdario.view.activity.SetNotDisturbActivity.class);
        android.widget.CheckBox voice = ((KXQMoreSettingItemView) dnd.findViewById(R.id.set_voice_view)).getCheckBox();
        assertTrue(!voice.isChecked());
        voice.performClick();
        until(voice::isChecked);
        JsonObject user = com.obdario.server.Server.ensureStarted().store().get("users", me);
        assertEquals("1", user.getAsJsonObject("settings").get("dndenable").getAsString());
    }
}
