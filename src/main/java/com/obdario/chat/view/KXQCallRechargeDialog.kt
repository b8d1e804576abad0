/*
 * Shows a bottom-anchored recharge sheet that lists products in a three-column grid, then one
 * full-width payment-method row, plus the user's coin balance. On creation it first renders
 * per-user cached product and credit JSON, then refreshes both from the network and rewrites that
 * cache. Tapping a product makes it the only selected one. The confirm button then either loads a
 * web payment page or commits an order and passes the result to the WeChat SDK or the Alipay
 * helper, as chosen by the shared rechargePayTypeBean. Payment outcomes come back through Alipay
 * callbacks or EventBus messages, which trigger a refresh, an error display or dismissal.
 */
package com.obdario.chat.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.android.sdk.net.ErrorItem
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.constant.IndexValues
import com.rensavio.obdario.commonlibrary.constant.UserManager
import com.rensavio.obdario.commonlibrary.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.airdrop.view.MaxHeightRecyclerView
import com.obdario.chat.adapter.binder.KXQCallRechargeBinder
import com.obdario.chat.adapter.binder.KXQCallRechargePayTypeBinder
import com.obdario.common.asynctask.GetCreditTask
import com.obdario.common.asynctask.GetProductListTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.CommonUtil
import com.obdario.common.util.DensityUtil
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsUtil
import com.obdario.model.entity.OrderCommitParams
import com.obdario.more.view.KXQPayWebView
import com.obdario.pay.alipay.AliPayHelper
import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.app.constants.ImageOptions2
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerel.http.NetState
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KXQCallRechargeDialog(mContext: Context) : BaseDialog(mContext, R.style.commonMyDialog) {

    /**
     * Adapter data holds ProductListDataBean items first, then at most one RechargePayTypeBean as
     * the last entry. The item decoration and the span lookup index into it by adapter position,
     * so it must stay in step with what the adapter was last notified of.
     */
    val list: MutableList<Any?> = ArrayList()
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * A single instance is reused across every product-list load. Its selected_pay decides the
     * payment route both in getWebViewPayUrl and when the order response arrives.
     */
    var rechargePayTypeBean = RechargePayTypeBean()
    var gsonParse = JsonParser()
    /**
     * Inflated when the dialog is built so that onCreate can install it with an explicit width.
     */
    private val dialogRoot = View.inflate(mContext, R.layout.kxq_dialog_call_recharge, null)

    /**
     * Makes the window a transparent, bottom-gravity sheet with its own animation before it is
     * first shown.
     */
    init {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.half_ad_animate_dialog)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Unregistering here pairs with the register call in onCreate. The payment web view is
     * destroyed only when the layout contains it.
     */
    override fun dismiss() {
        super.dismiss()
        //反注册
        EventBus.getDefault().unregister(this)
        if (findViewById<KXQPayWebView>(R.id.payWebView) != null) {
            findViewById<KXQPayWebView>(R.id.payWebView).destroy()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Width comes from screenWidth so the sheet spans the screen, and height wraps the
        // content.
        setContentView(dialogRoot, ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        //注册事件
        EventBus.getDefault().register(this)
        // initView must run before initData, because the cache handlers call the adapter and look
        // up views that initView wires up.
        initView()
        initData()
    }

    private fun initData() {
        //拉起对话框时，显示缓存数据
        getProductListCache()
        getCreditCache()
        refresh()
    }

    private fun getProductListCache() {
        // The cache is scoped by user id. A missing or empty entry skips rendering, and a null
        // parse result is ignored.
        val cache = CacheManager.forUser(UserManager.getInstance().userId)
        val result = cache.get("KEY_PRODUCT_LIST_CACHE_")
        if (!StringUtils.isEmpty(result)) {
            val productListBean = gsonParse.fromJson(result, ProductListBean::class.java)
            if (productListBean != null) {
                handleProductListResult(productListBean)
            }
        }
    }

    private fun getCreditCache() {
        val cache = CacheManager.forUser(UserManager.getInstance().userId)
        val result = cache.get("KEY_SOY_CREDIT_CACHE")
        if (!StringUtils.isEmpty(result)) {
            val creditBean = gsonParse.fromJson(result, CreditBean::class.java)
            // A null parse result is passed on as is, and handleCreditResult then leaves the
            // balance text untouched.
            handleCreditResult(creditBean)
        }
    }

    private fun initView() {

        findViewById<ImageView>(R.id.ivCallRechargeClose).setOnClickListener {
            dismiss()
        }

        // Three columns, matching the span count of the GridLayoutManager set up below.
        val spacingItemDecoration = GridSpacingItemDecoration(3, DensityUtil.dp2px(ApplicationBase.appContext, 6f), DensityUtil.dp2px(ApplicationBase.appContext, 12f), false, false)
        findViewById<MaxHeightRecyclerView>(R.id.rvCallRecharge).addItemDecoration(spacingItemDecoration)
        // Adds a top gap of IndexValues.INDEX_16 above the payment-method row and gives each
        // product cell a negative bottom offset of the same size. Positions outside list, such as
        // -1 for a view being removed, get no change.
        findViewById<MaxHeightRecyclerView>(R.id.rvCallRecharge).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition >= 0 && list.size > itemPosition) {
                    val item = list[itemPosition]
                    if (item is RechargePayTypeBean) {
                        outRect.top = IndexValues.INDEX_16
                    } else {
                        outRect.bottom = -IndexValues.INDEX_16
                    }
                }
            }
        })

        multiTypeAdapter= MultiTypeAdapter(list)
        val liveBannerBinder = KXQCallRechargeBinder()
        // Single-choice selection: every product's default_selected is reset to "0", then the
        // tapped one is set to "1", and the whole list rebinds. Example: with products A, B and C
        // where B is "1", tapping C leaves only C at "1".
        liveBannerBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<ProductListDataBean> {
            override fun OnItemClick(view: View?, bean: ProductListDataBean?) {
                if (ListUtils.isNotEmpty(list)) {
                    for (i in list) {
                        if (i is ProductListDataBean) {
                            val productListDataBean: ProductListDataBean = i
                            productListDataBean.setDefault_selected("0")
                        }
                    }
                }
                bean?.setDefault_selected("1")
                multiTypeAdapter?.notifyDataSetChanged()
            }
        })
        multiTypeAdapter?.register(ProductListDataBean::class.java, liveBannerBinder)

        multiTypeAdapter?.register(RechargePayTypeBean::class.java, KXQCallRechargePayTypeBinder())
        val gridLayoutManager = GridLayoutManager(context, 3);
        // Products take one of three spans and the payment-method row takes all three. With five
        // products the grid therefore shows a row of three, a row of two, then the payment row on
        // its own.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                if (list[i] is RechargePayTypeBean) {
                    return 3
                }
                return 1
            }
        }
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<MaxHeightRecyclerView>(R.id.rvCallRecharge).layoutManager = gridLayoutManager
        findViewById<MaxHeightRecyclerView>(R.id.rvCallRecharge).adapter=multiTypeAdapter

        findViewById<TextView>(R.id.tvCallRechargeBtn).setOnClickListener {
            // Rapid repeated taps are dropped, so one press cannot start several orders.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            if (!NetState.checkNetConnection()) {
                ToastUtils.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc")
                return@setOnClickListener
            }

            // Scans for the product flagged "1". If several are flagged the last one wins, and if
            // none is flagged the click does nothing.
            var productListDataBean: ProductListDataBean? = null
            if (ListUtils.isNotEmpty(list)) {
                for (i in list) {
                    if (i is ProductListDataBean) {
                        val defaultData: ProductListDataBean = i
                        if (defaultData != null && "1" == defaultData.getDefault_selected()) {
                            productListDataBean = defaultData
                        }
                    }
                }
            }
            if (productListDataBean != null) {
                val productId = productListDataBean.getId()
                //判断商品是否为H5支付
                val webViewPayUrl = getWebViewPayUrl(productId)
                if (!StringUtils.isEmpty(webViewPayUrl)) {
                    findViewById<KXQPayWebView>(R.id.payWebView).loadUrl(webViewPayUrl)
                } else {
                    // Otherwise an order is committed with the product id and the currently
                    // selected pay type. Its response carries the arguments for the native payment
                    // call.
                    val orderCommitParams = OrderCommitParams()
                    orderCommitParams.setProid(productListDataBean.getId())
                    orderCommitParams.setPayType(rechargePayTypeBean.getSelected_pay())
                    val orderCommitTask = OrderCommitTask(orderCommitParams, object : TaskCallback<OrderCommitBean> {
                        override fun onSuccess(orderCommitBean: OrderCommitBean?) {
                            // The branch is chosen by selected_pay as it stands when the response
                            // arrives. Any value other than "wxpay" or "alipay" commits the order
                            // without launching a payment.
                            if ("wxpay" == rechargePayTypeBean.getSelected_pay()) {
                                val wxpayArgsBean = orderCommitBean?.getData()?.getWxpay_args()
                                payByWXPay(wxpayArgsBean)
                                AnalyticsUtil.onEvent("LT_TCpay_WX")
                            } else if ("alipay" == rechargePayTypeBean.getSelected_pay()) {
                                // The Alipay helper needs an Activity, so with any other context
                                // no payment starts. A null sign is passed as an empty string.
                                if (context is Activity) {
                                    AnalyticsUtil.onEvent("LT_TCpay_ZFB")
                                    AliPayHelper.payByAlipay(context as Activity, StringUtils.nullToEmpty(orderCommitBean?.getData()?.getAlipay_sign()), object : AliPayHelper.OnAliPayListener {
                                        override fun onPaySuccess() {
                                            // Success reloads products and balance so the new
                                            // total is displayed.
                                            refresh()
                                        }

                                        override fun onPayFailure(resultStatus: String?) {
                                            CommonUtil.showPayError(resultStatus, "alipay")
                                        }
                                    })
                                }
                            }
                        }

                        override fun onFailure(error: ErrorItem?) {
                            ToastUtils.show(error?.message)
                        }

                        override fun dobeforeAscTask() {
                        }
                    })
                    orderCommitTask.execute()
                }
            }
        }
    }

    /**
     * Starts the product-list and credit requests independently. Each success rewrites its
     * per-user cache entry and re-renders. Failures are ignored, which leaves whatever was shown
     * from the cache.
     */
    private fun refresh() {
        val afterBean = ApplicationBase.getAfterBean()
        // Products are requested with the payment style from the app-wide after bean and the
        // "call" scene.
        val productListTask = GetProductListTask(afterBean.getPayment_style(), "call", object : TaskCallback<ProductListBean> {
            override fun onSuccess(productListBean: ProductListBean?) {
                val result = gsonParse.toJson(productListBean)
                if (!StringUtils.isEmpty(result)) {
                    CacheManager.forUser(UserManager.getInstance().userId).put("KEY_PRODUCT_LIST_CACHE_", result)
                }
                handleProductListResult(productListBean)
            }

            override fun onFailure(error: ErrorItem?) {
            }

            override fun dobeforeAscTask() {
            }
        })
        productListTask.execute()

        val creditTask = GetCreditTask("goldcoin", object : TaskCallback<CreditBean> {
            override fun onSuccess(creditBean: CreditBean?) {
                val goldcoin = creditBean?.getData()?.getGoldcoin()
                if (!StringUtils.isEmpty(goldcoin)) {
                    // The coin value is saved app-wide only when non-empty. The cache write and
                    // display below happen either way.
                    CommonUtil.saveGoldcoin(goldcoin)
                }
                val result = gsonParse.toJson(creditBean)
                if (!StringUtils.isEmpty(result)) {
                    CacheManager.forUser(UserManager.getInstance().userId).put("KEY_SOY_CREDIT_CACHE", result)
                }
                handleCreditResult(creditBean)

            }

            override fun onFailure(error: ErrorItem?) {
            }

            override fun dobeforeAscTask() {
            }
        })
        creditTask.execute()
    }

    /**
     * Runs on the main thread because every branch touches views. For "me_EVENT_CODE_008", Int
     * data of 0 refreshes and any other Int is shown as a wxpay error; non-Int data is ignored.
     * "me_EVENT_CODE_009" resets payState and closes the dialog, "me_EVENT_CODE_010" refreshes,
     * and other codes or a null message do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventMessage<Any>?) {
        when (messageEvent?.getCode()) {
            "me_EVENT_CODE_008" -> {
                val errorCode = messageEvent!!.data
                if (errorCode is Int) {
                    if (errorCode == 0) {
                        refresh()
                    } else {
                        CommonUtil.showPayError(errorCode.toString(), "wxpay")
                    }
                }
            }
            "me_EVENT_CODE_009" -> {
                dismissDialog()
            }
            "me_EVENT_CODE_010" -> {
                refresh()
            }
        }
    }
    /**
     * 通过商品id拼接h5地址
     */
    private fun getWebViewPayUrl(productId: String): String {
        // Returns the selected method's web_url with the product id appended directly, with no
        // separator. This happens only when that method has type "2" and a non-empty web_url; for
        // example, web_url "P" and product "15" give "P15". The matching analytics event is logged
        // as a side effect. Every other case returns "", which the caller treats as native
        // payment.
        if ("wxpay" == rechargePayTypeBean.getSelected_pay()) {
            if ("2" == rechargePayTypeBean.getPay_list().getWxpay().getType() && !StringUtils.isEmpty(rechargePayTypeBean.getPay_list().getWxpay().getWeb_url())) {
                AnalyticsUtil.onEvent("LT_TCpay_WX")
                return rechargePayTypeBean.getPay_list().getWxpay().getWeb_url() + productId
            }
        } else if ("alipay" == rechargePayTypeBean.getSelected_pay()) {
            if ("2" == rechargePayTypeBean.getPay_list().getAlipay().getType() && !StringUtils.isEmpty(rechargePayTypeBean.getPay_list().getAlipay().getWeb_url())) {
                AnalyticsUtil.onEvent("LT_TCpay_ZFB")
                return rechargePayTypeBean.getPay_list().getAlipay().getWeb_url() + productId
            }
        }
        return ""
    }

    private fun handleCreditResult(creditBean: CreditBean?) {
        // Updates the balance only when ListUtils considers the credit data non-empty; otherwise
        // the previous text stays.
        if (ListUtils.isNotEmpty(creditBean?.getData())) {
            val goldcoinStr = StringUtils.nullToEmpty(creditBean?.getData()?.getGoldcoin())
            val tip = String.format("\u94bb\u77f3\u4f59\u989d %s", goldcoinStr)
            val spannableString = SpannableStringBuilder(tip)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_c_ff1556))
            // Colors only the trailing balance. The span starts at the total length minus the
            // balance length, so a balance of "120" colors the last three characters, and an empty
            // balance gives an empty span.
            spannableString.setSpan(colorSpan, spannableString.length - goldcoinStr.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvCallRechargeBalance).text = spannableString
        }
    }

    private fun handleProductListResult(productListBean: ProductListBean?) {

        // Clearing first means an empty or null product list leaves the grid empty, with no
        // payment row either.
        list.clear()

        if (ListUtils.isNotEmpty(productListBean?.getData())) {
            productListBean?.getData()?.let { list.addAll(it) }
            // The shared rechargePayTypeBean takes its payment options from the same response. It
            // is appended last so it renders below the products.
            rechargePayTypeBean.setPay_modes(productListBean?.getPay_modes())
            rechargePayTypeBean.setSelected_pay(productListBean?.getSelected_pay())
            rechargePayTypeBean.setPay_list(productListBean?.getPay_list())
            list.add(rechargePayTypeBean)
        }
        multiTypeAdapter?.notifyDataSetChanged()
        // Each load scrolls back to the top of the grid.
        findViewById<MaxHeightRecyclerView>(R.id.rvCallRecharge).smoothScrollToPosition(0)
        // The corner badge on the button is shown only when the response has non-empty text for
        // it.
        if (!StringUtils.isEmpty(productListBean?.getButton_corner())) {
            findViewById<TextView>(R.id.tvCallRechargeBtnCorner).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCallRechargeBtnCorner).text = StringUtils.nullToEmpty(productListBean?.getButton_corner())
        } else {
            findViewById<TextView>(R.id.tvCallRechargeBtnCorner).visibility = View.GONE
        }
    }


    private fun payByWXPay(wxpayArgsBean: WxpayArgsBean?) {
        // payState is set to 2 before handing off to the WeChat SDK; dismissDialog sets it back to
        // 0.
        UserManager.getInstance().payState = 2
        val iwxapi = WXAPIFactory.createWXAPI(context, null)
        // The app id is registered with the SDK before the request is sent.
        iwxapi!!.registerApp(ImageOptions2.WX_APP_ID)
        // Every PayReq field is copied from the order response's wxpay arguments. A null
        // wxpayArgsBean leaves them all null.
        val req = PayReq()
        req.appId = wxpayArgsBean?.getAppid()
        req.partnerId = wxpayArgsBean?.getPartnerid()
        req.prepayId = wxpayArgsBean?.getPrepayid()
        req.packageValue = wxpayArgsBean?.getPackageX()
        req.nonceStr = wxpayArgsBean?.getNoncestr()
        req.timeStamp = wxpayArgsBean?.getTimestamp()
        req.sign = wxpayArgsBean?.getSign()
        iwxapi.sendReq(req)
    }



    private fun dismissDialog() {
        // payState is reset before dismiss, which also unregisters from EventBus and destroys the
        // payment web view.
        UserManager.getInstance().payState = 0
        dismiss()
    }

}
