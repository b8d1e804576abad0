/*
 * Shows a bottom-anchored recharge dialog that lists products and payment methods from a
 * RechargeData object, and starts a purchase when the confirm button is tapped. setRechargeData
 * must be called before the view is created, because onCreateView dismisses at once when no data
 * is set. Otherwise initView binds the views and adapters, refreshViews fills them, and
 * loadPopupData may refetch the data by popupId and redraw. The confirm listener takes the product
 * flagged default_selected and the selected pay type, then either loads a web pay URL in the
 * embedded web view or runs PayTask2, whose order result goes through handleOrderResult to the
 * Alipay helper or the WeChat SDK. Payment results come back through the EventBus subscriber,
 * which opens the success screen; dismiss also finishes or resets the host activity according to
 * its type.
 */
package com.obdario.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PayTask2;
import com.obdario.common.dialog.PayWaitingDialog;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.more.view.KXQPayWebView;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.pay.adapter.CommonRechargePayTypeBinder;
import com.obdario.pay.adapter.PayDataBinder;
import com.obdario.pay.adapter.RechargePayTypeVerBinder;
import com.obdario.pay.adapter.RechargeTopTipsAdapter;
import com.obdario.pay.model.GetRechargePopupBean;
import com.obdario.pay.model.PayDataBean;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.recharge.listener.OnItemSelectedListener;
import com.obdario.recharge.listener.OnLinkClickListener;
import com.obdario.recharge.manager.PayResultManager;
import com.obdario.recharge.task.RechargePopupTask;
import com.obdario.pay.alipay.AliPayHelper;
import com.obdario.view.notice.GlobalMessageManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * onCreate and onDestroy register with and unregister from EventBus only when this annotation is
 * present on the class, so without it onMessageEvent never receives payment or close events.
 */
@EventMarker
public class RechargeFragmentDialogCommon extends DialogFragment {
    /**
     * Read once in onCreateDialog, so changing it after the dialog has been created has no effect.
     */
    private boolean cancelOnOutsideTouch = true;
    /**
     * Read by the dialog's key listener on each back press: when false the back key is consumed
     * and the dialog stays open.
     */
    private boolean backKeyDismisses = true;
    /**
     * Invoked with 0 from every dismiss() call, before the host activity is handled.
     */
    private BaseDialog.OnDialogActionListener dismissListener;
    private View rootView;
    private static final int DEFAULT_STYLE = STYLE_NO_FRAME;
    private RelativeLayout rootLayout;
    /**
     * Source of everything shown; set by setRechargeData before showing and replaced when
     * loadPopupData succeeds.
     */
    private RechargeData rechargeData;
    /**
     * Kept in step by onResume and onPause; onMessageEvent uses it to decide whether the success
     * screen can open now or must wait for the next onResume.
     */
    private boolean isResumed;
    private PayWaitingDialog loadingDialog;//加载中
    /**
     * Backing list handed to payAdapter by reference, so clearing and refilling it plus
     * notifyDataSetChanged redraws the list; refreshViews puts the product PayDataBean first and
     * then exactly one pay-type bean, and the confirm listener scans it for the selected product.
     */
    private List<Object> adapterItems = new ArrayList<>();
    private MultiTypeAdapter payAdapter;
    private RecyclerView payRecycler;
    /**
     * Only one of these two pay-type beans is shown at a time: the vertical one when
     * isNewChargePopup is true and style is "1", this one otherwise; refreshViews and the confirm
     * listener must use the same test or the chosen method is read from the wrong bean.
     */
    private RechargePayTypeBean payTypeBean = new RechargePayTypeBean();
    private RechargePayTypeVerBean payTypeVerBean = new RechargePayTypeVerBean();
    private TextView ensureButton;
    /**
     * Set when a success event for web pay arrives while paused; onResume then opens the success
     * screen and clears it.
     */
    private boolean pendingRecharge = false;
    /**
     * Id of the product whose payment was last started from this dialog; it stays empty until the
     * confirm button starts a payment, and onMessageEvent ignores success events while it is
     * empty.
     */
    private String productId = "";
    private KXQPayWebView payWebView;


    /**
     * Handles the confirm button: it either opens a link or finds the selected product and method
     * and starts the matching payment path.
     */
    private View.OnClickListener onEnsureButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Repeated taps within the debounce window are ignored so that two orders are not
            // created.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The tag is the ButtonBeanX stored by bindButton; with no tag set nothing happens.
            Object tag = ensureButton.getTag();
            if (tag instanceof RechargeData.ButtonBeanX) {
                RechargeData.ButtonBeanX buttonBean = (RechargeData.ButtonBeanX) tag;
                //执行跳转
                if (StringUtils.isNotEmpty(buttonBean.getTag())) {
                    LinkOpener.open(buttonBean.getTag(), getContext());
                } else {
                    if (!NetState.checkNetConnection()) {
                        ToastUtils.show("网络异常，请检查网络");
                        return;
                    }
                    ProductListDataBean dataBean = null;
                    //1、找出选中的pay
                    if (ListUtils.isNotEmpty(adapterItems)) {
                        for (Object object : adapterItems) {
                            if (object instanceof PayDataBean) {
                                PayDataBean payDataBean = (PayDataBean) object;
                                List<ProductListDataBean> dataBeanList = payDataBean.getDataBeans();
                                if (ListUtils.isNotEmpty(dataBeanList)) {
                                    for (ProductListDataBean dataBeanNew : dataBeanList) {
                                        if ("1".equals(dataBeanNew.getDefault_selected())) {
                                            dataBean = dataBeanNew;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String type;
                    //2、找出选中的支付方式
                    if (isNewChargePopup && "1".equals(rechargeData.getStyle())) {
                        type = payTypeVerBean.getSelected_pay();
                    } else {
                        type = payTypeBean.getSelected_pay();
                    }
                    //3、获取商品id和支付方式，执行支付
                    if (dataBean != null && StringUtils.isNotEmpty(dataBean.getId())) {
                        // Stored before any payment starts, so onMessageEvent can tell that a
                        // later result belongs to a purchase made here.
                        productId = dataBean.getId();
                        final ProductListDataBean selectedBean = dataBean;
                        // Web pay takes precedence over the SDK paths: a non-empty URL is returned
                        // only when the pay_list entry for this method has type "2" and a web_url,
                        // and then neither PayTask2 branch runs.
                        String webPayUrl = buildWebPayUrl(dataBean.getId(), type);
                        if (!StringUtils.isEmpty(webPayUrl)) {
                            // Pay mode "0" marks a web payment and "1" an SDK payment;
                            // onMessageEvent reads it to decide whether the success screen may
                            // have to wait for onResume, and onDestroy resets it to "0".
                            UserManager.getInstance().setPayMode("0");
                            String url = CommonUtil.buildPayUrl(webPayUrl, "dialog");
                            payWebView.loadUrl(url);
                        } else if ("alipay".equals(type)) {
                            showLoadingDialog();
                            UserManager.getInstance().setPayMode("1");
                            // The order request runs asynchronously; on success handleOrderResult
                            // reads the returned order and launches the payment SDK, leaving the
                            // loading dialog up until a result arrives.
                            PayTask2 payTask2 = new PayTask2(new TaskCallback<BaseBean>() {//支付宝支付
                                @Override
                                public void onFailure(ErrorItem result) {
                                    dismissLoadingDialog();
                                    // A failed order request closes both the loading dialog and
                                    // this dialog, and dismiss() then also finishes or resets the
                                    // host activity.
                                    dismiss();
                                }

                                @Override
                                public void dobeforeAscTask() {
                                }

                                @Override
                                public void onSuccess(BaseBean result) {
                                    handleOrderResult(selectedBean.getId(), result);
                                }
                            }, "dialog");
                            // Arguments are the product id followed by the pay type string.
                            payTask2.execute(new String[]{dataBean.getId(), "alipay"});
                        } else if ("wxpay".equals(type)) {
                            showLoadingDialog();
                            UserManager.getInstance().setPayMode("1");
                            PayTask2 payTask2 = new PayTask2(new TaskCallback<BaseBean>() {//微信支付
                                @Override
                                public void onSuccess(BaseBean result) {
                                    handleOrderResult(selectedBean.getId(), result);
                                }

                                @Override
                                public void dobeforeAscTask() {
                                }

                                @Override
                                public void onFailure(ErrorItem result) {
                                    // Unlike the alipay branch, a failed order here also clears
                                    // the current product recorded in PayResultManager before
                                    // closing.
                                    PayResultManager.getInstance().setCurrentProduct("");
                                    dismissLoadingDialog();
                                    dismiss();
                                }
                            }, "dialog");
                            payTask2.execute(new String[]{dataBean.getId(), "wxpay"});
                        }
                    }
                }
            }

        }
    };

    /**
     * Does nothing when the loading dialog was never created or is already hidden, so every result
     * path can call it unconditionally.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Needs the views found by initView, which calls it last.
     */
    private void setClickListeners() {
        //关闭
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit popup is shown only when it is enabled, the data carries a second_popup
                // and the fragment still has an activity.
                if (secondPopupEnabled && rechargeData.getSecond_popup() != null) {
                    if (rechargeData.getSecond_popup() != null && getActivity() != null) {
                        // Only ever set to true, so from the first close tap that shows the exit
                        // popup onward, every close tap takes the branch below.
                        secondPopupShown = true;
                        RechargeExitDialog exitDialog = new RechargeExitDialog(getActivity(), true);
                        exitDialog.setCancelable(false);
                        exitDialog.setCanceledOnTouchOutside(false);
                        exitDialog.setPopup(rechargeData.getSecond_popup());
                        exitDialog.setAutoDismiss(true);
                        // Whatever action code the exit dialog reports, it is simply dismissed.
                        exitDialog.setListener((rechargeExitDialog, code) -> {
                            exitDialog.dismiss();
                        });
                        exitDialog.setOnDismissListener(new SecondPopupDismissListener(RechargeFragmentDialogCommon.this));
                        exitDialog.show();
                    }
                }
                // With no exit popup the dialog closes at once; with one, a host that can be
                // closed keeps this fragment alive but hides its root layout behind the exit
                // popup, and any other host dismisses the fragment while the exit popup stays up.
                if (!secondPopupShown) {
                    dismiss();
                } else {
                    if (isHostActivityCloseable()) {
                        rootLayout.setVisibility(View.GONE);
                    } else {
                        dismiss();
                    }
                }
            }
        });
        //确认按钮
        ensureButton.setOnClickListener(onEnsureButtonClickListener);

    }

    /**
     * 判断host的Activity是否可以直接关闭
     */
    private boolean isHostActivityCloseable() {
        // Mirrors the host branches in dismiss(): true only where dismiss() would end the host
        // screen, for example RTCStreamingActivity with callStatus 0 gives true and any other
        // callStatus gives false; an unknown host type or no activity gives false.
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

    private ImageView closeButton;
    private ImageView topBgImage;
    private RecyclerView topTipsRecycler;
    private RechargeTopTipsAdapter topTipsAdapter;
    /**
     * Backing list for topTipsAdapter; refreshViews refills it and the span lookup in setupTopTips
     * reads its size on every layout pass.
     */
    private List<RechargeData.TopImgBean> topImages = new ArrayList<>();
    private ImageView topTipsImage;
    private ImageView topTextImage;
    private TextView cornerText;
    private RensaVioSVGAImageView cornerSvga;
    private TextView getButton;
    private TextView subTitleText;
    /**
     * Derived in setRechargeData from new_charge_popup_type == 1; it picks the header artwork,
     * sizes and which pay-type bean is used.
     */
    private boolean isNewChargePopup;

    /**
     * Records that the exit popup has been shown; see the close handler.
     */
    private boolean secondPopupShown;
    /**
     * Defaults to true; setSecondPopupEnabled(false) makes the close button dismiss directly.
     */
    private boolean secondPopupEnabled = true;

    /**
     * Must run before refreshViews, because the adapters that refreshViews notifies are created
     * here.
     */
    private void initView(View sourceView) {
        rootLayout = (RelativeLayout) sourceView.findViewById(R.id.rel_recharge_root);
        closeButton = (ImageView) sourceView.findViewById(com.rensavio.im.R.id.iv_close);
        topBgImage = (ImageView) sourceView.findViewById(R.id.iv_top_bg);
        topTipsImage = (ImageView) sourceView.findViewById(R.id.iv_top_tips);
        topTextImage = (ImageView) sourceView.findViewById(R.id.iv_top_text_1);
        subTitleText = (TextView) sourceView.findViewById(R.id.tv_top_tips_2);
        topTipsRecycler = (RecyclerView) sourceView.findViewById(R.id.rv_top_tips);
        payRecycler = (RecyclerView) sourceView.findViewById(R.id.rv_data);
        ensureButton = (TextView) sourceView.findViewById(com.xinmei.android.R.id.tv_ensure);
        cornerText = (TextView) sourceView.findViewById(com.xinmei.android.R.id.tv_corner);
        cornerSvga = (RensaVioSVGAImageView) sourceView.findViewById(R.id.iv_corner);
        getButton = (TextView) sourceView.findViewById(R.id.tv_get);
        payWebView = (KXQPayWebView) sourceView.findViewById(com.xinmei.android.R.id.payWebView);
        // setupTopTips and setupPayList attach their adapters to the shared lists before
        // setClickListeners wires the buttons.
        setupTopTips();
        setupPayList();//支付方式
        setClickListeners();
    }

    /**
     * 数据刷新
     */
    private void refreshViews() {
        // The new-popup layout and the standard layout differ in drawables, default subtitle text
        // and every size and margin set below.
        if (isNewChargePopup) {
            topTipsImage.setImageResource(R.drawable.huihui_shouchong_icon);
            topBgImage.setImageResource(R.drawable.huihui_shouchong_bg);
            topTextImage.setImageResource(R.drawable.huihui_shouchong_bt);
            boolean skip = skipPopup;
            if (StringUtils.isNotEmpty(rechargeData.getSub_title_text())) {
                subTitleText.setText(rechargeData.getSub_title_text());
            } else {
                subTitleText.setText("钻石余额不足，马上充值别错过缘分");
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topTipsImage.getLayoutParams();
            params.width = DensityUtils.dp2px(topTipsImage.getContext(), 120);
            params.height = DensityUtils.dp2px(topTipsImage.getContext(), 100);
            params.leftMargin = DensityUtils.dp2px(topTipsImage.getContext(), 3);
            topTipsImage.setLayoutParams(params);
            ViewGroup.MarginLayoutParams topBgParams = (ViewGroup.MarginLayoutParams) topBgImage.getLayoutParams();
            topBgParams.width = ApplicationBase.screenWidth;
            // Height keeps a 360:179 ratio to the screen width, in integer math; for example a
            // width of 1080 gives 1080 * 179 / 360 = 537 pixels.
            topBgParams.height = topBgParams.width * 179 / 360;
            topBgParams.topMargin = DensityUtils.dp2px(topBgImage.getContext(), 31);
            topBgImage.setLayoutParams(topBgParams);
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) topTextImage.getLayoutParams();
            textParams.width = DensityUtils.dp2px(topTextImage.getContext(), 197);
            textParams.height = DensityUtils.dp2px(topTextImage.getContext(), 43);
            textParams.topMargin = DensityUtils.dp2px(topTextImage.getContext(), 19);
            textParams.leftMargin = 0;
            topTextImage.setLayoutParams(textParams);
            ViewGroup.MarginLayoutParams textTipsParams = (ViewGroup.MarginLayoutParams) subTitleText.getLayoutParams();
            textTipsParams.leftMargin = DensityUtils.dp2px(subTitleText.getContext(), 3);
            subTitleText.setLayoutParams(textTipsParams);
        } else {
            topTipsImage.setImageResource(R.drawable.huihui_chongzhi_icon);
            topBgImage.setImageResource(R.drawable.huihui_chongzhi_bj);
            topTextImage.setImageResource(R.drawable.huihui_chongzhi_bt);
            if (StringUtils.isNotEmpty(rechargeData.getSub_title_text())) {
                subTitleText.setText(rechargeData.getSub_title_text());
            } else {
                subTitleText.setText("马上充值，别错过缘分~");
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topTipsImage.getLayoutParams();
            params.width = DensityUtils.dp2px(topTipsImage.getContext(), 93);
            params.height = DensityUtils.dp2px(topTipsImage.getContext(), 97);
            params.leftMargin = DensityUtils.dp2px(topTipsImage.getContext(), 13);
            topTipsImage.setLayoutParams(params);
            ViewGroup.MarginLayoutParams topBgParams = (ViewGroup.MarginLayoutParams) topBgImage.getLayoutParams();
            topBgParams.width = ApplicationBase.screenWidth;
            // Standard header ratio 360:106; a width of 1080 gives 1080 * 106 / 360 = 318 pixels.
            topBgParams.height = topBgParams.width * 106 / 360;
            topBgParams.topMargin = DensityUtils.dp2px(topBgImage.getContext(), 8);
            topBgImage.setLayoutParams(topBgParams);
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) topTextImage.getLayoutParams();
            textParams.width = DensityUtils.dp2px(topTextImage.getContext(), 175);
            textParams.height = DensityUtils.dp2px(topTextImage.getContext(), 35);
            textParams.topMargin = DensityUtils.dp2px(topTextImage.getContext(), 17);
            textParams.leftMargin = DensityUtils.dp2px(topTextImage.getContext(), 8);
            topTextImage.setLayoutParams(textParams);
            ViewGroup.MarginLayoutParams textTipsParams = (ViewGroup.MarginLayoutParams) subTitleText.getLayoutParams();
            textTipsParams.leftMargin = DensityUtils.dp2px(subTitleText.getContext(), 61);
            subTitleText.setLayoutParams(textTipsParams);
        }
        if (rechargeData != null) {
            if (rechargeData.getTop_img() != null) {
                topImages.clear();
                topImages.addAll(rechargeData.getTop_img());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTipsRecycler.getLayoutParams();
                // With three or more tip images the row sits closer to the top (INDEX_3) than with
                // one or two (INDEX_14).
                if (topImages.size() >= 3) {
                    layoutParams.topMargin = IndexValues.INDEX_3;
                } else {
                    layoutParams.topMargin = IndexValues.INDEX_14;
                }
                topTipsAdapter.notifyDataSetChanged();
            }
            // Rebuilt from scratch on every refresh so a second call, for example after
            // loadPopupData, does not duplicate rows.
            if (rechargeData.getData() != null) {
                adapterItems.clear();
                PayDataBean payDataBean = new PayDataBean();
                payDataBean.setArrow_tag(rechargeData.getArrow_tag());
                payDataBean.setShow_arrow(rechargeData.getShow_arrow());
                payDataBean.setDataBeans(rechargeData.getData());
                adapterItems.add(payDataBean);
                if (isNewChargePopup && "1".equals(rechargeData.getStyle())) {
                    payTypeVerBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeVerBean.setPay_modes(rechargeData.getPay_modes());
                    // The discount text for each method is copied from the default-selected
                    // product onto the shared pay_list entries, so the pay-type row shows the
                    // reduction for the product that is preselected; onItemSelected repeats this
                    // when the user picks another product.
                    for (ProductListDataBean dataBean : rechargeData.getData()) {
                        if ("1".equals(dataBean.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(dataBean.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(dataBean.getWxReduceText());
                            }
                        }
                    }
                    payTypeVerBean.setPay_list(rechargeData.getPay_list());
                    payTypeVerBean.setTitle("支付方式");
                    adapterItems.add(payTypeVerBean);
                } else {
                    payTypeBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeBean.setPay_modes(rechargeData.getPay_modes());
                    for (ProductListDataBean dataBean : rechargeData.getData()) {
                        if ("1".equals(dataBean.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(dataBean.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(dataBean.getWxReduceText());
                            }
                        }
                    }
                    payTypeBean.setPay_list(rechargeData.getPay_list());
                    payTypeBean.setTitle("支付方式");
                    payTypeBean.setDialog(true);
                    adapterItems.add(payTypeBean);
                }
                payAdapter.notifyDataSetChanged();
            }
            // With two or more buttons, index 1 becomes the confirm button and index 0 the
            // secondary get button that only opens its tag link; with a single button it becomes
            // the confirm button and the get button is hidden; an empty list leaves both
            // untouched.
            if (ListUtils.isNotEmpty(rechargeData.getButton())) {
                if (rechargeData.getButton().size() > 1) {
                    bindButton((RechargeData.ButtonBeanX) rechargeData.getButton().get(1));
                    final RechargeData.ButtonBeanX primaryButton = (RechargeData.ButtonBeanX) rechargeData.getButton().get(0);
                    if (primaryButton != null) {
                        getButton.setVisibility(View.VISIBLE);
                        getButton.setText(((RechargeData.ButtonBeanX) rechargeData.getButton().get(0)).getText());
                        getButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (primaryButton != null) {
                                    LinkOpener.open(primaryButton.getTag(), v.getContext());
                                }
                            }
                        });
                    }
                } else {
                    bindButton((RechargeData.ButtonBeanX) rechargeData.getButton().get(0));
                    getButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 初始化充值列表
     */
    private void setupPayList() {
        // The adapter wraps adapterItems directly, so later changes to that list show after a
        // notify.
        payAdapter = new MultiTypeAdapter(adapterItems);

        PayDataBinder payDataBinder = new PayDataBinder();
        payDataBinder.setOnLinkClickListener(new OnLinkClickListener() {
            @Override
            public void onLinkClick(String name) {
                LinkOpener.open(name, getActivity());
            }
        });
        // When the user picks a product, both methods' reduction texts are replaced with that
        // product's values and every row is redrawn so the pay-type row shows them.
        payDataBinder.setOnItemSelectedListener(new OnItemSelectedListener<ProductListDataBean>() {
            @Override
            public void onItemSelected(ProductListDataBean dataBean) {
                if (dataBean != null) {
                    if (rechargeData.getPay_list().getAlipay() != null) {
                        rechargeData.getPay_list().getAlipay().setImmediate_reduction(dataBean.getAli_reduce_text());
                    }
                    if (rechargeData.getPay_list().getWxpay() != null) {
                        rechargeData.getPay_list().getWxpay().setImmediate_reduction(dataBean.getWxReduceText());
                    }

                }
                if (payAdapter != null) {
                    payAdapter.notifyDataSetChanged();
                }
            }
        });
        payAdapter.register(PayDataBean.class, payDataBinder);
        payAdapter.register(RechargePayTypeBean.class, new CommonRechargePayTypeBinder());//支付方式
        payAdapter.register(SpaceBean.class, new CommonSpaceBinder());
        RechargePayTypeVerBinder payTypeVerBinder = new RechargePayTypeVerBinder();
        // The vertical binder reports the tapped method into payTypeVerBean, which is where the
        // confirm listener reads it for the new style.
        payTypeVerBinder.setOnPayTypeSelectedListener(selectedPay -> {
            payTypeVerBean.setSelected_pay(selectedPay);
            payAdapter.notifyDataSetChanged();
        });
        payAdapter.register(RechargePayTypeVerBean.class, payTypeVerBinder);
        // One column with 8 dp spacing between rows.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(1, DensityUtils.dp2px(ApplicationBase.appContext, 8), DensityUtils.dp2px(ApplicationBase.appContext, 8), false, false);
        payRecycler.addItemDecoration(decoration);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payRecycler.setLayoutManager(layoutManager);
        payRecycler.setAdapter(payAdapter);
    }

    /**
     * 充值页面顶部的文字和样式
     */
    private void setupTopTips() {
        // The adapter shares topImages, so refreshViews only has to refill that list and notify.
        topTipsAdapter = new RechargeTopTipsAdapter(topImages);
        topTipsRecycler.setAdapter(topTipsAdapter);
        GridLayoutManager topTipsLayoutManager = new GridLayoutManager(getActivity(), 6);
        topTipsLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Spans are out of 6; with three images the first two take 3 each and share a row
                // while the third takes a full row, two images sit side by side, one fills the
                // row, and any other count, empty included, uses half rows.
                if (ListUtils.isNotEmpty(topImages)) {
                    if (topImages.size() == 3) {
                        if (position == 0 || position == 1) {
                            return 3;
                        }
                        return 6;
                    } else if (topImages.size() == 2) {
                        return 3;
                    } else if (topImages.size() == 1) {
                        return 6;
                    }
                }
                return 3;
            }
        });
        topTipsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topTipsRecycler.setLayoutManager(topTipsLayoutManager);
        topTipsRecycler.addItemDecoration(new GridSpacingItemDecoration(6, IndexValues.INDEX_30, 0, false, false));
        topTipsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A negative bottom offset pulls each tip row upward into the previous one by
                // INDEX_10 pixels.
                outRect.bottom = -IndexValues.INDEX_10;
            }
        });
    }

    private String popupId;

    /**
     * 从服务器获取弹窗数据
     */
    private void loadPopupData() {
        // Only runs when setPopupId gave a non-empty id; the data passed to setRechargeData is
        // already on screen and is replaced only on success.
        if (StringUtils.isNotEmpty(popupId)) {
            new RechargePopupTask(new TaskCallback<GetRechargePopupBean>() {
                @Override
                public void onSuccess(GetRechargePopupBean result) {
                    // The task may finish after the host has gone or the fragment has detached,
                    // and touching views then would fail.
                    if (getActivity() == null
                            || getActivity().isFinishing()
                            || getActivity().isDestroyed()
                            || isDetached()) {
                        return;
                    }
                    // rootView is null when onCreateView has not run, so there would be no views
                    // to refresh.
                    if (result == null || result.getData() == null
                            || rootView == null) {
                        return;
                    }
                    // setRechargeData recomputes isNewChargePopup, so refreshViews may switch
                    // between the two layouts.
                    setRechargeData(result.getData());
                    refreshViews();
                }

                @Override
                public void onFailure(ErrorItem result) {

                }

                @Override
                public void dobeforeAscTask() {

                }
            }, popupId).execute(new String[0]);
        }
    }

    /**
     * Stores the bean as the confirm button's tag, which the confirm listener reads back; for the
     * corner badge an SVGA animation wins over text, and with neither both are hidden.
     */
    private void bindButton(RechargeData.ButtonBeanX buttonBean) {
        ensureButton.setText(buttonBean.getText());
        ensureButton.setTag(buttonBean);
        String cornerText = buttonBean.getCorner();
        String cornerSvga = buttonBean.getCorner_svga();
        if (StringUtils.isNotEmpty(cornerSvga)) {
            this.cornerSvga.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().loadImage(this.cornerSvga.getContext(),cornerSvga,this.cornerSvga);
            this.cornerSvga.setVisibility(View.VISIBLE);
            this.cornerText.setVisibility(View.GONE);
        } else if (StringUtils.isNotEmpty(cornerText)) {
            this.cornerText.setText(cornerText);
            this.cornerText.setVisibility(View.VISIBLE);
            this.cornerSvga.setVisibility(View.GONE);
        } else {
            this.cornerSvga.setVisibility(View.GONE);
            this.cornerText.setVisibility(View.GONE);
        }
    }

    /**
     * The waiting dialog is created once on first use and reused for every later payment.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new PayWaitingDialog(getContext(), false);
        }
        loadingDialog.show();
    }

    /**
     * Uses dismissAllowingStateLoss so a result arriving after the state was saved does not throw;
     * the listener and host handling still run even if that call fails.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dismissListener != null) {
            dismissListener.onAction(0);
        }
        if (getActivity() != null) {
            // Each host type is handled differently: CommonDialogActivity finishes,
            // RTCStreamingActivity hangs up when callStatus is 0 and otherwise has callStatus set
            // back to 0, the two searching activities leave their search, and AudioChatActivity
            // finishes when pendingAction is 0 and otherwise has it reset to 0.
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
                    getActivity().finish();
                } else {
                    ((AudioChatActivity) getActivity()).pendingAction = 0;
                }
            }
        }
    }

    private boolean skipPopup;

    public void setSkipPopup(boolean skipPopup) {
        this.skipPopup = skipPopup;
    }


    /**
     * 是否允许关闭时弹出二次弹窗
     */
    public void setSecondPopupEnabled(boolean secondPopupEnabled) {
        this.secondPopupEnabled = secondPopupEnabled;
    }

    /**
     * Must be set before onCreateView, where loadPopupData decides whether to fetch.
     */
    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Global messages stay suppressed from attach until onDetach turns them back on.
        GlobalMessageManager.getInstance().setSuppressed(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the dialog is built on the current activity from
        // ActivityStackManager instead.
        Activity activity = getActivity();
        if (activity == null) {
            activity = (Activity) ActivityStackManager.getInstance().getCurrentActivity().get();
        }
        //实例Dialog
        Dialog dialog = new Dialog(activity, R.style.adDialog);
        //空白处是否可取消
        dialog.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        //返回键是否可取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so when backKeyDismisses is false the back
                // press is swallowed; every other key passes through to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !backKeyDismisses;
                }
                return false;
            }
        });
        if (dialog.getWindow() != null) {
            // The title feature has to be requested before the dialog's content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_first_recharge_new, container, false);
        // Without data there is nothing to show, so the dialog closes at once, which also runs the
        // host handling in dismiss(); the inflated view is still returned as onCreateView
        // requires.
        if (rechargeData == null) {
            dismiss();
            return rootView;
        }
        initView(rootView);
        refreshViews();
        // Runs after the first refresh so the data passed in is shown while the fetch is in
        // flight.
        loadPopupData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
        // Resets the pay mode so a later screen does not treat its payment as web pay started
        // here.
        UserManager.getInstance().setPayMode("0");
        if (payWebView != null) {
            // The web view is released together with the fragment.
            payWebView.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        GlobalMessageManager.getInstance().setSuppressed(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // This code closes the dialog; any exception from the close is ignored.
        if ("EVENT_CODE_0156".equals(event.getCode())) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        } else if ("me_EVENT_CODE_008".equals(event.getCode())) {
            dismissLoadingDialog();
            // An Integer 0 counts as success and any other Integer goes to handlePayError tagged
            // "wxpay"; non-Integer data only closes the loading dialog.
            if (event.getData() instanceof Integer) {
                if ((Integer) event.getData() == 0) {
                    if (StringUtils.isNotEmpty(productId)) {
                        // A web payment (pay mode "0") opens the success screen only while resumed
                        // and otherwise defers it to onResume; an SDK payment opens it straight
                        // away.
                        if ("0".equals(UserManager.getInstance().getPayMode())) {
                            if (isResumed) {
                                pendingRecharge = false;
                                // 跳转到充值成功
                                openRechargeSuccess(StringUtils.nullToEmpty(productId));
                            } else {
                                pendingRecharge = true;
                            }
                        } else {
                            openRechargeSuccess(StringUtils.nullToEmpty(productId));
                        }
                    }
                } else {
                    CommonUtil.handlePayError(String.valueOf(event.getData()), "wxpay");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Delivers a success that arrived while paused, then clears the flag so it fires only
        // once.
        if (pendingRecharge) {
            openRechargeSuccess(StringUtils.nullToEmpty(productId));
            pendingRecharge = false;
        }
        // Also closes the loading dialog on every return to the foreground, for example from an
        // external payment app.
        dismissLoadingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width, content height, transparent background and anchored to the bottom,
                // applied in onStart once the dialog window exists.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.half_ad_animate_dialog);
            }
        }
    }

    /**
     * Used by the key listener installed in onCreateDialog, which reads the field on each back
     * press.
     */
    public void setBackKeyDismisses(boolean dismisses) {
        this.backKeyDismisses = dismisses;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads it only once.
     */
    public void setCancelOnOutsideTouch(boolean cancelOnTouch) {
        this.cancelOnOutsideTouch = cancelOnTouch;
    }

    public BaseDialog.OnDialogActionListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Passes the order's signed string to AliPayHelper; on success the loading dialog and this
     * dialog close, and a toast appears only when PayResultManager allows it; on failure only the
     * loading dialog closes and the error goes to handlePayError.
     */
    private void startAlipayPay(final String sign, final String payProductId) {
        AliPayHelper.payByAlipay(getActivity(), sign, new AliPayHelper.OnAliPayListener() {
            @Override
            public void onPaySuccess() {
                dismissLoadingDialog();
                if (PayResultManager.getInstance().shouldShowSuccessToast(getContext())) {
                    ToastUtils.show("充值成功");
                }
                dismiss();
            }

            @Override
            public void onPayFailure(String errorMessage) {
                dismissLoadingDialog();
                CommonUtil.handlePayError(errorMessage, "alipay");
            }
        });
    }

    /**
     * Dismisses first, which may finish the host, and then starts RechargeSuccActivity with the
     * product id under KEY_PRODUCT_ID; with no activity nothing happens.
     */
    private void openRechargeSuccess(String productId) {
        if (getActivity() != null) {
            dismiss();
            Intent intent = new Intent(getActivity(), RechargeSuccActivity.class);
            intent.putExtra("KEY_PRODUCT_ID", productId);
            startActivity(intent);
        }
    }

    /**
     * The argument must be non-null because its popup type is read immediately to set
     * isNewChargePopup.
     */
    public void setRechargeData(RechargeData rechargeData) {
        this.rechargeData = rechargeData;
        isNewChargePopup = (rechargeData.getNew_charge_popup_type() == 1);
    }

    /**
     * Records the product in PayResultManager, then dispatches on the order's paymode: alipay
     * needs a sign and wxpay needs WeChat args with an appid before an SDK is launched, and
     * unionpay does nothing. An unknown paymode closes the loading dialog, a non-zero errno shows
     * the server's content as a toast, and a result that is not an OrderBean clears the recorded
     * product.
     */
    private void handleOrderResult(String payProductId, BaseBean result) {
        PayResultManager.getInstance().setCurrentProduct(payProductId);
        if (result instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) result;
            if (orderBean.getErrno() == 0) {
                if (orderBean.getData() != null && !TextUtils.isEmpty(orderBean.getData().getPaymode())) {
                    switch (orderBean.getData().getPaymode()) {
                        case "alipay":
                            if (!TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                                startAlipayPay(orderBean.getData().getAlipay_sign(), payProductId);
                            }
                            break;
                        case "unionpay":
                            break;
                        case "wxpay":
                            if (orderBean.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean.getData().getWxpay_args().getAppid())) {
                                payWithWechat(orderBean.getData().getWxpay_args().getAppid(), orderBean.getData().getWxpay_args().getPartnerid(), orderBean.getData().getWxpay_args().getPrepayid(), orderBean.getData().getWxpay_args().getPackage_(), orderBean.getData().getWxpay_args().getNoncestr(), orderBean.getData().getWxpay_args().getTimestamp(), orderBean.getData().getWxpay_args().getSign());
                            }
                            break;
                        default:
                            dismissLoadingDialog();
                    }
                }
            } else {
                dismissLoadingDialog();
                ToastUtils.show(orderBean.getContent());
            }
        } else {
            dismissLoadingDialog();
            PayResultManager.getInstance().setCurrentProduct("");
        }
    }

    public void setDismissListener(BaseDialog.OnDialogActionListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Any exception from show is caught and ignored, and the method returns 0 whether or not the
     * dialog was shown.
     */
    public int showSafely(FragmentTransaction transaction, String tag) {
        try {
            show(transaction, tag);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Builds a WeChat PayReq from the order's arguments and sends it through an IWXAPI registered
     * with the app id from ImageOptions2; the payment outcome is not returned here.
     */
    private void payWithWechat(String appid, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        UserManager.getInstance().setPayFrom(4);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplicationBase.appContext, null);
        msgApi.registerApp(ImageOptions2.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        msgApi.sendReq(req);
    }

    /**
     * Returns the method's web_url with the product id appended, only when that method's entry has
     * type "2" and a non-empty web_url; for example a web_url of "X" and id "12" give "X12". Any
     * other case, other pay types included, gives "" and the caller falls back to the SDK path.
     */
    private String buildWebPayUrl(String productId, String type) {
        if ("wxpay".equals(type)) {
            if ("2".equals(rechargeData.getPay_list().getWxpay().getType()) && StringUtils.isNotEmpty(rechargeData.getPay_list().getWxpay().getWeb_url())) {
                return rechargeData.getPay_list().getWxpay().getWeb_url() + productId;
            }
        } else if ("alipay".equals(type)) {
            if ("2".equals(rechargeData.getPay_list().getAlipay().getType()) && StringUtils.isNotEmpty(rechargeData.getPay_list().getAlipay().getWeb_url())) {
                return rechargeData.getPay_list().getAlipay().getWeb_url() + productId;
            }
        }
        return "";
    }
}
