package com.rensavio.im.receiver;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the phone's own (GSM) calls. While an app call is on, an incoming phone call makes
 * the registered auto-hang-up observers fire (with the new state's ordinal).
 */
public class PhoneCallStateObserver {
    public enum PhoneCallStateEnum {
        IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN
    }

    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();
    private final List<Observer<Integer>> autoHangUp = new ArrayList<>();
    private PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return state;
    }

    public synchronized void observeAutoHangUp(Observer<Integer> observer, boolean register) {
        autoHangUp.remove(observer);
        if (register) {
            autoHangUp.add(observer);
        }
    }

    /** The phone's call state changed (from the telephony broadcast). */
    public void onCallStateChanged(PhoneCallStateEnum newState) {
        state = newState;
        if (newState != PhoneCallStateEnum.IDLE) {
            List<Observer<Integer>> observers;
            synchronized (this) {
                observers = new ArrayList<>(autoHangUp);
            }
            for (Observer<Integer> o : observers) {
                o.onEvent(newState.ordinal());
            }
        }
    }
}
