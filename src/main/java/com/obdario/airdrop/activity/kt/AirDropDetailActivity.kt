/*
 * Shows one airdrop's details in a single RecyclerView. onCreate registers one binder per item
 * class on a MultiTypeAdapter, creates the presenter, and requests the detail for the "KEY_ID"
 * extra. When the result arrives, the list is filled in this order: owner info, status data, then
 * receive records. Only then is the adapter attached. Errors go to the base activity's handler,
 * and the presenter is released in onDestroy.
 */
package com.obdario.airdrop.activity.kt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.android.sdk.utils.CollectionUtils
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.airdrop.binder.kt.AirDropRecipientBinder
import com.obdario.airdrop.binder.kt.AirDropSenderBinder
import com.obdario.airdrop.binder.kt.AirDropStatusBinder
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.airdrop.presenter.AirDropContract
import com.obdario.airdrop.presenter.AirDropPresenter
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_air_drop_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 空投详情
 */
@Route(path = "/app/AirDropDetailActivity")
class AirDropDetailActivity : BaseObdaRioActivity(), AirDropContract.AirDropDetailView {

    /**
     * This stays null until the AirDropPresenter constructor in onCreate calls setPresenter. Every
     * use goes through ?., so calls made before that are skipped.
     */
    private var presenter: AirDropPresenter? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * The adapter is built on this same Items instance, so items added in onAirDropDetailSuccess
     * show up without copying.
     */
    private val listData = Items()

    override fun getError(errorItem: ErrorItem?) {
        handleErrorAction(errorItem)
    }

    override fun onAirDropDetailSuccess(airDropDetailData: AirDropDetailResult?) {
        // A null result or null data adds nothing and leaves the adapter unattached, so the list
        // stays empty.
        if (airDropDetailData != null && airDropDetailData.data != null) {
            //空投房主信息
            listData.add(airDropDetailData.data.userinfo)
            //空投状态布局
            listData.add(airDropDetailData.data)
            //空投记录
            if (!CollectionUtils.isEmpty(airDropDetailData.data.receive_list)) {
                // Records follow the two header items. With two records, the list holds userinfo
                // at 0, data at 1 and records at 2 and 3.
                listData.addAll(airDropDetailData.data.receive_list)
            }
            // The adapter is attached only here, so nothing is drawn until the data has arrived.
            rvAirDropDetail.adapter = multiTypeAdapter
        }
    }

    override fun setPresenter(presenter: AirDropContract.Presenter?) {
        // The cast accepts only an AirDropPresenter or null. Any other Presenter type throws
        // ClassCastException.
        this.presenter = presenter as AirDropPresenter?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_drop_detail)
        titleAirDropDetail.tv_title.visibility = View.VISIBLE
        titleAirDropDetail.tv_title.text = getString(R.string.airdrop_detail)
        titleAirDropDetail.iv_left.visibility = View.VISIBLE
        titleAirDropDetail.iv_left.setImageResource(R.drawable.selector_return_icon)
        titleAirDropDetail.iv_left.setOnClickListener { onBackPressed() }

        rvAirDropDetail.layoutManager = LinearLayoutManager(this)

        multiTypeAdapter = MultiTypeAdapter(listData)
        //点击事件
        val userClickListener = UserClickListener()
        //空投元素binder
        val binderSender = AirDropSenderBinder()
        // The sender and recipient binders share one listener, so clicking either kind of row
        // opens the same user page.
        binderSender.setOnItemClickListener(userClickListener)
        // The adapter picks a binder by the item's class, so every class added to listData must be
        // registered here.
        multiTypeAdapter?.register(AirDropDetailResult.DataBean.UserinfoBean::class.java, binderSender)
        //空投状态布局Binder
        multiTypeAdapter?.register(AirDropDetailResult.DataBean::class.java, AirDropStatusBinder())
        //空投记录binder
        val binderRecipient = AirDropRecipientBinder()
        binderRecipient.setOnItemClickListener(userClickListener)
        multiTypeAdapter?.register(AirDropDetailResult.DataBean.ReceiveListBean::class.java, binderRecipient)

        // The presenter hands itself to this view through setPresenter
        AirDropPresenter(this)
        // This call has to come after the constructor on the line above; otherwise presenter is
        // still null and the request is skipped.
        presenter?.requestAirDropDetail(StringUtils.nonNull(intent.getStringExtra("KEY_ID")))
    }

    /**
     * 空投记录中的用户点击监听
     */
    private class UserClickListener internal constructor() : BaseBinder.ItemClickListener<String> {
        override fun OnItemClick(view: View?, data: String?) {
            // An empty id does nothing. Any other id opens the user detail page with "userid" and
            // a "comefrom" value of "airdrop_detail".
            if (!StringUtils.isEmpty(data))
                ARouter.getInstance().build("/app/UserInfoDetailActivity")
                        .withString("userid", data)
                        .withString("comefrom", "airdrop_detail")
                        .navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }
}
