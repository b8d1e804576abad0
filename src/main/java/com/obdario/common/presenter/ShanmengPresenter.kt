/*
 * Loads one page of the recommendation list in a background task and passes the bean or the error
 * to the list view. This presenter registers itself with the view on construction.
 */
package com.obdario.common.presenter

import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.obdario.common.asynctask.SmRecmdListTask
import com.obdario.common.entity.SmRecmdListBean

class ShanmengPresenter(viewShanmeng: ShanmengContract.ViewShanmeng?) : ShanmengContract.Presenter{
    private var viewShanmeng: ShanmengContract.ViewShanmeng? = null

    init {
        this.viewShanmeng = viewShanmeng
        viewShanmeng?.setPresenter(this)
    }

    override fun start() {}

    /**
     * 加载闪萌推荐列表
     */
    override fun loadShanmengPage(offset: Int, limit: Int) {
        // offset and limit go to the task unchanged; the callbacks check the view on arrival, so
        // results after onDetached are ignored.
        SmRecmdListTask(offset, limit, object: TaskCallback<SmRecmdListBean> {
            override fun dobeforeAscTask() {}

            override fun onSuccess(bean: SmRecmdListBean?) {
                viewShanmeng?.let {
                    viewShanmeng?.showShanmengList(bean)
                }
            }

            override fun onError(errorItem: ErrorItem) {
                viewShanmeng?.let {
                    viewShanmeng?.onError(errorItem)
                }
            }
        }).execute()
    }

    override fun onDetached() {
        viewShanmeng = null
    }
}
