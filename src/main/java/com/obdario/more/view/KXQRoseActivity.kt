/*
 * Shows a reward balance with one tab per exchange option, and runs a check-then-exchange flow
 * through a presenter. On create, cached credit JSON is rendered at once and then a fresh load is
 * requested; onSuccessCredit stores the new cache and renders again through handleCreditResult,
 * which rebuilds the pager and tab strip. Pages report the picked item through doUIAction, which
 * turns the confirm button on or off. Confirm calls checkExchange; its success opens a dialog
 * whose OK calls loadExchange, and a successful exchange passes its result to the success screen
 * and flags a reload for onResume.
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.ObjectUtils
import com.rensavio.obdario.commonlibrary.view.dialog.CenterCommonDialog
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.entity.CreditBean
import com.obdario.common.util.CommonUtil
import com.obdario.common.util.FragmentTagBuilder
import com.obdario.control.tools.AnalyticsUtil
import com.obdario.more.adapter.TabIncomeAdapter
import com.obdario.more.entity.ExchangeBean
import com.obdario.more.entity.ExchangeCheckBean
import com.obdario.more.entity.ExchangeListDataBean
import com.obdario.more.presenter.ChargeSettingContract
import com.obdario.more.presenter.MorePresenter
import com.obdario.more.view.fragment.RoseExchangeFragment
import com.obdario.more.view.kt.KXQZfbBindActivity
import com.obdario.nearby.interfaces.ILayoutCallback
import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.obdario.view.pager.BaseFragmentPagerAdapter
import com.dorrerel.http.NetState
import kotlinx.android.synthetic.main.activity_kxq_rose.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class KXQRoseActivity : BaseObdaRioActivity(), View.OnClickListener, ChargeSettingContract.CreditView, ILayoutCallback {

    var pagerAdapter: RosePagerAdapter? = null
    var tabAdapter: TabIncomeAdapter? = null
    /**
     * Set only after a successful exchange; onResume clears it and reloads the credit data.
     */
    var needRefresh = false
    var mPresenter: ChargeSettingContract.Presenter? = null
    /**
     * Item last reported by a page. Its id is sent to both checkExchange and loadExchange, and
     * null leaves confirm disabled.
     */
    var selectedBean: ExchangeListDataBean? = null
    private var mFaceGifHelper: FaceGifHelper? = null
    private var product_id = ""

    var gsonParse: GsonParse = GsonParse()

    /**
     * Page index to restore on the next tab rebuild, or -1 for none. onResume sets it and
     * handleCreditResult uses it once, then resets it.
     */
    var  currentItem = -1    // 上一次的位置

    /**
     * Passed to loadCredit with each request; empty when the intent has no such extra.
     */
    var show_tab: String? = ""  // 需要选中的Tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitsSystemWindows = false
        setContentView(R.layout.activity_kxq_rose)
        // mPresenter is assigned only through setPresenter. Until that happens, the null-checked
        // calls in refresh and the click handlers do nothing.
        MorePresenter(this)
        show_tab = intent.getStringExtra("KEY_SHOW_TAB") ?: ""
        initTitle()
        initView()
        initData()
    }

    private fun initTitle() {
        xmTitleView?.subTitle?.title?.text = "我的奖励"
        xmTitleView?.subTitle?.leftIcon?.setOnClickListener { finish() }

        xmTitleView?.subTitle?.rightText?.apply {
            text = "活动规则"
            visibility = View.VISIBLE
            setPadding(0, 0, 0, 0)
            setOnClickListener {
                // The rule URL is read from preferences on each click, so a value stored later is
                // still picked up.
                val ruleUrl = PreferenceHelper.getInstance().getString("common_KEY_RULE_H5_URL")
                val intent = Intent(this@KXQRoseActivity, SetHelpActivity::class.java)
                intent.putExtra("url", ruleUrl)
                startActivity(intent)
            }
        }
    }

    private fun initView() {
        tv_consumer_detail.setOnClickListener(this)
        mFaceGifHelper = FaceGifHelper(this)
        mFaceGifHelper?.setEnabled(false)
        mFaceGifHelper?.init()
        tv_ensure.setOnClickListener(this)
    }

    private fun initData() {
        getCreditCache()
        refresh()
    }

    /**
     * 加载缓存数据
     */
    private fun getCreditCache() {
        // The cache is looked up under MSConfig's current id, so each id keeps its own copy.
        val cache = CacheManager.getInstance(MSConfig.getInstance().id).getString("KEY_ROSE_CREDIT_CACHE")
        if (!StringUtils.isEmpty(cache)) {
            // The cached result is shown before the network answer arrives, so the screen starts
            // with the last known balance and tabs.
            val creditBean = gsonParse.fromJson(cache, CreditBean::class.java)
            handleCreditResult(creditBean)
        }
    }

    private fun refresh() {
        mPresenter?.loadCredit("jifen", show_tab)
    }

    override fun setPresenter(presenter: ChargeSettingContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onSuccessCredit(creditBean: CreditBean?) {
        // The response is stored only when it serializes to a non-empty string. It is rendered
        // either way.
        val cache = gsonParse.toJson(creditBean)
        if (!StringUtils.isEmpty(cache)) {
            CacheManager.getInstance(MSConfig.getInstance().id).putString("KEY_ROSE_CREDIT_CACHE", cache)
        }
        handleCreditResult(creditBean)
    }

    /**
     * The balance text is updated only when data exists. The tabs are rebuilt only when the tab
     * list is non-null; otherwise the current pager stays as it is.
     */
    private fun handleCreditResult(creditBean: CreditBean?) {
        if (ObjectUtils.isNotNull(creditBean?.data)) {
            tv_coin_left_value.text = StringUtils.nullToEmpty(creditBean?.data?.jifen)
        }
        creditBean?.data?.tab?.let {
            val tabs = ArrayList<CustomTabItem>()
            var selectedPosition = 0
            for (tab in it) {
                tabs.add(CustomTabItem(tab.title, tab.name))
                // The loop keeps overwriting, so the last flagged tab wins. For tabs a, b and c
                // with b and c flagged, the position is 2; with none flagged it stays 0.
                if (TextUtils.equals("1", tab.defaultX)) {
                    selectedPosition = it.indexOf(tab)
                }
            }

            // A new adapter is made for every credit result. Pages still come back from the
            // fragment manager when their tags match.
            pagerAdapter = RosePagerAdapter(this)

            pagerAdapter?.titles?.clear()
            pagerAdapter?.titles?.addAll(tabs)

            view_pager.offscreenPageLimit = pagerAdapter?.count ?: 0

            pagerAdapter?.setData(pagerAdapter?.titles)
            view_pager.adapter = pagerAdapter

            rensavioTabLayout.setupWithViewPager(view_pager)

            tabAdapter = TabIncomeAdapter()
            tabAdapter?.setDataList(it)
            rensavioTabLayout?.adapter = tabAdapter

            // A saved position from onResume takes priority over the default-flagged tab. It is
            // then reset, so a later rebuild falls back to the default.
            if (-1 != currentItem){
                view_pager.currentItem = currentItem
                currentItem = -1
            }else{
                view_pager.currentItem = selectedPosition
            }
        }
    }

    /**
     * actionID is ignored. Any payload that is not an ExchangeListDataBean, including a missing
     * "data" key, clears the selection and disables confirm.
     */
    override fun doUIAction(actionID: Int, data: MutableMap<Any?, Any?>) {
        if (data["data"] is ExchangeListDataBean) {
            selectedBean = data["data"] as ExchangeListDataBean
            if (!tv_ensure.isEnabled) {
                tv_ensure.isEnabled = true
            }
        } else {
            selectedBean = null
            if (tv_ensure.isEnabled) {
                tv_ensure.isEnabled = false
            }
        }
    }

    override fun onSuccessExchangeCheck(bean: ExchangeCheckBean?) {
        val dialog = CenterCommonDialog(this)
        dialog.setTitle(selectedBean?.title_tips)
        // The account name and address are joined directly, and each falls back to empty when it
        // is missing.
        dialog.setMessage("支付宝账号：${bean?.data?.addname ?: ""}${bean?.data?.address ?: ""}")
        dialog.setCloseListener(View.OnClickListener {
            // 啥都不写
        })
        dialog.setOkButton(
            "确认提现",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 兑换
                    mPresenter?.loadExchange(selectedBean?.id)
                }
            })
        dialog.setCancelButton(
            "更换账户",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@KXQRoseActivity, KXQZfbBindActivity::class.java))
                }
            })
        dialog.show()
    }

    override fun onSuccessExchange(bean: ExchangeBean?) {
        // The analytics event is sent on every exchange callback, before the payload is checked.
        AnalyticsUtil.onEvent("meigui_dh")
        if (bean?.exchange_data != null) {
            needRefresh = true
            // The result reaches the success screen through a static field, not the intent.
            // needRefresh makes onResume reload the balance on return.
            KXQExchangeSuccActivity.pendingBean = bean?.exchange_data
            startActivity(Intent(this@KXQRoseActivity, KXQExchangeSuccActivity::class.java))
        } else {
            ToastUtils.show(bean?.content)
        }
    }

    override fun getError(error: ErrorItem?) {
        // Errors are routed by the type of the attached data. An ExchangeBean error with data
        // shows a popup, an exchange check error with code 304 opens the account bind screen, and
        // everything else shows errorMsg as a toast.
        if (error?.data is ExchangeBean) {
            if ((error?.data as ExchangeBean).data != null) {
                CommonUtil.showPopup(this, (error?.data as ExchangeBean).data)
            } else {
                ToastUtils.show(error?.errorMsg)
            }
        } else if (error?.data is ExchangeCheckBean) {
            if (error.errorCode == 304) {
                startActivity(Intent(this@KXQRoseActivity, KXQZfbBindActivity::class.java))
            } else {
                ToastUtils.show(error.errorMsg)
            }
        } else {
            ToastUtils.show(error?.errorMsg)
        }
    }

    override fun onBackPressed() {
        // Back goes straight to finish, so the reset in finish also runs on back presses.
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.xinmei.android.R.id.tv_consumer_detail -> {
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络")
                    return
                }
                val intent = Intent(this@KXQRoseActivity, SetHelpActivity::class.java)
                intent.putExtra("helpName", "PointList")
                startActivity(intent)
            }
            com.xinmei.android.R.id.tv_ensure -> {
                // Rapid repeat taps are dropped before the network check.
                if (ClickUtils.isFastClick()) return
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络")
                    return
                }

                val size = pagerAdapter?.count ?: 0
                // The current index is checked against the page count before getItem is called.
                if (size > view_pager.currentItem) {
                    val fragment = pagerAdapter?.getItem(view_pager.currentItem)
                    if (fragment is RoseExchangeFragment) {
                        // Only a page whose exchangeName equals cashType starts the check. Confirm
                        // does nothing on any other tab.
                        if (cashType == fragment.exchangeName) {
                            // 请求验证
                            mPresenter?.checkExchange(selectedBean?.id)
                        }
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including back presses, and sets MSConfig's charm to 0.
        MSConfig.getInstance().charm = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
    }

    override fun onResume() {
        super.onResume()
        // This reload happens after returning from the success screen. The current page is saved
        // so that the rebuild returns to it rather than to the default tab.
        if (needRefresh) {
            needRefresh = false
            refresh()
            currentItem = view_pager.currentItem
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent<Any>?) {

    }

    /**
     * Declared inner so it can use this activity's fragment manager, view_pager, and the activity
     * itself as the exchange listener.
     */
    inner class RosePagerAdapter(fragmentActivity: FragmentActivity?) :
        BaseFragmentPagerAdapter<CustomTabItem>(fragmentActivity) {
        val titles: MutableList<CustomTabItem> = ArrayList()

        override fun createFragment(position: Int, data: CustomTabItem?): Fragment? {
            // The tag is built from the pager id and the item id, so a fragment the manager
            // already holds is reused instead of being created again. The listener is attached
            // only to newly created pages.
            var fragment: Fragment? =
                supportFragmentManager.findFragmentByTag(FragmentTagBuilder.makeFragmentTag(view_pager?.id, getItemId(position)))
            if (fragment == null) {
                fragment = RoseExchangeFragment.newInstance(data?.name)
                fragment.setExchangeListener(this@KXQRoseActivity)
            }
            return fragment
        }

        override fun createTitle(position: Int, data: CustomTabItem?): CharSequence {
            // A missing tab item gets an empty title.
            return data?.title ?: ""
        }
    }

    companion object {
        /**
         * Compared with each page's exchangeName when confirm is clicked.
         */
        const val cashType = "cash"
    }
}
