/*
 * Renders the gift panel of a live room and sends gifts to the anchor, the vice anchor or a chosen
 * family member. Gift lists are first loaded from a per-user cache and then refreshed by network
 * tasks whose results come back through onSuccess22, where they are cut into pages of ten for the
 * ViewPager. Selecting a gift arrives as a broadcast that this fragment also registers for. A send
 * checks permission and the local gold balance, deducts gold locally, posts a chat-room gift
 * message and reports the gift through the FastCallBack listener. Multi gifts switch to a repeat
 * button driven by a countdown that resets the streak when it ends. The host must call
 * setAnchorUser, setRoomId and the other setters before the view is created.
 */
package com.obdario.live.Fragment;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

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
import com.obdario.common.CommonConfig;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.GiftListParser;
import com.obdario.common.util.StringUtils;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.util.GiftPermissionUtils;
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
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.rensavio.android.data.db.chat.CacheManager;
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
 * Implements ResultListener so that the async tasks can deliver results to onSuccess22,
 * OnClickListener for the panel views, and CountDownListener so that the streak timer calls onTick
 * and onFinish.
 */
public class GiftFragment extends BaseFragment implements ResultListener, View.OnClickListener, CountDownHelper.CountDownListener {

    public static final String TAG = "GiftFragment";

    /**
     * These request ids are matched in onSuccess22 to tell the normal list, noble list and gold
     * balance responses apart.
     */
    public static final int GIFT_LIST_REQUEST = 11;//获取礼物列表
    public static final int NOBLE_GIFT_LIST_REQUEST = 13;//获取贵族礼物列表
    public static final int GOLD_COIN_REQUEST = 12;//获取土豪币
    /**
     * These page and item indices are static, so they outlive this instance and restore the last
     * tab, page and slot when the panel is shown again; the item indices are only read here, in
     * sendSelectedGift and getCurrentGift.
     */
    public static int normalPageIndex;//记录普通礼物滑动的页面索引
    public static int normalItemIndex;//记录普通礼物选择的位置
    public static int noblePageIndex;//记录贵族礼物滑动的页面索引
    public static int nobleItemIndex;//记录贵族礼物选择的位置
    /**
     * 0 means the normal tab and 1 the noble tab; any other value makes sendSelectedGift and
     * getCurrentGift find no gift by index.
     */
    public static int currentGiftTab;//记录当前礼物页面
    /**
     * The timer is built with 20000 ms and an interval of 100; 20000 / 100 = 200, which equals
     * COUNTDOWN_TOTAL, the starting value that onTick lowers by one on each call.
     */
    public static final int COUNTDOWN_MILLIS = 20000; //连击倒计时20秒
    public static final int COUNTDOWN_TOTAL = 200; //连击倒计时计数
    /**
     * Set true in onCreate and false in onPause and onDestroy; onResume does not set it back to
     * true.
     */
    public static boolean isActive;  //礼物界面是否处于活动状态

    private View rootView; //礼物界面根布局
    private TextView rechargeText; //充值文字
    private DisplayImageOptions displayOptions = null;
    private TextView nicknameText;//受赠人昵称
    private ImageView bannerImage;
    private CircleBorderImageView anchorAvatar;//主播头像
    private CircleBorderImageView viceAvatar;//副播头像
    private ImageView anchorSelectedIcon;//主播选中标识
    private ImageView viceSelectedIcon;//副播选中标识
    private TextView anchorNicknameText;//主播昵称
    private TextView viceNicknameText;//副播昵称
    private RadioGroup selectRadioGroup;//礼物类型选择
    private RadioButton select1Radio;//普通礼物
    private RadioButton select2Radio;
    private RadioButton select3Radio;//更多礼物
    private RadioButton redPacketRadio;//红包礼物
    private RadioButton select4Radio;//贵族礼物
    private LinearLayout anchorInfoLayout;//主播信息布局
    private LinearLayout viceInfoLayout;//副播信息布局
    private RelativeLayout giftRootLayout; //礼物根布局
    private LinearLayout giftTotalLayout;
    private LinearLayout usersLayout; //用户列表
    private ViewPager giftViewPager;//礼物列表
    private Button sendGiftButton; //送出礼物按钮
    private LinearLayout multiSendLayout; //加送按钮
    private TextView countdownText; //连击倒计时
    private TextView goldCoinText; //土豪币
    private RelativeLayout viceAnchorInfoLayout; //副播信息布局
    private LinearLayout dotsLayout; //用于显示小点点的容器
    private View[] dotViews; //保存小圆点的View数组
    private Micinguser viceUser; //副播信息
    private Micinguser anchorUser; //主播信息
    private LinearLayout rechargeLayout; //充值布局
    private RelativeLayout presentAsGiftLayout;
    private ImageView avatarImage;//头像
    /**
     * Scratch list that setGiftList fills with up to ten gifts before it moves the list into
     * giftPages.
     */
    private List<Gift> currentPageGifts = new ArrayList<Gift>();//当前页的礼物列表
    /**
     * The list passed to LiveGiftPagerAdapter; setGiftList clears and refills this same instance,
     * so the adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<List<Gift>> giftPages = new ArrayList<List<Gift>>();//礼物分页列表（遍历使用）
    /**
     * Count of gifts in the current streak: sendGiftOnce adds giftNumber to it, sendGiftRequest
     * overwrites it, and resetMultiSend sets it to 0; sendNormalGift refuses to send when it is 0.
     */
    private int giftCount = 0;//连击数量
    private String roomType = "";//房间类型
    /**
     * Local copy of the balance used for the affordability checks; deductGold lowers it without a
     * server round trip, and the GOLD_COIN_REQUEST result reloads it from CommonUtil.
     */
    private float goldBalance = 0;//余额

    /**
     * 礼物选中广播接收器，更新选中的礼物和数量布局
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The red packet radio button sends this same action, so that choice is also handled
            // here.
            if (BroadcastActions.ACTION_LIVE_GIFT_SELECTED.equals(intent.getAction())) {
                if (giftPagerAdapter != null){
                    giftPagerAdapter.notifyDataSetChanged();
                }
                // Replaces any earlier selection; a broadcast without the extra clears the
                // selection, which then skips the layout update below but still runs
                // resetGiftNumber.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null){
                    showSendButton();
                    // The number picker is shown for anim_type "0" or "1", or for a price above
                    // 100; for example price "150" shows it, while anim_type "2" with price "80"
                    // hides it.
                    if ("0".equals(selectedGift.getAnim_type()) || "1".equals(selectedGift.getAnim_type()) || StringUtils.parseLong(selectedGift.getPrice()) > 100){
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    }else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                }
                // Runs whether or not a gift came with the broadcast, so switching gifts can put
                // the count back to 1.
                resetGiftNumber();
            }
        }
    };
    private String msgType = ""; //消息类型
    /**
     * May hold several ids joined by commas; sendBlindBoxGift rejects that case, and
     * sendGiftMessage wraps the value as a JSON array.
     */
    private String receiverId = ""; //默认选择送礼对象id
    private Gson gson = new Gson();
    /**
     * Held as a String because it comes from the picker map or the input dialog; the send paths
     * parse it with Integer.parseInt, so a non-numeric value throws there.
     */
    private String giftNumber = "1";//礼物数量

    /**
     * Puts the count back to 1 only when ChatMessageUtils.isNormalGift accepts the gift that
     * getCurrentGift finds; for other gifts the chosen count stays.
     */
    private void resetGiftNumber(){
        if (ChatMessageUtils.isNormalGift(getCurrentGift())){
            giftNumber = "1";
            if (giftNumberText != null){
                giftNumberText.setText(giftNumber);
            }
        }
    }

    /**
     * Guards run in order: a gift and exactly one receiver are needed, self-gifting is refused
     * when send_self is "0", the network must be up, and only one request may be in flight at a
     * time.
     */
    private void sendBlindBoxGift() {
        if (selectedGift == null){
            return;
        }
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)){
            return;
        }
        // A comma in receiverId means more than one receiver, so the send is refused with a toast.
        if (com.obdario.common.util.StringUtils.nullToEmpty(receiverId).contains(",")){
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) && com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getCurrentUser().getUserid())){
            ToastUtils.showToast("幸运盲盒不能送自己哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastManager.getInstance().showToast(getActivity(), "网络不可用");
            return;
        }
        // sendingGift is cleared in both callbacks below, so a request that never calls back keeps
        // every later blind box send blocked.
        if (sendingGift) {
            return;
        }
        sendingGift = true;
        // A blind box is paid for only once its request is sent.
        deductGold();
        // Captured now so that the request targets the receiver chosen at send time.
        String tempReceiverId = receiverId;
        GiftRequestTask.builder(selectedGift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult result) {
                sendingGift = false;
                // The returned gift has its blind box image cleared before sendBlindBoxResult
                // builds the chat message and the LiveGift from it.
                if (result.data != null){
                    //这里手动清空连接
                    result.data.setBlind_box_image("");
                    sendBlindBoxResult(result.data);
                }
                // The callback can arrive after the view is gone; without a rootView the button
                // and countdown views are not touched.
                if (rootView!=null){
                    showMultiSendButton();
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                sendingGift = false;
                // The gold already deducted is not restored here; the failure only resets the
                // streak and broadcasts progress 0.
                if (errorItem != null) {
                    handleErrorAction(errorItem);
                }
                if (rootView!=null){
                    resetMultiSend();
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND_PROGRESS);
                    intent.putExtra("process", 0);
                    ApplicationBase.context.sendBroadcast(intent);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).withSecondParam(tempReceiverId).withThirdParam("live").build().execute();

    }

    /**
     * 发普通礼物
     */
    private void sendNormalGift() {
        // A zero giftCount means no streak count was set by sendGiftOnce or sendGiftRequest, so
        // nothing is sent.
        if (selectedGift == null || giftCount == 0) {
            return;
        }
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)){
            return;
        }
        // Copies the selected gift together with the sender, receiver, streak count and per-tap
        // number into a LiveGift, which notifyGiftSent passes to the listener for display.
        LiveGift gift = new LiveGift();
        gift.setId(selectedGift.getId());
        gift.setPrice(selectedGift.getPrice());
        gift.setImage(selectedGift.getImage());
        gift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
        gift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
        gift.setGiftCount(String.valueOf(giftCount));
        gift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        gift.setName(selectedGift.getName());
        gift.setMulti(selectedGift.getMulti());
        gift.setAnim_type(selectedGift.getAnim_type());
        gift.setGiftNum(giftNumber);
        gift.setGiftReceiverId(receiverId);
        gift.setGiftReceiver(""+receiverNickname);
        // 发消息
        sendGiftMessage(selectedGift);
        notifyGiftSent(gift);
    }

    /**
     * 显示送礼按钮
     */
    private void showSendButton() {
        // Shows the single send button and hides the repeat layout; the two are kept mutually
        // exclusive, and showMultiSendButton does the opposite.
        sendGiftButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
    }

    /*
     * 打开 礼物数量弹窗
     */
    private DefaultGiftNumberListPopWindow numberPopWindow;

    /**
     * Gifts that isBlindBox accepts are fixed at one per send, so the picker is not opened for
     * them.
     */
    private void showNumberPicker() {
        if (isBlindBox()){
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        // The popup is created once and reused; its listener closes over this fragment's fields.
        if (numberPopWindow == null) {
            numberPopWindow = new DefaultGiftNumberListPopWindow(getActivity(), 0);
            numberPopWindow.setOnItemClickListener(new DefaultGiftNumberListPopWindow.ItemClickListener() {
                @Override
                public void onItemSelected(int position, Object obj) {
                    // A null item stands for the custom-amount entry, which opens the input dialog
                    // instead of taking a preset.
                    if (obj == null) {
                        showGiftNumberInputDialog();
                    } else {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map = (Map<String, Object>) obj;
                        // A changed count ends the current streak through resetMultiSend, so one
                        // streak never mixes two per-tap numbers; choosing the same number keeps
                        // the streak.
                        if (!giftNumber.equals(map.get("number"))) {
                            giftNumber = (String) map.get("number");
                            giftNumberText.setText(giftNumber);
                            resetMultiSend();
                        }
                    }
                    numberPopWindow.dismiss();
                }
            });
        }
        numberPopWindow.show(giftNumberLayout);
    }

    /**
     * Needs an attached activity because the dialog is shown through its support fragment manager.
     */
    private void showGiftNumberInputDialog() {
        if (getActivity()==null){
            return;
        }
        GiftNumInputFragmentDialog loadingDialog = new GiftNumInputFragmentDialog();
        loadingDialog.setListener(new GiftNumInputFragmentDialog.InputListener() {
            @Override
            public void onNumberEntered(final String number) {
                // The entered value is applied 350 ms later on the text view's handler; an empty
                // entry is dropped, and a valid one resets the streak and then sends at once
                // through sendSelectedGift.
                giftNumberText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (com.obdario.common.util.StringUtils.isEmpty(number)){
                            return;
                        }
                        giftNumber=number;
                        giftNumberText.setText(giftNumber);
                        resetMultiSend();
                        sendSelectedGift();
                    }
                },350);
            }

            @Override
            public void cancel() {

            }
        });
        loadingDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

    private LinearLayout giftNumberLayout; //礼物数量布局
    private TextView giftNumberText; //礼物数量

    /**
     * Created in onCreateView and recreated in onResume after onPause drops it, so it can be null
     * while the fragment is paused.
     */
    private CountDownHelper countDownTimer; //连击计时器
    /**
     * Ticks left in the streak, starting at COUNTDOWN_TOTAL; onPause broadcasts it while a streak
     * is in progress.
     */
    private int countdownSeconds;

    private String receiverNickname;

    /**
     * 显示加送按钮
     */
    private void showMultiSendButton() {
        // Changing buttons also restarts the countdown, so each new multi gift send opens a fresh
        // repeat window.
        sendGiftButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);
        // 重置连击时间
        restartCountdown();
    }

    /**
     * 重置加送
     */
    private void resetMultiSend() {
        // Ends the streak: stops the timer, clears giftCount, brings back the send button and
        // refills the tick counter.
        if (countDownTimer != null)
            countDownTimer.cancel();
        //连击清零
        giftCount = 0;
        // 显示发送按钮
        showSendButton();
        // The label is set from the value the counter holds before it is set back to
        // COUNTDOWN_TOTAL on the next line.
        countdownText.setText("" + countdownSeconds);
        countdownSeconds = COUNTDOWN_TOTAL;
    }


    /**
     * 重置加送时间
     */
    private void restartCountdown() {
        // Does nothing while the timer is null, so between onPause and onResume neither the label
        // nor the counter changes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownSeconds = COUNTDOWN_TOTAL;
            countdownText.setText("" + countdownSeconds);
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View view) {
        // Most cases only forward receiverId to giftListener with a numeric code and leave the
        // handling to the host.
        switch (view.getId()) {
            case R.id.ll_live_recharge://充值
                CommonUtil.openRecharge(getActivity());
                break;
            case R.id.iv_anchor_avatar://主播头像
                // Re-selecting the current receiver does nothing; otherwise the anchor gets a 1 dp
                // border and the selected icon, and the vice is dimmed. This needs anchorUser to
                // be set.
                if (!receiverId.equals(anchorUser.getUserid())) {
                    receiverId = anchorUser.getUserid();
                    setAnchorInfo(anchorUser.getNickname(), DensityUtil.dpToPx(getActivity(), 1), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }

                break;
            case R.id.iv_vice_avatar://副播头像
                // Mirror of the anchor case for the vice avatar; this view is reached only when
                // viceUser is set, because onCreateView hides the vice block otherwise.
                if (!receiverId.equals(viceUser.getUserid())) {
                    receiverId = viceUser.getUserid();
                    setAnchorInfo(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dpToPx(getActivity(), 1), getResources().getColor(R.color.purple4));
                }
                break;
            case R.id.ll_users://用户列表
                // Forwards receiverId with code 1009 so that the host can open the user list.
                if (giftListener != null) {
                    giftListener.onCallback(1009, receiverId);
                }
                break;
            case R.id.btn_live_send_gift://送礼
                // Without a receiver nothing is sent; the other send paths also return early on an
                // empty receiverId.
                if (StringUtils.isEmpty(receiverId)){
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                sendSelectedGift();
                break;
            case R.id.rel_gift_root://礼物根布局
                // Broadcasts ACTION_LIVE_INDEX with index 10 for receivers elsewhere in the app.
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_INDEX);
                intent.putExtra("index", 10);
                ApplicationBase.context.sendBroadcast(intent);
                break;
            case R.id.tv_more_gift://更多礼物
                if (StringUtils.isEmpty(receiverId)){
                    ToastUtil.showToast("请先选择送礼对象");
                    return;
                }
                if (giftListener != null) {
                    giftListener.onCallback(119, receiverId, null, null);
                }
                break;
            case R.id.ll_gift_number://礼物连击选择数量
                showNumberPicker();
                break;
            case R.id.tv_ranking_contribute://今日贡献
            case R.id.layout_ranking_contribute:
                if (giftListener != null) {
                    giftListener.onCallback(125, receiverId, null, null);
                }
                break;
            case com.rensavio.im.R.id.iv_avatar:
                if (giftListener != null) {
                    giftListener.onCallback(1006, receiverId);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved fragment state is dropped before use, so child fragments are not restored from
        // it.
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // Fills the counter before onCreateView writes it into countdownText.
        countdownSeconds = COUNTDOWN_TOTAL;
        // Round-cornered, RGB_565 image options cached in memory and on disk, with a placeholder
        // for loading and for failure.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dpToPx(getActivity(), 180))).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // The selection receiver is registered here and unregistered in onDestroy, so it can
        // receive broadcasts while the fragment exists even when its view is detached.
        isActive = true;
        registerGiftReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent and returned as
        // it is; views are bound and listeners set only on the first inflate.
        if (rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            bannerImage = rootView.findViewById(R.id.iv_banner);
            nicknameText = rootView.findViewById(com.rensavio.im.R.id.tv_nickname);
            anchorAvatar = rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelectedIcon = rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedIcon = rootView.findViewById(R.id.iv_vice_selected);
            anchorInfoLayout = rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = rootView.findViewById(R.id.ll_vice_info);
            anchorAvatar.setOnClickListener(this);
            viceAvatar.setOnClickListener(this);
            //选择礼物类型
            selectRadioGroup = rootView.findViewById(R.id.rg_select);
            select1Radio = rootView.findViewById(R.id.rb_select1);
            select2Radio = rootView.findViewById(R.id.rb_select2);
            select4Radio = rootView.findViewById(R.id.rb_select4);
            redPacketRadio = rootView.findViewById(R.id.rb_red_packet);
            select3Radio = rootView.findViewById(R.id.rb_select3);
            selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        // Sends the red packet gift as a normal selection broadcast, so
                        // giftReceiver makes it the selected gift.
                        case R.id.rb_red_packet: {//红包礼物
                            Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_SELECTED);
                            intent.putExtra("live_selected_gift", CommonUtil.getRedPacketGift());
                            ApplicationBase.context.sendBroadcast(intent);
                        }
                        break;
                        case R.id.rb_select1: {//普通礼物
                            // Sets the tab first so that onPageSelected, fired during the refresh,
                            // writes to the normal index.
                            currentGiftTab = 0;
                            // The page change listener writes normalPageIndex when the adapter is
                            // refreshed, so the value is saved first, restored afterwards and then
                            // applied with selectPage.
                            int giftPageIndex = normalPageIndex;
                            loadGiftList();
                            if (giftPagerAdapter != null){
                                giftPagerAdapter.notifyDataSetChanged();
                                normalPageIndex = giftPageIndex;
                                selectPage(normalPageIndex);
                            }
                            // After the cached list is shown, a fresh list is requested from the
                            // network; its result reaches onSuccess22 and rebuilds the pages.
                            new LiveGiftListTask(getActivity(),GiftFragment.this,"live").execute("2", receiverId,roomId);
                            //重置礼物
                            selectedGift = null;
                            showSendButton();
                        }
                        break;
                        case R.id.rb_select4: {//贵族礼物
                            currentGiftTab = 1;
                            int giftPageIndex = noblePageIndex;
                            loadNobleGiftList();
                            if (giftPagerAdapter != null){
                                giftPagerAdapter.notifyDataSetChanged();
                                noblePageIndex = giftPageIndex;
                                selectPage(noblePageIndex);
                            }
                            new NobleGiftListTask(getActivity(),GiftFragment.this,"live").execute("3", receiverId,roomId);
                            //重置礼物
                            selectedGift = null;
                            showSendButton();
                        }
                        break;
                        case R.id.rb_select3://更多礼物
                            // This tab only opens the more-gifts view through the listener;
                            // without a receiver it unchecks itself and shows a toast.
                            if (StringUtils.isEmpty(receiverId)){
                                ToastUtil.showToast("请先选择送礼对象");
                                select3Radio.setChecked(false);
                                return;
                            }
                            if (giftListener != null) {
                                giftListener.onCallback(119, receiverId, null, null);
                            }
                            break;
                    }
                }
            });
            //礼物列表
            presentAsGiftLayout = rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);
            familyGiftMemberView = rootView.findViewById(R.id.familyGiftMemberView);
            familyGiftMemberView.setmCallback(familyMemberCallback);
            giftRootLayout = rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);
            usersLayout = rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = rootView.findViewById(R.id.tv_gift_number);
            viceAnchorInfoLayout = rootView.findViewById(R.id.rel_vice_anchor_info);
            //自己给自己送礼物，无需显示受赠人信息布局
            if (StringUtils.isNotEmpty(receiverId) && receiverId.equals(ApplicationBase.getLoginUser().getUserid())) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }

            giftViewPager = rootView.findViewById(R.id.vp_live_gift);
            //礼物viewpager添加滑动监听事件，用于更多页面底部的小点点显示
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Keeps the dots in step with the pager and records the page in the static index
                // of the active tab.
                @Override
                public void onPageSelected(int position) {
                    AppLogs.log("Ryan_", "position==" + position);
                    updateDots(position);
                    if (currentGiftTab == 0){
                        normalPageIndex = position;
                    }else if (currentGiftTab == 1){
                        noblePageIndex = position;
                    }
                }

            });
            sendGiftButton = rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);
            multiSendLayout = rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Each ACTION_DOWN sends one more batch and restarts the repeat window; the touch is
            // always consumed, so no click event follows.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 重置连续点击回复倒计时
                        restartCountdown();
                        sendGiftOnce();
                    }
                    return true;
                }
            });
            countdownText = rootView.findViewById(R.id.tv_live_time_count);
            countdownText.setText("" + countdownSeconds);
            goldCoinText = rootView.findViewById(R.id.tv_live_goldcoin);
            dotsLayout = rootView.findViewById(R.id.ll_live_dot);
            rechargeText = rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = rootView.findViewById(R.id.ll_live_recharge);
            anchorNicknameText = rootView.findViewById(R.id.tv_anchor_nickname);
            viceNicknameText = rootView.findViewById(R.id.tv_vice_nickname);
            avatarImage = rootView.findViewById(com.rensavio.im.R.id.iv_avatar);
            avatarImage.setOnClickListener(this);

            rankingContributeText = rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = rootView.findViewById(R.id.layout_ranking_contribute);
            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);
            // The adapter is given giftPages itself, so later setGiftList calls reach it through
            // notifyDataSetChanged.
            giftPagerAdapter = new LiveGiftPagerAdapter(this, getActivity(), 0, getChildFragmentManager(), giftPages);
            giftViewPager.setAdapter(giftPagerAdapter);
            // Built with the streak length and a 100 interval; this fragment receives onTick and
            // onFinish.
            countDownTimer = new CountDownHelper(COUNTDOWN_MILLIS, 100);
            countDownTimer.setListener(this);
            // Restores the last used tab; only the normal tab starts its network request here,
            // while checking the noble radio fires its own change handler, which loads and
            // requests.
            if (currentGiftTab == 0){
                select1Radio.setChecked(true);
                new LiveGiftListTask(getActivity(),GiftFragment.this,"live").execute("2", receiverId,roomId);
            }else if (currentGiftTab == 1){
                select4Radio.setChecked(true);
            }
            // Shows the stored balance formatted at once; the GOLD_COIN_REQUEST response later
            // replaces the text and goldBalance.
            goldCoinText.setText(CommonUtil.formatGold(true));
            goldBalance = CommonUtil.getGoldBalance();
            if (anchorUser != null && !StringUtils.isEmpty(anchorUser.getAvatar()))
                ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), anchorAvatar, ImageOptions2.AVATAR_OPTIONS);
            if (viceUser != null && !StringUtils.isEmpty(viceUser.getAvatar()))
                ImageLoader.getInstance().displayImage(viceUser.getAvatar(), viceAvatar, ImageOptions2.AVATAR_OPTIONS);
            // Without a vice anchor the anchor is pre-selected, which needs anchorUser to be
            // non-null; the anchor label then shows receiverNickname, which setAnchorInfo has just
            // set to the anchor's nickname.
            if (viceUser == null) {//无副播，默认选中主播
                setAnchorInfo(anchorUser.getNickname(), DensityUtil.dpToPx(getActivity(), 1), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                anchorNicknameText.setText(receiverNickname);
                viceInfoLayout.setVisibility(View.GONE);
            } else {
                anchorNicknameText.setText(anchorUser.getNickname());
                viceNicknameText.setText(viceUser.getNickname());
                // With both anchors present, whichever one receiverId does not match is treated as
                // the vice.
                if (receiverId.equals(anchorUser.getUserid())) {
                    setAnchorInfo(anchorUser.getNickname(), DensityUtil.dpToPx(getActivity(), 1), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    setAnchorInfo(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DensityUtil.dpToPx(getActivity(), 1), getResources().getColor(R.color.purple4));
                }
            }
            // The radio handler also loads the cached list; this call loads it again when the
            // normal tab is checked.
            if (select1Radio.isChecked()){
                loadGiftList();
            }
            // The gold balance is requested on every first inflate; the result is handled under
            // GOLD_COIN_REQUEST.
            new LiveInfoRequestTask(this).execute("goldcoin");//获取土豪币请求
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is set to null after unregistering, so a second onDestroy does not
        // unregister it again.
        if (null != giftReceiver && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        isActive = false;
    }


    @Override
    public void onFinish() {
        countdownText.setText("0");
        // 重置加送
        resetMultiSend();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and dropped here; onResume makes a new one. restartCountdown and
        // resetMultiSend both skip a null timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        isActive = false;
        // A streak in progress, with the counter between 1 and 199, is broadcast so that another
        // part of the app can continue showing its progress.
        if (countdownSeconds > 0 && countdownSeconds < COUNTDOWN_TOTAL) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SEND_PROGRESS);
            intent.putExtra("process", countdownSeconds);
            ApplicationBase.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log("Ryan","GiftFragment_onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only rebuilds the timer when the view exists; the old timer was cancelled and dropped in
        // onPause.
        if (countDownTimer == null && rootView != null) {
            countDownTimer = new CountDownHelper(COUNTDOWN_MILLIS, 100);
            countDownTimer.setListener(this);
        }
    }

    /**
     * 注册礼物选中广播接收器
     */
    private void registerGiftReceiver() {
        // Listens only for the gift selection action; needs an attached activity, which onCreate
        // has.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT_SELECTED);
        getActivity().registerReceiver(this.giftReceiver, intentFilter);
    }

    /**
     * 倒计时回调，每次计数减一
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Clamps the counter at 0 in case ticks continue after it runs out.
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            return;
        }
        --countdownSeconds;
        countdownText.setText("" + countdownSeconds);
    }

    @Override
    public void refresh() {

    }

    private String roomId;
    private TextView rankingContributeText;
    private LinearLayout rankingContributeLayout;
    private String anchorId;
    /**
     * Chat-room key built in setRoomId and passed to ChatMessageFactory.sendMessage.
     */
    private String chatRoomKey;
    private String liveTitle;
    private TextView moreGiftText;
    private LiveGiftPagerAdapter giftPagerAdapter;

    private FastCallBack giftListener;
    private FamilyGiftMemberView familyGiftMemberView;

    /**
     * 被选中的礼物
     */
    private Gift selectedGift;

    /**
     * setter, getter方法
     */
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void setRoomId(String roomId) {
        // Needs a logged-in user; for example roomId "42" and user id "7" give the key
        // "roomchat_42_7".
        this.roomId = roomId;
        this.chatRoomKey = "roomchat_" + this.roomId + "_" + ApplicationBase.getLoginUser().getUserid();
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * 发送多次赠送广播
     */
    public void sendMultiSendBroadcast() {
        Logger.log(TAG, "送礼物", "关闭礼物发送层 multiSend");
        // Carries the selected gift, the per-tap number and the streak total in one broadcast,
        // with a "from" value of 10.
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_MULTI_SEND);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", giftCount);
        ApplicationBase.context.sendBroadcast(intent);
    }

    /**
     * Moves the pager and then the dots; updateDots ignores a page outside the dot array.
     */
    private void selectPage(int page) {
        giftViewPager.setCurrentItem(page);
        updateDots(page);
    }

    /**
     * 连击赠送，按下加送按钮的时候调用
     */
    public void sendGiftOnce() {
        // A gift without a price cannot be valued for the balance check, so the tap is ignored.
        if (selectedGift == null || StringUtils.isEmpty(selectedGift.getPrice())) {
            return;
        }
        // Blind boxes are capped at one per send: a higher count is set back to 1 and the tap is
        // dropped, and self-gifting is refused when send_self is "0".
        if (isBlindBox()){
            if (StringUtils.parseInt(giftNumber)>1){
                giftNumber = "1";
                giftNumberText.setText(giftNumber);
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return;
            }
            if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) && com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getCurrentUser().getUserid())){
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return;
            }
        }
        // Checks the cost of this tap only; for example price "50" with giftNumber "3" costs 150,
        // so a balance of 120 fires callback 117 and nothing is sent.
        if ((goldBalance <= 0) || (goldBalance < StringUtils.parseFloat(selectedGift.getPrice()) * StringUtils.parseInt(giftNumber))) {
            //余额不足，显示充值弹窗
            if (giftListener != null) {
                giftListener.onCallback(117, receiverId, null, null);
            }
            return;
        }
        // 累加赠送num个同样的礼物
        if (!StringUtils.isEmpty(giftNumber)) {
            // Adds to the running streak instead of replacing it, so three taps at giftNumber "10"
            // give giftCount 30.
            giftCount += Integer.parseInt(giftNumber);
        } else {
            giftCount += 1;
        }
        // Blind boxes deduct inside sendBlindBoxGift; other gifts are deducted here before the
        // message is built.
        if (isBlindBox()){
            sendBlindBoxGift();
        }else {
            deductGold();
            sendNormalGift();
        }
    }

    /**
     * 消耗土豪币
     */
    private void deductGold() {
        // An empty count is charged as one gift.
        int giftNumberInt=1;
        if (StringUtils.isEmpty(giftNumber)){
            giftNumberInt= 1;
        }else {
            giftNumberInt=Integer.parseInt(giftNumber);
        }
        // The cost is price times count; for example "12.5" times 4 takes 50 off the balance.
        goldBalance -= (StringUtils.parseFloat(selectedGift.getPrice()) * giftNumberInt);
        // The new balance is written to the stored gold, the current user and the label, so other
        // screens reading those see the local deduction.
        CommonUtil.saveGoldCoin("" + goldBalance);
        ApplicationBase.getCurrentUser().setGold("" + goldBalance);
        goldCoinText.setText(CommonUtil.formatGold("" + goldBalance));
    }

    /**
     * 设置副播用户信息
     *
     * @param viceUser
     */
    public void setViceUser(Micinguser viceUser) {
        // Must be set before onCreateView; a null vice user hides the vice block and pre-selects
        // the anchor.
        this.viceUser = viceUser;
    }

    /**
     * 设置主播用户信息
     * @param anchorUser
     */
    public void setAnchorUser(Micinguser anchorUser) {
        this.anchorUser = anchorUser;
    }

    /**
     * 设置礼物监听事件
     *
     * @param listener
     */
    public void setGiftListener(FastCallBack listener) {
        this.giftListener = listener;
    }

    /**
     * 设置礼物列表
     *
     * @param gifts
     */
    private void setGiftList(List<Gift> gifts) {
        // Clears both the scratch page and the shared page list before regrouping.
        currentPageGifts.clear();
        giftPages.clear();
        // Splits the gifts into pages of ten: for 23 gifts, i = 9 and i = 19 close full pages and
        // i = 22 closes a third page of 3; for 20 gifts no empty page is added, and 0 gifts give
        // no pages.
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            currentPageGifts.add(gift); // 暂存当前页礼物列表
            // The scratch list is replaced after each full page so that later gifts are not added
            // into a list already stored in giftPages.
            if (i % 10 == 9) {
                giftPages.add(currentPageGifts);
                /**
                 * 这里的暂存列表进行了重新new，重新new的目的是：当存入giftPages后，
                 * 如果后面currentPageGifts不做处理，会导致后面的gift会覆盖掉先前存入的gift
                 */
                currentPageGifts = new ArrayList<Gift>();
            } else if (i == gifts.size() - 1) {
                giftPages.add(currentPageGifts);
            }
        }
        // The number picker visibility follows the first gift of the list, using the same rule as
        // giftReceiver.
        if(gifts.size()>0){
            Gift gift = gifts.get(0);
            if (gift!=null && giftNumberLayout!=null){
                if ("0".equals(gift.getAnim_type()) || "1".equals(gift.getAnim_type()) || StringUtils.parseLong(gift.getPrice()) > 100){
                    giftNumberLayout.setVisibility(View.VISIBLE);
                }else {
                    giftNumberLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 发送盲盒结果消息
     *
     * @param result
     */
    private void sendBlindBoxResult(Gift result) {
        // Builds the LiveGift from the gift the server returned, with count and number fixed at 1
        // and marked as coming from a blind box.
        if (result == null || StringUtils.isEmpty(receiverId)){
            return;
        }
        LiveGift gift = new LiveGift();
        gift.setId(result.getId());
        gift.setPrice(result.getPrice());
        gift.setImage(result.getImage());
        gift.setGiftSenderAvatar(ApplicationBase.getCurrentUser().getAvatar());
        gift.setGiftSender(ApplicationBase.getCurrentUser().getNickname());
        gift.setGiftCount("1");
        gift.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
        gift.setName(result.getName());
        gift.setMulti(result.getMulti());
        gift.setAnim_type(result.getAnim_type());
        gift.setFromBlindBox(true);
        gift.setGiftNum("1");
        gift.setGiftReceiverId(receiverId);
        gift.setGiftReceiver(""+receiverNickname);
        // 发消息
        sendGiftMessage(result);
        notifyGiftSent(gift);
    }

    /**
     * The visibilities are View visibility values for the anchor and vice selected icons. The
     * border widths are in pixels, and a width of 0 hides the border.
     */
    private void setAnchorInfo(String name, int anchorBorderWidth, int anchorIconVisibility, int viceIconVisibility, int anchorNameColor, int viceBorderWidth, int viceNameColor) {
        receiverNickname = name;
        anchorAvatar.setBorderWidth(anchorBorderWidth);
        anchorSelectedIcon.setVisibility(anchorIconVisibility);
        anchorNicknameText.setTextColor(anchorNameColor);
        viceAvatar.setBorderWidth(viceBorderWidth);
        viceSelectedIcon.setVisibility(viceIconVisibility);
        viceNicknameText.setTextColor(viceNameColor);
        nicknameText.setText(name);
    }

    /**
     * 显示提示弹窗
     */
    private CustomObdarioDialogs confirmDialog;

    /**
     * The dialog is created once and its listener and texts are set again on each call, so
     * receiverId is the one passed in this time.
     */
    private void showConfirmDialog(final String receiverId, String message) {
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs mWaitLoginDialog, Object item1, Object item2) {
                // Confirming sends again with hasChecked true, skipping the server check; any
                // other choice sends an invite message to the receiver and drops the gift.
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    // 继续送礼，不弹提示
                    sendGiftRequest(true);
                } else {
                    new SendMessageTask(receiverId, "live", new TaskCallback<SendResult>() {

                        @Override
                        public void onSuccess(SendResult result) {

                        }

                        @Override
                        public void onFailure(ErrorItem errorItem) {

                        }

                        @Override
                        public void dobeforeAscTask() {

                        }
                    }).execute();
                }
            }
        });
        confirmDialog.setMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    /**
     * 送礼物
     */
    private void notifyGiftSent(LiveGift gift) {
        // Reports the sent gift with code 1012; nothing is reported when no listener is set.
        if (giftListener != null) {
            giftListener.onCallback(1012, gift);
        }
    }

    private FastCallBack giftPageListener;

    /**
     * Receives code 20 with the receiver id and nickname when a family member is picked.
     */
    public void setGiftPageListener(FastCallBack listener) {
        giftPageListener = listener;
    }

    /**
     * 设置发送者的用户扩展信息
     */
    private void fillUserExt(ChatMessage msg) {
        // Picks the honor level shown with the message: gender "1" uses the tuhao honor, others
        // use a xingguang level of 2 or more when there is one and the charm honor otherwise.
        try {
            JSONObject insideMessage = null;
            if ("1".equals(ApplicationBase.getCurrentUser().getGender())) {
                UserHonor mTuhaoHonor = ApplicationBase.getCurrentUser().getTuhao_honor();
                insideMessage = ChatMessageFactory.buildUserExt("", liveTitle, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", mTuhaoHonor != null ? mTuhaoHonor.getLevel() : "", "", "", "0", "0", null);// NON-NLS
            } else {
                UserHonor mCharmHonor = ApplicationBase.getCurrentUser().getCharm_honor();
                XingguanEntity mXingguang = ApplicationBase.getCurrentUser().getXingguang();
                // Integer.parseInt throws NumberFormatException on a non-numeric level; it is not
                // caught here and reaches the catch in sendGiftMessage.
                if (mXingguang != null && !StringUtils.isEmpty(mXingguang.getLevel()) && Integer.parseInt(mXingguang.getLevel()) >= 2) {
                    insideMessage = ChatMessageFactory.buildUserExt("", liveTitle, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", "", "", mXingguang.getLevel(), "0", "0", null);// NON-NLS
                } else {
                    insideMessage = ChatMessageFactory.buildUserExt("", liveTitle, "", "", ApplicationBase.getCurrentUser().getAvatar(), "", "", mCharmHonor != null ? mCharmHonor.getLevel() : "", "", "0", "0", null);// NON-NLS
                }
            }
            // The JSON from ChatMessageFactory is turned into a UserExt through Gson; a
            // JSONException leaves the message without user extra data.
            if (insideMessage != null) {
                msg.setUserExt(gson.fromJson(insideMessage.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }
    /**
     * 发送聊天室礼物消息
     */
    private void sendGiftMessage(Gift gift) {
        try {
            // The sender id is read from shared preferences rather than from the current user
            // object.
            String	mProUserid = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
            // Nothing is sent when the receiver is empty or equals "8000".
            if (StringUtils.isNotEmpty(receiverId) && !receiverId.equals("8000")) {
                ChatMessage msg = new ChatMessage();
                String giftJson = CommonConfig.JsonUtils.toJson(gift);
                JSONObject giftObject = new JSONObject();
                giftObject.put("gift", new JSONObject(giftJson));
                // receiverId is wrapped in brackets, so a comma-joined list becomes a JSON array
                // with one entry per id.
                giftObject.put("Forward", new JSONArray("[" + receiverId + "]"));
                giftObject.put("giftNum", giftNumber);
                giftObject.put("Type", msgType);
                msg.setBody(giftObject.toString());
                msg.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                msg.setMsgID(mProUserid + System.currentTimeMillis());
                msg.setState(2);
                msg.setCommType(6);
                msg.setFromUserid(mProUserid);
                msg.setToUserid(roomId);
                msg.setMsgSendType("send");
                msg.setShowName(ApplicationBase.getCurrentUser().getNickname());
                msg.setLocalFileName("played");
                // The file length field carries the gift count: 1 for a blind box result,
                // otherwise the streak count in giftCount.
                if (ChatMessageUtils.hasBlindBox(gift)){
                    msg.setFileLength(1l);
                }else {
                    msg.setFileLength(giftCount);
                }


                fillUserExt(msg);
                // Without a room id the message cannot be addressed, so a failure toast is shown,
                // though the gold was already deducted and notifyGiftSent still runs after this.
                if (!StringUtils.isEmpty(roomId)) {
                    String encodeStr = ChatMessageFactory.buildMessage(msg, roomType,liveTitle, null, null, null,null);
                    // Sent under the "gift" type with the chat-room key; the host then gets the
                    // local message through code 1013.
                    ChatMessageFactory.sendMessage("gift", encodeStr, "" + chatRoomKey);
                    msg.setGiftReceiver(""+receiverNickname);
                    if (giftListener != null) {
                        giftListener.onCallback(1013, msg);
                    }
                } else {
                    ToastManager.getInstance().showToast(getActivity(), "送礼失败");
                }

            }
        } catch (NumberFormatException | JSONException ignored) {

        }
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        AppLogs.log("Ryan","GiftFragment_onVisible");
    }

    /**
     * 更新底部点点
     *
     * @param position
     */
    private void updateDots(int position) {
        // Ignores a null array or an index outside it, for example page 3 when only 3 dots (0 to
        // 2) exist.
        if (dotViews == null || (position < 0) || (position > dotViews.length - 1)) {
            return;
        }
        // Only the dot for the given page is enabled; the msg_top_dot background shows the
        // difference.
        dotViews[position].setEnabled(true);
        for (int i = 0; i < dotViews.length; i++) {
            if (i == position) {
                continue;
            }
            dotViews[i].setEnabled(false);
        }
    }

    private void buildPageDots() {
        if (dotsLayout != null) {
            // Rebuilds the dots from scratch, one per page in giftPages, with the first one
            // enabled.
            dotsLayout.removeAllViews();
            //根据ViewPager的item的个数来给点点数组做初始化
            dotViews = new View[giftPages.size()];
            // Each dot is a 5 dp square; the 9 side margins are raw pixels, not dp.
            int dotImageSize = DensityUtil.dpToPx(getActivity(), 5);
            //循环用来向LinearLayout容器内添加小圆点
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[i] = new View(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = 9;
                lp.leftMargin = 9;
                lp.width = dotImageSize;
                lp.height = dotImageSize;
                dotViews[i].setLayoutParams(lp);
                dotViews[i].setBackgroundResource(R.drawable.msg_top_dot);
                if (i == 0) {
                    //默认首页选中
                    dotViews[i].setEnabled(true);
                } else {
                    dotViews[i].setEnabled(false);
                }
                dotsLayout.addView(dotViews[i]);
            }
        }
    }

    /**
     * True while a blind box request is in flight; checked and set only in sendBlindBoxGift.
     */
    private boolean sendingGift;
    /**
     * Uses the selected gift when there is one, otherwise picks the gift at the stored page and
     * item of the active tab and makes it the selection.
     */
    private void sendSelectedGift() {
        //选中礼物，直接取
        if (selectedGift!=null){
            trySendGift();
        }else {//未选中礼物，根据选择的页数和位置取礼物
            int position = -1;
            int page = -1;
            if (currentGiftTab == 0){
                position = normalItemIndex;
                page = normalPageIndex;
            }else if (currentGiftTab == 1){
                position = nobleItemIndex;
                page = noblePageIndex;
            }
            // Both indices must be set and inside the loaded pages; otherwise nothing is sent and
            // no feedback is shown.
            if (page != -1 && position != -1){
                if (giftPages != null && giftPages.size()>page){
                    List<Gift> gifts = giftPages.get(page);
                    if (gifts != null && gifts.size()>position){
                        selectedGift = giftPages.get(page).get(position);
                        if (selectedGift != null){
                            trySendGift();
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for the send button, the custom number and the index lookup; the steps before
     * any send are gift type, permission and balance.
     */
    private void trySendGift() {
        if (selectedGift == null){
            return;
        }
        // Gifts of type "2" are not sent from this path.
        if ("2".equals(selectedGift.getGift_type())){
            return;
        }
        // A restricted gift only fires callback 1015; no gold is checked or deducted.
        if (GiftPermissionUtils.isRestricted(selectedGift)) {
            if (giftListener != null) {
                giftListener.onCallback(1015, null);
            }
            return;
        }
        //礼物价值
        float giftTotlePrice = StringUtils.parseFloat(selectedGift.getPrice())*StringUtils.parseInt(giftNumber);
        // Uses the same price-times-count rule as sendGiftOnce; a zero or negative balance always
        // fails it.
        if ((goldBalance <= 0) || (goldBalance < giftTotlePrice)) {
            //余额不足，显示充值弹窗

            if (giftListener != null) {
                giftListener.onCallback(117, receiverId, null, null);
            }
            return;
        }
        // For multi gifts on the noble tab the send is handed to requestGiftList, which starts a
        // DialogInfoTask with this fragment as listener; no send is made here on that path.
        if ("1".equals(selectedGift.getMulti())) {
            // On the noble tab, requestGiftList starts a DialogInfoTask, and the send for that
            // path happens later in onSuccess22.
            if (select4Radio.isChecked()){
                requestGiftList("1");
            }else {
                if (!isBlindBox()){
                    //连击礼物 显示加送按钮并开始计时
                    showMultiSendButton();
                }
                sendGiftRequest(false);
            }
        } else {//不是连击礼物
            // Non-multi gifts are sent one at a time.
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            sendGiftRequest(false);
        }
        // Refreshes the balance label from goldBalance, which already includes any deduction made
        // on this call.
        goldCoinText.setText(CommonUtil.formatGold(goldBalance + ""));
    }

    /**
     * The result comes back to this fragment through onSuccess22.
     */
    public void requestGiftList(String userType) {
        new DialogInfoTask(this).execute(userType);
    }

    @Override
    public void onSuccess22(int requestId, Map<String, Object> content) {
        // Results that arrive after the fragment is detached are dropped.
        if (getActivity()==null){
            return;
        }
        // Request 1 carries a dialogInfo: status "0" shows a tips dialog instead of sending, and
        // any other status sends the gift as a multi send.
        if (requestId == 1) {
            final DialogInfo dialogInfo = (DialogInfo) content.get("dialogInfo");
            String type = (String) content.get("type");
            if (dialogInfo == null) {
                ToastUtils.showToast("请求失败");
            } else {
                // getStatus is compared by calling equals on it, so a null status throws here.
                if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog loadingDialog = new LiveTipsFragmentDialog();
                    loadingDialog.setTitle("温馨提示");
                    loadingDialog.setContent(dialogInfo.getText());
                    loadingDialog.setCancelText(dialogInfo.getButton_cancel());
                    loadingDialog.setOkText(dialogInfo.getButton_ok());
                    loadingDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                        @Override
                        public void onConfirm(String content) {
                            SchemeHandler.open(dialogInfo.getTag(),getActivity());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    loadingDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    // Needs setContentFragment to have been called, since the stream is paused
                    // while the tips dialog shows.
                    contentFragment.pauseStream();
                } else {
                    if (!isBlindBox()){
                        //连击礼物 显示加送按钮并开始计时
                        showMultiSendButton();
                    }
                    sendGiftRequest(false);
                }
            }
        } else if (requestId == GIFT_LIST_REQUEST) {
            // The network list replaces the cached one: pages are rebuilt, the dots recreated and
            // the saved normal page selected again when it still exists.
            String resultStr = (String) content.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                List<Gift> gifts = parseGiftList(resultStr);
                setGiftList(gifts);
                buildPageDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    // If the new list has fewer pages than the saved index, the pager stays where
                    // the adapter puts it.
                    if (normalPageIndex < giftPagerAdapter.getCount()) {
                        AppLogs.log("Ryan_", "LIVE_GIFT_SELECTED_PAGER==" + normalPageIndex);
                        selectPage(normalPageIndex);
                    }
                }
                // The red packet radio is bound from the same response text.
                CommonUtil.bindRedPacketRadio(redPacketRadio, resultStr);
                resetGiftNumber();
            }
        } else if (requestId == GOLD_COIN_REQUEST) {//请求土豪币回调
            String resultStr = (String) content.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                UserInfoParser mParser = new UserInfoParser();
                GoldCoinJiFenEntity g = mParser.parseGoldCoin(resultStr);
                // An empty gold value leaves the label and balance unchanged; otherwise all three
                // copies are updated and goldBalance is read back from CommonUtil.
                if (g != null && !StringUtils.isEmpty(g.getGoldcoin())) {
                    goldCoinText.setText(g.getGoldcoin());
                    CommonUtil.saveGoldCoin(g.getGoldcoin());
                    ApplicationBase.getCurrentUser().setGold(g.getGoldcoin());
                    goldBalance = CommonUtil.getGoldBalance();
                }
            }
        }else if (requestId==NOBLE_GIFT_LIST_REQUEST){
            String resultStr = (String) content.get("resultStr");
            if (!StringUtils.isEmpty(resultStr)) {
                List<Gift> gifts = parseGiftList(resultStr);
                // While the noble tab is checked, an unnamed placeholder gift is appended; for
                // example 10 noble gifts become 11 and take two pages.
                if (select4Radio.isChecked()){//占位
                    Gift gift = new Gift();
                    gift.setName("");
                    gifts.add(gift);
                }
                setGiftList(gifts);
                buildPageDots();
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                    if (noblePageIndex < giftPagerAdapter.getCount()) {
                        AppLogs.log("Ryan_", "LIVE_GIFT_NOBLE_SELECTED_PAGER==" + noblePageIndex);
                        selectPage(noblePageIndex);
                    }
                }
                CommonUtil.bindRedPacketRadio(redPacketRadio, resultStr);
                resetGiftNumber();
            }
        }
    }

    /**
     * 单次赠送礼物网络请求
     *
     * @param hasChecked 是否已经检查过权限，如果为true，直接调用；
     *                   如果为false，先进行检查，检查通过再进行调用。
     */
    private void sendGiftRequest(boolean hasChecked) {

        // Gifts with vcheck "1" are checked by the server first; only when that check passes does
        // this method call itself with hasChecked true to send.
        if (selectedGift!=null && "1".equals(selectedGift.getVcheck()) && !hasChecked) {
            new GiftSendTask(receiverId,
                    selectedGift.getId(), giftNumber,"",roomId,"0", new TaskCallback<GiftSendResult>() {
                @Override
                public void onSuccess(GiftSendResult result) {
                    // A successful check re-enters with hasChecked true, so the check is not
                    // repeated.
                    sendGiftRequest(true);
                }

                @Override
                public void onFailure(ErrorItem errorItem) {
                    if (mContext==null){
                        return;
                    }
                    // Code 105 asks the user through a confirm dialog, 502 opens
                    // CommonDialogActivity, and other codes show the server message.
                    if (errorItem.getCode() == 105) {
                        showConfirmDialog(receiverId, errorItem.getMessage());
                    } else if (errorItem.getCode()==502){
                        Intent intent =new Intent(getActivity(),CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else {
                        ToastUtils.showMessage(errorItem.getMessage());
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }).execute();
        } else {
            // Repeats the blind box limits because this path can be reached without sendGiftOnce.
            if (isBlindBox()){
                if (StringUtils.parseInt(giftNumber)>1){
                    giftNumber = "1";
                    giftNumberText.setText(giftNumber);
                    ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                    return;
                }
                if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) && com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getCurrentUser().getUserid())){
                    ToastUtils.showToast("幸运盲盒不能送自己哦");
                    return;
                }
            }
            // 设置本次赠送的礼物数量
            if (!StringUtils.isEmpty(giftNumber)) {
                // Sets giftCount rather than adding to it, so each tap of the send button starts
                // the streak at one batch.
                giftCount = Integer.parseInt(giftNumber);
            } else {
                giftCount = 1;
            }
            // Blind boxes deduct inside sendBlindBoxGift; other gifts are deducted here before
            // sending.
            if (isBlindBox()){
                sendBlindBoxGift();
            }else {
                deductGold();
                sendNormalGift();
            }
        }
    }

    /**
     * 解析礼物列表数据
     *
     * @return
     */
    private List<Gift> parseGiftList(String resultStr) {
        // GiftListParser fills the list and is given bannerImage along with it.
        List<Gift> gifts = new ArrayList<>();
        GiftListParser.parse(getActivity(), resultStr, gifts, bannerImage);
        return gifts;
    }

    @Override
    public void onStart2(int requestId, Map<String, Object> content) {

    }

    @Override
    public void onProgress(int requestId, Map<String, Object> content) {

    }

    @Override
    public void onFailure2(int requestId, Map<String, Object> content) {

    }

    /**
     * Set by the host; onSuccess22 uses it to pause the stream while a tips dialog shows.
     */
    private ContentFragment contentFragment;

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }


    /**
     * 判断是否为盲盒
     * @return
     */
    private boolean isBlindBox(){
        // As a side effect, fills selectedGift from the stored indices when nothing is selected,
        // which later sends then use.
        if (selectedGift==null){
            selectedGift = getCurrentGift();
        }
        // Returns what ChatMessageUtils.isNormalGift reports for the selected gift, and false
        // handling depends on that method for a null gift.
        return ChatMessageUtils.isNormalGift(selectedGift);
    }

    /**
     * 获取当前礼物
     * @return
     */
    private Gift getCurrentGift(){
        // Returns the selected gift, or the one at the stored page and item of the active tab,
        // without changing selectedGift; null when neither resolves.
        Gift gift = selectedGift;
        if (gift==null){
            int position = -1;
            int page = -1;
            if (currentGiftTab == 0){
                position = normalItemIndex;
                page = normalPageIndex;
            }else if (currentGiftTab == 1){
                position = nobleItemIndex;
                page = noblePageIndex;
            }
            // Indices of -1 or outside the loaded pages give null instead of an index error.
            if (page != -1 && position != -1){
                if (giftPages != null && giftPages.size() > page){
                    List<Gift> gifts = giftPages.get(page);
                    if (gifts != null && gifts.size()>position){
                        gift = giftPages.get(page).get(position);
                    }
                }
            }
        }
        return gift;
    }

    private void loadGiftList() {
        // The cache is per user; a missing or blank entry leaves the current pages unchanged until
        // the network result comes in.
        CacheManager cacheManager = CacheManager.forUser(UserManager.getInstance().getUserId());
        //加载缓存的礼物列表
        String giftListJson = cacheManager.getString("KEY_LIVE_GIFT_LIST_CACHE_live");
        // Follows the same steps as the network branch in onSuccess22, but does not select a page.
        if (StringUtils.hasText(giftListJson)) {
            setGiftList(parseGiftList(giftListJson));
            buildPageDots();
            if (null != giftPagerAdapter) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.bindRedPacketRadio(redPacketRadio, giftListJson);
            resetGiftNumber();
        }
    }

    private void loadNobleGiftList() {
        // Same as loadGiftList but with the noble cache key and the noble placeholder rule.
        CacheManager cacheManager = CacheManager.forUser(UserManager.getInstance().getUserId());
        //加载缓存的贵族礼物列表
        String giftListJson = cacheManager.getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_live");
        if (StringUtils.hasText(giftListJson)) {
            List<Gift> gifts = parseGiftList(giftListJson);
            // Adds the same placeholder as the network branch so that the page count matches on
            // both paths.
            if (select4Radio.isChecked()){//占位
                Gift gift = new Gift();
                gift.setName("");
                gifts.add(gift);
            }
            setGiftList(gifts);
            buildPageDots();
            if (null != giftPagerAdapter) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtil.bindRedPacketRadio(redPacketRadio, giftListJson);
            resetGiftNumber();
        }
    }

    /**
     * Set when a family member is picked; only written in this listing.
     */
    private FamilyMember selectedFamilyMember;

    /**
     * Lets the family member view change the receiver; event type 100 carries a FamilyMember.
     */
    private AnimationEventListener familyMemberCallback = new AnimationEventListener() {
        @Override
        public void onEvent(int type, Object arg) {
            // Picking a member replaces the receiver id and nickname shown, tells
            // giftPageListener, and ends any streak so that gifts for the old receiver are not
            // continued.
            if (100 == type) {
                selectedFamilyMember = (FamilyMember) arg;
                receiverNickname = selectedFamilyMember.getNickname();
                anchorNicknameText.setText(receiverNickname);
                receiverId = selectedFamilyMember.getUserid();
                // Passes the new receiver id and nickname with code 20 when a page listener is
                // set.
                if (giftPageListener != null) {
                    giftPageListener.onCallback(20, receiverId, receiverNickname, null);
                }
                // 重置加送
                resetMultiSend();
            }
        }
    };
}
