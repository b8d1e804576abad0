/*
 * Requests quick messages and parses the body into MatchQuickMsgListData. The constructor used
 * decides which filters are sent: quality with mode, or category alone. Filters left unset stay
 * null and are passed to getQuickMessages as they are, together with an empty fourth argument. A
 * failed request, a non-200 code or an empty body gives a null result.
 */
package com.obdario.match.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 快捷消息请求
 */
public class MatchQuickMsgTask extends ApiAsyncTask<String, Integer, MatchQuickMsgListData> {

    public static String HIGH_QUALITY = "high_quality";
    public static String ROOM_TYPE = "room";

    /**
     * Depending on the constructor, only quality and mode or only category are assigned; the other
     * fields remain null.
     */
    private String quality;
    private String mode;
    private String category;


    public MatchQuickMsgTask(TaskCallback<MatchQuickMsgListData> callback, String quality, String mode) {
        super(callback);
        this.mode = mode;
        this.quality = quality;
    }

    public MatchQuickMsgTask(TaskCallback<MatchQuickMsgListData> callback, String category) {
        super(callback);
        this.category = category;
    }



    @Override
    protected MatchQuickMsgListData doInBackground(String... strings) throws JSONException {
        String result = null;
        NetResult.NetResponse netResponse = NetApi.getQuickMessages(quality, mode, category, "");
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.content;
        }

        Logger.debug(tag, "result:" + result);

        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, MatchQuickMsgListData.class);

    }
}
