/*
 * Loads the first hundred visitors of a user with a plain AsyncTask and parses them with
 * UserInfoParser. onPostExecute wraps the list in a map and reports it to a ResultListener, along
 * with the type given at construction.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorListAsyncTask extends AsyncTask<String, Integer, List<VisitorEntity>> {
    private ResultListener listener = null;
    private int type = 0;

    public VisitorListAsyncTask(ResultListener listener, int type) {
        super();
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected List<VisitorEntity> doInBackground(String... arg0) {
        List<VisitorEntity> visitorList = null;
        String userid = arg0[0];
        // The user id comes from the first execute argument, and paging is fixed at offset 0 with
        // at most 100 entries.
        NetResult.NetResponse netResponse = NetApi.getVisitorList(userid, 0, 100);
        String result = null;
        // The success flag is not checked. Any status-200 reply with a non-empty body is parsed.
        if (netResponse.statusCode == 200 && !StringUtils.isEmpty(netResponse.content)) {
            result = netResponse.content;
        }
        if (!StringUtils.isEmpty(result)) {
            UserInfoParser userInfoParser = new UserInfoParser();
            // parseVisitorList also receives the user id. When nothing was parsed, visitorList
            // stays null.
            visitorList = userInfoParser.parseVisitorList(result,userid);
        }
        return visitorList;
    }

    @Override
    protected void onPostExecute(List<VisitorEntity> result) {
        super.onPostExecute(result);
        // The listener is called even when the list is null, so onSuccess22 must handle a null
        // list in the map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", result);
        map.put("visitorNum", result);
        if(listener!=null){
            listener.onSuccess22(type, map);
        }
    }
}
