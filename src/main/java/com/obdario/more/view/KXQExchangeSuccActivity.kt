/*
 * Shows an exchange-success screen from a KXQExchangeBean that the caller leaves in the static
 * pendingBean slot before launching the activity, since nothing is read from the intent. onCreate
 * takes that bean, clears the slot, and closes at once if none was set. initView wires two
 * MultiTypeAdapters to the backing lists list and listTips, and initData then copies the bean's
 * title, items and tip strings into the views and notifies the adapters.
 */
package com.obdario.more.view

import android.os.Bundle
import android.text.Html
import com.obdario.common.util.StringUtils
import com.obdario.R
import com.obdario.common.util.DensityUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.more.adapter.binder.KXQExchangeSuccBinder
import com.obdario.more.adapter.binder.KXQExchangeTipsBinder
import com.obdario.more.entity.KXQExchangeBean
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_exchange_succ.*
import me.drakeet.multitype.MultiTypeAdapter

class KXQExchangeSuccActivity : BaseObdaRioActivity() {

    private var listAdapter: MultiTypeAdapter? = null
    var kxqExchangeBean: KXQExchangeBean? = null
    val list: MutableList<KXQExchangeBean.ListBean> = ArrayList()

    private var tipsMultiTypeAdapter: MultiTypeAdapter? = null
    val listTips: MutableList<String> = ArrayList()

    companion object {
        // Static hand-off slot that must be set before this activity starts; it is read and reset
        // to null in onCreate.
        var pendingBean: KXQExchangeBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fitsSystemWindows = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_succ)

        kxqExchangeBean = pendingBean
        // Resetting means the bean is used by only one onCreate; any later onCreate, such as on
        // recreation, finds null and finishes the screen.
        pendingBean = null
        if (kxqExchangeBean == null) {
            finish()
            return
        }
        // 初始化
        initTitle()
        // Must run before initData, because initData only refills the lists that initView's
        // adapters already wrap and then notifies them.
        initView()
        initData()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        listAdapter = MultiTypeAdapter(list)
        listAdapter?.register(KXQExchangeBean.ListBean::class.java, KXQExchangeSuccBinder())
        recyclerView.adapter = listAdapter
        tv_complete.setOnClickListener {
            finish()
        }
        recyclerView_tips?.apply {
            addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance, 8f)))
        }
        tipsMultiTypeAdapter = MultiTypeAdapter(listTips)
        tipsMultiTypeAdapter?.register(String::class.java,KXQExchangeTipsBinder())
        recyclerView_tips.adapter = tipsMultiTypeAdapter
    }

    private fun initData() {
        // emptyIfNull passes an empty string to fromHtml when the title is null, and any HTML
        // markup in the title is rendered as styled text.
        tv_recharge_succ.text = Html.fromHtml(StringUtils.emptyIfNull(kxqExchangeBean?.title))
        // Clearing first means a repeated call replaces the items rather than appending
        // duplicates, and a null bean list leaves the list empty.
        list.clear()
        kxqExchangeBean?.list?.let {
            list.addAll(it)
        }
        listAdapter?.notifyDataSetChanged()

        listTips.clear()
        kxqExchangeBean?.desc?.let {
            listTips.addAll(it)
        }
        tipsMultiTypeAdapter?.notifyDataSetChanged()
    }
}
