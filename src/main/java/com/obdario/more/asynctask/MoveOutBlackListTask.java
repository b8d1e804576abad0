/*
 * Removes a user from the blacklist on the server. On success it resets that contact's black
 * status to 0 in the recent-message table and broadcasts REMOVE_BLACKLIST with the user id. The
 * userId field is written in doInBackground and read in onPostExecute, so the broadcast relies on
 * AsyncTask running them in that order. The class is marked deprecated; RemoveBlackListTask does
 * similar work through a TaskCallback.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;

import java.util.HashMap;
import java.util.Map;

/** 移除黑名单 */
@Deprecated
public class MoveOutBlackListTask extends com.obdario.common.asynctask.AsyncTask<String, Void, Boolean> {

    private ResultListener listener = null;

    /**
     * Set from params[0] in doInBackground; it is "" until then and is used as the broadcast
     * extra.
     */
    private String userId = "";

    public MoveOutBlackListTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        userId = params[0];

        NetResult.NetResponse netResponse = NetApi.removeBlackList(userId);
        if (netResponse.success && netResponse.statusCode == 200) {
            Boolean isSuccess = new UserInfoParser().parseSuccess(netResponse.content);
            AppLogs.log("devtester", "是否移出成功:" + netResponse.content);

            if (isSuccess) {
                // The DAO is per logged-in user from UserManager; a null DAO or an empty id skips
                // the status update without changing the returned true.
                RecentMessageDao recmsgDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
                if (null != recmsgDao && !StringUtils.isEmpty(userId)) {
                    recmsgDao.updateBlackStatus(userId,0);
                }
                return isSuccess;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        // The broadcast is sent only on success, but the map is built in every case, so failures
        // still reach matching listeners.
        if (isSuccess) {
            Intent intent = new Intent(BroadcastActions.REMOVE_BLACKLIST);
            intent.putExtra("userid", userId);
            // The application context sends the broadcast, so it does not depend on the listener
            // still being alive.
            ApplicationBase.appContext.sendBroadcast(intent);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("suc", isSuccess);
        // UserinfoBottomView(3) and UserinfoBottomView2 get type 6, and BlackListActivity gets type
        // 3. The checks are independent, so a listener that matches several types is called once
        // per match. Other listeners get nothing.
        if (this.listener != null) {
            // the detail page's present bar (UserinfoBottomView3) takes type 6 like the older bars
            if (this.listener instanceof UserinfoBottomView || this.listener instanceof com.obdario.nearby.view.userinfoview.UserinfoBottomView3) {
                this.listener.onSuccess22(6, map);
            }

            if (this.listener instanceof UserinfoBottomView2) {
                this.listener.onSuccess22(6, map);
            }

            if (this.listener instanceof BlackListActivity) {
                this.listener.onSuccess22(3, map);
            }
        }

    }
}
