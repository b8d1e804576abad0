/*
 * Loads a paged heart list for a view and hands the result or error back to it. A flag blocks
 * overlapping loads, and it is cleared when the request succeeds or fails. On the initial
 * first-page load, the cached list is shown before the async task runs. First-page results are
 * written back to the cache under a key per type. The view is held until onDetached clears it, and
 * later callbacks then reach no view.
 */
package com.obdario.contract

import com.rensavio.android.data.db.chat.CacheManager
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.google.gson.reflect.TypeToken
import com.obdario.me.asynctask.HeartListTask
import com.obdario.me.model.bean.HeartListDataBean

class HeartListPresenter(viewHeartListFragment: HeartListContract.HeartListView) : HeartListContract.HeartListPresenter {
    val gsonParse = GsonParse()
    /**
     * Nullable so that onDetached can drop the view, which is why every view call uses the
     * safe-call operator.
     */
    var viewHeartListFragment: HeartListContract.HeartListView? = viewHeartListFragment
    var isLoadData = false


    init {

        this.viewHeartListFragment?.setPresenter(this)

    }


    override fun start() {

    }

    override fun onDetached() {
        viewHeartListFragment = null
    }


    override fun loadHeartList(type: String, offset: Int, isInit: Boolean) {

        // A call made while a request is still pending is ignored, and the flag is reset only in
        // onSuccess or onFailure.
        if (isLoadData) {
            return
        }
        isLoadData = true
        // First page on init: show the cached list before the request returns
        if (offset == 0 && isInit) {
            var json = CacheManager.getInstance().get("KEY_GET_HEART_LIST_" + type)
            val cached = gsonParse.fromJson(json, HeartListTypeToken().getType())
            // Anything that is not a List, such as a parse of a missing cache entry, shows
            // nothing.
            if (cached is List<*>) {
                viewHeartListFragment?.showHeartList(cached as MutableList<HeartListDataBean.DataBean>, true)
            }

        }

        // The page size is fixed at 20 and is passed as a string along with the offset.
        var task = com.obdario.me.asynctask.HeartListTask(object : TaskCallback<HeartListDataBean?> {


            override fun onSuccess(bean: HeartListDataBean?) {
                isLoadData = false
                viewHeartListFragment?.showHeartList(bean?.data, false)
                // Only offset 0 refreshes the cache, so later pages never overwrite the stored
                // first page.
                if (offset == 0) {
                    CacheManager.getInstance().put("KEY_GET_HEART_LIST_" + type, gsonParse.toJson(bean?.data))
                }
            }

            override fun dobeforeAscTask() {

            }

            override fun onFailure(error: ErrorItem?) {
                isLoadData = false
                viewHeartListFragment?.showError(error)
            }


        }, type, 20.toString(), offset.toString())
        task.execute()

    }

    /**
     * Subclassing TypeToken keeps the generic element type available to Gson at runtime.
     */
    private class HeartListTypeToken : TypeToken<List<HeartListDataBean.DataBean>>() {
    }
}
