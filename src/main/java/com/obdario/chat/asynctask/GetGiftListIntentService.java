/*
 * Downloads the gift list and caches it in AppPrefs. The tab array under "type" supplies the keys,
 * and each key's entry under "data" is stored as its own preference. The whole tab array is also
 * saved as text for comparison on the next run. When that array differs from the cached one, or
 * nothing was cached before, a local ACTION_GIFT_LIST_UPDATE broadcast is posted. A network, parse
 * or errno failure returns before anything is written.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物列表IntentService
 */
public class GetGiftListIntentService extends BaseTaskIntentService {

    private static final String TAG = "GetGiftListIntentService";

    public GetGiftListIntentService() {
        super("GetGiftListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JSONObject giftlist = null;

        NetResult.NetResponse netResponse;
        netResponse = NetApi.getGiftList();

        // Logs the raw body whatever the outcome, before success is checked.
        AppLogs.log(TAG, netResponse.body);
        String content = null;
        if (netResponse.success && netResponse.code == 200) {
            content = netResponse.body;
        }
        if (content == null)
            return;
        try {
            giftlist = new JSONObject(content);
        } catch (JSONException e) {
            AppLogs.log(TAG, "gift list json parse failed.");
        }
        // A missing errno reads as -1, so only an explicit errno of 0 goes on. A JSON parse
        // failure also stops here, because giftlist stays null.
        if (giftlist == null || giftlist.optInt("errno", -1) != 0) {
            return;
        }
        JSONArray type = giftlist.optJSONArray("type");
        if (type == null) {
            return;
        }
        JSONObject data = giftlist.optJSONObject("data");
        if (data == null) {
            return;
        }
        boolean isCleanTab = false;
        AppPrefs.putString("window_type", giftlist.optString("window_type"));
        try {
            if (giftlist.has("gift_tag_img")) {
                // optJSONObject returns null when the value is not an object, and toString on it
                // would throw. The surrounding catch keeps that from stopping the caching.
                AppPrefs.putString("gift_tag_img", giftlist.optJSONObject("gift_tag_img").toString());//礼物标签图片
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int index = 0; index < type.length(); index++) {
            JSONObject tabJson = type.optJSONObject(index);
            if (tabJson != null) {
                String tab = tabJson.optString("key");
                // Tabs without a key are skipped. A key with no matching data entry is stored as
                // an empty string, since optString defaults to empty.
                if (!"".equals(tab)) {
                    String tabData = data.optString(tab);
                    AppLogs.log(TAG, "key: " + tab + "---value: " + tabData);
                    AppPrefs.putString("giftlist_" + tab, tabData);
                }
            }
        }
        // Read before the array is overwritten below, to tell a first run from a later one.
        boolean hasCacheGiftListArray = AppPrefs.getString("giftlist_type_array", null) != null;
        // The arrays are compared as exact JSON text, so reordered tabs count as a change, and a
        // change resets the remembered last chosen tab to empty. On a first run the default ""
        // never equals the array text, not even "[]", so isCleanTab is set as well.
        if(!AppPrefs.getString("giftlist_type_array","").equals(type.toString())){
            isCleanTab=true;
            AppPrefs.putString("last_chosen_giftlist_type", "");
        }
        AppPrefs.putString("giftlist_type_array", type.toString());
        // 礼物类别有变化或首次缓存时广播通知
        if (isCleanTab || !hasCacheGiftListArray) {
            post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_LIST_UPDATE));
                }
            });
        }
    }
}
