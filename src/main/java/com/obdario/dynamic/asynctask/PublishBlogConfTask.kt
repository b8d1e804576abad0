/*
 * Requests the blog publishing configuration from the network. It keeps the raw JSON response in
 * `CacheManager` and then parses it into `PublishBlogConfData`.
 */
package com.obdario.dynamic.asynctask

import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.common.asynctask.BaseNetAsyncTask
import com.obdario.common.util.JsonUtils
import com.obdario.dynamic.bean.PublishBlogConfData
import com.obdario.model.net.HttpInterfaceUri
import com.obdario.model.net.NetResult

class PublishBlogConfTask(callback: BaseNetAsyncTask.Callback2<PublishBlogConfData>?) : BaseNetAsyncTask<PublishBlogConfData>(callback) {
    override fun request(): NetResult.NetResponse {
        return HttpInterfaceUri.publish_blog_conf()
    }

    override fun parseResponse(result: String): PublishBlogConfData? {
        // The string is cached before parsing, so it is stored even if parsing returns null.
        CacheManager.getInstance().save("KEY_PUBLISH_BLOG_CONF", result)
        return JsonUtils.fromJson(result, PublishBlogConfData::class.java)
    }
}
