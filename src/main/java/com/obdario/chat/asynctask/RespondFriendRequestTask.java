/*
 * Answers a friend request by sending userId, targetId and an action string to
 * NetApi.respondFriendRequest, then parses a successful body into a plain BaseBean. REJECT and
 * AGREE give the two action values, but the constructor takes any string and forwards it
 * unchecked.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class RespondFriendRequestTask extends ApiAsyncTask<String, String, BaseBean>{

    public static final String REJECT = "reject";

    public static final String AGREE = "agree";

    private String userId;

    private String targetId;

    /**
     * Sent as given; nothing checks it against REJECT or AGREE.
     */
    private String action;

    public RespondFriendRequestTask(TaskCallback<BaseBean> callback, String userId, String targetId, String action) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.action = action;
    }

    @Override
    protected BaseBean runInBackground(String... strings) throws JSONException {
        NetResult.NetResponse nr = NetApi.respondFriendRequest(userId, targetId, action);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }

        // Only a non-empty body from a 200 reply is parsed; everything else returns null.
        if ((StringUtils.isNotEmpty(content))) {
            return jsonParser.parse(content, BaseBean.class);
        }

        return null;
    }
}
