/*
 * Sends an avatar authentication request on the background thread and turns the reply into a
 * BaseBean for the callback.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.obdario.common.util.StringUtils
import com.obdario.me.model.request.kt.KXQAuthAvatarRequest
import com.obdario.model.net.NetApi

class AuthAvatarTask(
    iAscTaskCallBack: TaskCallback<BaseBean?>,
    request: KXQAuthAvatarRequest?,
) : ApiAsyncTask<String?, Int?, BaseBean?>(iAscTaskCallBack) {
    var request: KXQAuthAvatarRequest? = request;

    override fun doInBackground(vararg params: String?): BaseBean? {
        var data = ""
        val response = NetApi.authAvatar(request)
        // Only a successful request with status 200 yields a body. Any other reply leaves data
        // empty, so the task returns null, the same as for an empty body.
        if (response.RequestStatus && response.StatusCode == 200) {
            data = response.ServerCallBackInfo
        }
        var result: BaseBean? = null
        if (StringUtils.isNotEmpty(data)) {
            result = jsonParser.fromJson(data, BaseBean::class.java)
        }
        return result
    }
}
