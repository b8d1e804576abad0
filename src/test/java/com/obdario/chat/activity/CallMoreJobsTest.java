package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.R;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserLoginInfo;
import com.weilingkeji.sip.SipManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Issue 9, calls (more jobs): a call made while its callee was offline rings when the callee signs in; quitting
 * the voice or video match leaves its queue (the heart match: HeartMatchJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CallMoreJobsTest {

    @After
    public void signOut() throws Exception {
        signedOut();
    }

    /** Signs the app in as the user whose session is stored, as the login does (config, SIP login). */
    public static void appLogin(String me) throws InterruptedException {
        ApplicationBase.initGlobal();
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(me);
        login.setToken(ChatJobsTest.token());
        ApplicationBase.setLoginInfo(login);
        UserLoginBiz.loadLoginConfig();
        new AfterBeanTask(null).execute();
        until(() -> ApplicationBase.getAppConfig() != null);
        DorrerelInterface.init(RuntimeEnvironment.getApplication(), me, ChatJobsTest.token());
        DorrerelInterface.loginSip(me, ChatJobsTest.token(), me);
        until(() -> SipManager.getInstance().checkIsOnLine());
    }

    @Test
    public void callToOfflineUserRingsWhenTheyLogIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String caller = signedInUser();
        String callerToken = ChatJobsTest.token();
        CallJobsTest.remote(caller, callerToken, "/send.php", "kind", "REGISTER");
        String me = signedInUser(); // the app's user, not signed in to the relay yet
        com.rensavio.im.avchat.AVChatManager.getInstance().setAudioMode(0);
        // the call waits for the offline user: the caller keeps ringing (200), no INVITE is queued
        assertEquals(200, CallJobsTest.remote(caller, callerToken, "/send.php", "kind", "INVITE", "to", me, "body", "off-1|audio")
                .get("code").getAsInt());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(android.app.Activity.class).setup();
        appLogin(me);
        IICallService.foregroundState = 1;
        // the "offline_call" push after login: its state fetched (getofflinecalldata), the call rings
        CallJobsTest calls = new CallJobsTest();
        AudioChatActivity incoming = calls.openCallScreen(CallJobsTest.started(AudioChatActivity.class));

        incoming.findViewById(R.id.cc_answer).performClick();
        until(() -> ((TextView) incoming.findViewById(R.id.tv_audio_time)).getText().length() > 0);
        // the server connected the waiting call (it is billed from now) and served its state once
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        assertEquals(true, store.get("relay_calls", "off-1").has("start"));
        assertEquals(null, store.get("offlinecalls", "off-1"));
        calls.services.get(0).destroy();
    }
    @Test
    public void callHungUpWhileOfflineDoesNotRingAtLogin() throws Exception {
        String caller = signedInUser();
        String callerToken = ChatJobsTest.token();
        CallJobsTest.remote(caller, callerToken, "/send.php", "kind", "REGISTER");
        String me = signedInUser();
        CallJobsTest.remote(caller, callerToken, "/send.php", "kind", "INVITE", "to", me, "body", "off-2|audio");
        CallJobsTest.remote(caller, callerToken, "/send.php", "kind", "BYE", "to", me, "body", "off-2"); // the caller gave up

        Robolectric.buildActivity(android.app.Activity.class).setup();
        appLogin(me);
        IICallService.foregroundState = 1;
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("offlinecalls", "off-2") == null); // its state was fetched: ended, so nothing rings
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            org.junit.Assert.assertNotEquals(AudioChatActivity.class.getName(), next.getComponent().getClassName());
        }
    }
    /** The voice match's rule: quitting the search leaves the waiting queue and closes the screen. */
    @Test
    public void quittingTheVoiceMatchLeavesItsQueue() throws Exception {
        String me = signedInUser();
        appLogin(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.rensavio.im.avchat.AVChatManager.getInstance().setSpeaker(false);
        com.obdario.match.activity.BoyStartMatchActivity start = Robolectric.buildActivity(
                com.obdario.match.activity.BoyStartMatchActivity.class).setup().get();
        start.findViewById(R.id.start_tv).performClick();
        com.obdario.match.activity.BoySearchingActivity searching = Robolectric.buildActivity(
                com.obdario.match.activity.BoySearchingActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("matchqueue", me) != null);
        searching.findViewById(R.id.quit_btn).performClick();
        until(searching::isFinishing);
        assertEquals(null, store.get("matchqueue", me));
    }

    /** The video match's rule: quitting the search leaves the video queue. */
    @Test
    public void quittingTheVideoMatchLeavesItsQueue() throws Exception {
        String me = signedInUser();
        appLogin(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        // no screen of the app opens the random video match any more: opened as its own screen
        com.obdario.match.activity.BoyVideoTalkSearchingActivity searching = Robolectric.buildActivity(
                com.obdario.match.activity.BoyVideoTalkSearchingActivity.class).setup().get();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("videoqueue", me) != null);
        searching.findViewById(R.id.quit_btn).performClick();
        until(() -> store.get("videoqueue", me) == null);
    }
}
