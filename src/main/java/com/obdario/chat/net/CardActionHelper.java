/*
 * Sends like and favorite requests for a user card over HttpClient and turns each JSON reply into
 * callback codes, toasts and dialogs. Both likeCard and favoriteCard hold the activity only
 * through a WeakReference. Replies are dropped when that activity is gone or the HTTP status is
 * not 200. Every callback and dialog is moved onto the UI thread with runOnUiThread. errno 202
 * opens the VIP dialog and 622 opens the two-button dialog; other replies are parsed again for
 * their content, errno, dialog and popup_code fields. Transport failures reach an empty onFailure
 * and produce no callback.
 */
package com.obdario.chat.net;

import android.app.Activity;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.google.gson.Gson;
import com.obdario.chat.entity.CardLikeDisLikeBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.dialog.OpenVipDialog;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.model.net.HttpClient;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片点赞收藏公共方法
 */
public class CardActionHelper {

    /**
     * 收藏状态
     */
    public static final int FAVORITED_STATE = 2023;

    /**
     * 收藏成功
     */
    public static final int FAVORITE_SUCCESS = 2024;

    /**
     * 点赞成功
     */
    public static final int LIKE_SUCCESS = 2025;

    /**
     * 请求错误
     */
    public static final int REQUEST_ERROR = 2026;

    /**
     * popup_code == 203
     */
    public static final int POPUP_CODE_203 = 2203;
    /**
     * popup_code == 204;
     */
    public static final int POPUP_CODE_204 = 2204;

    /**
     * Builds a title-and-description dialog with two buttons from the reply's data object: text
     * becomes the title and content the description. A missing data object shows nothing. Parsing
     * runs inside the runnable on the UI thread, and a malformed entry only logs the
     * JSONException.
     */
    private static void showKxqDialog(Activity activity, String json) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json).optJSONObject("data");
                        if (jsonObject == null) {
                            return;
                        }
                        String content = jsonObject.optString("content");
                        String text = jsonObject.optString("text");
                        KXQCommon1Title1Desc2BtnDialog dialog = new KXQCommon1Title1Desc2BtnDialog(activity);
                        KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
                        bean.setTitle(text);
                        bean.setDesc(content);
                        JSONArray jsonArray = jsonObject.optJSONArray("button");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject buttonObj = jsonArray.getJSONObject(i);
                                // Button 0 fills cancel and button 1 fills OK, each with its text
                                // and tag; later buttons are ignored. For example,
                                // [{text:"No",tag:"a"},{text:"Yes",tag:"b"}] gives cancel No/a and
                                // OK Yes/b. A single button fills only cancel, and with no button
                                // array both stay unset.
                                if (i == 0) {
                                    bean.setCancel(buttonObj.optString("text"));
                                    bean.setCancelTag(buttonObj.optString("tag"));
                                } else if (i == 1) {
                                    bean.setOk(buttonObj.optString("text"));
                                    bean.setOkTag(buttonObj.optString("tag"));
                                }
                            }
                        }
                        dialog.setBean(bean);
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 显示开通VIP对话框 通用
     */
    private static void showOpenVipDialog(Activity activity, String json) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The background flag is read on the UI thread when the runnable runs, not
                        // when the reply arrived. If the app is in the background by then, no
                        // dialog is shown and the reply is simply lost.
                        if (ActivityStackManager.isInBackground) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(json);
                        String data = jsonObject.optString("data");
                        // The data field is read as a string and deserialized into VipInfoBean
                        // with JsonParser. An absent field gives optString's empty string.
                        VipInfoBean vipInfo = new JsonParser().fromJson(data, VipInfoBean.class);
                        OpenVipDialog openVip = new OpenVipDialog(activity);
                        openVip.bindVipInfo(vipInfo);
                        openVip.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void likeCard(Activity activity, String userId, String type, FastCallBack callback){
        // An empty userId sends no request and never calls the callback.
        if(StringUtils.isNotEmpty(userId)){
            // Only a weak reference is kept, so a pending request does not hold on to the
            // activity. If the activity has been collected by the time the reply comes, the reply
            // is ignored.
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            HttpClient.enqueue(NetApi.buildLikeRequest(userId, type), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final Activity currentActivity = activityRef.get();
                    // Non-200 replies and a collected activity end here with no callback. The body
                    // can be read with string() only once, so json is passed on to the dialog
                    // helpers instead of reading it again.
                    if (currentActivity == null || response.code() != 200) {
                        return;
                    }
                    final String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optInt gives 0 when errno is missing, so a reply without errno is not
                        // treated as an error at this point.
                        int errno = jsonObject.optInt("errno");
                        // A nonzero errno posts REQUEST_ERROR first and then still runs the
                        // branches below. So errno 5 with a content field reaches the else branch
                        // and, if JsonUtils parses it, also toasts that content after
                        // REQUEST_ERROR.
                        if (errno != 0) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(REQUEST_ERROR, null);
                                    }
                                }
                            });
                        }
                        // Replies with 202 and 622 only show their dialogs. Their content, dialog
                        // and popup_code fields are not read.
                        if (errno == 202) {
                            showOpenVipDialog(currentActivity, json);
                        } else if (errno == 622) {
                            showKxqDialog(currentActivity, json);
                        } else {
                            // The reply is parsed a second time through JsonUtils. A null result
                            // skips every field check below.
                            JSONObject jsonObject1 = JsonUtils.parseObject(json, false);
                            if (jsonObject1 != null) {
                                String content = null;
                                if (jsonObject1.has("content")) {
                                    content = jsonObject1.getString("content");
                                }
                                // This check needs errno to be present. If it is missing, neither
                                // the success callback nor the toast runs, even though the optInt
                                // read above took it as 0.
                                if (jsonObject1.has("errno")) {
                                    if (jsonObject1.getInt("errno") == 0) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the callback gets LIKE_SUCCESS with a
                                                // bean holding the user id and type "1".
                                                // favoriteCard uses type "2".
                                                CardLikeDisLikeBean dislike = new CardLikeDisLikeBean();
                                                dislike.setUserid(userId);
                                                dislike.setType("1");
                                                if (callback != null) {
                                                    callback.onResult(LIKE_SUCCESS, dislike);
                                                }
                                            }
                                        });
                                    } else {
                                        // Copied into a final local so the runnable can capture
                                        // it. Empty or missing content shows no toast.
                                        final String errorContent = content;
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(StringUtils.isNotEmpty(errorContent)){
                                                    ToastUtils.showToast(errorContent);
                                                }
                                            }
                                        });
                                    }
                                }

                                // The dialog field is read with Gson into DialogButton and passed
                                // to ButtonDialogHelper with 103, the value that favoriteCard
                                // replaces with 102. The callback becomes the helper's listener,
                                // and the playUserVoice preference is set to false.
                                if (jsonObject1.has("dialog")) {
                                    Gson gson = new Gson();
                                    final DialogButton dialogButton = gson.fromJson(jsonObject1.optString("dialog"), DialogButton.class);
                                    if (dialogButton != null && currentActivity != null) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                                                if (callback != null) {
                                                    buttonDialogHelper.setListener(callback);
                                                }
                                                buttonDialogHelper.handleButton(currentActivity, 103, "", dialogButton);
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                            }
                                        });
                                    }
                                }
                                // popup_code 203 maps to POPUP_CODE_203 and 204 maps to
                                // POPUP_CODE_204; other values are ignored. Because content,
                                // dialog and popup_code are checked independently, one reply can
                                // produce a toast, a dialog and a popup callback together.
                                if (jsonObject1.has("popup_code")) {
                                    final int popup_code = jsonObject1.getInt("popup_code");
                                    if (popup_code == 203) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callback != null){
                                                    callback.onResult(POPUP_CODE_203, null);
                                                }
                                            }
                                        });
                                    } else if (popup_code == 204) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callback != null){
                                                    callback.onResult(POPUP_CODE_204, null);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged. Depending on where parsing failed, the
                        // callback may have received REQUEST_ERROR or nothing at all.
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Follows likeCard, with these differences. It also drops replies with a null body. When
     * isfavorited is present, it reports that value as FAVORITED_STATE. It may show a one-time tip
     * for anchors and writes favorited_status into UserInfoCache. It uses type "2" and dialog code
     * 102.
     */
    public static void favoriteCard(Activity activity, String userId, String type, FastCallBack callback){
        if (StringUtils.isNotEmpty(userId)) {
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            HttpClient.enqueue(NetApi.buildFavoriteRequest(userId, type), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Activity currentActivity = activityRef.get();

                    // A null body is dropped as well, before string() would be called on it.
                    if (currentActivity == null || response.code() != 200 || response.body() == null) {
                        return;
                    }
                    final String json = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final int errno = jsonObject.optInt("errno");
                        if (errno != 0) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(REQUEST_ERROR, null);
                                    }
                                }
                            });
                        }
                        if (errno == 202) {
                            showOpenVipDialog(currentActivity, json);
                        } else if (errno == 622) {
                            showKxqDialog(currentActivity, json);
                        } else {
                            JSONObject jsonObject2 = JsonUtils.parseObject(json, false);
                            if (jsonObject2 != null) {

                                String content = null;
                                if (jsonObject2.has("content")) {
                                    content = jsonObject2.getString("content");
                                }

                                if (jsonObject2.has("errno")) {
                                    if (jsonObject2.getInt("errno") == 0) {
                                        // FAVORITED_STATE, carrying the integer isfavorited, is
                                        // posted before FAVORITE_SUCCESS. Both runnables go to the
                                        // UI thread in the order they were posted.
                                        if (jsonObject2.has("isfavorited")) {
                                            final int isfavorited = jsonObject2.getInt("isfavorited");
                                            currentActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.onResult(FAVORITED_STATE, isfavorited);
                                                    }
                                                }
                                            });
                                        }
                                        // The tip text is the reply's content field, which is null
                                        // if that field was missing. The flag is stored before the
                                        // tip is shown.
                                        if (jsonObject2.has("is_anchor") && jsonObject2.getInt("is_anchor") == 1 && !AppPrefs.getUserBoolean("", false)) {
                                            // 关注对象是主播时只提示一次
                                            AppPrefs.putUserBoolean("", true);
                                            com.obdario.common.util.StringUtils.showTip(content);
                                        }

                                        // Defaults to "1" when the reply has no favorited_status.
                                        // A field that is present but empty gives "" to the bean
                                        // and leaves the cache unchanged.
                                        String favoritedStatus = "1";
                                        if (jsonObject2.has("favorited_status")) {
                                            favoritedStatus = jsonObject2.getString("favorited_status");
                                            if (StringUtils.isNotEmpty(favoritedStatus)) {
                                                // A cached profile for userId is updated only if one
                                                // already exists; none is created here. This cache
                                                // write runs on the network callback thread.
                                                UserInfoCache cache = new UserInfoCache();
                                                UserInfo userInfo = cache.getUserInfo(userId);
                                                if (userInfo != null) {
                                                    userInfo.setFavorited_status(favoritedStatus);
                                                    cache.saveUserInfo(userInfo);
                                                }
                                            }
                                        }

                                        // The bean is built here on the network thread, then
                                        // posted with FAVORITE_SUCCESS.
                                        CardLikeDisLikeBean dislike = new CardLikeDisLikeBean();
                                        dislike.setUserid(userId);
                                        dislike.setType("2");
                                        dislike.setFavorited_status(favoritedStatus);
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onResult(FAVORITE_SUCCESS, dislike);
                                                }
                                            }
                                        });
                                    } else {
                                        final String errorContent = content;
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(StringUtils.isNotEmpty(errorContent)){
                                                    ToastUtils.showToast(errorContent);
                                                }
                                            }
                                        });
                                    }
                                }

                                if (jsonObject2.has("dialog")) {
                                    Gson gson = new Gson();
                                    final DialogButton dialogButton = gson.fromJson(jsonObject2.optString("dialog"), DialogButton.class);
                                    if (dialogButton != null && currentActivity != null) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                    ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                                                    if (callback != null) {
                                                        buttonDialogHelper.setListener(callback);
                                                    }
                                                    // Dialog code 102 here, where likeCard passes 103
                                                    // for the same helper call.
                                                    buttonDialogHelper.handleButton(currentActivity, 102, "", dialogButton);
                                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                            }
                                        });
                                    }
                                }
                                // Same popup mapping as likeCard. It runs after any dialog and
                                // toast have already been posted.
                                if (jsonObject2.has("popup_code")) {
                                    final int popup_code = jsonObject2.getInt("popup_code");
                                    if (popup_code == 203) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callback != null){
                                                    callback.onResult(POPUP_CODE_203, null);
                                                }
                                            }
                                        });
                                    } else if (popup_code == 204) {
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callback != null){
                                                    callback.onResult(POPUP_CODE_204, null);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

}
