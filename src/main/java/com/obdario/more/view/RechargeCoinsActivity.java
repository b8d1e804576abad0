/*
 * Shows the user's gold-coin balance, a list of recharge packages and an optional ad banner, and
 * starts Alipay or WeChat payments. onCreate builds the views and fills them from cached
 * preferences. Each onResume starts three tasks whose results come back through onSuccess22, keyed
 * by identify: 0 for the balance, AD_MESSAGE_TYPE for the ad and 9 for the package list. Tapping a
 * package hands its details to ChooseRechargeWayActivity. The identify 10 branch keeps an order
 * response that startPayment reads to pick the payment SDK matching payMode; Alipay reports back
 * through a listener and WeChat through onNewIntent, and both success paths open
 * ChargeSuccessActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.RechargeCounter;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.more.adapter.RechargeAdapter;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.more.asynctask.RechargeListTask;
import com.obdario.more.entity.PayModeSubText;
import com.obdario.more.entity.Recharge;
import com.obdario.nearby.asynctask.LiveHotAdTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.pay.codec.util.CipherUtil;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCoinsActivity extends BaseActivity implements View.OnClickListener, ResultListener {

    private CommonTitleView titleView;
    private WebView adWebView;
    private RechargeAdapter rechargeAdapter;
    private TextView tvCoins;
    /**
     * Passed as the only argument to the ad task in requestRechargeData.
     */
    private Integer rechargeType = 2;
    private AdInfo adInfo                  = null;
    /**
     * Holds the aid of an ad the user closed; an ad whose aid matches the stored value stays
     * hidden, both on cached load and on fresh ad results.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * Identify code given to LiveHotAdTask and matched in onSuccess22 to route the ad result.
     */
    public static final int AD_MESSAGE_TYPE = 5;
    /**
     * Raw list JSON, taken first from the "rechargelist" preference and then from the identify 9
     * result.
     */
    private              String               rechargeListJson = "";                              //充值列表
    private String payMode;//支付方式
    /**
     * Replaced by each parseRechargeList result rather than filled in place, so
     * refreshRechargeList must hand the new list to the adapter with setData.
     */
    private List<Recharge> rechargeItems = new ArrayList<Recharge>();                              //充值列表
    private RelativeLayout adLayout, wechatLayout, alipayLayout;
    private ImageView wechatSelected, alipaySelected, wechatLogo, alipayLogo;
    /**
     * Order JSON kept only when the identify 10 result has errno 0; startPayment parses it again
     * for each payment mode.
     */
    private String                    payResponseJson;
    private int retryState = 0;
    private TextView linkText;
    private FaceGifHelper faceGifHelper;
    private View tipsView;
    /**
     * Balance text, first from CommonUtil.formatGold and later from the identify 0 result; shown
     * in tvCoins and passed to the success page.
     */
    private String goldCoin;//金币
    /**
     * Parsed from the list JSON's "sub_text" and forwarded unchanged to ChooseRechargeWayActivity.
     */
    private PayModeSubText payModeSubText;//支付方式副标题
    /**
     * Non-null only while a spinner is showing; dismissLoading sets it back to null.
     */
    private CustomizecLoadingProgress loadingProgress;

    @Override
    public void onStart2(int identify, Map<String, Object> resultMap) {

    }

    /**
     * Routes each task result by identify: 0 balance and slogan, AD_MESSAGE_TYPE ad info, 9
     * package list, 10 order creation. Any other identify is ignored.
     */
    @Override
    public void onSuccess22(int identify, Map<String, Object> resultMap) {
        if(identify == 0){
            JSONObject jsonObject = (JSONObject) resultMap.get("result");
            if(jsonObject != null){
                try {
                    // If "goldcoin" is absent the previous goldCoin is kept, and it is still saved
                    // and displayed below.
                    if(jsonObject.has("goldcoin")){
                        goldCoin = jsonObject.optString("goldcoin");
                    }
                    // The footer slogan shows when the text is non-empty, is hidden when it is
                    // empty, and keeps its current visibility when the key is absent.
                    if(jsonObject.has("gold_slogan")){
                        String text = jsonObject.optString("gold_slogan");
                        if(TextUtil.isNotEmpty(text)){
                            tipsView.setVisibility(View.VISIBLE);
                            faceGifHelper.showFaceText(null, linkText, text, null, null, true);
                        } else {
                            tipsView.setVisibility(View.GONE);
                        }
                    }
                    CommonUtil.saveGoldCoin(goldCoin);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            // Runs even when the result object is null, redrawing the balance already held.
            updateCoinsText();
        } else if (identify == AD_MESSAGE_TYPE) {
            adInfo = (AdInfo) resultMap.get("adInfo");
            if (adInfo == null) {
                adLayout.setVisibility(View.GONE);
            } else {
                // Same visibility rule as loadInitialData: hide when the aid is empty or equals
                // the stored dismissed aid, show only when a URL is also present.
                if (StringUtils.isEmpty(adInfo.getAid()) || preferenceHelper.getStringValue("").equals(adInfo.getAid())) {
                    adLayout.setVisibility(View.GONE);
                } else if (!StringUtils.isEmpty(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAd(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        } else if (identify == 9) {
            // Closes the spinner that loadInitialData opened when there was no cached list.
            dismissLoading();
            rechargeListJson = (String)resultMap.get("result");
            AppLogs.log("", "" + rechargeListJson);
            // An empty result keeps whatever list is already shown.
            if (!StringUtils.isEmpty(rechargeListJson)){
                rechargeItems.clear();
                // For example {"errno":0,"data":[...]} yields the parsed packages, while a
                // non-zero errno yields an empty list, which refreshRechargeList then ignores.
                rechargeItems = parseRechargeList(rechargeListJson);
                refreshRechargeList();
            }
        }  else if (identify == 10) {//充值接口
            // The spinner is closed before parsing, so it also goes away on the failure paths.
            dismissLoading();
            JSONObject jsonObject;
            String result = (String)resultMap.get("result");
            if (!StringUtils.isEmpty(result)) {
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.has("errno")) {
                        // Only errno 0 stores the response and starts payment. A missing or
                        // non-zero errno, or an empty result, shows the failure tip. JSON that
                        // cannot be parsed shows nothing.
                        if (jsonObject.getInt("errno") == 0) {
                            payResponseJson = result;
                            startPayment();
                        } else {
                            showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
                        }
                    } else {
                        showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
                    }
                } catch (JSONException e) {
                }
            } else {
                showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
            }
        }
    }

    /**
     * These match the payMode strings set by onClick and initView.
     */
    private static final String WXPAY_TYPE = "wxpay";
    private static final String ALIPAY_TYPE = "alipay";

    /**
     * 根据不同的支付方式以及服务器返回的订单信息调起支付
     */
    private void startPayment() {

        // Each branch parses payResponseJson again and requires data.paymode to equal the locally
        // selected payMode. On a mismatch or a missing key nothing happens and no message is
        // shown.
        if (payResponseJson != null) {
            if(StringUtils.isEmpty(payMode)){
                // An empty payMode stops here with a dialog before any SDK is called.
                DialogUtils.showMessage(this, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f", 1);
                return;
            }

            if (ALIPAY_TYPE.equals(payMode)) {// 支付宝
                if (!StringUtils.isEmpty(payResponseJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(payResponseJson);
                        if (jsonObject.has("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.has("paymode")) {
                                String paymode = jsonObject.getString("paymode");
                                // Alipay needs the echoed paymode and an alipay_sign; the sign
                                // passes through TextUtil.convert before it reaches AliPayHelper.
                                if (payMode.equals(paymode) && jsonObject.has("alipay_sign")) {
                                    String alipay_sign = jsonObject.getString("alipay_sign");
                                    if (StringUtils.isEmpty(alipay_sign)) {
                                        ToastUtils.show("");
                                        return;
                                    }
                                    AliPayHelper.INSTANCE.payByAlipay(this, TextUtil.convert(alipay_sign),
                                            new AliPayHelper.OnAliPayListener() {
                                                @Override
                                                public void onPaySuccess() {
                                                    // Success leaves this page for
                                                    // ChargeSuccessActivity. Failure messages are passed
                                                    // to CommonUtil.handlePayFailure together with the
                                                    // Alipay type.
                                                    openSuccessPage();
                                                }

                                                @Override
                                                public void onPayFailure(String msg) {
                                                    CommonUtil.handlePayFailure(msg, ALIPAY_TYPE);
                                                }
                                            });



                                }
                            }
                        }
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                }
            } else if ("unionpay".equals(payMode)) {// 银联支付
                if (!StringUtils.isEmpty(payResponseJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(payResponseJson);
                        if (jsonObject.has("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.has("paymode")) {
                                String paymode = jsonObject.getString("paymode");
                                if (payMode.equals(paymode) && jsonObject.has("unionpay_tn")) {
                                    String unionpayTn = jsonObject.getString("unionpay_tn");
                                    byte[] bytes = CipherUtil.decode(unionpayTn);
                                    if (StringUtils.isEmpty(unionpayTn) || (bytes == null)) {
                                        showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                }
            } else if (WXPAY_TYPE.equals(payMode)) {// 微信
                if (!StringUtils.isEmpty(payResponseJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(payResponseJson);
                        if (jsonObject.has("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject.has("paymode")) {
                                String paymode = jsonObject.getString("paymode");
                                // WeChat arguments come from the nested wxpay_args object.
                                if (payMode.equals(paymode) && jsonObject.has("wxpay_args")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("wxpay_args");
                                    if (jsonObject1 == null) {
                                        showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
                                        return;
                                    }
                                    // Only appid is checked with has; the other six fields use
                                    // getString, so if any one is missing a JSONException is
                                    // thrown, caught below, and no request is sent.
                                    if (jsonObject1.has("appid")) {
                                        payWithWeChat(jsonObject1.getString("appid"),
                                                jsonObject1.getString("partnerid"),
                                                jsonObject1.getString("prepayid"),
                                                jsonObject1.getString("package"),
                                                jsonObject1.getString("noncestr"),
                                                jsonObject1.getString("timestamp"),
                                                jsonObject1.getString("sign"));

                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {

                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(int identify, Map<String, Object> resultMap) {

    }

    @Override
    public void onFailure2(int identify, Map<String, Object> resultMap) {

    }

    private boolean toastShowing = false;
    /**
     * Builds a custom long, centred toast from tos_show. The message is set only when non-empty,
     * so otherwise the layout's own text stays, and the icon is set only when resId is non-zero.
     * It returns early while toastShowing is true.
     */
    private void showTips(String message, int resId) {
        if (toastShowing)
            return;
        toastShowing = false;
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.tos_show, null);
        TextView hello = (TextView) v.findViewById(R.id.tv_msg);
        ImageView myTotaliIcon = (ImageView) v.findViewById(R.id.Control_MyTotali_Image);
        if(!StringUtils.isEmpty(message)){
            hello.setText(message);
        }

        if (0 != resId)
            myTotaliIcon.setBackgroundResource(resId);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);// 设置显示时间
        toast.setView(v);// 吐丝的view
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * An empty balance clears the text rather than leaving an old value on screen.
     */
    private void updateCoinsText() {
        if (StringUtils.isNotEmpty(goldCoin)) {
            tvCoins.setText(goldCoin);
        } else {
            tvCoins.setText("");
        }
    }

    /**
     * Null or empty lists are skipped, so the adapter keeps its previous rows.
     */
    private void refreshRechargeList() {
        if (rechargeItems != null && rechargeItems.size() > 0) {
            rechargeAdapter.setData(rechargeItems);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the screen from cached preferences before the onResume tasks return. A spinner opens
     * only when no cached list exists.
     */
    private void loadInitialData() {
        goldCoin = CommonUtil.formatGold(false);
        rechargeListJson = ApplicationBase.preferences.getString("rechargelist", "");

        // adInfo may come back null here when no ad is cached; that case hides the banner below.
        adInfo = new UserInfoParser().parseAdInfo(ApplicationBase.preferences.getString("adInfo", null));

        if (!StringUtils.isEmpty(goldCoin)) {
            updateCoinsText();
        }
        if (adInfo == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(adInfo.getAid()) && !preferenceHelper.getStringValue("").equals(adInfo.getAid())) {
                if (!StringUtils.isEmpty(adInfo.getUrl())) {
                    adLayout.setVisibility(View.VISIBLE);
                    loadAd(adInfo.getUrl());
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }

        // A cached list is parsed the same way as the identify 9 result, which also sets
        // payModeSubText from cache.
        if (!StringUtils.isEmpty(rechargeListJson)) {
            rechargeItems.clear();
            rechargeItems = parseRechargeList(rechargeListJson);
            refreshRechargeList();
        } else {
            showLoading();
        }
    }

    /**
     * 请求网络最新数据
     */
    private void requestRechargeData() {
        // The ad result returns with identify AD_MESSAGE_TYPE and the list result with identify 9;
        // the list task also receives the payment style from ApplicationBase.getAfterBean().
        LiveHotAdTask advLiveTask = new LiveHotAdTask(this, AD_MESSAGE_TYPE);
        advLiveTask.executeTask(new String[]{String.valueOf(rechargeType)});
        RechargeListTask rechargeListTask = new RechargeListTask(ApplicationBase.getAfterBean().getPayment_style(), this, 9);
        rechargeListTask.executeTask();
    }

    /**
     * If dismiss throws, cancel is tried instead. The field is always cleared, so a second call
     * does nothing.
     */
    private void dismissLoading() {
        if (loadingProgress != null) {
            try {
                loadingProgress.dismiss();
            } catch (Exception e) {
                try {
                    loadingProgress.cancel();
                } catch (Exception ex) {

                }
            }
            loadingProgress = null;
        }
    }

    /**
     * Replaces the field with a new dialog without closing any existing one.
     */
    private void showLoading() {
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.setupView();
        loadingProgress.showLoading();
    }

    /**
     * Passes the balance last stored in goldCoin and finishes, so Back does not return to this
     * page after paying.
     */
    private void openSuccessPage() {
        Intent intent = new Intent(this, ChargeSuccessActivity.class);
        intent.putExtra("goldcoin", goldCoin);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            // Wechat and Alipay selection are mutually exclusive: choosing one sets its selected
            // background, highlighted logo and tick, resets the other, and stores the matching
            // payMode string.
            case R.id.rel_wechat:
                wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
                wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
                wechatSelected.setVisibility(View.VISIBLE);
                alipayLayout.setBackgroundResource(R.drawable.pay_default_bg);
                alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_n);
                alipaySelected.setVisibility(View.GONE);
                payMode = "wxpay";
                break;
            case R.id.rel_alipay:
                alipayLayout.setBackgroundResource(R.drawable.pay_select_bg);
                alipayLogo.setImageResource(R.drawable.recharge_alipay_icon_h);
                alipaySelected.setVisibility(View.VISIBLE);
                wechatLayout.setBackgroundResource(R.drawable.pay_default_bg);
                wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_n);
                wechatSelected.setVisibility(View.GONE);
                payMode = "alipay";
                break;
            // adInfo is non-null here because adLayout is only made visible when adInfo is set.
            // Storing its aid keeps this ad hidden on later loads.
            case R.id.iv_close_ad_tip:
                adLayout.setVisibility(View.GONE);
                preferenceHelper.setStringValue("", adInfo.getAid());
                break;
            case R.id.webView_ad://广告栏跳转
                // Opens the ad URL through ACTION_VIEW, outside this WebView.
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        wechatLayout = (RelativeLayout) findViewById(R.id.rel_wechat);
        wechatLayout.setOnClickListener(this);
        wechatLogo = (ImageView) findViewById(R.id.iv_wechat_logo);
        alipayLogo = (ImageView) findViewById(R.id.iv_alipay_logo);
        alipayLayout = (RelativeLayout) findViewById(R.id.rel_alipay);
        alipayLayout.setOnClickListener(this);
        wechatSelected = (ImageView) findViewById(R.id.iv_wechat_selected);
        alipaySelected = (ImageView) findViewById(R.id.iv_alipay_selected);

        // WeChat is preselected, so payMode is never empty right after the page opens.
        wechatLayout.setBackgroundResource(R.drawable.pay_select_bg);
        wechatLogo.setImageResource(R.drawable.recharge_wechat_icon_h);
        wechatSelected.setVisibility(View.VISIBLE);
        payMode = "wxpay";

        tvCoins = (TextView)findViewById(R.id.tv_coins);
        adLayout = (RelativeLayout)findViewById(R.id.rl_ad);
        adWebView = (WebView)findViewById(R.id.webView_ad);

        // itemClickListener is a field initializer, so it is already set before onCreate reaches
        // this line.
        rechargeAdapter = new RechargeAdapter(this, rechargeItems, itemClickListener);
        ListView listView = (ListView)findViewById(R.id.lv_goldcoin_recharge);
        tipsView = View.inflate(this, R.layout.ms_header_tips, null);
        linkText = (TextView) tipsView.findViewById(R.id.textLink);
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setAnimationEnabled(false);
        faceGifHelper.init();
        // The slogan footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(tipsView);
        listView.setAdapter(rechargeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A footer added with addFooterView(View) has null data, so the null check skips
                // taps on the slogan row.
                Recharge recharge = (Recharge) parent.getItemAtPosition(position);
                if (recharge != null) {
                    // Marks RechargeCounter before leaving for ChooseRechargeWayActivity;
                    // onDestroy resets its count to 0. The adapter callback with flag 100 does the
                    // same launch.
                    RechargeCounter.mark();
                    Intent intent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    intent.putExtra("goldcoin", recharge.getTitle());
                    intent.putExtra("money", recharge.getPrice_text());
                    intent.putExtra("id", recharge.getId());
                    intent.putExtra("pay_type", recharge.getPay_modes());
                    intent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startMyActivity(intent);
                }
            }
        });
        initTitle();
    }

    private void initTitle(){

        // The title view id comes from the com.xinmei.android R class, not from this app's R.
        titleView = (CommonTitleView)findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("金币充值");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("充值记录");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection the records button shows a dialog and also closes this page.
                // Otherwise it opens SetHelpActivity with helpName "GoldList".
                if (!NetState.checkNetConnection()){
                    DialogUtils.showMessage(RechargeCoinsActivity.this,"",1);
                    finish();
                } else {
                    Intent intent = new Intent(RechargeCoinsActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "GoldList");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 写网页界面的点击跳转接口
     * @param url
     */
    private void openUrl(String url) {
        // Called by the ad WebView for each navigation it intercepts.
        LinkOpener.open(url, this);
    }

    /**
     * Returns null when the URL has no '?'. Otherwise the query is split on '&' and each pair on
     * '=', so "page?a=1&b=2" gives {a=1, b=2}, and a repeated key keeps its last value.
     */
    private HashMap<String, String> parseQuery(String url) {
        if (url == null || url.indexOf("?") == -1) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        url = url.substring(url.indexOf("?") + 1, url.length());
        String querys[] = url.split("&");
        if (querys != null && querys.length > 0) {
            for (int i = 0; i < querys.length; i++) {
                String s = querys[i];
                String pair[] = s.split("=");
                if (pair != null && pair.length > 0) {
                    params.put(pair[0], pair[1]);
                }
            }
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadInitialData, which writes to the views. The network refresh
        // happens in onResume, which follows.
        super.onCreate(savedInstanceState);
        UserManager.getInstance().setPageType(2);
        setContentView(R.layout.activity_recharge_coins);
        initView();
        loadInitialData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the page type set in onCreate and the RechargeCounter count.
        UserManager.getInstance().setPageType(0);
        RechargeCounter.count = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // The default of 1 matches no case, so an intent without errCode changes nothing.
        int wxPay = intent.getIntExtra("errCode", 1);
        AppLogs.log("", "onNewIntent WXPay Result: " + wxPay);

        // 0 成功，-1 失败，-2 取消
        switch (wxPay) {
            case -1:
            case -2:
                showTips(retryState == 1 ? "" : "", R.drawable.ms_failure_icon);
                break;
            case 0:
                openSuccessPage();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from
        // ChooseRechargeWayActivity, so the balance and list are fetched again each time.
        new GoldCoinTask(this, 0).executeTask("goldcoin");//更新最新的金币
        requestRechargeData();
    }

    /**
     * 加载广告
     * @param url
     */
    public void loadAd(String url) {
        // The URL is loaded first and the settings are applied afterwards on the same WebView.
        adWebView.loadUrl(url);
        adWebView.setFocusable(true);
        final WebSettings webSettings = adWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开JavaScript控制
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        // 若手机有网络，设置为默认缓存模式，若无网络，读取缓存
        if (NetState.checkNetConnection()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setAppCacheEnabled(true); // 设置H5的缓存打开,默认关闭
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String error, String failingUrl) {
                if (adWebView != null) {
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");//WebView加载一段空Html来清理
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openUrl(url);
                if (adWebView != null) {
                    adWebView.loadUrl(url);
                    adWebView.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns an empty list whenever the JSON is empty, unparseable, has no errno, has a non-zero
     * errno or has no data. As a side effect it sets payModeSubText whenever errno and sub_text
     * are present, even for a non-zero errno. Gson maps the data array to Recharge objects through
     * a TypeToken.
     */
    public ArrayList<Recharge> parseRechargeList(String json) {
        ArrayList rechargesList = new ArrayList();
        JSONObject jsonObject;
        try {
            if (!StringUtils.isEmpty(json)){
                jsonObject = new JSONObject(json);
                if (jsonObject.has("errno")) {
                    if (jsonObject.getInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray jsonArr = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            if (jsonArr != null && !StringUtils.isEmpty(jsonArr.toString()))
                                rechargesList = gson.fromJson(jsonArr.toString(), new TypeToken<ArrayList<Recharge>>() {
                                }.getType());
                        }
                    }
                    if (jsonObject.has("sub_text")) {
                        String text = jsonObject.getString("sub_text");
                        payModeSubText = new JsonParser().fromJson(StringUtils.clean(text), PayModeSubText.class);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rechargesList;
    }

    /**
     * The adapter calls this with flag 100 and the tapped Recharge; other flags are ignored. The
     * extras match the row-click listener in initView.
     */
    FastCallBack itemClickListener = new FastCallBack() {
        @Override
        public void onCallBack(int flag, Object obj) {
            if (flag == 100){
                Recharge recharge = (Recharge) obj;
                if (recharge != null) {
                    RechargeCounter.mark();
                    Intent intent = new Intent(RechargeCoinsActivity.this, ChooseRechargeWayActivity.class);
                    intent.putExtra("goldcoin", recharge.getTitle());
                    intent.putExtra("money", recharge.getPrice_text());
                    intent.putExtra("id", recharge.getId());
                    intent.putExtra("pay_type", recharge.getPay_modes());
                    intent.putExtra("KEY_PAYMODE_SUBTEXT", payModeSubText);
                    startMyActivity(intent);
                }
            }
        }

        @Override
        public void onCallBackWithExtras(int flag, Object obj, Object tag, Object cover) {

        }
    };

    /**
     * 微信支付
     * @param appid
     * @param partnerid
     * @param prepayid
     * @param packages
     * @param noncestr
     * @param timestamp
     * @param sign
     */
    private void payWithWeChat(String appid,String partnerid, String prepayid, String packages, String noncestr,
                               String timestamp, String sign){
        // The API is created with a null app id and then registered with
        // ImageOptions2.WECHAT_APP_ID. The PayReq fields are copied from the server's wxpay_args,
        // and onNewIntent reads the errCode extra to handle the result.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(ImageOptions2.WECHAT_APP_ID);

        PayReq req = new PayReq();
        req.appId			= appid;
        req.partnerId		= partnerid;
        req.prepayId		= prepayid;
        req.packageValue    = packages;
        req.nonceStr		= noncestr;
        req.timeStamp		= timestamp;
        req.sign			= sign;
        msgApi.sendReq(req);
    }
}
