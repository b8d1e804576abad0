/*
 * Shows a single gift as an overlay dialog, lets the user pick how many to send, and dispatches
 * the send. onCreate reads the launch extras into fields, works out how many receivers a room send
 * covers, and sets up the views. setSendNumber keeps the count label, coin total and button text
 * in step whenever the count changes. The send button branches on type: blind boxes go through the
 * presenter, type 3 goes to sendGiftDirect, and other types go to sendGift. Those methods start
 * SendGiftIntentService and/or broadcast ACTION_GIFT_LIVE_SEND, save the count and close the
 * screen.
 */
package com.obdario.chat.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TextSizeAlphaSpan;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.util.TimeUtil;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;

/**
 * 礼物显示和发送界面
 */
public class GiftDetailActivity extends BaseActivity implements ChatContracts.GiftView {

    private static final String TAG = "GiftDetailActivity";
    // 赠礼中用户的ID
    public static final String KEY_RECEIVER_ID = "receiver_id";
    /**
     * Forwarded to SendGiftIntentService as "mBlog_id" on the one-to-one send paths of sendGift
     * and sendGiftDirect.
     */
    public static final String KEY_BLOG_ID = "blog_id";
    // 礼物的个数
    public static final String KEY_GIFT_TOTAL = "gift_total";
    // 聊天室ID
    public static final String KEY_ROOM_ID = "room_id";
    // 聊天室人数
    public static final String KEY_MEMBER_NUM = "member_num";

    /**
     * Used as the receiver name in chatroom broadcasts and in the chatroom title. In
     * sendGiftDirect's chatroom path, an empty nickname suppresses the broadcast entirely.
     */
    public static final String KEY_TO_NICKNAME = "to_nickname";
    /**
     * Forwarded as "receiveAvatar" in chatroom ACTION_GIFT_LIVE_SEND broadcasts.
     */
    public static final String KEY_TO_AVATAR = "to_avatar";
    /**
     * Inside a chatroom, 0 makes sendBlindBoxGift use the "family" scene; any other value uses
     * "roomchat".
     */
    public static final String KEY_FROM_TYPE = "from_type";//标记是家族和普通聊天室
    /**
     * Read into comeFrom and passed unchanged to SendGiftIntentService under the same key.
     */
    public static final String KEY_COME_FROM = "key_comefrom";
    /**
     * When true, the chatroom title drops the nickname, and notifyGiftReceived sends a message
     * after a room send.
     */
    public static final String KEY_PLAY_NORMAL_ANIM_NAME = "KEY_PLAY_NORMAL_ANIM";

    private EditText editText;

    /**
     * Two-button box that is made visible only when the gift allows asking and the screen was
     * opened from the new chat gift shop.
     */
    public LinearLayout sendButtonBox;
    /**
     * 礼物选择框
     **/
    private TextView chooseNumTextView;
    private LinearLayout chooseNumLayout;
    private View editTextPanel;
    private RelativeLayout giftLayout;
    private RelativeLayout systemGiftLayout;
    private TextView systemGiftDescView;

    /**
     * Read from the "type" extra in onCreate, defaulting to 1. It selects the button label, which
     * views are shown, and the send path. Type 3 sends through sendGiftDirect, and for type 5 the
     * send button only closes the screen.
     */
    public int type = 1;

    /**
     * 发送按钮
     **/
    private Button sendButton;
    /**
     * Looked up only in the ask-for-gift branch of onCreate, so this stays null in every other
     * case.
     */
    private Button sendButton1;
    /**
     * Same as sendButton1: it is assigned only when the ask-for-gift box is shown.
     */
    private Button sendButton2;
    /**
     * Decimal text of the current count. It is written only by setSendNumber, after
     * Integer.parseInt has accepted the value, and the send methods parse it again.
     */
    private String sendNumber;
    /**
     * Maps type 1 to 5 to the send-button label. Every lookup passes send_gift_button_text_1 as
     * the default, so any other type gets that label.
     */
    private static final SparseIntArray SEND_GIFT_BUTTON_TEXTS = new SparseIntArray();

    static {
        SEND_GIFT_BUTTON_TEXTS.put(1, R.string.send_gift_button_text_1);
        SEND_GIFT_BUTTON_TEXTS.put(2, R.string.send_gift_button_text_2);
        SEND_GIFT_BUTTON_TEXTS.put(3, R.string.send_gift_button_text_3);
        SEND_GIFT_BUTTON_TEXTS.put(4, R.string.send_gift_button_text_4);
        SEND_GIFT_BUTTON_TEXTS.put(5, R.string.send_gift_button_text_5);
    }

    /**
     * May hold a single id, JSON array text such as ["a","b"], or a comma list. onCreate counts
     * these forms, and sendGift strips surrounding brackets for the service call.
     */
    private String receiverId;

    /**
     * When it parses to a positive number, it wins over counting the ids in receiverId.
     */
    private String memberNum;

    private String blogId;

    private TextView giftScoreView;

    /**
     * Created on the first showNumberPopup call and reused after that, so its listener is attached
     * only once.
     */
    private DefaultGiftNumberListPopWindow numberPopWindow;

    /**
     * Taken from the "gift" extra. onCreate dereferences it without a null check, so the launching
     * intent must carry it. showGiftResult can replace it later.
     */
    private Gift gift;

    /**
     * Starting count. When the extra is missing or not positive, onCreate falls back to the last
     * stored count, which defaults to 1.
     */
    int giftTotal = 0;


    /**
     * Assigned only in setPresenter. It is used by refreshChat, sendBlindBoxGift and onDestroy,
     * and the last of these checks it for null.
     */
    private ChatContracts.ChatActions presenter;

    UserConstants userConstants = new UserConstants();

    //聊天室id
    private String roomId = "";
    /**
     * Stays 0 unless both roomId and receiverId are non-empty. Above 1, it multiplies the coin
     * total in updateGiftScore and is shown on the room send button.
     */
    private int receiverCount;//要送礼的用户数量（房间送礼用）
    /**
     * Passed to the service on the room path, with null sent as an empty string.
     */
    private String checkedAllType = "";

    /**
     * When true, onCreate hides the count chooser and rewires the send button to send an accost
     * through the active chat screen.
     */
    private boolean isSendAccostGift = false;
    private int fromType;
    private boolean fromChatroom = false;
    private String toNickname = "";
    private String toAvatar = "";
    private boolean sendMe = false;
    /**
     * Together with the gift's allow_ask flag of "1", this switches the single send button to the
     * two-button box. It also controls whether result code 4000 is set after a shop send.
     */
    private boolean fromNewChatGiftShop = false;
    /**
     * When true, the send button text is overridden both in onCreate and after every setSendNumber
     * call.
     */
    private boolean fromAskForGiftMessage = false;
    /**
     * Static hand-off for the receiver id. onCreate uses it only when the intent extra is empty,
     * then clears it on every creation, so a value serves one launch at most.
     */
    public static String pendingReceiverId;

    private boolean playNormalAnim = false;

    private String comeFrom = "";
    /**
     * Kept so that onDestroy can cancel the endlessly repeating rotation.
     */
    private ObjectAnimator bgAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new VideoCallPresenter(this);
        memberNum = getIntent().getStringExtra(KEY_MEMBER_NUM);
        receiverId = getIntent().getStringExtra(KEY_RECEIVER_ID);
        // The intent extra has priority; the static pending id is only a fallback.
        if (StringUtils.isEmpty(receiverId) && !StringUtils.isEmpty(pendingReceiverId)) {
            receiverId = pendingReceiverId;
        }
        // Cleared even when it was not used, so a stale id cannot reach a later gift screen.
        pendingReceiverId = null;
        comeFrom = getIntent().getStringExtra(KEY_COME_FROM);
        toNickname = getIntent().getStringExtra(KEY_TO_NICKNAME);
        toAvatar = getIntent().getStringExtra(KEY_TO_AVATAR);
        blogId = getIntent().getStringExtra(KEY_BLOG_ID);
        gift = (Gift) getIntent().getSerializableExtra("gift");
        isSendAccostGift = getIntent().getBooleanExtra("isSendAccostGift", false);
        checkedAllType = getIntent().getStringExtra("isCheckedAllType");
        giftTotal = getIntent().getIntExtra(KEY_GIFT_TOTAL, 0);

        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        fromChatroom = getIntent().getBooleanExtra("fromChatroom", false);
        sendMe = getIntent().getBooleanExtra("sendMe", false);
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        playNormalAnim = getIntent().getBooleanExtra(KEY_PLAY_NORMAL_ANIM_NAME, false);

        // The receiver count matters only for room sends with a known receiver; otherwise
        // receiverCount stays 0.
        if (!StringUtils.isEmpty(roomId) && !StringUtils.isEmpty(receiverId)) {
            try {
                // A positive memberNum is taken as is. For example, "4" gives receiverCount 4
                // without looking at receiverId.
                if (!StringUtils.isEmpty(memberNum) && com.obdario.common.util.StringUtils.toInt(memberNum) > 0) {//用户数量不为空就用它来给人数赋值
                    receiverCount = com.obdario.common.util.StringUtils.toInt(memberNum);
                } else {
                    // Text that contains both brackets is parsed as a JSON array. For example,
                    // ["a","b","c"] gives 3. A parse failure lands in the empty catch and leaves
                    // the count at 0.
                    if (StringUtils.nullToEmpty(receiverId).contains("[") && StringUtils.nullToEmpty(receiverId).contains("]")) {
                        JSONArray jsonArray = new JSONArray(receiverId);
                        if (jsonArray != null) {
                            receiverCount = jsonArray.length();
                        }
                    } else if (StringUtils.nullToEmpty(receiverId).contains(",")) {
                        // String.split drops trailing empty pieces, so "a,b," yields 2. A leading
                        // comma still yields an empty first piece, which is handled below.
                        String[] receiverIds = StringUtils.nullToEmpty(receiverId).split(",");
                        if (CollectionUtils.isNotEmpty(receiverIds)) {
                            receiverCount = receiverIds.length;
                            // A leading comma such as ",a,b" splits into "", "a", "b", which is 3
                            // pieces, so the count is reduced to 2. A single id with no comma or
                            // brackets leaves receiverCount at 0.
                            if (StringUtils.isEmpty(receiverIds[0])) {//防止用户传的Id里带有逗号 把逗号前面的空数据个数计算在内的情况
                                receiverCount--;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Falls back to the count that sendGift and sendGiftDirect store under
        // "last_sended_gift_number" after each send.
        if (giftTotal <= 0) {
            giftTotal = AppPrefs.getUserInt("last_sended_gift_number", 1);
        }
        if (!UserManager.statusBarImmersive) {
            disableTranslucentStatusBarEffects();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.transparent));
        }
        // Every view lookup and the setSendNumber call below depend on this layout having been set
        // first.
        setContentView(R.layout.activity_giftdetail);
        editTextPanel = findViewById(R.id.editTextPanel);
        editText = findViewById(com.xinmei.android.R.id.editText);
        chooseNumTextView = findViewById(R.id.chooseNumButton);
        chooseNumLayout = findViewById(R.id.chooseNumButton_layout);
        giftScoreView = findViewById(R.id.gift_score);
        systemGiftLayout = findViewById(R.id.rl_system_gift);
        giftLayout = findViewById(R.id.rl_gift);
        systemGiftDescView = findViewById(R.id.system_gift_desc);
        View giftDialogView = findViewById(R.id.giftDialogView);
        giftDialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the dialog only closes the custom-number panel when it is open; it does
                // not close the screen.
                if (editTextPanel.getVisibility() == View.VISIBLE) {
                    hideEditPanel();
                }
            }
        });

        ScrollView scrollView = (ScrollView) findViewById(R.id.giftDialogScrollView);
        // Switches between the system-gift layout and the normal layout before the rest of the
        // views are filled in.
        refreshSystemGift();
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. With the number panel open, a touch closes the
                // panel; otherwise it closes the screen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (editTextPanel.getVisibility() == View.VISIBLE) {
                        hideEditPanel();
                    } else {
                        finish();
                    }
                }
                // Returning false leaves the event to the ScrollView's own handling.
                return false;
            }
        });

        final AutoHeightLayout autoHeightLayout = ((AutoHeightLayout) getRootView());
        autoHeightLayout.setAutoHeightLayoutView(findViewById(R.id.stubView));
        // While the keyboard is up, the dialog is centred only horizontally and gets 10px padding.
        // The scroll is deferred through executeDelayTask, so it reads the dialog's bottom after
        // the change.
        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.ResizeListener() {

            @Override
            public void onKeyboardShow(int statusHeight) {
                super.onKeyboardShow(statusHeight);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) giftDialogView.getLayoutParams();
                linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                giftDialogView.setLayoutParams(linearLayoutParams);
                scrollView.setPadding(0, 10, 0, 10);
                executeDelayTask(new Runnable() {

                    @Override
                    public void run() {
                        // Scrolls by the gap between the dialog bottom and the scroll view bottom,
                        // plus 10, so the dialog's lower edge, where the input sits, is brought
                        // into view.
                        scrollView.smoothScrollTo(0, giftDialogView.getBottom() - scrollView.getBottom() + 10);
                    }
                });
            }

            @Override
            public void onKeyboardHide(int statusHeight) {
                super.onKeyboardHide(statusHeight);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) giftDialogView.getLayoutParams();
                // Restores full centring and zero padding, undoing the onKeyboardShow changes.
                linearLayoutParams.gravity = Gravity.CENTER;
                giftDialogView.setLayoutParams(linearLayoutParams);
                scrollView.setPadding(0, 0, 0, 0);
            }
        });

        ImageView giftPicImage = (ImageView) findViewById(R.id.gift_pic_iv);
        // The default header image is used both while loading and on failure, and the image is
        // cached in memory and on disk.
        ImageLoader.getInstance().displayImage(gift.getImage(), giftPicImage,
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header)
                        .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY).build());

        type = getIntent().getIntExtra("type", 1);
        String giftName = gift.getName();
        // The chatroom title appends the count, and adds the nickname in front unless
        // playNormalAnim is set. Outside a chatroom, only type 3 wraps the name in a format
        // string.
        if (fromChatroom) {
            if (playNormalAnim) {
                ((TextView) findViewById(R.id.gift_name)).setText(giftName + "" + giftTotal);
            } else {
                ((TextView) findViewById(R.id.gift_name)).setText(toNickname + "" + giftName + "" + giftTotal);
            }
        } else {
            if (type == 3) {
                giftName = getString(R.string.format_receive_gift_name_text, giftName);
            }
            ((TextView) findViewById(R.id.gift_name)).setText(giftName);
        }
        // The blind-box tip needs both a blind-box gift and gift labels being enabled.
        if (ChatMessageUtils.isBlindBox(gift) && ChatMessageUtils.isGiftLabelEnabled()) {
            findViewById(R.id.blind_box_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.blind_box_tip).setVisibility(View.GONE);
        }
        sendButton = findViewById(R.id.gift_btn);
        // sendButton must be assigned here before setSendNumber runs below, because setSendNumber
        // writes the button text.
        sendButton.setText(SEND_GIFT_BUTTON_TEXTS.get(type, R.string.send_gift_button_text_1));
        TextView giftNumTextView = findViewById(R.id.giftNumTextView);
        // Type 5 shows the total count, and type 3 outside a chatroom shows a rebate tip. For
        // other types the text keeps its layout default and is hidden below.
        if (type == 5) {
            giftNumTextView.setText(getString(R.string.format_gift_total_text, giftTotal));
        } else if (type == 3 && !fromChatroom) {
            giftNumTextView.setText(R.string.rebate_tip);
        }
        if (type == 5 || type == 3) {
            giftNumTextView.setVisibility(View.VISIBLE);

            if (fromChatroom)
                chooseNumLayout.setVisibility(View.VISIBLE);
            else {
                // INVISIBLE rather than GONE, so the chooser keeps its space in the layout while
                // it is hidden.
                chooseNumLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            giftNumTextView.setVisibility(View.INVISIBLE);
            chooseNumLayout.setVisibility(View.VISIBLE);
        }

        // Types 2 and 3 reload the gift through the presenter. This relies on setPresenter having
        // already run.
        if (type == 3 || type == 2) {
            refreshChat();
        }
        // Initialises the count label, the coin total and the button text from giftTotal.
        setSendNumber("" + giftTotal);
        // The accost flow replaces the normal click handling entirely and hides the number
        // chooser.
        if (isSendAccostGift) {
            chooseNumLayout.setVisibility(View.GONE);
            sendButton.setText("");
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing happens when the send manager intercepts this receiver.
                    if (GiftSendManager.getInstance().isIntercepted(receiverId)) {
                        return;
                    }
                    // The screen closes only when a chat screen is active. An accost is sent only
                    // if that screen already has its accost info.
                    NewChatActivity chatActivity = NewChatBaseActivity.activeChatActivity;
                    if (chatActivity != null) {
                        if (chatActivity.accostInfo != null) {
                            chatActivity.sendAccost(chatActivity.accostInfo);
                        }
                        finish();
                    }
                }
            });
        }
        sendButtonBox = findViewById(R.id.new_send_btn_box);
        fromNewChatGiftShop = getIntent().getBooleanExtra("from_newchat_giftshop", false);
        fromAskForGiftMessage = getIntent().getBooleanExtra("fromAskForGiftMessage", false);
        // Asking for a gift needs both the new-chat shop origin and allow_ask equal to "1". The
        // single button is hidden and replaced by the two-button box.
        if (fromNewChatGiftShop && "1".equals(gift.getAllow_ask())) {
            sendButton.setVisibility(View.GONE);
            sendButton1 = findViewById(R.id.gift_btn1);
            sendButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first button reuses the gift_btn1 case of onClick, so it sends exactly
                    // like the normal send button.
                    GiftDetailActivity.this.onClick(v);
                }
            });

            sendButton2 = findViewById(R.id.gift_btn2);
            sendButtonBox.setVisibility(View.VISIBLE);
            sendButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewChatActivity chatActivity = NewChatBaseActivity.activeChatActivity;
                    if (chatActivity != null) {
                        // Sends an ask-for-gift message carrying the current count, through the
                        // active chat screen when there is one.
                        chatActivity.sendAskGiftMessage(gift.getAsk_message(), StringUtils.toInt(sendNumber), gift);
                    }
                    // The local broadcast closes the gift shop, and this screen finishes even if
                    // no chat screen was active.
                    LocalBroadcastManager.getInstance(ApplicationBase.context).sendBroadcast(
                            new Intent(BroadcastActions.ACTION_CLOSE_GIFT_SHOP));

                    finish();
                }
            });
        }
        if (fromAskForGiftMessage) {
            sendButton.setText("");
        }

        // Requests the accost info up front, so that the accost send button has it by the time it
        // is tapped.
        if (NewChatBaseActivity.activeChatActivity != null && NewChatBaseActivity.activeChatActivity.accostInfo == null
                && isSendAccostGift) {
            NewChatBaseActivity.activeChatActivity.requestAccostInfo();
        }

        //开始背景发光的动画
        startBgAnimation(findViewById(R.id.gift_pic_iv_bg));
    }

    public void onClick(View v) {
        // The balance is read once per click and passed down to the send methods for their checks.
        double coins = CommonUtil.getGoldCoin();
        switch (v.getId()) {
            case R.id.gift_close: {
                finish();
                break;
            }
            case R.id.confirmButton: {
                String numberText = editText.getText().toString();
                // Empty or non-positive input is ignored and leaves the panel open.
                if ("".equals(numberText) || Integer.parseInt(numberText) <= 0) {
                    return;
                }
                // The round trip through parseInt normalises the text, so "007" is stored as "7".
                setSendNumber(String.valueOf(Integer.parseInt(numberText)));
                hideEditPanel();
            }
            break;
            case R.id.chooseNumButton_layout:
                showNumberPopup();
                break;
            // Both the normal send button and the first ask-box button come through here.
            case R.id.gift_btn:
            case R.id.gift_btn1: {
                Logger.log("GiftDetailActivity", "",
                        "1送出(默认) 2继续赠送 3回赠 4我也要送:" + type);
                // Types other than 3 and 5 are shop sends. Blind boxes are opened through the
                // presenter instead of being sent directly.
                if (type != 3 && type != 5) {// 礼物商店送礼物
                    if (GiftSendManager.getInstance().isIntercepted(receiverId)) {
                        return;
                    }
                    if (ChatMessageUtils.isBlindBox(gift)) {
                        sendBlindBoxGift();
                    } else {
                        sendGift(coins, gift);
                    }
                } else if (type == 3) {// 回赠
                    if (GiftSendManager.getInstance().isIntercepted(receiverId)) {
                        return;
                    }
                    if (ChatMessageUtils.isBlindBox(gift)) {
                        sendBlindBoxGift();
                    } else {
                        sendGiftDirect(coins, gift);
                    }
                } else if (type == 5) {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * 根据礼物类型切换系统礼物布局
     */
    private void refreshSystemGift() {
        // A gift type of "1" hides the normal gift layout and shows the system-gift layout with
        // the gift's description.
        if (null != gift && "1".equals(gift.getType())) {
            AppLogs.log("", gift.getType());
            giftLayout.setVisibility(View.GONE);
            systemGiftLayout.setVisibility(View.VISIBLE);
            systemGiftDescView.setText(gift.getDesc());
        } else {
            giftLayout.setVisibility(View.VISIBLE);
            systemGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示选择礼物数量弹框
     */
    private void showNumberPopup() {
        // Blind boxes can only be sent one at a time, so the popup is refused with a toast.
        if (ChatMessageUtils.isBlindBox(gift)) {
            ToastUtils.showMessage("盲盒礼物单次只能送1个哦");
            return;
        }
        if (numberPopWindow == null) {
            numberPopWindow = new DefaultGiftNumberListPopWindow(this);
            numberPopWindow.setOnItemClickListener(new DefaultGiftNumberListPopWindow.ItemClickListener() {

                @Override
                public void onItemSelected(int position, Object obj) {
                    //选择“自定义”时显示输入框
                    if (obj == null) {
                        // A null item is the custom entry and opens the free-entry panel. Any
                        // other item is a map whose "number" value becomes the count.
                        showEditPanel();
                    } else {
                        Map<String, String> numberMap = (Map<String, String>) obj;
                        setSendNumber(numberMap.get("number"));
                    }
                    numberPopWindow.dismiss();
                }
            });
        }
        numberPopWindow.show(chooseNumLayout);
    }

    /**
     * 选择礼物数量
     */
    private void showEditPanel() {
        editTextPanel.setVisibility(View.VISIBLE);
        // The keyboard is deferred, so it opens after the panel has become visible.
        executeDelayTask(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(GiftDetailActivity.this, editText);
            }
        });
    }

    /**
     * 隐藏输入框
     */
    private void hideEditPanel() {
        // INVISIBLE rather than GONE; the panel's visibility is what the tap and touch handlers
        // test.
        editTextPanel.setVisibility(View.INVISIBLE);
        KeyboardUtils.hideKeyboard(GiftDetailActivity.this, editText);
    }


    /**
     * 重新获取礼物信息
     */
    private void refreshChat() {
        if (gift != null) {
            // A missing blind box id is sent as an empty string. The reloaded gift comes back
            // through the view callbacks.
            presenter.loadGift(gift.getId(), com.obdario.common.util.StringUtils.nullToEmpty(gift.getBlind_box_id()));
        }
    }

    /**
     * 发送盲盒礼物
     */
    private void sendBlindBoxGift() {
        // Without a gift there is nothing to open, so the screen closes.
        if (gift == null) {
            finish();
            return;
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show("");
            return;
        }
        String roomId = this.receiverId;
        // The scene is "family" or "roomchat" inside a chatroom, depending on fromType, and "user"
        // otherwise. The receiver id is passed as the second argument.
        String type = fromChatroom ? (fromType == 0 ? "family" : "roomchat") : "user";
        presenter.openBlindBox(com.obdario.common.util.StringUtils.nullToEmpty(gift.getBlind_box_id()), roomId, type);
    }

    /**
     * 语音通话中送礼时检查余额
     *
     * @param coins 当前金币
     * @return 余额不足时返回true
     */
    private boolean handleAudioChatEvent(double coins) {
        AppLogs.log(TAG, "AudioChatService.goldcoin===" + AudioChatService.pricePerMinute);
        // A positive per-minute price is taken as meaning a voice call is running.
        double minuteCoins = AudioChatService.pricePerMinute;
        if (minuteCoins > 0) {// 说明正在会话
            // Minutes are rounded up. For example, a price of 2 and 61 seconds give ceil(61/60)=2,
            // so the cost is 4.
            double cost = Math.ceil(TimeUtil.elapsedSeconds / 60.0) * minuteCoins;
            // With 100 coins, the remaining balance is 96. Sending two gifts priced 50 needs 100,
            // so the dialog is shown and true is returned.
            if ((coins - cost) < (Double.parseDouble(gift.getPrice()) * Integer.parseInt(sendNumber))) {
                CommonUtil.showTipDialog(this, "");
                return true;
            }
        }
        return false;
    }

    /**
     * 根据数量刷新金币显示
     */
    private void updateGiftScore(int number) {
        Drawable drawable = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        drawable.setBounds(0, 0, DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 12));
        Spannable text = new SpannableStringBuilder("coin ");
        // The image span replaces the four letters "coin", leaving the trailing space before the
        // amount.
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftScoreView.setText(text);
        int coins = number;
        // For example, count 3 with 4 receivers and price 10 gives 3*(4*10)=120. With one receiver
        // or none, the same count gives 3*10=30.
        if (receiverCount > 1) {//选择要送礼物的用户数量
            coins *= (receiverCount * StringUtils.toInt(this.gift.getPrice()));
        } else {
            coins *= StringUtils.toInt(this.gift.getPrice());
        }
        giftScoreView.append(getString(R.string.format_gift_coin_text, coins));
        String gift_desc = this.gift.getDesc();
        gift_desc = gift_desc == null ? "" : gift_desc;
        if (fromChatroom) {
            // In a chatroom, a description without the {friendly} placeholder is blanked out.
            if (!gift_desc.contains("{friendly}")) {
                gift_desc = "";
            }
        }
        String friendly = this.gift.getFriendly();
        if (!TextUtils.isEmpty(friendly)) {
            //友好值为浮点数
            float friendly_num = Float.parseFloat(friendly) * number;
            BigDecimal b = new BigDecimal(friendly_num);
            friendly_num = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            gift_desc = gift_desc.replace("{friendly}", "" + friendly_num);
        }
        Spannable spannable = new SpannableString(gift_desc);
        int defaultcolor = getResources().getColor(R.color.defaultcolor);
        spannable.setSpan(new ForegroundColorSpan(defaultcolor), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This plain setText replaces the icon text set above with just the formatted coin amount.
        giftScoreView.setText(getString(R.string.format_gift_coin_text, coins));
    }

    /**
     * 设置送礼数量
     *
     * @param number
     */
    private void setSendNumber(String number) {
        // The count label is formatted from the raw number text.
        SpannableString sendNumberText = new SpannableString(getString(R.string.format_send_number_text, number));
        chooseNumTextView.setText(sendNumberText);
        // Integer.parseInt throws on non-numeric text before sendNumber changes, so the stored
        // count is only ever a parsed value.
        updateGiftScore(Integer.parseInt(number));
        this.sendNumber = number;
        // With a room id, the button shows the receiver count. Inside a chatroom, types 2 and 3
        // override that text and then add the blind-box price.
        if (!StringUtils.isEmpty(roomId)) {//当房间ID不为空时
            StringUtils.toInteger(number);
            sendButton.setText("" + receiverCount + "");
            if (fromChatroom) {//聊天室里送礼物
                if (type == 2) {
                    sendButton.setText("");
                    //展示盲盒礼物价格
                    showBlindBoxPrice();
                }
                if (type == 3) {
                    if (sendMe) {
                        sendButton.setText("");
                    } else {
                        sendButton.setText("");
                    }
                    //展示盲盒礼物价格
                    showBlindBoxPrice();
                }

            }
        } else {
            //在直播间外赠送礼物时 显示赠送/赠送多人 和刚进入时的样式相同
            sendButton.setText(SEND_GIFT_BUTTON_TEXTS.get(type, R.string.send_gift_button_text_1));
            //展示盲盒礼物价格
            if (type == 2 || type == 3 || type == 4) {
                showBlindBoxPrice();
            }
        }
        // The ask-for-gift text override is applied last, so it wins over every branch above.
        if (fromAskForGiftMessage) {
            sendButton.setText("");
        }

    }

    /**
     * 展示盲盒礼物价格
     */
    private void showBlindBoxPrice() {
        //是盲盒礼物并且有价格时候展示
        if (ChatMessageUtils.isBlindBox(gift) && gift != null && com.obdario.common.util.StringUtils.isNotEmpty(gift.getBlind_box_price())) {
            try {
                //给赠送按钮设置不同大小的文本
                String payAction = sendButton.getText().toString() + "";
                String coinText = "(" + gift.getBlind_box_price() + "";
                int payActionTextSize = payAction.length();
                //给text设置不同的文字大小 颜色
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(payAction + coinText);
                // The action text gets an 18dp span.
                spannableStringBuilder.setSpan(new TextSizeAlphaSpan(DensityUtil.dip2px(this, 18)), 0, payActionTextSize, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The price part gets a smaller 13dp span with an extra 0.5f argument, running to
                // the end of the text.
                spannableStringBuilder.setSpan(new TextSizeAlphaSpan(DensityUtil.dip2px(this, 13), 0.5f), payActionTextSize, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sendButton.setText(spannableStringBuilder);

            } catch (Exception e) {
            }
        }
    }

    /**
     * 送礼操作
     */
    private void sendGift(double coins, final Gift gift) {
        Logger.log(
                "GiftDetailActivity",
                "",
                "1送出(默认) 2继续赠送 3回赠 4我也要送:" + type);
        String img = gift.getBlind_box_image();
        // The blind-box image is cleared before sending. It is put back only on the broadcast
        // paths, so the service intents carry the gift without it.
        gift.setBlind_box_image("");
        if (!NetworkUtils.isConnected(true)) {
            ToastManager.getInstance().show(this, "");
            return;
        }
        // Inside a voice call, a balance that cannot cover the gift stops the send.
        if (handleAudioChatEvent(coins)) {
            return;
        }
        Logger.log("GiftDetailActivity", "",
                "" + roomId);
        // Any non-empty room id takes the room path, whether or not the screen was opened from a
        // chatroom.
        if (!StringUtils.isEmpty(roomId)) {//只要房间ID不为空
            AppLogs.log(TAG, "" + sendNumber);
            String receiverName = null;
            String receiverId = this.receiverId;
            // Outer brackets are stripped, so "[a,b]" becomes "a,b" for the service call. The
            // chatroom branch below reads the field again instead.
            if (receiverId != null && receiverId.startsWith("[") && receiverId.endsWith("]")) {
                receiverId = receiverId.substring(1, receiverId.length() - 1);
            }
            if (fromChatroom) {
                receiverName = toNickname;
                receiverId = this.receiverId;
                if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                    gift.setBlind_box_image(img);
                }
                Intent giftSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                giftSendIntent.putExtra("gift", gift);
                giftSendIntent.putExtra("receiveid", receiverId);
                giftSendIntent.putExtra("receiveName", receiverName);
                giftSendIntent.putExtra("receiveAvatar", toAvatar);
                giftSendIntent.putExtra("indexFrom", 1);
                // A count that is empty or "0" is sent as "1"; the same rule is used on every
                // ACTION_GIFT_LIVE_SEND broadcast.
                giftSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
                ApplicationBase.context.sendBroadcast(giftSendIntent);
            } else {
                // Outside a chatroom, the room send goes through the service with scene "2" and
                // the room id.
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiverId)
                        .putExtra("room_id", roomId).putExtra(KEY_COME_FROM, comeFrom).putExtra("gift_number", sendNumber)
                        .putExtra("key_from_scene", "2")
                        .putExtra("isCheckedAllType", checkedAllType == null ? "" : checkedAllType));
            }
            setResult(2000);
            notifyGiftReceived(gift);
        } else if (gift != null && gift.getIndexFrom() == 10) {
            // An indexFrom of 10 takes the live-room path: it only broadcasts and never starts the
            // service.
            Logger.log("GiftDetailActivity", "",
                    "从直播间的更多礼物按钮来的");
            if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                gift.setBlind_box_image(img);
            }
            Intent giftSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            giftSendIntent.putExtra("gift", gift);
            giftSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
            ApplicationBase.context.sendBroadcast(giftSendIntent);
            // A message is also sent when the anim type is "0" or "1" and the "window_type"
            // preference is "2".
            if ((gift.getAnim_type().equals("0") || gift.getAnim_type().equals("1")) && AppPrefs.getUserString("window_type", "1").equals("2")) {
                MessageSender.send(gift.getImage(), ((StringUtils.isEmpty(sendNumber) || "".equals(sendNumber)) ? "" : sendNumber), 1);
            }
        } else {
            Logger.log("GiftDetailActivity", "",
                    "开启发送礼物服务");
            // indexFrom is set to 1 before the gift is handed to the service and the broadcast.
            gift.setIndexFrom(1);
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                    .putExtra("userId", receiverId).putExtra("mBlog_id", blogId).putExtra(KEY_COME_FROM, comeFrom)
                    .putExtra("key_from_scene", "2").putExtra("gift_number", sendNumber));// 赠送
            // Result 4000 is skipped only for a new-chat shop send whose anim type is "0" or "1".
            if (!fromNewChatGiftShop
                    || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {
                Logger.log("GiftDetailActivity", "",
                        "开启发送礼物服务之后，满足条件 !from_newchat_giftshop ");
                setResult(4000);
            }
            if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                gift.setBlind_box_image(img);
            }
            Intent giftLiveSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            giftLiveSendIntent.putExtra("gift", gift);
            giftLiveSendIntent.putExtra("indexFrom", 1);
            giftLiveSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
            ApplicationBase.context.sendBroadcast(giftLiveSendIntent);
            Logger.log("GiftDetailActivity", "",
                    "开启发送礼物服务之后，发送了一个广播  ACTION_GIFT_LIVE_SEND");
        }
        // Stored so that the next screen opened without a count starts from this one.
        AppPrefs.putUserInt("last_sended_gift_number", Integer.parseInt(sendNumber));
        // finish() does not stop this method, so the broadcasts below are still sent.
        finish();
        // The live-room path closes the shop unless the anim type is "0" or "1" and "window_type"
        // is not "1", then selects tab 1.
        if (gift != null && gift.getIndexFrom() == 10) {
            if ((!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))
                    || AppPrefs.getUserString("window_type", "1").equals("1")) {//赠送礼物后关闭礼物商店
                LocalBroadcastManager.getInstance(ApplicationBase.context).sendBroadcast(
                        new Intent(BroadcastActions.ACTION_CLOSE_GIFT_SHOP));
            }
            Intent intent = new Intent(BroadcastActions.ACTION_SELECT_TAB);
            intent.putExtra("index", 1);
            ApplicationBase.context.sendBroadcast(intent);
        } else {
            // The user info refresh is broadcast only when the balance read at click time covers
            // price times count.
            if (coins < (Double.parseDouble(gift.getPrice()) * Integer.parseInt(sendNumber))) {
                return;
            }
            //更新个人信息
            Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_USER_INFO);
            intent.putExtra("process", 200);
            ApplicationBase.context.sendBroadcast(intent);
        }
    }

    /**
     * Runs only when playNormalAnim is set. It sends a message, and also posts a local
     * received-gift event when the sender is sending to themselves.
     */
    private void notifyGiftReceived(Gift gift) {
        if (!playNormalAnim) {
            return;
        }
        // Unlike the broadcast rule, an empty or "0" count becomes empty text here, not "1".
        String number = (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "" : sendNumber;
        MessageSender.send(gift.getImage(), number, 1);
        if (UserManager.getInstance().getUserId().equals(receiverId)) {
            GiftReceiveBean.DataBean dataBean = new GiftReceiveBean.DataBean();
            dataBean.setGift(gift);
            dataBean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            dataBean.setGift_num(number);
            dataBean.setNickname(ApplicationBase.getUserInfo().getNickname());
            dataBean.setUserid(UserManager.getInstance().getUserId());
            dataBean.setDateline(new SimpleDateFormat("").format(new Date(System.currentTimeMillis())));
            dataBean.setDesc(gift.getName() + "" + number);
            // For example, count "3" and price "10" give the text "30".
            dataBean.setGoldcoin(StringUtils.toInt(number) * StringUtils.toInt(gift.getPrice()) + "");
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0096", dataBean));
        }
    }

    /**
     * Reads a fresh balance and sends the reloaded gift, with type 3 going through sendGiftDirect.
     */
    private void sendGiftByType(Gift gift) {
        double coins = CommonUtil.getGoldCoin();
        if (type == 3) {
            sendGiftDirect(coins, gift);
        } else {
            sendGift(coins, gift);
        }
    }

    /**
     * 回赠礼物
     */
    private void sendGiftDirect(final double coins, final Gift gift) {
        String img = gift.getBlind_box_image();
        // As in sendGift, the blind-box image is cleared for the service and restored only before
        // broadcasting.
        gift.setBlind_box_image("");
        if (!fromChatroom) {
            if (handleAudioChatEvent(coins)) {
                return;
            }
            gift.setIndexFrom(1);
            // Outside a chatroom, the service is started before the balance check below.
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiverId)
                    .putExtra("mBlog_id", blogId).putExtra("gift_number", sendNumber).putExtra(KEY_COME_FROM, comeFrom));// 赠送
            double totalCoins = 0;
            // A price or count that fails to parse leaves the total at 0, so the balance check
            // passes.
            try {
                double price = Double.parseDouble(gift.getPrice());
                int count = Integer.parseInt(sendNumber);
                totalCoins = price * count;
            } catch (Exception e) {
            }
            // For example, price "5" and count "4" give 20. With 15 coins the screen closes
            // without any broadcasts.
            if (coins < totalCoins) {
                finish();
                return;
            }
            if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                gift.setBlind_box_image(img);
            }
            Intent giftLiveSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
            giftLiveSendIntent.putExtra("gift", gift);
            giftLiveSendIntent.putExtra("indexFrom", 1);
            giftLiveSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
            ApplicationBase.context.sendBroadcast(giftLiveSendIntent);
            Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_USER_INFO);
            intent.putExtra("process", 200);
            ApplicationBase.context.sendBroadcast(intent);
            finish();
        } else {
            // The chatroom path checks the network, and only then the voice-call balance.
            if (!NetworkUtils.isConnected(true)) {
                ToastManager.getInstance().show(this, "");
                return;
            }
            if (handleAudioChatEvent(coins)) {
                return;
            }
            if (!StringUtils.isEmpty(roomId)) {
                // Nothing is broadcast unless both the receiver id and the nickname are non-empty,
                // yet the count is still stored and the screen still closes.
                if (gift != null && StringUtils.isNotEmpty(receiverId) && StringUtils.isNotEmpty(toNickname)) {
                    String recieverName = toNickname;
                    String receiverId = this.receiverId;
                    if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                        gift.setBlind_box_image(img);
                    }
                    Intent giftSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    giftSendIntent.putExtra("gift", gift);
                    giftSendIntent.putExtra("receiveid", receiverId);
                    giftSendIntent.putExtra("receiveName", recieverName);
                    giftSendIntent.putExtra("receiveAvatar", toAvatar);
                    giftSendIntent.putExtra("indexFrom", 1);
                    giftSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
                    ApplicationBase.context.sendBroadcast(giftSendIntent);
                    setResult(2000);
                    notifyGiftReceived(gift);
                }
            } else if (gift != null && gift.getIndexFrom() == 10) {
                // An indexFrom of 10 only broadcasts; no service is started.
                if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                    gift.setBlind_box_image(img);
                }
                Intent giftSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                giftSendIntent.putExtra("gift", gift);
                giftSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
                ApplicationBase.context.sendBroadcast(giftSendIntent);
            } else {
                // The remaining case mirrors sendGift's one-to-one path, but without the scene
                // extra.
                startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", receiverId)
                        .putExtra("mBlog_id", blogId).putExtra("gift_number", sendNumber).putExtra(KEY_COME_FROM, comeFrom));// 赠送
                if (!fromNewChatGiftShop
                        || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {
                    setResult(4000);
                }
                if (com.obdario.common.util.StringUtils.isNotEmpty(img)) {
                    gift.setBlind_box_image(img);
                }
                Intent giftLiveSendIntent = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                giftLiveSendIntent.putExtra("gift", gift);
                giftLiveSendIntent.putExtra("indexFrom", 1);
                giftLiveSendIntent.putExtra("multiClickNum", (StringUtils.isEmpty(sendNumber) || sendNumber.equals("0")) ? "1" : sendNumber);
                ApplicationBase.context.sendBroadcast(giftLiveSendIntent);
            }

            // Stored so that the next screen opened without a count starts from this one.
            AppPrefs.putUserInt("last_sended_gift_number", Integer.parseInt(sendNumber));
            // Execution continues after finish(), so the broadcasts below still go out.
            finish();
            // The live-room path always closes the shop and selects tab 1 here, with no anim-type
            // or window-type condition.
            if (gift != null && gift.getIndexFrom() == 10) {
                LocalBroadcastManager.getInstance(ApplicationBase.context).sendBroadcast(
                        new Intent(BroadcastActions.ACTION_CLOSE_GIFT_SHOP));
                Intent intent = new Intent(BroadcastActions.ACTION_SELECT_TAB);
                intent.putExtra("index", 1);
                ApplicationBase.context.sendBroadcast(intent);
            } else {
                // The user info refresh is skipped when the balance does not cover price times
                // count.
                if (coins < (Double.parseDouble(gift.getPrice()) * Integer.parseInt(sendNumber))) {
                    return;
                }
                Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_USER_INFO);
                intent.putExtra("process", 200);
                ApplicationBase.context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 开启背景发光的动画
     */
    private void startBgAnimation(View view) {
        // The evenly spaced keyframes with a linear interpolator give a constant spin of one turn
        // every 3000ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 90.f, 180f, 270f, 360f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        // INFINITE repeats mean the animator runs until it is cancelled.
        animator.setRepeatCount(Animation.INFINITE);
        animator.start();
        // Kept for onDestroy, which is the only place it is cancelled.
        bgAnimator = animator;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the endless rotation when the screen is destroyed.
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
        // Detaches the presenter if setPresenter ever assigned one.
        if (presenter != null) {
            presenter.detach();
        }
    }


    @Override
    public void showGift(Gift gift) {
        if (gift == null) {
            return;
        }

        // Receiving a gift here sends it straight away, with the path chosen by type.
        sendGiftByType(gift);
    }

    @Override
    public void setPresenter(ChatContracts.ChatActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftResult(Gift gift) {
        if (gift == null) {
            return;
        }
        // Replaces the gift and reapplies giftTotal, so the coin total and button are recomputed.
        // This also resets any count the user picked.
        this.gift = gift;
        setSendNumber("" + giftTotal);
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Errors are handled by the base activity.
        handleErrorAction(errorItem);
    }

}
