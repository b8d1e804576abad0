/*
 * Shows the payment-method step of the first-recharge popup: bindPayModes turns the
 * comma-separated pay_modes of a PaymodInfoBean into a two-column grid of selectable items, and
 * the confirm button asks the presenter to commit an order for the bound ButtonBean's product with
 * the selected mode. The presenter answers through showOrderCommit, which records the product id
 * and hands the returned arguments to WeChat Pay or Alipay. Pay-result and close events arrive
 * over EventBus while the view is attached. Closing, a successful Alipay payment and the two
 * handled events end by calling the host's onDismiss, and the close button can first show a
 * retention dialog built from the SecondPopup.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.app.config.PayConfig;
import com.obdario.common.adapter.binder.NewerGiftPayTypeItemBinder;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.presenter.NewerGiftContract;
import com.obdario.common.presenter.NewerGiftPresenter;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.pay.alipay.AliPayHelper.OnAliPayListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首冲弹窗支付视图
 */
@EventMarker
public class NewerGiftPackPaytypeView extends FrameLayout implements View.OnClickListener, NewerGiftContract.ViewOrderCommit {

    private static final String TAG = "NewerGiftPackPaytypeView";

    /**
     * Host callback; each dismissal path here does nothing while it is null.
     */
    private NewerGiftPackPaytypeListener listener;

    private RecyclerView recyclerView;//支付方式

    private MultiTypeAdapter adapter;

    /**
     * Backing list shared with the adapter; bindPayModes clears and refills it in place, so the
     * adapter must keep this same instance.
     */
    private List payTypes=new ArrayList();//支付方式

    /**
     * Holds the selected mode in selectedPay, which both the item click and bindPayModes update
     * before the adapter is refreshed.
     */
    private NewerGiftPayTypeItemBinder binder=new NewerGiftPayTypeItemBinder();//支付方式绑定

    private ImageView closeView;//关闭

    private TextView cornerView;//角标

    private TextView ensureView;//确定

    /**
     * When set, closing first shows a retention dialog built from it; when null, close only
     * dismisses.
     */
    private SecondPopup secondPopup;//二次弹窗

    private ButtonBean buttonBean;

    /**
     * Empty until showOrderCommit copies the product id; the WeChat success event opens the
     * success screen only when it is non-empty.
     */
    private String productId="";//充值产品

    /**
     * Filled only through setPresenter; confirm clicks are ignored while it is null.
     */
    private NewerGiftContract.Presenter presenter;

    /**
     * Shared with the item-click listener, which writes the user's choice into it, so the confirm
     * click and showOrderCommit read the current selection from here.
     */
    private PaymodInfoBean paymodInfo;

    public NewerGiftPackPaytypeView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_newer_giftpack_paytype, this);
        // The presenter is built with this view, but the reference returned here is not kept; the
        // field is set only when setPresenter is called.
        new NewerGiftPresenter(this);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        cornerView = findViewById(com.xinmei.android.R.id.tv_corner);
        ensureView = findViewById(com.xinmei.android.R.id.tv_ensure);
        ensureView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        // With two columns, for example three pay modes fill one full row and half of the next.
        int spanCounts = 2;

        // 12 dp is converted to pixels for the current density to space the items.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCounts, DensityUtil.dp2px(ApplicationBase.appContext, 12),0, false, false);
        recyclerView.addItemDecoration(decoration);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCounts);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Only RechargePayTypeItemBean is registered, and bindPayModes adds only that type to
        // payTypes.
        adapter = new MultiTypeAdapter(payTypes);
        adapter.register(RechargePayTypeItemBean.class, binder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The retention dialog is made non-cancelable, so it closes only through its own
                // buttons.
                if (secondPopup != null) {
                    RechargeExitDialog exitDialog = new RechargeExitDialog(getContext(), false);
                    exitDialog.setCancelable(false);
                    exitDialog.setCanceledOnTouchOutside(false);
                    exitDialog.setPopup(secondPopup);
                    exitDialog.setListener(new RechargeExitDialog.ItemClickListener() {
                        @Override
                        public void OnItemClick(View view, Object data) {
                            switch (view.getId()) {
                                case com.obdario.R.id.tv_cancel:
                                    exitDialog.dismiss();
                                    break;
                                case com.xinmei.android.R.id.tv_ok:
                                    // Confirming reopens the payment step as a fresh dialog with
                                    // the same button, popup and pay info, including any selection
                                    // the user made, since paymodInfo is the same object.
                                    NewerGiftPackPaytypeDialog dialog = new NewerGiftPackPaytypeDialog(v.getContext());
                                    dialog.bindButton(buttonBean);
                                    dialog.bindSecondPopup(secondPopup);
                                    dialog.bindPaymodInfo(paymodInfo);
                                    dialog.show();
                                    // Dismissal is deferred 100 ms, so the new dialog is shown
                                    // while the exit dialog is still up.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            exitDialog.dismiss();
                                        }
                                    },100);
                                    break;
                            }

                        }
                    });

                    exitDialog.show();
                }
                // Runs whether or not the retention dialog was shown: 100 ms after the click the
                // host is told to dismiss this view, leaving the retention dialog on screen by
                // itself.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                },100);

                break;
            case com.xinmei.android.R.id.tv_ensure:
                // Without a connection a toast is shown and no order is requested.
                if (!NetState.checkNetConnection()) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                // All three must be set; if any is null the click does nothing and gives no
                // feedback.
                if (presenter != null && buttonBean != null && paymodInfo != null) {
                    presenter.commitOrder(StringUtils.nullToEmpty(buttonBean.getProduct_id()),StringUtils.nullToEmpty(paymodInfo.getSelected_pay()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventMarker is present on this class, so the check passes; isRegistered guards against a
        // second registration when the view is attached again.
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventMarker.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is released and the view leaves the event bus it joined on attach.
        if (presenter != null) {
            presenter.onDetached();
        }
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {

        // Two codes are handled; any other event is ignored.
        switch (messageEvent.getCode()) {
            case "EVENT_CODE_0081":
                // Only an Integer payload of 0 dismisses; other values or types leave the view
                // open.
                if (messageEvent.getData() instanceof Integer && ((Integer) messageEvent.getData()) == 0) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                break;
            case "me_EVENT_CODE_008":
                // A non-zero status is reported as a wxpay error; for 0 the success screen opens
                // only if an order was committed earlier, so productId is non-empty. The host is
                // dismissed after either outcome, and even when the payload is not an Integer.
                if (messageEvent.getData() instanceof Integer) {
                    int payStatus = (int) messageEvent.getData();
                    if (payStatus == 0) {
                        if (StringUtils.isNotEmpty(productId)) {
                            openRechargeSucc(StringUtils.nullToEmpty(productId));
                        }
                    } else {
                        CommonUtil.handlePayError(String.valueOf(payStatus), "wxpay");
                    }
                }
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调起微信支付
     */
    private void payWithWx(WxpayArgsBean payArgsBean){
        // Stores pay type 3 on the shared UserManager before launching the payment.
        UserManager.getInstance().setPayType(3);
        // The API is registered with the configured app id, while the request itself carries the
        // appid returned in the order arguments.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp(PayConfig.WX_APP_ID);
        PayReq req = new PayReq();
        // Each field is copied unchanged from the server-built arguments; packageValue comes from
        // getPackageX.
        req.appId = payArgsBean.getAppid();
        req.partnerId = payArgsBean.getPartnerid();
        req.prepayId = payArgsBean.getPrepayid();
        req.packageValue = payArgsBean.getPackageX();
        req.nonceStr = payArgsBean.getNoncestr();
        req.timeStamp = payArgsBean.getTimestamp();
        req.sign = payArgsBean.getSign();
        api.sendReq(req);
    }

    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    public void setOnNewerGiftPackPaytypeListener(NewerGiftPackPaytypeListener listener) {
        this.listener = listener;
    }

    public void setSecondPopup(SecondPopup secondPopup) {
        this.secondPopup = secondPopup;
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        ToastUtils.showToast(errorItem.getMessage());
    }

    @Override
    public void showOrderCommit(@Nullable OrderCommitBean bean) {
        // A null result is ignored silently, with no toast and no dismissal.
        if (bean == null){
            return;
        }
        // productId is captured now so that a later WeChat success event can pass it to the
        // success screen.
        if (buttonBean != null) {
            productId = StringUtils.nullToEmpty(buttonBean.getProduct_id());
        }
        // Dispatch follows the mode selected at commit time; a mode other than wxpay or alipay, or
        // missing pay arguments, ends here with nothing launched.
        if ("wxpay".equals(paymodInfo.getSelected_pay())) {
            if (bean.getData() != null && bean.getData().getWxpay_args() != null) {
                payWithWx(bean.getData().getWxpay_args());
            }
        }else if ("alipay".equals(paymodInfo.getSelected_pay())) {
            if (bean.getData() != null && StringUtils.isNotEmpty(bean.getData().getAlipay_sign())){
                // The context must be an Activity for this cast. Alipay success dismisses the host
                // directly without opening the success screen; failure reports the error and
                // leaves this view open.
                AliPayHelper.payByAlipay((Activity) getContext(), StringUtils.nullToEmpty(bean.getData().getAlipay_sign()), new OnAliPayListener() {
                    @Override
                    public void onPaySuccess() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }

                    @Override
                    public void onPayFailure(String errorInfo) {
                        CommonUtil.handlePayError(errorInfo, "alipay");
                    }
                });
            }

        }
    }

    @Override
    public void setPresenter(NewerGiftContract.Presenter presenter) {
        this.presenter=presenter;
    }

    public void bindPayModes(PaymodInfoBean paymodInfo) {
        // A null argument stores null and changes nothing on screen.
        this.paymodInfo = paymodInfo;
        if (this.paymodInfo != null) {
            // The click listener updates three things in order: the binder's selection, a full
            // adapter refresh, and the paymodInfo selected_pay that the confirm click sends.
            binder.setOnItemClickListener(new BaseBinder.ItemClickListener<RechargePayTypeItemBean>() {
                @Override
                public void OnItemClick(View view, RechargePayTypeItemBean data) {
                    binder.selectedPay = data.getPay_mode();
                    adapter.notifyDataSetChanged();
                    paymodInfo.setSelected_pay(data.getPay_mode());
                }
            });
            // The initial highlight comes from the server's selected_pay.
            binder.selectedPay = paymodInfo.getSelected_pay();
            // Cleared first so repeated binds replace the items instead of appending.
            payTypes.clear();
            if (StringUtils.isNotEmpty(paymodInfo.getPay_modes())) {
                // For example "alipay,wxpay" gives two items; "alipay," gives one, because
                // String.split drops trailing empty strings; an unknown mode still gets an item,
                // with no icon or text set here.
                String[] split = paymodInfo.getPay_modes().split(",");
                if (CollectionUtils.isNotEmpty(split)) {
                    List<String> payModes = Arrays.asList(split);
                    for (String payMode : payModes) {
                        RechargePayTypeItemBean bean = new RechargePayTypeItemBean(StringUtils.nullToEmpty(payMode));
                        // Local drawables and a fixed label are the defaults; a non-empty icon URL
                        // or name from pay_list overrides them, and the corner mark is copied
                        // whenever the pay_list entry exists.
                        if ("alipay".equals(payMode)) {
                            bean.setResId(com.obdario.R.drawable.kxq_wodehongdou_zhifubaozhifu);
                            bean.setDefResId(com.obdario.R.drawable.kxq_wodehongdou_zhifubaozhifu_n);
                            bean.setText("支付宝");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getAlipay() != null) {
                                PayListDataBean alipay = paymodInfo.getPay_list().getAlipay();
                                if (!StringUtils.isEmpty(alipay.getIcon())) {
                                    bean.setResUrl(alipay.getIcon());
                                }
                                if (!StringUtils.isEmpty(alipay.getName())) {
                                    bean.setText(alipay.getName());
                                }
                                bean.setCorner_mark(StringUtils.nullToEmpty(alipay.getCorner_mark()));
                            }
                        }else if ("wxpay".equals(payMode)) {
                            bean.setResId(com.obdario.R.drawable.kxq_wodehongdou_weixingzhifu);
                            bean.setDefResId(com.obdario.R.drawable.kxq_wodehongdou_weixingzhifu_n);
                            bean.setText("微信支付");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getWxpay() != null) {
                                PayListDataBean wxpay = paymodInfo.getPay_list().getWxpay();
                                if (!StringUtils.isEmpty(wxpay.getIcon())) {
                                    bean.setResUrl(wxpay.getIcon());
                                }
                                if (!StringUtils.isEmpty(wxpay.getName())) {
                                    bean.setText(wxpay.getName());
                                }
                                bean.setCorner_mark(StringUtils.nullToEmpty(wxpay.getCorner_mark()));
                            }
                        }
                        payTypes.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Without a button object the confirm text and corner badge keep their inflated state;
            // with one, the badge is shown only for a non-empty corner text.
            if (paymodInfo.getButton() != null) {
                ensureView.setText(StringUtils.nullToEmpty(paymodInfo.getButton().getText()));
                if (!StringUtils.isEmpty(paymodInfo.getButton().getCorner())) {
                    cornerView.setVisibility(View.VISIBLE);
                    cornerView.setText(paymodInfo.getButton().getCorner());
                }else {
                    cornerView.setVisibility(View.GONE);
                }
            }
        }
    }


    private void openRechargeSucc(String productId){
        // With a non-Activity context nothing is started.
        if(getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, RechargeSuccActivity.class);
            intent.putExtra("KEY_PRODUCT_ID",productId);
            activity.startActivity(intent);
        }
    }

    /**
     * onDismiss is called on close, after the two handled events, and after Alipay success.
     */
    public interface NewerGiftPackPaytypeListener{
        void onDismiss();
    }
}
