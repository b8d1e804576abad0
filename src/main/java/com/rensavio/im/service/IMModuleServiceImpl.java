package com.rensavio.im.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.callback.RequestCallback;
import com.weilingkeji.sip.SipManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM module. Messages of both channels travel as SIP MESSAGEs (SipManager, whose transport
 * carries them to the addressee); the IM SDK side keeps its login, its chat rooms and its
 * send/receive switches (the "im_KEY_IM_YX_*" settings RensaVioIMManager writes).
 */
@Route(path = "/im/IMModuleServiceImpl")
public class IMModuleServiceImpl implements IMService {
    private boolean sdkInited;
    private boolean loginEnabled = true;
    private String account = "";
    private final Set<String> rooms = new HashSet<>();
    private final List<ObserverMessage<ObdarioAVCData>> avcObservers = new CopyOnWriteArrayList<>();
    private final List<ObserverMessage<ObdaRioSipStatus>> sipStatusObservers = new CopyOnWriteArrayList<>();
    private final List<ObserverMessage<ObdaRioUserStatus>> userStatusObservers = new CopyOnWriteArrayList<>();
    private final List<ObserverMessage<ObdaRioSipMessage>> sipMessageObservers = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void initSdk() {
        sdkInited = true;
    }

    private boolean yx(String key) {
        return sdkInited && !account.isEmpty() && PreferenceHelper.getInstance().getBoolean2(key, false);
    }

    @Override
    public boolean isYxSendReady() {
        return yx("im_KEY_IM_YX_SEND_ENABLE");
    }

    @Override
    public boolean isYxReceiveReady() {
        return yx("im_KEY_IM_YX_RECEIVE_ENABLE");
    }

    @Override
    public boolean isLogin(String userId) {
        return userId != null && !userId.isEmpty() && userId.equals(account);
    }

    @Override
    public boolean isSipLogin() {
        return SipManager.getInstance().checkIsOnLine();
    }

    @Override
    public void login(String account, String token, RequestCallback callback) {
        if (!loginEnabled || account == null || account.isEmpty() || token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onFailure(new com.rensavio.android.sdk.net.ErrorItem(415, "login not possible"));
            }
            return;
        }
        this.account = account;
        for (ObserverMessage<ObdaRioUserStatus> o : userStatusObservers) {
            o.onEvent(new ObdaRioUserStatus(account, 1));
        }
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

    @Override
    public void logout() {
        String old = account;
        account = "";
        rooms.clear();
        for (ObserverMessage<ObdaRioUserStatus> o : userStatusObservers) {
            o.onEvent(new ObdaRioUserStatus(old, 0));
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        loginEnabled = enabled;
    }

    @Override
    public void setSpeakerOn(boolean on) {
        SipManager.getInstance().setSpeakerOn(on);
    }

    @Override
    public void sendMessage(String si, String yxSessionId, String pushText, String message, int ct, RensaVioMessageExt ext) {
        String to = si == null || si.isEmpty() ? yxSessionId : si;
        if (to != null && !to.isEmpty() && message != null) {
            SipManager.getInstance().sendMessageByType(to, message, account);
        }
    }

    @Override
    public String getMsgTypeText(int msi) {
        return ObdaRioMessageType.getMsgType(msi);
    }

    @Override
    public void enterChatRoom(String roomId) {
        if (roomId != null && !roomId.isEmpty()) {
            rooms.add(roomId);
        }
    }

    @Override
    public void exitChatRoom(String roomId) {
        rooms.remove(roomId);
    }

    @Override
    public void observeAvc(ObserverMessage<ObdarioAVCData> observer) {
        avcObservers.add(observer);
    }

    @Override
    public void receiveAvc(final ObdarioAVCData data) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            for (ObserverMessage<ObdarioAVCData> o : avcObservers) {
                o.onEvent(data);
            }
        });
    }

    @Override
    public void observeSipStatus(ObserverMessage<ObdaRioSipStatus> observer) {
        sipStatusObservers.add(observer);
    }

    @Override
    public void observeUserStatus(ObserverMessage<ObdaRioUserStatus> observer) {
        userStatusObservers.add(observer);
    }

    @Override
    public void observeSipMessage(ObserverMessage<ObdaRioSipMessage> observer) {
        sipMessageObservers.add(observer);
    }
}
