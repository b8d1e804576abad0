/*
 * Uploads device identifiers once per install. postInitDataIfNeeded starts the task unless the
 * user preference had_init_post_data is already true. doInBackground sets that preference only
 * when the server answer parses into a BaseBean whose isOk is true. A static flag keeps a second
 * task from starting while one is in flight.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.util.ThirdPartyIds;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.phone.PhoneHelper;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.dorrerel.http.MyCrpty;

import org.json.JSONException;

/**
 * 上传设备基础信息，成功后记录标记，不再重复上传
 */
public class PostInitDataTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set before launching and cleared in onPostExecute. When the preference is already true, this
     * stays set, so later calls in the same process return at once.
     */
    private static boolean initPosted;

    private String channel = PhoneHelper.getDeviceId();
    private String baseUrl = NetworkUtils.getBaseUrl();
    private String deviceId = ThirdPartyIds.getId();
    private String platform = "Android";
    private String versionName = PhoneHelper.getSerial();
    /**
     * An inner MD5 is taken over channel, baseUrl, deviceId, platform and versionName in that
     * order, then MD5 is applied again with a fixed suffix appended.
     */
    private String signature = MyCrpty.MD5(MyCrpty.MD5(channel + baseUrl + deviceId + platform + versionName) + "SIGN_SALT_PLACEHOLDER");

    public static void postInitDataIfNeeded() {
        if (initPosted) {
            return;
        } else {
            initPosted = true;
        }
        boolean hadPost = AppPrefs.getUserBoolean("had_init_post_data", false);
        if (!hadPost) {
            new PostInitDataTask().execute();
        }
    }


    @Override
    protected Void doInBackground(Void... params) throws JSONException {
        NetResult.NetResponse response = NetApi.postInitData(versionName, channel, deviceId, baseUrl, platform, signature);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;

        }

        if (StringUtils.isNotEmpty(result)) {
            BaseBean bean = new JsonParser().fromJson(result, BaseBean.class);
            if (bean != null && bean.isOk()) {
                AppPrefs.putUserBoolean("had_init_post_data", true);
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void aVoid) {
        // Cleared whatever the outcome, so a later call can retry if the preference was not
        // written.
        initPosted = false;
        super.onPostExecute(aVoid);
    }
}
