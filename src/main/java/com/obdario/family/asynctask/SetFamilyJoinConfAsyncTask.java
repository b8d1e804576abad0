/*
 * Saves a family's join settings with NetApi.setFamilyJoinConf, combining four execute arguments
 * with the charm and tuhao levels chosen by the constructor. The reply is parsed with gson into a
 * SetFamilyJoinConfBean, which adds nothing to BaseBean. A failed request, a non-200 status, an
 * empty body or a JsonSyntaxException returns null.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class SetFamilyJoinConfAsyncTask extends BaseAsyncTask<String, Integer, SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean> {
    private String charmLevel;
    /**
     * Only the three-argument constructor sets tuhaoLevel, and only the two- and three-argument
     * ones set charmLevel; unset levels are sent as null.
     */
    private String tuhaoLevel;

    public SetFamilyJoinConfAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    public SetFamilyJoinConfAsyncTask(AsyncTaskCallback callback, String charmLevel) {
        super(callback);
        this.charmLevel = charmLevel;
    }

    @Override
    protected SetFamilyJoinConfBean doInBackground(String... objs) {
        // execute must supply at least four strings, read as objs[0] through objs[3].
        NetResult.NetResponse netResponse = NetApi.setFamilyJoinConf(objs[0],objs[1],objs[2],objs[3],charmLevel,tuhaoLevel);

        String resultStr = null;

        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }

        if (StringUtils.isEmpty(resultStr)) {
            return null;
        } else {
            try {
                // A malformed body raises JsonSyntaxException, which is caught here and turned
                // into null.
                return gson.fromJson(resultStr, SetFamilyJoinConfBean.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }

    }

    public SetFamilyJoinConfAsyncTask(AsyncTaskCallback callback, String charmLevel, String tuhaoLevel) {
        super(callback);
        this.charmLevel = charmLevel;
        this.tuhaoLevel = tuhaoLevel;
    }

    public static class SetFamilyJoinConfBean extends BaseBean {
    }
}
