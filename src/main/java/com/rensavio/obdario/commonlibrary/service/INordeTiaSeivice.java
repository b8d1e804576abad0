package com.rensavio.obdario.commonlibrary.service;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.PublishPopupConf;
import com.rensavio.obdario.commonlibrary.constant.permission.DialogListener;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;

import java.util.List;

/**
 * What the app offers to the library modules (chat, IM, love history, emoji panel), found
 * through ARouter at "/app/NordeTiaServiceImple". The modules call some services under their
 * own names; those are the default methods at the end, each handing on to the app's service.
 */
public interface INordeTiaSeivice extends IProvider {

    void prepare(Context context);

    void releaseMedia();

    PublishPopupConf getPublishPopupConf();

    boolean isAgreementShown();

    String getModelInfo();

    void clearTempFiles();

    int getAlbumStopTime();

    String getGraphicsInfo();

    int[] calcPicSize(int width, int height);

    String getMediaPath();

    void toggleSip(boolean isOpen);

    MsUserInfoBean getCurrentUserInfo();

    void clearExpressCache();

    String decodeBase64(String data);

    int getDefaultValue();

    String saveMediaFile(String mediaDir, String data);

    void setSipLogin(boolean isLogin);

    View createShanmengView(Context context);

    void fetchValraRaInit(ServiceCallback listener);

    void fetchStoryUser(String userId, ServiceCallback listener);

    void deleteStoryComment(String commentId, ServiceCallback listener);

    void fetchValraRa(String story_id, int isPointOut, int rows, String tag, ServiceCallback listener);

    void fetchValraRaDetail(String story_id, ServiceCallback listener);

    void fetchBaseData(ServiceCallback listener);

    void fetchMatchInfo(ServiceCallback listener);

    void fetchMatchRule(ServiceCallback listener);

    void fetchStsInfo(ServiceCallback listener);

    String fetchRemoteContent();

    boolean isFamilyNotDisturb();

    boolean isInCall();

    int getCallType();

    void resetCommonHelper();

    int getUsernameAsInt();

    int getStoryRepeatNum();

    void checkTalkTime(String userId, ServiceCallback listener);

    void notifyCallState(int state);

    void publishStory(String videoUrl, String storyId, int state, int type, List<String> imageUrls, String content, String checkInfoDetail, int pictureWidth, int pictureHeight, String story_title, String story_tag, ServiceCallback listener);

    void postValraRaComment(String storyId, String comment, ServiceCallback listener);

    boolean isChatActive(int flag);

    void initAppIfNeeded(Context context);

    void joinFamily(Context context, String s, String fcode);

    void initChatUi(Context context);

    void postChatRecord(String chatType, String time, String path);

    void fetchValraRaComments(String storyId, int page, int size, ServiceCallback listener);

    String encodeBase64(String string);

    void applyAgreementState(Context context);

    void attachExpressPanel(ExpressView expressView, BaseCommonActivity activity);

    Uri getFileUri(String path);

    void bindExpressText(String expressStr, TextView chatMessageCarContent, String chatType);

    void openVideoPreview(String router, Object videoObj, Object posterObj);

    void openLink(String url, Context context);

    void showConfirmDialog(Context context, String title, String msg);

    void setNotifyEnabled(int state, boolean enable);

    void setNotifyOptions(int state, boolean enable, boolean loop);

    int getResourceColor(int resId);

    void notifyIncomingCall(String num, String displayName, String flag);

    boolean uploadAudioFile(String account, String type, String content, ServiceCallback listener);

    void uploadPhoto(String album, String filePath, ServiceCallback<PhotoBean> listener);

    void handleLog(LogData logData);

    void requestPermissions(FragmentActivity hostAct, String[] permissions, int reqTag, String title, DialogListener listener);

    // ---- names the modules call ----

    /** The view of the pledge (shanmeng) game for the emoji panel. */
    default View getShanmengView(Context context) {
        return createShanmengView(context);
    }

    default void switchSip(boolean open) {
        toggleSip(open);
    }

    /** Shows text with its expressions in a view; key tells the texts apart. */
    default void setViewText(String key, TextView view, String text) {
        bindExpressText(text, view, key);
    }

    default void updateCallState(int state) {
        notifyCallState(state);
    }

    /** Plays the notification sound of a call mode change. */
    default void updateCallModes(int state, boolean enable, boolean loop) {
        setNotifyOptions(state, enable, loop);
    }

    /** An incoming call from fromId in roomId, of the given call type. */
    default void receiverCalled(String fromId, String roomId, String callType) {
        notifyIncomingCall(fromId, roomId, callType);
    }

    default void getTalkTime(String id, ServiceCallback listener) {
        checkTalkTime(id, listener);
    }

    default String decodeMessage(String body) {
        return decodeBase64(body);
    }

    /** Whether the app is in a call of its own (then further calls are refused). */
    default boolean isReceiveEnabled() {
        return isInCall();
    }

    /** Type of the app's own call: 1 audio, 2 video, 0 none. */
    default int getReceiveCallType() {
        return getCallType();
    }

    default void releaseAvChat() {
        releaseMedia();
    }

    default void stopAvChat() {
        releaseMedia();
    }

    default int getServiceMode() {
        return getDefaultValue();
    }

    /** Time a banner page stays, in milliseconds. */
    default int getBannerDelay() {
        return getAlbumStopTime();
    }

    /** The IM may switch its channel only while no call is going on. */
    default boolean canSwitchImType() {
        return !isInCall();
    }

    /** Sends an IM command (type, its content) to user msi, through the app's message channel. */
    default void sendCommand(String type, String sourceId, String msi) {
        postChatRecord(type, sourceId, msi);
    }

    /** Called once the IM has started; the app needs nothing more then. */
    default void onYxInit() {
    }

    /** Push messages come through the IM connection here; there is no separate push sign-up. */
    default void registerPush(boolean enable) {
    }

    default boolean isSpeakerOn() {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivityRef().get();
        if (activity == null) {
            return false;
        }
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isSpeakerphoneOn();
    }

    /** Text of a call notice: 1 says the balance lasts one more minute. */
    default String getTipText(int kind) {
        return kind == 1 ? "余额仅够通话1分钟，请及时充值" : "";
    }

    /** Shows a notice on the current screen. */
    default void showTip(String text, boolean longDuration) {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivityRef().get();
        if (activity != null && text != null && !text.isEmpty()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
        }
    }
}
