/*
 * Runs the gift-sending panel for four scenes picked by the constructor's flow string: new_chat,
 * chat_video, chat_room and live. It fills an eight-per-page ViewPager first from a per-user cache
 * and then from list tasks, keeps a local gold balance, and sends the chosen gift. A first send
 * goes through sendGiftOnClick and a per-scene route; after that the combo button calls
 * canSendGift, which adds to multiClickCount until the countdown resets it. Blind-box gifts go
 * through GiftRequestTask instead. Selection indices live in static fields shared by all
 * instances, and the receiver, room and scene setters must run before onCreateView.
 */
package com.obdario.gift.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.android.material.tabs.TabLayout;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftRequestTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.GiftListParser;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.family.adapter.binder.GiftMemberAvatarBinder;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.util.GiftPermissionUtils;
import com.obdario.gift.send.GiftSendChecker;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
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
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.net.NetworkUtils;
import com.obdario.module.base.GiftManager;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List and gold results arrive through the ResultListener methods (mainly onSuccess22), clicks
 * through onClick, combo timer events through onTick and onFinish, and EventBus events through
 * onMessageEvent.
 */
@EventMarker
public class GiftCommonFragment extends BaseFragment implements ResultListener, View.OnClickListener, CountDownHelper.CountDownListener {

    public static final String logTag = "GiftFragmentCommon";

    /** 记录普通礼物选择的页数 和选择的一页中的礼物 */
    public static int normalPageIndex, normalRowIndex, normalColumnIndex;
    /** 记录贵族礼物选择页数 和选择的一页中的礼物 */
    public static int noblePageIndex, nobleRowIndex, nobleColumnIndex;
    /** 记录当前tab的索引值，0 送礼 1 贵族 */
    public static int giftTabType;

    /**
     * The five labels are also the case keys of the touch listener in initTabs, so each one must
     * stay a distinct compile-time constant.
     */
    private static final String firstTabLabel = "送礼";
    private static final String secondTabLabel = "贵族";
    private static final String thirdTabLabel = "更多";
    private static final String fourthTabLabel = "红包";
    private static final String fifthTabLabel = "空投";

    /** 普通礼物 */
    public static final int resultTypeGift = 11;
    /** 贵族礼物 */
    public static final int resultTypeNoble = 13;
    /** 金币余额 */
    public static final int resultTypeGold = 12;

    /**
     * Holds the page that refreshGiftPages is filling. After every eighth gift it is replaced by a
     * new list, so a finished page in listGifts is never changed again.
     */
    private List<Gift> giftRow = new ArrayList<Gift>();// 某一页礼物集合
    /**
     * Pages of up to eight gifts each. onCreateView hands this same object to
     * GiftCommonPagerAdapter, so the code only clears and refills it and never assigns a new list.
     */
    private List<List<Gift>> listGifts = new ArrayList<List<Gift>>();// 礼物集合
    private DisplayImageOptions displayOptions;// 礼物图标UIL参数
    private GiftCommonPagerAdapter pagerAdapter;
    /**
     * Inflated once in onCreateView and reused when the view is created again. The async callbacks
     * test it for null to see whether the panel's views still exist.
     */
    private View rootView;// 根视图
    private TabLayout tabLayout;
    /** message解析器 */
    private JsonParser jsonConverter = new JsonParser();
    /** 连击倒计时总时长 */
    public int maxTimeValue = 9900;
    /** 连击倒计时 */
    public int maxSeconds = 99;
    private String sourceTag;
    /** 额外参数 */
    private String extraParam = "";
    /** 额外tag */
    private String extraTag;
    /** 当前含有的搖豆 */
    private float goldBalance = 0.0f;
    /** 礼物来源标签，私聊为private_chat */
    String giftSource = "";
    /** 礼物的数量 */
    private String giftNumber = "1";
    private String senderType = "1";
    /** 头像列表展示的用户 */
    private List<GiftUsersMember> displayUsers = new ArrayList<>();
    /**
     * Every receiver chosen for a chat-room send. It is passed whole to GiftSendManager, while
     * displayUsers may hold only the first maxAvatarCount of them.
     */
    private List<GiftUsersMember> selectedUsers = new ArrayList<>();
    private String receiverTypeName = "";
    /** 礼物接收者id */
    private String receiverId = "";
    /** 余额不足回调是否已触发 */
    public boolean awaitingCallback = false;

    /** 礼物面板是否在前台 */
    public static boolean isForeground = false;

    /**
     * Five dp in pixels, computed once when the class loads, so ApplicationBase.context must be
     * set before this class is first touched. The avatar item decoration uses it as a negative
     * left offset.
     */
    private static final int avatarMarginPx = DensityUtils.dp2px(ApplicationBase.context, 5);

    private TextView soyCountTv;
    private LinearLayout dotLayout;
    private LinearLayout sumGiftLayout;// 总体布局，捕获点击事件不传递下去
    private TextView sendGiftNumber;
    private RelativeLayout relGiftRoot;// 关闭礼物盒
    private ConstraintLayout  relSoy;// 搖豆
    private RelativeLayout relPresentAsAGift;
    private Button btnLivesendGift;// 普通发送礼物按钮
    private View btnSendMulti;
    /**
     * Created in onCreateView from maxTimeValue with a step of 100, and cancelled and nulled in
     * onDestroy. startCountdown and resetCountdown check it for null.
     */
    CountDownHelper timerMulti;
    private TextView tvTimeCount;// 值为时间
    private LinearLayout layoutUsers;
    private DefaultGiftNumberListPopWindow numberPopWindow;
    /** viewPager */
    private ViewPager vpGift;
    /** 当前页面选中礼物 */
    private Gift selectedGift;
    /** 多人连击礼物数量 */
    private int multiClickCount = 0;
    /**
     * Combo countdown counted in steps of 100 ms, because onTick divides the remaining
     * milliseconds by 100. It starts at maxSeconds, and onPause reads a value strictly between 0
     * and maxSeconds as a combo still running.
     */
    private int remainingSeconds;
    /**
     * True while a GiftRequestTask from a blind-box or new-chat draw is pending. Each request
     * method returns early while it is set, and both callbacks clear it.
     */
    private boolean sendInProgress;
    private GiftListPopWindow giftListPopWindow;
    private GiftManager giftManager;
    private String extraInfo;

    private String receiverAvatar;
    private String receiverNickname;
    private UserInfo micUserInfo;
    private ContentFragment streamFragment;
    /**
     * In live, initUserTopViews shows the receiver row only when this user is set and connecting,
     * so setConnectedMicUser has to run before the view is created.
     */
    private Micinguser connectedMicUser;
    private Micinguser selectedMicUser;
    private UserInfo targetUserInfo;
    /**
     * Largest number of avatars shown in the receiver row. It is computed in setupUserAdapter and
     * used to cut displayUsers and to pick the count wording.
     */
    private int maxAvatarCount;
    /**
     * Used only by closeGiftPanel in chat_video, which pops the back stack and removes this
     * fragment; without it that close does nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * Sent with the list requests and GiftSendTask, and used as the message's to-user.
     * attachUserExt shows a failure toast instead of sending when it is empty.
     */
    private String roomId;

    /**
     * When a loaded list holds a gift with this id, refreshGiftPages points the normal page, row
     * and column indices at it.
     */
    private String preselectedGiftId = "";
    /**
     * Matters only in chat_room: 2 sets the extra flag on the list tasks, and 0 makes the
     * blind-box request type "family" rather than "roomchat".
     */
    private int sceneType;
    /**
     * Scene key set by the one-argument constructor. Every scene switch in the class branches on
     * it; the no-argument constructor leaves it empty, so no case matches.
     */
    private String sendTag = "";
    /**
     * Id that gift services and messages are addressed to. setRoomId builds it from roomId and the
     * scene.
     */
    private String chatTargetId;

    /**
     * Set by setCallback. It receives the numbered actions, such as 117 when the balance is too
     * low and 1012 or 1013 with the sent gift or message.
     */
    private FastCallBack giftCallback;
    /**
     * Set by setGiftCallback. In the shown code it only receives action 20 with the joined
     * receiver ids after members are picked.
     */
    private FastCallBack userSelectCallback;

    private LinearLayout numberLayout;
    /**
     * One dot per gift page, rebuilt by rebuildDotIndicator. selectDot needs this array to exist.
     */
    private View[] dotViews;
    /**
     * True when the gift config's gold_jump_type is "2". The recharge click then reports action
     * 117 instead of opening the recharge page.
     */
    private boolean goldJumpFlag = false;
    private ImageView upDownIcon;
    private View sendGiftBg;
    private CustomObdarioDialogs confirmDialog;
    private RecyclerView userRecyclerView;
    private MultiTypeAdapter userAdapter;
    private TextView userTipsText;
    private TextView userNameText;
    private TextView userNumberTipsText;
    private View userTopLayout;
    private View userTopDivider;
    private View userSpaceView;
    private LinearLayout numberButtonLayout;
    private GiftChatRoomFragment.ChatRoomListener chatRoomListener;
    /**
     * Set by the constructor from the scene. It becomes part of the gift cache keys and is passed
     * to the list tasks.
     */
    private String listScene;
    private ImageView bannerImage;

    /**
     * 根据选中位置，获得礼物对象
     * @return 选中的礼物，如果没有，返回null
     */
    private Gift findCurrentGift() {
        // An explicit selectedGift wins. Otherwise the active tab's static row and column index
        // into listGifts, where the row is a page number. Example: pages of 8, 8 and 3 with row 1
        // and column 2 give the eleventh gift. An index out of range, or a giftTabType other than
        // 0 or 1, gives null.
        Gift gift = null;
        if (selectedGift != null)
            return selectedGift;

        int row = -1, column = -1;
        if (giftTabType == 0) {
            row = normalRowIndex;
            column = normalColumnIndex;
        } else if (giftTabType == 1) {
            row = nobleRowIndex;
            column = nobleColumnIndex;
        }
        if (row != -1 && column != -1 && listGifts != null && listGifts.size() > row) {
            List<Gift> rowGifts = listGifts.get(row);
            if (rowGifts != null && rowGifts.size() > column) {
                gift = rowGifts.get(column);
            }
        }
        return gift;
    }

    /**
     * 用当前接收者刷新展示列表和选择列表
     */
    private void refreshSelectedUsers() {
        // Acts only once setupUserAdapter has created userAdapter and both the receiver id and
        // nickname are set. The receiver setters must therefore run before onCreateView for a
        // preset receiver to appear.
        if (com.obdario.common.util.StringUtils.isNotEmpty(receiverNickname)
                && com.obdario.common.util.StringUtils.isNotEmpty(receiverId) && userAdapter!=null) {
            GiftUsersMember giftUsersMember = new GiftUsersMember();
            giftUsersMember.setAvatar(receiverAvatar);
            giftUsersMember.setUserid(receiverId);
            giftUsersMember.setNickname(receiverNickname);
            // Both lists are reset to this one receiver, which drops any earlier multi-member
            // pick.
            displayUsers.clear();
            displayUsers.add(giftUsersMember);

            selectedUsers.clear();
            selectedUsers.add(giftUsersMember);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 连击 直播界面 点击发送
     * @return true表示连击生效，否则false
     */
    private boolean sendLiveGiftClick() {
        // Runs on each press of the combo button in live. Returning true makes the touch listener
        // restart the countdown; returning false leaves the countdown running.
        if (selectedGift == null || StringUtils.isEmpty(selectedGift.getPrice())) {
            return false;
        }
        if (isBlindBoxGift()) {
            // A blind box can go only one at a time: a larger count is reset to 1 and the tap is
            // rejected, so the next tap sends one.
            if (StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                return false;
            }
            // A send_self of "0" blocks giving this blind box to the signed-in user.
            if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) &&
                    com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
                ToastUtils.showToast("幸运盲盒不能送自己哦");
                return false;
            }
        }
        if (isMultiGift() && StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
            ToastUtils.showWarning("该礼物单次只能送1个哦");
            return false;
        }
        // The live check leaves out the number of receivers. Example: balance 50, price "20" and
        // count "3" need 60, so action 117 fires and nothing is sent.
        if (goldBalance <= 0 || (goldBalance < StringUtils.toFloat(selectedGift.getPrice()) * Integer.parseInt(giftNumber))) {
            if (giftCallback != null) {
                giftCallback.onAction(117, receiverId, null, null);
            }
            return false;
        }
        // GiftSendChecker gets the current balance as text and may veto the send.
        if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
            return false;
        }
        // The combo total grows by the chosen count on each tap; for example, three taps at "10"
        // reach 30. An empty count adds 1.
        if (!StringUtils.isEmpty(giftNumber)) {// 连送
            multiClickCount += Integer.parseInt(giftNumber);
        } else {
            ++multiClickCount;
        }
        // The balance is deducted locally before the request, so the next tap's balance check
        // already sees the reduced amount.
        // 赠送礼物请求
        if (isBlindBoxGift()) {
            // The blind-box route runs its own receiver and network checks and deducts gold only
            // after they pass.
            sendBlindBoxLive();
        } else {
            deductGold();
            // Posts a LiveGift whose count is the running combo total, then broadcasts
            // ACTION_GIFT_SENT.
            sendGiftToLiveRoomAndReset();
        }
        return true;
    }

    /**
     * 连击 聊天室 点击发送
     * @return true表示连击生效，否则false
     */
    private boolean sendChatRoomGiftClick() {
        // Chat-room combo tap. Here receiverId may hold several comma-separated members, and both
        // the balance check and deductGold multiply by how many there are.
        if (selectedGift == null || !com.obdario.common.util.StringUtils.isNotEmpty(selectedGift.getPrice())) {
            return false;
        }
        if (isBlindBoxGift()) {
            // Blind boxes in a room must also pass the one-unit, one-receiver and not-to-self
            // rules.
            if (!checkSingleGiftTarget()) { // 检查是否单个对象
                return false;
            }
        }
        if (isMultiGift() &&  StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
            ToastUtils.showToast("该礼物单次只能送1个哦");
            return false;
        }
        // Example: price "10", count "2" and receivers "a,b,c" need 60. A balance of 59 stops the
        // send.
        if (goldBalance <= 0 || goldBalance < StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber)
                * StringUtils.nullToEmpty(receiverId).split(",").length) {
            // This class only ever sets the flag, so the low-balance action fires at most once
            // from this path until other code clears the public field.
            if (giftCallback != null && !awaitingCallback) {
                awaitingCallback = true;
                // 金币不足
                giftCallback.onAction(117, receiverId, null, null);
            }
            return false;
        }
        if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
            return false;
        }
        if (com.obdario.common.util.StringUtils.isNotEmpty(giftNumber)) {// 连送
            multiClickCount += StringUtils.toInt(giftNumber);
        } else {
            ++multiClickCount;
        }
        // 赠送礼物请求
        if (isBlindBoxGift()) {
            // The blind-box request deducts gold itself after passing its guards.
            sendBlindBoxChatRoom();
        } else {
            deductGold();
            // GiftSendManager receives the combo total and the full selectedUsers list.
            sendGiftThroughSender();
        }
        return true;
    }

    /**
     * 连击 视频 点击发送
     * @return true表示连击生效，否则false
     */
    private boolean sendChatVideoGiftClick() {
        // Combo tap for chat_video. Apart from the noble rule, it makes the same checks as live,
        // and then sends through sendGiftToNewChat.
        if (selectedGift == null || StringUtils.isEmpty(selectedGift.getPrice())) {
            return false;
        }
        if (isBlindBoxGift() && StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return false;
        }

        if (isMultiGift() && StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
            ToastUtils.showToast("该礼物单次只能送1个哦");
            return false;
        }
        // Gifts from the noble tab need a nobility level other than "0". Without one, the combo
        // button is hidden and the tap is rejected.
        if (isNobleTabSelected()) {
            if (ApplicationBase.userInfo == null || ApplicationBase.userInfo.getNobility_info() == null
                    || ApplicationBase.userInfo.getNobility_info().getNobility_level() == null
                    || ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
                btnSendMulti.setVisibility(View.GONE);
                ToastUtils.showToast("该礼物仅供贵族赠送");
                return false;
            }
        }
        // The balance is checked against unit price times count, with no receiver multiplier.
        if (goldBalance <= 0 || (goldBalance < StringUtils.toFloat(selectedGift.getPrice()) * Integer.parseInt(giftNumber))) {
            if (giftCallback != null) {
                // 金币不足
                giftCallback.onAction(117, receiverId, null, null);
            }
            return false;
        }
        if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
            return false;
        }
        if (!StringUtils.isEmpty(giftNumber)) {// 连送
            multiClickCount += Integer.parseInt(giftNumber);
        } else {
            ++multiClickCount;
        }
        if (isBlindBoxGift()) {
            // The blind box draws for a single user through sendBlindBoxUser.
            sendBlindBoxUser();
        }else{
            deductGold();
            // The LiveGift goes out as a broadcast in chat_video, and attachUserExt sends the chat
            // message.
            sendGiftToNewChat();
        }
        return true;
    }

    /**
     * 发送礼物，通过tab选择的礼物
     */
    private void sendSelectedGift() {
        // The gift found from the indices is stored in selectedGift, so every later check and send
        // works on the same object. With no gift found, nothing happens.
        Gift currentGift = findCurrentGift();
        if (currentGift != null) {
            selectedGift = currentGift;
            sendGiftOnClick();
        }
    }

    /**
     * 直播 发送礼物
     */
    private void sendLiveNormalGift() {
        // First send in live. The balance was already checked by sendGiftOnClick; this route adds
        // the gift-type and restriction rules.
        if (selectedGift == null) {
            return;
        }
        // Gifts of gift_type "2" are never sent from the panel's send button.
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        } else {
            // 某些礼物不能在该场景发送
            if (GiftPermissionUtils.isRestricted(selectedGift)) {
                if (giftCallback != null) {
                    giftCallback.onAction(1015, null);
                }
                return;
            }
        }
        // Unit price times count, with no receiver multiplier. Example: price "5" and count "10"
        // need 50.
        float price = StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber);

        if (goldBalance <= 0 || (goldBalance < price)) {
            if (giftCallback != null) {
                // 金币不足
                giftCallback.onAction(117, receiverId, null, null);
            }
            return;
        }
        if (!"1".equals(selectedGift.getMulti())) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        } else {
            // In the noble tab, requestGiftsByName("1") runs DialogInfoTask. onSuccess22's
            // finalAction 1 branch then either shows a tips dialog or calls dispatchSend.
            if (isNobleTabSelected()) {
                requestGiftsByName("1");
            } else {
                // Only ordinary gifts switch to the combo button. sendGiftDirect then performs the
                // first send.
                if (!isBlindBoxGift() && !isMultiGift()) {
                    showMultiSendButton();
                }
                sendGiftDirect(false);
            }
        }
        // The label is refreshed from the local balance, which the send path may just have
        // lowered.
        soyCountTv.setText(CommonUtil.formatGold(String.valueOf(goldBalance)));
    }

    /**
     * 聊天室(群) 发送礼物
     */
    private void sendChatRoomNormalGift() {
        // First send in a chat room. Same gift-type and restriction rules as live, plus a required
        // price; the multi-receiver balance check happens in sendGiftOrWarn.
        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        } else {
            // 某些礼物不能在该场景发送
            if (GiftPermissionUtils.isRestricted(selectedGift)) {
                if (giftCallback != null) {
                    giftCallback.onAction(1015, null);
                }
                return;
            }
        }
        // A gift without a price cannot be charged, so it is not sent.
        if (StringUtils.isEmpty(selectedGift.getPrice())) {
            return;
        }
        soyCountTv.setText(CommonUtil.formatGold(goldBalance + ""));

        // The noble tab goes through the DialogInfoTask check first; other tabs send straight
        // away.
        if (isNobleTabSelected()) {
            requestGiftsByName("1");
        } else {
            sendGiftOrWarn(false);
        }
    }

    /**
     * 视频 发送礼物
     */
    private void sendChatVideoNormalGift() {
        // First send in chat_video. Gifts not marked multi "1" are forced to a count of 1 before
        // sending.
        if (selectedGift == null) {
            return;
        }
        if ("2".equals(selectedGift.getGift_type())) {
            return;
        }
        if (!"1".equals(selectedGift.getMulti())) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        }
        if (isNobleTabSelected()) {
            requestGiftsByName("1");
        } else {
            // Only gifts with multi "1" start the combo button; all gifts are then sent through
            // sendGiftMulti.
            if ("1".equals(selectedGift.getMulti())) {
                showMultiSendButton();
            }
            sendGiftMulti(false);
        }
        // The label is refreshed after the send path may have deducted gold.
        soyCountTv.setText(CommonUtil.formatGold(String.valueOf(goldBalance)));
    }

    /**
     * 重新设置下面的分页点，根据listGifts.size()
     */
    private void rebuildDotIndicator() {
        // Needs a Context because the dot size is converted from dp. It builds one 5 dp dot per
        // page, for example three dots for 19 gifts.
        if (getContext() == null) {
            return;
        }
        dotLayout.removeAllViews();
        dotViews = new View[listGifts.size()];
        int width = DensityUtils.dp2px(getContext(), 5);
        int margin = DensityUtils.dp2px(getContext(), 5);
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.leftMargin = margin;
            params.width = width;
            params.height = width;
            dotViews[i].setLayoutParams(params);
            dotViews[i].setBackgroundResource(com.obdario.R.drawable.gift_common_dot);
            // Only the first dot starts enabled; selectDot moves the enabled state as pages
            // change.
            if (i == 0) {
                dotViews[i].setEnabled(true);
            } else {
                dotViews[i].setEnabled(false);
            }
            dotLayout.addView(dotViews[i]);
        }
    }

    private void bindNumberLayout() {
        numberLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.ll_gift_common_number);
    }

    private void initUserTopViews() {
        // Must run after sendTag and the receiver and mic-user setters, since it decides from them
        // whether the receiver row appears.
        userTopLayout = rootView.findViewById(com.obdario.R.id.ll_user_top);
        userTopDivider = rootView.findViewById(com.obdario.R.id.iv_user_top_divider);
        userSpaceView = rootView.findViewById(com.obdario.R.id.view_user_space);
        userTipsText = (TextView) rootView.findViewById(com.obdario.R.id.tv_user_tips);
        userNameText = (TextView) rootView.findViewById(com.xinmei.android.R.id.tv_user_name);
        userNumberTipsText = (TextView) rootView.findViewById(com.obdario.R.id.tv_user_number_tips);
        userRecyclerView = (RecyclerView) rootView.findViewById(com.obdario.R.id.rv_user_list);
        // Every avatar after the first gets a negative left offset of avatarMarginPx, so avatars
        // overlap. On a density-3 screen that is 15 px.
        userRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    // 头像重叠显示
                    outRect.left = -avatarMarginPx;
                }
            }
        });
        userTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // In chat rooms a tap on the row opens the member picker. In live it broadcasts
                // "Show_live_userinfo" with the receiver's id and nickname.
                if ("chat_room".equals(sendTag)) {
                    // 群聊选择成员
                    openGiftMemberList();
                } else if ("live".equals(sendTag)) {
                    Intent userInfoIntent = new Intent("Show_live_userinfo");
                    userInfoIntent.putExtra("liveLookUserid", receiverId);
                    userInfoIntent.putExtra("liveNickname", receiverNickname);
                    ApplicationBase.context.sendBroadcast(userInfoIntent);
                }
            }
        });

        // new_chat has a fixed receiver and hides the row. chat_room and chat_video build the
        // avatar list, and live builds it only while a mic user is connecting.
        switch (sendTag) {
            case "new_chat":
                userTopLayout.setVisibility(View.GONE);
                userTopDivider.setVisibility(View.GONE);
                break;
            case "chat_room":
            case "chat_video":
                // chat_video prepares the adapter and user lists too, but keeps the row hidden.
                if ("chat_video".equals(sendTag)) {
                    userTopLayout.setVisibility(View.GONE);
                } else {
                    userTopLayout.setVisibility(View.VISIBLE);
                }
                userNumberTipsText.setVisibility(View.GONE);
                userRecyclerView.setVisibility(View.GONE);
                userTopDivider.setVisibility(View.VISIBLE);
                setupUserAdapter();
                refreshSelectedUsers();
                refreshUserList();
                break;
            case "live":
                // The receiver row appears in live only while connectedMicUser reports it is
                // connecting.
                if (connectedMicUser != null && connectedMicUser.isConnecting()) {
                    userTopLayout.setVisibility(View.VISIBLE);
                    userNumberTipsText.setVisibility(View.GONE);
                    userRecyclerView.setVisibility(View.GONE);
                    userTopDivider.setVisibility(View.VISIBLE);
                    setupUserAdapter();
                    refreshSelectedUsers();
                    refreshUserList();
                } else {
                    userTopLayout.setVisibility(View.GONE);
                    userTopDivider.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    private void setupUserAdapter() {
        // The adapter wraps displayUsers itself, so changing that list and calling
        // notifyDataSetChanged refreshes the row.
        userAdapter = new MultiTypeAdapter(displayUsers);
        userAdapter.register(GiftUsersMember.class, new GiftMemberAvatarBinder());
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.HORIZONTAL);
        userRecyclerView.setLayoutManager(lm);
        userRecyclerView.setAdapter(userAdapter);
        // How many 20 dp avatars fit beside 140 dp of other content. Example: 1080 px wide at
        // density 3 gives (1080 − 420) / 60 = 11.
        maxAvatarCount = (ApplicationBase.screenWidth - DensityUtils.dp2px(ApplicationBase.context, 140)) / DensityUtils.dp2px(ApplicationBase.context, 20);
    }

    private boolean isNormalTabSelected() {
        // Reads the selection TabLayout itself holds, while giftTabType is set by the tab touch
        // listener.
        return tabLayout.getSelectedTabPosition() == 0;
    }

    private boolean isNobleTabSelected() {
        return tabLayout.getSelectedTabPosition() == 1;
    }

    private boolean checkSingleGiftTarget() {
        // Blind-box rules for rooms: one unit, one receiver (no comma in receiverId), and not to
        // the signed-in user when send_self is "0". A larger count is reset to 1 before the tap is
        // rejected.
        if (StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return false;
        }
        if (com.obdario.common.util.StringUtils.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return false;
        }
        if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) &&
                com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(UserManager.getInstance().getUserId())) {
            ToastUtils.showToast("幸运盲盒不能送自己哦");
            return false;
        }
        return true;
    }

    private boolean isBlindBoxGift() {
        // Falls back to peekSelectedGift and stores the result, so a gift chosen only by index
        // becomes selectedGift. Every caller takes the blind-box route when this returns true.
        if (selectedGift == null) {
            selectedGift = peekSelectedGift();
        }
        return ChatMessageUtils.isNormalGift(selectedGift);
    }

    private boolean isMultiGift() {
        if (selectedGift == null) {
            selectedGift = peekSelectedGift();
        }
        // True only when the gift's multi flag is exactly "0". Callers then cap the count at 1; a
        // null gift or any other flag gives false.
        return selectedGift != null && "0".equals(selectedGift.getMulti());
    }

    private void deductGold() {
        // 计算扣款方式
        int multi = 1;
        String[] splits;
        // Only chat_room multiplies by the comma-separated receivers. Example: receiverId "a,b,c",
        // price "10" and count "5" deduct 150.
        if ("chat_room".equals(sendTag) && com.obdario.common.util.StringUtils.isNotEmpty(receiverId)
                && ListUtils.isNotEmpty(splits = com.obdario.common.util.StringUtils.nullToEmpty(receiverId).split(","))) {
            multi = splits.length;
        }
        int number = 1;
        if (!StringUtils.isEmpty(giftNumber)) {
            number = Integer.parseInt(giftNumber);
        }
        goldBalance -= StringUtils.toFloat(selectedGift.getPrice()) * number * multi;
        // The lowered balance is also written to CommonUtil and the global user info, so other
        // screens read the same value before the server confirms it.
        CommonUtil.setGoldCoin(goldBalance + "");
        ApplicationBase.getUserInfo().setGold(goldBalance + "");
        if (soyCountTv != null) {
            soyCountTv.setText(CommonUtil.formatGold(String.valueOf(goldBalance)));
        }
    }

    private void registerGiftReceiver() {
        // Called from onCreate and undone in onDestroy. It listens for both gift-selection
        // actions, and giftReceiver filters them by sendTag.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEW_CHAT_GIFT_SELECTED);
        filter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
        getActivity().registerReceiver(giftReceiver, filter);
    }

    private void refreshGiftNumberState() {
        // Blind boxes, and gifts whose multi flag is not "1", are forced to a count of 1. Other
        // gifts, and a null gift, keep the current count.
        Gift gift = peekSelectedGift();
        if (ChatMessageUtils.isNormalGift(gift)) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        } else if (gift != null && !"1".equals(gift.getMulti())) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        }
    }

    private void sendBlindBoxLive() {
        // Guard order in live: a gift and a receiver, a single receiver, not-to-self, network, and
        // no draw already pending. Any failure returns before gold is deducted.
        if (selectedGift == null) return;
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) return;
        if (com.obdario.common.util.StringUtils.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.showWarning("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) &&
                com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
            ToastUtils.showWarning("幸运盲盒不能送自己哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        // Stops a second draw while one is in flight; rapid combo taps do not start parallel
        // requests.
        if (sendInProgress) {
            return;
        }
        sendInProgress = true;
        // Gold is deducted before the draw request, so the next tap's balance check already sees
        // the lower amount.
        deductGold();
        String userId = receiverId;
        // GiftRequestTask takes the gift id, the receiver and the "live" type. Its callbacks run
        // later and clear sendInProgress.
        GiftRequestTask.builder(selectedGift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                sendInProgress = false;
                if (result.data != null) {
                    // The drawn gift has its blind-box image cleared and is then posted as a
                    // single gift from a blind box.
                    result.data.setBlind_box_image("");
                    sendBlindBoxReward(result.data);
                }
                // The view may be gone by the time the request returns, so the combo button is
                // shown only while rootView exists.
                if (rootView != null) {
                    showMultiSendButton();
                }
            }

            @Override
            public void onError(ErrorItem error) {
                sendInProgress = false;
                if (error != null) {
                    handleErrorAction(error);
                }
                // On failure the combo is reset and ACTION_GIFT_PROCESS is broadcast with process
                // 0.
                if (rootView != null) {
                    resetCountdown();
                    Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
                    intent.putExtra("process", 0);
                    ApplicationBase.context.sendBroadcast(intent);
                }
            }
        }).withSecondParam(userId).withThirdParam("live").build().executeTask(new String[0]);
    }

    private void sendBlindBoxChatRoom() {
        // Room draw. Unlike the live path, a count above 1 is silently reset to 1 rather than
        // rejected, because checkSingleGiftTarget already ran in the combo path.
        if (selectedGift == null) return;
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) return;
        if (StringUtils.toInt(giftNumber) > 1) {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (sendInProgress) {
            return;
        }
        sendInProgress = true;
        deductGold();
        String userId = receiverId;
        // sceneType 0 requests as "family"; any other value as "roomchat".
        String type = sceneType == 0 ? "family" : "roomchat";
        // The multi flag is read before the request, so the callback uses the flag of the gift
        // that was sent even if the selection changes meanwhile.
        final String multi = selectedGift.getMulti();
        GiftRequestTask.builder(selectedGift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                sendInProgress = false;
                if (result.data != null) {
                    result.data.setBlind_box_image("");
                    sendGiftViaManager(result.data);
                }
                // After a successful draw, the combo button returns only when the original gift
                // had multi "1".
                if (rootView != null && "1".equals(multi)) {
                    showMultiSendButton();
                }
            }

            @Override
            public void onError(ErrorItem error) {
                sendInProgress = false;
                if (error != null) {
                    handleErrorAction(error);
                }
                if (rootView != null) {
                    resetCountdown();
                }
            }
        }).withSecondParam(userId).withThirdParam(type).build().executeTask(new String[0]);
    }

    private void sendBlindBoxUser() {
        // Draw for one user in chat_video, with the same single-receiver, network and in-flight
        // guards.
        if (selectedGift == null) return;
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) return;
        if (com.obdario.common.util.StringUtils.nullToEmpty(receiverId).contains(",")) {
            ToastUtils.showToast("盲盒礼物单次只能送给一个人哦");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (sendInProgress) {
            return;
        }
        sendInProgress = true;
        deductGold();
        MsUserInfoBean targetBean;
        String userid;
        // When receiverId is the signed-in user and targetUserInfo has an id, the draw is
        // requested for that target user instead.
        if (!TextUtils.isEmpty(receiverId) && receiverId.equals(ApplicationBase.getUserInfo().getUserid())
                && (targetBean = targetUserInfo) != null && !TextUtils.isEmpty(targetBean.getUserid())) {
            userid = targetUserInfo.getUserid();
        } else {
            userid = receiverId;
        }
        GiftRequestTask.builder(selectedGift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                sendInProgress = false;
                if (result.data != null) {
                    result.data.setBlind_box_image("");
                    sendBlindBoxResult(result.data);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                sendInProgress = false;
                if (error != null) {
                    handleErrorAction(error);
                }
            }
        }).withSecondParam(userid).withThirdParam("user").build().executeTask(new String[0]);
    }

    private void sendGiftToLiveRoom() {
        if (selectedGift != null && multiClickCount != 0 && !StringUtils.isEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(multiClickCount));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(selectedGift.getName());
            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());
            liveGift.setGiftNum(giftNumber);
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            attachUserExt(selectedGift);
            sendGiftMessage(liveGift);
        }
    }

    /**
     * Example: three taps at count "10" give a count of "30" (the combo total) and a giftNum of
     * "10" (this tap).
     */
    private void sendGiftToLiveRoomAndReset() {
        if (selectedGift != null && multiClickCount != 0 && !StringUtils.isEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(multiClickCount));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(selectedGift.getName());
            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());
            liveGift.setGiftNum(giftNumber);
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            // attachUserExt sends the chat message; sendGiftMessage then routes the LiveGift by
            // scene before the sent broadcast.
            attachUserExt(selectedGift);
            sendGiftMessage(liveGift);
            broadcastGiftSent();
        }
    }

    private void sendGiftThroughSender() {
        // Passes the combo total and every selected member. The false flag sets this apart from
        // sendGiftViaManager, which sends a blind-box result with true.
        if (selectedGift != null && multiClickCount != 0 && !StringUtils.isEmpty(receiverId)) {
            GiftSendManager.getInstance().sendGift(selectedGift, receiverId, receiverNickname,
                    receiverAvatar, giftNumber, multiClickCount, false, selectedUsers);
        }
    }

    private void sendGiftToNewChat() {
        // Used by chat_video. It builds the same LiveGift as the live path, and sendGiftMessage
        // turns it into an animation broadcast.
        if (selectedGift != null && multiClickCount != 0 && !StringUtils.isEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(multiClickCount));
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(selectedGift.getName());
            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());
            liveGift.setGiftNum(giftNumber);
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            attachUserExt(selectedGift);
            sendGiftMessage(liveGift);
            broadcastGiftSent();
        }
    }

    private void showSendButton() {
        // Puts back the single-send button. It neither cancels the timer nor zeroes the combo
        // total; resetCountdown does both.
        if (btnLivesendGift != null) {
            btnLivesendGift.setVisibility(View.VISIBLE);
        }
        if (btnSendMulti != null) {
            btnSendMulti.setVisibility(View.GONE);
        }
    }

    private void showNumberPopWindow() {
        // Blind boxes, and gifts with multi "0", have a fixed count of 1, so the count picker does
        // not open for them.
        if (isBlindBoxGift()) {
            ToastUtils.showToast("盲盒礼物单次只能送1个哦");
            return;
        }
        if (isMultiGift()) {
            ToastUtils.showWarning("该礼物单次只能送1个哦");
            return;
        }
        // The popup is built on first use and kept; its item listener is attached only then.
        if (numberPopWindow == null) {

            numberPopWindow = new DefaultGiftNumberListPopWindow(getActivity(),0);
            numberPopWindow.setOnItemClickListener(new DefaultGiftNumberListPopWindow.ItemClickListener() {
                @Override
                public void onItemSelected(int position, Object selectedValue) {
                    // An item with no value only prompts for a receiver; the count stays as it
                    // was.
                    if (selectedValue == null) {
                        promptSelectReceiver();
                    } else {
                        Map map = (Map) selectedValue;
                        // A different count restarts the combo, so multiClickCount never mixes
                        // taps of different sizes.
                        if (!giftNumber.equals(map.get("number"))) {
                            giftNumber = (String) map.get("number");
                            sendGiftNumber.setText(giftNumber);
                            resetCountdown();
                        }
                    }
                    numberPopWindow.dismiss();
                }
            });
        }
        // The dismiss listener is set again on every show; it puts back the up-arrow icon that
        // show replaces with the down arrow.
        numberPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                upDownIcon.setImageResource(com.obdario.R.drawable.gift_up);
            }
        });
        numberPopWindow.show(sendGiftBg);
        upDownIcon.setImageResource(com.obdario.R.drawable.gift_down);
    }

    private void promptSelectReceiver() {
        // Acts only in chat rooms with no receiver: it shows a toast and opens the member picker.
        if (getActivity() == null) {
            return;
        }
        if ("chat_room".equals(sendTag) && com.obdario.common.util.StringUtils.isEmpty(receiverId)) {
            ToastUtils.showToast("请先选择送礼对象");
            openGiftMemberList();
        }
    }

    private void openGiftMemberList() {
        // Passes the room id and the current comma-joined receivers, with null turned into "", so
        // the picker can show who is already chosen.
        Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
        intent.putExtra("KEY_ROOM_ID", com.obdario.common.util.StringUtils.nullToEmpty(roomId));
        intent.putExtra("KEY_USERIDS", com.obdario.common.util.StringUtils.nullToEmpty(receiverId));
        startActivity(intent);
    }

    private void showMultiSendButton() {
        // Swaps the send button for the combo button and starts a fresh countdown.
        btnLivesendGift.setVisibility(View.GONE);
        btnSendMulti.setVisibility(View.VISIBLE);
        startCountdown();
    }

    private void requestGiftsForTab() {
        // The first task argument is "4" for new_chat and chat_video and "2" for chat_room and
        // live. Only chat_room passes the sceneType == 2 flag.
        switch (sendTag) {
            case "new_chat":
            case "chat_video": {
                new LiveGiftListTask(getActivity(), this, listScene).executeTask(new String[]{"4", receiverId, roomId});
                break;
            }
            case "chat_room":
                new LiveGiftListTask(getActivity(), this, listScene, sceneType == 2).executeTask(new String[]{"2", receiverId, roomId});
                break;
            case "live":
                new LiveGiftListTask(getActivity(), this, listScene).executeTask(new String[]{"2", receiverId, roomId});
                break;
        }
    }

    private void requestNobleGifts() {
        // The noble list is requested with "3" in every scene; chat_room also passes the sceneType
        // == 2 flag.
        switch (sendTag) {
            case "new_chat":
            case "chat_video":
            case "live": {
                new NobleGiftListTask(getActivity(), this, listScene).executeTask(new String[]{"3", receiverId, roomId});
                break;
            }
            case "chat_room": {
                new NobleGiftListTask(getActivity(), this, listScene, sceneType == 2).executeTask(new String[]{"3", receiverId, roomId});
                break;
            }
        }
    }

    private void sendGiftOnClick() {
        // Checks in order: network, an unfinished send to this receiver, balance for unit price
        // times count, and GiftSendChecker. Only then is the scene route chosen.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        // GiftSendManager reports an unfinished send to the same receiver; this tap is dropped
        // rather than queued.
        if (GiftSendManager.getInstance().isSendingTo(receiverId)) {
            return;
        }
        if (selectedGift != null) {
            float price = StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber);
            if (goldBalance <= 0 || (goldBalance < price)) {
                if (giftCallback != null) {
                    giftCallback.onAction(117, receiverId, null, null);
                }
                return;
            }
            if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
                return;
            }
        }
        switch (sendTag) {
            case "new_chat":
                sendGiftFromNewChat(false);
                break;
            case "chat_video":
                sendChatVideoNormalGift();
                break;
            case "chat_room":
                sendChatRoomNormalGift();
                break;
            case "live":
                sendLiveNormalGift();
                break;
            default:
        }
    }

    private void resetCountdown() {
        // Ends the combo: stops the timer, zeroes the running total, brings back the normal
        // button, and sets remainingSeconds back to maxSeconds for the next run.
        if (timerMulti != null) {
            timerMulti.cancel();
        }
        multiClickCount = 0;
        showSendButton();
        tvTimeCount.setText(String.valueOf(remainingSeconds));
        remainingSeconds = maxSeconds;
    }

    private void startCountdown() {
        // Does nothing once onDestroy has nulled the timer.
        if (timerMulti != null) {
            timerMulti.cancel();
            // remainingSeconds must be reset before start, because onTick stops counting once the
            // value has reached 0.
            remainingSeconds = maxSeconds;
            tvTimeCount.setText(remainingSeconds + "");
            timerMulti.start();
            RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1f);
            rotateAnim.setFillAfter(true);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setDuration(1000);
            rotateAnim.setRepeatCount(-1);
        }
    }

    private void initTabs() {
        // Tabs are rebuilt from scratch, so calling this twice does not duplicate them.
        tabLayout.removeAllTabs();
        List<String> labels = new ArrayList<>();
        labels.add(firstTabLabel);
        labels.add(secondTabLabel);
        labels.add(thirdTabLabel);
        labels.add(fourthTabLabel);
        labels.add(fifthTabLabel);

        // Example: 1080 px wide at density 3 gives (1080 − 420) / 5 = 132 px per tab.
        int tabWidth = (ApplicationBase.screenWidth - DensityUtils.dp2px(mContext, 140)) / 5;
        for (final String label : labels) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(label);
            tab.setCustomView(com.obdario.R.layout.gift_tab_view);
            TextView tv = (TextView) tab.getCustomView().findViewById(com.xinmei.android.R.id.tv_text);
            tv.setText(label);
            tv.setWidth(tabWidth);
            // The touch listener goes on the tab's own view, obtained by reflection. If reflection
            // fails, that tab gets no listener and no hide rule.
            View view = getTabCustomView(tab);
            // The fifth tab starts hidden until applyGiftConfig sees show_airdrop set to "1".
            if (view != null && fifthTabLabel.equals(label)) {
                view.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first two tabs return false so TabLayout still selects them. The
                        // other three return true and consume the touch, so they work as buttons
                        // and never become the selected tab.
                        switch (label) {
                            case firstTabLabel:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // Shows cached normal gifts at once and then asks for a fresh
                                    // list. Clearing selectedGift makes later sends use the
                                    // indices of this tab.
                                    giftTabType = 0;
                                    loadGiftCache();
                                    requestGiftsForTab();
                                    selectedGift = null;
                                    showSendButton();
                                }
                                return false;
                            case secondTabLabel:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    giftTabType = 1;
                                    // Shows the cached noble list and then requests a fresh one;
                                    // the result is applied only if the noble tab is still
                                    // selected when it arrives.
                                    showNobleCache();
                                    if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
                                    requestNobleGifts();
                                    selectedGift = null;
                                    showSendButton();
                                }
                                return false;
                            case thirdTabLabel:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // Opening the shop needs a receiver first.
                                    openGiftShop();
                                }
                                return true;
                            case fourthTabLabel:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // Broadcasts the gift CommonUtil holds as selected, on an
                                    // action that giftReceiver in this fragment also handles.
                                    broadcastGiftSelection();
                                }
                                return true;
                            case fifthTabLabel:
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    closeGiftPanelForRedPacket();
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
            tabLayout.addTab(tab);
        }
        tabLayout.setSelectedTabIndicator(com.obdario.R.drawable.gift_common_tablayout_indicator);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(com.obdario.R.color.app_normal_gift_fragment_color));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(com.obdario.R.color.common_transparent)));
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserList() {
        // Shows a prompt when nobody is chosen, the nickname for one receiver, and a count for
        // several. Example: 15 receivers with maxAvatarCount 11 show 11 avatars and the text
        // "等15位".
        if (selectedUsers.size() == 0) {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("选择送礼对象");
            userRecyclerView.setVisibility(View.GONE);
            userNumberTipsText.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            userSpaceView.setVisibility(View.GONE);
        } else if (selectedUsers.size() == 1) {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("送给");
            userRecyclerView.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(selectedUsers.get(0).getNickname());
            userNumberTipsText.setVisibility(View.GONE);
            userSpaceView.setVisibility(View.GONE);
            userAdapter.notifyDataSetChanged();
        } else {
            userTipsText.setVisibility(View.VISIBLE);
            userTipsText.setText("送给");
            userRecyclerView.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            userNumberTipsText.setVisibility(View.VISIBLE);
            // Above maxAvatarCount the text gains a leading "等", because only part of the list is
            // drawn.
            if (selectedUsers.size() > maxAvatarCount) {
                userNumberTipsText.setText("等" + selectedUsers.size() + "位");
            } else {
                userNumberTipsText.setText(selectedUsers.size() + "位");
            }
            userSpaceView.setVisibility(View.VISIBLE);
            userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The send button is blocked before any send route when the receiver is missing, and in
        // chat rooms for restricted gifts. Other scenes check restrictions inside their routes.
        switch (view.getId()) {
            case com.obdario.R.id.btn_live_send_gift: {
                if ("chat_room".equals(sendTag) && GiftPermissionUtils.isRestricted(findCurrentGift())) {
                    if (giftCallback != null) {
                        giftCallback.onAction(1015, null);
                    }
                    return;
                }
                // Without a receiver nothing is sent; in a chat room the member picker opens as
                // well.
                if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) {
                    ToastUtils.showToast("请先选择送礼对象");
                    if ("chat_room".equals(sendTag)) {
                        openGiftMemberList();
                    }
                    return;
                }
                // 送礼
                sendSelectedGift();
                break;
            }
            case com.rensavio.im.R.id.iv_avatar: {
                if (giftCallback != null) {
                    giftCallback.onAction(1006, receiverId);
                }
                break;
            }
            case com.obdario.R.id.layout_ranking_contribute:
            case com.obdario.R.id.tv_ranking_contribute: {
                if (giftCallback != null) {
                    giftCallback.onAction(125, receiverId, null, null);
                }
                break;
            }
            case com.obdario.R.id.ll_gift_number: {
                showNumberPopWindow();
                break;
            }
            case com.obdario.R.id.ll_live_recharge: {
                // gold_jump_type "2" hands recharging to the host through action 117; otherwise
                // the recharge page opens directly.
                if (goldJumpFlag) {
                    if (giftCallback != null) {
                        giftCallback.onAction(117, receiverId, null, null);
                    }
                } else {
                    CommonUtil.openRecharge(getActivity());
                }
                break;
            }
            case com.obdario.R.id.rel_gift_root: {
                closeGiftPanel();
                break;
            }
            // 红豆
            case com.obdario.R.id.rel_soy: {
                AnalyticsUtil.onEvent("LT_lw_hongdou");
                CommonUtil.openRecharge(getActivity());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static indices are zeroed here because values left by an earlier panel are shared
        // through the class.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        remainingSeconds = maxSeconds;
        // The receiver is registered before any view exists, so a selection broadcast can arrive
        // while the panel's views are still null.
        registerGiftReceiver();
        nobleColumnIndex = 0;
        nobleRowIndex = 0;
        normalRowIndex = 0;
        giftTabType = 0;
        noblePageIndex = 0;
        normalPageIndex = 0;
        isForeground = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.rootView != null) {
            // On a second call the cached view is detached from its old parent and returned as it
            // is; none of the setup below runs again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
            this.rootView = inflater.inflate(com.obdario.R.layout.fragment_gift_common, container, false);
            relSoy = (ConstraintLayout) rootView.findViewById(com.obdario.R.id.rel_soy);
            relSoy.setOnClickListener(this);
            tabLayout = (TabLayout) rootView.findViewById(com.rensavio.im.R.id.tabLayout);
            bannerImage = (ImageView) rootView.findViewById(com.obdario.R.id.iv_banner);
            bindNumberLayout();
            initUserTopViews();

            relPresentAsAGift = (RelativeLayout) rootView.findViewById(com.obdario.R.id.rel_live_present_as_a_gift);
            relPresentAsAGift.setOnClickListener(this);
            relGiftRoot = (RelativeLayout) rootView.findViewById(com.obdario.R.id.rel_gift_root);
            relGiftRoot.setOnClickListener(this);

            sumGiftLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.rl_gift_total);
            sumGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截点击，不向下传递
                }
            });

            layoutUsers = (LinearLayout) rootView.findViewById(com.obdario.R.id.ll_users);
            layoutUsers.setOnClickListener(this);
            sendGiftNumber = (TextView) rootView.findViewById(com.obdario.R.id.tv_gift_number);

            // 设置VP
            vpGift = (ViewPager) rootView.findViewById(com.obdario.R.id.vp_live_gift);
            // The page index is stored for the active tab, so a reload of that tab can return to
            // the same page.
            vpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // 更新
                    selectDot(position);
                    // 记录当前tab的页数
                    if (giftTabType == 0) {
                        normalPageIndex = position;
                    } else if (giftTabType == 1) {
                        noblePageIndex = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            numberButtonLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.ll_gift_number);
            numberButtonLayout.setOnClickListener(this);
            btnLivesendGift = (Button) rootView.findViewById(com.obdario.R.id.btn_live_send_gift);
            btnLivesendGift.setOnClickListener(this);
            btnSendMulti = rootView.findViewById(com.obdario.R.id.rl_live_send_gift_multi);
            // Each touch-down on the combo button tries another send, and only a send that went
            // through restarts the countdown. Returning true consumes every event on the button.
            btnSendMulti.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (canSendGift()) {
                            startCountdown();
                        }
                    }
                    return true;
                }
            });
            tvTimeCount = (TextView) rootView.findViewById(com.obdario.R.id.tv_live_time_count);
            tvTimeCount.setText(String.valueOf(remainingSeconds));
            soyCountTv = (TextView) rootView.findViewById(com.obdario.R.id.tv_soy_count);

            dotLayout = (LinearLayout) rootView.findViewById(com.obdario.R.id.ll_live_dot);
            upDownIcon = (ImageView) rootView.findViewById(com.obdario.R.id.iv_up_down);
            sendGiftBg = rootView.findViewById(com.obdario.R.id.view_send_gift_bg);
            // The adapter gets sendTag and the shared listGifts, so the constructor must have set
            // the scene before this runs.
            pagerAdapter = new GiftCommonPagerAdapter(getActivity(), sendTag, getChildFragmentManager(), listGifts);
            vpGift.setAdapter(pagerAdapter);

            // The combo length comes from GiftSendChecker for this scene. Example: 9900 gives
            // maxSeconds 99 and a 9900 ms timer.
            this.maxTimeValue = GiftSendChecker.getInstance().getGiftLimit(sendTag);
            maxSeconds = this.maxTimeValue / 100;
            remainingSeconds = maxSeconds;
            timerMulti = new CountDownHelper(maxTimeValue, 100L);
            timerMulti.setListener(this);

            // The network list is requested before the cache is shown; when the response comes
            // back, the cached pages are replaced.
            requestGiftsForTab();

            // The balance starts from CommonUtil's stored value. The goldcoin request refreshes it
            // later through onSuccess22 with resultTypeGold.
            soyCountTv.setText(CommonUtil.getGoldText(true));
            goldBalance = CommonUtil.getGoldValue();

            new LiveInfoRequestTask(this).executeTask(new String[]{"goldcoin"});
            // Tabs must exist before loadGiftCache, because applyGiftConfig looks up tabs 3 and 4
            // to show or hide them.
            initTabs();
            loadGiftCache();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered; it is nulled so it is not
        // unregistered twice.
        if (giftReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(giftReceiver);
            giftReceiver = null;
        }
        if (timerMulti != null) {
            timerMulti.cancel();
            timerMulti = null;
        }
        isForeground = false;
    }

    @Override
    public void onDestroyView() {
        // The chat-room listener is released with the view, while the timer and receiver live
        // until onDestroy.
        super.onDestroyView();
        if (chatRoomListener != null) {
            chatRoomListener.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the shared tab and normal page indices back to zero, so the next panel starts on
        // the first tab.
        giftTabType = 0;
        normalRowIndex = 0;
        normalPageIndex = 0;
        noblePageIndex = 0;
    }

    @Override
    public void onFinish() {
        // The combo time ran out: the label shows 0 and the combo total is cleared.
        tvTimeCount.setText("0");
        resetCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // A balance event carries the new amount as a string; other data types are ignored.
            case "EVENT_CODE_00115": {
                if (event.getData() instanceof String) {
                    goldBalance = StringUtils.toFloat((String) event.getData());
                    if (soyCountTv != null)
                        soyCountTv.setText(CommonUtil.formatGold(String.valueOf(goldBalance)));
                }
                break;
            }
            case "EVENT_CODE_0089": {
                // A member-pick event replaces the whole receiver selection; it is handled only
                // once the avatar adapter exists.
                if (event.getData() instanceof List && userAdapter != null) {
                    List<GiftUsersMember> list = (List<GiftUsersMember>) event.getData();
                    // Receiver fields are cleared first, so an empty pick leaves no receiver and
                    // the row shows the prompt.
                    receiverNickname = "";
                    receiverAvatar = "";
                    receiverId = "";
                    displayUsers.clear();
                    selectedUsers.clear();
                    if (ListUtils.isEmpty(list)) {
                        refreshUserList();
                        return;
                    }

                    selectedUsers.addAll(list);
                    // Several members are joined as "a,b,c"; the chat-room balance checks and
                    // deductions count them by splitting on commas.
                    receiverId = joinUserIds(list);
                    // Only a single pick fills the nickname and avatar; with several members they
                    // stay empty.
                    if (list.size() == 1) {
                        GiftUsersMember giftUsersMember = list.get(0);
                        receiverNickname = StringUtils.nullToEmpty(giftUsersMember.getNickname());
                        receiverAvatar = StringUtils.nullToEmpty(giftUsersMember.getAvatar());
                        displayUsers.add(giftUsersMember);
                    } else if (list.size() > maxAvatarCount) {
                        displayUsers.addAll(list.subList(0, maxAvatarCount));
                    } else {
                        displayUsers.addAll(list);
                    }
                    if (userSelectCallback != null) {
                        userSelectCallback.onAction(20, receiverId, receiverNickname, null);
                    }
                    refreshUserList();
                    // A change of receivers ends any running combo.
                    resetCountdown();
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        // A combo still running when the panel pauses is broadcast with its remaining count.
        if (remainingSeconds > 0 && remainingSeconds < maxSeconds) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            intent.putExtra("process", remainingSeconds);
            ApplicationBase.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private Gift peekSelectedGift() {
        // Same lookup as findCurrentGift, but it never writes selectedGift itself; isBlindBoxGift
        // and isMultiGift store the result.
        Gift gift = selectedGift;
        if (gift == null) {
            int row = -1, column = -1;
            if (giftTabType == 0) {
                row = normalRowIndex;
                column = normalColumnIndex;
            } else if (giftTabType == 1) {
                row = nobleRowIndex;
                column = nobleColumnIndex;
            }
            if (row != -1 && column != -1 && listGifts != null && listGifts.size() > row) {
                List<Gift> rowGifts = listGifts.get(row);
                if (rowGifts != null && rowGifts.size() > column) {
                    gift = rowGifts.get(column);
                }
            }
        }
        return gift;
    }

    private void loadGiftCache() {
        // The cache is per signed-in user and keyed by scene. Example: listScene "chatroom" reads
        // KEY_LIVE_GIFT_LIST_CACHE_chatroom. A blank entry leaves the pages as they are.
        String cache = CacheManager.getInstance(UserManager.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_" + listScene);
        if (!StringUtils.isBlank(cache)) {
            List<Gift> list = parseGiftList(cache);
            refreshGiftPages(list);
            rebuildDotIndicator();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                // The stored page is restored only if the new list still has that many pages.
                if (normalPageIndex < pagerAdapter.getCount()) {
                    selectPage(normalPageIndex);
                }
            }
            // The same JSON also carries the panel settings read by applyGiftConfig.
            applyGiftConfig(cache);
        }
    }

    private void showNobleCache() {
        // Noble counterpart of loadGiftCache, with its own cache key and page index.
        String cache = CacheManager.getInstance(UserManager.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + listScene);
        if (!StringUtils.isBlank(cache)) {
            List<Gift> list = parseGiftList(cache);
            if (isNobleTabSelected()) {
                // While the noble tab is selected, a blank-named Gift is added as the last item.
                Gift gift = new Gift();
                gift.setName("");
                list.add(gift);
            }
            refreshGiftPages(list);
            rebuildDotIndicator();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (noblePageIndex < pagerAdapter.getCount()) {
                    selectPage(noblePageIndex);
                }
            }
            applyGiftConfig(cache);
        }
    }

    /**
     * 选择当前显示页数点
     */
    private void selectDot(int position) {
        // Out-of-range positions are ignored. rebuildDotIndicator must have run so that dotViews
        // exists.
        if ((position >= 0) && (position <= dotViews.length - 1)) {
            dotViews[position].setEnabled(true);
            for (int i = 0; i < dotViews.length; i++) {
                if (i != position) {
                    dotViews[i].setEnabled(false);
                }
            }
        }
    }

    private void sendGiftOrWarn(boolean fromScene) {
        // Blind boxes must pass the single-target rules first.
        if (isBlindBoxGift() && !checkSingleGiftTarget()) {
            return;
        }
        // A gift with vcheck "1" is first checked by GiftSendTask with a count of "1". On success,
        // dispatchSend(true) comes back here and skips this check.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            new GiftSendTask(receiverId, selectedGift.getId(), "1", "", roomId, "0", new TaskCallback<GiftSendResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(GiftSendResult result) {
                    dispatchSend(true);
                }

                @Override
                public void onError(ErrorItem error) {
                    if (mContext == null) {
                        return;
                    }
                    // Error 105 opens the confirm dialog, 502 opens CommonDialogActivity, and any
                    // other code shows the server message.
                    if (error.getCode() == 105) {
                        showConfirmDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intentAuth = new Intent(getActivity(), CommonDialogActivity.class);
                        intentAuth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentAuth);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).setComeFrom(giftSource).executeTask(new String[0]);
        } else {
            if (selectedGift == null) {
                return;
            }
            float price = StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber);
            int multi = 1;
            String target = StringUtils.nullToEmpty(receiverId);
            // Splitting an empty receiverId still gives one empty element, so multi is at least 1.
            // Example: "a,b" gives 2.
            String[] splits = target.split(",");
            if (ListUtils.isNotEmpty(splits)) {
                multi = splits.length;
            }

            int number = 1;

            // Example: price "10", count "3" and two receivers need 60.
            if (goldBalance <= 0 || (goldBalance < price * multi)) {
                if (giftCallback != null) {
                    // 金币不足
                    giftCallback.onAction(117, receiverId, null, null);
                }
                return;
            }
            if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
                return;
            }
            // Only gifts with multi "1" start the combo; any other gift is forced to a count of 1.
            if ("1".equals(selectedGift.getMulti())) {
                if (!isBlindBoxGift()) {
                    showMultiSendButton();
                }
            } else {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
            }
            if (!StringUtils.isEmpty(giftNumber)) {
                number = Integer.parseInt(giftNumber);
            }
            // The combo starts at this first tap's count, not at the previous total.
            multiClickCount = number;
            // 赠送礼物请求
            if (isBlindBoxGift()) {
                sendBlindBoxChatRoom();
            } else {
                deductGold();
                sendGiftThroughSender();
            }
        }
    }

    private void sendGiftMulti(boolean fromScene) {
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            // chat_video checks with targetUserInfo's id; when that is null, this branch does
            // nothing.
            if (targetUserInfo != null) {
                final String userId = targetUserInfo.getUserid();
                new GiftSendTask(userId, selectedGift.getId(), "1", "", roomId, "0", new TaskCallback<GiftSendResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(GiftSendResult result) {
                        dispatchSend(true);
                    }

                    @Override
                    public void onError(ErrorItem error) {
                        if (mContext == null) {
                            return;
                        }
                        if (error.getCode() == 105) {
                            showConfirmDialog(userId, error.getMessage());
                        } else if (error.getCode() == 502) {
                            Intent intentAuth = new Intent(getActivity(), CommonDialogActivity.class);
                            intentAuth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentAuth);
                        } else {
                            ToastUtils.showToast(error.getMessage());
                        }
                    }
                }).setComeFrom(giftSource).executeTask(new String[0]);
            }
        } else {
            // The balance was checked by sendGiftOnClick before this route; here only the count
            // caps and GiftSendChecker apply.
            if (isBlindBoxGift() && StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showWarning("盲盒礼物单次只能送1个哦");
                return;
            }

            if (isMultiGift() && StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showWarning("该礼物单次只能送1个哦");
                return;
            }
            if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
                return;
            }
            int number = 1;
            if (!StringUtils.isEmpty(giftNumber)) {
                number = Integer.parseInt(giftNumber);
            }
            // The combo starts at this first tap's count.
            multiClickCount = number;
            // 赠送礼物请求
            if (isBlindBoxGift()) {
                sendBlindBoxUser();
            }else{
                deductGold();
                sendGiftToNewChat();
            }
        }
    }

    private boolean sendGiftFromNewChat(boolean fromScene) {
        // Used both for the first send (false) and for combo taps through canSendGift (true). It
        // refuses gift_type "2" and gifts without a price.
        if (selectedGift == null || "2".equals(selectedGift.getGift_type()) || StringUtils.isEmpty(selectedGift.getPrice())) {
            return false;
        }
        soyCountTv.setText(CommonUtil.formatGold(String.valueOf(goldBalance)));
        // The noble tab goes through the DialogInfoTask check and reports true without sending.
        if (isNobleTabSelected()) {
            requestGiftsByName("1");
            return true;
        } else {
            return doSendGift(fromScene);
        }
    }

    private void dispatchSend(boolean fromScene) {
        // Picks the scene's send route once a pre-check or dialog has cleared the send; fromScene
        // true skips the vcheck request.
        switch (sendTag) {
            case "new_chat": {
                doSendGift(fromScene);
                break;
            }
            case "chat_video": {
                sendGiftMulti(fromScene);
                break;
            }
            case "chat_room":
                sendGiftOrWarn(fromScene);
                break;
            case "live":
                sendGiftDirect(fromScene);
        }
    }

    private List<Gift> parseGiftList(String json) {
        // GiftListParser fills the list and may also update bannerImage from the same JSON.
        ArrayList<Gift> list = new ArrayList<>();
        GiftListParser.parse(getActivity(), json, list, bannerImage);
        return list;
    }

    private void applyGiftConfig(String json) {
        try {
            if (com.obdario.common.util.StringUtils.isNotEmpty(json)) {
                JSONObject map = new JSONObject(json);
                // Any gold_jump_type other than "2" switches the flag off again on each list load.
                goldJumpFlag = "2".equals(map.optString("gold_jump_type"));
                View airDropView;
                String showHongbao = map.optString("show_hongbao");
                // Tab 3 is the fourth tab; it shows only when show_hongbao is "1".
                airDropView = getTabCustomView(tabLayout.getTabAt(3));
                if (airDropView != null) {
                    airDropView.setVisibility("1".equals(showHongbao) ? View.VISIBLE : View.GONE);
                }
                // The fifth tab is shown or hidden only in live and chat_room; elsewhere it stays
                // hidden, as initTabs left it.
                if ("live".equals(sendTag) || "chat_room".equals(sendTag)) {
                    String showAirdrop = map.optString("show_airdrop");
                    airDropView = getTabCustomView(tabLayout.getTabAt(4));
                    if (airDropView != null) {
                        airDropView.setVisibility("1".equals(showAirdrop) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Runs even when the JSON fails to parse, so the count rules always match the current
        // gift.
        refreshGiftNumberState();
    }

    /**
     * The String parameter hides the float field of the same name; deductGold still works on the
     * field, and the string only reaches sendGiftOverService.
     */
    private void sendNewChatGift(final String goldBalance) {
        if (selectedGift == null) return;
        if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) return;
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }
        if (sendInProgress) {
            return;
        }
        sendInProgress = true;
        deductGold();
        String userId = receiverId;
        String userType = "user";
        // The request type follows the scene, but only a new_chat result goes on to be sent.
        switch (sendTag) {
            case "chat_room":
                userType = "roomchat";
                break;
            case "live":
                userType = "live";
                break;
            default:
                break;
        }
        // The gift is captured now, so the callback sends the gift that was drawn for even if the
        // selection changes.
        final Gift gift = selectedGift;
        GiftRequestTask.builder(gift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(GiftResult result) {
                sendInProgress = false;
                if (result.data != null && gift != null && getActivity() != null) {
                    result.data.setBlind_box_image("");
                    if ("new_chat".equals(sendTag)) {
                        sendGiftOverService(gift, result.data, goldBalance);
                    }
                }
            }

            @Override
            public void onError(ErrorItem error) {
                sendInProgress = false;
                if (error != null) {
                    handleErrorAction(error);
                }
            }
        }).withSecondParam(userId).withThirdParam(userType).build().executeTask(new String[0]);
    }

    /**
     * 空投，仅直播间和聊天室可用
     */
    private void closeGiftPanelForRedPacket() {
        // In live and chat_room this reports action 1015 to the host; other scenes ignore the tap.
        if ("live".equals(sendTag) || "chat_room".equals(sendTag)) {
            if (giftCallback != null) {
                giftCallback.onAction(1015, null);
            }
        }
    }

    private void openGiftShop() {
        // Every scene needs a receiver. chat_video opens GiftShopActivity itself and closes the
        // panel; the other scenes hand action 119 to the host.
        switch (sendTag) {
            case "new_chat":
            case "chat_room":
            case "live": {
                if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) {
                    ToastUtils.showToast("请先选择送礼对象");
                    if ("chat_room".equals(sendTag)) {
                        openGiftMemberList();
                    }
                    return;
                }
                if (giftCallback != null) {
                    giftCallback.onAction(119, receiverId, null, null);
                }
                break;
            }
            case "chat_video": {
                if (com.obdario.common.util.StringUtils.isEmpty(receiverId)) {
                    ToastUtils.showToast("请先选择送礼对象");
                    return;
                }
                Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                intent.putExtra("userId", receiverId);
                intent.putExtra("index", 10);
                startActivity(intent);
                closeGiftPanel();
                break;
            }
        }
    }

    private void broadcastGiftSelection() {
        // new_chat uses its own action; the other three scenes share ACTION_GIFT_SELECTED.
        // giftReceiver filters each by scene.
        String action = "";
        switch (sendTag) {
            case "new_chat": {
                action = BroadcastActions.ACTION_NEW_CHAT_GIFT_SELECTED;
                break;
            }
            case "chat_video":
            case "chat_room":
            case "live": {
                action = BroadcastActions.ACTION_GIFT_SELECTED;
                break;
            }
        }
        Intent intent = new Intent(action);
        intent.putExtra("live_selected_gift", CommonUtil.getLiveSelectedGift());
        ApplicationBase.context.sendBroadcast(intent);
    }

    private void closeGiftPanel() {
        // new_chat broadcasts ACTION_OPEN_GIFT_TAB and also asks the active chat activity to
        // dismiss the panel. chat_video removes this fragment itself. Rooms and live only
        // broadcast.
        switch (sendTag) {
            case "new_chat": {
                Intent intent = new Intent(BroadcastActions.ACTION_OPEN_GIFT_TAB);
                intent.putExtra("index", 10);
                ApplicationBase.context.sendBroadcast(intent);
                NewChatActivity activeActivity = NewChatBaseActivity.activeChatActivity;
                if (activeActivity != null) {
                    activeActivity.dismissGiftPanel();
                }
                return;
            }
            case "chat_video": {
                // Popping the back stack and then removing this fragment needs the manager from
                // setFragmentManager; commitAllowingStateLoss lets the removal go through even
                // after state was saved.
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(this);
                    transaction.commitAllowingStateLoss();
                }
                break;
            }
            case "chat_room":
            case "live": {
                Intent intent = new Intent(BroadcastActions.ACTION_OPEN_GIFT_TAB);
                intent.putExtra("index", 10);
                ApplicationBase.context.sendBroadcast(intent);
                break;
            }
        }
    }

    public void setTargetUserId(String userId) {
        receiverId = userId;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setRoomId(String roomId) {
        // Reads sendTag, so the constructor's scene must be set first. Example: chat_room with
        // room "42" and user "7" gives chatTargetId "roomchat_42_7"; new_chat uses the room id as
        // it is.
        switch (sendTag) {
            case "new_chat": {
                this.roomId = roomId;
                chatTargetId = this.roomId;
                break;
            }
            case "chat_video":
            case "chat_room":
            case "live": {
                this.roomId = roomId;
                chatTargetId = "roomchat_" + this.roomId + "_" + UserManager.getInstance().getUserId();
                break;
            }
        }
    }

    public String getSenderType() {
        return senderType;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void broadcastGiftSent() {
        // Carries the gift, the per-tap count and the running combo total.
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", multiClickCount);
        ApplicationBase.context.sendBroadcast(intent);
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    private void showAdDialog(String url) {
        LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
        liveAdFragmentDialog.setUrl(url);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        liveAdFragmentDialog.show(fragmentTransaction, "LiveAdFragmentDialog");
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    @Override
    public void onStart2(int finalAction, Map<String, Object> tempMap) {

    }

    @Override
    public void onSuccess22(final int finalAction, Map<String, Object> tempMap) {
        // A result that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        // finalAction 1 is the DialogInfo check that requestGiftsByName started; a missing
        // dialogInfo shows a warning and nothing is sent.
        if (finalAction == 1) {
            final DialogInfo dialogInfo = (DialogInfo) tempMap.get("dialogInfo");
            final String giftId = (String) tempMap.get("type");
            if (dialogInfo == null) {
                ToastUtils.showWarning("请求失败");
            } else {
                // Status "0" shows a tips dialog whose confirm opens the dialog's link; the gift
                // is not sent.
                if (dialogInfo.getStatus().equals("0")) {
                    final LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                    liveTipsFragmentDialog.setTitle("温馨提示");
                    liveTipsFragmentDialog.setContent(dialogInfo.getText());
                    liveTipsFragmentDialog.setCancelText(dialogInfo.getButton_cancel());
                    liveTipsFragmentDialog.setOkText(dialogInfo.getButton_ok());
                    liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                        @Override
                        public void onConfirm(String content) {
                            LinkOpener.open(dialogInfo.getTag(), getActivity());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    liveTipsFragmentDialog.show(fragmentTransaction, "LiveTipsFragmentDialog");
                    // In live this also calls refreshLiveState on streamFragment, so
                    // setStreamFragment must have run.
                    if ("live".equals(sendTag)) {
                        streamFragment.refreshLiveState();
                    }
                } else {
                    // Any other status continues the send; in live, ordinary gifts switch to the
                    // combo button first.
                    if ("live".equals(sendTag) && !isBlindBoxGift() && !isMultiGift()) {
                        showMultiSendButton();
                    }
                    dispatchSend(false);
                }
            }
        } else if (finalAction == resultTypeNoble) {
            // resultTypeNoble fills the pager only while the noble tab is still selected, so a
            // late reply cannot overwrite the normal list.
            String result = (String) tempMap.get("resultStr");
            if (!StringUtils.isEmpty(result)) {
                if (!isNobleTabSelected()) {
                    return;
                }
                List<Gift> list = parseGiftList(result);
                if (isNobleTabSelected()) {
                    Gift gift = new Gift();
                    gift.setName("");
                    list.add(gift);
                }
                refreshGiftPages(list);
                rebuildDotIndicator();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (noblePageIndex < pagerAdapter.getCount()) {
                        selectPage(noblePageIndex);
                    }
                }
                applyGiftConfig(result);
            }
        }
        // The noble case has no entry in this switch, so a noble result falls through it
        // untouched.
        switch (finalAction) {
            case resultTypeGift: {
                String result = (String) tempMap.get("resultStr");
                if (!StringUtils.isEmpty(result)) {
                    // A normal list that arrives after the user has switched tabs is dropped.
                    if (!isNormalTabSelected()) {
                        return;
                    }
                    List<Gift> list = parseGiftList(result);
                    refreshGiftPages(list);
                    rebuildDotIndicator();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                        if (normalPageIndex < pagerAdapter.getCount()) {
                            selectPage(normalPageIndex);
                        }
                    }
                    applyGiftConfig(result);
                }
                break;
            }
            // The server balance is shown and stored globally, then goldBalance is read back from
            // CommonUtil.
            case resultTypeGold: {
                String result = (String) tempMap.get("resultStr");
                if (!StringUtils.isEmpty(result)) {
                    GoldCoinJiFenEntity entity = new UserInfoParser().parseGoldCoinEntity(result);
                    if (entity != null && !StringUtils.isEmpty(entity.getGoldcoin())) {
                        soyCountTv.setText(CommonUtil.formatGold(entity.getGoldcoin()));
                        CommonUtil.setGoldCoin(entity.getGoldcoin());
                        ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                        goldBalance = CommonUtil.getGoldValue();
                    }
                }
                break;
            }
        }

    }

    /**
     * 按每页8个拆分礼物，并定位预选礼物所在的页和位置
     */
    private void refreshGiftPages(List<Gift> result) {
        // Splits the list into pages of eight. Example: 19 gifts give pages of 8, 8 and 3; a
        // preselected gift at index 10 sets page and row 1 and column 2. An empty list leaves no
        // pages.
        giftRow.clear();
        listGifts.clear();
        for (int i = 0; i < result.size(); i++) {
            Gift gift = result.get(i);
            giftRow.add(gift);
            int column = giftRow.size() - 1;
            int page = listGifts.size();
            // Every eighth gift closes its page; the last gift closes a partial page.
            if (i % 8 == 7) {
                listGifts.add(giftRow);
                giftRow = new ArrayList<Gift>();
            } else if (i == result.size() - 1) {
                listGifts.add(giftRow);
            }
            // A preselect match always writes the normal-tab indices, even while a noble list is
            // being loaded.
            if (com.obdario.common.util.StringUtils.isNotEmpty(preselectedGiftId)
                    && com.obdario.common.util.StringUtils.nullToEmpty(preselectedGiftId).equals(gift.getId())) {
                normalRowIndex = page;
                normalPageIndex = page;
                normalColumnIndex = column;
            }
        }
        if (result.size() > 0 && result.get(0) != null) {
            switch (sendTag) {
                case "chat_video":
                case "live":
                case "new_chat":
                case "chat_room":
                default:
                    break;
            }
        }
    }

    private void sendBlindBoxReward(Gift gift) {
        // Live draw result: it goes out as a single gift marked as coming from a blind box,
        // followed by the sent broadcast.
        if (gift != null && !StringUtils.isEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(UserManager.getInstance().getUserId());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setFromBlindBox(true);
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            attachUserExt(gift);
            sendGiftMessage(liveGift);
            broadcastGiftSent();
        }
    }

    private void sendBlindBoxResult(Gift gift) {
        // chat_video draw result: one gift to the current receiver, announced the same way as a
        // normal send.
        if (gift != null
                && !StringUtils.isEmpty(receiverId)) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount("1");
            liveGift.setGiftSenderId(ApplicationBase.getCurrentUser().getUserid());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftNum("1");
            liveGift.setGiftReceiverId(receiverId);
            liveGift.setGiftReceiver("" + receiverNickname);
            attachUserExt(gift);
            sendGiftMessage(liveGift);
            broadcastGiftSent();
        } else {
            Logger.log(logTag, "送礼物", "selectedGift == null || multiClickGiftNum == 0 " +
                    "|| StringUtil.stringEmpty(mLiveUserId)");
        }
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getMultiClickCount() {
        return multiClickCount;
    }

    public void setLoadingTag(String loadingTag) {
        // Despite its name, this replaces the gift count string.
        this.giftNumber = loadingTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    private void sendGiftOverService(Gift gift, Gift blindBoxGift, String balance) {
        // Sends the drawn gift to SendGiftIntentService with a count of 1, but broadcasts the
        // original selected gift as sent.
        if (getActivity() == null) {
            return;
        }
        blindBoxGift.setIndexFrom(1);
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).
                putExtra("gift", blindBoxGift).putExtra("userId", chatTargetId).
                putExtra("mBlog_id", "").putExtra("gift_number", "1"));
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
        intent.putExtra("gift", gift);
        intent.putExtra("indexFrom", 1);
        intent.putExtra("multiClickNum", "1");
        ApplicationBase.context.sendBroadcast(intent);
        AppPrefs.putUserInt("last_sended_gift_number", 1);
        // The combo progress is broadcast only when the balance text covers the original gift's
        // price.
        if (!(StringUtils.toDouble(balance) < StringUtils.toDouble(gift.getPrice()))) {
            Intent processIntent = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
            processIntent.putExtra("process", maxSeconds);
            ApplicationBase.context.sendBroadcast(processIntent);
        }
    }

    public void refreshGold() {
        // Reloads the balance from CommonUtil, for example after a recharge done outside the
        // panel.
        goldBalance = CommonUtil.getGoldValue();
    }

    public GiftCommonFragment() {
    }

    public GiftCommonFragment(String flow) {
        // The flow string fixes sendTag and listScene. Only new_chat sets a giftSource; an unknown
        // flow leaves listScene null.
        sendTag = flow;
        switch (flow) {
            case "new_chat": {
                giftSource = "private_chat";
                listScene = "userinfo";
                break;
            }
            case "chat_video": {
                listScene = "video";
                break;
            }
            case "chat_room":
                listScene = "chatroom";
                break;
            case "live":
                listScene = "live";
                break;
            default:
        }
    }

    public void setGiftCallback(FastCallBack callback) {
        // Stores userSelectCallback, not the action callback that setCallback sets.
        this.userSelectCallback = callback;
    }

    public void setMultiClickCount(int multiClickCount) {
        this.multiClickCount = multiClickCount;
    }

    private void attachUserExt(Gift gift) {
        try {
            // The current user id from shared preferences becomes the message's sender and the
            // start of its id.
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
            // Nothing is built when there is no receiver or when the receiver id is "8000".
            if (StringUtils.isNotEmpty(receiverId) && !receiverId.equals("8000")) {
                ChatMessage needSendMessage = new ChatMessage();// 发送消息实体
                String json = jsonConverter.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(json));
                // The receiver id is wrapped in brackets and parsed, so "12,34" becomes a
                // two-element Forward array.
                jsonObject.put("Forward", new JSONArray("[" + receiverId + "]"));
                jsonObject.put("giftNum", giftNumber);
                jsonObject.put("Type", receiverTypeName);
                needSendMessage.setBody(jsonObject.toString());// 聊天内容
                needSendMessage.setCreateTime(new Date().getTime());
                needSendMessage.setMsgID(userId + System.currentTimeMillis());
                needSendMessage.setState(2);
                needSendMessage.setCommType(6);
                needSendMessage.setFromUserid(userId);
                needSendMessage.setToUserid(roomId);
                needSendMessage.setMsgSendType("send");
                needSendMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                needSendMessage.setLocalFileName("played");
                // A blind-box message always records a length of 1; other gifts record the combo
                // total.
                if (ChatMessageUtils.hasBlindBox(gift)) {
                    needSendMessage.setFileLength(1L);
                } else {
                    needSendMessage.setFileLength(multiClickCount);
                }
                buildUserExt(needSendMessage);
                // Without a room id the message is not sent and a failure toast appears instead.
                if (!StringUtils.isEmpty(roomId)) {
                    ChatMessageFactory.sendMessage("gift", ChatMessageFactory.buildMessage(needSendMessage, extraParam,
                            extraTag, null, null, null, null), "" + chatTargetId);
                    // The receiver's nickname is added after sending; only the copy handed to the
                    // host callback or MessageSender carries it.
                    needSendMessage.setGiftReceiver("" + receiverNickname);
                    switch (sendTag) {
                        case "new_chat":
                        case "live": {
                            if (giftCallback != null) {
                                giftCallback.onAction(1013, needSendMessage);
                            }
                            break;
                        }
                        case "chat_video": {
                            MessageSender.send(needSendMessage);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showToast("送礼失败");
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void requestGiftsByName(String type) {
        // Runs DialogInfoTask with the given type. onSuccess22 handles its reply under finalAction
        // 1.
        new DialogInfoTask(this).executeTask(new String[]{type});
    }

    private void sendGiftDirect(boolean fromScene) {
        // A gift with vcheck "1" is checked first with the real count. On success this method
        // calls itself with fromScene true, which skips the check.
        if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !fromScene) {
            new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", roomId, "0", new TaskCallback<GiftSendResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(GiftSendResult result) {
                    sendGiftDirect(true);
                }

                @Override
                public void onError(ErrorItem error) {
                    if (mContext == null) {
                        return;
                    }
                    if (error.getCode() == 105) {
                        showConfirmDialog(receiverId, error.getMessage());
                    } else if (error.getCode() == 502) {
                        Intent intentAuth = new Intent(getActivity(), CommonDialogActivity.class);
                        intentAuth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentAuth);
                    } else {
                        ToastUtils.showToast(error.getMessage());
                    }
                }
            }).setComeFrom(giftSource).executeTask(new String[0]);
        } else {
            if (isBlindBoxGift()) {
                if (StringUtils.toInt(giftNumber) > 1) {
                    giftNumber = "1";
                    sendGiftNumber.setText(giftNumber);
                    ToastUtils.showToast("盲盒礼物单次只能送1个哦");
                    return;
                }
                if ("0".equals(com.obdario.common.util.StringUtils.nullToEmpty(selectedGift.getSend_self())) &&
                        com.obdario.common.util.StringUtils.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
                    ToastUtils.showToast("幸运盲盒不能送自己哦");
                    return;
                }
            }

            if (isMultiGift() && StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showWarning("该礼物单次只能送1个哦");
                return;
            }
            if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, "" + goldBalance)) {
                return;
            }
            int number = 1;
            if (!StringUtils.isEmpty(giftNumber)) {
                number = Integer.parseInt(giftNumber);
            }
            // The combo starts at this first tap's count.
            multiClickCount = number;
            // 赠送礼物请求
            if (isBlindBoxGift()) {
                sendBlindBoxLive();
            } else {
                deductGold();
                sendGiftToLiveRoomAndReset();
            }
        }
    }

    private void selectPage(int position) {
        // Moves the pager and updates the dots.
        vpGift.setCurrentItem(position);
        selectDot(position);
    }

    public void setPreselectedGiftId(String giftId) {
        preselectedGiftId = giftId;
    }

    private void sendGiftMessage(LiveGift liveGift) {
        // new_chat and live hand the LiveGift to the host as action 1012. chat_video broadcasts it
        // for the gift animation. chat_room does nothing here, because GiftSendManager sends those
        // gifts.
        switch (sendTag) {
            case "new_chat":
            case "live": {
                if (giftCallback != null) {
                    giftCallback.onAction(1012, liveGift);
                }
                break;
            }
            case "chat_video":
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
                intent.putExtra("live_gift_for_animation", liveGift);
                ApplicationBase.context.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Once the count has reached 0, further ticks only keep it at 0; startCountdown resets it.
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
            return;
        }
        // Example: 4350 ms left gives ceil(43.5) = 44.
        remainingSeconds = (int) Math.ceil(millisUntilFinished / 100.0);
        tvTimeCount.setText(String.valueOf(remainingSeconds));
    }

    @Override
    public void onProgress(int finalAction, Map<String, Object> tempMap) {

    }

    @Override
    public void onFailure2(int finalAction, Map<String, Object> tempMap) {

    }

    /**
     * 通过反射取得Tab内部的view
     */
    private View getTabCustomView(TabLayout.Tab tab) {
        // Reads TabLayout.Tab's private view field by reflection. Any failure is printed and
        // returns null, which every caller checks for.
        if (tab == null) {
            return null;
        }
        View customView = null;
        try {
            Field field = TabLayout.Tab.class.getDeclaredField("view");
            field.setAccessible(true);
            customView = (View) field.get(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customView;
    }

    private String joinUserIds(List<GiftUsersMember> users) {
        // Example: members a, b and c give "a,b,c"; one member gives just its id; an empty list
        // gives "".
        StringBuilder userIds = new StringBuilder();
        if (users.size() > 1) {
            for (GiftUsersMember user : users) {
                userIds.append(user.getUserid());
                userIds.append(",");
            }
            if (StringUtils.isNotEmpty(userIds.toString())) {
                userIds = new StringBuilder(userIds.substring(0, userIds.length() - 1));
            }
        } else if (users.size() == 1) {
            GiftUsersMember user = users.get(0);
            userIds = new StringBuilder(user.getUserid());
        }
        return userIds.toString();
    }

    public boolean canSendGift() {
        // Entry point for each combo tap: network, an unfinished send to the receiver, and then
        // the scene's click handler. An unknown scene returns false, so the countdown is not
        // restarted.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return false;
        }
        if (GiftSendManager.getInstance().isSendingTo(receiverId)) {
            return false;
        }
        switch (sendTag) {
            case "new_chat": {
                return sendGiftFromNewChat(true);
            }
            case "chat_video":
                return sendChatVideoGiftClick();
            case "chat_room":
                return sendChatRoomGiftClick();
            case "live":
                return sendLiveGiftClick();
        }
        return false;
    }

    private void sendGiftViaManager(Gift gift) {
        // Sends one drawn gift, flagged true, to the current selection.
        GiftSendManager.getInstance().sendGift(gift, receiverId, receiverNickname, "", "1", 1,
                true, selectedUsers);
    }

    public void setUserInfoTarget(UserInfo userInfoTarget) {
        // A non-null user replaces the receiver id and fills the nickname and avatar, with null
        // turned into "". A null user only clears targetUserInfo.
        this.targetUserInfo = userInfoTarget;
        if (userInfoTarget != null) {
            receiverId = userInfoTarget.getUserid();
            receiverNickname = com.obdario.common.util.StringUtils.nullToEmpty(userInfoTarget.getNickname());
            receiverAvatar = com.obdario.common.util.StringUtils.nullToEmpty(userInfoTarget.getAvatar());
        }
    }

    private boolean doSendGift(boolean fromScene) {
        // new_chat send, used for both first taps and combo taps; the combo total is set again to
        // this tap's count each time.
        Logger.log(logTag, "送礼物", "doSend");
        if (isBlindBoxGift()) {
            if (StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showWarning("盲盒礼物单次只能送1个哦");
                return false;
            }
        }
        if (isMultiGift()) {
            if (StringUtils.toInt(giftNumber) > 1) {
                giftNumber = "1";
                sendGiftNumber.setText(giftNumber);
                ToastUtils.showWarning("该礼物单次只能送1个哦");
                return false;
            }
        }
        // Example: price "20" and count "5" need 100.
        float price = StringUtils.toFloat(selectedGift.getPrice()) * StringUtils.toInt(giftNumber);
        if (goldBalance <= 0 || goldBalance < price) {
            if (giftCallback != null) {
                // 金币不足
                giftCallback.onAction(117, receiverId, null, null);
            }
            return false;
        }
        if ("1".equals(selectedGift.getMulti())) {
            showMultiSendButton();
        } else {
            giftNumber = "1";
            sendGiftNumber.setText(giftNumber);
        }

        int number = 1;
        if (!StringUtils.isEmpty(giftNumber)) {
            number = Integer.parseInt(giftNumber);
        }
        multiClickCount = number;
        if (!NetworkUtils.isNetworkAvailable(true)) {
            ToastUtils.showToast("网络异常，请检查网络");
            return false;
        }
        // The balance text is read before deductGold runs, so the later check compares against the
        // balance from before this send.
        String userBalance = CommonUtil.getGoldBalanceText();
        if (GiftSendChecker.getInstance().shouldBlockGiftSend(mContext, selectedGift, giftNumber, userBalance)) {
            return false;
        }
        // 赠送礼物请求
        if (isBlindBoxGift()) {
            // A blind box goes through the draw request, which deducts gold and hands the drawn
            // gift to the service.
            sendNewChatGift(userBalance);
        } else {
            deductGold();
            // The gift is marked with index 1 before being handed to SendGiftIntentService
            // together with the chat target, source, scene flag and count.
            selectedGift.setIndexFrom(1);
            getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).
                    putExtra("gift", selectedGift).putExtra("userId", chatTargetId).
                    putExtra("mBlog_id", "").putExtra("key_comefrom", giftSource).
                    putExtra("key_from_scene", fromScene ? "1" : "0").
                    putExtra("gift_number", giftNumber));

            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
            intent.putExtra("gift", selectedGift);
            intent.putExtra("indexFrom", 1);
            // A count that is empty or "0" is reported as "1".
            intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
            ApplicationBase.context.sendBroadcast(intent);
            // Stores this count as the last one sent for the user.
            AppPrefs.putUserInt("last_sended_gift_number", Integer.parseInt(giftNumber));

            // 余额仍足够本次消费时同步连击进度
            if (!(Double.parseDouble(userBalance) < (Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(giftNumber)))) {
                // Example: a balance of 100 before the send with price "30" × "3" = 90 broadcasts
                // the full maxSeconds; at 80 nothing is sent.
                Intent i = new Intent(BroadcastActions.ACTION_GIFT_PROCESS);
                i.putExtra("process", maxSeconds);
                ApplicationBase.context.sendBroadcast(i);
            }
        }
        return true;
    }

    private void buildUserExt(ChatMessage chatMessage) {
        try {
            JSONObject userExt;
            // Gender "1" carries the tuhao honor level. Otherwise a xingguang level of 2 or more
            // is used, and failing that the charm honor level.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExt = ChatMessageFactory.buildUserExtJson("", extraTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                        tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguanEntity = ApplicationBase.getUserInfo().getXingguang();
                if (xingguanEntity != null && !StringUtils.isEmpty(xingguanEntity.getLevel()) && Integer.parseInt(xingguanEntity.getLevel()) >= 2) {
                    userExt = ChatMessageFactory.buildUserExtJson("", extraTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                            "", "", xingguanEntity.getLevel(), "0", "0", null);
                } else {
                    userExt = ChatMessageFactory.buildUserExtJson("", extraTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "",
                            "", charm_honor != null ? charm_honor.getLevel() : "", "", "0", "0", null);
                }
            }
            // The JSON is turned into a UserExt so the message carries a typed extension; any
            // failure leaves the message without one.
            UserExt parsedUserExt = jsonConverter.fromJson(userExt.toString(), UserExt.class);
            chatMessage.setUserExt(parsedUserExt);
        } catch (Exception ignored) {
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setReceiverInfo(String userId, String nickname, String avatar) {
        // Sets all three receiver fields at once, with no null handling.
        receiverId = userId;
        receiverNickname = nickname;
        receiverAvatar = avatar;
    }

    public void setCallback(FastCallBack callback) {
        this.giftCallback = callback;
    }

    public void setChatRoomListener(GiftChatRoomFragment.ChatRoomListener chatRoomListener) {
        this.chatRoomListener = chatRoomListener;
    }

    public void setStreamFragment(ContentFragment streamFragment) {
        this.streamFragment = streamFragment;
    }

    public void setMicUser(Micinguser mUser) {
        // Updates nickname and avatar but not receiverId.
        selectedMicUser = mUser;
        if (mUser != null) {
            receiverNickname = mUser.getNickname();
            receiverAvatar = mUser.getAvatar();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        micUserInfo = userInfo;
    }

    public void setReceiverPair(String targetId, String targetName) {
        receiverId = targetId;
        receiverNickname = targetName;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setConnectedMicUser(Micinguser connectedMicUser) {
        this.connectedMicUser = connectedMicUser;
        // The nickname and avatar are taken from the connected user only when that user is the
        // current receiver.
        if (this.connectedMicUser != null && receiverId != null
                && receiverId.equals(this.connectedMicUser.getUserid())) {
            receiverNickname = this.connectedMicUser.getNickname();
            receiverAvatar = this.connectedMicUser.getAvatar();
        }
    }

    private void showConfirmDialog(final String userId, String message) {
        String userType = "user";
        // new_chat never shows this dialog; the other scenes pick the request type for the decline
        // path.
        switch (sendTag) {
            case "new_chat":
                return;
            case "chat_room":
                userType = "roomchat";
                break;
            case "live":
                userType = "live";
                break;
            default:
                break;
        }
        // The dialog is created once and reused; its title, listener, message and buttons are set
        // again on each show.
        if (confirmDialog == null) {
            confirmDialog = new CustomObdarioDialogs(mContext);
        }
        confirmDialog.setTitle("温馨提示");
        final String finalType = userType;
        // The ok button sends again with fromScene true, which skips the vcheck request that
        // raised error 105.
        confirmDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, data, extra) -> {
            if (pick.equals(DialogEnum.DialogPick.ok)) {
                dispatchSend(true);
            } else {
                // Any other pick runs SendMessageTask to that user with the scene type.
                new SendMessageTask(userId, finalType, new GiftSendCallback(this)).executeTask(new String[0]);
            }
        });
        confirmDialog.setMessage(message);
        confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
        confirmDialog.show();
    }

    @Override
    public void onGiftRefresh() {
    }

    @Override
    public void onPanelVisibilityChanged(boolean isVisibleToUser){
    }

    /**
     * Receives gift selections from the pager pages and from this panel's own fourth tab. Each
     * action is handled only in the scenes it belongs to.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            // The new-chat action is ignored outside new_chat.
            if (BroadcastActions.ACTION_NEW_CHAT_GIFT_SELECTED.equals(action)) {
                if (!"new_chat".equals(sendTag)) {
                    return;
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                // The selected gift arrives as a serializable extra and replaces any index-based
                // choice; showSendButton leaves any combo mode.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    // 选择
                    showSendButton();
                    // Returns early when the count views are not bound yet, before the
                    // special-gift and count steps run.
                    if (numberLayout == null)
                        return;
                }
                // In new_chat, a gift_type "2" selection is handed to the active chat activity's
                // handleSpecialGift.
                if (selectedGift != null && "2".equals(selectedGift.getGift_type())) {
                    NewChatActivity activeActivity = NewChatBaseActivity.activeChatActivity;
                    if (activeActivity != null) {
                        activeActivity.handleSpecialGift();
                    }
                }
                // 礼物数量
                refreshGiftNumberState();
            } else if (BroadcastActions.ACTION_GIFT_SELECTED.equals(action)) {
                // The shared action is handled only in chat_video, chat_room and live.
                switch (sendTag) {
                    case "chat_video":
                    case "chat_room":
                    case "live": {
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // The new selection shows the normal send button, and the count rules then
                        // follow the new gift.
                        selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                        if (selectedGift != null) {
                            // 选择
                            showSendButton();
                            btnLivesendGift.setVisibility(View.VISIBLE);
                            "chat_video".equals(sendTag);
                        }

                        // 礼物数量
                        refreshGiftNumberState();
                        break;
                    }
                    default:
                }
            }
        }
    };

}
