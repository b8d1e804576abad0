/*
 * Loads a user's gifts through NetApi.getMyGifts and reports the gift data and the gift wall flag
 * to a ResultListener. The request is built from params[0..2] and the constructor's giftType.
 * onPostExecute sends the map under the messageType code given at construction. A null bean, from
 * failure or an empty body, produces no callback.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.entity.MyGiftBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.ResultListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MyGiftTask extends AsyncTask<String, Integer, MyGiftBean> {
    private String giftType;
    /**
     * Each task creates its own parser; as a plain android.os.AsyncTask, this class has no
     * inherited jsonParser.
     */
    private JsonParser jsonParser = new JsonParser();
    /**
     * The default of 12 is always replaced by the constructor argument.
     */
    private int messageType = 12;
    private WeakReference<ResultListener> viewRef;

    public MyGiftTask(ResultListener resultListener, int messageType, String giftType) {
        this.viewRef = new WeakReference<>(resultListener);
        this.messageType = messageType;
        this.giftType = giftType;
    }

    @Override
    protected MyGiftBean doInBackground(String... params) {
        NetResult.NetResponse response = NetApi.getMyGifts(params[0], params[1], params[2], this.giftType);
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                return this.jsonParser.fromJson(body, MyGiftBean.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(MyGiftBean myGiftBean) {
        // Failure is silent here: the listener is not called at all, unlike the tasks that always
        // send a map.
        if (myGiftBean != null) {
            Map<String, Object> hashMap = new HashMap<>();
            // "result" carries getData(), not the whole bean.
            hashMap.put("result", myGiftBean.getData());
            hashMap.put("show_giftwall", myGiftBean.getShow_giftwall());
            if (this.viewRef != null) {
                ResultListener resultListener = this.viewRef.get();
                if (resultListener != null) {
                    resultListener.onSuccess22(this.messageType, hashMap);
                }
            }
        }
    }
}
