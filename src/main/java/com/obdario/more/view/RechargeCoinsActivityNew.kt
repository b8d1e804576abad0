/*
 * Shows a coin recharge screen where the user picks one product and pays for it. Cached product
 * and credit JSON is rendered first, then refresh() fetches fresh data, stores it and renders it
 * again through handleProductListResult and handleCreditResult into the shared list, which a
 * MultiTypeAdapter shows in a three-column grid. Pressing tv_ensure either loads a web pay URL in
 * payWebView or commits an order and passes it to the WeChat or Alipay SDK. Results come back
 * through Alipay callbacks or an EventBus event, and success opens RechargeSuccActivity with
 * productId, deferred to onResume when the screen is not on top.
 */
package com.obdario.more.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.common.util.StringUtils
import com.rensavio.android.sdk.utils.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback
import com.rensavio.obdario.commonlibrary.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParse
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.constant.IndexValues
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.event.EventMarker
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.asynctask.GetCreditTask
import com.obdario.common.asynctask.GetProductListTask
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.dialog.PayWaitingDialog
import com.obdario.common.entity.AfterBean
import com.obdario.common.entity.CreditBean
import com.obdario.common.entity.OrderCommitBean
import com.obdario.common.entity.ProductListBean
import com.obdario.common.entity.ProductListDataBean
import com.obdario.common.entity.RechargePayTypeBean
import com.obdario.common.entity.WxpayArgsBean
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DensityUtil
import com.obdario.common.view.CommonTitleView
import com.obdario.app.constants.ImageOptions2
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsUtil
import com.obdario.model.entity.OrderCommitParams
import com.obdario.more.adapter.binder.RechargeCoinsBinder
import com.obdario.more.adapter.binder.RechargePayTypeBinder
import com.obdario.pay.alipay.AliPayHelper
import com.rensavio.android.data.db.chat.CacheManager
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dorrerel.http.NetState
import kotlinx.android.synthetic.main.activity_recharge_coins_new.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventMarker
class RechargeCoinsActivityNew : BaseObdaRioActivity(), View.OnClickListener {
    /**
     * Created in initView, which onCreate runs before initData, so it exists by the time
     * handleCreditResult renders the slogan.
     */
    private var faceGifHelper: FaceGifHelper? = null
    /**
     * Set when a web-flow success event arrives while the screen is not on top; onResume consumes
     * it once and clears it.
     */
    var needGoSucc: Boolean = false
    /**
     * True between onResume and onPause; decides whether a web-flow success navigates at once or
     * waits.
     */
    var onTop: Boolean = false

    /**
     * Backing list of the adapter: product beans first, then one RechargePayTypeBean, then one
     * SpaceBean; the span lookup and the item decoration index into it by adapter position.
     */
    val list: MutableList<Any?> = mutableListOf()

    private var adapter: MultiTypeAdapter? = null
    private var waitingDialog: PayWaitingDialog? = null


    /**
     * One instance reused across refreshes; its fields are overwritten on each product list
     * result, and selected_pay chooses the pay path in tv_ensure and getWebViewPayUrl.
     */
    var rechargePayTypeBean: RechargePayTypeBean = RechargePayTypeBean()

    /**
     * Does nothing when the dialog was never created or is already hidden, so every result path
     * can call it.
     */
    private fun dismissWaiting() {
        waitingDialog?.run {
            if (this.isShowing) {
                dismiss()
            }
        }

    }

    /**
     * The dialog is created lazily once and reused for later payments.
     */
    private fun showWaiting() {
        if (waitingDialog == null) {
            waitingDialog = PayWaitingDialog(this, true)
        }
        waitingDialog?.show()
    }
    var gsonParse: GsonParse = GsonParse()
    /**
     * Cached data is drawn first so the screen is filled at once; refresh() then replaces it when
     * the network answers.
     */
    private fun initData() {
        getProductListCache()

        getCreditCache()

        refresh()
    }

    private  fun getCreditCache(){
        // The cache is scoped to the current user id and uses the same key that refresh() writes.
        val cache = CacheManager.forUser(MSConfig.getInstance().getUserId()).getString("KEY_SOY_CREDIT_CACHE")
        if (!StringUtils.isEmpty(cache)) {

            handleCreditResult(gsonParse.fromJson(cache, CreditBean::class.java))

        }
    }

    private fun getProductListCache(){
        val cache =
                CacheManager.forUser(MSConfig.getInstance().getUserId()).getString("KEY_PRODUCT_LIST_CACHE_")
        if (!StringUtils.isEmpty(cache)) {
            // Parsing may yield null, in which case the screen is left unchanged.
            var bean: ProductListBean? =
                    gsonParse.fromJson(cache, ProductListBean::class.java)
            bean?.let { handleProductListResult(it) }

        }
    }

    private fun refresh(){

        // payment_style from the application-wide bean is sent with the product list request.
        var afterBean:AfterBean = ApplicationBase.getAfterBean()
        var paymentStyle = afterBean?.payment_style

        GetProductListTask(paymentStyle,"",object :TaskCallback<ProductListBean>{
            override fun onSuccess(bean: ProductListBean?) {

                // The response is serialised back to JSON and stored, so the next opening of this
                // screen can draw it from cache.
                val json = gsonParse.toJson(bean)
                if (!StringUtils.isEmpty(json)) {


                    CacheManager.forUser(MSConfig.getInstance().getUserId()).putString("KEY_PRODUCT_LIST_CACHE_", json)
                }
                handleProductListResult(bean)

            }

            // Failure is ignored, so whatever the cache rendered stays on screen.
            override fun onFailure(error: ErrorItem?) {

            }

            override fun dobeforeAscTask() {

            }

        }).executeTask()



        GetCreditTask("goldcoin",object : TaskCallback<CreditBean> {
            override fun onSuccess(bean: CreditBean?) {

                var goldcoin = bean?.data?.goldcoin

                // The saved coin value is only overwritten when the response carries a non-empty
                // one.
                if (!StringUtils.isEmpty(goldcoin)) {
                    CommonUtils.saveGoldCoin(goldcoin)
                }
                var json = gsonParse.toJson(bean)
                if (!StringUtils.isEmpty(json)) {
                    CacheManager.forUser(MSConfig.getInstance().getUserId()).putString("KEY_SOY_CREDIT_CACHE", json)

                }

                handleCreditResult(bean)
            }

            override fun onFailure(error: ErrorItem?) {

            }

            override fun dobeforeAscTask() {
            }
        }).executeTask()

    }

    /**
     * When data is empty per ListUtils, the balance and the tips keep their previous state.
     */
    private fun handleCreditResult(bean: CreditBean?){
        if (ListUtils.isNotEmpty(bean?.data)) {
            tv_coin_left_value.setText(StringUtils.nullToEmpty(bean?.data?.goldcoin))

            var goldSlogan = bean?.data?.gold_slogan
            if (!StringUtils.isEmpty(goldSlogan)) {
                tv_tips.visibility = View.VISIBLE
                // The slogan is drawn through faceGifHelper, which initView set up with GIFs
                // disabled.
                faceGifHelper?.showFaceText(null, tv_tips, StringUtils.nullToEmpty(goldSlogan), null, null, true)
            }else{
                tv_tips.visibility = View.GONE
            }
        }
    }


    private fun handleProductListResult(bean: ProductListBean?){
        // The list is cleared before the check, so an empty or null response empties the grid, yet
        // tv_corner is still updated below.
        list.clear()
        if (ListUtils.isNotEmpty(bean?.data)) {
            bean?.data?.let { list.addAll(it) }
            rechargePayTypeBean.pay_modes = bean?.pay_modes
            rechargePayTypeBean.selected_pay = bean?.selected_pay
            rechargePayTypeBean.pay_list = bean?.pay_list
            // The order matters: the pay-type row follows all products and the 90dp spacer comes
            // last, so both always sit at the end of the grid.
            list.add(rechargePayTypeBean)
            list.add(SpaceBean(DensityUtil.dip2px(ApplicationBase.appContext, 90f),0))

        }
        adapter?.notifyDataSetChanged()
        // Each new result scrolls the grid back to its first item.
        recyclerView.smoothScrollToPosition(0)

        if (!StringUtils.isEmpty(bean?.button_corner)) {
            tv_corner.visibility = View.VISIBLE
            tv_corner.text = StringUtils.nullToEmpty(bean?.button_corner)
        }else{
            tv_corner.visibility = View.GONE
        }
    }

    private fun initTitle() {
        val commonTitle: CommonTitleView = commonTitleView
        // Passing anchor 0 to RIGHT_OF clears that rule, so the title can be centred in its parent
        // instead.
        val titleParams = commonTitle.ll_title.layoutParams as RelativeLayout.LayoutParams
        titleParams.addRule(RelativeLayout.RIGHT_OF, 0)
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitle.ll_title.layoutParams = titleParams
        commonTitle.rel_commontitleView.setBackgroundColor(Color.TRANSPARENT)
        commonTitle.tv_title.visibility = View.VISIBLE
        commonTitle.tv_title.text = "我的钻石"
        commonTitle.iv_left.visibility = View.VISIBLE

        commonTitle.iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * Id of the product being paid; the web path sets it before the page loads, the SDK path sets
     * it only after the order is accepted and clears it on order failure.
     */
    private var productId: String = ""
    private fun initView() {
        tv_consumer_detail.setOnClickListener(this)

        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setGifEnabled(false)
        faceGifHelper?.initFaceRes()

        // The column count of 3 matches the span count of the GridLayoutManager below.
        val decoration = GridSpacingItemDecoration(3, DensityUtil.dip2px(ApplicationBase.appContext, 8f), DensityUtil.dip2px(ApplicationBase.appContext, 12f), false, false)
        recyclerView.addItemDecoration(decoration)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Views being removed can report -1, so the range check guards the list lookup.
                var position = parent.getChildAdapterPosition(view)
                if (position >= 0 && list.size>position) {
                    if (list.get(position) is RechargePayTypeBean) {
                        // The pay-type row gets extra top space, while product cells get a
                        // negative bottom offset that pulls the next row up.
                        outRect.top = IndexValues.INDEX_7_ALT
                    } else if (list[position] is ProductListDataBean) {
                        outRect.bottom = -IndexValues.INDEX_16
                    }
                }

            }
        })

        adapter = MultiTypeAdapter(list)

        val recomBinder = RechargeCoinsBinder()
        // Single selection: every product is unmarked, then only the tapped one is marked "1".
        recomBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<ProductListDataBean> {
            override fun OnItemClick(view: View?, t: ProductListDataBean?) {

                if (ListUtils.isNotEmpty(list)) {
                    for (index in 0 until list.size) {
                        if (list[index] != null && list[index] is ProductListDataBean) {
                            var bean: ProductListDataBean = list[index] as ProductListDataBean
                            bean.default_selected = "0"
                        }
                    }
                }



                // A null item leaves no product selected, so tv_ensure then does nothing.
                if (t != null) {
                    t.default_selected = "1"
                }
                adapter?.notifyDataSetChanged()
            }
        })

        adapter?.register(ProductListDataBean::class.java, recomBinder)
        adapter?.register(RechargePayTypeBean::class.java, RechargePayTypeBinder())
        adapter?.register(SpaceBean::class.java,CommonSpaceBinder())


        // The pay-type row takes all 3 spans and every other item takes one; with 4 products the
        // rows are [p,p,p], [p], then the pay-type row alone, then the spacer.
        val manager = GridLayoutManager(this, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (list[position] is RechargePayTypeBean) {
                    return 3
                } else {
                    return 1
                }
            }
        }
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        tv_ensure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps are dropped, so one press starts at most one payment.
                if (ClickUtils.isFastClick()) {
                    return
                }
                if (!NetState.checkNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络")
                    return
                }
                var selectedBean:ProductListDataBean? = null
                if (ListUtils.isNotEmpty(list)) {
                    // If several products are marked "1", the last one in the list is used.
                    for (index in 0 until list.size) {
                        if (list[index] != null && list[index] is ProductListDataBean) {
                            var bean: ProductListDataBean = list[index] as ProductListDataBean
                            if ("1" == bean.default_selected) {
                                selectedBean = bean
                            }
                        }
                    }
                }

                // With no selected product the press does nothing.
                selectedBean?.let {
                    // An empty URL means the selected pay mode has no web page, so the SDK path is
                    // used.
                    var url = getWebViewPayUrl(it.id)
                    if (StringUtils.isEmpty(url)) {
                        //使用sdk支付

                        showWaiting()
                        // Pay way "1" marks the SDK path; the EventBus handler reads it to
                        // navigate on success at once.
                        MSConfig.getInstance().setPayWay("1")
                        var params: OrderCommitParams = OrderCommitParams()
                        params.proid = selectedBean?.id
                        params.payType = rechargePayTypeBean?.selected_pay
                        params.scene = "page"
                        OrderCommitTask(params,object :TaskCallback<OrderCommitBean>{
                            override fun onSuccess(bean: OrderCommitBean?) {
                                productId = selectedBean?.id?:""
                                // Any other selected_pay value starts no payment, and the waiting
                                // dialog stays until onResume or an event dismisses it.
                                if("wxpay" == rechargePayTypeBean?.selected_pay){
                                    // The WeChat outcome does not arrive here but later through
                                    // the EventBus code me_EVENT_CODE_008.
                                    payByWXPay(bean?.data?.wxpay_args)
                                    AnalyticsUtil.onEvent("Me_hongdou_WX")
                                }else if("alipay" == rechargePayTypeBean?.selected_pay){
                                    AnalyticsUtil.onEvent("Me_hongdou_ZFB")
                                    AliPayHelper.payByAlipay(this@RechargeCoinsActivityNew,StringUtils.nullToEmpty(bean?.data?.alipay_sign),object : AliPayHelper.OnAliPayListener {
                                        // On Alipay success the success screen opens and refresh()
                                        // reloads the balance and products.
                                        override fun onPaySuccess() {
                                            dismissWaiting()
                                            if(!StringUtils.isEmpty(productId)) {
                                                goSucc(productId)
                                            }
                                            refresh()

                                        }

                                        override fun onPayFailure(errorMsg: String?) {
                                            dismissWaiting()
                                            CommonUtils.handlePayFailure(errorMsg,"alipay")
                                        }
                                    })
                                }
                            }

                            override fun onFailure(error: ErrorItem?) {
                                dismissWaiting()
                                productId = ""
                                ToastUtils.show(error?.message)
                            }

                            override fun dobeforeAscTask() {

                            }
                        }).executeTask()



                    }else{
                        //使用H5webview支付

                            showCustomizeDialog()

                            // Pay way "0" marks the web path, so a success event received while
                            // paused defers navigation to onResume.
                            productId = selectedBean?.id?:""

                            MSConfig.getInstance().setPayWay("0")


                            // The "page" scene matches params.scene used by the SDK path.
                            url = CommonUtils.webPayAppend(url,"page")

                            payWebView.loadUrl(url)
                    }
                }



            }
        })


    }

    /**
     * Returns web_url with the product id appended only when the selected mode has type "2" and a
     * non-empty web_url, e.g. "abc" and id "12" give "abc12"; otherwise "". The analytics event
     * fires here for the web path, while the SDK path logs after the order succeeds.
     */
    private fun getWebViewPayUrl(id:String):String{
        if("wxpay" == rechargePayTypeBean?.selected_pay){
            if("2" == rechargePayTypeBean.pay_list.wxpay.type && !StringUtils.isEmpty(rechargePayTypeBean.pay_list.wxpay.web_url)) {
                AnalyticsUtil.onEvent("Me_hongdou_WX")
                return rechargePayTypeBean.pay_list.wxpay.web_url + id
            }
        }else if("alipay" == rechargePayTypeBean?.selected_pay){
            if("2" == rechargePayTypeBean.pay_list.alipay.type && !StringUtils.isEmpty(rechargePayTypeBean.pay_list.alipay.web_url)) {
                AnalyticsUtil.onEvent("Me_hongdou_ZFB")
                return rechargePayTypeBean.pay_list.alipay.web_url + id
            }
        }

        return ""
    }


    /**
     * The global pay state and pay way are reset, so values from this screen do not carry over
     * after it closes.
     */
    override fun finish() {
        super.finish()
        MSConfig.getInstance().setPayState(0)
        MSConfig.getInstance().setPayWay("0")
    }

    /**
     * Back is routed through finish() so the same reset runs.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View?) {
        // Opens SetHelpActivity with helpName "GoldList"; without a connection it shows a toast
        // and closes this screen instead.
        if (v?.id == com.xinmei.android.R.id.tv_consumer_detail) {
            if (!NetState.checkNetConnection()) {
                ToastUtils.show("网络异常，请检查网络")
                finish()
                return
            }
            //跳转流水页面
            var intent = Intent(this, SetHelpActivity::class.java)
            intent.putExtra("helpName", "GoldList")
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic views are used, and initView must precede
        // initData because results need the adapter and faceGifHelper.
        setContentView(com.obdario.R.layout.activity_recharge_coins_new)

        initTitle()
        initView()
        initData()

        // Closes the dialog that the web path opened once the pay page finishes loading.
        payWebView.setLoadCall(object : KXQPayWebView.PageLoadListener{
            override fun onPageLoaded() {
                dismissCustomizeDialog()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()

        payWebView?.destroy()
    }




    private fun payByWXPay(data: WxpayArgsBean?){
        // Pay state 2 is set before the request goes out; finish() resets it to 0.
        MSConfig.getInstance().setPayState(2)
        // A new API object is created and registered on each payment.
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        wxapi.registerApp(ImageOptions2.WX_APP_ID)

        val req = PayReq()
        req.appId = data?.appid
        req.partnerId = data?.partnerid
        req.prepayId = data?.prepayid
        req.packageValue = data?.packageX
        req.nonceStr = data?.noncestr
        req.timeStamp = data?.timestamp
        req.sign = data?.sign

        // sendReq only hands the request to WeChat; its result comes back as an EventBus event.
        wxapi.sendReq(req)
    }


    /*** EventBus的响应函数  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent<Any?>?) {
        // Code me_EVENT_CODE_008 carries an Int pay result where 0 means success,
        // me_EVENT_CODE_009 closes the screen and me_EVENT_CODE_010 reloads the data.
        when (event?.code) {
            "me_EVENT_CODE_008" -> {

                dismissWaiting()

                    when(event?.data){
                        is Int ->{
                            // Example: web path (pay way "0") with the screen paused sets
                            // needGoSucc, and onResume then opens the success screen; the SDK path
                            // navigates at once.
                            if(event?.data == 0){

                                if(!StringUtils.isEmpty(productId)){
                                    if("0" == MSConfig.getInstance().getPayWay()){
                                        if(onTop){
                                            needGoSucc = false
                                            goSucc(productId)
                                        }else{
                                            needGoSucc = true
                                        }
                                    }else{
                                        goSucc(productId)
                                    }
                                }
                                // Data is reloaded on any success, even when productId is empty.
                                refresh()
                                AnalyticsUtil.onEvent("pay_hongdou")
                            }else{
                                // A non-zero result is passed on as a failure message made from
                                // its number.
                                CommonUtils.handlePayFailure(event?.data.toString(),"wxpay")
                            }
                        }
                    }

            }
            "me_EVENT_CODE_009" -> {
                finish()
            }
            "me_EVENT_CODE_010" -> {
                refresh()
            }
        }
    }

    /**
     * The product id is passed under KEY_PRODUCT_ID; callers check it is non-empty first.
     */
    private fun goSucc(productId: String?) {
        var intent = Intent(this, RechargeSuccActivity::class.java)

        intent.putExtra("KEY_PRODUCT_ID",productId)
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        onTop = false;
    }

    override fun onResume() {
        super.onResume()
        onTop = true;
        // A navigation deferred by the web path runs here once and is then cleared.
        if(needGoSucc){
            goSucc(productId)
            needGoSucc = false
        }
        // The waiting dialog is closed on every resume, including the return from an external pay
        // app.
        dismissWaiting()
    }
}
