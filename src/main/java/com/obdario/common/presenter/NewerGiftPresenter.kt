/*
 * Submits an order for a product and payment mode through a background task and forwards the
 * outcome to the order view. The view is stored in init, which also registers this presenter with
 * it. onDetached clears it, so results that arrive later are dropped.
 */
package com.obdario.common.presenter

import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean
import com.obdario.model.entity.OrderCommitParams

class NewerGiftPresenter(viewOrderCommit: NewerGiftContract.ViewOrderCommit?) : NewerGiftContract.Presenter {
    private var viewOrderCommit: NewerGiftContract.ViewOrderCommit? = null

    init {
        this.viewOrderCommit = viewOrderCommit
        viewOrderCommit?.setPresenter(this)
    }

    override fun start() {}

    /**
     * 提交订单
     * @param productid 产品ID
     * @param paymode   支付方式
     */
    override fun commitOrder(productid: String?, paymode: String) {
        // A null product id is passed through to the params as is.
        val params = OrderCommitParams()
        params.proid = productid
        params.payType = paymode

        // Each callback checks the view again at delivery, because the task finishes
        // asynchronously and the view may have been detached by then.
        OrderCommitTask(params, object: TaskCallback<OrderCommitBean> {
            override fun dobeforeAscTask() {}

            override fun onSuccess(bean: OrderCommitBean?) {
                viewOrderCommit?.let {
                    viewOrderCommit?.showOrderCommit(bean)
                }
            }

            override fun onError(errorItem: ErrorItem?) {
                viewOrderCommit?.let {
                    viewOrderCommit?.onError(errorItem)
                }
            }
        }).execute()
    }

    override fun onDetached() {
        viewOrderCommit = null
    }
}
