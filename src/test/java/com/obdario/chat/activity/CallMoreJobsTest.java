package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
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
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.model.net.NetApi;
import com.obdario.start.Phone;
import com.obdario.user.model.UserLoginInfo;
import com.weilingkeji.sip.SipManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls (more jobs), from the launcher: a call made while its callee was offline rings when the callee
 * opens the app; quitting the voice or video match leaves its queue (the heart match: HeartMatchJobsTest); the match
 * after 下一位 counts down again.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMoreJobsTest {

    @After
    public void signOut() throws Exception {
        new CallJobsTest().closeTabs();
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

    /**
     * Job 69: a call made while I was offline waits on the relay; opening the app from the launcher signs me in to
     * it, the "offline_call" push (its state fetched, getofflinecalldata) rings the call, 接听 connects it.
     */
    @Test
    public void callToOfflineUserRingsWhenTheyOpenTheApp() throws Exception {
        String[] caller = CallJobsTest.other();
        String me = LoginJobsTest.loggedInUser(); // my phone, the app not open: not on the relay
        // the call waits for me: the caller keeps ringing (200), no INVITE is queued
        assertEquals(200, CallJobsTest.remote(caller[0], caller[1], "/send.php", "kind", "INVITE", "to", me, "body", "off-1|audio")
                .get("code").getAsInt());

        CallJobsTest.launch();
        CallJobsTest calls = new CallJobsTest();
        AudioChatActivity incoming = calls.openCallScreen(CallJobsTest.started(AudioChatActivity.class));
        Phone.tap(incoming.findViewById(R.id.cc_answer));
        until(() -> ((TextView) incoming.findViewById(R.id.tv_audio_time)).getText().length() > 0);
        // the server connected the waiting call (it is billed from now) and served its state once
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        assertEquals(true, store.get("relay_calls", "off-1").has("start"));
        assertEquals(null, store.get("offlinecalls", "off-1"));
        assertEquals("off-1|200", CallJobsTest.signal(caller[0], caller[1], "ANSWER").get("body").getAsString());
        calls.services.get(0).destroy();
    }

    /** Job 69's rule: a call its caller gave up while I was offline does not ring when I open the app. */
    @Test
    public void callHungUpWhileOfflineDoesNotRingAtLogin() throws Exception {
        String[] caller = CallJobsTest.other();
        String me = LoginJobsTest.loggedInUser();
        CallJobsTest.remote(caller[0], caller[1], "/send.php", "kind", "INVITE", "to", me, "body", "off-2|audio");
        CallJobsTest.remote(caller[0], caller[1], "/send.php", "kind", "BYE", "to", me, "body", "off-2"); // the caller gave up

        CallJobsTest.launch();
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("offlinecalls", "off-2") == null); // its state was fetched: ended, so nothing rings
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            org.junit.Assert.assertNotEquals(AudioChatActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** The voice match's rule: quitting the search (the discover tab's 语音速配, 开始匹配) leaves the waiting queue and closes it. */
    @Test
    public void quittingTheVoiceMatchLeavesItsQueue() throws Exception {
        android.app.Activity discover = CallJobsTest.discover(CallJobsTest.home());
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        com.rensavio.im.avchat.AVChatManager.getInstance().setSpeaker(false);
        until(() -> CallJobsTest.showing(discover.getWindow().getDecorView(), "语音速配") != null);
        Phone.tap(CallJobsTest.showing(discover.getWindow().getDecorView(), "语音速配"));
        com.obdario.match.activity.BoyStartMatchActivity start = next(discover, com.obdario.match.activity.BoyStartMatchActivity.class);
        Phone.tap(start.findViewById(R.id.start_tv));
        com.obdario.match.activity.BoySearchingActivity searching = next(start, com.obdario.match.activity.BoySearchingActivity.class);
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("matchqueue", me) != null);
        Phone.tap(searching.findViewById(R.id.quit_btn));
        until(searching::isFinishing);
        assertEquals(null, store.get("matchqueue", me));
    }

    /** The video match's rule: quitting its search (the discover tab's 视频速配) leaves the video queue. */
    @Test
    public void quittingTheVideoMatchLeavesItsQueue() throws Exception {
        android.app.Activity discover = CallJobsTest.discover(CallJobsTest.home());
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        until(() -> CallJobsTest.showing(discover.getWindow().getDecorView(), "视频速配") != null);
        Phone.tap(CallJobsTest.showing(discover.getWindow().getDecorView(), "视频速配"));
        com.obdario.match.activity.BoyVideoTalkSearchingActivity searching =
                next(discover, com.obdario.match.activity.BoyVideoTalkSearchingActivity.class);
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("videoqueue", me) != null);
        Phone.tap(searching.findViewById(R.id.quit_btn));
        until(() -> store.get("videoqueue", me) == null);
    }

    /** After 下一位, the next girl the voice match pairs me with gets her 打招呼 countdown, as the first did. */
    @Test
    public void theNextVoiceMatchCountsDownAgain() throws Exception {
        String[] first = CallJobsTest.other();
        String[] second = CallJobsTest.other();
        for (String[] girl : new String[][] {first, second}) {
            NetApi.call("user", "/setinfo.php", "_userid", girl[0], "_token", girl[1], "gender", "2");
        }
        NetApi.call("match", "/searchmatch.php", "_userid", first[0], "_token", first[1], "fromgender", "1", "togender", "1");
        android.app.Activity discover = CallJobsTest.discover(CallJobsTest.home());
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        com.rensavio.im.avchat.AVChatManager.getInstance().setSpeaker(false);
        until(() -> CallJobsTest.showing(discover.getWindow().getDecorView(), "语音速配") != null);
        Phone.tap(CallJobsTest.showing(discover.getWindow().getDecorView(), "语音速配"));
        com.obdario.match.activity.BoyStartMatchActivity start = next(discover, com.obdario.match.activity.BoyStartMatchActivity.class);
        Phone.tap(start.findViewById(R.id.start_tv));
        org.robolectric.android.controller.ActivityController<com.obdario.match.activity.BoySearchingActivity> searching =
                org.robolectric.Robolectric.buildActivity(com.obdario.match.activity.BoySearchingActivity.class,
                        shadowOf(start).getNextStartedActivity()).setup();
        searching.newIntent(CallJobsTest.started(com.obdario.match.activity.BoySearchingActivity.class));
        Phone.tap(searching.get().findViewById(R.id.next));
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("matchqueue", me) != null);
        NetApi.call("match", "/searchmatch.php", "_userid", second[0], "_token", second[1], "fromgender", "1", "togender", "1");
        searching.newIntent(CallJobsTest.started(com.obdario.match.activity.BoySearchingActivity.class));
        assertEquals(second[0], searching.get().matchedGirl.getUserid());
        TextView countdown = searching.get().findViewById(R.id.callher_text);
        Thread.sleep(20_000); // its (5) shows 25 s after the match, counted by the screen's own thread
        until(() -> "(5)".contentEquals(countdown.getText()));
    }

    /** After 下一位, the next user the video match pairs me with gets the 打招呼 countdown, as the first did. */
    @Test
    public void theNextVideoMatchCountsDownAgain() throws Exception {
        String[] first = CallJobsTest.other();
        String[] second = CallJobsTest.other();
        NetApi.call("match", "/startvideomatch.php", "_userid", first[0], "_token", first[1]);
        android.app.Activity discover = CallJobsTest.discover(CallJobsTest.home());
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        until(() -> CallJobsTest.showing(discover.getWindow().getDecorView(), "视频速配") != null);
        Phone.tap(CallJobsTest.showing(discover.getWindow().getDecorView(), "视频速配"));
        org.robolectric.android.controller.ActivityController<com.obdario.match.activity.BoyVideoTalkSearchingActivity> searching =
                org.robolectric.Robolectric.buildActivity(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class,
                        shadowOf(discover).getNextStartedActivity()).setup();
        searching.newIntent(CallJobsTest.started(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class));
        Phone.tap(searching.get().findViewById(R.id.next));
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.get("videoqueue", me) != null);
        NetApi.call("match", "/startvideomatch.php", "_userid", second[0], "_token", second[1]);
        searching.newIntent(CallJobsTest.started(com.obdario.match.activity.BoyVideoTalkSearchingActivity.class));
        assertEquals(second[0], searching.get().matchedBean.getUserid());
        TextView countdown = searching.get().findViewById(R.id.callher_text);
        Thread.sleep(20_000); // its (5) shows 25 s after the match, counted by the screen's own thread
        until(() -> "(5)".contentEquals(countdown.getText()));
    }
}
