package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Sends a blind-date greeting to a user (userid) from a place of the app (comefrom). The answer
 * tells the greeting's state, or what must come first (payment, verification, a popup); the
 * user's profile given with setUserBaseInfo rides along when the answer has none.
 */
public class BlindDataAccostTask extends ApiAsyncTask<String, Integer, BlindDataAccstBean> {
    private final String userId;
    private final String comeFrom;
    private UserBaseInfo userBaseInfo;

    public BlindDataAccostTask(String userId, String comeFrom, TaskCallback<BlindDataAccstBean> callback) {
        super(callback);
        this.userId = userId;
        this.comeFrom = comeFrom;
    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    @Override
    protected BlindDataAccstBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.blindDataAccost(userId, comeFrom);
        if (!response.success || response.code != 200 || StringUtils.isEmpty(response.body)) {
            return null;
        }
        BlindDataAccstBean bean = parser.parse(response.body, BlindDataAccstBean.class);
        if (bean != null && bean.getUserBaseInfo() == null && userBaseInfo != null) {
            bean.setUserBaseInfo(userBaseInfo);
        }
        return bean;
    }
}
