/*
 * Shows the user's coin balance and a list of coin products, lets the user pick one and a pay
 * mode, and then pays either by loading a payment page into pay_web_view or by committing an order
 * and handing it to the WeChat or Alipay SDK. Cached balance and product JSON, keyed by user id
 * (and by payment style for products), fill the screen first; refresh() then fetches fresh data
 * and rewrites both caches. A product click marks one product as selected and leads through
 * selectPayMode() and PayModeDialog to pay(). The payment result comes back through the Alipay
 * listener or through onMessageEvent, which uses productId, onTop and needGoSuccess to decide when
 * to open RechargeSuccActivity. The global pay state and native pay flag in MSConfig are set
 * during payment and reset in finish().
 */
package com.obdario.more.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.google.android.material.appbar.AppBarLayout
import com.obdario.R
import com.obdario.app.constants.ImageOptions2
import com.obdario.common.asynctask.GetCreditTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.asynctask.GetProductListTask
import com.obdario.common.dialog.PayWaitingDialog
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.CommonUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsUtil
import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.model.entity.OrderCommitParams
import com.obdario.more.adapter.binder.RechargeCoinsListBinder
import com.obdario.more.adapter.binder.RechargeTipBinder
import com.obdario.more.entity.TipsContentBean
import com.obdario.more.view.dialog.PayModeDialog
import com.obdario.pay.alipay.AliPayHelper
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerel.http.NetState
import kotlinx.android.synthetic.main.activity_recharge_coins_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Results of WeChat and web payments, along with refresh and close requests, reach this activity
 * as MessageEvent codes handled in onMessageEvent.
 */
@EventMarker
class RechargeCoinsListActivity : BaseObdaRioActivity() {
    /**
     * Backed by the same `list` instance, so handleProductListResult and the click handler only
     * mutate `list` and then notify the adapter.
     */
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var tipBinder: RechargeTipBinder? = null
    /**
     * Stays 0 until the header has been laid out; the offset listener skips any work while it is
     * 0, which also avoids dividing by zero.
     */
    private var titleHeight: Int = 0
    /**
     * True between onResume and onPause; the payment event handler uses it to decide whether the
     * success screen can be started right away.
     */
    private var onTop = false
    /**
     * Set when a web payment succeeds while the activity is not on top, and consumed once in the
     * next onResume.
     */
    private var needGoSuccess = false
    /**
     * Holds the ProductListDataBean rows followed by at most one TipsContentBean, which is
     * appended last.
     */
    private val list = mutableListOf<Any>()
    /**
     * Pay modes, pay list and selected pay from the latest product list; the selected pay is then
     * overwritten by the mode picked in PayModeDialog.
     */
    private var rechargePayTypeBean = RechargePayTypeBean()
    /**
     * Id of the product being paid; an empty value means no success screen is opened when a
     * payment result arrives.
     */
    private var productId: String = ""
    /**
     * Read once in onCreate and used as the suffix of the product list cache key.
     */
    private var paymentStyle: String = ""
    /**
     * Created lazily by showWaiting and reused for every later payment.
     */
    private var waitingDialog: PayWaitingDialog? = null
    private var gsonParse = GsonParse()

    /**
     * The layout must be set before any synthetic view is touched, and paymentStyle must be read
     * before initData because getProductListCache builds its cache key from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_coins_list)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTranslucentStatusBar(this)
        StatusBarUtils.setBarHeightNoAdd(status_bar_view)
        // A null payment style becomes "", so the cache key is then just the bare prefix.
        paymentStyle = ApplicationBase.getAfterBean().getPayment_style() ?: ""

        initTitle()
        initView()
        initData()
        initWeb()
    }

    override fun onPause() {
        super.onPause()
        onTop = false
    }

    override fun onResume() {
        super.onResume()
        onTop = true
        // A success that arrived while another screen was in front is shown now, once, and the
        // flag is cleared.
        if (needGoSuccess) {
            goSuccess(productId)
            needGoSuccess = false
        }
        // Closes any waiting dialog still open after returning from an external payment app.
        dismissWaiting()
    }

    /**
     * The back button, iv_back and event code 009 all close the screen through here, so each of
     * these exits resets the global pay state to 0 and the native pay flag to "0".
     */
    override fun finish() {
        super.finish()
        val msConfig = MSConfig.getInstance()
        msConfig.setPayState(0)
        msConfig.setNativePayFlag("0")
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the payment web view and releases the tip binder so they do not outlive the
        // activity.
        pay_web_view?.destroy()
        tipBinder?.release()
    }

    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter(list)
        val coinsBinder = RechargeCoinsListBinder()
        // Clears default_selected on every product and sets "1" on the clicked one, so a single
        // row is marked before selectPayMode searches for it.
        coinsBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<ProductListDataBean?> {
            override fun OnItemClick(v: View?, bean: ProductListDataBean?) {
                if (ListUtils.isNotEmpty(list)) {
                    val listLength = list.size
                    for (i in 0 until listLength) {
                        val o = list[i]
                        if (o is ProductListDataBean) {
                            o.setDefault_selected("0")
                        }
                    }
                }
                bean?.setDefault_selected("1")
                multiTypeAdapter?.notifyDataSetChanged()

                selectPayMode()
            }
        })
        multiTypeAdapter?.register(ProductListDataBean::class.java, coinsBinder)
        // Kept in a field so onDestroy can release it.
        tipBinder = RechargeTipBinder(this)
        multiTypeAdapter?.register(TipsContentBean::class.java, tipBinder!!)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(multiTypeAdapter)

        // The listener is never removed, so titleHeight is updated again on every layout pass.
        ll_app_bar_head.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleHeight = ll_app_bar_head.height
            }
        })
        ll_app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (titleHeight > 0) {
                // The background fades in as the app bar collapses; for example, an offset of -60
                // with a header height of 120 gives an alpha of 0.5.
                val percent = abs(verticalOffset) * 1.0f / titleHeight
                bg_view.alpha = percent
            }
        })
    }

    private fun initTitle() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Opens SetHelpActivity with helpName "GoldList"; with no network it shows a toast and
        // closes this screen instead.
        tv_money_detail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络")
                    finish()
                    return
                }
                val intent = Intent(this@RechargeCoinsListActivity, SetHelpActivity::class.java)
                intent.putExtra("helpName", "GoldList")
                startActivity(intent)
            }
        })
    }

    /**
     * Cached data is shown first so the screen is not empty; refresh then replaces it when the
     * network answers.
     */
    private fun initData() {
        getCreditCache()
        getProductListCache()
        refresh()
    }

    /**
     * Starts two independent tasks whose completion order is not fixed; failures are ignored, so
     * whatever is on screen stays there.
     */
    private fun refresh() {
        val getCreditTask =
            GetCreditTask("goldcoin", object : TaskCallback<CreditBean?> {
                override fun dobeforeAscTask() {}
                override fun onSuccess(bean: CreditBean?) {
                    // The global coin value is updated only when the server returns a non-empty
                    // balance.
                    if (!StringUtils.isEmpty(bean?.getData()?.getGoldcoin())) {
                        CommonUtils.setGoldCoin(bean?.getData()?.getGoldcoin())
                    }

                    // The whole response is stored as JSON so that getCreditCache can restore it
                    // on the next launch.
                    val creditBeanCache = gsonParse.toJson(bean)
                    if (!StringUtils.isEmpty(creditBeanCache)) {
                        CacheManager.getInstance(MSConfig.getInstance().getUserId())
                            .putString("KEY_SOY_CREDIT_CACHE", creditBeanCache)
                    }
                    handleCreditResult(bean)
                }

                override fun onFailure(error: ErrorItem?) {
                }

            })
        getCreditTask.executeTask()

        // The request uses the payment style read again at this point, which may be null, while
        // the cache key below uses the field captured in onCreate.
        val paymentStyle = ApplicationBase.getAfterBean().getPayment_style()
        val productListTask = GetProductListTask(
            paymentStyle,
            "",
            object : TaskCallback<ProductListBean?> {
                override fun dobeforeAscTask() {}
                override fun onSuccess(productListBean: ProductListBean?) {
                    val productListBeanCache = gsonParse.toJson(productListBean)
                    if (!StringUtils.isEmpty(productListBeanCache)) {
                        CacheManager.getInstance(MSConfig.getInstance().getUserId())
                            .putString(
                                "KEY_PRODUCT_LIST_CACHE_" + this@RechargeCoinsListActivity.paymentStyle,
                                productListBeanCache
                            )
                    }

                    handleProductListResult(productListBean)
                }

                override fun onFailure(error: ErrorItem?) {
                }

            })
        productListTask.executeTask()
    }

    /**
     * Returns the selected mode's web_url with the product id appended, but only when that mode's
     * type is "2" and web_url is non-empty; for example, web_url "X" and proid "12" give "X12".
     * Any other case returns "", which sends pay() down the native order path.
     */
    private fun getWebViewPayUrl(proid: String): String {
        var url = ""
        if ("wxpay" == rechargePayTypeBean.getSelected_pay()) {
            if ("2" == rechargePayTypeBean.getPay_list().getWxpay().getType() && !StringUtils.isEmpty(
                    rechargePayTypeBean.getPay_list().getWxpay().getWeb_url()
                )
            ) {
                AnalyticsUtil.onEvent("Me_hongdou_WX")
                url = rechargePayTypeBean.getPay_list().getWxpay().getWeb_url() + proid

            }
        } else if ("alipay" == rechargePayTypeBean.getSelected_pay()) {
            if ("2" == rechargePayTypeBean.getPay_list().getAlipay().getType() && !StringUtils.isEmpty(
                    rechargePayTypeBean.getPay_list().getAlipay().getWeb_url()
                )
            ) {
                AnalyticsUtil.onEvent("Me_hongdou_ZFB")
                url = rechargePayTypeBean.getPay_list().getAlipay().getWeb_url() + proid
            }
        }
        return url
    }

    /**
     * When the payment page finishes loading, the dialog that pay() showed before loadUrl is
     * closed.
     */
    private fun initWeb() {
        pay_web_view.setLoadCall(object : KXQPayWebView.PageLoadListener {
            override fun onPageLoaded() {
                dismissCustomizeDialog()
            }
        })
    }

    /**
     * Restores the last saved credit response for the current user, if there is one.
     */
    private fun getCreditCache() {
        //从缓存表获取最新更新信息
        val cache = CacheManager.getInstance(MSConfig.getInstance().getUserId()).getString("KEY_SOY_CREDIT_CACHE")
        if (!StringUtils.isEmpty(cache)) {
            val creditBean = gsonParse.fromJson(cache, CreditBean::class.java)
            handleCreditResult(creditBean)
        }
    }

    /**
     * Uses the same key format as refresh, so a different payment style reads a different cache
     * entry.
     */
    private fun getProductListCache() {
        val cache = CacheManager.getInstance(MSConfig.getInstance().getUserId())
            .getString("KEY_PRODUCT_LIST_CACHE_" + paymentStyle)
        if (!StringUtils.isEmpty(cache)) {
            val productListBean = gsonParse.fromJson(cache, ProductListBean::class.java)
            if (productListBean != null) {
                handleProductListResult(productListBean)
            }
        }
    }

    /**
     * A null result or empty data leaves the current balance text unchanged.
     */
    private fun handleCreditResult(result: CreditBean?) {
        if (ListUtils.isNotEmpty(result?.getData())) {
            tv_coin_value.text = StringUtils.nullToEmpty(result?.getData()?.getGoldcoin())
        }
    }

    private fun handleProductListResult(result: ProductListBean?) {
        // The list is cleared before the check, so an empty result shows no rows, while
        // rechargePayTypeBean keeps its previous values.
        list.clear()
        if (ListUtils.isNotEmpty(result?.getData())) {
            result?.getData()?.let { list.addAll(it) }
            if (StringUtils.isNotEmpty(result?.getTips_content())) {
                val tip = TipsContentBean(result?.getTips_content())
                list.add(tip)
            }
            // Replaces the selected pay with the server default, so a mode picked earlier in the
            // dialog does not carry over.
            rechargePayTypeBean.setPay_modes(result?.getPay_modes())
            rechargePayTypeBean.setSelected_pay(result?.getSelected_pay())
            rechargePayTypeBean.setPay_list(result?.getPay_list())
        }
        multiTypeAdapter?.notifyDataSetChanged()
        // Scrolls back to the top after every result, whether it came from the cache or the
        // network.
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Runs on the main thread, so it can touch views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent<Any?>?) {
        when (event?.code) {
            "me_EVENT_CODE_008" -> {
                // Code 008 carries the payment result as an Int; for any other data type only the
                // waiting dialog is dismissed.
                dismissWaiting()
                if (event?.data is Int) {
                    if (event?.data == 0) {
                        // An empty productId skips the success screen, but balances are still
                        // refreshed below.
                        if (!StringUtils.isEmpty(productId)) {
                            // The flag is "0" on the web path set by pay(); there the success
                            // screen opens immediately only if this activity is on top, otherwise
                            // it is deferred to onResume. On the native path ("1") it opens
                            // immediately.
                            if ("0" == MSConfig.getInstance().getNativePayFlag()) {
                                if (onTop) {
                                    needGoSuccess = false
                                    goSuccess(productId)
                                } else {
                                    needGoSuccess = true
                                }
                            } else {
                                goSuccess(productId)
                            }
                        }
                        refresh()
                        AnalyticsUtil.onEvent("pay_hongdou")
                    } else {
                        // Any non-zero result code is passed on as a string with "wxpay" as the
                        // pay type.
                        CommonUtils.handlePayError(event?.data.toString(), "wxpay")
                    }
                }
            }

            "me_EVENT_CODE_009" -> {
                finish()
            }

            "me_EVENT_CODE_010" -> {
                refresh()
            }
            else -> {
            }
        }
    }

    /**
     * Finds the last product marked "1" and opens PayModeDialog for it; if none is marked, nothing
     * happens. The chosen mode is stored before pay() runs.
     */
    private fun selectPayMode() {
        if (ClickUtils.isFastClick()) return
        if (!NetState.checkNetConnection()) {
            ToastUtils.show("网络异常，请检查网络")
            return
        }

        var selectedData: ProductListDataBean? = null
        if (ListUtils.isNotEmpty(list)) {
            val listLength = list.size
            for (i in 0 until listLength) {
                val o = list[i]
                if (o is ProductListDataBean) {
                    if ("1" == o.getDefault_selected()) {
                        selectedData = o
                    }
                }
            }
        }
        if (selectedData != null) {
            val dialog = PayModeDialog(this, selectedData, rechargePayTypeBean)
            dialog.setListener(object : PayModeDialog.PayModeListener {
                override fun onPayModeSelected(selected: String?) {
                    rechargePayTypeBean.setSelected_pay(selected)
                    pay()
                }

            })
            dialog.show()
        }
    }

    /**
     * Re-finds the marked product, then takes the web path when getWebViewPayUrl returns a URL, or
     * otherwise commits an order and pays through an SDK.
     */
    private fun pay() {
        if (ClickUtils.isFastClick()) return
        if (!NetState.checkNetConnection()) {
            ToastUtils.show("网络异常，请检查网络")
            return
        }

        var selectedData: ProductListDataBean? = null
        if (ListUtils.isNotEmpty(list)) {
            val listLength = list.size
            for (i in 0 until listLength) {
                val o = list[i]
                if (o is ProductListDataBean) {
                    if ("1" == o.getDefault_selected()) {
                        selectedData = o
                    }
                }
            }
        }
        if (selectedData != null) {
            val webViewPayUrl = getWebViewPayUrl(selectedData.getId())
            if (!StringUtils.isEmpty(webViewPayUrl)) {
                // This dialog is closed by the page-load listener set up in initWeb.
                showCustomizeDialog()
                productId = selectedData?.getId() ?: ""
                // Marks the web path for the code 008 handler in onMessageEvent.
                MSConfig.getInstance().setNativePayFlag("0")
                val url = CommonUtils.webPayAppend(webViewPayUrl, "page")
                pay_web_view.loadUrl(url)
            } else {
                // The waiting dialog is closed by onResume, by the code 008 handler, by the Alipay
                // callbacks, or by the commit failure branch.
                showWaiting()

                MSConfig.getInstance().setNativePayFlag("1")
                val orderCommitParams = OrderCommitParams()
                orderCommitParams.setProid(selectedData?.getId())
                orderCommitParams.setPayType(rechargePayTypeBean.getSelected_pay())
                orderCommitParams.setScene("page")

                val cTask = OrderCommitTask(orderCommitParams, object : TaskCallback<OrderCommitBean?> {
                    override fun dobeforeAscTask() {}

                    override fun onSuccess(orderCommitBean: OrderCommitBean?) {
                        // productId is set only after the order is accepted, so a failed commit
                        // never leads to the success screen.
                        productId = selectedData?.getId() ?: ""
                        if ("wxpay" == rechargePayTypeBean.getSelected_pay()) {
                            val wxpayArgs = orderCommitBean?.getData()?.getWxpay_args()
                            // On the WeChat path nothing here closes the waiting dialog; onResume
                            // or the code 008 handler does that.
                            payByWXPay(wxpayArgs)
                            AnalyticsUtil.onEvent("Me_hongdou_WX")
                        } else if ("alipay" == rechargePayTypeBean.getSelected_pay()) {
                            AnalyticsUtil.onEvent("Me_hongdou_ZFB")
                            AliPayHelper.payByAlipay(
                                this@RechargeCoinsListActivity,
                                StringUtils.nullToEmpty(orderCommitBean?.getData()?.getAlipay_sign()),
                                object : AliPayHelper.OnAliPayListener {
                                    override fun onPaySuccess() {
                                        dismissWaiting()
                                        if (!StringUtils.isEmpty(productId)) {
                                            goSuccess(productId)
                                        }
                                        refresh()
                                    }

                                    override fun onPayFailure(errMsg: String?) {
                                        dismissWaiting()
                                        CommonUtils.handlePayError(errMsg, "alipay")
                                    }

                                })
                        }
                    }

                    override fun onFailure(error: ErrorItem?) {
                        dismissWaiting()
                        // Clearing the id keeps a later result event from opening the success
                        // screen for this failed order.
                        productId = ""
                        ToastUtils.show(error?.getMessage())
                    }

                })
                cTask.executeTask()

            }
        }
    }

    /**
     * Sets the global pay state to 2 (finish resets it to 0) and forwards the server's signing
     * arguments unchanged; null args leave every request field null.
     */
    private fun payByWXPay(wxpayArgs: WxpayArgsBean?) {
        MSConfig.getInstance().setPayState(2)
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(ImageOptions2.WX_APP_ID)
        val request = PayReq()
        request.appId = wxpayArgs?.getAppid()
        request.partnerId = wxpayArgs?.getPartnerid()
        request.prepayId = wxpayArgs?.getPrepayid()
        request.packageValue = wxpayArgs?.getPackageX()
        request.nonceStr = wxpayArgs?.getNoncestr()
        request.timeStamp = wxpayArgs?.getTimestamp()
        request.sign = wxpayArgs?.getSign()
        api.sendReq(request)
    }

    /**
     * The product id is passed under "KEY_PRODUCT_ID".
     */
    private fun goSuccess(productId: String?) {
        val intent = Intent(this@RechargeCoinsListActivity, RechargeSuccActivity::class.java)
        intent.putExtra("KEY_PRODUCT_ID", productId)
        startActivity(intent)
    }

    /**
     * Reuses a single dialog instance so that repeated payments do not stack dialogs.
     */
    private fun showWaiting() {
        if (waitingDialog == null) {
            waitingDialog = PayWaitingDialog(this, true)
        }
        waitingDialog?.show()
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private fun dismissWaiting() {
        if (waitingDialog != null && waitingDialog!!.isShowing) {
            waitingDialog?.dismiss()
        }
    }

}
