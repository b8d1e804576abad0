package com.rensavio.im.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.obdario.commonlibrary.service.callback.RequestCallback;

/**
 * The IM module ("/im/IMModuleServiceImpl"): the IM SDK (sessions, chat rooms) and the SIP
 * channel, their readiness, and the observers of what they receive.
 */
public interface IMService extends IProvider {
    void initSdk();

    boolean isYxSendReady();

    boolean isYxReceiveReady();

    boolean isLogin(String userId);

    boolean isSipLogin();

    void login(String account, String token, RequestCallback callback);

    void logout();

    void setLoginEnabled(boolean enabled);

    void setSpeakerOn(boolean on);

    /** Sends {@code message} (type {@code ct}) to user {@code si} / IM session {@code yxSessionId}. */
    void sendMessage(String si, String yxSessionId, String pushText, String message, int ct, RensaVioMessageExt ext);

    String getMsgTypeText(int msi);

    void enterChatRoom(String roomId);

    void exitChatRoom(String roomId);

    void observeAvc(ObserverMessage<ObdarioAVCData> observer);

    /** An audio/video call event the IM received (a call signal, the answer to a call request): to the observeAvc observers. */
    void receiveAvc(ObdarioAVCData data);

    void observeSipStatus(ObserverMessage<ObdaRioSipStatus> observer);

    void observeUserStatus(ObserverMessage<ObdaRioUserStatus> observer);

    void observeSipMessage(ObserverMessage<ObdaRioSipMessage> observer);
}
