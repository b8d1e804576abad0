package com.xinmei.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdario.app.constants.ImageOptions2;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.me.view.activity.HandleTagActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat's callback screen: WeChat opens it with its answer to a request. A sign-in answer whose
 * state matches {@link #state} is turned into an access token, and the result goes to
 * HandleTagActivity over RxBus as EventMsg type 1 carrying a {@link WxInfoBean} (state 1: signed
 * in, 2: refused, cancelled or failed); the income page's answer (state "withdraw") goes to it as the
 * broadcast ACTION_WECHAT_AUTH with the token and open id.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The state sent with the pending sign-in request; answers with another state are ignored. */
    public static String state;

    /** The state of the income page's request (MoreMyIncomeFragment): its token and open id go to it as ACTION_WECHAT_AUTH. */
    static final String WITHDRAW = "withdraw";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, HandleTagActivity.wxAppId, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp auth = (SendAuth.Resp) resp;
            if (WITHDRAW.equals(auth.state) && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                final Context app = getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WxInfoBean bean = requestToken(ImageOptions2.WECHAT_APP_ID, auth.code);
                        if (bean.getState() == 1) {
                            app.sendBroadcast(new Intent(BroadcastActions.ACTION_WECHAT_AUTH).setPackage(app.getPackageName())
                                    .putExtra("token", bean.getAccess_token()).putExtra("openid", bean.getOpenid()));
                        }
                    }
                }).start();
            } else if (state != null && state.equals(auth.state)) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            post(requestToken(HandleTagActivity.wxAppId, auth.code));
                        }
                    }).start();
                } else {
                    post(new WxInfoBean(2, null, null));
                }
            }
        }
        finish();
    }

    private static void post(WxInfoBean bean) {
        RxBus.getInstance().post(HandleTagActivity.class.getName(), new EventMsg<>(1, bean));
    }

    /** Trades the sign-in code for an access token and open id; any failure gives state 2. */
    private static WxInfoBean requestToken(String appId, String code) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + URLEncoder.encode(nonNull(appId), "UTF-8")
                    + "&secret=" + URLEncoder.encode(nonNull(HandleTagActivity.wxSecret), "UTF-8")
                    + "&code=" + URLEncoder.encode(nonNull(code), "UTF-8")
                    + "&grant_type=authorization_code").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != 200) {
                return new WxInfoBean(2, null, null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject tokenJson = new JSONObject(out.toString("UTF-8"));
            String token = tokenJson.optString("access_token");
            String openid = tokenJson.optString("openid");
            if (token.isEmpty() || openid.isEmpty()) {
                return new WxInfoBean(2, null, null);
            }
            return new WxInfoBean(1, token, openid);
        } catch (Exception e) {
            return new WxInfoBean(2, null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** The outcome of a WeChat sign-in: state 1 with the token and open id, or state 2. */
    public static class WxInfoBean implements Serializable {
        private final int state;
        private final String access_token;
        private final String openid;

        public WxInfoBean(int state, String access_token, String openid) {
            this.state = state;
            this.access_token = access_token;
            this.openid = openid;
        }

        public int getState() {
            return state;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
