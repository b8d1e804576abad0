// Stand-in for WeChat OpenSDK's WXAPIFactory. WeChat is installed when the phone has its app (package com.tencent.mm).
// A sign-in request (SendAuth.Req) is then handed to WeChat, which answers by opening the app's WXEntryActivity with a
// SendAuth.Resp in the intent's extras (SendAuth.Resp#toBundle); handleIntent hands that answer to the activity. Other
// requests (payment) are not sent, so no payment happens (always unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    /** WeChat's app on the phone. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new PhoneWeChat(context, appId);
    }

    private static final class PhoneWeChat implements IWXAPI {
        private final Context context;
        private String appId;

        PhoneWeChat(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return context != null && context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                Log.i("WXAPI", "request not sent to WeChat: " + (req == null ? null : req.getClass().getSimpleName()));
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            Intent ask = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE)
                    .putExtra("appid", appId).putExtra("scope", auth.scope).putExtra("state", auth.state)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(ask);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle answer = intent == null ? null : intent.getExtras();
            if (answer == null || !answer.containsKey(SendAuth.Resp.STATE)) {
                return false;
            }
            handler.onResp(new SendAuth.Resp(answer));
            return true;
        }
    }
}
