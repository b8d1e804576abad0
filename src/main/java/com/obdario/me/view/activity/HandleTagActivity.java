/*
 * Runs a WeChat authorization and account binding for the HandleTagBean in its intent, then closes
 * itself. For type 1 it stores the bean's app id and secret, sends an OAuth request through the
 * WeChat SDK, and waits on the RxBus channel named after this class for a WxInfoBean result. A
 * success result starts a background thread that fetches the WeChat profile and submits it to the
 * backend bind call. Back on the main thread it notifies SetHelpActivity's channel when errno is 0
 * and shows the server's content. The bus registration is released in onDestroy.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xinmei.android.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleTagActivity extends FragmentActivity {

    /**
     * Bean type that starts the WeChat flow.
     */
    public static final int TYPE_WX = 1;
    private HandleTagBean handleTagBean;

    /**
     * Static, so the id stored in onCreate is shared class-wide; the background bind call reads it
     * too.
     */
    public static String wxAppId;
    public static String wxSecret;
    /**
     * Kept so onDestroy can unregister this same observable; it stays null if onCreate finished
     * early.
     */
    private Observable<EventMsg> eventObservable;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation handling runs before super.onCreate, and the no-title feature must be
        // requested before setContentView or the platform rejects it.
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_auth_activity);
        handleTagBean = (HandleTagBean)getIntent().getSerializableExtra("HandleTagBean");
        // Without a bean there is nothing to do; returning also skips the bus subscription.
        if(handleTagBean == null){
            finish();
            return;
        }
        if(handleTagBean.getType() == TYPE_WX){
            wxAppId = handleTagBean.getWx_appid();
            wxSecret = handleTagBean.getWx_secret();
            // Both the id and the secret must be non-empty before any request is sent.
            if(TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxSecret)){
                finish();
                return;
            }
            requestWxAuth();
        }

        // Other bean types send no request but still subscribe.
        subscribeEvents();
    }

    private void subscribeEvents() {
        eventObservable = RxBus.getInstance().register(HandleTagActivity.class.getName());
        // Handles only type 1 events carrying a WxInfoBean: state 1 continues to the profile
        // fetch, state 2 shows a toast and closes, and any other state is ignored.
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // 处理事件
                if (eventMsg.getType() == 1 && eventMsg.getMsg() instanceof WXEntryActivity.WxInfoBean) {
                    WXEntryActivity.WxInfoBean bean = (WXEntryActivity.WxInfoBean) eventMsg.getMsg();
                    switch (bean.getState()) {
                        case 1:
                            fetchWxUserInfo(bean);
                            break;
                        case 2:
                            ToastUtil.show("");
                            finish();
                            break;
                    }
                }
            }
        });
    }

    public void requestWxAuth() {
        // The same state string goes into WXEntryActivity.state and into the request; WeChat
        // returns the request's state in its response so the callback side can match it.
        WXEntryActivity.state = "wx_withdraw";
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the WeChat scope that allows reading the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = "wx_withdraw";
        wxApi.sendReq(req);
    }

    public void fetchWxUserInfo(final WXEntryActivity.WxInfoBean wxInfoBean) {
        // Network calls run on a new thread because Android forbids network access on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserLoginBiz useLoginBiz = new UserLoginBiz();
                NetResult.NetResponse r = useLoginBiz.getWechatUserInfo(wxInfoBean.getAccess_token(), wxInfoBean.getOpenid());
                // step 1 获取微信用户信息
                if(!r.success || r.statusCode != 200){
                    finish();
                    return;
                }

                try {
                    String result = r.body;
                    if (StringUtils.isEmpty(result)) {
                        finish();
                        return;
                    }
                    JSONObject userJson = ResponseParser.parseJson(result, false);
                    final String cleanname = ResponseParser.getString(userJson, "nickname");
                    final String headImgUrl = ResponseParser.getString(userJson, "headimgurl");

                    final String province = ResponseParser.getString(userJson, "province");
                    final String city = ResponseParser.getString(userJson, "city");
                    final String country = ResponseParser.getString(userJson, "country");
                    // The sex value defaults to 0 and is sent as its decimal string, for example 1
                    // becomes "1".
                    final int sex = ResponseParser.getInt(userJson, "", 0);

                    // step 2 , 将用户数据提交给后台
                    NetResult.NetResponse bindWx;
                    // Step 2 sends the WeChat token, openid and profile fields together with the
                    // stored app id under the wx_bind type.
                    bindWx = NetApi.bindThirdAccount(wxAppId, "wx_bind",
                            wxInfoBean.getAccess_token(), wxInfoBean.getOpenid(), cleanname,
                            sex + "", headImgUrl,
                            province, city, country);

                    if(!bindWx.success || bindWx.statusCode != 200){
                        finish();
                        return;
                    }

                    final String bindResult = bindWx.body;
                    if (StringUtils.isBlank(bindResult)) {
                        finish();
                        return;
                    }

                    final JSONObject bindObj = ResponseParser.parseJson(bindResult, false);
                    // The bus post and the toast go through runOnUiThread because this code runs
                    // on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A missing errno counts as -1, so only an explicit 0 notifies
                                // SetHelpActivity.
                                int errno = bindObj.has("errno") ? bindObj.getInt("errno") : -1;
                                if(errno == 0){
                                    EventMsg msg = new EventMsg(1, null);
                                    RxBus.getInstance().post(SetHelpActivity.class.getName(), msg);
                                }

                                String content = "";
                                if (bindObj.has("content")) {
                                    try {
                                        content = bindObj.getString("content");
                                    } catch (JSONException e) {
                                    }
                                }
                                // The server's content is shown whether or not errno is 0.
                                ToastUtil.show(content);
                            }catch (JSONException e){
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from parsing or from either call are logged, then execution falls
                    // through to finish.
                    AppLogs.logException(e);
                }
                // Reached after success and after a caught exception; the early returns above call
                // finish themselves.
                finish();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned before subscribing.
        if(eventObservable != null){
            RxBus.getInstance().unregister(HandleTagActivity.class.getName(), eventObservable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity closes it; the event is still passed on to
        // super.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            finish();
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped when OrientationUtils.shouldSkipOrientation returns
        // true for this activity.
        if(OrientationUtils.shouldSkipOrientation(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Launch parameters, Serializable so they can travel as the "HandleTagBean" intent extra; a
     * type of 1 equals TYPE_WX.
     */
    public static class HandleTagBean implements Serializable{
        private int type;// 1: 微信
        private String wx_appid;
        private String wx_secret;

        public int getType() {
            return type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }
}
