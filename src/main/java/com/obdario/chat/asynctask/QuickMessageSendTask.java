/*
 * Saves a quick message in the background, then reports the outcome to a listener held by weak
 * reference. The outcome is wrapped in a map with a result boolean and a content message. The map
 * goes to the listener only if it is one of the two quick-message screens, each with its own
 * result code.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.activity.QuickMessageListActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QuickMessageSendTask extends AsyncTask<String, Integer, BaseBean> {

    /**
     * A weak reference lets the listener be garbage-collected while the request runs. In that case
     * onPostExecute finds null and calls nothing.
     */
    private WeakReference<ResultListener> activityRef;

    public QuickMessageSendTask(ResultListener activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected BaseBean doInBackground(String... params) {

        // Needs at least three string arguments from execute; missing ones raise an
        // ArrayIndexOutOfBoundsException.
        NetResult.NetResponse response = NetApi.saveQuickMessage(params[0], params[1], params[2]);
        String jsonContent = null;

        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        if (!StringUtils.isEmpty(jsonContent)) {
            JsonParser jsonParser = new JsonParser();
            return jsonParser.parse(jsonContent, BaseBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        super.onPostExecute(result);
        ResultListener activity;
        Map<String, Object> map = new HashMap<>();
        // A null result, from a failed call, a status other than 200 or an empty body, is reported
        // as result false with a fixed failure text. Otherwise the bean's isOk flag and content
        // are passed on.
        if (result == null) {
            map.put("result", false);
            map.put("content", "操作失败");
        } else {
            map.put("result", result.isOk());
            map.put("content", result.getContent());
        }

        // Result code 1 goes to the edit screen, 2 to the list screen
        if (activityRef != null) {
            activity = activityRef.get();
            // The reference is read again for each check. A listener of neither screen type
            // receives no callback at all.
            if (activity != null && activity instanceof SetNewQuickMessageActivity) {
                activity.onTaskResult(1, map);
            }
        }
        if (activityRef != null) {
            activity = activityRef.get();
            if (activity != null && activity instanceof QuickMessageListActivity) {
                activity.onTaskResult(2, map);
            }
        }
    }
}
