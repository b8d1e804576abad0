package com.obdario.sign.manager;

import com.obdario.daily.data.SignSuccessResultBean;

/**
 * Holds the result of the last sign-in until the dialog that shows it has taken it (then set to null).
 */
public class SignResultManager {

    private static final SignResultManager INSTANCE = new SignResultManager();

    private SignSuccessResultBean signSuccessResult;

    public static SignResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized SignSuccessResultBean getSignSuccessResult() {
        return signSuccessResult;
    }

    public synchronized void setSignSuccessResult(SignSuccessResultBean result) {
        signSuccessResult = result;
    }
}
