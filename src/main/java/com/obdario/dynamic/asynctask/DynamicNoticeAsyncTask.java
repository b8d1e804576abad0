/*
 * Loads one page of notices of a given type, bounded by since and until timestamps and a last id,
 * and parses the reply with gson into a DynamicNoticeResult.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * @Description 动态消息获取
 * DynamicNoticeResult:返回数据类型，
 */
public class DynamicNoticeAsyncTask extends ApiAsyncTask<String, Integer, DynamicNoticeResult> {

    /**
     * All paging values are fixed at construction, and the execute arguments are ignored.
     */
    private int noticeType;
    private int pageNo;
    private long sinceTime;
    private long untilTime;
    private String lastId;

    public DynamicNoticeAsyncTask(int noticeType, int pageNo, long sinceTime, long untilTime, String lastId, TaskCallback<DynamicNoticeResult> callback) {
        super(callback);
        this.noticeType = noticeType;
        this.pageNo = pageNo;
        this.sinceTime = sinceTime;
        this.untilTime = untilTime;
        this.lastId = lastId;
    }


    @Override
    protected DynamicNoticeResult doInBackground(String... param) throws JSONException {
        NetResult.NetResponse response = NetApi.getDynamicNotices(noticeType, pageNo, sinceTime, untilTime, lastId);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        // An unsuccessful, non-200 or empty reply returns null.
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            return gson.fromJson(json, DynamicNoticeResult.class);
        }
    }
}
