/*
 * Uploads local income proof pictures, then submits the income authentication request. The
 * constructor argument requestKXQ is kept as request. doInBackground loops over request.pic, and
 * each entry not beginning with http is pushed to OSS, with its url replaced by the resulting
 * path. After all uploads succeed, NetApi.authIncome is called and its reply becomes a BaseBean.
 * If any upload fails, null is returned and nothing is posted.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.luck.picture.lib.tools.UriUtil
import com.obdario.me.model.request.kt.KXQAuthIncomeRequest
import com.obdario.model.net.NetApi

class AuthIncomeTask(
    iAscTaskCallBack: TaskCallback<BaseBean?>,
    requestKXQ: KXQAuthIncomeRequest,
) : ApiAsyncTask<String?, Int?, BaseBean?>(iAscTaskCallBack) {
    var request: KXQAuthIncomeRequest = requestKXQ;
    override fun doInBackground(vararg params: String?): BaseBean? {
        if (CollectionUtils.isNotEmpty(request.pic)) {
            val pics = request.pic
            if (pics != null) {
                for (item in pics) {
                    if (!(item.url ?: "").startsWith("http")) {
                        var url = uploadPicture(item.url ?: "") ?: ""
                        if (!StringUtils.isEmpty(url)) {
                            // The picture item is rewritten in place, so uploads finished before a
                            // later failure remain in the request object.
                            item.url = url
                        } else {
                            return null
                        }
                    }
                }
            }
        }
        var data = ""
        val response = NetApi.authIncome(request)
        if (response.RequestStatus && response.StatusCode == 200) {
            data = response.ServerCallBackInfo
        }
        var result: BaseBean? = null
        if (StringUtils.isNotEmpty(data)) {
            result = JsonParser().fromJson(data, BaseBean::class.java)
        }
        return result;
    }

    private fun uploadPicture(userImagePath: String): String? {
        if (StringUtils.isEmpty(userImagePath)) {
            return null
        }
        val uploadPath =
            AliOssHelper.getInstance().buildUploadPath("auth", userImagePath)
        // The caller gets the path built by buildUploadPath only when uploadFile returns something
        // non-empty; an empty value means null.
        return if (StringUtils.isEmpty(
                AliOssHelper.getInstance().uploadFile(
                    "type_auth", uploadPath, UriUtil.getUriFromFilePath(
                        com.rensavio.android.sdk.core.base.AppHolder.appContext, userImagePath, 1
                    )
                )
            )
        ) {
            null
        } else {
            uploadPath
        }
    }
}
