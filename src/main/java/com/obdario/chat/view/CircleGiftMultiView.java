/*
 * Shows a linked-gift button with a circular countdown and sends the current gift to one user,
 * once per tap or repeatedly while the button is held. A tap or each long-press tick goes through
 * handleSend, which checks the locally tracked coin balance, deducts price times count, and then
 * either sends at once through sendGiftIndexed or, for a blind box, first requests the server and
 * sends the returned gift in dispatchGift. When chatType is 1 the gift is handed to an intent
 * service; otherwise a gift chat message is written and a live-animation broadcast is sent. The
 * caller sets the gift, user info, receiver id and balance through the setters before any send;
 * when the progress bar reports its countdown finished, the view hides and clears the gift and the
 * round total.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.ErrorMessages;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.GiftRequestTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ResourceUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.message.sender.MessageSender;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.LiveAnimUtils;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.net.NetworkUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FrameLayout so the inflated layout becomes its children; the View.OnClickListener
 * methods here have empty bodies, so sends start only from the long-press view's listener or from
 * outside callers.
 */
public class CircleGiftMultiView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "CircleGiftMultiView";

    private Context context;

    /**
     * Touch source for taps and long presses; initView wires its listener to handleSend and the
     * repeating send loop.
     */
    public GiftLongPressView longPressView;

    private ImageView giftImage;

    private TextView countText;

    /**
     * Gift of the current round; while null, handleSend returns without sending, and the
     * countdown-end callback sets it back to null.
     */
    public Gift gift = null;

    public String multiClickNum = "1"; //单击或者长按最大值时送的礼物个数
    public String multiClickNumBack = "1"; //长按开始前的单击个数，长按结束时恢复

    /**
     * Local coin balance that handleSend checks and reduceGoldCoin lowers; it changes only through
     * setGoldRemains, loadGoldRemains and reduceGoldCoin, not from server replies.
     */
    public float goldRemains = 0.0F;

    /**
     * Picks the send route: 1 starts SendGiftIntentService, any other value writes a chat message
     * and broadcasts an animation.
     */
    public int chatType;

    private UserInfo userInfo;

    //一轮总共发送的礼物个数，一轮开始：显示倒计时；一轮结束:置0
    public int totalMultiGiftNum = 0;

    private CircleTextProgressbar progressBar;

    private Handler handler = new Handler();

    private String  roomName;

    private FragmentManager fragmentManager;

    /**
     * True while a blind-box request is in flight, so a second request is refused until onSuccess
     * or onError clears it.
     */
    private boolean requesting;

    private void initView() {
        // Passing this as the root attaches the layout's views directly to this FrameLayout, so
        // the findViewById calls below search the inflated tree.
        View rootView = View.inflate(context, R.layout.circle_gift_multi_view, this);
        longPressView = rootView.findViewById(R.id.fl_live_gift_right_down);
        giftImage = rootView.findViewById(R.id.img_gift);
        countText = rootView.findViewById(R.id.tv_x);
        progressBar = rootView.findViewById(R.id.layout_gift_intouch);
        progressBar.setVisiableType(1);
        // callback is a field initializer, so it is already set when the constructor reaches
        // initView and the bar gets a non-null listener.
        progressBar.setCallBack(callback);
        // The countdown length is fixed here at 20000 ms; each send restarts it through
        // startCountdown.
        progressBar.setTimeMillis(20000L);
        progressBar.setProgressLineWidth(8);
        progressBar.setOutLineWidth(8);
        progressBar.setOutLineColor(ResourceUtil.getColor(R.color.translucent_white_40));
        progressBar.setProgressColor(ResourceUtil.getColor(R.color.live_right_gift_process));

        // Config values replace the defaults 2 and 1000 only when both the send-gift config and
        // its chat part exist; a config value of 0 later disables long-press sending.
        if (ApplicationBase.getAppConfig().getSend_gift_conf() != null) {
            if (ApplicationBase.getAppConfig().getSend_gift_conf().chat != null) {
                sendGiftNumber = ApplicationBase.getAppConfig().getSend_gift_conf().chat.getNum();
                sendGiftDelay = ApplicationBase.getAppConfig().getSend_gift_conf().chat.getTime();
                Logger.debug(TAG, "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
            }
        }

        // Self-reposting loop for long presses: each run sends one batch and schedules the next
        // after sendGiftDelay, until multiSending turns false.
        sendRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "", "" + multiSending + "" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "");
                if (multiSending) {
                    Logger.debug(TAG, "", "multiClickNumBack:" + multiClickNumBack + ",multiClickNum:" + multiClickNum);
                    if (countText != null) {
                        // While held, the label shows the batch size from config rather than the
                        // tap count, e.g. 5 when the config number is 5.
                        countText.setText("" + sendGiftNumber);
                    }
                    handleSend(true);
                    // Reposts even when handleSend just cleared multiSending for lack of coins;
                    // that next run sees false and ends the loop without sending.
                    handler.postDelayed(sendRunnable, sendGiftDelay);
                }
            }
        };
        longPressView.setLongPressListener(new GiftLongPressView.OnLongPressListener() {
            @Override
            public void onLongPressEnd() {
                Logger.debug(TAG, "", "长按送礼物结束");
                // Clearing the flag and removing the pending run together stop the loop whether a
                // run is queued or currently executing.
                multiSending = false;
                handler.removeCallbacks(sendRunnable);
                // Restores the tap count saved at long-press start, so taps after a hold send the
                // same count as before it.
                multiClickNum = multiClickNumBack;
                Logger.debug(TAG, "单击送的礼物个数:" + multiClickNum);
                if (countText != null) {
                    countText.setText("" + multiClickNum);
                }
            }

            @Override
            public void onLongPressStart() {
                Logger.debug(TAG, "", "长按送礼物开始");
                // The listener is told before the zero check, so it hears of a press even when
                // sending is disabled.
                if (pressListener != null) {
                    pressListener.onPressStart();
                }
                multiSending = true;
                // A batch size or delay of 0 from config turns long-press sending off;
                // multiClickNum is then left unchanged.
                if (sendGiftNumber == 0 || sendGiftDelay == 0) {
                    multiSending = false;
                    return;
                }
                // The tap count is saved before being replaced, and the first batch is sent only
                // after one full delay, not at press time.
                multiClickNumBack = multiClickNum;
                multiClickNum = String.valueOf(sendGiftNumber);
                handler.postDelayed(sendRunnable, sendGiftDelay);
            }

            @Override
            public void onClick() {
                // A single tap sends multiClickNum gifts once; longTouch false lets a refused
                // blind-box request show its busy toast.
                handleSend(false);
                Logger.debug(TAG, "", "");
            }
        });
    }

    /**
     * These initializers run before the constructor body calls initView, so the config values
     * assigned there are not overwritten by the defaults.
     */
    private int sendGiftNumber = 2;
    private int sendGiftDelay = 1000;
    private boolean multiSending = false;
    private Runnable sendRunnable;

    public void setOnSendGiftPressListener(GiftLongPressView.OnSendGiftPressListener pressListener) {
        this.pressListener = pressListener;
    }

    private GiftLongPressView.OnSendGiftPressListener pressListener;

    public GiftLongPressView.OnSendGiftPressListener getOnSendGiftPressListener() {
        return pressListener;
    }

    /**
     * Returns 0 when the bar is missing, so callers cannot tell that apart from an empty bar.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    /**
     * The int balance is widened to float, which is how goldRemains is compared and reduced.
     */
    public void setGoldRemains(int gold) {
        this.goldRemains = gold;
    }

    public void setMultiClickNum(String number) {
        this.multiClickNum = number;
    }

    /**
     * Lets the caller reset or preset the round total that the group path reports as the gift
     * count.
     */
    public void setTotalMultiGiftNum(int totalMultiGiftNum) {
        this.totalMultiGiftNum = totalMultiGiftNum;
    }

    /**
     * Progress-bar listener; only onEventWithArgs reacts, and only to the countdown-finished
     * event.
     */
    private FastCallBack callback = new FastCallBack() {
        @Override
        public void onEvent(int type, Object object) {

        }

        @Override
        public void onEventWithArgs(int type, Object object, Object object2, Object object3) {
            // Type 118 with value 0 is the event this view acts on; the cast assumes object is an
            // Integer for that type.
            if (type == 118 && (Integer) object == 0) {
                //过一段时间该view隐藏掉，释放内存。
                if (longPressView != null) {
                    longPressView.setVisibility(View.GONE);
                    if (pressListener != null) {
                        pressListener.onGiftViewHidden();
                    }
                    // Tells the active chat screen so it can restore its own bottom layout after
                    // the gift view disappears.
                    NewChatActivity newChatActivity = NewChatBaseActivity.activeChatActivity;
                    if (newChatActivity != null) {
                        newChatActivity.onLinkGiftHidden();
                        NewChatBaseActivity.activeChatActivity.refreshBottomLayout();
                    }
                }
                if (progressBar != null) {
                    progressBar.stopCountdown();
                }
                // Clearing the gift and total ends the round: later taps return early in
                // handleSend until a new gift is set.
                gift = null;
                totalMultiGiftNum = 0;
            }
        }
    };
    /**
     * Guards against stacking coin dialogs; set before showing and cleared by the dialog's action
     * callback or dismissPopup.
     */
    private boolean dialogShowing = false;

    /**
     * Returns true only when the request has been started; false means nothing was sent and
     * handleSend must not deduct coins or count the batch.
     */
    private boolean sendGiftRequest(boolean longTouch) {
        if (gift == null || userInfo == null) {
            return false;
        }
        if (StringUtils.isEmpty(userInfo.getUserid())) {
            return false;
        }
        // With no network, a toast is shown through the activity manager when the context is an
        // Activity, otherwise through the global toast utility.
        if (!NetworkUtils.isAvailable(true)) {
            if (getContext() instanceof Activity) {
                ToastManager.getInstance().show((Activity) getContext(), "");
            } else {
                ToastUtils.show("");
            }
            return false;
        }
        // A tap during an in-flight request gets a busy toast; long-press ticks are skipped
        // silently so the repeating loop does not flood toasts.
        if (requesting) {
            if (longTouch) return false;
            ToastUtils.show("操作频繁，请稍后再试");
            return false;
        }
        // Set before the task starts and cleared in both onSuccess and onError, so every finished
        // request frees the flag.
        requesting = true;
        String receiver = userInfo.getUserid();
        //开启网络请求
        GiftRequestTask.builder(gift.getId(), new TaskCallback<GiftResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(GiftResult result) {
                requesting = false;
                Gift data = result.data;
                if (data != null) {
                    data.setBlind_box_image(""); //请求成功，清除盲盒礼物辨别标识符
                    // The server's gift object, not the local one, is what gets sent, which lets a
                    // blind box resolve to its actual gift.
                    dispatchGift(result.data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                requesting = false;
                try {
                    if (errorItem != null) {
                        // The error code and message are turned into display text; an empty result
                        // shows no toast.
                        String message = ErrorMessages.resolveErrorMessage(getContext(), String.valueOf(errorItem.getCode()), errorItem.getMessage(), true);
                        if (StringUtils.isNotEmpty(message)) ToastUtils.show(message);
                    }
                } catch (Exception e) {
                    // Any failure while building the message is reported instead of thrown, so the
                    // callback never crashes the caller.
                    BuglyReporter.reportMessage("" + e.toString());
                }
            }
        }).withSecondParam(receiver).withThirdParam("user").build().executeTask(new String[0]);
        return true;
    }

    public void loadGoldRemains() {
        // Reloads the balance from CommonUtil, replacing any value deducted locally since the last
        // save.
        this.goldRemains = CommonUtil.getGoldRemains();// 用户账户金额
    }

    /**
     * Returns false only when a batch was counted, paid for locally and started; true means
     * nothing was sent, whether for no gift, too few coins or a refused blind-box request.
     */
    public boolean handleSend(boolean longTouch) {
        if (this.gift == null) {
            Logger.debug(TAG, "", "礼物为空，连击个啥？");
            return true;
        }
        float remains = this.goldRemains;
        // Price times count must not exceed the balance, e.g. price 10 and count 2 need 20, so a
        // balance of 15 stops the send and shows the coin dialog.
        if (remains <= 0.0F || remains < StringUtil.toFloat(this.gift.getPrice()) * StringUtil.toInt(multiClickNum)) {
            // Also ends a long-press loop, since the runnable checks this flag before each batch.
            multiSending = false;
            if (!dialogShowing) {
                dialogShowing = true;
                showDialog("");
            }
            return true;
        }
        // A blind box is paid for only once its request is sent.
        if (ChatMessageUtils.isBlindBoxGift(gift) && !sendGiftRequest(longTouch)) {
            return true;
        }
        // The round total grows by the batch size, e.g. three taps of 1 and one held batch of 5
        // give 8.
        totalMultiGiftNum += StringUtil.toInt(multiClickNum);
        reduceGoldCoin();
        if (!ChatMessageUtils.isBlindBoxGift(gift)) {
            // Index 1 skips the linked-gift caching that index 0 performs, because the gift is
            // already the current one.
            sendGiftIndexed(1, gift);
        }
        // Each successful batch restarts the countdown, so the view stays visible while sends keep
        // coming.
        if (progressBar != null) progressBar.startCountdown();
        playScaleAnimation(countText);
        return false;
    }

    /**
     * 发送礼物
     * @param gift
     */
    private void dispatchGift(Gift gift) {
        // Sends the gift returned by the blind-box request; unlike sendGiftIndexed it reports a
        // count of "1" on the group path and adds no scene extra on the service path.
        if (gift != null && userInfo != null && !StringUtil.stringEmpty(userInfo.getUserid())) {
            Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
            if (chatType == 1) {
                Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
                if (context != null) {
                    // Marks the gift with source index 1 before it is put into the service intent.
                    gift.setIndexFrom(1);
                    Intent intent = new Intent(context, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", "").putExtra("gift_number", multiClickNum);
                    context.startService(intent);
                }
            } else {
                Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getAccount().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                liveGift.setGiftCount("1");
                liveGift.setGiftSenderId(ApplicationBase.getAccount().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(multiClickNum);
                liveGift.setGiftReceiverId(userInfo.getUserid());
                liveGift.setGiftReceiver(userInfo.getNickname());
                // The receiver's nickname is stored in the gift's desc so sendGiftMessage can copy
                // it into the chat message.
                gift.setDesc(userInfo.getNickname());
                sendGiftMessage(gift);
                sendLiveGiftBroadcast(liveGift);
            }
        } else {
            Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
        }
    }

    // 如果只是发送一个礼物，则是index=0。
    public void sendGiftIndexed(int index, Gift gift) {
        Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  index:" + index);

        // Requires a gift and a user with a non-empty id; otherwise only a debug line is logged
        // and nothing is sent.
        if (gift != null && userInfo != null && !StringUtil.stringEmpty(userInfo.getUserid())) {
            Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
            // Only a send from outside with index 0 and multi equal to "1" makes this gift the
            // view's current gift and shows the view, unless the gift panel fragment is active.
            if (index == 0 && gift != null && StringUtil.stringNotEmpty(gift.getMulti()) && "1".equals(gift.getMulti())) {
                //是联动礼物，把礼物缓存一下
                this.gift = gift;
                if (!GiftFragment.isActive) {
                    showLinkGift(100);
                }
            }
            if (chatType == 1) {
                Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
                // The service receives the gift, receiver id, an empty blog id, scene "1" and the
                // tap or batch count as text.
                Intent intent = new Intent(context, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", "").putExtra("key_from_scene", "1").putExtra("gift_number", multiClickNum);
                context.startService(intent);
            } else {
                Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getAccount().getAvatar());// 设置礼物发送者的头像。
                liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                // The group animation carries the running round total as its count and the current
                // batch size as its number.
                liveGift.setGiftCount(totalMultiGiftNum + "");
                liveGift.setGiftSenderId(ApplicationBase.getAccount().getUserid());
                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(multiClickNum);
                liveGift.setGiftReceiverId(userInfo.getUserid());
                liveGift.setGiftReceiver(userInfo.getNickname());
                gift.setDesc(userInfo.getNickname());
                sendGiftMessage(gift);
                sendLiveGiftBroadcast(liveGift);
            }
        } else {
            Logger.debug(TAG, "", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
        }
    }

    /**
     * Lowers the balance by price times count, then writes the new value both to storage and to
     * the app's user info so other screens read it.
     */
    public void reduceGoldCoin() {
        // Integer.parseInt throws NumberFormatException on a non-numeric count, whereas
        // handleSend's check uses StringUtil.toInt.
        this.goldRemains -= StringUtil.toFloat(this.gift.getPrice()) * Integer.parseInt(multiClickNum);
        CommonUtil.saveGoldRemains(this.goldRemains + "");
        ApplicationBase.getUserInfo().setGold(this.goldRemains + "");
        Logger.debug(TAG, "", "reduceGoldCoin 更新金币操作？" + " goldRemains:" + goldRemains);
    }

    /**
     * Writes a gift chat message addressed to receiverId, with the gift, its count and the round
     * total, and sends it through MessageSender.
     */
    public void sendGiftMessage(Gift gift) {
        if (userInfo == null) {
            return;
        }
        try {
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            // Receiver id "8000" is excluded from gift messages.
            if (StringUtil.stringNotEmpty(userInfo.getUserid()) && !userInfo.getUserid().equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String objToJson = JsonUtils.toJson(gift);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(objToJson));
                // The forward list is built as JSON text from the user id, so it holds exactly
                // that one entry.
                jsonObject.put("Forward", new JSONArray("[" + userInfo.getUserid() + "]"));
                jsonObject.put("giftNum", StringUtil.toNumber(multiClickNum));
                jsonObject.put("Type", "");
                chatMessage.setBody(jsonObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // Message id is the sender id followed by the current time in milliseconds.
                chatMessage.setMsgID(userid + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userid);
                chatMessage.setToUserid(this.receiverId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // The file-length field carries the round total of gifts, not a byte size.
                chatMessage.setFileLength(totalMultiGiftNum);
                if (!StringUtil.stringEmpty(this.receiverId)) {

                    // roomName + "" turns a room name that setmReceiverId never set into the text
                    // "null".
                    ChatMessageFactory.recordPayload("gift", ChatMessageFactory.buildPayload(chatMessage, "", "", null, null, null, null), roomName + "");
                    chatMessage.setGiftReceiver(gift.getDesc());
                    MessageSender.send(chatMessage);
                } else {
                    // With no receiverId, the message is neither recorded nor sent; only a toast
                    // appears.
                    ToastUtil.show("");
                }
            }
        } catch (NumberFormatException | JSONException numberFormatException) {
        }
    }

    public void sendLiveGiftBroadcast(LiveGift liveGift) {
        // Any receiver registered for this action gets the LiveGift under the key
        // "live_gift_for_animation".
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    /**
     * 礼物去场激动画
     *
     * @param process 礼物进度
     */
    public void showLinkGift(int process) {
        Logger.debug(TAG, "", "showLinkGift process:" + process);
        // Does nothing unless the current gift is a linked gift with multi equal to "1".
        if (this.gift != null && StringUtil.stringNotEmpty(this.gift.getMulti()) && "1".equals(this.gift.getMulti())) {
            if (progressBar != null) {
                // 100 starts the full countdown; any other value sets the bar to half of it, e.g.
                // 50 gives 25, with integer division so 3 gives 1.
                if (process == 100) {
                    progressBar.startCountdown();//开始执行动画，开始倒计时。
                } else {
                    progressBar.setProgress(process * 100 / 200);
                    progressBar.applyProgress();//执行单个进度变化。
                }
            }
            if (longPressView != null) {
                longPressView.setVisibility(View.VISIBLE);
                // Shows the gift layout of the active chat screen in place of its bottom bar and
                // extra panel.
                if (NewChatBaseActivity.activeChatActivity != null) {
                    NewChatBaseActivity.activeChatActivity.bottomBarLayout.setVisibility(View.GONE);
                    NewChatBaseActivity.activeChatActivity.extraPanelLayout.setVisibility(View.GONE);
                    NewChatBaseActivity.activeChatActivity.linkGiftLayout.setVisibility(View.VISIBLE);
                }
            }
            if (giftImage != null) {
                ImageLoader.getInstance().displayImage(this.gift.getImage(), giftImage, ImageOptions2.GIFT_IMAGE);
            }
            if (countText != null) {
                countText.setText("" + multiClickNum);
            }
        }
    }

    /**
     * Before a gift is sent from the gift panel: a long-press round of this view stops, and a
     * shortage of coins may show its recharge tip again.
     */
    public void dismissPopup() {
        // Stops any long-press loop before another send path takes over; multiClickNum is left as
        // it is.
        multiSending = false;
        handler.removeCallbacks(sendRunnable);
        dialogShowing = false;
    }

    /** Starts a round of linked sends: the countdown runs and the count of one send shows. */
    public void startMultiClick() {
        // Restarts the countdown without sending or deducting anything.
        if (progressBar != null) progressBar.startCountdown();
        if (countText != null) {
            countText.setText("" + multiClickNum);
        }
    }

    public void refreshGiftImage() {
        // Reloads the image of the current gift, for use after the gift is replaced through
        // setmGift.
        if (gift != null) {
            if (giftImage != null) {
                ImageLoader.getInstance().displayImage(this.gift.getImage(), giftImage, ImageOptions2.GIFT_IMAGE);
            }
        }
    }

    /**
     * 文本从大到小逐渐变化动画  用于礼物去场激动画开始执行时
     *
     * @param textView 礼物文本View
     */
    private void playScaleAnimation(TextView textView) {
        if (textView == null) {
            return;
        }
        // Scales the count label by a factor of 1.8 through LiveAnimUtils, as feedback for each
        // sent batch.
        LiveAnimUtils.scale(textView, 1.8f).start();
    }

    private void showDialog(String url) {
        // The coin dialog needs a FragmentActivity; for any other context nothing is shown and
        // dialogShowing stays true until dismissPopup.
        if (context instanceof FragmentActivity) {
            // Before the dialog, one of two known screens has a state field set to 1.
            if (context instanceof RTCStreamingActivity) {
                ((RTCStreamingActivity)context).callStatus = 1;
            } else if (context instanceof AudioChatActivity) {
                ((AudioChatActivity)context).pendingAction = 1;
            }
            CommonUtil.showNoGoldDialog((FragmentActivity) context, "", new BaseDialog.OnDialogActionListener() {
                @Override
                public void onAction(int id, Object object) {

                }

                // Only this overload clears the guard; the overload with an object argument leaves
                // it set.
                @Override
                public void onAction(int id) {
                    dialogShowing = false;
                }
            });
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one, so every instance stores its
     * context and inflates its layout.
     */
    public CircleGiftMultiView(@NonNull Context context) {
        this(context, null);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, which inflates with this context; the dialog path also checks
        // its type.
        this.context = context;
        initView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setmReceiverId(String receiverId) {
        // The room name combines receiver and own account id, e.g. receiver 42 and account 7 give
        // "roomchat_42_7".
        this.receiverId = receiverId;
        this.roomName = "roomchat_" + receiverId + "_" + ApplicationBase.getAccount().getUserid();
    }

    /**
     * Replaces the current gift without updating the image; call refreshGiftImage or showLinkGift
     * to show it.
     */
    public void setmGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * The recipient: sends need its user id, and the group path uses its nickname.
     */
    public void setmUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Addressee of chat messages, set separately from userInfo through setmReceiverId.
     */
    private String receiverId;

    LiveTipsFragmentDialog tipsDialog;
}
