package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.start.Phone;
import com.obdario.callback.ResultListener;
import com.obdario.chat.asynctask.DialogButtonTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.service.IICallService;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Calls in AV chat mode (audio model 1): AVChatManager's call signals ("callState" commands) go
 * through the relay as IM messages, the server answers the call request with a media room, and the other
 * user's signals reach the IM observers. The other user is driven by its signals (as CallJobsTest does).
 * Media never flows here (a device's).
 */
@RunWith(RobolectricTestRunner.class)
public class AVChatJobsTest {

    private final CallJobsTest calls = new CallJobsTest();

    @After
    public void signOut() throws Exception {
        calls.closeTabs(); // the launcher's screens and call services, the call layers
        if (AVChatManager.getInstance().isInCall()) { // a call a failed test left
            AVChatManager.getInstance().hangUp(null, true, false);
        }
        signedOut();
    }

    /** The app's user, signed in with the call layer started as the app starts it (ApplicationBase.initDorrerel). */
    private static String avUser() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String me = CallJobsTest.appUser();
        UserManager.getInstance().setUserId(me); // as the login does
        ApplicationBase.initDorrerel();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        return me;
    }

    /** The app calls the other user by voice from the chat screen (CallHelper), in the mode the server's check gave. */
    private AudioChatActivity callOut(String me, String callee) throws InterruptedException {
        Store store = Server.ensureStarted().store();
        store.update(() -> { // the server's call config of this user: voice calls through the AV chat layer
            JsonObject config = new JsonObject();
            config.addProperty("audio_model", "1");
            store.get("users", me).add("callconfig", config);
            return null;
        });
        // the check before a voice call (DialogButtonTask; no present screen runs its CallPresenter) sets the mode
        AtomicReference<Map<String, Object>> checked = new AtomicReference<>();
        ResultListener listener = new ResultListener() { // held here: the task holds it weakly
            @Override
            public void onSuccess22(int id, Map<String, Object> params) {
                checked.set(params);
            }
        };
        new DialogButtonTask(listener).execute(me, "", callee);
        assertEquals(0, await(checked).get("errno"));
        java.lang.ref.Reference.reachabilityFence(listener);
        until(() -> AVChatManager.getInstance().getAudioMode() == 1);

        return calls.voiceCallFromChat(callee);
    }

    @Test
    public void voiceCallOutDeclinedEndsTheCallersScreen() throws Exception {
        String[] other = CallRulesJobsTest.remoteUser();
        String callee = other[0], calleeToken = other[1];
        String me = avUser();
        AudioChatActivity call = callOut(me, callee);
        String room = CallJobsTest.avPacket(new String[]{callee, calleeToken}, "callState", 1).getAsJsonObject("data").get("roomId").getAsString();

        CallJobsTest.avSend(new String[]{callee, calleeToken}, me, 6, room); // the other user declines
        untilTimed(call::isFinishing);
        assertEquals(0, AVChatManager.getInstance().getCallState());
        assertEquals(null, Server.ensureStarted().store().get("relay_calls", room));
    }

    @Test
    public void voiceCallInRingsIsAnsweredAndEndsWhenTheCallerHangsUp() throws Exception {
        String[] other = CallRulesJobsTest.remoteUser();
        String caller = other[0], callerToken = other[1];
        String me = avUser();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the app is in front
        IICallService.foregroundState = 1;

        // the other user's app asks for a room (its mode goes with it), then invites me into it
        CallJobsTest.avSend(new String[]{caller, callerToken}, me, 0, "");
        String room = CallJobsTest.avPacket(new String[]{caller, callerToken}, "avChatExt", 0).getAsJsonObject("avChatExt").get("roomId").getAsString();
        CallJobsTest.avSend(new String[]{caller, callerToken}, me, 1, room);
        AudioChatActivity incoming = calls.openCallScreen(CallJobsTest.started(AudioChatActivity.class));
        CallJobsTest.avPacket(new String[]{caller, callerToken}, "callState", 7); // my phone rings
        assertEquals(1, AVChatManager.getInstance().getAudioMode());

        Phone.tap(incoming.findViewById(R.id.cc_answer));
        CallJobsTest.avPacket(new String[]{caller, callerToken}, "callState", 9); // I joined the room
        until(() -> ((TextView) incoming.findViewById(R.id.tv_audio_time)).getText().length() > 0);

        CallJobsTest.avSend(new String[]{caller, callerToken}, me, 10, room); // the caller hangs up
        untilTimed(incoming::isFinishing);
        assertEquals(0, AVChatManager.getInstance().getCallState());
    }

    /** From the launcher: the chat's 语音通话 (the AV chat layer, the app's call mode), answered; the in-call panel. */
    @Test
    public void inCallMuteAndSpeakerButtonsSwitchTheCall() throws Exception {
        String[] callee = CallJobsTest.other();
        AudioChatActivity call = calls.connectedVoiceCall(CallJobsTest.home(), callee, new String[1]);
        assertTrue(!AVChatManager.getInstance().isMute());

        // the in-call panel's microphone button mutes the AV chat call, its loudspeaker button (on as a call starts) turns it off
        Phone.tap(call.findViewById(R.id.cc_micro));
        assertTrue(AVChatManager.getInstance().isMute());
        assertTrue(CallJobsTest.text(call.getWindow().getDecorView(), "麦克风已关") != null);
        Phone.tap(call.findViewById(R.id.cc_loudspeaker));
        assertTrue(CallJobsTest.text(call.getWindow().getDecorView(), "扬声器已关") != null);
        Phone.tap(call.findViewById(R.id.cc_micro));
        assertTrue(!AVChatManager.getInstance().isMute());

        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(call.findViewById(R.id.cc_hangup));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_no));
        untilTimed(call::isFinishing);
    }

    /** From the launcher: the chat's 视频通话, ringing; the calling panel's camera button; 挂断. */
    @Test
    public void videoCallCameraButtonSwitchesMyCameraOffAndOn() throws Exception {
        String[] callee = CallJobsTest.other();
        NewChatActivity chat = CallJobsTest.chat(CallJobsTest.home(), callee);
        Phone.tap(chat.getWindow().getDecorView(), "视频通话");
        RTCStreamingActivity video = SignAsyncTaskTest.next(chat, RTCStreamingActivity.class);

        // the calling panel's camera button: my camera goes off (the small window shows its mask), then on again
        Phone.tap(video.findViewById(R.id.cc_camera));
        assertTrue(AVChatManager.getInstance().cameraOff);
        assertEquals("1", UserManager.getInstance().getLocalMaskShow());
        assertTrue(CallJobsTest.text(video.getWindow().getDecorView(), "摄像头已关") != null);
        Phone.tap(video.findViewById(R.id.cc_camera));
        assertTrue(!AVChatManager.getInstance().cameraOff);
        assertEquals("0", UserManager.getInstance().getLocalMaskShow());
        Thread.sleep(1600); // the screen ignores a hang-up in its first 1.5 s
        Phone.tap(video.findViewById(R.id.cc_hangup));
        assertTrue(video.isFinishing());
    }

    @Test
    public void voiceCallToOfflineUserIsRefusedByTheServer() throws Exception {
        String callee = signedInUser(); // not signed in to the relay
        String me = avUser();
        AudioChatActivity call = callOut(me, callee);
        // the answer to the call request: state 3, the callee is offline
        TextView status = call.findViewById(R.id.tv_call_iscalling);
        until(() -> "对方不在线".contentEquals(status.getText()));
        untilTimed(call::isFinishing);
        assertEquals(0, AVChatManager.getInstance().getCallState());
    }
}
