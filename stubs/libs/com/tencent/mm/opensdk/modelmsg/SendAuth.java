// Stand-in for WeChat OpenSDK's SendAuth (sign-in with WeChat request, and WeChat's answer to it, which travels in an
// intent's extras: toBundle / Resp(Bundle)).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        static final String CODE = "wechat_auth_code";
        public static final String STATE = "wechat_auth_state";
        static final String ERR_CODE = "wechat_auth_errcode";

        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle answer) {
            code = answer.getString(CODE);
            state = answer.getString(STATE);
            errCode = answer.getInt(ERR_CODE);
        }

        public void toBundle(Bundle answer) {
            answer.putString(CODE, code);
            answer.putString(STATE, state);
            answer.putInt(ERR_CODE, errCode);
        }
    }
}
