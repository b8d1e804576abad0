package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.SimpleAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.common.util.StringUtils;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.Upgrade;
import com.obdario.share.UpdateNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeCheckTask extends SimpleAsyncTask<String, Integer, BaseBean> {


    /**
     * No callback is passed. Results reach others through the Upgrade statics and the event posted
     * below.
     */
    public UpgradeCheckTask() {
        super(null);
    }

    @Override
    protected BaseBean doInBackground(String... paths) throws JSONException {

        NetResult.NetResponse response = NetApi.checkUpgrade();
        String responseString = null;
        if (response.success && response.statusCode == 200) {
            responseString = response.body;
        }


        // On an empty or failed response the user sees a toast and the event is not posted.
        if (com.obdario.common.util.StringUtils.isEmpty(responseString)) {
            ToastUtils.show("网络异常，请检测网络");
            return null;
        }

        // The value parsed here is the same body that passed the empty check.
        if (!parseUpgradeInfo(response.body)) {
            ToastUtils.show("网络异常，请检测网络");
            return null;
        }

        // parseUpgradeInfo sets this to 0 when errno is missing or nonzero, or data is absent,
        // which leads to the "latest version" toast. On malformed JSON the error toast above is
        // shown and the event is not posted.
        int update = Upgrade.update;
        if (update == 1 || update == 2) {
            MessageSender.notifyUpgrade();
        } else if (update == 0) {
            ToastUtils.show("当前已是最新版本");
        }
        // Posted for every response that parses, whatever the upgrade value.
        EventMessage<Boolean> msg = new EventMessage<>("EVENT_CODE_0062", true);
        EventPoster.getInstance().sendEvent(msg);
        return null;
    }

    /**
     * Writes the Upgrade statics. Only keys present in data overwrite fields, so absent ones keep
     * values from an earlier check. False when the body is not valid JSON.
     */
    public boolean parseUpgradeInfo(String result) {
        try {
            if (StringUtils.isEmpty(result)) {
                return true;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("errno")) {
                int errno = jsonObject.getInt("errno");
                if (errno == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("upgrade"))
                            Upgrade.update = data.getInt("upgrade");
                        //更新提示
                        if (data.has("description"))
                            Upgrade.update_desc = data.getString("description");
                        //app下载地址
                        if (data.has("download"))
                            Upgrade.downurl = data.getString("download");
                        //升级的标题
                        if (data.has("title"))
                            Upgrade.title = data.getString("title");

                        if (data.has("version"))
                            Upgrade.version = data.getString("version");
                        // With update 1 the notifier is shown here, and doInBackground also calls
                        // MessageSender.
                        if (Upgrade.update == 1) {
                            UpdateNotifier notifier = new UpdateNotifier();
                            notifier.showUpdate(true);
                        }
                    } else {
                        Upgrade.update = 0;
                    }
                } else {
                    Upgrade.update = 0;
                }
            } else {
                Upgrade.update = 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
