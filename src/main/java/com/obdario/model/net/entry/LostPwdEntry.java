package com.obdario.model.net.entry;

import com.obdario.control.task.ActionResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * Resetting a forgotten password with an SMS code.
 */
public class LostPwdEntry {

    /** Sends the reset. Value: whether an answer came; data: the answer text (null without one). */
    public static ActionResult lostPwd(String areaCode, String mobile, String verifyCode, String password) {
        NetResult.NetResponse response = NetApi.call("user", "/lostpwd.php", "areacode", areaCode, "mobile", mobile,
                "verifycode", verifyCode, "password", password);
        boolean ok = response.success && response.code == 200;
        return new ActionResult(ok, ok ? response.body : null);
    }
}
