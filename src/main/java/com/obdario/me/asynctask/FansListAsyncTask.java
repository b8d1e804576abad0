/*
 * Fetches one page of the fan list through NetApi.getFansList and, for the first page only,
 * refreshes local caches for each fan returned. runInBackground parses the reply with gson.
 * cacheFansInfo then, for each user, refreshes the shown name through updateLocalRemark and writes
 * follow state and user info into this instance's UserInfoCache.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.FansBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.db.UserBaseInfoCache;
import com.obdario.chat.net.UserInfoCache;

import java.util.List;

public class FansListAsyncTask extends BaseAsyncTask<String, Integer, FansBean> {

    UserInfoCache userInfoCache = new UserInfoCache();

    public FansListAsyncTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FansBean runInBackground(String... params) {

        // execute must be given at least two strings: the page number first, then the value passed
        // on as getFansList's third argument.
        String page = params[0];
        NetResponse netResponse = NetApi.getFansList("",page, params[1]);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;

        if (StringUtils.isEmpty(result)) {
            return null;
        }

        FansBean fansBean = gson.fromJson(result, FansBean.class);

        try {
            // Only a page string that parses to 0 triggers caching. A non-numeric page such as
            // "next" throws NumberFormatException, skips caching and still returns the parsed
            // bean.
            if (Integer.parseInt(page) == 0 && fansBean.getData() != null && fansBean.getData().size() > 0){
                cacheFansInfo(fansBean.getData());
            }
        } catch (NumberFormatException e) {
            return fansBean;
        }

        return fansBean;

    }

    private void cacheFansInfo(List<UserBaseInfo> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            UserBaseInfo info = data.get(i);
            updateLocalRemark(info);
            userInfoCache.updateFollowState(info.getUserid(), info.getIsfollowed(), info.getDateline());
            userInfoCache.saveUserInfo(info);
        }
    }

    /**
     * 昵称变化时更新本地显示的名称
     */
    private void updateLocalRemark(UserBaseInfo info) {
        String userId = ApplicationBase.getCurrentUser().getUserid();
        // The stored copy is looked up in the current user's UserBaseInfoCache. A fan not found
        // there, or one whose new nickname is empty, gets no update.
        UserBaseInfo remoteInfo = UserBaseInfoCache.forUser(userId).findUser(info.getUserid());
        if (remoteInfo != null && !TextUtils.isEmpty(info.getNickname())) {
            if (!info.getNickname().equals(remoteInfo.getNickname())) {
                // The name passed comes from the stored copy: its remark is used first, and its
                // stored nickname when the remark is empty.
                CommonUtil.updateDisplayName(remoteInfo.getUserid(), TextUtils.isEmpty(remoteInfo.getRemark()) ? remoteInfo.getNickname() : remoteInfo.getRemark());
            }
        }
    }
}
