package com.obdario.chat.view;

import com.rensavio.im.receiver.PhoneCallStateObserver;

/** Passes the phone's own call state (2 ringing, 1 off-hook, 0 idle) to the app's call handling. */
public class CallNotifier {
    private static final CallNotifier INSTANCE = new CallNotifier();

    public static CallNotifier getInstance() {
        return INSTANCE;
    }

    public void handleSystemCallState(int state) {
        PhoneCallStateObserver.PhoneCallStateEnum s = state == 2 ? PhoneCallStateObserver.PhoneCallStateEnum.INCOMING_CALL
                : state == 1 ? PhoneCallStateObserver.PhoneCallStateEnum.DIALING_OUT : PhoneCallStateObserver.PhoneCallStateEnum.IDLE;
        PhoneCallStateObserver.getInstance().onCallStateChanged(s);
    }
}
