/*
 * Removes the user given at construction from the blacklist and parses the reply into a
 * RemoveBlackListBean. On errno 0 it resets that contact's black status in the recent-message
 * table and broadcasts REMOVE_BLACKLIST. deliverResult then hands the bean, or null, to the
 * TaskCallback through BaseAsyncTask. The params passed to execute are not read.
 */
package com.obdario.more.asynctask;

import android.content.Intent;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.RemoveBlackListBean;

import org.json.JSONException;

/**
 * 移除黑名单
 */
public class RemoveBlackListTask  extends BaseAsyncTask<String,Integer,RemoveBlackListBean> {
    private String userId = "";

    public RemoveBlackListTask(TaskCallback<RemoveBlackListBean> taskCallback,String userId){
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected RemoveBlackListBean runInBackground(String... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.removeBlackList(userId);
        if (netResponse.success && netResponse.statusCode == 200) {
            String response = netResponse.content;

            if (!StringUtils.isEmpty(response)) {
                // jsonParser is inherited from BaseAsyncTask.
                RemoveBlackListBean removeBlackListBean = jsonParser.fromJson(response,RemoveBlackListBean.class);
                if(removeBlackListBean != null){
                    // The bean is returned whether or not errno is 0, so the callback can read the
                    // error code; only errno 0 touches the database.
                    if(removeBlackListBean.errno == 0){
                        RecentMessageDao recmsgDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
                        if (null != recmsgDao && !StringUtils.isEmpty(userId)) {
                            recmsgDao.updateBlackStatus(userId,0);
                        }

                    }
                    return removeBlackListBean;
                }
            }
        }
        // null covers a failed request, a non-200 status, an empty body and a reply that parses to
        // null.
        return null;
    }

    @Override
    protected void deliverResult(RemoveBlackListBean removeBlackListBean) {
        // A null bean skips the broadcast but is still passed on to the callback below.
        if(removeBlackListBean != null){
            if (removeBlackListBean.errno == 0) {
                // The broadcast goes out before super.deliverResult, and only when errno is 0.
                Intent intent = new Intent(BroadcastActions.REMOVE_BLACKLIST);
                intent.putExtra("userid", userId);
                ApplicationBase.appContext.sendBroadcast(intent);
            }
        }
        super.deliverResult(removeBlackListBean);
    }
}
