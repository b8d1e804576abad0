/*
 * Fetches authentication start-up data for the given comefrom value on the background thread and
 * parses it into an AuthInitResult.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.obdario.common.util.StringUtils
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.model.net.NetApi

class AuthInitTask(
    iAscTaskCallBack: TaskCallback<AuthInitResult?>,
    comefrom: String,
) : ApiAsyncTask<String?, Int?, AuthInitResult?>(iAscTaskCallBack) {
    var comefrom: String = comefrom;

    override fun doInBackground(vararg params: String?): AuthInitResult? {
        var data = ""
        val response = NetApi.authInit(comefrom)
        if (response.RequestStatus && response.StatusCode == 200) {
            data = response.ServerCallBackInfo
        }
        // A failed request, a non-200 status or an empty body all give null without attempting to
        // parse.
        return if (StringUtils.isEmpty(data)) {
            null
        } else jsonParser.fromJson(data, AuthInitResult::class.java)
    }
}
