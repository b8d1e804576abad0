/*
 * Runs the VIP membership screen: it shows the user's VIP status, a grid of membership rights and
 * a grid of month plans, then takes the user through choosing a plan and a payment method and
 * paying. Data arrives first from a per-user cache and then from the presenter through
 * onSucVipInfo; both paths go through handleVipInfo, which refills the lists shared with the
 * adapters and stores mVipInfoBean. A purchase runs in order: select a plan, click buy or renew,
 * pick a pay type in the overlay, then either load a web payment page or commit an order whose
 * reply launches the WeChat or Alipay SDK. After a successful payment the presenter is asked to
 * reload so the VIP state refreshes.
 */
package com.obdario.me.view.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.event.EventPoster
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.chat.entity.KXQRechargeTypeBean
import com.obdario.chat.view.kt.KXQRechargeTypeView
import com.obdario.common.entity.KXQPayInfoBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.CommonUtil
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsUtil
import com.obdario.me.model.bean.VipInfoBean
import com.obdario.me.model.bean.VipInfoDataBean
import com.obdario.me.view.adapter.binder.KXQVipMonthBinder
import com.obdario.me.view.adapter.binder.KXQVipRightBinder
import com.obdario.model.entity.KXQGetVipPopupResult
import com.obdario.model.entity.OrderCommitParams
import com.obdario.more.view.KXQPayWebView
import com.obdario.more.view.RechargeSuccActivity
import com.obdario.presenter.contract.MeContract
import com.obdario.user.vip.presenter.VipPresenter
import com.obdario.pay.alipay.AliPayHelper
import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.app.constants.ImageOptions2
import com.obdario.view.BaseObdaRioActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_kxq_vip.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and the recharge-type overlay's listener, so results come back
 * through onSucVipInfo, onSucOrderCommit, getError, onRecharge and onRechargeTypeDismiss.
 */
@EventMarker
class KXQVipActivity : BaseObdaRioActivity(), View.OnClickListener, KXQRechargeTypeView.OnRechargeTypeListener, MeContract.ViewVip {
    override fun openVipData(result: KXQGetVipPopupResult?) {
    }

    var rightMultiTypeAdapter: MultiTypeAdapter? = null
    var monthMultiTypeAdapter: MultiTypeAdapter? = null
    /**
     * mPresenter stays null until this is called, and every presenter call below uses a safe call,
     * so calls made before then are skipped silently.
     */
    override fun setPresenter(presenter: MeContract.MePresenter?) {
        mPresenter = presenter
    }

    var mPresenter: MeContract.MePresenter? = null

    /**
     * Set in onRecharge and read again in onSucOrderCommit to pick the SDK, so it must still hold
     * the chosen type when the order reply arrives; rechargeType 2 maps to wxpay and 1 to alipay.
     */
    var selectedPayType: KXQRechargeTypeBean? = null

    /**
     * Latest info from cache or network; getWebViewPayUrl reads its pay_conf to decide between web
     * and SDK payment.
     */
    private var mVipInfoBean: VipInfoBean? = null
    val dimension = DensityUtil.dip2px(ApplicationBase.appContext, 12F)

    /**
     * Both lists are cleared and refilled in place rather than replaced, because each adapter
     * keeps the list instance it was built with.
     */
    val rightList: MutableList<VipInfoBean.RightsBean> = ArrayList()
    val monthList: MutableList<VipInfoDataBean> = ArrayList()
    var gsonParse: GsonParse = GsonParse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kxq_vip)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setBarHeight(statusBarTintView)

        // The new presenter is not kept here, and mPresenter has to be set before initData runs,
        // or loadFuli is skipped.
        VipPresenter(this)

        initView()
        initData()
        // Hides the loading dialog that onRecharge shows before it loads a web payment page.
        payWebView.setLoadCall(object : KXQPayWebView.PageLoadListener {
            override fun onPageLoaded() {
                dismissCustomizeDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
        payWebView?.destroy()
    }

    /**
     * Cached info is shown first so the screen fills at once, and then the presenter reloads fresh
     * data.
     */
    private fun initData() {
        getVipInfoCache()
        mPresenter?.loadFuli("")
    }

    private fun initView() {
        iv_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        tv_vip_continue.setOnClickListener(this)

        rightMultiTypeAdapter = MultiTypeAdapter(rightList)
        rightMultiTypeAdapter?.register(VipInfoBean.RightsBean::class.java, KXQVipRightBinder())

        // GridLayoutManager extends LinearLayoutManager, so this gives a vertical grid with three
        // columns.
        val linearLayoutManager: LinearLayoutManager = GridLayoutManager(this, 3)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_right.layoutManager = linearLayoutManager
        recyclerView_right.adapter = rightMultiTypeAdapter

        monthMultiTypeAdapter = MultiTypeAdapter(monthList)
        val kxqVipMonthBinder = KXQVipMonthBinder()
        kxqVipMonthBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<VipInfoDataBean> {
            override fun OnItemClick(view: View?, bean: VipInfoDataBean?) {
                // Single selection: the clicked plan gets "1" and every other plan gets "0". For
                // example, clicking the second of three plans leaves "0","1","0". Comparison uses
                // equals, so plans that compare equal would all be marked.
                if (view?.id == R.id.cl_vip_month_root) {
                    for (tmpBean in monthList) {
                        if (tmpBean == bean) {
                            tmpBean.selected = "1"
                        } else {
                            tmpBean.selected = "0"
                        }
                    }
                    monthMultiTypeAdapter?.notifyDataSetChanged()
                }
            }

        })
        monthMultiTypeAdapter?.register(VipInfoDataBean::class.java, kxqVipMonthBinder)

        val layoutManager = GridLayoutManager(this, 3)
        // Adds a horizontal 5dp divider in the translucent colour between month items.
        val horizontal = CommItemDecoration.createHorizontal(this, ContextCompat.getColor(this, R.color.translucent_background), DensityUtil.dip2px(this, 5F))
        recyclerView_month.addItemDecoration(horizontal)
        recyclerView_month.layoutManager = layoutManager
        recyclerView_month.adapter = monthMultiTypeAdapter
    }

    // Web payment URL for the selected pay type, or "" when the order goes through the native SDK
    private fun getWebViewPayUrl(productId: String?): String {
        if (mVipInfoBean != null) {
            // The web route applies only when the matching pay_conf entry has type "2" and a
            // non-empty web_url; the product id is appended directly to that URL.
            if (selectedPayType != null && 2 == selectedPayType?.rechargeType && "2" == mVipInfoBean!!.pay_conf.wxpay.type && !StringUtils.isEmpty(mVipInfoBean!!.pay_conf.wxpay.web_url)) {
                return mVipInfoBean!!.pay_conf.wxpay.web_url + productId
            } else if (selectedPayType != null && 1 == selectedPayType?.rechargeType && "2" == mVipInfoBean!!.pay_conf.alipay.type && !StringUtils.isEmpty(mVipInfoBean!!.pay_conf.alipay.web_url)) {
                return mVipInfoBean!!.pay_conf.alipay.web_url + productId
            }
        }
        return ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_ok, R.id.tv_vip_continue -> {
                when (v?.id) {
                    R.id.tv_ok -> AnalyticsUtil.onEvent("vip_gm")
                    R.id.tv_vip_continue -> AnalyticsUtil.onEvent("vip_xf")
                }

                // Takes the first plan marked "1". If none is selected, price and product_id go to
                // the overlay as null.
                var vipInfoBean: VipInfoDataBean? = null
                for (tmpBean in monthList) {
                    if ("1" == tmpBean.selected) {
                        vipInfoBean = tmpBean
                        break
                    }
                }

                // The overlay fills the container and replaces any earlier one; its result comes
                // back through onRecharge or onRechargeTypeDismiss.
                fl_container.visibility = View.VISIBLE
                fl_container.removeAllViews()
                val kxqRechargeTypeView = KXQRechargeTypeView(this)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                kxqRechargeTypeView.setOnRechargeTypeListener(this)
                val bean = KXQPayInfoBean()
                bean.price = vipInfoBean?.price
                bean.product_id = vipInfoBean?.id
                kxqRechargeTypeView.setKxqPayInfoBean(bean)
                kxqRechargeTypeView.refresh()
                fl_container.addView(kxqRechargeTypeView, params)
            }

            R.id.iv_back -> {
                finish()
            }

        }
    }

    override fun onRechargeTypeDismiss(view: View?) {
        fl_container.removeAllViews()
        fl_container.visibility = View.GONE
    }

    /**
     * On the web route the overlay stays open and only the loading dialog is shown; on the SDK
     * route the overlay closes right after the order is committed.
     */
    override fun onRecharge(bean: KXQRechargeTypeBean?) {
        selectedPayType = bean
        val productId = selectedPayType?.kxqPayInfoBean?.product_id
        val webViewPayUrl = getWebViewPayUrl(productId)
        if (!StringUtils.isEmpty(webViewPayUrl)) {
            showCustomizeDialog()
            payWebView.loadUrl(webViewPayUrl)
        } else {
            val params = OrderCommitParams()
            params.proid = selectedPayType?.kxqPayInfoBean?.product_id
            // payType stays unset when rechargeType is neither 1 nor 2.
            if (selectedPayType != null && 2 == selectedPayType?.rechargeType) {
                params.payType = "wxpay"
            } else if (selectedPayType != null && 1 == selectedPayType?.rechargeType) {
                params.payType = "alipay"
            }
            // The reply arrives in onSucOrderCommit, which depends on selectedPayType still being
            // set.
            mPresenter?.commitOrder(params)

            fl_container.removeAllViews()
            fl_container.visibility = View.GONE
        }
    }

    /**
     * Runs on the main thread. Code "me_EVENT_CODE_008" with Int data reports a WeChat payment
     * result: 0 reloads the VIP info, and any other value is shown as a wxpay failure with that
     * number as its text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent<Any>?) {
        if (messageEvent == null || messageEvent.code == null) return

        when (messageEvent.code) {
            "me_EVENT_CODE_008" -> {
                if (messageEvent.data is Int) {
                    if (messageEvent.data as Int == 0) {
                        mPresenter?.loadFuli("")
                    } else {
                        CommonUtil.showPayFailure((messageEvent.data as Int).toString(), "wxpay")
                    }
                }
            }
        }
    }

    /**
     * The JSON is stored per user id under the same key that getVipInfoCache reads, so the next
     * visit starts from this data.
     */
    override fun onSucVipInfo(bean: VipInfoBean?) {
        val string = gsonParse.toJson(bean) ?: ""
        if (!StringUtils.isEmpty(string)) {
            val userInfo = MSConfig.getInstance()
            CacheManager.getInstance(userInfo.userId).put("KEY_VIP_INFO_CACHE", string)
        }
        handleVipInfo(bean)
    }

    override fun onSucOrderCommit(bean: OrderCommitBean?) {
        if (selectedPayType != null && 2 == selectedPayType?.rechargeType) {
            val wxpay_args = bean?.data?.wxpay_args
            payByWXPay(wxpay_args)
        } else if (selectedPayType != null && 1 == selectedPayType?.rechargeType) {
            // A null sign is passed as an empty string. Success reloads the VIP info, and failure
            // shows the SDK message under alipay.
            AliPayHelper.payByAlipay(this@KXQVipActivity, StringUtils.nullToEmpty(bean?.data?.alipay_sign), object : AliPayHelper.OnAliPayListener {
                override fun onPaySuccess() {
                    mPresenter?.loadFuli("")
                }

                override fun onPayFailure(msg: String?) {
                    CommonUtil.showPayFailure(msg, "alipay")
                }
            })
        }
    }

    /**
     * Opens the recharge success screen and passes the product id under "KEY_PRODUCT_ID".
     */
    fun goSucc(id: String) {
        val intent = Intent(this, RechargeSuccActivity::class.java)
        intent.putExtra("KEY_PRODUCT_ID", id)
        startActivity(intent)
    }

    private fun getVipInfoCache() {
        val userInfo = MSConfig.getInstance()
        // A missing entry becomes "", so nothing is shown from the cache and the screen waits for
        // the presenter.
        val string = CacheManager.getInstance(userInfo.userId).getString("KEY_VIP_INFO_CACHE") ?: ""
        if (!StringUtils.isEmpty(string)) {
            val vipInfoBean: VipInfoBean? = gsonParse.fromJson(string, VipInfoBean::class.java)
            if (vipInfoBean != null) {
                handleVipInfo(vipInfoBean)
            }
        }
    }

    /**
     * A null bean takes the non-VIP styling, blank texts and empty grids, because "1" == null is
     * false and the lists fall back to empty ones.
     */
    private fun handleVipInfo(bean: VipInfoBean?) {
        mVipInfoBean = bean
        if ("1" == bean?.vip?.is_vip) {
            tv_nickname.setTextColor(resources.getColor(R.color.common_c_FF8B20))
            tv_vip_continue.visibility = View.VISIBLE
            view_top_bg.setBackgroundResource(R.drawable.kxq_vip_isvip_bg)
            iv_vip.visibility = View.VISIBLE
            // Both branches currently set the same empty label text.
            tv_ok.setText("")
        } else {
            tv_nickname.setTextColor(resources.getColor(R.color.white))
            tv_vip_continue.visibility = View.GONE
            view_top_bg.setBackgroundResource(R.drawable.kxq_vip_not_vip_bg)
            iv_vip.visibility = View.GONE
            tv_ok.setText("")
        }
        tv_vip_date.text = bean?.vip?.expired ?: ""

        ImageLoader2.getInstance().displayImage(this, bean?.user?.avatar, iv_avatar, 0)
        tv_nickname.text = bean?.user?.nickanme ?: ""

        rightList.clear()
        rightList.addAll(bean?.rights ?: ArrayList())
        rightMultiTypeAdapter?.notifyDataSetChanged()

        monthList.clear()
        monthList.addAll(bean?.info ?: ArrayList())
        monthMultiTypeAdapter?.notifyDataSetChanged()

        // Posts the is_vip value on every call, so at startup it can be sent twice: once from the
        // cache and once from the network.
        EventPoster.getInstance().sendEvent(MessageEvent("me_EVENT_CODE_014", bean?.vip?.is_vip))
    }

    /**
     * Only errors tagged "order_commit" are reported, and all others are ignored. Code and message
     * are joined with no separator, so code 500 and message "timeout" give "500timeout".
     */
    override fun getError(errorItem: ErrorItem?) {
        if (errorItem != null) {
            val tag = errorItem.tag
            if (tag != null && tag is String && "order_commit" == tag) {
                BuglyReporter.reportMessage("${errorItem.code}${StringUtils.nullToEmpty(errorItem.errorMsg)}")
            }
        }
    }

    private fun payByWXPay(wxpayArgsBean: WxpayArgsBean?) {
        val userInfo = MSConfig.getInstance()
        // Sets entry type 2 before the request is sent, presumably so the WeChat callback side can
        // tell this payment apart, and registers the app id before sendReq.
        userInfo.setWxEntryType(2)

        val msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi.registerApp(ImageOptions2.WX_APP_ID)

        // Each field is copied from the order reply; when the arguments are null, every field is
        // null.
        val request = PayReq()
        request.appId = wxpayArgsBean?.appid
        request.partnerId = wxpayArgsBean?.partnerid
        request.prepayId = wxpayArgsBean?.prepayid
        request.packageValue = wxpayArgsBean?.packageX
        request.nonceStr = wxpayArgsBean?.noncestr
        request.timeStamp = wxpayArgsBean?.timestamp
        request.sign = wxpayArgsBean?.sign
        msgApi.sendReq(request)
    }
}
