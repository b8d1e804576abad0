/*
 * Shows a recharge-success screen for the product id passed as an intent extra. onCreate sets up
 * the status bar and title, registers the list adapter, and then starts PayCallBackAsyncTask. When
 * the task succeeds, its callback fills the description list, title, subtitle and coin image, and
 * hands the data to PayResultHandler. A sound and an event are sent straight after the task
 * starts, without waiting for its result. The back and complete buttons each post a different
 * event code before finishing, and onDestroy stops the sound.
 */
package com.obdario.more.view

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.obdario.R
import com.obdario.common.asynctask.PayCallBackAsyncTask
import com.obdario.common.entity.DescListBean
import com.obdario.common.entity.PayCallBackBean
import com.obdario.common.util.statusbar.StatusBarHelper
import com.obdario.control.util.MyRingAudio
import com.obdario.data.pay.PayResultHandler
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_recharge_succ.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 充值成功页面
 */
class RechargeSuccActivity : BaseObdaRioActivity() {

    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Never null after onCreate, because a missing extra is replaced with an empty string.
     */
    var product_id: String? = ""
    val list: MutableList<DescListBean> = ArrayList()
    var audio = MyRingAudio.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTranslucentStatus(this)
        StatusBarHelper.setStatusBarColor(this, R.color.common_c_f2f3f5, true)

        product_id = intent.getStringExtra("KEY_PRODUCT_ID") ?: ""

        // 初始化
        initTitle()
        initView()
        initData()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        commonTitleView.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener {
            // Leaving through the back arrow posts a different event code from leaving through the
            // complete button.
            EventPoster.getInstance().sendEvent(EventMessage<Any?>("me_EVENT_CODE_010",null))
            finish()
        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter(list)
        multiTypeAdapter?.register(DescListBean::class.java, RechargePaySuccBinder())
        recyclerView.adapter = multiTypeAdapter
        tv_complete.setOnClickListener {
            EventPoster.getInstance().sendEvent(EventMessage<Any?>("me_EVENT_CODE_009",null))
            finish()
        }
    }

    private fun initData() {
        PayCallBackAsyncTask(product_id, object : TaskCallback<PayCallBackBean?> {
            override fun dobeforeAscTask() {}
            // Errors are ignored, so a failed request leaves the list empty and the texts and
            // image as the layout defines them.
            override fun onError(error: ErrorItem?) {}
            override fun onSuccess(payCallBackBean: PayCallBackBean?) {
                // The list is replaced only when the new desc_list has entries, and an empty or
                // missing list keeps what is already shown.
                if (ListUtils.isNotEmpty(payCallBackBean?.data?.desc_list)) {
                    list.clear()
                    payCallBackBean?.data?.desc_list?.let {
                        list.addAll(it)
                    }
                    multiTypeAdapter?.notifyDataSetChanged()
                }

                // The texts are set even when data is null, in which case emptyIfNull makes both
                // of them empty.
                tv_save.text = Html.fromHtml(StringUtils.emptyIfNull(payCallBackBean?.data?.subtitle))
                tv_recharge_succ.text = Html.fromHtml(StringUtils.emptyIfNull(payCallBackBean?.data?.title))
                ImageLoader2.getInstance().loadImage(this@RechargeSuccActivity, StringUtils.emptyIfNull(payCallBackBean?.data?.img_url), iv_coin)

                // Runs only when data is non-null.
                payCallBackBean?.data?.apply { PayResultHandler.getInstance().onPayResult(this) }
            }
        }).execute()
        // Stopping first keeps an earlier sound from overlapping, and this runs right after
        // execute rather than after the result arrives.
        audio.stop()
        audio.play(35)
        EventPoster.getInstance().sendEvent(EventMessage<Any?>("EVENT_CODE_0156"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the sound when the screen is destroyed so it does not keep playing after the page
        // is gone.
        audio.stop()
    }
}
