/*
 * Holds the settings for one audio/video chat session: a shared app id and channel name, a
 * listener, a beauty level, a video mode and capture flags. initialize stores the listener, marks
 * the manager registered, builds a VideoConfigData from the static appId and channelName, then
 * sets up logging, so both statics must be assigned before initialize runs. The beauty level lives
 * in one field that setBeautyLevel, applyBeauty and getBeautyLevelData all read or write.
 * Diagnostic output goes through logMessage, which is gated by SdkConfig.debug.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.core.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.service.AvChatListener;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;

public class AgoraAVChatManager {
    public static final String TAG = "AgoraAVChatManager";
    /**
     * appId and channelName are static, so every instance shares them; a change made after
     * initialize does not reach an already built videoConfig.
     */
    public static String appId;
    public static String channelName;
    AvChatListener avChatListener;
    private INordeTiaSeivice nordeTiaService;
    private boolean registered;
    private boolean debugEnabled = true;
    private boolean cameraEnabled = true;
    private BeautyLevelData beautyLevelData;
    /**
     * isVideoMode treats only the value 3 as video; setVideoMode can store any int here.
     */
    private int videoMode = 3;
    private int channelProfile = 1;
    /**
     * Stays null until initialize calls createVideoConfig.
     */
    private VideoConfigData videoConfig = null;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int VIDEO_FPS = 24;

    private void applyBeautyLevel() {
        // Passes the field's own value, so the stored beauty level is written back unchanged.
        applyBeauty(beautyLevelData, SdkConfig.appContext);
    }

    public void muteLocalVideo() {
    }

    public void setRemoteView(FrameLayout holder) {

    }

    private boolean isVideoMode() {
        return videoMode == 3;
    }

    public void setupEngine(Context context) {

    }

    public void setLocalView(FrameLayout localFl) {

    }

    private void initLogging() {
        if (debugEnabled) {
        }
    }

    private void createVideoConfig() {
        // Reads the statics at call time; if they were never assigned, the config is built with
        // nulls.
        videoConfig = new VideoConfigData(appId, channelName);
    }

    public void resumeVideo() {

    }

    public void enableBeauty() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void leaveChannel() {

    }

    public void setupRemoteVideo(int uid) {
        logMessage("声网-远程视频", "setupRemoteVideo,uid:" + uid);
    }

    public void setSpeakerphone(boolean isOpen) {

    }

    public BeautyLevelData getBeautyLevelData() {
        return beautyLevelData;
    }

    public void destroy() {
        releaseResources();
    }

    public boolean startVideo() {
        // Returns whatever enableVideoCapture(true) reports, which is true.
        return enableVideoCapture(true);
    }

    public boolean switchCamera() {
        // Passes null as the view, then reports true regardless of the outcome.
        onCameraSwitched(null);
        return true;
    }

    public boolean enableVideoCapture(boolean isEnable) {
        return true;
    }

    private boolean isInChannel() {
        return false;
    }

    public void onCameraSwitched(View view) {

    }

    public boolean isAudioEnabled() {
        return true;
    }

    private void startEngine() {

    }

    private void stopCapture() {
    }

    private void releaseResources() {

    }

    public boolean initialize(AvChatListener avChatListener) {
        // The listener is stored before the config and logging steps; this method always returns
        // true.
        registered = true;
        this.avChatListener = avChatListener;
        createVideoConfig();
        initLogging();
        return true;
    }

    private void applyBeauty(BeautyLevelData data, Context context) {
        beautyLevelData = data;
    }

    public void setBeautyLevel(BeautyLevelData beautyLevelData) {
        this.beautyLevelData = beautyLevelData;
    }

    public void setVideoMode(Context context, BeautyLevelData beautyLevelData, int videoMode) {
        // Only videoMode is kept; the context and beauty arguments are not stored, so
        // getBeautyLevelData still returns the earlier value.
        this.videoMode = videoMode;
    }

    private void prepareBeauty(Context context, BeautyLevelData beautyLevelData) {
    }

    private void updateBeauty(BeautyLevelData beautyLevelData) {
    }

    /**
     * Logs nothing unless SdkConfig.debug is on; the debugEnabled field has no effect here. The
     * logger tag is always the class name, e.g. ("a", "b") logs "RensaVio-a\nb".
     */
    private void logMessage(String tag, String msg) {
        if (!SdkConfig.debug) {
            return;
        }
        Logger.log("AgoraAVChatManager", "RensaVio-" + tag + "\n" + msg);
    }
}
