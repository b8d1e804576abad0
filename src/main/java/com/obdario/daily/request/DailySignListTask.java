/*
 * Requests the sign-in list for one month. The constructor stores the year, the month and a
 * current-month flag. request formats these for NetApi.getDailySignList, and parseResponse turns
 * the JSON reply into a GetDailySignListResult with JsonParser. Results reach the Callback2 passed
 * to the constructor.
 */
package com.obdario.daily.request;

import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.daily.data.GetDailySignListResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * @功能 获取当月及往月签到列表
 */
public class DailySignListTask extends BaseNetAsyncTask<GetDailySignListResult> {

    private int year;
    private int month;
    /** 是否当前月 */
    private boolean isCurrent;

    public DailySignListTask(BaseNetAsyncTask.Callback2<GetDailySignListResult> callback, int year, int month, boolean isCurrent) {
        super(callback);
        this.year = year;
        this.month = month;
        this.isCurrent = isCurrent;
    }

    @Override
    protected NetResult.NetResponse request() {
        // Builds a year-then-month string and zero-pads single-digit months: year Y with month 3
        // gives Y followed by "03", while month 11 gives Y followed by "11".
        StringBuilder time = new StringBuilder();
        time.append(year);
        if (month < 10) {
            time.append("0");
        }
        time.append(month);
        // The flag is sent as "0" for the current month and "1" for any other month.
        return NetApi.getDailySignList(time.toString(), isCurrent ? "0" : "1");
    }

    @Override
    protected GetDailySignListResult parseResponse(String data) {
        return new JsonParser().fromJson(data, GetDailySignListResult.class);
    }
}
