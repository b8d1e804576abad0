/*
 * Presents a membership purchase dialog with a looping banner of rights, a horizontal list of
 * priced packages and a choice between WeChat Pay and Alipay. Data arrives through bindVipInfo,
 * either from the presenter's popup result or from a JSON cache keyed by sourceKey, and fills the
 * banner, dots, packages, button labels and payment options. The buy button turns the selected
 * package and method into a web page in the embedded pay view or an order committed through the
 * presenter, whose result starts the matching payment SDK. show registers for EventBus messages
 * and starts the banner timer; dismiss stops both, so the two must be paired.
 */
package com.obdario.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.common.adapter.OpenVipMoneyAdapter;
import com.obdario.common.entity.KXQPayInfoBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.me.model.bean.VipInfoDataBean;
import com.obdario.model.entity.KXQGetVipPopupResult;
import com.obdario.model.entity.OrderCommitParams;
import com.obdario.more.view.KXQPayWebView;
import com.obdario.presenter.contract.MeContract;
import com.obdario.user.vip.presenter.VipPresenter;
import com.obdario.pay.alipay.AliPayHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.BannerScroller;
import com.youth.banner.WeakHandler;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Nullable;

public class OpenVipDialog extends BaseDialog implements MeContract.ViewVip {
    private android.view.View roundLayout;
    /**
     * Number of real rights pages; the pager holds pageCount + 2 pages, with a copy of the last
     * page at the start and a copy of the first at the end.
     */
    private int pageCount = 0;
    /**
     * Pager index including the copy pages: 0 and pageCount + 1 are copies, 1 to pageCount are
     * real pages.
     */
    private int currentPage;
    private OpenVipMoneyAdapter moneyAdapter;
    /**
     * Milliseconds between automatic banner advances.
     */
    private int autoScrollDelay = 2000;
    private BannerViewPager bannerPager;
    private WeakHandler handler = new WeakHandler();
    private LinearLayout wxPayLayout;
    private LinearLayout alipayLayout;
    private LinearLayout dotLayout;
    private TextView getVipView;
    private TextView cancelView;
    private VipInfoBean vipInfo;
    private RecyclerView moneyRecycler;
    private KXQRechargeTypeBean rechargeType;
    private KXQPayWebView payWebView;
    private MeContract.MePresenter presenter;
    /**
     * Tag passed to loadFuli after a successful payment, whereas sourceKey is passed when
     * bindVipInfo gets no data.
     */
    private String payFromTag = "dialog";
    private String sourceKey = "";

    /**
     * Converted once from dp when the dialog is built: a 16dp radius for the banner background's
     * top corners, a 10dp gap between dots and an 8dp dot size.
     */
    private int cornerRadiusPx = DensityUtil.dp2px(ApplicationBase.appContext, 16);
    private int dotMarginPx = DensityUtil.dp2px(ApplicationBase.appContext, 10);
    private int dotSizePx = DensityUtil.dp2px(ApplicationBase.appContext, 8);
    public OpenVipDialog(@NonNull Context context) {
        // Delegates to the two-argument constructor, which builds the whole view tree, so the
        // dialog is usable straight after construction.
        this(context, R.style.commonMyDialog2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending task ends the banner loop, which otherwise keeps reposting itself.
        if (handler != null){
            handler.removeCallbacks(autoScrollTask);
        }
        ActivityStackManager.dialogShowing = false;
        EventBus.getDefault().unregister(this);
    }


    /**
     * 统一处理EventBus消息。
     */
    @Subscribe
    public void onMessageEvent(EventMessage<Object> eventMsg) {
        switch (eventMsg.getCode()) {
            case "me_EVENT_CODE_008":
                if (eventMsg.getData() instanceof Integer){
                    // Zero counts as success and reloads with the after-payment tag, the same call
                    // the Alipay success callback makes; any other number is passed on as the
                    // failure reason for wxpay.
                    if ((int) eventMsg.getData() == 0){
                        presenter.loadFuli(payFromTag);
                    } else {
                        CommonUtil.handlePayFailure(String.valueOf(eventMsg.getData()),"wxpay");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        ActivityStackManager.dialogShowing = true;
        // Registering here and unregistering in dismiss means payment events are received only
        // while the dialog is showing.
        EventBus.getDefault().register(this);
        startAutoScroll();
    }

    public OpenVipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs in the constructor, so the presenter and all views exist before
        // bindVipInfo or show is called.
        initView();
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {

    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With one page or none the task neither moves nor reposts, so the loop stops.
                if (pageCount > 1) {
                    // Advances by one and wraps past the trailing copy: with pageCount 3,
                    // currentPage goes 1 to 2, 2 to 3, 3 to 4, and 4 gives 4 % 4 + 1 = 1; from 0
                    // it also lands on 1.
                    currentPage = currentPage % (pageCount + 1) + 1;
                    // Landing on 1 means the pager sat on a copy page, so it jumps there without
                    // animation and reposts at once; the next run then animates on to page 2.
                    if (currentPage == 1) {
                        setCurrentPage(currentPage);
                        handler.post(autoScrollTask);
                    } else {
                        bannerPager.setCurrentItem(currentPage, true);
                        handler.postDelayed(autoScrollTask, autoScrollDelay);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Moves without animation, which lets the switch between a copy page and its real page go
     * unseen.
     */
    private void setCurrentPage(int page) {
        if (bannerPager != null) {
            bannerPager.setCurrentItem(page, false);
        }
    }

    private void updateDots(int page) {
        // Dots exist only for real pages, so the pager index is mapped first: pager index 0
        // selects the last dot and pageCount + 1 selects the first.
        int realPosition = getRealPosition(page);
        if (dotLayout == null || dotLayout.getChildCount() < realPosition-1) {
            return;
        }
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            View dot = dotLayout.getChildAt(i);
            if (i == realPosition) {
                dot.setBackgroundResource(R.drawable.kxq_dot_selected_theme);
            } else {
                dot.setBackgroundResource(R.drawable.kxq_dot_unselected_theme);
            }
        }
    }

    private void initView() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        setCanceledOnTouchOutside(false);
        // The root is sized to the full screen, using the screen size stored on ApplicationBase.
        rootView = View.inflate(context, R.layout.dialog_open_vip, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));

        moneyRecycler = rootView.findViewById(R.id.moneyRv);
        moneyRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // Puts a 7dp gap to the left of every package card except the first and adds no other
        // spacing.
        moneyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 0;
                outRect.bottom = 0;
                outRect.top = 0;
                int index = parent.getChildLayoutPosition(view);
                if (index > 0){
                    outRect.left = DensityUtils.dp2px(view.getContext(), 7);
                }
            }
        });
        moneyAdapter = new OpenVipMoneyAdapter(R.layout.adapter_vip_pay_type, new ArrayList<>());
        moneyAdapter.bindToRecyclerView(moneyRecycler);
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: tapping an unselected card marks it "1" and every other card "0",
                // while tapping the card already selected does nothing.
                if (TextUtils.equals(moneyAdapter.getData().get(position).getSelected(), "0")) {
                    for (int i = 0; i < moneyAdapter.getData().size(); i++) {
                        VipInfoDataBean datas = moneyAdapter.getData().get(i);
                        if (i == position) {
                            datas.setSelected("1");
                        } else {
                            datas.setSelected("0");
                        }
                    }
                    moneyAdapter.notifyDataSetChanged();
                }
            }
        });


        bannerPager = rootView.findViewById(R.id.banner_vp);
        // Keeps up to ten pages on each side of the current one alive, so a short rights list is
        // not torn down and rebuilt during the copy-page jumps.
        bannerPager.setOffscreenPageLimit(10);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the banner pauses the timer, and lifting, cancelling or touching
                // outside restarts it with the full delay.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        startAutoScroll();
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
        wxPayLayout = rootView.findViewById(R.id.wx_pay_layout);
        roundLayout = rootView.findViewById(R.id.roundlayout);
        alipayLayout = rootView.findViewById(R.id.alipay_pay_layout);
        dotLayout = rootView.findViewById(R.id.bottom_dot_layout);
        getVipView = rootView.findViewById(R.id.get_vip_tv);
        cancelView = rootView.findViewById(R.id.cancel_tv);
        payWebView = rootView.findViewById(R.id.payWebView);

        // A disabled layout marks the chosen method: choosing Alipay disables its own layout and
        // re-enables the WeChat one, and the WeChat listener does the reverse. The buy button
        // reads the choice back from these enabled flags.
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayLayout.setEnabled(false);
                wxPayLayout.setEnabled(true);
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayLayout.setEnabled(true);
                wxPayLayout.setEnabled(false);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Corner radii as four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the top two corners are rounded and the bottom two stay square.
        float[] radii = new float[8];
        radii[0] = cornerRadiusPx;
        radii[1] = cornerRadiusPx;
        radii[2] = cornerRadiusPx;
        radii[3] = cornerRadiusPx;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with both swipes and programmatic moves, so the timer
                // and the copy-page jumps start from the real pager index.
                currentPage = position;
                updateDots(position);
                try {
                    RightsPagerAdapter pagerAdapter = (RightsPagerAdapter) bannerPager.getAdapter();
                    if (pagerAdapter != null) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // The adapter's list includes the copy pages, so position indexes it
                        // directly and a copy page gets the same colours as the page it copies.
                        VipInfoBean.RightsBean rightsBean = pagerAdapter.getRights().get(position);
                        // If either colour is missing, the background from the previous page
                        // stays.
                        if (StringUtils.isEmpty(rightsBean.getColor_start()) || StringUtils.isEmpty(rightsBean.getColor_end())) {
                            return;
                        }
                        gradientDrawable.setCornerRadii(radii);
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        // Color.parseColor throws on a malformed colour string; the catch below
                        // swallows that and leaves the background unchanged.
                        gradientDrawable.setColors(new int[]{Color.parseColor(rightsBean.getColor_start()), Color.parseColor(rightsBean.getColor_end())});
                        roundLayout.setBackground(gradientDrawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // In either the dragging or the idle state, sitting on a copy page
                // causes a silent jump to its real counterpart: 0 goes to pageCount and pageCount
                // + 1 goes to 1. This makes the loop look endless in both directions.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (currentPage == pageCount + 1) {
                            setCurrentPage(1);
                        }
                        // 调转前，选中最后一张
                        else if (currentPage == 0) {
                            setCurrentPage(pageCount);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (currentPage == 0) {
                            {
                                setCurrentPage(pageCount);
                            }
                            // 调转前，选中最后一张
                            break;
                        } else if (currentPage == pageCount + 1) {
                            {
                                setCurrentPage(1);
                            }
                        }
                        break;
                }
            }
        });

        getVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KXQRechargeTypeBean rechargeTypeBean;
                // The disabled layout is the chosen method: WeChat becomes recharge type 2 and
                // Alipay type 1, and if neither is disabled a toast asks for a method and the
                // purchase stops.
                if (!wxPayLayout.isEnabled()) {
                    rechargeTypeBean = new KXQRechargeTypeBean(2);
                } else if (!alipayLayout.isEnabled()) {
                    rechargeTypeBean = new KXQRechargeTypeBean(1);
                } else {
                    ToastUtils.show("请选择支付方式");
                    return;
                }
                KXQPayInfoBean infoBean = new KXQPayInfoBean();
                // Takes the first package marked "1"; the item-click handler keeps at most one
                // marked.
                for (int i = 0; i < moneyAdapter.getData().size(); i++) {
                    VipInfoDataBean dataBean = moneyAdapter.getData().get(i);
                    if (TextUtils.equals(dataBean.getSelected(), "1")) {
                        infoBean.setPrice(dataBean.getPrice());
                        infoBean.setProduct_id(dataBean.getId());
                        break;
                    }
                }
                // An empty price, as when no package is marked, stops the purchase with a toast.
                if (TextUtils.isEmpty(infoBean.getPrice())) {
                    ToastUtils.show("请选择想要购买的套餐");
                    return;
                }
                rechargeTypeBean.setKxqPayInfoBean(infoBean);
                startPay(rechargeTypeBean);
            }
        });
        // the presenter hands itself back through setPresenter
        new VipPresenter(this);
        // Runs after bannerPager has been looked up, since it replaces that pager's scroller.
        setBannerScrollSpeed();
    }


    private void loadCache(){
        // The key ends with sourceKey, so each source keeps its own cached copy, and setSourceKey
        // has to come before data is cached or loaded.
        String json = CacheManager.getInstance().getString("KEY_RESENT_OPEN_VIP_CACHE_"+sourceKey);
        if (TextUtils.isEmpty(json)){
            return;
        }
        // Only a non-null value is bound, so bindVipInfo's null branch, which calls back into
        // loadCache, is never reached from here.
        VipInfoBean vipInfoBean = new JsonParser().fromJson(json,VipInfoBean.class);
        if (vipInfoBean != null){
            bindVipInfo(vipInfoBean);
        }
    }

    /**
     * 设置Banner的滑动速度
     */
    private void setBannerScrollSpeed() {
        try {
            // Swaps ViewPager's private mScroller through reflection for a BannerScroller with a
            // 1200 ms duration, which slows animated page changes; any failure is ignored and the
            // default scroller stays.
            Field f_viewpager = ViewPager.class.getDeclaredField("mScroller");
            f_viewpager.setAccessible(true);
            BannerScroller bannerScroller = new BannerScroller(bannerPager.getContext());
            bannerScroller.setDuration(1200);
            f_viewpager.set(bannerPager, bannerScroller);
        } catch (Exception e) {
        }
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void startAutoScroll() {
        // Any pending run is removed first, so repeated calls from show and from each touch
        // release never queue two loops; the first advance comes after autoScrollDelay.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollDelay);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Returns the chosen method's web_url with the product id appended when that method's pay_conf
     * type is "2" and web_url is set; otherwise it returns an empty string, which sends startPay
     * down the order path.
     */
    private String buildWebUrl(String product_id){
        if (vipInfo != null){
            if (2 == rechargeType.getRechargeType()){//微信
                if (TextUtils.equals("2",vipInfo.getPay_conf().getWxpay().getType())
                        && !TextUtils.isEmpty(vipInfo.getPay_conf().getWxpay().getWeb_url())){
                    return vipInfo.getPay_conf().getWxpay().getWeb_url() + product_id;
                }
            } else if (1 == rechargeType.getRechargeType()){//支付宝
                if (TextUtils.equals("2",vipInfo.getPay_conf().getAlipay().getType())
                        && !TextUtils.isEmpty(vipInfo.getPay_conf().getAlipay().getWeb_url())){
                    return vipInfo.getPay_conf().getAlipay().getWeb_url() + product_id;
                }
            }
        }
        return "";
    }

    /**
     * Maps a pager index onto 0 to pageCount - 1: with pageCount 3, index 0 gives (-1) % 3 = -1
     * and then 2, index 4 gives 3 % 3 = 0, and index 2 gives 1. pageCount is the divisor, so
     * rights must already be bound.
     */
    public int getRealPosition(int position) {
        int realPosition = (position - 1) % pageCount;
        return realPosition < 0 ? realPosition + pageCount : realPosition;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    private void startPay(KXQRechargeTypeBean rechargeType) {
        // Stored because buildWebUrl and the later showOrderResult both read the chosen type from
        // this field.
        this.rechargeType = rechargeType;
        String url = buildWebUrl(this.rechargeType.getKxqPayInfoBean().getProduct_id());
        if (!StringUtils.isBlank(url)){
            payWebView.loadUrl(url);
        } else {
            OrderCommitParams params = new OrderCommitParams();
            params.setProid(this.rechargeType.getKxqPayInfoBean().getProduct_id());
            if (2 == this.rechargeType.getRechargeType()) {
                params.setPayType("wxpay");
            } else if (1 == this.rechargeType.getRechargeType()) {
                params.setPayType("alipay");
            }
            // The presenter's answer comes back through showOrderResult.
            presenter.commitOrder(params);
        }
    }

    public void bindVipInfo(VipInfoBean vipInfoBean) {
        // With no data, a cached copy for this sourceKey is bound first if the package list is
        // still empty, and fresh data is then requested from the presenter in either case.
        if (vipInfoBean == null) {
            if (moneyAdapter.getData().size() == 0){
                loadCache();
            }
            presenter.loadFuli(sourceKey);
            return;
        }
        this.vipInfo = vipInfoBean;
        if (moneyAdapter != null) {
            moneyAdapter.setNewData(vipInfoBean.getInfo());
        }
        // The first entry labels the buy button and the second the cancel button; any further
        // entries are ignored.
        if (vipInfoBean.getButton() != null) {
            for (int i = 0; i < vipInfoBean.getButton().size(); i++) {
                VipInfoBean.ButtonBean buttonBean = vipInfoBean.getButton().get(i);
                if (i == 0) {
                    getVipView.setText(buttonBean.getText());
                } else if (i == 1) {
                    cancelView.setText(buttonBean.getText());
                }
            }
        }
        if (vipInfoBean.getRights() != null && !vipInfoBean.getRights().isEmpty()) {
            pageCount = vipInfoBean.getRights().size();
            List<VipInfoBean.RightsBean> list = new ArrayList<>();
            // Builds pageCount + 2 pages for the endless loop: with rights A, B, C the pager list
            // is C, A, B, C, A.
            for (int i = 0; i < pageCount + 2; i++) {
                if (i == 0) {
                    list.add(vipInfoBean.getRights().get(pageCount - 1));
                } else if (i == pageCount + 1) {
                    list.add(vipInfoBean.getRights().get(0));
                } else {
                    list.add(vipInfoBean.getRights().get(i - 1));
                }
            }
            RightsPagerAdapter adapter = new RightsPagerAdapter(list);
            bannerPager.setAdapter(adapter);
            // Starts on the first real page at index 1, not on the leading copy.
            setCurrentPage(1);
            // Adds one dot per real right; the first starts selected, and each later dot gets a
            // 10dp left margin.
            dotLayout.removeAllViews();
            for (int i = 0; i < vipInfoBean.getRights().size(); i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSizePx, dotSizePx);
                if (i>0) {
                    dot.setBackgroundResource(R.drawable.kxq_dot_unselected_theme);
                    params.setMargins(dotMarginPx, 0, 0, 0);
                }else {
                    dot.setBackgroundResource(R.drawable.kxq_dot_selected_theme);
                }
                dotLayout.addView(dot, params);
            }
        }
        if (vipInfoBean.getPay_conf() != null) {
            if (vipInfoBean.getPay_conf().getWxpay() != null) {
                // A method marked "1" starts chosen, with its layout disabled; if both are marked,
                // Alipay wins because it is applied second. A method absent from pay_conf is
                // hidden.
                if (TextUtils.equals(vipInfoBean.getPay_conf().getWxpay().getSelected(), "1")) {
                    wxPayLayout.setEnabled(false);
                    alipayLayout.setEnabled(true);
                }
                wxPayLayout.setVisibility(View.VISIBLE);
            } else {
                wxPayLayout.setVisibility(View.GONE);
            }

            if (vipInfoBean.getPay_conf().getAlipay() != null) {
                if (TextUtils.equals(vipInfoBean.getPay_conf().getAlipay().getSelected(), "1")) {
                    alipayLayout.setEnabled(false);
                    wxPayLayout.setEnabled(true);
                }
                alipayLayout.setVisibility(View.VISIBLE);
            } else {
                alipayLayout.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void showVipInfo(@Nullable VipInfoBean vipInfoBean) {
        // Posts the user's is_vip flag under event code me_EVENT_CODE_014 and then closes the
        // dialog.
        this.vipInfo = vipInfoBean;
        EventPoster.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_014",vipInfoBean.getVip().getIs_vip()));
        dismiss();
    }

    @Override
    public void showOrderResult(@Nullable OrderCommitBean bean) {
        if (bean == null) {
            return;
        }
        // rechargeType is the value that startPay stored.
        if (2 == rechargeType.getRechargeType()) {//微信
            startWxPay(bean.getData().getWxpay_args());
        } else if (1 == rechargeType.getRechargeType()) {//支付宝
            if (context instanceof Activity){
                // Alipay is started only when the dialog's context is an Activity, and a null sign
                // is passed as an empty string.
                AliPayHelper.instance.payByAlipay((Activity) context, StringUtils.nullToEmpty(bean.getData().getAlipay_sign()),new AliPayHelper.OnAliPayListener() {
                    @Override
                    public void onPaySuccess() {
                        presenter.loadFuli(payFromTag);
                    }

                    @Override
                    public void onPayFailure(String errorMsg) {
                        CommonUtil.handlePayFailure(errorMsg,"alipay");
                    }
                });
            }
        }
    }

    private void startWxPay(WxpayArgsBean bean) {
        // Records 2, the WeChat type, as the pending pay type in UserManager before the request is
        // sent.
        UserManager.getInstance().setPayType(2);
        // Registers the app id and then fills the PayReq field by field from the pay arguments in
        // the order result.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(ImageOptions2.WX_APP_ID);
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        api.sendReq(request);
    }

    @Override
    public void setPresenter(MeContract.MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showVipPopup(KXQGetVipPopupResult result) {
        if (result != null && result.getData().getVip_info() != null){
            // Stores the bound info as JSON under the same sourceKey-based key that loadCache
            // reads.
            CacheManager.getInstance().putString("KEY_RESENT_OPEN_VIP_CACHE_"+sourceKey,new JsonParser().toJson(result.getData().getVip_info()));
            bindVipInfo(result.getData().getVip_info());
        }
    }

    class RightsPagerAdapter extends PagerAdapter {

        /**
         * Holds the padded list from bindVipInfo, with the copy pages included.
         */
        private List<VipInfoBean.RightsBean> rights;

        public RightsPagerAdapter(List<VipInfoBean.RightsBean> rights) {
            this.rights = rights;
        }

        public List<VipInfoBean.RightsBean> getRights() {
            return rights;
        }

        public void setRights(List<VipInfoBean.RightsBean> rights) {
            this.rights = rights;
        }

        @Override
        public int getCount() {
            // The count includes the two copy pages.
            return rights.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh view is inflated for each position and is itself the key object, which is
            // why isViewFromObject compares by identity.
            VipInfoBean.RightsBean rightsBean = rights.get(position);
            View view = View.inflate(context, R.layout.layout_vip_top_log, null);
            ImageView image = view.findViewById(R.id.vip_privilege_iv);
            ImageLoader2.getInstance().loadImage(context, rightsBean.getImg_url(), image, 0);
            TextView nameView = view.findViewById(R.id.vip_privilege_name_tv);
            nameView.setText(rightsBean.getName());
            TextView titleView = view.findViewById(R.id.vip_privilege_details_tv);
            titleView.setText(rightsBean.getDescription());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
