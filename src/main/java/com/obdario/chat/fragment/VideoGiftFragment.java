/*
 * Shows a gift panel for a video room: gift lists come from a per-user cache and from network
 * tasks, are split into pages of a ViewPager with page dots, and a receiver is chosen among the
 * anchor, a vice user or a picked family member. Sending checks and lowers a locally held gold
 * balance, posts a gift message to the room chat and broadcasts an animation; multi-send gifts
 * swap the send button for a tap area run by a countdown. The current tab and page/item indices
 * live in static GiftFragment fields, and gift selection arrives as an ACTION_GIFT_SELECTED
 * broadcast. The setters for room, receiver, anchor and vice user must run before onCreateView,
 * which reads them only when it first inflates the view, and onCreate needs non-null arguments.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.message.sender.MessageSender;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.GiftRequestTask;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.GiftListParser;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.asynctask.DialogInfoTask;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.asynctask.LiveGiftListTask;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.UserInfo;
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

public class VideoGiftFragment  extends BaseFragment implements ResultListener, View.OnClickListener, CountDownHelper.CountDownListener{
    private RelativeLayout viceAnchorInfoLayout;
    private TextView nicknameText;
    private ConstraintLayout soyLayout;
    private CircleBorderImageView anchorAvatar;
    private CircleBorderImageView viceAvatar;
    private ImageView avatarImage;
    private TextView anchorNickname;
    private TextView viceNickname;
    private ImageView anchorSelectedImage;
    private ImageView viceSelectedImage;
    private LinearLayout anchorInfoLayout;
    private LinearLayout viceInfoLayout;
    private RadioGroup giftTypeGroup;
    private RadioButton giftTabOne;
    private RadioButton giftTabTwo;
    private RadioButton nobleTab;
    private RadioButton shopTab;
    private RadioButton redPacketTab;
    private UserInfo viceUser;
    private RelativeLayout presentAsGiftLayout;
    /**
     * True while a blind-box GiftRequestTask is running; both of its callbacks clear it, and
     * sendBlindBoxGift returns early while it is set.
     */
    private boolean giftRequestPending;
    private UserInfo anchorUser;
    private ViewPager giftViewPager;
    /**
     * Count per send, kept as text and parsed with Integer.parseInt in several places, so it must
     * hold digits; the number popup, the input dialog and setGiftNumber change it, and non-multi
     * gifts force it back to "1".
     */
    private String giftNumber = "1";
    private TextView timeCountText;
    private TextView goldCoinText;
    /**
     * Local copy of the gold balance: deductGold lowers it when a gift is sent, and the gold-coin
     * response in onSuccess22 replaces it with the server figure.
     */
    private float goldBalance = 0.0f;
    private Button sendGiftButton;
    private LinearLayout multiSendLayout;
    private LinearLayout dotsLayout;
    private View[] dotViews;
    private TextView rechargeText;
    private LinearLayout rechargeLayout;
    /**
     * Built in onCreateView with 20000 and 100 as its two arguments; onTick lowers
     * countdownSeconds by one per tick, and COUNTDOWN_MAX of 200 equals 20000 divided by 100.
     */
    private CountDownHelper countDownTimer;
    private int countdownSeconds;
    private String receiverNickname;
    /**
     * Set from the ACTION_GIFT_SELECTED broadcast, cleared when a gift tab is switched, and filled
     * from the GiftFragment indices by handleSendGift and isBlindBoxGift when still null.
     */
    private Gift selectedGift;
    private View rootView;
    private String roomId;
    private String chatTag = "";
    private String roomType;
    /**
     * Built by setRoomId as "roomchat_" + roomId + "_" + own user id; for room "55" and user "7"
     * it is "roomchat_55_7", the target passed to ChatMessageFactory.sendRoomMessage.
     */
    private String roomChatId;
    private String chatOwnerName;
    private LinearLayout giftNumberLayout;
    private DefaultGiftNumberListPopWindow giftNumberPopup;
    private TextView giftNumberText;
    private FamilyGiftMemberView familyGiftMemberView;
    private LinearLayout usersLayout;
    private LinearLayout giftTotalLayout;
    private RelativeLayout giftRootLayout;
    private ImageView upDownImage;
    private View sendGiftBackground;
    private FragmentManager fragmentManager;
    private CustomObdarioDialogs confirmDialog;
    private FastCallBack primaryCallback;
    private FastCallBack secondaryCallback;
    private Gson gson = new Gson();
    /**
     * Empty until a receiver is set; the send paths stop or show a toast while it is empty, and it
     * may hold several ids joined by commas, which blind-box sending rejects.
     */
    private String receiverUserId = "";
    private TextView soyCountText;
    private ImageView bannerImage;
    private LiveGiftPagerAdapter giftPagerAdapter;
    private DisplayImageOptions imageOptions = null;
    /**
     * Page being filled inside setGiftList; it is replaced by a new list after each full page so
     * finished pages never share a list.
     */
    private List<Gift> currentPageGifts = new ArrayList<>();
    /**
     * Passed by reference to LiveGiftPagerAdapter, so setGiftList clears and refills this same
     * list instead of replacing it, and notifyDataSetChanged then shows the new pages.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();
    /**
     * Total gifts in the current send run: sendGiftChecked sets it to the count, sendOneGift adds
     * the count on each press, and stopMultiSend resets it to 0; it becomes the LiveGift count and
     * the chat message file length.
     */
    private int multiClickCount = 0;
    public static final String TAG = "VideoGiftFragment";
    /**
     * Tags that onSuccess22 switches on, alongside tag 1 from DialogInfoTask.
     */
    public static final int TYPE_GIFT_LIST = 11;
    public static final int TYPE_GOLD_COIN = 12;
    public static final int TYPE_NOBLE_GIFT_LIST = 13;
    /**
     * True from onCreate until onPause or onDestroy; static, so it is shared by every instance of
     * this fragment.
     */
    public static boolean isActive;
    public static final int COUNTDOWN_TOTAL = 20000;
    public static final int COUNTDOWN_MAX = 200;
    private TextView rankingContributeText;
    private String chatType = "";
    private LinearLayout rankingContributeLayout;
    private TextView moreGiftText;
    private boolean fromVideoChat = false;

    // 选中的家族成员
    FamilyMember selectedFamilyMember;

    /** 家族成员选中回调 */
    private AnimationEventListener familyMemberCallback = new AnimationEventListener() {
        @Override
        public void onEvent(int type, Object obj) {
            // Type 100 carries the picked FamilyMember: it becomes the receiver, secondaryCallback
            // hears code 20 with the new id and nickname, and any running multi-send stops so the
            // combo does not carry over to another receiver.
            switch (type) {
                case 100:
                    selectedFamilyMember = (FamilyMember) obj;
                    receiverNickname = selectedFamilyMember.getNickname();
                    anchorNickname.setText(receiverNickname);
                    receiverUserId = selectedFamilyMember.getUserid();
                    if(secondaryCallback != null){
                        secondaryCallback.onActionWithExtras(20 , receiverUserId, receiverNickname, null);
                    }
                    stopMultiSend();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // The counter starts full, so onPause sees COUNTDOWN_MAX and broadcasts nothing until a
        // countdown has run.
        countdownSeconds = COUNTDOWN_MAX;
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dp2px(getActivity(), 180.0f)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        isActive = true;

        // Registered on the activity here and unregistered in onDestroy; the two calls must stay
        // paired, since the receiver lives as long as the fragment and not just its view.
        startGiftReceiver();
        // getArguments() must be non-null when this fragment is created.
        fromVideoChat = getArguments().getBoolean("fromVideoChat", false);
    }

    /**
     * Listens only for ACTION_GIFT_SELECTED; the same action is sent by the red-packet tab below,
     * so that tab's gift also lands in giftSelectReceiver.
     */
    private void startGiftReceiver() {
        IntentFilter giftFilter = new IntentFilter();
        giftFilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        getActivity().registerReceiver(giftSelectReceiver, giftFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "送礼物", "onCreateView");
        // On a later call the view made the first time is detached from its old parent and
        // returned as it is, so none of the setup below runs again and setter values changed after
        // the first inflation do not reach the UI.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            bannerImage = (ImageView)rootView.findViewById(R.id.iv_banner);
            soyLayout = (ConstraintLayout) rootView.findViewById(R.id.rel_soy);
            soyLayout.setOnClickListener(this);
            nicknameText = (TextView)rootView.findViewById(com.rensavio.im.R.id.tv_nickname);
            anchorAvatar = (CircleBorderImageView)rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = (CircleBorderImageView)rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelectedImage = (ImageView)rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedImage = (ImageView)rootView.findViewById(R.id.iv_vice_selected);
            anchorInfoLayout = (LinearLayout)rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = (LinearLayout)rootView.findViewById(R.id.ll_vice_info);
            anchorAvatar.setOnClickListener(this);
            viceAvatar.setOnClickListener(this);
            giftTypeGroup = (RadioGroup)rootView.findViewById(R.id.rg_select);
            giftTabOne = (RadioButton)rootView.findViewById(R.id.rb_select1);
            giftTabTwo = (RadioButton)rootView.findViewById(R.id.rb_select2);
            nobleTab = (RadioButton)rootView.findViewById(R.id.rb_select4);
            shopTab = (RadioButton)rootView.findViewById(R.id.rb_select3);
            redPacketTab = (RadioButton)rootView.findViewById(R.id.rb_red_packet);
            giftTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        // The saved page index is put back after the reload because notifying the
                        // adapter can change the pager page, and onPageSelected would then
                        // overwrite GiftFragment.normalPageIndex; the cached list shows at once
                        // while requestLiveGiftList fetches a fresh one for the TYPE_GIFT_LIST
                        // branch of onSuccess22.
                        case R.id.rb_select1:
                            GiftFragment.currentGiftTab = 0;
                            int prePos = GiftFragment.normalPageIndex;
                            loadGiftCache();
                            if (giftPagerAdapter != null) {
                                giftPagerAdapter.notifyDataSetChanged();
                                GiftFragment.normalPageIndex = prePos;
                                selectGiftPage(GiftFragment.normalPageIndex);
                            }
                            requestLiveGiftList();
                            selectedGift = null;
                            showSendButton();
                            break;
                        case R.id.rb_select3:
                            if (StringUtil.stringEmpty(receiverUserId)) {
                                ToastUtil.show("请先选择送礼对象");
                                // The shop tab cannot stay checked without a receiver. When
                                // opened, it passes the vice user's id, or the receiver's id
                                // when there is no vice user.
                                shopTab.setChecked(false);
                            }else {
                                Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                                intent.putExtra("userId", viceUser != null ? viceUser.getUserid() : receiverUserId);
                                intent.putExtra("index", 10);
                                startActivity(intent);
                            }
                            break;
                        // Same order as the first tab for the noble list: cache first, saved page
                        // index restored, then NobleGiftListTask with "3", the receiver and the
                        // room, answered in the TYPE_NOBLE_GIFT_LIST branch; the selection is
                        // cleared and the single send button shown.
                        case R.id.rb_select4:
                            GiftFragment.currentGiftTab = 1;
                            prePos = GiftFragment.noblePageIndex;
                            loadNobleGiftCache();
                            if (giftPagerAdapter != null) {
                                giftPagerAdapter.notifyDataSetChanged();
                                GiftFragment.noblePageIndex = prePos;
                                selectGiftPage(GiftFragment.noblePageIndex);
                            }
                            new NobleGiftListTask(getActivity(), VideoGiftFragment.this, "video").executeTask(new String[]{"3", receiverUserId, roomId});
                            selectedGift = null;
                            showSendButton();
                            break;
                        // Leaves the gift pages as they are and broadcasts a red-packet gift as
                        // the selection; this fragment's own receiver picks it up and makes it
                        // selectedGift.
                        case R.id.rb_red_packet:
                            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
                            intent.putExtra("live_selected_gift", CommonUtil.createRedPacketGift());
                            ApplicationBase.appContext.sendBroadcast(intent);
                            break;
                    }
                }
            });
            presentAsGiftLayout  = (RelativeLayout)rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);
            familyGiftMemberView = (FamilyGiftMemberView)rootView.findViewById(R.id.familyGiftMemberView);
            familyGiftMemberView.setmCallback(familyMemberCallback);
            giftRootLayout = (RelativeLayout)rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = (LinearLayout)rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);
            usersLayout = (LinearLayout)rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = (TextView)rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            upDownImage = (ImageView)rootView.findViewById(R.id.iv_up_down);
            giftNumberLayout = (LinearLayout)rootView.findViewById(R.id.ll_gift_number);
            sendGiftBackground = rootView.findViewById(R.id.view_send_gift_bg);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = (TextView)rootView.findViewById(R.id.tv_gift_number);
            viceAnchorInfoLayout = (RelativeLayout)rootView.findViewById(R.id.rel_vice_anchor_info);
            // The vice anchor block is hidden only when the receiver is the logged-in user; this
            // is decided once, at first inflation.
            if (StringUtil.stringNotEmpty(receiverUserId) && receiverUserId.equals(ApplicationBase.getLoginInfo().getUserid())) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            }else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }
            giftViewPager = (ViewPager)rootView.findViewById(R.id.vp_live_gift);
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    AppLogs.debug(TAG, "position==" + position);
                    // Keeps the dots and the page index of the active tab in sync with the page
                    // the user moved to; tabs other than 0 and 1 store nothing.
                    updateDotSelection(position);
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
            sendGiftButton = (Button)rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);
            multiSendLayout = (LinearLayout)rootView.findViewById(R.id.ll_live_send_gift_multi);
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each press restarts the countdown from COUNTDOWN_MAX and sends one more
                    // batch through sendOneGift; returning true consumes every touch event, so
                    // only ACTION_DOWN has any effect.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountdown();
                        sendOneGift();
                    }
                    return true;
                }
            });
            timeCountText = (TextView)rootView.findViewById(R.id.tv_live_time_count);
            timeCountText.setText(countdownSeconds + "");
            goldCoinText = (TextView)rootView.findViewById(R.id.tv_live_goldcoin);
            soyCountText = (TextView)rootView.findViewById(R.id.tv_soy_count);
            dotsLayout = (LinearLayout)rootView.findViewById(R.id.ll_live_dot);
            rechargeText = (TextView)rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout)rootView.findViewById(R.id.ll_live_recharge);
            anchorNickname = (TextView)rootView.findViewById(R.id.tv_anchor_nickname);
            viceNickname = (TextView)rootView.findViewById(R.id.tv_vice_nickname);
            avatarImage = (ImageView)rootView.findViewById(com.rensavio.im.R.id.iv_avatar);
            avatarImage.setOnClickListener(this);
            rankingContributeText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = (LinearLayout)rootView.findViewById(R.id.layout_ranking_contribute);
            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);
            // giftPages is handed over by reference; the list is later refilled in place by
            // setGiftList.
            giftPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 3, getChildFragmentManager(), giftPages);
            giftViewPager.setAdapter(giftPagerAdapter);
            countDownTimer = new CountDownHelper(COUNTDOWN_TOTAL, 100L);
            countDownTimer.setListener(this);
            // The tab comes from the static GiftFragment.currentGiftTab, so the panel reopens on
            // the last used tab; checking a button that was not already checked also fires the
            // group listener set above.
            if (GiftFragment.currentGiftTab == 0) {
                giftTabOne.setChecked(true);
                requestLiveGiftList();
            }else if (GiftFragment.currentGiftTab == 1) {
                nobleTab.setChecked(true);
            }
            // The local balance and the label are both seeded from CommonUtil before the server
            // figure arrives.
            float balance = CommonUtil.getGoldBalance();
            updateGoldText(CommonUtil.getGoldText(true));
            goldBalance = balance;
            if (anchorUser != null && !StringUtil.stringEmpty(anchorUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), anchorAvatar, ImageOptions2.ROUND_AVATAR);
            }
            if (viceUser != null && !StringUtil.stringEmpty(viceUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(viceUser.getAvatar(), viceAvatar, ImageOptions2.ROUND_AVATAR);
            }
            // With no vice user only the anchor panel shows and the anchor is highlighted when
            // known; with a vice user both show and whichever matches receiverUserId is
            // highlighted, which needs anchorUser to be non-null.
            if (viceUser == null) {
                if (anchorUser != null) {
                    setAnchorInfo(anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                anchorNickname.setText(receiverNickname);
                viceInfoLayout.setVisibility(View.GONE);
            }else {
                anchorNickname.setText(anchorUser.getNickname());
                viceNickname.setText(viceUser.getNickname());
                if (receiverUserId.equals(anchorUser.getUserid())) {
                    setAnchorInfo(anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }else {
                    setAnchorInfo(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dp2px(getActivity(), 1.0f), getResources().getColor(R.color.purple4));
                }
            }
            if (giftTabOne.isChecked()) {
                loadGiftCache();
            }
            // Asks LiveInfoRequestTask for "goldcoin" with this fragment as listener, so the
            // answer comes back through onSuccess22.
            new LiveInfoRequestTask(this).executeTask(new String[]{"goldcoin"});
        }
        return rootView;
    }

    /**
     * Nulling the receiver after unregistering stops a second onDestroy from unregistering it
     * twice; the countdown is cancelled here or in onDetach, whichever runs first, as both check
     * for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "送礼物", "onDestroy");
        if (giftSelectReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftSelectReceiver);
            giftSelectReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info(TAG, "送礼物", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * When the countdown runs out the tap area goes away; stopMultiSend then writes the remaining
     * count to the label before refilling it to COUNTDOWN_MAX.
     */
    @Override
    public void onFinish() {
        timeCountText.setText("0");
        stopMultiSend();
    }

    /**
     * A countdown in progress, between 1 and 199, is broadcast as ACTION_GIFT_COUNTDOWN with the
     * remaining count under "process"; a full or finished count is not sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "送礼物", "onPause");
        isActive = false;
        if (countdownSeconds > 0 && countdownSeconds < COUNTDOWN_MAX) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_COUNTDOWN);
            intent.putExtra("process", countdownSeconds);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.debug(TAG, "GiftFragment_onStart");
    }

    /**
     * GiftListParser fills a new list from the raw response and is also given bannerImage; the
     * list may come back empty.
     */
    private List<Gift> parseGiftList(String response){
        List<Gift> giftList = new ArrayList<>();
        GiftListParser.parse(getActivity(), response, giftList, bannerImage);
        return giftList;
    }

    /**
     * Returns selectedGift when set; otherwise looks up the item index on the page index of the
     * current tab, for example page 1, item 3 is the twelfth gift when pages hold eight. Returns
     * null for index -1 or an index out of range, and does not store what it finds.
     */
    private Gift findSelectedGift() {
        Gift gift = selectedGift;
        if (gift == null) {
            int itemIndex = -1;
            int pageIndex = -1;
            if (GiftFragment.currentGiftTab == 0) {
                itemIndex = GiftFragment.normalItemIndex;
                pageIndex = GiftFragment.normalPageIndex;
            } else if (GiftFragment.currentGiftTab == 1) {
                itemIndex = GiftFragment.nobleItemIndex;
                pageIndex = GiftFragment.noblePageIndex;
            }
            if (pageIndex != -1 && itemIndex != -1) {
                if (giftPages != null && giftPages.size() > pageIndex) {
                    List<Gift> pageGiftList = giftPages.get(pageIndex);
                    if (pageGiftList != null && pageGiftList.size() > itemIndex) {
                        gift = pageGiftList.get(itemIndex);
                        return gift;
                    }
                }
            }
            gift = null;
        }
        return gift;

    }

    /**
     * Writes the same text to both gold labels; safeString keeps a null balance from reaching
     * setText.
     */
    private void updateGoldText(String balance) {
        String score = StringUtils.safeString(balance);
        goldCoinText.setText(score);
        soyCountText.setText(score);
    }

    /**
     * Reads the list cached for the current user under the video key; a missing or empty cache
     * leaves the pages, dots and number untouched.
     */
    private void loadGiftCache() {
        String userId = UserManager.getInstance().getUserId();
        String response = CacheManager.getInstance(userId).getString("KEY_LIVE_GIFT_LIST_CACHE_video");
        if (!StringUtil.isNullOrEmpty(response)){
            setGiftList(parseGiftList(response));
            buildPageDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.updateRedPacketTab(redPacketTab, response);
            resetGiftNumber();
        }
    }

    /**
     * While the noble tab is checked, a Gift with an empty name is appended as the last item
     * before paging, as in the TYPE_NOBLE_GIFT_LIST branch.
     */
    private void loadNobleGiftCache() {
        String userId = UserManager.getInstance().getUserId();
        String response = CacheManager.getInstance(userId).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_video");
        if (!StringUtil.isNullOrEmpty(response)){
            List<Gift> cacheNobleGiftList = parseGiftList(response);
            if (nobleTab.isChecked()) {
                Gift noDataGift =new Gift();
                noDataGift.setName("");
                cacheNobleGiftList.add(noDataGift);
            }
            setGiftList(cacheNobleGiftList);
            buildPageDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.updateRedPacketTab(redPacketTab, response);
            resetGiftNumber();
        }
    }

    /**
     * Only when ChatMessageUtils.isNormalGift accepts the found gift is the count reset to "1" and
     * shown; otherwise the chosen count stays.
     */
    private void resetGiftNumber() {
        Gift gift = findSelectedGift();
        if (ChatMessageUtils.isNormalGift(gift)) {
            giftNumber = "1";
            if (giftNumberText != null) {
                giftNumberText.setText(giftNumber);
            }
        }
    }

    /**
     * The checks run in order: a selected gift, a receiver, a single receiver (no comma), a
     * network, and no request already pending. The gold is lowered before GiftRequestTask runs,
     * and a successful result is sent as one gift with its blind-box image cleared.
     */
    private void sendBlindBoxGift() {
        if (selectedGift == null) {
            return;
        }
        if (StringUtils.isEmpty(receiverUserId)) {
            return;
        }
        if (StringUtils.safeString(receiverUserId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastManager.getInstance().show(getActivity(), "网络不可用");
            return;
        }
        if (giftRequestPending) {
            return;
        }
        giftRequestPending = true;
        deductGold();
        TaskCallback<GiftResult> callback = new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {}

            @Override
            public void onSuccess(GiftResult result) {
                giftRequestPending = false;
                if (result.data != null) {
                    result.data.setBlind_box_image("");
                    sendGiftOnce(result.data);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                giftRequestPending = false;
                if (errorItem != null) {
                    handleErrorAction(errorItem);
                }
            }
        };
        // When the receiver is the logged-in user and a vice user exists, the gift goes to the
        // vice user instead; for example receiver "7" equal to own id "7" with vice user "9" sends
        // to "9".
        String blindReceiverId;
        if(!TextUtils.isEmpty(receiverUserId) && receiverUserId.equals(ApplicationBase.getUserInfo().getUserid())&&viceUser!=null&&!TextUtils.isEmpty(viceUser.getUserid())){
            blindReceiverId = viceUser.getUserid();
        }else {
            blindReceiverId = receiverUserId;
        }
        GiftRequestTask.builder(selectedGift.getId(), callback)
                .withSecondParam(blindReceiverId)
                .withThirdParam("user")
                .build().executeTask(new String[0]);
    }

    /**
     * Sends one gift from the GiftRequestTask result: the LiveGift count and number are both "1",
     * the same room message as sendSingleGift is posted, and the animation is broadcast.
     */
    private void sendGiftOnce(Gift gift) {
        if (gift == null || StringUtil.stringEmpty(receiverUserId)) {
            Logger.info(TAG, "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setPrice(gift.getPrice());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum("1");
        liveGift.setGiftReceiverId(receiverUserId);
        liveGift.setGiftReceiver(receiverNickname + "");

        sendChatRoomGiftMessage(gift);
        sendAnimationBroadcast(liveGift);
    }

    /**
     * Unlike findSelectedGift, this stores the gift found from the tab indices in selectedGift
     * before sending, so later calls reuse it.
     */
    private void handleSendGift() {
        Logger.info(TAG, "送礼物", "handleSendGift");
        if (selectedGift != null) {
            Logger.info(TAG, "送礼物", "handleSendGift  selectedGift不为空");
            sendSelectedGift();
        } else {
            Logger.info(TAG, "送礼物", "handleSendGift  selectedGift为空");
            int itemIndex = -1;
            int pageIndex = -1;
            if (GiftFragment.currentGiftTab == 0) {
                itemIndex = GiftFragment.normalItemIndex;
                pageIndex = GiftFragment.normalPageIndex;
            } else if (GiftFragment.currentGiftTab == 1) {
                itemIndex = GiftFragment.nobleItemIndex;
                pageIndex = GiftFragment.noblePageIndex;
            }
            if (pageIndex != -1 && itemIndex != -1) {
                if (giftPages != null && giftPages.size() > pageIndex) {
                    List<Gift> pageGiftList = giftPages.get(pageIndex);
                    if (pageGiftList != null && pageGiftList.size() > itemIndex) {
                        selectedGift = pageGiftList.get(itemIndex);
                        if (selectedGift != null) {
                            Logger.info(TAG, "送礼物","handleSendGift-------  selectedGift 不为空");
                            sendSelectedGift();
                        }else {
                            Logger.info(TAG, "送礼物", "handleSendGift-------  selectedGift 为空");
                        }
                    }
                }
            }
        }
    }

    /**
     * Gifts of type "2" are not sent here. The cost is price times count, for example price "10"
     * and count "5" give 50; a balance of 40, or any balance at or below zero, passes code 117 and
     * the receiver to primaryCallback instead of sending.
     */
    private void sendSelectedGift() {
        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        float total = StringUtil.toFloat(selectedGift.getPrice()) * StringUtil.toInt(giftNumber);
        if (goldBalance <= 0 || goldBalance < total) {
            FastCallBack fastCallBack = primaryCallback;
            if (fastCallBack != null) {
                fastCallBack.onActionWithExtras(117, receiverUserId, null,null);
            }
            return;
        }
        // Multi-send gifts on the noble tab first ask DialogInfoTask. The result arrives as tag 1
        // in onSuccess22, which then starts multi-send. Other multi-send gifts start it
        // immediately.
        if ("1".equals(selectedGift.getMulti())) {
            if (nobleTab.isChecked()) {
                requestGiftSend("1");
            }else {
                showMultiSend();
                sendGiftChecked(false);
            }
        } else {
            // Non-multi gifts are sent one at a time.
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            sendGiftChecked(false);
        }
        // Refreshes the labels from goldBalance after whichever branch ran.
        updateGoldText(CommonUtil.formatGold(goldBalance + ""));
    }

    /**
     * Enables only the dot at pos and disables the rest; a negative pos or one past the last dot
     * changes nothing.
     */
    private void updateDotSelection(int pos) {
        if (dotViews != null && pos >= 0) {
            int maxIndex = dotViews.length;
            if (pos <= maxIndex -1) {
                dotViews[pos].setEnabled(true);
                for (int i = 0; i < dotViews.length; i++) {
                    if (i != pos) {
                        dotViews[i].setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one 6 dp dot per page, with 9 px side margins, and enables only the first; with no
     * pages the layout is left empty.
     */
    private void buildPageDots() {
        if (dotsLayout != null) {
            dotsLayout.removeAllViews();
            dotViews = new View[giftPages.size()];
            int dotSize = DensityUtil.dp2px(getActivity(), 6.0f);

            for(int i = 0; i < dotViews.length; ++i) {
                dotViews[i] = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 9;
                layoutParams.leftMargin = 9;
                layoutParams.width = dotSize;
                layoutParams.height = dotSize;
                dotViews[i].setLayoutParams(layoutParams);
                dotViews[i].setBackgroundResource(R.drawable.msg_top_dot);
                if (i == 0) {
                    dotViews[i].setEnabled(true);
                } else {
                    dotViews[i].setEnabled(false);
                }
                dotsLayout.addView(dotViews[i]);
            }
        }
    }

    /**
     * Fills selectedGift from the tab indices when it is null, then returns whatever
     * ChatMessageUtils.isNormalGift says about it.
     */
    private boolean isBlindBoxGift() {
        if (selectedGift == null) {
            selectedGift = findSelectedGift();
        }
        return ChatMessageUtils.isNormalGift(selectedGift);
    }

    /**
     * The dialog is made once and reused. OK sends again with the vcheck step skipped; the other
     * button runs SendMessageTask for userId and ignores its result.
     */
    private void showBlindBoxConfirm(final String userId, String message) {
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel,new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pickResult, CustomObdarioDialogs sender, Object item1,
                                       Object item2) {
                if(pickResult.equals(DialogEnum.DialogPick.ok)){
                    sendGiftChecked(true);
                }else {
                    new SendMessageTask(userId, "user", new TaskCallback<SendResult>() {
                        @Override
                        public void dobeforeAscTask() {
                        }

                        @Override
                        public void onSuccess(SendResult result) {
                        }

                        @Override
                        public void onFailure(ErrorItem item) {
                        }
                    }).executeTask(new String[0]);
                }
            }
        });
        confirmDialog.setMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    /**
     * A gift with vcheck "1" is first checked with GiftSendTask against the vice user, and success
     * re-enters with ignoreCheckOption true; with no vice user nothing is sent. On failure, code
     * 105 opens the confirm dialog, 502 opens CommonDialogActivity, and any other code shows its
     * message.
     */
    private void sendGiftChecked(boolean ignoreCheckOption) {
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !ignoreCheckOption) {
            if (viceUser != null) {
                final String userId = viceUser.getUserid();
                new GiftSendTask(userId, selectedGift.getId(), "1", "", roomId, "0",
                        new TaskCallback<GiftSendResult>() {

                            @Override
                            public void dobeforeAscTask() {
                            }

                            @Override
                            public void onFailure(ErrorItem errorItem) {
                                if (mContext == null) {
                                    return;
                                }
                                if (errorItem.getCode() == 105) {
                                    showBlindBoxConfirm(userId, errorItem.getMessage());
                                } else if (errorItem.getCode() == 502) {
                                    Intent intent = new Intent(getActivity(),
                                            CommonDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showMessage(errorItem.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(GiftSendResult result) {
                                sendGiftChecked(true);
                            }
                        }).executeTask(new String[0]);
            }
            return;
        }
        // A gift accepted by isBlindBoxGift with a count above 1 is not sent: the count drops back
        // to "1" and a toast is shown.
        if (isBlindBoxGift() && StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }

        // Starts a new run at the chosen count, for example "10" gives 10; an empty count counts
        // as 1.
        if (!StringUtil.stringEmpty(giftNumber)) {
            multiClickCount = Integer.parseInt(giftNumber);
        } else {
            multiClickCount = 1;
        }
        if (isBlindBoxGift()) {
            sendBlindBoxGift();
            return;
        }
        deductGold();
        sendSingleGift();
    }

    /**
     * Lowers the balance by price times count, for example 100 minus 2.5 times 4 gives 90, then
     * saves it, copies it to the user info and refreshes the labels; selectedGift must be
     * non-null.
     */
    private void deductGold() {
        int number = 1;
        if (!StringUtil.stringEmpty(giftNumber)) {
            number = Integer.parseInt(giftNumber);
        }
        goldBalance -= StringUtil.toFloat(selectedGift.getPrice()) * number;
        CommonUtil.saveGold(goldBalance + "");
        ApplicationBase.getUserInfo().setGold(goldBalance + "");
        updateGoldText(CommonUtil.formatGold(goldBalance + ""));
    }

    private void showSendButton() {
        sendGiftButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
    }

    // 每页8个礼物
    private void setGiftList(List<Gift> giftList) {
        // A page closes at every index where i % 8 is 7, and a shorter last page closes at the
        // final index; 19 gifts give pages of 8, 8 and 3, and an empty list gives no pages.
        currentPageGifts.clear();
        giftPages.clear();
        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            currentPageGifts.add(gift);
            if ((i % 8) == 7) {
                giftPages.add(currentPageGifts);
                currentPageGifts = new ArrayList<>();
            } else if (i == giftList.size() - 1) {
                giftPages.add(currentPageGifts);
            }
        }
        // The number selector follows the first gift: it is hidden when anim_type is not "0" and
        // the price is at most 100, and shown otherwise, matching the rule in giftSelectReceiver.
        if (giftList.size() > 0) {
            Gift gift = giftList.get(0);
            if (gift != null && giftNumberLayout != null) {
                if (!"0".equals(gift.getAnim_type()) && StringUtil.toLong(gift.getPrice()) <= 100L) {
                    giftNumberLayout.setVisibility(View.GONE);
                } else {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The answer comes back to onSuccess22 as tag 1, which either shows a tips dialog or starts
     * multi-send.
     */
    public void requestGiftSend(String check) {
        new DialogInfoTask(VideoGiftFragment.this).executeTask(new String[]{check});
    }

    /**
     * Single entry point for the task results, told apart by tag; nothing runs once the fragment
     * has no activity.
     */
    @Override
    public void onSuccess22(int tag, Map<String, Object> dataMap) {
        if (getActivity() == null) {
            return;
        }
        // A null DialogInfo shows a failure toast; status "0" shows a tips dialog whose OK opens
        // the link in info.getTag(); any other status starts multi-send and sends the gift.
        if (tag == 1) {
            final DialogInfo info = (DialogInfo)dataMap.get("dialogInfo");
            String message = (String)dataMap.get("type");
            if (info == null) {
                ToastUtils.showToast("请求失败");
            } else if (info.getStatus().equals("0")) {
                LiveTipsFragmentDialog tipsDialog = new LiveTipsFragmentDialog();
                tipsDialog.setTitle("温馨提示");
                tipsDialog.setContent(info.getText());
                tipsDialog.setCancelText(info.getButton_cancel());
                tipsDialog.setOkText(info.getButton_ok());
                tipsDialog.setCallback(new LiveTipsFragmentDialog.TipsCallback() {
                    @Override
                    public void onConfirm(String number) {
                        LinkOpener.open(info.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            }else {
                showMultiSend();
                sendGiftChecked(false);
            }
        } else if (tag == TYPE_GIFT_LIST) {
            // Rebuilds pages and dots, restores the saved page when it still exists, and copies
            // packet_info's mingold and minnum into pendingRoomId and pendingToken when the host
            // is RTCStreamingActivity; JSON errors there are ignored.
            String response = (String)dataMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                setGiftList(parseGiftList(response));
                buildPageDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.normalPageIndex < giftPagerAdapter.getCount()) {

                        AppLogs.debug("Ryan_", "LIVE_GIFT_SELECTED_PAGER==" + GiftFragment.normalPageIndex);

                        selectGiftPage(GiftFragment.normalPageIndex);
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.has("packet_info")){
                        JSONObject packetObject = jsonObject.getJSONObject("packet_info");
                        if(packetObject.has("mingold")){
                            if(getActivity()!=null && getActivity() instanceof RTCStreamingActivity){
                                ((RTCStreamingActivity)getActivity()).pendingRoomId = packetObject.getString("mingold");
                                ((RTCStreamingActivity)getActivity()).pendingToken = packetObject.getString("minnum");
                            }
                        }
                    }
                } catch (final JSONException e) {}
                CommonUtil.updateRedPacketTab(redPacketTab, response);
                resetGiftNumber();
            }
        }else if(tag == TYPE_GOLD_COIN){
            // After saving the server gold figure, goldBalance is read back through
            // CommonUtil.getGoldBalance so the field matches what was stored.
            String response = (String)dataMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                UserInfoParser parser = new UserInfoParser();
                GoldCoinJiFenEntity coinJiFenEntity = parser.parseGoldCoin(response);
                if (coinJiFenEntity != null && !StringUtil.stringEmpty(coinJiFenEntity.getGoldcoin())) {
                    updateGoldText(CommonUtil.formatGold(coinJiFenEntity.getGoldcoin()));
                    CommonUtil.saveGold(coinJiFenEntity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(coinJiFenEntity.getGoldcoin());
                    goldBalance = CommonUtil.getGoldBalance();
                }
            }
        }else if(tag == TYPE_NOBLE_GIFT_LIST){
            // Same steps as the normal list, plus the empty-named Gift appended while the noble
            // tab is checked.
            String response = (String)dataMap.get("resultStr");
            if (!StringUtil.stringEmpty(response)) {
                List<Gift> nobleGiftList = parseGiftList(response);
                if (nobleTab.isChecked()) {
                    Gift noDataGift =new Gift();
                    noDataGift.setName("");
                    nobleGiftList.add(noDataGift);
                }
                setGiftList(nobleGiftList);
                buildPageDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.noblePageIndex < giftPagerAdapter.getCount()) {
                        AppLogs.debug("Ryan_", "LIVE_GIFT_NOBLE_SELECTED_PAGER==" + GiftFragment.noblePageIndex);
                        selectGiftPage(GiftFragment.noblePageIndex);
                    }
                }
                CommonUtil.updateRedPacketTab(redPacketTab, response);
                resetGiftNumber();
            }
        }
    }

    @Override
    public void onStart2(int i, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onFailure2(int i, Map<String, Object> map) {

    }

    /**
     * Avatar taps switch the receiver only when it changes, and the vice avatar needs viceUser to
     * be non-null. Send and more-gift need a receiver first; other taps pass fixed codes and the
     * receiver to primaryCallback when one is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anchor_avatar:
                if (!receiverUserId.equals(anchorUser.getUserid())) {
                    receiverUserId = anchorUser.getUserid();
                    setAnchorInfo(anchorUser.getNickname(), DensityUtil.dp2px(getActivity(), 1.0f), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                break;
            case R.id.iv_vice_avatar:
                if (!receiverUserId.equals(viceUser.getUserid())) {
                    receiverUserId = viceUser.getUserid();
                    setAnchorInfo(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dp2px(getActivity(), 1.0f), getResources().getColor(R.color.purple4));
                }
                break;
            case R.id.btn_live_send_gift:
                if (StringUtil.stringEmpty(receiverUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                    return;
                }
                handleSendGift();
                break;
            case R.id.ll_gift_number:
                showGiftNumberPopup();
                break;
            case R.id.ll_live_recharge:
                CommonUtil.openRecharge(getActivity());
                break;
            case R.id.rel_gift_root:
                Logger.info(TAG, "送礼物", "关闭礼物发送层 rel_gift_root");
                // Closing broadcasts the run summary first, then pops the back stack and removes
                // this fragment; nothing happens when no FragmentManager was given.
                if (fragmentManager != null) {
                    broadcastGiftClose();
                    fragmentManager.popBackStack();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(this);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.ll_users:
                if (primaryCallback != null) {
                    primaryCallback.onAction(1009, receiverUserId);
                }
                break;
            case com.rensavio.im.R.id.iv_avatar:
                if (primaryCallback != null) {
                    primaryCallback.onAction(1006, receiverUserId);
                }
                break;
            case R.id.tv_ranking_contribute:
            case R.id.layout_ranking_contribute:
                if (primaryCallback != null) {
                    primaryCallback.onActionWithExtras(125, receiverUserId, null,null);
                }
                break;
            case R.id.tv_more_gift:
                if (StringUtil.stringEmpty(receiverUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                    return;
                }
                if (primaryCallback != null) {
                    primaryCallback.onActionWithExtras(119, receiverUserId, null, null);
                }
                break;
            case R.id.rel_soy:
                CommonUtil.openRecharge(getActivity());
                break;
        }
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * Only the field changes; the number label is not updated here.
     */
    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    /**
     * Needs login info at call time, because roomChatId is built here from the room id and the
     * logged-in user id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        roomChatId = "roomchat_" + this.roomId + "_" + ApplicationBase.getLoginInfo().getUserid();
    }

    public void setChatOwnerName(String chatOwnerName) {
        this.chatOwnerName = chatOwnerName;
    }

    public void setChatTag(String chatTag) {
        this.chatTag = chatTag;
    }

    @Override
    public void onVisible(boolean visible) {
        AppLogs.debug(TAG, "GiftFragment_onVisible");
    }

    /**
     * Moves the pager and the dots together; the callers check the index against the adapter count
     * first.
     */
    private void selectGiftPage(int pagerPos) {
        giftViewPager.setCurrentItem(pagerPos);
        updateDotSelection(pagerPos);
    }

    public void setReceiverUserId(String selectedUserId) {
        this.receiverUserId = selectedUserId;
    }

    public void setAnchorUser(UserInfo anchorUser) {
        this.anchorUser = anchorUser;
    }

    public void setViceUser(UserInfo viceUser) {
        this.viceUser = viceUser;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setPrimaryCallback(FastCallBack primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    public void setSecondaryCallback(FastCallBack secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    /**
     * Restarts from COUNTDOWN_MAX on every call; after onDestroy or onDetach the timer is null and
     * nothing happens.
     */
    private void startCountdown() {
        Logger.info(TAG, "送礼物", "timeStart ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownSeconds = COUNTDOWN_MAX;
            timeCountText.setText(countdownSeconds + "");
            countDownTimer.start();
        }
    }

    /**
     * Leaves multi-send mode: the timer stops, the run count goes to 0, the single send button
     * returns, and the counter is refilled after the label shows its last value.
     */
    private void stopMultiSend() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        multiClickCount = 0;
        showSendButton();
        timeCountText.setText(countdownSeconds + "");
        countdownSeconds = COUNTDOWN_MAX;
    }

    /**
     * Hides the single send button, shows the tap area and starts the countdown; the caller sends
     * the first batch right after.
     */
    private void showMultiSend() {
        Logger.info(TAG, "送礼物", "showMulti");
        sendGiftButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);
        startCountdown();
    }

    /**
     * Also sets receiverNickname, which the LiveGift and chat message use; the first group of
     * arguments styles the anchor side and the later ones the vice side.
     */
    private void setAnchorInfo(String nickname, int width, int selectedVisibility, int avatarSelectedVisibility, int avatarSelectedColor, int viceWidth, int vicerNicnkcolor) {
        receiverNickname = nickname;
        anchorAvatar.setBorderWidth(width);
        anchorSelectedImage.setVisibility(selectedVisibility);
        anchorNickname.setTextColor(avatarSelectedColor);
        viceAvatar.setBorderWidth(viceWidth);
        viceSelectedImage.setVisibility(avatarSelectedVisibility);
        viceNickname.setTextColor(vicerNicnkcolor);
        nicknameText.setText(nickname);
    }

    /**
     * Carries the gift, the count per send and the run total; selectedGift may be null here and is
     * still put in the intent.
     */
    private void broadcastGiftClose() {
        Logger.info(TAG, "送礼物", "关闭礼物发送层 multiSend");
        if (selectedGift == null) {
            Logger.info(TAG, "送礼物", "关闭礼物发送层 multiSend selectedGift竟然为空？");
        }
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_MULTI_SEND);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", multiClickCount);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    private void sendAnimationBroadcast(LiveGift gift) {
        Logger.info(TAG, "送礼物", "sendBroadcastForAnimation ");
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", gift);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * Called on each press of the tap area: every accepted press adds the count per send to the
     * run total, so count "10" pressed three times gives 30, which sendSingleGift then reports. A
     * low balance passes code 117 to primaryCallback and sends nothing.
     */
    public void sendOneGift() {
        if (selectedGift == null || StringUtil.stringEmpty(selectedGift.getPrice())) {
            return;
        }
        if (isBlindBoxGift() && StringUtil.toInt(giftNumber) > 1) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        if (goldBalance <= 0 || goldBalance < StringUtil.toFloat(selectedGift.getPrice()) * StringUtil.toInt(giftNumber)) {
            FastCallBack fastCallBack = primaryCallback;
            if (fastCallBack != null) {
                fastCallBack.onActionWithExtras(117, receiverUserId, null, null);
            }
        } else {
            if (!StringUtil.stringEmpty(giftNumber)) {
                multiClickCount += Integer.parseInt(giftNumber);
            }else {
                multiClickCount++;
            }
            if (isBlindBoxGift()) {
                sendBlindBoxGift();
            }else {
                deductGold();
                sendSingleGift();
            }
        }
    }

    /**
     * Needs a gift, a non-zero run total and a receiver; the LiveGift carries the run total as its
     * count and the count per send as its number.
     */
    private void sendSingleGift() {
        Logger.info(TAG, "送礼物", "sendGift");
        if (selectedGift == null || multiClickCount == 0 || StringUtil.stringEmpty(receiverUserId)) {
            Logger.info(TAG, "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
            return;
        }
        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(multiClickCount+"");
        liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(giftNumber);
        liveGift.setGiftReceiverId(receiverUserId);
        liveGift.setGiftReceiver(receiverNickname + "");

        sendChatRoomGiftMessage(selectedGift);
        sendAnimationBroadcast(liveGift);
    }

    /**
     * Nothing is sent when the receiver is empty or "8000". The Forward array is parsed from the
     * id wrapped in brackets, so "5,6" gives two entries, and a JSON error drops the message
     * without notice. The message goes to the room channel and also through MessageSender, and an
     * empty roomId shows a failure toast instead.
     */
    private void sendChatRoomGiftMessage(Gift selectedGift) {
        Logger.info(TAG, "送礼物", "sendChatRoomGiftMessage");
        try {
            SharePreferenceHelp instance = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
            String myUserId = instance.getStringValue("userid");
            if (!StringUtil.stringNotEmpty(receiverUserId) || receiverUserId.equals("8000")) {
                return;
            }
            ChatMessage chatMsg = new ChatMessage();
            String giftStr = JsonUtils.toJson(selectedGift);
            JSONObject json = new JSONObject();
            json.put("gift", new JSONObject(giftStr));
            String giftReceiverId;
            if(!TextUtils.isEmpty(receiverUserId) && receiverUserId.equals(ApplicationBase.getUserInfo().getUserid())&&viceUser!=null&&!TextUtils.isEmpty(viceUser.getUserid())){
                giftReceiverId = viceUser.getUserid();
            }else {
                giftReceiverId = receiverUserId;
            }
            JSONArray array = new JSONArray("[" + giftReceiverId + "]");
            json.put("Forward", array);
            json.put("giftNum" , giftNumber);
            json.put("Type" , chatType);
            chatMsg.setBody(json.toString());
            chatMsg.setCreateTime(new Date().getTime());
            chatMsg.setMsgID(myUserId + System.currentTimeMillis());
            chatMsg.setState(2);
            chatMsg.setCommType(6);
            chatMsg.setFromUserid(myUserId);
            chatMsg.setToUserid(roomId);
            chatMsg.setMsgSendType("send");
            chatMsg.setShowName(ApplicationBase.getUserInfo().getNickname());
            chatMsg.setLocalFileName("played");
            chatMsg.setFileLength(multiClickCount);
            attachUserExt(chatMsg);
            if (!StringUtil.stringEmpty(roomId)) {
                String body = ChatMessageFactory.buildMessageBody(chatMsg, chatTag, chatOwnerName, null, null, null, null);
                ChatMessageFactory.sendRoomMessage("gift", body, "" + roomChatId);
                chatMsg.setGiftReceiver(receiverNickname + "");
                MessageSender.dispatch(chatMsg);
            } else {
                ToastManager.getInstance().show(getActivity(), "送礼失败");
            }
        } catch (NumberFormatException | JSONException e) {
      /* NOP */
        }
    }

    /**
     * Gender "1" sends the tuhao honor level; otherwise a xingguang level of 2 or more is sent,
     * else the charm level, each in its own argument position of buildUserExt. The JSON is turned
     * into UserExt with Gson; a JSON error leaves the message without it.
     */
    private void attachUserExt(ChatMessage msg) {
        try {
            JSONObject jsonObject = null;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor rich = ApplicationBase.getUserInfo().getTuhao_honor();
                jsonObject = ChatMessageFactory.buildUserExt("", chatOwnerName,
                        "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                        rich != null ? rich.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor checnmInfo = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity star = ApplicationBase.getUserInfo().getXingguang();
                if (star != null && !StringUtil.stringEmpty(star.getLevel()) && Integer.parseInt(star.getLevel()) >= 2) {
                    jsonObject = ChatMessageFactory.buildUserExt("", chatOwnerName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", star.getLevel(), "0", "0", null);
                } else {
                    jsonObject = ChatMessageFactory.buildUserExt("", chatOwnerName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", checnmInfo != null ? checnmInfo.getLevel() : "", "", "0", "0", null);
                }
            }
            if (jsonObject != null) {
                UserExt userExt = gson.fromJson(jsonObject.toString(), UserExt.class);
                msg.setUserExt(userExt);
            }
        } catch (JSONException e) {
      /* NOP */
        }
    }

    /**
     * Asks for the list with "4", the receiver and the room; the answer arrives in onSuccess22
     * under TYPE_GIFT_LIST.
     */
    private void requestLiveGiftList(){
        LiveGiftListTask task = new LiveGiftListTask(getActivity(), this, "video");
        task.executeTask(new String[]{"4", receiverUserId, roomId});
    }

    /**倒计时回调*/
    @Override
    public void onTick(long millisUntilFinished) {
        // Lowers the counter by one per tick and stops at 0; the label is updated only while it is
        // still above 0.
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            return;
        } else {
            countdownSeconds -= 1;
            timeCountText.setText(countdownSeconds + "");
        }
    }

    /**
     * Not offered for gifts accepted by isBlindBoxGift. The popup is made once: a null item opens
     * the custom number input, a different number ends any multi-send, and the arrow icon flips
     * while the popup is open.
     */
    private void showGiftNumberPopup() {
        if (isBlindBoxGift()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        if (giftNumberPopup == null) {
            giftNumberPopup = new DefaultGiftNumberListPopWindow(getActivity(), 0);
            giftNumberPopup.setOnItemClickListener(new DefaultGiftNumberListPopWindow.ItemClickListener() {
                @Override
                public void onItemSelected(int pos, Object obj) {
                    if (obj == null) {
                        showGiftNumberInput();
                    } else {
                        Map<String, String> giftNumData = (Map) obj;
                        if (!giftNumber.equals(giftNumData.get("number"))) {
                            giftNumber = (String)giftNumData.get("number");
                            giftNumberText.setText(giftNumber);
                            stopMultiSend();
                        }
                    }
                    giftNumberPopup.dismiss();
                }

            });
            giftNumberPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    upDownImage.setImageResource(R.drawable.gift_up);
                }
            });
        }
        giftNumberPopup.show(sendGiftBackground);
        upDownImage.setImageResource(R.drawable.gift_down);
    }

    /**
     * A confirmed number is applied 350 ms later: it ends any multi-send and sends at once through
     * handleSendGift; an empty entry is ignored.
     */
    private void showGiftNumberInput() {
        if (getActivity() == null) {
            return;
        }
        GiftNumInputFragmentDialog giftNumInputDialog = new GiftNumInputFragmentDialog();
        giftNumInputDialog.setCallback(new GiftNumInputFragmentDialog.InputCallback() {
            @Override
            public void onConfirm(String number) {
                giftNumberText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.stringEmpty(number)) {
                            return;
                        }
                        giftNumber = number;
                        giftNumberText.setText(giftNumber);
                        stopMultiSend();
                        handleSendGift();
                    }
                }, 350L);

            }

            @Override
            public void cancel() {

            }
        });
        giftNumInputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    // 礼物选中广播，刷新发送按钮和数量选择
    private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A selected gift brings back the single send button and shows or hides the number
            // selector by the same anim_type and price rule as setGiftList; a null extra still
            // clears selectedGift before the count reset.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                if(giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null){
                    sendGiftButton.setVisibility(View.VISIBLE);
                    multiSendLayout.setVisibility(View.GONE);
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtil.toLong(selectedGift.getPrice()) <= 100L) {
                        giftNumberLayout.setVisibility(View.GONE);
                    } else {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    }
                }
                resetGiftNumber();
            }
        }
    };

    public String getGiftNumber() {
        return giftNumber;
    }

    @Override
    public void onInvisible() {

    }

}
