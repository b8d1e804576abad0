/*
 * Sends an accost request from one user to a target user on a background thread, parses the reply
 * into an AccostInfoBean and returns it to the TaskCallback held by ApiAsyncTask. Each constructor
 * fills the request fields. One also keeps a UserBaseInfo and the other keeps an arbitrary object,
 * and whichever is set is attached to the parsed bean so the callback gets it back with the
 * result.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.nearby.entity.UserBaseInfo;

public class AccostAsyncTask extends ApiAsyncTask<String, Integer, AccostInfoBean> {

    private String userId = "";
    private String targetUserId = "";
    private String scene = "";
    private String extra = "";
    private UserBaseInfo userBaseInfo;
    private Object extraObject;

    public AccostAsyncTask(TaskCallback<AccostInfoBean> callback, String userId, String targetUserId, String scene, String extra, UserBaseInfo userBaseInfo) {
        super(callback);

        this.userId = userId;
        this.targetUserId = targetUserId;
        this.scene = scene;
        this.extra = extra;
        this.userBaseInfo = userBaseInfo;
    }

    public AccostAsyncTask(TaskCallback<AccostInfoBean> callback, String userId, String targetUserId, String scene, String extra, Object extraObject) {
        super(callback);

        this.userId = userId;
        this.targetUserId = targetUserId;
        this.scene = scene;
        this.extra = extra;
        this.extraObject = extraObject;
    }


    @Override
    protected AccostInfoBean doInBackground(String... strings) {
        // Unless the response reports success with code 200, result stays null and the task
        // returns null without parsing.
        NetResponse response = NetApi.accost(userId, targetUserId, scene, extra,"2");
        String result = null;
        if (response.success && 200 == response.code) {
            result = response.data;
        }
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        // A nonzero errno goes to SignInfoTask.handleError, and the bean is still returned. With
        // errno 0 and data present, the data is stored through CommonUtil.setAccostInfo before the
        // callback sees it.
        AccostInfoBean infoBean = UserInfoTask.parse(result, AccostInfoBean.class);
        if (infoBean != null){
            if (userBaseInfo != null){
                infoBean.setUserBaseInfo(userBaseInfo);
            }
            if (extraObject != null){
                infoBean.setObject(extraObject);
            }
            if (infoBean.getErrno() != 0){
                SignInfoTask.handleError(infoBean);
            } else if (infoBean.getData() != null) {
                com.obdario.common.util.CommonUtil.setAccostInfo(infoBean.getData());
            }
        }
        return infoBean;
    }

}
