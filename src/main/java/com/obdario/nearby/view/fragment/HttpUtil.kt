package com.obdario.nearby.view.fragment

import com.obdario.common.asynctask.BaseNetAsyncTask
import com.obdario.model.net.NetApi
import com.obdario.model.net.NetResult
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Builds tasks for the RequestUrl endpoints. A BaseBean class is parsed from the whole answer,
 * any other type from its "data" member.
 */
object HttpUtil {

    fun <T> getAsyncTask(url: String, params: Map<String, String>, cls: Class<T>): Task<T> = Task(url, params, cls)

    fun getAsyncTask(url: String, params: Map<String, String>, type: Type): Task<Any?> = Task(url, params, type)

    /** Hands the outcome to the callback set on the task. */
    class Relay<T> : BaseNetAsyncTask.Callback2<T> {
        var callback: BaseNetAsyncTask.Callback2<T>? = null
        var uiCallback: Callback<T>? = null

        override fun onSuccess(result: T) {
            callback?.onSuccess(result)
            uiCallback?.onResult(result, null, null)
        }

        override fun onError(error: ErrorItem?) {
            callback?.onError(error)
            uiCallback?.onResult(null, error, error?.message)
        }
    }

    class Task<T> private constructor(
        private val url: String,
        private val params: Map<String, String>,
        private val type: Type,
        private val relay: Relay<T>
    ) : BaseNetAsyncTask<T>(relay) {

        internal constructor(url: String, params: Map<String, String>, type: Type) : this(url, params, type, Relay())

        var requestMethod = BaseNetAsyncTask.RequestMethod.POST
            private set

        fun setRequestMethod(method: BaseNetAsyncTask.RequestMethod): Task<T> {
            requestMethod = method
            return this
        }

        fun callback(callback: BaseNetAsyncTask.Callback2<T>): Task<T> {
            relay.callback = callback
            return this
        }

        /** AsyncTask answers on the main thread, so the callback runs there. */
        @Suppress("UNCHECKED_CAST")
        fun <R> callbackInUIThread(callback: Callback<R>): Task<R> {
            val task = this as Task<R>
            task.relay.uiCallback = callback
            return task
        }

        /** The server reads query and form fields alike; both methods go out as a form post. */
        override fun request(): NetResult.NetResponse {
            val slash = url.indexOf('/')
            val kv = ArrayList<Any?>()
            for ((key, value) in params) {
                kv.add(key)
                kv.add(value)
            }
            return NetApi.call(url.substring(0, slash), url.substring(slash), *kv.toTypedArray())
        }

        @Suppress("UNCHECKED_CAST")
        override fun parseResponse(result: String): T? {
            if (type is Class<*> && BaseBean::class.java.isAssignableFrom(type)) {
                return jsonParser.fromJson(result, type as Class<T>)
            }
            val json = try {
                JSONObject(result)
            } catch (e: Exception) {
                return null
            }
            if (json.optInt("errno", 0) != 0) {
                netError.setErrno(json.optInt("errno"))
                netError.setContent(json.optString("content"))
                return null
            }
            val data = json.opt("data") ?: return null
            return jsonParser.fromJson(data.toString(), type) as T?
        }
    }
}
