/*
 * Fetches bottom navigation menu data for a user and parses a non-empty 200 answer into a
 * BottomMenuBean, returning null otherwise. The three constructors fill different optional fields,
 * and all of them are passed to NetApi.getBottomMenu whether set or null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * 底部导航栏
 */
public class BottomMenuTask extends ApiAsyncTask<String, Integer, BottomMenuBean> {
    private String userId;
    private String type;
    private String subType;

    public BottomMenuTask(TaskCallback<BottomMenuBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    /**
     * The given type is kept as subType only when hasSubParam is true; this.type stays null in
     * both cases, so with hasSubParam false neither value is sent.
     */
    public BottomMenuTask(TaskCallback<BottomMenuBean> callback, String userId, String type, boolean hasSubParam){
        super(callback);
        this.userId = userId;
        if(hasSubParam){
            subType = type;
        }
    }

    /**
     * Sets type but leaves subType null, the reverse of the constructor above.
     */
    public BottomMenuTask(TaskCallback<BottomMenuBean> callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected BottomMenuBean doInBackground(String... strings) throws JSONException {
        // type and subType are null unless the matching constructor set them; the execute
        // arguments are not read.
        NetResponse response = NetApi.getBottomMenu(userId, type, subType);
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtils.isNotEmpty(result)) {
            return parser.parse(result, BottomMenuBean.class);
        }
        return null;
    }
}
