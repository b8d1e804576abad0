/*
 * Runs the gift panel of a one-to-one chat screen: it pages gifts eight to a page, tracks which
 * gift is chosen, checks the coin balance and sends the gift. Gift lists come first from a
 * per-user cache and then from network tasks whose results arrive in onSuccess22. A gift is chosen
 * either through an ACTION_GIFT_SELECTED broadcast or by looking up the static page and item
 * indices held in GiftFragment. A send first checks the balance, then starts SendGiftIntentService
 * and broadcasts ACTION_GIFT_SEND, and only then deducts the price from the local goldCoin
 * balance. Gifts marked multi switch the panel to a tap-to-repeat combo button with a 200-step
 * countdown. Ids and names passed through the setters before onCreateView feed the first gift-list
 * request.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftRequestTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.CommonConfig;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.GiftListParser;
import com.obdario.common.util.StringUtils;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.asynctask.DialogInfoTask;
import com.obdario.live.asynctask.LiveGiftListTask;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.util.TimeUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.storage.family.FamilyMemberDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment behind the chat gift panel. It receives task results through ResultListener, taps
 * through OnClickListener, and combo countdown ticks through CountDownListener.
 */
public class GiftNewChatFragment extends BaseFragment implements ResultListener, View.OnClickListener,
        CountDownHelper.CountDownListener {

    public static final String TAG = "GiftNewChatFragment";

    /**
     * Action codes that onSuccess22 checks to tell apart the gift list, coin balance and tips
     * results; action 1 is the dialog-info result.
     */
    public static final int MSG_GIFT_LIST = 11;
    public static final int MSG_GOLD_COIN = 12;
    public static final int MSG_GIFT_TIP  = 13;

    /**
     * 礼物连击总时长
     */
    public static final int COUNTDOWN_MILLIS = 20000;
    /**
     * 连击倒计时的刻度数
     */
    public static final int COUNTDOWN_TOTAL = 200;

    /**
     * Shared static flag: set true in onCreate, and cleared in onPause and onDestroy.
     */
    public static boolean isFragmentShowing = false;

    private View[]                                  dotViews;
    private RadioGroup                              selectGroup;
    private RadioButton                             select1Button, select2Button, select3Button, nobleRadioButton, redPacketButton;
    private ViewPager                               giftViewPager;
    private ImageView                               bannerImage, upDownImage, firstPaymentImage;
    // 发送礼物
    private Button                                  sendGiftButton;
    // 礼物连击
    private LinearLayout                            dotLayout, multiSendLayout;
    private RelativeLayout                          viceAnchorInfoLayout;
    private RelativeLayout                          presentAsGiftLayout, giftRootLayout;
    private LinearLayout                            rechargeLayout, usersLayout, giftNumberLayout;
    private TextView                                rechargeText, nicknameText, giftNumberText, moreGiftText, timeCountText, goldCoinText, soyCountText;
    private ImageView                               avatarView;
    private FamilyGiftMemberView familyMemberView;
    // 礼物页面适配器
    private LiveGiftPagerAdapter giftPagerAdapter;
    private DisplayImageOptions smallImageOptions, imageOptions = null;
    // 当前选中的礼物
    private Gift                                    selectedGift;
    // 当前正在填充的一页礼物
    private List<Gift>                              currentPageGifts = new ArrayList<>();
    /**
     * Pages built by setGiftList, eight gifts each. The pager adapter is given this same list
     * instance, so the list is cleared and refilled in place rather than replaced.
     */
    private List<List<Gift>>                        giftPages        = new ArrayList<>();


    /**
     * Passed unchanged to SendGiftIntentService as the needCheckXqState extra; it is set through
     * setNeedCheckXqState.
     */
    private boolean                                 needCheckXqState = false;
    /**
     * 金币余额
     */
    private float     goldCoin;
    // 连击定时器
    private CountDownHelper countDownTimer;

    /**
     * Handles gift selection for every grid page and for the red-packet button, since both send
     * the same action. It stores the gift, switches back to the single send button and decides
     * whether the number selector is shown.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (BroadcastActions.ACTION_GIFT_SELECTED.equals(action)) {
                // The adapter is refreshed before the new gift is read, so the grid pages redraw
                // their selection state.
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                }

                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showSendButton();
                    if (giftNumberLayout == null) {
                        return;
                    }
                    // The number selector shows for anim_type "0" or a price above 100. For
                    // example, price "150" shows it, while price "50" with anim_type "1" hides it.
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtils.toLong(selectedGift.getPrice()) > 100L) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }

                // A gift_type "2" gift is passed on to the active chat activity; trySendGift
                // ignores this type.
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    NewChatActivity activity = NewChatBaseActivity.activeChatActivity;
                    if (activity != null) {
                        activity.onSpecialGiftSelected();
                    }
                }

                // 选中盲盒礼物时重置礼物数量
                resetGiftNumber();
            }
        }

    };
    /**
     * Countdown steps left in the current combo, counting down from COUNTDOWN_TOTAL in onTick and
     * reset to it by resetMultiSend and restartCountdown.
     */
    private int                countdownSeconds;

    private DefaultGiftNumberListPopWindow numberPopWindow;

    private String messageType     = "";

    private String anchorId;
    private String anchorName;
    /**
     * 接收礼物的人
     */
    private String targetUserId    = "";        // 礼物接收者id
    /**
     * Set while a blind-box request is in flight, so a second tap cannot start a second request or
     * a second deduction; both task callbacks clear it.
     */
    private boolean giftRequesting;
    private Gson       gson                = new Gson();
    private String blogId;
    /**
     * Kept as text because it mirrors giftNumberText. Integer.parseInt is applied to it in several
     * places, so it must hold digits.
     */
    private String giftNumber       = "1";        // 赠送礼物个数
    /**
     * Running total of gifts in the current combo. doSend sets it, sendMultiGift adds to it, and
     * resetMultiSend sets it back to zero.
     */
    private int    giftCount;                    // 多连击时的赠送礼物总个数

    private String extraInfo = "";

    private FastCallBack activityCallback;

    /**
     * 家族成员缓存
     */
    private FamilyMemberDao familyMemberStore;
    /**
     * The family member last picked in the member view; sendLiveGift writes it into the local
     * member cache after each send.
     */
    FamilyMember           selectedFamilyMember;

    /**
     * 家族成员回调
     */
    private AnimationEventListener familyMemberCallback = new AnimationEventListener() {
        @Override
        public void onCallback(int index, Object object) {
            // Index 100 is the member-picked event. The pick becomes the new recipient, and the
            // activity callback receives code 20 with the id and nickname.
            if (100 == index) {
                // 成员选择回调
                selectedFamilyMember = (FamilyMember) object;
                receiverNickname = selectedFamilyMember.getNickname();
                nicknameText.setText(receiverNickname);
                targetUserId = selectedFamilyMember.getUserid();
                if (activityCallback != null) {
                    activityCallback.onCallback(20, targetUserId, receiverNickname, null);
                }
                //选择成员后 重置连击礼物状态
                resetMultiSend();
            }
        }
    };
    /**
     * Set through setCallback; it takes the request codes this panel raises (117 low balance, 119
     * more gifts, 125 ranking, 1006 avatar, 1012 and 1013 after sending). activityCallback, set
     * separately, only receives the member-change code 20.
     */
    private FastCallBack                callback;
    private View                                    rootView;
    private LinearLayout                            giftTotalLayout;
    /**
     * 礼物接收者昵称
     */
    private String  receiverNickname;
    /**
     * 礼物接收者头像
     */
    private String  receiverAvatar;
    /**
     * 聊天对象id
     */
    private String  chatUserId;
    /**
     * Set through setGoGiftPanelListener. It is told about backdrop taps and, in onDetach, that
     * the panel has closed.
     */
    private GiftPanelListener viewClickListener;

    private View              sendGiftBgView;

    private ConstraintLayout  soyLayout;

    private LinearLayout rankingContributeLayout;
    private TextView     rankingContributeText;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }

        // Start the combo counter full, so the text shown by onCreateView begins at 200.
        countdownSeconds = COUNTDOWN_TOTAL;
        // Round avatar options used for the recipient's avatar in onCreateView; the corner radius
        // is 180dp converted to pixels.
        imageOptions =
                new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 180f)))
                        .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
                        .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        isFragmentShowing = true;

        // Registered here rather than in onCreateView, so it matches the unregister in onDestroy
        // and a rebuilt view does not register twice.
        registerGiftReceiver();

        // GiftFragment's static tab and page indices are shared with the grid pages; clearing them
        // makes a new panel start on the first tab and page with no lookup from an older panel.
        GiftFragment.nobleItemIndex = 0;
        GiftFragment.noblePageIndex = 0;
        GiftFragment.normalPageIndex = 0;
        GiftFragment.currentGiftTab = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A view that was already built is reused; it is removed from its old parent first,
        // because Android refuses to add a view that still has a parent.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            smallImageOptions =
                    new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
            rootView = inflater.inflate(R.layout.fragment_live_gift_for_newchat, container, false);

            soyLayout = rootView.findViewById(R.id.rel_soy);
            soyLayout.setOnClickListener(this);
            bannerImage = rootView.findViewById(R.id.iv_banner);
            selectGroup = rootView.findViewById(R.id.rg_select);
            select1Button = rootView.findViewById(R.id.rb_select1);
            select2Button = (RadioButton) rootView.findViewById(R.id.rb_select2);
            nobleRadioButton = rootView.findViewById(R.id.rb_select4);
            select3Button = rootView.findViewById(R.id.rb_select3);
            redPacketButton = rootView.findViewById(R.id.rb_red_packet);
            // The red packet needs no server call: a fixed gift from CommonUtil is broadcast as a
            // selection and handled by giftReceiver like a grid tap.
            redPacketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /**
                     * 不需要接口就发送选中礼物广播
                     */
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
                    intent.putExtra("live_selected_gift", CommonUtil.getRedPacketGift());
                    ApplicationBase.context.sendBroadcast(intent);
                }
            });
            selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                       @Override
                                                       public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                                           switch (checkedId) {
                                                               // Normal tab: the cached list is shown at once, then
                                                               // a fresh list is requested for this recipient and
                                                               // anchor, and the old selection is dropped.
                                                               case R.id.rb_select1:
                                                                   GiftFragment.currentGiftTab = 0;
                                                                   loadGiftCache();
                                                                   new LiveGiftListTask(getActivity(), GiftNewChatFragment.this, "userinfo")
                                                                           .start(new String[]{"4", targetUserId, anchorId});
                                                                   selectedGift = null;
                                                                   showSendButton();
                                                                   break;
                                                               // Noble tab: the same order as the normal tab, using
                                                               // the noble cache and NobleGiftListTask.
                                                               case R.id.rb_select4:
                                                                   GiftFragment.currentGiftTab = 1;
                                                                   loadNobleGiftCache();
                                                                   if (giftPagerAdapter != null) {
                                                                       giftPagerAdapter.notifyDataSetChanged();
                                                                   }
                                                                   new NobleGiftListTask(getActivity(), GiftNewChatFragment.this, "userinfo")
                                                                           .start(new String[]{"3", targetUserId, anchorId});
                                                                   selectedGift = null;
                                                                   showSendButton();
                                                                   break;
                                                               // This tab needs a recipient; without one it
                                                               // unchecks itself and shows a toast. With one it
                                                               // raises callback code 119, the same as the "more
                                                               // gifts" text.
                                                               case R.id.rb_select3:
                                                                   if (StringUtils.isEmpty(targetUserId)) {
                                                                       ToastUtil.show("请先选择送礼对象");
                                                                       select3Button.setChecked(false);
                                                                       return;
                                                                   }
                                                                   if (callback != null) {
                                                                       callback.onCallback(119, targetUserId, null, null);
                                                                   }
                                                                   break;
                                                           }
                                                       }
                                                   }
            );
            presentAsGiftLayout = rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);
            familyMemberView = rootView.findViewById(R.id.familyGiftMemberView);
            familyMemberView.setmCallback(familyMemberCallback);
            firstPaymentImage = rootView.findViewById(R.id.iv_flexible_img);
            giftRootLayout = rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = rootView.findViewById(R.id.rl_gift_total);
            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = rootView.findViewById(R.id.ll_gift_number);
            sendGiftBgView = rootView.findViewById(R.id.view_send_gift_bg);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = rootView.findViewById(R.id.tv_gift_number);
            viceAnchorInfoLayout = rootView.findViewById(R.id.rel_vice_anchor_info);
            if (StringUtils.isNotEmpty(targetUserId) && targetUserId.equals(ApplicationBase.getAccount().getUserid())) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }


            giftViewPager = rootView.findViewById(R.id.vp_live_gift);
            // Keeps the page dots in step with the pager and stores the page index under the
            // active tab; prepareSelectedGift and findCurrentGift later read that index.
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                /**
                 * 切换礼物页
                 * @param position
                 */
                @Override
                public void onPageSelected(int position) {
                    updateDotSelection(position);

                    // 存储礼物页码
                    if (GiftFragment.currentGiftTab == 0) {
                        GiftFragment.normalPageIndex = position;
                    } else if (GiftFragment.currentGiftTab == 1) {
                        GiftFragment.noblePageIndex = position;
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            sendGiftButton = rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);
            multiSendLayout = rootView.findViewById(R.id.ll_live_send_gift_multi);

            // Each touch-down on the combo button restarts the countdown and sends again with the
            // touch flag set. Returning true consumes the whole gesture.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        restartCountdown();
                        trySendGift(true);
                    }
                    return true;
                }

            });

            //连击倒计时
            timeCountText = rootView.findViewById(R.id.tv_live_time_count);
            // Shows the combo counter in countdown steps, not seconds: COUNTDOWN_TOTAL (200)
            // equals COUNTDOWN_MILLIS / 100.
            timeCountText.setText("" + countdownSeconds);
            //金币余额
            goldCoinText = rootView.findViewById(R.id.tv_live_goldcoin);
            soyCountText = rootView.findViewById(R.id.tv_soy_count);
            upDownImage = rootView.findViewById(R.id.iv_up_down);
            dotLayout = rootView.findViewById(R.id.ll_live_dot);
            rechargeText = rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = rootView.findViewById(R.id.ll_live_recharge);
            nicknameText = rootView.findViewById(com.rensavio.im.R.id.tv_nickname);

            avatarView = rootView.findViewById(com.rensavio.im.R.id.iv_avatar);
            avatarView.setOnClickListener(this);
            rankingContributeText = rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = rootView.findViewById(R.id.layout_ranking_contribute);

            ImageLoader.getInstance().displayImage(StringUtils.isEmpty(receiverAvatar) ? "" : receiverAvatar, avatarView, imageOptions);
            viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(receiverNickname)) {
                nicknameText.setText("" + receiverNickname);
            }
            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);

            rechargeLayout.setOnClickListener(this);

            // The cache is parsed before the adapter exists, so the adapter is built over pages
            // that are already filled and the null-guarded notify inside loadGiftCache is skipped.
            loadGiftCache();
            giftPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 2, getChildFragmentManager(), giftPages);
            giftViewPager.setAdapter(giftPagerAdapter);

            // Created only here, so restartCountdown and resetMultiSend do nothing before the view
            // is first built, and nothing after onDestroy or onDetach clears it.
            countDownTimer = new CountDownHelper(COUNTDOWN_MILLIS, 100);
            countDownTimer.setListener(this);

            // The first network request uses whatever targetUserId and anchorId were set before
            // the view was built.
            new LiveGiftListTask(getActivity(), this, "userinfo").start(new String[]{"4", targetUserId, anchorId});
            // The cached balance is shown right away; LiveInfoRequestTask then fetches the current
            // one, which is handled as MSG_GOLD_COIN.
            float balance = CommonUtil.getGoldCoin();
            updateGoldCoinText(CommonUtil.formatGoldCoin(String.valueOf(balance)));
            goldCoin = balance;
            new LiveInfoRequestTask(this).start(new String[]{"goldcoin"});

            ImageLoader.getInstance().displayImage(AppPrefs.getString("first_payment_img", ""), firstPaymentImage, smallImageOptions);
            firstPaymentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored url does nothing; a url with the checked prefix is routed
                    // through LinkOpener, and any other url opens in LiveAdFragmentDialog.
                    if (StringUtils.isNotEmpty(AppPrefs.getString("first_payment_url", ""))) {
                        if (AppPrefs.getString("first_payment_url", "").startsWith("obdario")) {
                            LinkOpener.open(AppPrefs.getString("first_payment_url", ""), getActivity());
                        } else {
                            showFirstPaymentAd(AppPrefs.getString("first_payment_url", ""));
                        }
                    }
                }
            });
        }

        return rootView;
    }


    /**
     * Changes the recipient. The nickname on screen is updated only when the view exists and both
     * the id and nickname are non-empty.
     */
    public void setTarget(String targetUserId, String nickname) {
        this.targetUserId = targetUserId;
        this.receiverNickname = nickname;

        if (StringUtils.isNotEmpty(targetUserId) && this.nicknameText != null) {
            if (StringUtils.isNotEmpty(receiverNickname)) {
                nicknameText.setText(receiverNickname);
            }
        }
    }

    /**
     * Adds one step to a running combo. For example, with goldCoin 50, price "10" and giftNumber
     * "6", 60 exceeds 50, so callback 117 is raised and nothing is sent. Otherwise giftCount grows
     * by giftNumber, the coins are deducted and the gift is sent.
     */
    public void sendMultiGift() {
        if (selectedGift != null) {
            if (!StringUtils.isEmpty(selectedGift.getPrice())) {
                if (nobleRadioButton.isChecked()) {
                    // On the noble tab a user with no nobility level, or level "0", is stopped and
                    // the combo button hidden.
                    if (ApplicationBase.userInfo == null || ApplicationBase.userInfo.getNobility_info() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
                        multiSendLayout.setVisibility(View.GONE);
                        ToastUtils.showToast("");
                        return;
                    }
                }
                if (goldCoin <= 0 || goldCoin < StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber)) {
                    if (callback != null) {
                        callback.onCallback(117, targetUserId, null, null);
                    }
                } else {
                    if (!StringUtils.isEmpty(giftNumber)) {
                        giftCount += Integer.parseInt(giftNumber);
                    } else {
                        giftCount += 1;
                    }
                    deductGoldCoin();
                    sendLiveGift();
                }
            }
        }
    }

    /**
     * GiftListParser fills the list and is also given the banner image to update while parsing.
     */
    private List<Gift> parseGifts(String strRetult) {
        List<Gift> giftList = new ArrayList();
        GiftListParser.parse(getActivity(), strRetult, giftList, bannerImage);
        return giftList;
    }

    /**
     * Rebuilds one 6dp dot per gift page with the first one enabled. The left and right margins of
     * 9 are raw pixels, since layout margins are in pixels.
     */
    private void refreshDots() {

        dotLayout.removeAllViews();
        dotViews = new View[giftPages.size()];

        int size = DensityUtil.dip2px(getActivity(), 6f);

        for (int i = 0; i < dotViews.length; i++) {

            dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 9;
            layoutParams.leftMargin = 9;

            layoutParams.width = size;
            layoutParams.height = size;
            dotViews[i].setLayoutParams(layoutParams);
            dotViews[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);

            if (i == 0) {
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotLayout.addView(dotViews[i]);

        }

    }


    /**
     * The same formatted balance goes to both the coin text and the soy count text.
     */
    private void updateGoldCoinText(String goldcoin) {
        String xqGoldCoin = com.obdario.common.util.StringUtils.formatNumber(goldcoin);
        goldCoinText.setText(xqGoldCoin);
        soyCountText.setText(xqGoldCoin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_soy:
                AnalyticsUtil.onEvent("LT_lw_hongdou");
                CommonUtil.openRecharge(getActivity());
                break;
            // Toggles the family member list. It is loaded by anchorName when set, otherwise by
            // anchorId.
            case R.id.ll_users://选择送礼对象
                if (familyMemberView.getVisibility() == View.VISIBLE) {
                    familyMemberView.setVisibility(View.GONE);
                } else {
                    familyMemberView.setVisibility(View.VISIBLE);
                    familyMemberView.loadMembers(StringUtils.isEmpty(anchorName) ? anchorId : anchorName);
                }
                break;
            case R.id.tv_more_gift:
                if (StringUtils.isEmpty(targetUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                } else if (callback != null) {
                    callback.onCallback(119, targetUserId, null, null);
                }
                break;
            // The send button needs a recipient; prepareSelectedGift then finds the gift from the
            // stored selection or the static indices.
            case R.id.btn_live_send_gift:

                if (StringUtils.isEmpty(targetUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                } else {
                    prepareSelectedGift();
                }
                break;
            // A tap on the panel's backdrop closes it in three ways: the switch-index broadcast
            // with index 10, the active chat activity's closeGiftPanel, and the panel listener.
            case R.id.rel_gift_root:
                Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_INDEX);
                intent.putExtra("index", 10);
                ApplicationBase.context.sendBroadcast(intent);
                NewChatActivity activity = NewChatBaseActivity.activeChatActivity;
                if (activity != null) {
                    activity.closeGiftPanel();
                }
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(v);
                }
                break;
            case R.id.ll_live_recharge:
                CommonUtil.openRecharge(getActivity());
                break;
            case com.rensavio.im.R.id.iv_avatar:
                if (callback != null) {
                    callback.onCallback(1006, targetUserId);
                }
                break;

            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute:
                if (callback != null) {
                    callback.onCallback(125, targetUserId, null, null);
                }
                break;
            case R.id.ll_gift_number:
                showGiftNumberPopup();
                break;
        }

    }

    /**
     * True when the current gift must be sent one at a time. As a side effect it fills
     * selectedGift from the grid indices when it was empty.
     */
    private boolean checkSingleSendOnly() {

        if (selectedGift == null)
            selectedGift = findCurrentGift();
        return ChatMessageUtils.isNormalGift(selectedGift);
    }

    /**
     * Only single-send gifts force the count back to 1; other gifts keep the number the user
     * chose.
     */
    private void resetGiftNumber() {
        if (ChatMessageUtils.isNormalGift(findCurrentGift())) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is nulled after unregistering, so a second pass through onDestroy does not
        // unregister it again.
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isFragmentShowing = false;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Timer cleanup is repeated here and in onDestroy; whichever runs first cancels it and
        // sets it to null, and the other skips it.
        if (viewClickListener != null) {
            viewClickListener.onClose();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /*************************************触摸连击发送礼物 *********************************************************/
    @Override
    public void onFinish() {
        // When the combo window runs out, the counter shows 0 and the panel returns to the single
        // send button.
        timeCountText.setText("0");
        resetMultiSend();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Floors the counter at 0 in case ticks outlast the 200 steps.
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            return;
        }
        countdownSeconds--;
        timeCountText.setText("" + countdownSeconds);
    }

    /**
     * Ends a combo: cancels the timer, clears giftCount, shows the send button and refills the
     * counter.
     */
    private void resetMultiSend() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        giftCount = 0;
        showSendButton();
        timeCountText.setText("" + countdownSeconds);
        countdownSeconds = COUNTDOWN_TOTAL;
    }

    /**
     * Sends nothing without a gift, a combo count or a recipient. The LiveGift built here carries
     * the total count for the callback, while the chat message is built from selectedGift itself.
     */
    private void sendLiveGift() {
        if (selectedGift == null || giftCount == 0 || StringUtils.isEmpty(targetUserId)) {
            return;
        }

        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
        liveGift.setGiftCount(String.valueOf(giftCount));
        liveGift.setGiftSenderId(ApplicationBase.getAccount().getUserid());//就是自己
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(targetUserId);

        liveGift.setGiftReceiver("" + receiverNickname);
        sendGiftMessage(selectedGift);

        notifyGiftSent(liveGift);

        // A family member who receives a gift is added to the local member cache, or has their
        // entry's time updated if already there.
        if (selectedFamilyMember != null) {

            if (familyMemberStore == null) {
                familyMemberStore = FamilyMemberDao.getInstance(ApplicationBase.getAccount().getUserid());
            }
            FamilyMember cacheMember = familyMemberStore.query(selectedFamilyMember.getUserid());
            if (cacheMember == null) {
                familyMemberStore.insert(selectedFamilyMember);
            } else {
                familyMemberStore.update(selectedFamilyMember.getUserid(), System.currentTimeMillis(), "");
            }
        }
    }

    /**
     * Each combo tap starts a fresh 200-step window.
     */
    private void restartCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownSeconds = COUNTDOWN_TOTAL;
            timeCountText.setText("" + countdownSeconds);
            countDownTimer.start();
        }
    }

    /*************************************触摸连击发送礼物 完毕*********************************************************/

    /**
     * 显示发送按钮，隐藏连击按钮
     */
    private void showSendButton() {
        AppLogs.log("Jordan","showBtnGift");
        if (sendGiftButton != null) {
            sendGiftButton.setVisibility(View.VISIBLE);
        }
        if (multiSendLayout != null) {
            multiSendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出礼物数量选择框
     */
    private void showGiftNumberPopup() {
        // Single-send gifts cannot pick a number, so the toast shows instead of the popup.
        if (checkSingleSendOnly()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        // The popup is built once. A null item means the custom-number entry; picking a number
        // different from the current one resets any running combo.
        if (numberPopWindow == null) {
            numberPopWindow = new DefaultGiftNumberListPopWindow(getActivity(), 0);
            numberPopWindow.setOnItemClickListener(new DefaultGiftNumberListPopWindow.ItemClickListener() {

                @Override
                public void onItemSelected(int position, Object data) {
                    if (data == null) {
                        showGiftNumberInput();
                    } else {
                        Map<String, Object> values = (Map<String, Object>) data;
                        if (!giftNumber.equals((String) values.get("number"))) {
                            giftNumber = (String) values.get("number");
                            giftNumberText.setText(giftNumber);
                            resetMultiSend();

                        }
                    }
                    numberPopWindow.dismiss();
                }
            });
        }

        // The arrow icon points down while the popup is open and flips back up on dismiss.
        numberPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                upDownImage.setImageResource(R.drawable.gift_up);
            }
        });
        numberPopWindow.show(sendGiftBgView);
        upDownImage.setImageResource(R.drawable.gift_down);
    }

    /**
     * 弹出自定义礼物数量输入框
     */
    private void showGiftNumberInput() {


        if (getActivity() == null)
            return;

        GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
        dialog.setListener(new GiftNumInputFragmentDialog.OnNumberInputListener() {
            @Override
            public void onInput(final String number) {

                // After a 350 ms delay an empty entry is ignored; any other entry becomes the
                // count, clears the combo and sends straight away.
                giftNumberText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (StringUtils.isEmpty(number))
                            return;
                        giftNumber = number;
                        giftNumberText.setText(giftNumber);
                        resetMultiSend();
                        prepareSelectedGift();


                    }
                }, 350);
            }

            @Override
            public void cancel() {

            }

        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    /**
     * Sends the stored gift if any. Otherwise it reads the page and item indices of the active
     * tab, where -1 means none. For example, tab 0 with page 1 and item 2 picks
     * giftPages.get(1).get(2), the eleventh gift. Indices past the list's end send nothing.
     */
    private void prepareSelectedGift() {

        if (selectedGift != null) {
            trySendGift(false);
        } else {

            int gridPageIndex = -1;
            int selectedIndex = -1;

            if (GiftFragment.currentGiftTab == 0) {
                selectedIndex = GiftFragment.normalItemIndex;
                gridPageIndex = GiftFragment.normalPageIndex;

            } else if (GiftFragment.currentGiftTab == 1) {
                selectedIndex = GiftFragment.nobleItemIndex;
                gridPageIndex = GiftFragment.noblePageIndex;
            }

            if (-1 == gridPageIndex || selectedIndex == -1) {
                return;
            }

            if (giftPages != null && giftPages.size() > gridPageIndex) {
                List<Gift> gifts = giftPages.get(gridPageIndex);


                if (gifts != null && gifts.size() > selectedIndex) {
                    selectedGift = gifts.get(selectedIndex);

                    if (selectedGift != null) {
                        trySendGift(false);
                    }
                }
            }

        }
    }

    /**
     * The same lookup as prepareSelectedGift, but it neither stores nor sends the gift.
     */
    private Gift findCurrentGift() {

        if (selectedGift != null)
            return selectedGift;
        else {
            int gridPageIndex = -1;
            int selectedIndex = -1;

            if (GiftFragment.currentGiftTab == 0) {
                selectedIndex = GiftFragment.normalItemIndex;
                gridPageIndex = GiftFragment.normalPageIndex;

            } else if (GiftFragment.currentGiftTab == 1) {
                selectedIndex = GiftFragment.nobleItemIndex;
                gridPageIndex = GiftFragment.noblePageIndex;

            }

            if (-1 == gridPageIndex || selectedIndex == -1) {
                return null;
            }

            if (giftPages != null && giftPages.size() > gridPageIndex) {
                List<Gift> gifts = giftPages.get(gridPageIndex);

                if (gifts != null && gifts.size() > selectedIndex) {
                    return gifts.get(selectedIndex);
                }
            }
        }
        return null;
    }

    /**
     * The cache is per user id. A blank cache leaves the current pages as they are; otherwise the
     * pages, dots, red-packet button and number reset are all refreshed.
     */
    private void loadGiftCache() {
        CacheManager cacheManager = CacheManager.getInstance(UserManager.getInstance().getUserId());

        String strResult = cacheManager.getString("KEY_LIVE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils.isBlank(strResult)) {     //非空的话
            List<Gift> giftList = parseGifts(strResult);
            setGiftList(giftList);

            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.updateRedPacketButton(redPacketButton, strResult);
            resetGiftNumber();
        }
    }

    private void loadNobleGiftCache() {
        CacheManager cacheManager = CacheManager.getInstance(UserManager.getInstance().getUserId());

        String strResult = cacheManager.getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_userinfo");
        if (!StringUtils.isBlank(strResult)) {
            List<Gift> giftList = parseGifts(strResult);
            // While the noble tab is checked, an empty-named placeholder gift is added to the end
            // of the list, so it becomes the last item on the last page.
            if (nobleRadioButton.isChecked()) {
                Gift giftNoble = new Gift();
                giftNoble.setName(""); //在礼物列表末尾添加一个占位礼物
                giftList.add(giftNoble);
            }
            setGiftList(giftList);

            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.updateRedPacketButton(redPacketButton, strResult);
            resetGiftNumber();
        }
    }



    public FamilyGiftMemberView getFamilyMemberView() {
        return familyMemberView;
    }

    /**
     * Builds and sends the gift chat message; an empty target or the target "8000" gets no
     * message.
     */
    private void sendGiftMessage(Gift gift) {
        try {
            String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
            if (StringUtils.isNotEmpty(targetUserId) && !targetUserId.equals("8000")) {
                ChatMessage m = new ChatMessage();
                JSONObject contentJSONObj;
                JSONArray r;

                String giftJson = CommonConfig.gson.toJson(gift);
                contentJSONObj = new JSONObject();
                contentJSONObj.put("gift", new JSONObject(giftJson));

                // Wraps the id in brackets and parses it as JSON, so a numeric id becomes a single
                // number element. An id that is not valid JSON throws JSONException, which is
                // caught below, and no message is sent.
                r = new JSONArray("[" + targetUserId + "]");

                contentJSONObj.put("Forward", r);
                contentJSONObj.put("giftNum", giftNumber);
                contentJSONObj.put("Type", messageType);


                m.setBody(contentJSONObj.toString());


                m.setCreateTime(new Date().getTime());
                m.setMsgID(myUserId + System.currentTimeMillis());
                m.setState(2);
                m.setCommType(6);
                m.setFromUserid(myUserId);
                m.setToUserid(anchorId);
                m.setMsgSendType("send");

                m.setShowName(ApplicationBase.getCurrentUser().getNickname());
                m.setLocalFileName("played");
                // The combo total is stored in the message's file-length field.
                m.setFileLength(giftCount);
                attachUserExt(m);

                // The message goes to chatUserId, which setAnchorId fills along with anchorId, so
                // an empty anchor id only shows a toast.
                if (!StringUtils.isEmpty(anchorId)) {


                    ChatMessageFactory.sendMessage("gift",
                            ChatMessageFactory.buildMessageJson(m, extraInfo, blogId, null, null, null, null), "" + chatUserId);

                    m.setGiftReceiver("" + receiverNickname);
                    if (callback != null) {
                        callback.onCallback(1013, m);
                    }
                } else {
                    ToastManager.getInstance().show(getActivity(), "");
                }


            }


        } catch (NumberFormatException e) {

        } catch (JSONException e) {
        }

    }


    /**
     * Code 1012 hands the built LiveGift to the screen callback after the chat message has been
     * sent.
     */
    private void notifyGiftSent(LiveGift gift) {
        if (callback != null) {
            callback.onCallback(1012, gift);
        }
    }

    /**
     * 触发发送礼物，分单点和触摸连击两种场景发送
     */
    private void trySendGift(boolean triggerTouch) {

        if (selectedGift != null) {
            if ("2".equals(selectedGift.getGift_type())) {
                return;
            }
            if (!StringUtils.isEmpty(selectedGift.getPrice())) {
                updateGoldCoinText(CommonUtil.formatGoldCoin("" + goldCoin));
                if (nobleRadioButton.isChecked()) {
                    requestDialogInfo("1");
                } else {
                    doSend(triggerTouch);
                }
            }
        }
    }

    /**
     * Subtracts price times count from the local balance, then saves it and shows it. For example,
     * goldCoin 100 with price "10" and giftNumber "3" leaves 70.
     */
    private void deductGoldCoin() {
        int count = 1;
        if (!StringUtils.isEmpty(giftNumber)) {
            count = Integer.parseInt(giftNumber);
        }
        goldCoin -= StringUtils.toFloat(selectedGift.getPrice()) * count;
        CommonUtil.saveGoldCoin(goldCoin + "");
        ApplicationBase.getCurrentUser().setGold(goldCoin + "");
        updateGoldCoinText(CommonUtil.formatGoldCoin(goldCoin + ""));
    }

    /**
     * The steps run in order: a single-send gift with a count over 1 is refused, then the balance
     * is checked, then the display switches to combo or single mode, then the network is checked,
     * then any call cost is reserved, and last the gift is sent. The balance check before the mode
     * switch keeps a short balance from starting a combo.
     */
    private void doSend(boolean triggerTouch) {
        Logger.print("GiftNewChatFragment", "", "doSend");

        if (checkSingleSendOnly() && StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }

        if (goldCoin <= 0 || goldCoin < StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber)) {
            if (callback != null) {
                callback.onCallback(117, targetUserId, null, null);
            }
            return;
        }
        // A multi gift shows the combo button and starts its countdown. Any other gift is forced
        // to a count of 1 before giftCount is set.
        if ("1".equals(selectedGift.getMulti())) {
            sendGiftButton.setVisibility(View.GONE);
            multiSendLayout.setVisibility(View.VISIBLE);
            restartCountdown();
        } else {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
        }
        if (!StringUtils.isEmpty(giftNumber)) {
            giftCount = Integer.parseInt(giftNumber);
        } else {
            giftCount = 1;
        }
        boolean ret = NetworkUtils.isConnected(true);
        if (!ret) {
            ToastManager.getInstance().show(getActivity(), "");
            return;
        }

        // The count sent to the service and broadcasts is read from the on-screen number, not from
        // giftNumber.
        String number = giftNumberText.getText().toString().trim();
        double balance = CommonUtil.getGoldCoinDouble();

        // 通话中需为已通话的分钟数预留费用
        double pricePerMinute = AudioChatService.pricePerMinute;
        // Whole started minutes are charged in advance. For example, rate 2.0 with 130 seconds
        // gives ceil(2.17) = 3 minutes, a reserve of 6, so a balance of 100 leaves 94 and a gift
        // costing 10 x 10 = 100 opens the recharge dialog.
        if (pricePerMinute > 0.0 && balance - Math.ceil(TimeUtil.callSeconds / 60.0) * pricePerMinute
                < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(number)) {
            if (getActivity() != null) {
                CommonUtil.showRechargeDialog(getActivity(), "");
            }
            return;
        }

        if (checkSingleSendOnly()) {
            // A blind box is paid for only once its request is sent.
            if (requestBlindBoxGift(balance)) {
                deductGoldCoin();
            }

        } else {
            deductGoldCoin();
            selectedGift.setIndexFrom(1);


            // The service does the actual send; key_from_scene is "1" for a combo touch and "0"
            // for a tap.
            getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                    .putExtra("gift", selectedGift)
                    .putExtra("userId", chatUserId)
                    .putExtra("mBlog_id", "")
                    .putExtra("key_from_scene", triggerTouch ? "1" : "0")
                    .putExtra("needCheckXqState", needCheckXqState)
                    .putExtra("gift_number", number));


            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND);
            intent.putExtra("gift", selectedGift);
            intent.putExtra("indexFrom", 1);

            intent.putExtra("multiClickNum", !StringUtils.isEmpty(number) && !"0".equals(number) ? number : "");
            ApplicationBase.context.sendBroadcast(intent);

            // Stores the count of the last gift sent.
            AppPrefs.putInt("last_sended_gift_number", Integer.parseInt(number));

            // Compares against the balance read before deductGoldCoin ran. When that balance
            // covered the gift, a full 200-step process value is broadcast.
            if (!(balance < Double.parseDouble(selectedGift.getPrice()) * (Integer.parseInt(number)))) {
                Intent intent200 = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
                intent200.putExtra("process", COUNTDOWN_TOTAL);
                ApplicationBase.context.sendBroadcast(intent200);
            }
        }
    }

    /**
     * 先向服务端请求盲盒开出的礼物，再发送
     */
    private boolean requestBlindBoxGift(final double balance) {
        // Returns false, so nothing is deducted, when there is no gift, no recipient, no
        // connection, or a request is already running. True only means the request was started.
        if (selectedGift == null) {
            return false;
        }
        if (com.obdario.common.util.StringUtils.isEmpty(targetUserId)) {
            return false;
        }
        if (!NetworkUtils.isConnected(true)) {
            ToastManager.getInstance().show(getActivity(), "");
            return false;
        }
        if (giftRequesting) {
            return false;
        }
        giftRequesting = true;
        String userId = targetUserId;
        // The gift is kept in a final local so the callback sends the gift that was asked for,
        // even if selectedGift changes before the reply.
        final Gift gift = selectedGift;
        GiftRequestTask.builder(gift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult result) {
                giftRequesting = false;
                // The gift the server returns has its blind box image blanked before it is sent;
                // replies without data, or that come after the fragment is gone, are dropped.
                if (result.data != null && gift != null && getActivity() != null) {
                    result.data.setBlind_box_image("");
                    sendGiftDirect(gift, result.data, balance);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                giftRequesting = false;
                if (error != null) {
                    GiftNewChatFragment.this.handleErrorAction(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).withSecondParam(userId).withThirdParam("user").build().executeTask(new String[0]);
        return true;
    }


    /**
     * The service receives the gift the server returned, while ACTION_GIFT_SEND carries the
     * original box gift. The count is always 1.
     */
    private void sendGiftDirect(Gift gift, final Gift selectedGift, double goldCoin) {
        selectedGift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                .putExtra("gift", selectedGift)
                .putExtra("userId", chatUserId)
                .putExtra("mBlog_id", "")
                .putExtra("needCheckXqState", needCheckXqState)
                .putExtra("gift_number", "1"));

        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND);
        intent.putExtra("gift", gift);
        intent.putExtra("indexFrom", 1);

        intent.putExtra("multiClickNum", "1");
        intent.putExtra("needCheckXqState", needCheckXqState);
        ApplicationBase.context.sendBroadcast(intent);

        AppPrefs.putInt("last_sended_gift_number", 1);
        // Uses the balance captured before the deduction, the same way doSend does for ordinary
        // gifts.
        if (!(goldCoin < StringUtils.toDouble(gift.getPrice()))) {
            Intent intent200 = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent200.putExtra("process", COUNTDOWN_TOTAL);
            ApplicationBase.context.sendBroadcast(intent200);
        }

    }

    /**
     * Enables only the dot for the chosen page; a page outside the dot array is ignored.
     */
    private void updateDotSelection(int selectedPage) {

        if (selectedPage < 0 || selectedPage > dotViews.length - 1) {
            return;
        }

        dotViews[selectedPage].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {

            if (i != selectedPage) {
                dotViews[i].setEnabled(false);
            }
        }

    }

    @Override
    public void onStart2(int action, Map<String, Object> paramMap) {

    }

    @Override
    public void onSuccess22(int action, Map<String, Object> paramMap) {
        // Results that arrive after the fragment leaves its activity are dropped.
        if (getActivity() == null){
            return;
        }
        // Handled the same as the noble cache, including the placeholder gift while the noble tab
        // is checked.
        if (action == MSG_GIFT_TIP) {
            String resultStr = (String) paramMap.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                List<Gift> giftList = parseGifts(resultStr);
                if (nobleRadioButton.isChecked()) {
                    Gift giftNoble = new Gift();
                    giftNoble.setName(""); //在礼物列表末尾添加一个占位礼物
                    giftList.add(giftNoble);
                }
                setGiftList(giftList);
                refreshDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                }
                resetGiftNumber();
                CommonUtil.updateRedPacketButton(redPacketButton, resultStr);
            }
        } else if (action == 1) {
            final DialogInfo dialogInfo = (DialogInfo) paramMap.get("dialogInfo");
            String tips = (String) paramMap.get("type");
            if (dialogInfo == null) {
                ToastUtils.showToast("");
            } else if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitleText("");
                dialog.setContentText(dialogInfo.getText());
                dialog.setCancelText(dialogInfo.getButton_cancel());
                dialog.setConfirmText(dialogInfo.getButton_ok());
                dialog.setListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
                    @Override
                    public void onConfirm(String text) {
                        LinkOpener.open(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                doSend(false);
            }
        } else if (action == MSG_GIFT_LIST) {// 礼物列表
            String resultStr = (String) paramMap.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                setGiftList(parseGifts(resultStr));
                refreshDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    // Goes back to the stored normal-tab page when the new list still has that
                    // many pages.
                    if (GiftFragment.normalPageIndex < giftPagerAdapter.getCount()) {
                        giftViewPager.setCurrentItem(GiftFragment.normalPageIndex);
                    }
                }
                CommonUtil.updateRedPacketButton(redPacketButton, resultStr);
                resetGiftNumber();
            }
        } else if (action == MSG_GOLD_COIN) {

            String resultStr = (String) paramMap.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                GoldCoinJiFenEntity goldcoinJifenEntity = new UserInfoParser().parseGoldCoin(resultStr);
                if ((goldcoinJifenEntity != null && !StringUtils.isEmpty(goldcoinJifenEntity.getGoldcoin()))) {
                    updateGoldCoinText(CommonUtil.formatGoldCoin(goldcoinJifenEntity.getGoldcoin()));
                    CommonUtil.saveGoldCoin(goldcoinJifenEntity.getGoldcoin());

                    ApplicationBase.getCurrentUser().setGold(goldcoinJifenEntity.getGoldcoin());
                    // The balance is read back through CommonUtil after saving, so goldCoin
                    // matches the stored value.
                    goldCoin = CommonUtil.getGoldCoin();
                }
            }

        }
    }

    @Override
    public void onProgress(int action, Map<String, Object> paramMap) {

    }

    @Override
    public void onFailure2(int action, Map<String, Object> paramMap) {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.log("Jordan","GiftFragment_onVisible");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log("Jordan","GiftFragment_onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentShowing = false;
        // Broadcasts how much of a combo is left only while one is running, that is with 1 to 199
        // steps left.
        if (countdownSeconds > 0 && countdownSeconds < COUNTDOWN_TOTAL) {
            Intent intent200 = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent200.putExtra("process", countdownSeconds);
            ApplicationBase.context.sendBroadcast(intent200);
        }
    }

    private void showFirstPaymentAd(String url) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setUrl(url);
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        // Not exported, so only broadcasts sent from inside this app can reach the receiver.
        ContextCompat.registerReceiver(getActivity(), giftReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 礼物更新，每8个礼物一页
     *
     * @param giftList
     */
    private void setGiftList(List<Gift> giftList) {
        currentPageGifts.clear();
        giftPages.clear();
        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            currentPageGifts.add(gift);
            if (i % 8 == 7) {
                giftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<>();
            } else {
                if (i == giftList.size() - 1) {
                    giftPages.add(currentPageGifts);
                }
            }
        }
        // The first gift decides whether the number selector shows, using the same rule as
        // giftReceiver.
        if (giftList.size() > 0) {
            Gift g = giftList.get(0);
            if (g != null) {
                if ("0".equals(g.getAnim_type()) || StringUtils.toLong(g.getPrice()) > 100L) {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    giftNumberLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Attaches the sender's badge data to the message. Gender "1" uses the tuhao honor level. Any
     * other gender uses the charm honor level, unless the xingguang level is 2 or more, in which
     * case that level is sent instead. For example, xingguang level "3" takes the last branch.
     */
    private void attachUserExt(ChatMessage message) {
        try {
            JSONObject userExt = null;
            if ("1".equals(ApplicationBase.getCurrentUser().getGender())) {
                UserHonor honor = ApplicationBase.getCurrentUser().getTuhao_honor();
                userExt = ChatMessageFactory.buildUserExt("",
                        blogId, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", honor != null ? honor.getLevel() : "",
                        "", "", "0", "0", null);
            } else {
                UserHonor honor = ApplicationBase.getCurrentUser().getCharm_honor();
                XingguanEntity xingguanEntity = ApplicationBase.getCurrentUser().getXingguang();
                if (xingguanEntity == null || StringUtils.isEmpty(xingguanEntity.getLevel()) || Integer.parseInt(xingguanEntity.getLevel()) < 2) {
                    userExt = ChatMessageFactory.buildUserExt("",
                            blogId, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", "",
                            honor != null ? honor.getLevel() : "", "", "0", "0", null);
                } else {
                    userExt = ChatMessageFactory.buildUserExt("",
                            blogId, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", "",
                            "", xingguanEntity.getLevel(), "0", "0", null);
                }
            }

            if (userExt != null) {
                message.setUserExt(gson.fromJson(userExt.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    public void setGoGiftPanelListener(GiftPanelListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Told when the panel is closed, either by detaching or by a backdrop tap.
     */
    public interface GiftPanelListener {
        void onClose();

        void onViewClick(View v);
    }

    /**
     * Asks for dialog info of the given type; the reply comes back to onSuccess22 as action 1.
     */
    public void requestDialogInfo(String type) {
        new DialogInfoTask(this).start(new String[]{type});

    }

    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    /**
     * Unlike the number popup, this changes only the field; the on-screen number, which doSend
     * reads, is left as it was.
     */
    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public void setReceiverAvatar(String photo) {
        this.receiverAvatar = photo;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setGiftCount(int count) {
        this.giftCount = count;
    }


    /**
     * The anchor id is also used as the chat peer id, so both the message sender and the send
     * service address the same user.
     */
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
        this.chatUserId = anchorId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }


    public void setNeedCheckXqState(boolean isHandSelectedGift) {
        this.needCheckXqState = isHandSelectedGift;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 发广播，通知本次礼物发送层关闭
     */
    public void notifyMultiSendFinish() {
        Logger.print("GiftNewChatFragment", "", "关闭礼物发送层 multiSend");
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", giftCount);
        ApplicationBase.context.sendBroadcast(intent);
    }

    public void setCallback(FastCallBack activityCallback) {
        callback = activityCallback;
    }

    public void setActivityCallback(FastCallBack activityCallback) {
        this.activityCallback = activityCallback;
    }


}
