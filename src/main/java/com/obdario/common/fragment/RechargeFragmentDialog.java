/*
 * Shows a recharge offer as a dialog fragment: a single-column list of price items and a
 * two-per-row grid of pay modes, both filled from the RechargeBean given before the view is
 * created. Tapping a price only records it. Tapping a pay mode then either loads a web pay page
 * into the embedded web view or starts PayTask2, whose order result returns through doAfterAscTask
 * and is handed to the Alipay helper or sent as a WeChat SDK PayReq. Payment success arrives
 * through the Alipay listener or an EventBus message. While the fragment is paused the jump to the
 * success screen is held in pendingSuccess and replayed in onResume. Every dismiss also acts on
 * the host activity, finishing it, hanging up or leaving a search depending on its type and state.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PayTask2;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.EventTracker;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.more.view.KXQPayWebView;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.pay.alipay.AliPayHelper.OnAliPayListener;
import com.obdario.app.constants.ImageOptions2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the recharge and close buttons, and as the AsyncTaskCallback that
 * receives the order result of every PayTask2 it starts.
 */
public class RechargeFragmentDialog extends DialogFragment implements View.OnClickListener, AsyncTaskCallback {
    private static final String TAG = "RechargeFragmentDialog";

    private static final int SPAN_COUNT = 4;

    /**
     * resumed is true between onResume and onPause. pendingSuccess is set when a success arrives
     * while not resumed, and is cleared once onResume performs the jump.
     */
    private boolean            resumed;
    private boolean            pendingSuccess;

    /**
     * Called with 0 at the end of every dismiss() call, including calls where the super dismiss
     * threw.
     */
    private BaseDialog.OnDialogActionListener dismissCallback;

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to have any
     * effect.
     */
    private boolean            cancelableOnTouchOutside = true;

    /**
     * Read on each back key press, so a change takes effect even after the dialog is shown.
     */
    private boolean            backCancelable           = true;

    /**
     * Must be set before onCreateView runs; if it is null, bindRechargeInfo returns early and the
     * title, texts and both lists stay empty.
     */
    private RechargeBean       rechargeBean;

    private RelativeLayout     rootLayout;
    private ImageView          closeButton;
    private TextView           titleText;
    private TextView           descText;
    private TextView           rechargeButton;
    private KXQPayWebView      payWebView;
    private FrameLayout        marqueeLayout;

    private RecyclerView       priceRecyclerView;
    private RecyclerView       payModeRecyclerView;

    /**
     * These are the lists the adapters are built on; the init methods replace their contents in
     * place rather than swapping in new objects.
     */
    private Items              prices                   = new Items();
    private Items              payModes                 = new Items();

    private MultiTypeAdapter   priceAdapter;
    private MultiTypeAdapter   payModeAdapter;

    /**
     * Null until a price row is tapped; pay mode taps do nothing while it is null or has an empty
     * product id.
     */
    private RechargeBean.RechargeDataBean selectedItem;

    /**
     * Copied from the selected price when a pay mode is chosen. The EventBus success path does
     * nothing while it is empty.
     */
    private String             productId                = "";

    /**
     * Compared against the comma-separated pay mode strings and against the paymode field of the
     * returned order.
     */
    public static final String ALIPAY = "alipay";
    public static final String WXPAY  = "wxpay";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Returning true consumes the back key, so the dialog stays open when backCancelable is
        // false; all other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !backCancelable;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_recharge, container, false);
        // initView must run first because bindRechargeInfo writes into the views it looks up.
        initView(view);
        bindRechargeInfo();
        // Clears the window background so only the layout's own drawing shows, and asks for full
        // width with height fitted to content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // Paired with the unregister in onDestroy; this fragment receives the payment result
        // events in onMessageEvent.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        rootLayout = view.findViewById(R.id.rel_recharge_root);
        marqueeLayout = view.findViewById(R.id.frameLayoutMarQuee);
        rechargeButton = view.findViewById(R.id.iv_recharge);
        rechargeButton.setOnClickListener(this);
        // The close button id and the web view id come from other library R classes, not the app's
        // own R.
        closeButton = view.findViewById(com.rensavio.im.R.id.iv_close);
        closeButton.setOnClickListener(this);

        priceRecyclerView = view.findViewById(R.id.recyclerView_price);
        payModeRecyclerView = view.findViewById(R.id.recyclerView_paymode);
        titleText = view.findViewById(R.id.dialog_title_tv);
        descText = view.findViewById(R.id.dialog_desc_tv);
        payWebView = view.findViewById(com.xinmei.android.R.id.payWebView);
    }

    /**
     * Returns true when the host finishes or ends its call once this dialog is dismissed: always
     * for CommonDialogActivity and both searching activities, and for RTCStreamingActivity or
     * AudioChatActivity only while callStatus or pendingAction is 0. For example, an
     * RTCStreamingActivity with callStatus 1 gives false.
     */
    private boolean isDialogHostActivity() {
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                return true;
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) getActivity()).callStatus == 0) {
                    return true;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                return true;
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                return true;
            } else if (getActivity() instanceof AudioChatActivity) {
                if (((AudioChatActivity) getActivity()).pendingAction == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the recharge button only when bottom_desc is non-empty and uses that text as its
     * label, then fills both lists.
     */
    private void bindRechargeInfo() {
        if (rechargeBean == null) {
            return;
        }
        titleText.setText(rechargeBean.getTitle());
        descText.setText(rechargeBean.getDesc());
        if (!TextUtils.isEmpty(rechargeBean.getBottom_desc())) {
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setText(rechargeBean.getBottom_desc());
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
        initPriceList();
        initPayModeList();
        EventTracker.track(getContext(), 4352);
    }

    /**
     * On a pay mode tap with a usable price selected, a non-empty web URL sets the buy flag to "0"
     * and loads the page in the web view. Otherwise it sets the flag to "1" and runs PayTask2 with
     * the product id and the mode. Modes other than alipay and wxpay start nothing, though the
     * flag is still set.
     */
    private void initPayModeList() {
        payModeAdapter = new MultiTypeAdapter(payModes);
        PayModeBinder binder = new PayModeBinder();
        binder.setOnPayModeSelectListener(new PayModeBinder.OnPayModeSelectListener() {
            @Override
            public void onPayModeSelected(String payMode) {
                if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getProduct_id())) {
                    productId = selectedItem.getProduct_id();

                    String webPayUrl = buildWebPayUrl(selectedItem.getProduct_id(), payMode);
                    if (!StringUtils.isEmpty(webPayUrl)) {
                        UserManager.getInstance().setBuyFlag("0");
                        webPayUrl = CommonUtil.buildPayUrl(webPayUrl, "dialog");
                        payWebView.loadUrl(webPayUrl);
                    } else {
                        UserManager.getInstance().setBuyFlag("1");
                        if (ALIPAY.equals(payMode)) {
                            EventTracker.track(getContext(), 4608);
                            new PayTask2(RechargeFragmentDialog.this, "dialog").executeTask(new String[]{selectedItem.getProduct_id(), ALIPAY});
                        } else if (WXPAY.equals(payMode)) {
                            EventTracker.track(getContext(), 4608);
                            new PayTask2(RechargeFragmentDialog.this, "dialog").executeTask(new String[]{selectedItem.getProduct_id(), WXPAY});
                        }
                    }
                }
            }
        });
        payModeAdapter.register(String.class, binder);

        // Every item spans SPAN_COUNT / 2 = 2 of the 4 columns, so pay modes sit two per row;
        // "alipay,wxpay" gives one row of two.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT / 2;
            }
        });
        payModeRecyclerView.setLayoutManager(manager);
        payModeRecyclerView.setAdapter(payModeAdapter);
        if (!TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            // Splitting "alipay,wxpay" yields the two strings the PayModeBinder renders, since the
            // adapter is registered for String items.
            String[] paymodes = rechargeBean.getPay_modes().split(",");
            if (paymodes.length > 0) {
                Items items = new Items();
                items.addAll(Arrays.asList(paymodes));
                // Passes the old and new lists to DiffCallback.applyDiff first, then copies the
                // new items into payModes, so the adapter's backing list matches the new data.
                DiffCallback.applyDiff(payModes, items, payModeAdapter);
                payModes.clear();
                payModes.addAll(items);
            }
        }
    }

    /**
     * Price rows are rendered by PriceBinder, and a tap only stores the tapped bean in
     * selectedItem for the next pay mode tap.
     */
    private void initPriceList() {
        priceAdapter = new MultiTypeAdapter(prices);
        PriceBinder binder = new PriceBinder();
        binder.setPriceSelectListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(RechargeBean.RechargeDataBean priceBean) {
                selectedItem = priceBean;
            }
        });
        priceAdapter.register(RechargeBean.RechargeDataBean.class, binder);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        priceRecyclerView.setLayoutManager(manager);
        priceRecyclerView.setAdapter(priceAdapter);
        if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0) {
            Items items = new Items();
            items.addAll(rechargeBean.getData());
            // Same update order as the pay mode list: apply the diff against the current prices,
            // then replace the backing list's contents.
            DiffCallback.applyDiff(prices, items, priceAdapter);
            prices.clear();
            prices.addAll(items);
        }
    }

    // 拉取支付轮播数据并显示在跑马灯区域
    private void loadPayListMarquee() {
        // The marquee is drawn only when the returned pay list is non-empty; a failure leaves the
        // marquee area unchanged.
        new PaylistLunboAsyncTask(new TaskCallback<PaylistLunboAsyncTask.PaylistLunboBean>() {
            @Override
            public void onSuccess(PaylistLunboAsyncTask.PaylistLunboBean bean) {
                if (ListUtils.isNotEmpty(bean.getPay_list())) {
                    CommonUtil.showPayListMarquee(getActivity(), marqueeLayout, bean, 0);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask(new String[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the bean's skipurl through LinkOpener when present, else the default recharge
            // page; nothing opens while the fragment is detached.
            case R.id.iv_recharge:
                AnalyticsUtil.onEvent(AnalyticsUtil.tcPayGd);
                if (getActivity() != null) {
                    EventTracker.track(getContext(), 4864);
                    if (rechargeBean != null && !TextUtils.isEmpty(rechargeBean.getSkipurl())) {
                        LinkOpener.open(rechargeBean.getSkipurl(), getActivity());
                    } else {
                        CommonUtil.openRechargePage(getActivity());
                    }
                }
                break;
            case com.rensavio.im.R.id.iv_close:
                // Becomes true only when the exit dialog is shown, which needs the application's
                // after-bean to carry a second popup and an attached activity.
                boolean notInterrupted = false;
                if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getSecond_popup() != null && getActivity() != null) {
                    final RechargeExitDialog dialog = new RechargeExitDialog(getActivity(), true);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setAutoDismiss(true);
                    dialog.setPopup(ApplicationBase.getAfterBean().getSecond_popup());
                    // Any click in the exit dialog dismisses it, and its dismiss listener then
                    // dismisses this fragment as well.
                    dialog.setListener((clickedView, value) -> dialog.dismiss());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            RechargeFragmentDialog.this.dismiss();
                        }
                    });
                    dialog.show();
                    notInterrupted = true;
                }
                if (!notInterrupted) {
                    dismiss();
                } else {
                    // When dismissing would end the host, the content is only hidden, so the host
                    // stays alive until the exit dialog closes; for other hosts the fragment is
                    // dismissed at once and the exit dialog stays over the activity.
                    if (isDialogHostActivity()) {
                        rootLayout.setVisibility(View.INVISIBLE);
                    } else {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exceptions from show are swallowed, and 0 is returned whether or not the dialog was shown,
     * so callers cannot tell the two apart.
     */
    public int showSafely(FragmentTransaction transaction, String tag) {
        try {
            show(transaction, tag);
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (payWebView != null) {
            payWebView.destroy();
        }

        EventBus.getDefault().unregister(this);
        UserManager.getInstance().setBuyFlag("0");
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            BuglyReporter.reportMessage("" + e.getLocalizedMessage());
        }
        if (dismissCallback != null) {
            dismissCallback.onAction(0);
        }
        // Host handling: CommonDialogActivity finishes; RTCStreamingActivity hangs up when
        // callStatus is 0, else resets it to 0; the searching activities quit; AudioChatActivity
        // finishes when pendingAction is 0, else resets it to 0. For example, pendingAction 2
        // becomes 0 and the activity stays open.
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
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
                if (((AudioChatActivity) getActivity()).pendingAction == 0) {
                    ((AudioChatActivity) getActivity()).finish();
                } else {
                    ((AudioChatActivity) getActivity()).pendingAction = 0;
                }
            }
        }
    }

    public BaseDialog.OnDialogActionListener getDismissCallback() {
        return dismissCallback;
    }

    public void setDismissCallback(BaseDialog.OnDialogActionListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Disposed in onDestroy when set and not already disposed.
     */
    Disposable disposable;

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean mBaseBean) {
        if (mBaseBean instanceof OrderBean) {
            OrderBean data = (OrderBean) mBaseBean;
            if (data.getErrno() == 0) {
                if (data.getData() == null || TextUtils.isEmpty(data.getData().getPaymode())) {
                    return;
                }
                switch (data.getData().getPaymode()) {
                    case "alipay": //支付宝
                        // The Alipay path needs an attached activity and a non-empty sign; without
                        // either it returns silently.
                        if (getActivity() == null) return;
                        if (TextUtils.isEmpty(data.getData().getAlipay_sign())) return;

                        AliPayHelper.payByAlipay(getActivity(), data.getData().getAlipay_sign(), new OnAliPayListener() {
                            @Override
                            public void onPaySuccess() {
                                // When resumed, the success screen opens right away with the
                                // product id chosen at pay-mode time; null becomes empty.
                                if (resumed) {
                                    pendingSuccess = false;
                                    jumpToRechargeSuccess(StringUtils.nullToEmpty(productId));
                                } else {
                                    // 页面不在前台时，等 onResume 再跳转
                                    pendingSuccess = true;
                                }
                            }

                            @Override
                            public void onPayFailure(String msg) {
                                // Failures are reported with the ALIPAY tag; the dialog stays
                                // open.
                                CommonUtil.reportPayFailure(msg, ALIPAY);
                            }
                        });
                        break;
                    case "wxpay":  //微信支付
                        // The request is sent only when the order carries wxpay args with a
                        // non-empty appid; otherwise nothing happens.
                        if (data.getData().getWxpay_args() != null && !TextUtils.isEmpty(data.getData().getWxpay_args().getAppid())) {
                            sendWxPayRequest(data.getData().getWxpay_args().getAppid(), data.getData().getWxpay_args().getPartnerid(), data.getData().getWxpay_args().getPrepayid(), data.getData().getWxpay_args().getPackage_(), data.getData().getWxpay_args().getNoncestr(), data.getData().getWxpay_args().getTimestamp(), data.getData().getWxpay_args().getSign());
                        }
                        break;
                    case "unionpay":
                        break;
                }

            } else {
                ToastUtil.show(data.getContent());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "me_EVENT_CODE_008":
                if (event.getData() instanceof Integer) {
                    int eventResult = (Integer) event.getData();
                    if (eventResult == 0) {
                        if (StringUtils.isNotEmpty(productId)) {
                            String isBuyDo = UserManager.getInstance().getBuyFlag();
                            // Buy flag "0", set on the web-page path, defers the jump while
                            // paused. Any other flag, as set on the PayTask2 path, jumps at once
                            // even if the fragment is not resumed.
                            if ("0".equals(isBuyDo)){
                                if (resumed) {
                                    pendingSuccess = false;
                                    jumpToRechargeSuccess(StringUtils.nullToEmpty(productId));
                                } else {
                                    pendingSuccess = true;
                                }
                            }else {
                                jumpToRechargeSuccess(StringUtils.nullToEmpty(productId));
                            }

                        }
                    } else {
                        CommonUtil.reportPayFailure(String.valueOf(eventResult), WXPAY);
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here makes later success callbacks store pendingSuccess instead of
        // jumping.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Replays a success that arrived while paused, then clears the flag so it fires once.
        if (pendingSuccess) {
            jumpToRechargeSuccess(StringUtils.nullToEmpty(productId));
            pendingSuccess = false;
        }
    }

    /**
     * Does nothing while detached. Otherwise it dismisses first, which also runs the host handling
     * in dismiss(), then opens RechargeSuccActivity with the product id under KEY_PRODUCT_ID.
     */
    private void jumpToRechargeSuccess(String productId){
        if (getActivity() != null) {
            dismiss();
            Intent intent = new Intent(getActivity(), RechargeSuccActivity.class);
            intent.putExtra("KEY_PRODUCT_ID", productId);
            startActivity(intent);
        }
    }

    /**
     * 设置是否能通过 back 键取消弹框
     *
     * @param backCancelable
     */
    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /**
     * 设置是否能通过触摸背景取消弹框
     *
     * @param cancelableOnTouchOutside
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * Returns the mode's web_url with the product id appended, but only when that mode's type is
     * "2" and web_url is non-empty; e.g. web_url W and product "p1" give W + "p1". In every other
     * case it returns "", which sends the caller to PayTask2.
     */
    private String buildWebPayUrl(String productId, String payType) {
        if (WXPAY.equals(payType)) {
            if ("2".equals(rechargeBean.getWxpay().getType()) && !StringUtils.isEmpty(rechargeBean.getWxpay().getWeb_url())) {
                return rechargeBean.getWxpay().getWeb_url() + productId;
            }
        } else if (ALIPAY.equals(payType)) {
            if ("2".equals(rechargeBean.getAlipay().getType()) && !StringUtils.isEmpty(rechargeBean.getAlipay().getWeb_url())) {
                return rechargeBean.getAlipay().getWeb_url() + productId;
            }
        }
        return "";
    }

    /**
     * The bean drives title, texts, both lists and the web URL choice; see the field for when it
     * must be set.
     */
    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    /**
     * Creates the API from the application context, registers the app id from
     * ImageOptions2.WX_APP_ID, copies the order's fields unchanged into a PayReq and sends it.
     */
    private void sendWxPayRequest(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(ApplicationBase.appContext, null);
        wxApi.registerApp(ImageOptions2.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }
}
