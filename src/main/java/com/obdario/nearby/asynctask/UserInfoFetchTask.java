/*
 * Fetches one user's info together with a position, stores it in the local user cache and reports
 * it to a weakly held ResultListener under "userInfo". doInBackground runs fetchUserInfo, and its
 * UserInfo, or null, goes to notifyResult in onPostExecute. Only an answer with a valid user id is
 * saved, has its follow status stamped with the current time and, for the logged-in user, replaces
 * ApplicationBase.loginUserInfo. An answer whose id is invalid is still reported but not stored.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserBaseInfoCache;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ValidateUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 获取并更新单个用户信息的任务
 */
public class UserInfoFetchTask extends AsyncTask {

    /**
     * Local user store shared by saveUserInfo and the follow-status update in fetchUserInfo.
     */
    UserInfoCache userStore = new UserInfoCache();

    /**
     * Formats the timestamp stored with the follow status as year-month-day and 24-hour time to
     * the second.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private WeakReference<ResultListener> listenerRef;
    private int requestType = 0;

    public UserInfoFetchTask(ResultListener resultListener, int requestType) {
        super();
        listenerRef = new WeakReference<ResultListener>(resultListener);
        this.requestType = requestType;
    }

    /**
     * 异步后台运行
     */
    @Override
    protected Object doInBackground(Object[] args) throws JSONException {
        // Callers through the raw type (Kotlin) hand an Object[]: copied into a String[].
        return fetchUserInfo(java.util.Arrays.copyOf(args, args.length, String[].class));
    }

    /**
     * 异步运行结束，通知用户
     */
    @Override
    protected void onPostExecute(Object object) {
        notifyResult((UserInfo) object);
    }

    /**
     * Expects the user id, latitude and longitude as the first three arguments. An optional fourth
     * argument is sent as "" when absent. A non-numeric latitude or longitude makes parseDouble
     * throw.
     */
    protected UserInfo fetchUserInfo(String... args) {
        NetResult.NetResponse response = NetApi.getUserInfo(args[0],
                Double.valueOf(Double.parseDouble(args[1])),
                Double.valueOf(Double.parseDouble(args[2])),
                args.length > 3 ? args[3] : "");
        
        UserInfo userInfo = null;
        if (response.success && response.code == 200) {
            userInfo = new UserInfoParser().parseUserInfo(response.data);
            // The parser may return null. A user id that fails ValidateUtils skips all the saving
            // below, but the object is still returned and reported.
            if (userInfo != null && ValidateUtils.isValidUserId(userInfo.getUserid())) {

                saveUserInfo(userInfo);

                // A null isfollowed is stored as an empty string.
                userStore.updateFollowStatus(userInfo.getUserid(),
                        StringUtils.nullToEmpty(userInfo.getIsfollowed()),
                        dateFormat.format(new Date()));

                // 更新当前登录的用户信息
                if (StringUtils.nullToEmpty(userInfo.getUserid()).equals(UserManager.getInstance().getUserId())) {
                    ApplicationBase.loginUserInfo = userInfo;
                }
            }
        }
        return userInfo;
    }

    /**
     * Runs the display-name check before inserting into the user store; a null userInfo does
     * nothing.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            updateRemarkName(userInfo);
            userStore.insertUserInfo(userInfo);
        }

    }


    protected void notifyResult(UserInfo userInfo) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userInfo", userInfo);
        // A collected listener gets no notification. The map may hold a null userInfo when the
        // fetch failed.
        if (listenerRef != null) {
            ResultListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess22(requestType, dataMap);
            }
        }
    }

    //检测是否更新了用户昵称，根据情况更新备注名
    private void updateRemarkName(UserInfo userInfo) {
        // Looks up this user's cached base info in the cache of the logged-in user, so
        // getLoginUser must be non-null on this path.
        UserBaseInfo baseInfo = UserBaseInfoCache.getInstance(ApplicationBase.getLoginUser().getUserid()).getUserBaseInfo(userInfo.getUserid());
        if (baseInfo != null) {
            // Only a non-empty nickname that differs from the cached nickname triggers a
            // display-name update.
            if (!TextUtils.isEmpty(userInfo.getNickname()) && !userInfo.getNickname().equals(baseInfo.getNickname())) {
                // The display name is rebuilt from the cached remark, or from the fetched nickname
                // when no remark is set.
                CommonUtil.updateDisplayName(baseInfo.getUserid(), TextUtils.isEmpty(baseInfo.getRemark()) ? userInfo.getNickname() : baseInfo.getRemark());
            }
        }
    }
}
