package com.rensavio.im.data.msg;

import java.io.Serializable;

/** The IM login state of the account (e.g. logged in, kicked out) as reported to its observers. */
public class ObdaRioUserStatus implements Serializable {
    public final String userId;
    public final int status;

    public ObdaRioUserStatus(String userId, int status) {
        this.userId = userId;
        this.status = status;
    }
}
