/*
 * A dialog that lets the user pick a recharge price and a payment mode, then requests an order and
 * hands it to Alipay or WeChat Pay. The host sets a RechargeBean before the view is created;
 * onCreateView finds the views, then fills the top image, price grid and pay mode grid from that
 * bean, and leaves them empty if it is null. Binder callbacks record the user's picks in
 * selectedPrice and selectedPayMode, which the confirm click reads to start PayTask2 with this
 * dialog as its callback. doAfterAscTask then dispatches on the mode in the returned order, and
 * dismissing also drives the host activity out of its call or match flow.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PayTask2;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements View.OnClickListener for the banner, close and confirm views, and AsyncTaskCallback
 * so PayTask2 can deliver the order result to doAfterAscTask.
 */
public class RechargeTagFragmentDialog extends DialogFragment implements View.OnClickListener,AsyncTaskCallback {
    Disposable                               disposable;
    /**
     *充值结果回调
     */
    private PayCallback payCallback;
    /**
     * 控制返回键能不能撤销dialog
     */
    private                           boolean                    backKeyCancelable   = true;
    /**
     * 控制点击外侧能不能撤销dialog
     */
    private                           boolean                    canceledOnTouchOutside = true;
    private static final String TAG          = "RechargeTagFragmentDialog";
    private static final int    SPAN_COUNT   = 4;
    /**
     * These two values are compared against the strings taken from the bean's pay_modes list, so
     * the server's mode tokens must match them exactly or the confirm button does nothing.
     */
    public static final  String WXPAY_MODE   = "wxpay";
    public static final  String ALIPAY_MODE  = "alipay";
    /**
     * Both Items lists are handed to their adapters by reference and later refilled in place, so
     * they must not be reassigned.
     */
    private Items priceItems = new Items();
    private Items payModeItems = new Items();
    private RecyclerView priceList;
    private RecyclerView payModeList;
    private MultiTypeAdapter priceAdapter;
    private MultiTypeAdapter payModeAdapter;
    private String selectedPayMode;//选中的支付方式
    private RechargeBean rechargeBean;
    /**
     * Stays null until the user taps a price in the grid, and confirm is ignored while it is null.
     */
    private RechargeBean.RechargeDataBean selectedPrice;
    private ImageView topImage;
    private ImageView closeImage;
    private TextView ensureButton;
    private FrameLayout rechargeFrame;


    /**
     * setupPrices and setupPayModes read rechargeBean without a null check, so this early return
     * is what keeps them safe when no bean was set.
     */
    private void refreshTopImage() {
        if (rechargeBean == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(rechargeBean.getUrl(), topImage, ImageOptions2.DISPLAY_OPTIONS);
        setupPrices();
        setupPayModes();
    }

    private void initView(View view) {
        rechargeFrame = view.findViewById(R.id.fl_recharge);
        rechargeFrame.setOnClickListener(this);
        topImage = view.findViewById(R.id.iv_top);
        closeImage = view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        ensureButton = view.findViewById(R.id.tv_ensure);
        ensureButton.setOnClickListener(this);
        priceList = view.findViewById(R.id.recyclerView_price);
        payModeList = view.findViewById(R.id.recyclerView_paymode);
    }

    /**
     * Builds a new adapter on each call and fills it from the bean's comma-separated pay_modes; a
     * picked mode is only stored, not validated.
     */
    private void setupPayModes() {
        // 支付方式
        payModeAdapter = new MultiTypeAdapter(payModeItems);
        PayModeBinder payModeBinder = new PayModeBinder();
        payModeBinder.setOnPayModeSelectListener(new PayModeBinder.OnPayModeSelectListener() {
            @Override
            public void onPayModeSelected(String mode) {
                selectedPayMode = mode;
            }
        });
        payModeAdapter.register(String.class, payModeBinder);
        // With 4 spans and every item taking 4 / 2 = 2 spans, the modes lay out two per row.
        final GridLayoutManager payModeLayoutManager = new GridLayoutManager(getActivity(), 4);
        payModeLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 4 / 2;
            }
        });
        payModeList.setLayoutManager(payModeLayoutManager);
        payModeList.setAdapter(payModeAdapter);
        // For example "alipay,wxpay" splits into two items; split never returns null and drops
        // trailing empty tokens, but an inner empty token such as in "alipay,,wxpay" still becomes
        // an item.
        if (!TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            String[] modes = rechargeBean.getPay_modes().split(",");
            if (modes != null && modes.length > 0) {
                Items payModeItemsReq = new Items();
                for (int index = 0; index < modes.length; index++) {
                    payModeItemsReq.add(modes[index]);
                }
                // The diff is computed from the old contents to the new ones, and the backing list
                // is then refilled in place because the adapter holds this same list instance.
                DiffCallback.notifyDiff(payModeItems, payModeItemsReq, payModeAdapter);
                payModeItems.clear();
                payModeItems.addAll(payModeItemsReq);
            }
        }
    }

    /**
     * Same pattern as setupPayModes, for the bean's price entries; a null or empty data list
     * leaves the grid with whatever it held before.
     */
    private void setupPrices() {
        // 价格列表
        priceAdapter = new MultiTypeAdapter(priceItems);
        PriceBinder priceBinder = new PriceBinder();
        priceBinder.setPriceSelectListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(RechargeBean.RechargeDataBean price) {
                selectedPrice = price;
            }
        });
        priceAdapter.register(RechargeBean.RechargeDataBean.class, priceBinder);
        // SPAN_COUNT / 2 gives each price 2 of 4 spans, so prices show two per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT / 2;
            }
        });
        // Adds a horizontal divider in the translucent background color, 10 dp converted to pixels
        // for the device.
        CommItemDecoration commItemDecoration = CommItemDecoration.createHorizontal(getActivity(),
                getResources().getColor(R.color.translucent_background),
                DensityUtil.dip2px(ApplicationBase.appContext, 10.0f));
        priceList.addItemDecoration(commItemDecoration);
        priceList.setLayoutManager(layoutManager);
        priceList.setAdapter(priceAdapter);
        if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0) {
            Items itemsReq = new Items();
            itemsReq.addAll(rechargeBean.getData());
            DiffCallback.notifyDiff(priceItems, itemsReq, priceAdapter);
            priceItems.clear();
            priceItems.addAll(itemsReq);
        }
    }

    /**
     * The key listener reads this field each time a key arrives, so a change takes effect even
     * after the dialog exists.
     */
    public void setBackKeyCancelable(boolean backKeyCancelable) {
        this.backKeyCancelable = backKeyCancelable;
    }

    /**
     * Only read once in onCreateDialog, so it must be set before the dialog is created to have any
     * effect.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Calls super first, then cleans up the host by its type. A CommonDialogActivity or
     * AudioChatActivity is finished. An RTCStreamingActivity hangs up only when callStatus is 0,
     * and otherwise just resets callStatus to 0. The two searching activities leave their match.
     * This runs on the close button and after a WeChat payment is sent, not only on close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                ((CommonDialogActivity) getActivity()).finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) getActivity()).callStatus == 0) {
                    ((RTCStreamingActivity) getActivity()).hangUpCall();
                } else {
                    ((RTCStreamingActivity) getActivity()).callStatus = 0;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).quitMatch();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).leaveSearch();
            } else if (getActivity() instanceof AudioChatActivity) {
                ((AudioChatActivity) getActivity()).finish();
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Only OrderBean results are handled. errno 0 means the order was created and its paymode
     * picks the payment path; any other errno shows the server's content text, and an unknown
     * paymode is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof OrderBean) {
            final OrderBean orderBean = (OrderBean) result;
            if (orderBean.getErrno() == 0) {
                if (orderBean.getData() != null && !TextUtils.isEmpty(orderBean.getData().getPaymode())) {
                    String tag = orderBean.getData().getPaymode();
                    switch (tag) {
                        case "alipay":
                            // Alipay needs a live activity to launch from and a non-empty signed
                            // order string; the dialog stays open while Alipay reports success or
                            // failure through the listener.
                            if (getActivity() != null && !TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                                AliPayHelper.instance.payByAlipay(getActivity(),
                                        orderBean.getData().getAlipay_sign(),
                                        new AliPayHelper.OnAliPayListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                ToastUtil.showToast("充值成功");
                                            }

                                            @Override
                                            public void onPayFailure(String tips) {
                                                CommonUtil.showPayFailure(tips, "alipay");
                                            }
                                        });
                            }
                            break;
                        case "wxpay":
                            // WeChat Pay is started only when the order carries args with an app
                            // id, and the dialog is dismissed right after the request is sent,
                            // with no wait for the payment result.
                            if (orderBean.getData().getWxpay_args() != null
                                    && !TextUtils.isEmpty(orderBean.getData().getWxpay_args().getAppid())) {
                                startWxPay(orderBean.getData().getWxpay_args().getAppid(),
                                        orderBean.getData().getWxpay_args().getPartnerid(),
                                        orderBean.getData().getWxpay_args().getPrepayid(),
                                        orderBean.getData().getWxpay_args().getPackage_(),
                                        orderBean.getData().getWxpay_args().getNoncestr(),
                                        orderBean.getData().getWxpay_args().getTimestamp(),
                                        orderBean.getData().getWxpay_args().getSign());
                                dismiss();
                            }
                            break;

                    }
                }
            } else {
                ToastUtil.showToast(orderBean.getContent());
            }
        }

    }

    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                // Confirm needs both a selected price with a product id and a selected mode equal
                // to one of the two constants; otherwise the tap is silently ignored.
                if (selectedPrice != null && !TextUtils.isEmpty(selectedPrice.getProduct_id())) {
                    if (ALIPAY_MODE.equals(selectedPayMode)) {
                        // The task gets the product id and the mode string as its two arguments,
                        // with "dialog" as its tag, and reports back to this dialog.
                        PayTask2 payTask2 = new PayTask2(this, "dialog");
                        payTask2.executeTask(new String[]{selectedPrice.getProduct_id(), "alipay"});
                    } else if (WXPAY_MODE.equals(selectedPayMode)) {
                        PayTask2 payTask2 = new PayTask2(this, "dialog");
                        payTask2.executeTask(new String[]{selectedPrice.getProduct_id(), "wxpay"});
                    }
                }
                break;
            // Tapping the banner frame opens the recharge screen on top and leaves this dialog
            // open.
            case R.id.fl_recharge:
                if (getActivity() != null) {
                    // 去充值
                    CommonUtil.startRecharge(getActivity());
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adDialog style gives the window its look, and touch-outside dismissal is fixed here
        // from the field's current value.
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Returning true consumes the back key, so the dialog stays up when backKeyCancelable is
        // false; other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyCancelable) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before refreshTopImage, because the setup methods use the
        // RecyclerViews and image view it looks up.
        View view = inflater.inflate(R.layout.fragment_dialog_recharge_tag, container, false);
        initView(view);
        refreshTopImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only when a subscription is present and still live, so an unset field is
        // skipped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    /**
     * Creates the WeChat API on the application context and registers it with the fixed app id
     * from ImageOptions2, while every PayReq field, including appId, is copied from the server's
     * order args before the request is sent to the WeChat app.
     */
    private void startWxPay(String appid, String partnerid, String prepayid, String package_, String noncestr,
                            String timestamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(ApplicationBase.appContext, null);
        api.registerApp(ImageOptions2.WX_APP_ID);
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = package_;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
    }

    public interface PayCallback {
        void onRechargeResult(String pparams);
    }

    /**
     * Any exception thrown by show is caught and ignored, so the caller always gets 0 whether or
     * not the dialog actually appeared.
     */
    public int showSafely(FragmentTransaction ft, String tag) {
        try {
            show(ft, tag);
        } catch (Exception e) {
        }

        return 0;
    }
}
