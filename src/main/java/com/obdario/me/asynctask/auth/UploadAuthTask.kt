/*
 * Submits an auth job on a background thread. Each picture in the request whose url does not start
 * with "http" is first uploaded to OSS, and its url is replaced with the returned object name. The
 * request is then sent through NetApi.requestAuthJob, and a 200 response body is parsed into a
 * BaseBean. A failed upload, a failed request or a non-200 code returns null to the callback.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.android.sdk.utils.CollectionUtils
import com.rensavio.android.sdk.core.app.AppContextHolder
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.luck.picture.lib.tools.UriUtil
import com.obdario.me.model.request.kt.KXQAuthJobRequest
import com.obdario.model.net.HttpConnector
import com.obdario.model.net.NetApi

class UploadAuthTask(iAscTaskCallBack: TaskCallback<BaseBean>, requestKXQ: KXQAuthJobRequest) : ApiAsyncTask<String, Int, BaseBean>(iAscTaskCallBack) {
    var request: KXQAuthJobRequest = requestKXQ

    override fun doInBackground(vararg params: String?): BaseBean? {
        // 如果需要上传(本地)图片，先在子线程上传
        if (CollectionUtils.isNotEmpty(request.pic)) {
            if (request.pic != null) {
                for (pic in request.pic!!) {
                    // Urls starting with "http" are kept as they are. Anything else is treated as
                    // a local path; a null url becomes "", uploadPicture returns null for it, and
                    // the task aborts.
                    if (!(pic.url ?: "").startsWith("http")) {
                        val s = uploadPicture(pic.url ?: "") ?: ""
                        // One failed upload ends the task before any request is sent, but pictures
                        // uploaded earlier keep their new names in the request.
                        if (StringUtils.isEmpty(s)) return null
                        // This changes the request's picture in place, so the request sent below
                        // carries object names instead of local paths.
                        pic.url = s
                    }
                }
            }
        }
        var result = ""
        val info: HttpConnector.StringResult = NetApi.requestAuthJob(request)
        if (info.RequestStatus) {
            val resultCode = info.ResponseCode
            if (200 == resultCode) {
                result = info.ServerCallBackInfo
            }
        }
        // The result stays empty when the request fails, the code is not 200 or the body is empty;
        // each of these returns null.
        return if (StringUtils.isNotEmpty(result)) {
            JsonParser().fromJson(result, BaseBean::class.java)
        } else null
    }

    /**
     * Uploads a local file to OSS; returns its object name, or null if the upload failed.
     */
    private fun uploadPicture(filePath: String): String? {
        if (StringUtils.isEmpty(filePath)) return null
        // The object name is computed before the upload so it can be returned on success; the
        // upload's own result is only checked for emptiness.
        val imgName: String? = AliOssHelper.getInstance().getObjectName("auth", filePath)
        val uploadResult: String? = AliOssHelper.getInstance().upload("type_auth", imgName, UriUtil.getUriFromFilePath(AppContextHolder.appContext, filePath, 1))
        if (StringUtils.isEmpty(uploadResult)) return null
        return imgName
    }
}
