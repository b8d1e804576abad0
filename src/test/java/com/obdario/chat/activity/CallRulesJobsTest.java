package com.obdario.chat.activity;

import static com.obdario.chat.activity.CallJobsTest.remote;
import static com.obdario.chat.activity.CallJobsTest.signal;
import static com.obdario.chat.activity.CallJobsTest.started;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.start.Phone;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.service.AudioChatService;
import com.obdario.model.service.IICallService;
import com.obdario.server.Server;
import com.obdario.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Calls (the rules a call rests on): a call declined or cancelled before it was answered closes the screens
 * of both sides, is kept in the chat list with its state and is not billed; a caller whose coins don't pay the
 * callee's first minute is refused; a call is billed each begun minute at the callee's price; the floating call
 * window; the offline-call tip.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRulesJobsTest {

    private final Store store = Server.ensureStarted().store();
    private final CallJobsTest calls = new CallJobsTest();

    @After
    public void signOut() throws Exception {
        for (org.robolectric.android.controller.ServiceController<AudioChatService> s : calls.services) {
            s.destroy();
        }
        signedOut();
    }

    /** The other user, signed in to the relay: its id and session token. */
    static String[] remoteUser() throws InterruptedException {
        String id = signedInUser();
        String token = ChatJobsTest.token();
        remote(id, token, "/send.php", "kind", "REGISTER");
        return new String[] {id, token};
    }

    /** The app's user signed in (SIP relay, call mode 0), the ringtone a 1 s sound. */
    private static String appUser() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String me = CallJobsTest.appUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        return me;
    }

    private static int recentState(String me, String other) {
        return RecentMessageDao.getInstance(me).findByUserId(other).getState();
    }

    @Test
    public void callDeclinedByTheCalleeEndsForTheCaller() throws Exception {
        String[] callee = remoteUser();
        String me = appUser();
        AudioChatActivity call = calls.voiceCallFromChat(callee[0]);
        String callId = signal(callee[0], callee[1], "INVITE").get("body").getAsString().split("\\|")[0];

        remote(callee[0], callee[1], "/send.php", "kind", "ANSWER", "to", me, "body", callId + "|486");
        TextView status = call.findViewById(R.id.tv_call_iscalling);
        until(() -> "对方暂时无法接听，请稍后再试".contentEquals(status.getText()));
        untilTimed(call::isFinishing); // the caller reads the status 2 s, then the screen closes
        assertEquals(13, recentState(me, callee[0])); // declined
        assertFalse(store.table("relay_calls").has(callId));
        assertFalse(store.table("calls").has(callId)); // nothing billed
    }

    @Test
    public void callerCancellingBeforeTheAnswerEndsItForTheCallee() throws Exception {
        String[] callee = remoteUser();
        String me = appUser();
        AudioChatActivity call = calls.voiceCallFromChat(callee[0]);
        String callId = signal(callee[0], callee[1], "INVITE").get("body").getAsString().split("\\|")[0];

        Phone.tap(call.findViewById(R.id.cc_hangup));
        assertTrue(call.isFinishing());
        assertEquals(callId, signal(callee[0], callee[1], "BYE").get("body").getAsString());
        assertEquals(18, recentState(me, callee[0])); // cancelled
        assertFalse(store.table("relay_calls").has(callId));
        assertFalse(store.table("calls").has(callId));
    }

    @Test
    public void incomingCallCancelledByTheCallerClosesAndIsMissed() throws Exception {
        String[] caller = remoteUser();
        String me = appUser();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the app is in front
        IICallService.foregroundState = 1;
        remote(caller[0], caller[1], "/send.php", "kind", "INVITE", "to", me, "body", "gone-1|audio");
        AudioChatActivity incoming = calls.openCallScreen(started(AudioChatActivity.class));

        remote(caller[0], caller[1], "/send.php", "kind", "BYE", "to", me, "body", "gone-1");
        until(incoming::isFinishing);
        assertEquals(21, recentState(me, caller[0])); // missed
        assertFalse(store.table("relay_calls").has("gone-1"));
    }

    @Test
    public void floatingWindowKeepsTheCallAndReopensItsScreen() throws Exception {
        String[] callee = remoteUser();
        String me = appUser();
        AudioChatActivity call = calls.voiceCallFromChat(callee[0]);
        String callId = signal(callee[0], callee[1], "INVITE").get("body").getAsString().split("\\|")[0];
        remote(callee[0], callee[1], "/send.php", "kind", "ANSWER", "to", me, "body", callId + "|200");
        until(() -> ((TextView) call.findViewById(R.id.tv_audio_time)).getText().length() > 0);

        // the call screen's hide switch (no view of the present layout holds it: its listener called as the switch would)
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        android.widget.CheckBox hide = new android.widget.CheckBox(call);
        hide.setId(R.id.cb_call_hide);
        call.onCheckedChanged(hide, true);
        assertTrue(call.isFinishing());
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!com.obdario.common.service.FloatingAudioChatService.class.getName().equals(floating.getComponent().getClassName())) {
            floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(com.obdario.common.service.FloatingAudioChatService.class, floating).create().startCommand(0, 1);
        android.view.WindowManager windows = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        com.obdario.chat.view.FloatingAudioChatView window = (com.obdario.chat.view.FloatingAudioChatView)
                ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews()
                        .stream().filter(v -> v instanceof com.obdario.chat.view.FloatingAudioChatView).findFirst().get();
        String shown = window.getTv_time().getText().toString();
        until(() -> !shown.contentEquals(window.getTv_time().getText())); // the call's time goes on in the window

        // a tap on the window opens the call screen again, connected, its time going on
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        AudioChatActivity back = Robolectric.buildActivity(AudioChatActivity.class, started(AudioChatActivity.class)).setup().get();
        TextView time = back.findViewById(R.id.tv_audio_time);
        String reopened = time.getText().toString();
        assertTrue(reopened.length() > 0);
        until(() -> !reopened.contentEquals(time.getText()));
        assertTrue(store.table("relay_calls").getAsJsonObject(callId).has("start")); // still connected
        back.onHangUpClick();
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_no));
        assertEquals(callId, signal(callee[0], callee[1], "BYE").get("body").getAsString());
    }

    /** The rule a call rests on: the caller's coins must pay the callee's first minute, else it is refused (619). */
    @Test
    public void callRefusedWhenTheCallerHasTooFewCoins() throws Exception {
        String[] callee = remoteUser();
        com.obdario.model.net.NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee[0], "_token", callee[1],
                "act", "save", "voice_price", "10");
        String me = appUser(); // no coins
        calls.voiceCallFromChat(callee[0]);
        // the call screen opens the recharge screen, the call is kept as declined and never rang
        Intent recharge = started(com.obdario.more.view.RechargeCoinsActivity.class);
        assertTrue(recharge != null);
        assertEquals(13, recentState(me, callee[0]));
        assertEquals(0, remote(callee[0], callee[1], "/poll.php").getAsJsonArray("list").size());
        assertTrue(store.table("relay_calls").entrySet().stream()
                .noneMatch(e -> me.equals(e.getValue().getAsJsonObject().get("caller").getAsString())));
    }

    /** The rule of a call's bill: each begun minute at the callee's video price (their charge settings), to their points. */
    @Test
    public void videoCallIsBilledEachBegunMinuteAtTheCalleesVideoPrice() throws Exception {
        String[] callee = remoteUser();
        com.obdario.model.net.NetApi.call("payment", "/kxqcallcharge.php", "_userid", callee[0], "_token", callee[1],
                "act", "save", "video_price", "20");
        String me = appUser();
        store.update(() -> { // coins bought earlier
            store.get("users", me).addProperty("goldcoin", "100");
            return null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        RTCStreamingActivity video = CallJobsTest.videoCallFromChat(callee[0]);
        String callId = signal(callee[0], callee[1], "INVITE").get("body").getAsString().split("\\|")[0];
        remote(callee[0], callee[1], "/send.php", "kind", "ANSWER", "to", me, "body", callId + "|200");
        com.obdario.chat.view.VideoCallView view = CallJobsTest.find(video.getWindow().getDecorView(),
                com.obdario.chat.view.VideoCallView.class);
        until(() -> view.isConnected);
        store.update(() -> { // the call has gone on for a minute and a second
            JsonObject call = store.table("relay_calls").getAsJsonObject(callId);
            call.addProperty("start", call.get("start").getAsLong() - 61_000);
            return null;
        });

        view.hangUp();
        assertEquals(callId, signal(callee[0], callee[1], "BYE").get("body").getAsString());
        assertEquals(60, store.get("users", me).get("goldcoin").getAsLong()); // two begun minutes at 20
        assertEquals(40, store.get("users", callee[0]).get("jifen").getAsLong());
        assertEquals("video", store.table("calls").getAsJsonObject(callId).get("media").getAsString());
    }

    /**
     * The tip of a call the other user could not take (AVOfflineDialog; no screen of the present code shows it: built
     * with a popup as the server's dialogs come): "close" only closes, the other button opens its link.
     */
    @Test
    public void offlineCallDialogClosesOrOpensItsLink() throws Exception {
        appUser();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.obdario.chat.entity.DialogButton popup = new com.google.gson.Gson().fromJson("{\"content\":\"对方不在线\","
                + "\"button\":[{\"text\":\"知道了\",\"tag\":\"obdario://close\"},{\"text\":\"设置通话价格\",\"tag\":\""
                + com.rensavio.obdario.commonlibrary.constant.SchemeUris.CHARGE_SET + "\"}]}", com.obdario.chat.entity.DialogButton.class);
        com.obdario.chat.view.AVOfflineDialog dialog = new com.obdario.chat.view.AVOfflineDialog(from);
        assertTrue(dialog.showButtons(popup, ""));
        dialog.show();
        assertEquals("对方不在线", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        Phone.tap(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(from).getNextStartedActivity());

        dialog.show();
        Phone.tap(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        com.obdario.common.asynctask.SignAsyncTaskTest.next(from, com.obdario.more.view.KXQChargeSettingActivity.class);
    }
}
