/*
 * Sends a gift described by an intent and applies the result on the client. onHandleIntent checks
 * the receiver, count and gift, and stores the intent's options in fields. It then takes one of
 * four paths: the KEY_FROM_MW path with no request, a loop over the static recommendList, an
 * accost-text path that reports success without a request, or one sendGift request whose errno is
 * posted back through GiftResultRunnable. onGiftResult turns an errno into a local coin deduction,
 * broadcasts, chat messages and an animation, or into a recharge dialog or a toast.
 * saveGiftMessage, sendGiftMessage and sendForwardGift build the gift chat message for a private
 * chat, the KEY_FROM_MW path and a room.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.GiftUtils;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.db.UserDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one gift send per intent. Request fields are overwritten on each intent and then read by
 * the helper methods; results posted to the main thread are handled on a copy of the service taken
 * when they are posted, so they see the values of their own intent while the next one is handled.
 */
public class SendGiftIntentService extends BaseTaskIntentService implements Cloneable {

    private static final String TAG = "SendGiftIntentService";
    /**
     * These defaults hold only until an intent passes the checks in onHandleIntent, which replaces
     * each with getStringExtra; a missing extra becomes null there, so these values can be null
     * during a send.
     */
    private String blogId = "";
    private String roomId = "";
    private String checkedAllType = "";
    private String accostText = "";
    /**
     * Sent as the scene argument of sendGift only for a single send; each recommended send passes
     * "0" instead.
     */
    private String fromScene = "0";
    public static final String KEY_INDEX_FROM = "key_index_from";//索引来源
    public static final String KEY_COMEFROM   = "key_comefrom";//来源
    private String comeFrom ="";
    private int indexFrom;


    /**
     * Holds the raw tips string from the intent, or in a recommended send the receiver's own tips
     * as JSON. onGiftResult and saveGiftMessage read it as this.messageTips, separately from the
     * parsed MessageTips parameter they also take.
     */
    private String messageTips = "";//提示信息


    public static final String KEY_FROM_MW = "key_from_mw";// 来源MW
    public static final String KEY_SERVER_MSG_ID = "server_msg_id";// MW 的服务器消息ID
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_MESSAGE_TIPS = "message_tips";
    public static final String KEY_MBLOG_ID = "mBlog_id";
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_GIFT_NUMBER = "gift_number";
    public static final String KEY_GIFT_ANIM_PLAY = "gift_anim_play";
    public static final String KEY_GIFT = "gift";
    public static final String KEY_ACCOST_TEXT = "accostText";
    public static final String KEY_FROM_SCENE = "key_from_scene";
    private boolean needCheckXqState = false;

    /**
     * Package-private so GiftResultRunnable and GiftDialogListener can read it from the copy they
     * hold. It is assigned before the intent is checked, so a rejected intent still overwrites it.
     */
    String receiverUserId;

    public static final int REQUEST_GIFT_TYPE = 3;
    private UserDao chatHelper;
    private String giftNumber;
    private Gift gift;
    private boolean sendSucceeded;

    /** 被推荐的列表 */
    public static List<String> pendingUserIds = new ArrayList<String>();
    /**
     * When it is non-empty at send time, each entry gets its own sendGift request in place of
     * receiverUserId, and the list is then cleared; no code in this class adds to it.
     */
    public static List<RecommendEntity> recommendList = new ArrayList<RecommendEntity>();

    /** 群聊的键 */
    private String roomChatKey;

    public interface ChatTypeConstants {
        // 私聊
        final String PRIVATE_CHAT_TYPE = "private_chat";
    }

    public SendGiftIntentService(){
        super("SendGiftIntentService");
    }


    /**
     * Builds the sender's badge data for a room gift message from the logged-in user's profile and
     * stores it as the message's UserExt. Only one level is filled, each in its own buildUserExt
     * argument: gender "1" gives the tuhao honor level; any other gender gives the xingguang level
     * when it parses to 2 or more, and otherwise the charm honor level.
     */
    private void attachUserExt(ChatMessage message) {
        try {
            JSONObject jsonObject;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                jsonObject = ChatMessageFactory
                        .buildUserExt("", "", "", "", ApplicationBase.getUserInfo().getAvatar(),
                                "",
                                tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "0", "0",
                                null);
            } else {
                UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguangEntities = ApplicationBase.getUserInfo().getXingguang();
                // Example: a xingguang level of "3" takes this branch and "1" falls to charm. A
                // level that is not an integer makes parseInt throw NumberFormatException, which
                // the catch here does not cover, so it reaches sendForwardGift's catch and that
                // room message is not sent.
                if (xingguangEntities != null && !com.obdario.common.util.StringUtils
                        .isEmpty(xingguangEntities.getLevel()) && Integer
                        .parseInt(xingguangEntities.getLevel()) >= 2) {
                    jsonObject = ChatMessageFactory
                            .buildUserExt("", "", "", "", ApplicationBase.getUserInfo().getAvatar(),
                                            "", "", "",
                                            xingguangEntities.getLevel(), "0", "0",
                                            null);
                } else {
                    jsonObject = ChatMessageFactory
                            .buildUserExt("", "", "", "", ApplicationBase.getUserInfo().getAvatar(),
                                            "", "",
                                            charm_honor != null ? charm_honor.getLevel() : "",
                                            "", "0", "0",
                                            null);
                }
            }
            // A JSONException from building or converting the JSON is swallowed below, leaving the
            // message without a UserExt.
            if (jsonObject != null) {
                message.setUserExt(new JsonParser().fromJson(jsonObject.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Makes its sendGift requests directly in this call; work on the result is queued through post
     * with a copy of the service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, an empty receiver id or gift count, or a missing gift ends the call with
        // no request, callback or toast.
        if (intent != null) {
            receiverUserId = intent.getStringExtra(KEY_USER_ID);
            if(!TextUtils.isEmpty(receiverUserId)) {
                giftNumber = intent.getStringExtra(KEY_GIFT_NUMBER);
                if(!TextUtils.isEmpty(giftNumber)) {
                    gift = (Gift) intent.getSerializableExtra(KEY_GIFT);
                    if (gift != null) {

                        Logger.info(TAG, "送礼物", "送礼物任务服务");
                        accostText = intent.getStringExtra(KEY_ACCOST_TEXT);
                        messageTips = intent.getStringExtra(KEY_MESSAGE_TIPS);
                        AppLogs.log(TAG, "mReceiverUserId:" + receiverUserId);
                        blogId = intent.getStringExtra(KEY_MBLOG_ID);
                        roomId = intent.getStringExtra(KEY_ROOM_ID);
                        needCheckXqState = intent.getBooleanExtra("needCheckXqState",false);
                        checkedAllType = intent.getStringExtra("isCheckedAllType");
                        fromScene = intent.getStringExtra(KEY_FROM_SCENE);
                        comeFrom = intent.getStringExtra(KEY_COMEFROM);
                        indexFrom = intent.getIntExtra(KEY_INDEX_FROM, com.obdario.common.activity.CommonDialogActivity.TYPE_RECHARGE);

                        // This room key is read only by sendForwardGift. For example, roomId "88"
                        // and user "5" give "roomchat_88_5", and a missing room id is concatenated
                        // as "null".
                        roomChatKey = "roomchat" + "_" + roomId + "_" + ApplicationBase.getUserInfo().getUserid();

                        // No sendGift request is made here; the gift counts as already sent, and
                        // finishGiftSend records it with the server message id and no animation.
                        if (intent.getBooleanExtra(KEY_FROM_MW, false)) { // 来自MW

                            String serverMsgId = intent.getStringExtra(KEY_SERVER_MSG_ID);

                            RecommendEntity recommendEntity = new RecommendEntity();
                            recommendEntity.setUserid(receiverUserId);

                            finishGiftSend(false, recommendEntity, serverMsgId);
                        } else {

                            //若有推荐列表则逐个单独发送
                            if (CollectionUtils.isNotEmpty(recommendList)) {
                                /** 多个推荐送礼礼物 */
                                final String intentMessageTips = messageTips;
                                // One copy serves the whole loop; each posted run sets its
                                // messageTips just before calling onGiftResult on it, so each call
                                // sees the tips for its own user.
                                final SendGiftIntentService handled = handled();
                                for (final RecommendEntity recommendEntity : recommendList) {
                                    // Requests go one after another; a blind box is bought by its
                                    // blind box id, and the scene is always "0". A failed request,
                                    // a non-200 code or null content posts nothing for that user,
                                    // so no toast appears for it.
                                    NetResult.NetResponse response = NetApi.sendGift(recommendEntity.getUserid(), GiftUtils.isBlindBox(gift) ? gift.getBlind_box_id() : gift.getId(), giftNumber, blogId, roomId, "0", comeFrom);
                                    AppLogs.log(TAG, response.content);
                                    if (response.success && response.code == 200) {
                                        String json = response.content;
                                        if (json != null) {
                                            // Stays -1 when the body is not JSON or lacks errno,
                                            // which onGiftResult reports through its default
                                            // send-failed toast.
                                            int errno = -1;
                                            try {
                                                JSONObject jobj = new JSONObject(json);
                                                errno = jobj.optInt("errno", -1);
                                            } catch (JSONException e) {
                                                AppLogs.log(TAG, "json data parse failed.");
                                                errno = -1;
                                            }//返回结果
                                            final int finalErrno = errno;
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The receiver's own tips win only when the config's
                                                    // text_accost_status is "1".
                                                    if (recommendEntity.getMessage_tips() != null
                                                            && "1".equals(ApplicationBase.getConfig().getText_accost_status())) {
                                                        handled.messageTips = new JsonParser().toJson(recommendEntity.getMessage_tips());
                                                    } else {
                                                        handled.messageTips = intentMessageTips;
                                                    }
                                                    // With play false and isRandomFree true, no
                                                    // animation is shown; the saved message shows the
                                                    // receiver's nickname and, when AccostManager is
                                                    // enabled, a UserExt of type "21".
                                                    handled.onGiftResult(finalErrno, false, recommendEntity, true, null);
                                                }
                                            });
                                        }
                                    }
                                }
                                // Cleared right after the requests are made, before the posted
                                // results have run and whatever each outcome was; the posted runs
                                // keep their own entity references.
                                recommendList.clear();
                            } else {

                                // With accost text, no sendGift request is made here; onGiftResult
                                // gets errno 0 and itself checks the coin balance, sends the text
                                // and saves the gift message.
                                if (!com.obdario.common.util.StringUtils.isEmpty(accostText)) {
                                    boolean giftAnimPlay = intent.getBooleanExtra(KEY_GIFT_ANIM_PLAY, true);
                                    RecommendEntity recommendEntity = new RecommendEntity();
                                    recommendEntity.setUserid(receiverUserId);

                                    // play works out as follows: KEY_GIFT_ANIM_PLAY true with no
                                    // tips gives true, true with tips gives false, and false gives
                                    // false. The parsed-tips argument is null, so saveGiftMessage
                                    // reads this.messageTips.
                                    onGiftResult(0, giftAnimPlay ? TextUtils.isEmpty(messageTips) : giftAnimPlay, recommendEntity, false, null);
                                } else {

                                    int errno = -1;
                                    String fromScene = this.fromScene;
                                    String coustemGiftId;

                                    String giftId = gift.getId();
                                    String blind_box_id = gift.getBlind_box_id();

                                    // 盲盒礼物使用盲盒id进行购买
                                    if (GiftUtils.isBlindBox(gift)) {
                                        coustemGiftId = blind_box_id;
                                    } else {
                                        coustemGiftId = giftId;
                                    }


                                    NetResult.NetResponse response = NetApi.sendGift(receiverUserId, coustemGiftId, giftNumber, blogId, roomId,fromScene,comeFrom);
                                    AppLogs.log(TAG, response.content);
                                    // Only a successful response with code 200 and a body posts a
                                    // result; otherwise the user sees nothing.
                                    if (response.success && response.code == 200) {
                                        String json = response.content;
                                        if (json != null) {
                                            String content="";
                                            UserInfo.MessageTips messageTips= null;
                                            try {
                                                JSONObject jobj = new JSONObject(json);
                                                errno = jobj.optInt("errno", -1);

                                                // Only two errno values carry extras: 105 takes the
                                                // top-level content string for the dialog, and 0
                                                // parses data.message_tips into a MessageTips. Any
                                                // other errno posts with empty content and null
                                                // tips.
                                                if(errno==105){
                                                    content=new JSONObject(response.content).optString("content");
                                                }else if(errno==0){
                                                    String data=new JSONObject(response.content).optString("data");
                                                    if(StringUtils.isNotEmpty(data)){
                                                        String message_tips=new JSONObject(data).optString("message_tips");
                                                        if(StringUtils.isNotEmpty(message_tips)){
                                                            JsonParser jsonParser = new JsonParser();
                                                            messageTips = jsonParser.fromJson(message_tips, UserInfo.MessageTips.class);
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                AppLogs.log(TAG, "json data parse failed.");
                                            }//返回结果
                                            // Posted even after a parse failure. For example,
                                            // errno 0 with a data field that is not a JSON object
                                            // still posts errno 0, with null tips.
                                            post(new GiftResultRunnable(handled(),errno,messageTips,content));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** A copy of this service with the fields of the intent being handled. */
    private SendGiftIntentService handled() {
        // If clone() throws CloneNotSupportedException, the live service is returned, and posted
        // work then reads whatever later intents write into its fields.
        try {
            return (SendGiftIntentService) clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /**
     * Called from the KEY_FROM_MW path. Unlike onGiftResult, it deducts no coins, checks no
     * balance and sends no event. It sends the accost text under the given message id, refreshes
     * the open chat's gift record, broadcasts GIFT_SENT and records the gift through
     * sendGiftMessage.
     */
    private void finishGiftSend(boolean play, RecommendEntity recommendEntity, String msgId) {
        if (recommendEntity == null) {
            return;
        }
        String userId = recommendEntity.getUserid();
        if (!com.obdario.common.util.StringUtils.isEmpty(accostText)) {
            NewChatActivity.sendTextMessage(accostText, userId, accostText, msgId);
        }

        // 刷新礼物记录
        if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isForeground()
                && NewChatActivity.getInstance().getGiftRecord() != null && !NewChatActivity.getInstance().destroyed) {
            NewChatActivity.getInstance().refreshGiftRecord(true);
        }
        Intent intent = new Intent(BroadcastActions.GIFT_SENT);
        //添加友好度
        if(gift != null && gift.getIndexFrom() == 1 && com.obdario.common.util.StringUtils.isNotEmpty(gift.getFriendly())){
            intent.putExtra("friendly", Float.parseFloat(gift.getFriendly()) * Integer.parseInt(giftNumber));
        }
        sendBroadcast(intent);

        // 发礼物消息
        sendGiftMessage(gift, userId, play, recommendEntity);
    }

    /**
     * 处理礼物发送的结果。
     *
     * @param errno 礼物发送结果。
     * @param play 是否播放礼物动画。
     * @param recommendEntity 接收者。
     * @param isRandomFree 是否是随机的免费的。
     */
    final void onGiftResult(int errno, boolean play, RecommendEntity recommendEntity, boolean isRandomFree, UserInfo.MessageTips messageTips) {
        if (null == recommendEntity) {
            return;
        }
        final String userId = recommendEntity.getUserid();

        // This event goes out for every errno, before the switch, including the path that returns
        // early below.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0080",errno));

        switch (errno) {
            case 0:
                // Example: a stored goldcoin of "100", a count of "2" and a price of "10" store
                // "80". The stored value is a String, so it is read through toInt and written back
                // by string concatenation.
                if (com.obdario.common.util.StringUtils.isEmpty(roomId)) {
                    // 更新本地金币值。
                    ApplicationBase.settings.edit().putString("goldcoin", "" + (com.obdario.common.util.StringUtils.toInt(ApplicationBase.settings.getString("goldcoin", "0")) - Integer.parseInt(giftNumber) * com.obdario.common.util.StringUtils.toInt(gift.getPrice()))).commit();
                } else {
                    // 多人发 扣费
                    try {
                        // The receiver id is wrapped as a JSON array, and the array's length
                        // multiplies the charge. For an id such as "123" the array has one
                        // element, so the charge matches the private case; if the id does not
                        // parse, the JSONException is swallowed and nothing is deducted.
                        JSONArray pendingUsers = new JSONArray("[" + userId + "]");
                        int length = pendingUsers.length();
                        if (length > 0) {
                            ApplicationBase.settings.edit().putString("goldcoin", "" + (com.obdario.common.util.StringUtils.toInt(ApplicationBase.settings.getString("goldcoin", "0")) - Integer.parseInt(giftNumber) * length * com.obdario.common.util.StringUtils.toInt(gift.getPrice()))).commit();
                        }
                    } catch (JSONException e) {
                    }
                }
                final String finalUserID = userId;

                String textMsgId = "";//文本消息ID
                // The accost path also checks the balance from CommonUtil. With 50 coins, a count
                // of 2 and a price of 30, left is -10, so the recharge dialog opens and the method
                // returns before any text, broadcast or gift message.
                if (!com.obdario.common.util.StringUtils.isEmpty(accostText)) {
                    float left = CommonUtil.getGoldCoin() - com.obdario.common.util.StringUtils.toNumber(giftNumber)*com.obdario.common.util.StringUtils.toInt(gift.getPrice());
                    if (left < 0) {
                        //如果钱不够，弹充钱框
                        openCommonDialog();
                        return;
                    }
                    //花费之后本地再赋值钱
                    CommonUtil.setGoldCoin(String.valueOf(left));
                    if(!TextUtils.isEmpty(userId)) {
                        // Stores isRandomFree against the receiver through the current user's
                        // UserDao, then posts nearby_EVENT_CODE_013 with the receiver id.
                        UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).setBooleanField(userId, isRandomFree);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_013", finalUserID));

                            }
                        });
                    }
                    // The text goes out with an empty message id; its returned id is kept so the
                    // gift message can be linked to it below.
                    ChatMessage message = NewChatActivity.sendTextMessage(accostText, userId, accostText, "");
                    if (message != null) {
                        textMsgId = message.getMsgID();
                    }
                    // The text is saved to recent messages only when the intent carried tips; the
                    // save happens here and the UI update is posted.
                    if(StringUtils.isNotEmpty(this.messageTips) && message != null){
                        final RecentMessage recentMessage = CommonUtil.toRecentMessage(message, false);
                        RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).saveRecentWithType(recentMessage);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                RecentMessageUtils.updateRecentMessage(recentMessage);
                            }
                        });
                    }

                }

                MessageSender.onGiftSent();
                // 刷新礼物记录
                if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isForeground()
                        && NewChatActivity.getInstance().getGiftRecord() != null && !NewChatActivity.getInstance().destroyed) {
                    NewChatActivity.getInstance().refreshGiftRecord(true);
                }
                Intent intent = new Intent(BroadcastActions.GIFT_SENT);
                //添加友好度
                if(gift != null && gift.getIndexFrom() == 1 && com.obdario.common.util.StringUtils.isNotEmpty(gift.getFriendly())){
                    intent.putExtra("friendly", Float.parseFloat(gift.getFriendly()) * Integer.parseInt(giftNumber));
                }
                AppLogs.log("jdoe", "z时间1：" + System.currentTimeMillis());
                sendBroadcast(intent);

                String giftMsgId = "";//礼物消息ID
                // Room gifts go out through sendForwardGift and leave giftMsgId empty, so only
                // private gifts can be linked to a text. saveGiftMessage returns a non-empty id
                // only with accost text and AccostManager enabled.
                if (!com.obdario.common.util.StringUtils.isEmpty(roomId)) {
                    // 发送转发礼物消息
                    sendForwardGift(gift);
                } else {
                    // 发礼物消息
                    giftMsgId = saveGiftMessage(textMsgId, gift, userId, play, recommendEntity, isRandomFree, messageTips);
                }
                if(StringUtils.isNotEmpty(giftMsgId) && StringUtils.isNotEmpty(textMsgId)) {//礼物和文本消息都存在时关联两者
                    AccostManager.getInstance().putPendingGiftId(giftMsgId, textMsgId);
                }
                break;
            // 502 opens the recharge dialog and 503 shows the unavailable toast. Every other value
            // shows the send-failed toast, including -1 from a failed parse and 105 when no dialog
            // could be shown.
            case 502:
                openCommonDialog();
                break;
            case 503:
                ToastUtils.show(getString(R.string.gift_unavailable));
                break;
            default:
                ToastUtils.show(getString(R.string.send_gift_failed));
                break;
        }
    }

    // 发礼物消息
    private String saveGiftMessage(String textMsgId, Gift gift, final String userId, boolean play, RecommendEntity recommendEntity, boolean isRandomFree, UserInfo.MessageTips messageTips) {

        Logger.info(TAG, "送礼物", "sendGiftMessage 发送礼物消息");

        // Returns the gift message's id only when accost text is present and AccostManager is
        // enabled, and otherwise an empty string. For receiver "8000" no message is built and only
        // the animation step runs.
        String msgId = "";//礼物消息ID
        String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");

        if (chatHelper == null){
            chatHelper = UserDao.getInstance(myUserId);
        }
        ChatMessageDao chatMsgDao = ChatMessageDao.getInstance(myUserId);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(myUserId);
        // 8000 为特殊id，不保存

        if (!"8000".equals(userId)) {

            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setBody(JsonUtils.toJson(gift));
            chatMessage.setCreateTime(new Date().getTime());
            // The id is the sender's user id followed by the current time in milliseconds; it is
            // also the key that links this gift to its text message.
            String msgID = myUserId + System.currentTimeMillis();
            chatMessage.setMsgID(msgID);
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(myUserId);
            chatMessage.setToUserid(userId);
            chatMessage.setMsgSendType("send");
            String nickName = ApplicationBase.getUserInfo().getNickname();
            //随机免费礼物时显示对方的名字
            if(recommendEntity != null && isRandomFree){
                nickName = StringUtils.nullToEmpty(recommendEntity.getNickname());
            }
            chatMessage.setShowName(nickName);
            chatMessage.setLocalFileName("played");
            chatMessage.setState(2);
            chatMessage.setFileLength(com.obdario.common.util.StringUtils.toNumber(giftNumber));
            chatMessage.setAccostText(accostText);

            // For accost or random free gifts, and only when AccostManager is enabled, the tips
            // come from the intent's tips string, or else, for a random free gift, from the
            // receiver's tips as JSON. The UserExt type is "21" in either case; with AccostManager
            // disabled these gifts carry no UserExt.
            if (StringUtils.isNotEmpty(accostText) || isRandomFree){//带文本消息或随机免费
                if (AccostManager.getInstance().isEnabled()) {
                    UserExt userExt = new UserExt();
                    userExt.setType("21");
                    if(!TextUtils.isEmpty(this.messageTips)){
                        userExt.setMsgTips(this.messageTips);
                    }else{
                        if(isRandomFree&&recommendEntity != null){
                            if(recommendEntity .getMessage_tips()!=null )
                            { userExt.setMsgTips(new JsonParser().toJson(recommendEntity.getMessage_tips())); }}
                    }

                    if (StringUtils.isNotEmpty(accostText)) {
                        msgId = msgID;
                    }
                    chatMessage.setUserExt(userExt);
                }
            } else if(!isRandomFree){
                if (messageTips != null) {
                    UserExt userExt = new UserExt();
                    userExt.setMsgTips(new JsonParser().toJson(messageTips));
                    chatMessage.setUserExt(userExt);
                }

            }
            // This may add a UserExt or set a replay flag on the one built above, so it runs
            // before the payload is built.
            markSaccostReplay(chatMessage);
            // The payload is sent even when the receiver is the current user; only the local
            // insert, dispatch and recent-message update below are skipped in that case.
            ChatMessageFactory.sendMessage("gift", ChatMessageFactory.buildPayload(chatMessage,accostText),userId);
            if (StringUtils.isNotEmpty(textMsgId)){
                // Maps this gift's id to the text message's id in UserManager's message id map.
                UserManager.getInstance().getMessageIdMap().put(StringUtils.nullToEmpty(msgID), textMsgId);
            }

            if (!userId.equals(myUserId)) {

                chatMsgDao.insert(chatMessage);
                MessageSender.dispatch(chatMessage);

                final RecentMessage recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
                recentMessageDao.saveRecentWithType(recentMessage);
                post(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessageUtils.updateRecentMessage(recentMessage);
                    }
                });
            }
        }

        AppLogs.print("playGiftAnim===" + play);
        // An empty or "0" animation type plays the grid animation directly; any other type is
        // handed on as a LiveGift in a LIVE_GIFT_ANIMATION broadcast.
        if (play) {
            if (com.obdario.common.util.StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {// 九宫格动画
                MessageSender.playGiftAnimation(gift.getImage(), giftNumber, 1);
            } else {
                LiveGift giftInfo = new LiveGift();
                giftInfo.setId(gift.getId());
                giftInfo.setPrice(gift.getPrice());
                giftInfo.setImage(gift.getImage());
                giftInfo.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                giftInfo.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                giftInfo.setGiftCount(String.valueOf(giftNumber));
                giftInfo.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                giftInfo.setName(gift.getName());
                giftInfo.setMulti(gift.getMulti());
                giftInfo.setAnim_type(gift.getAnim_type());
                giftInfo.setGiftNum(giftNumber);
                giftInfo.setGiftReceiverId(userId);
                giftInfo.setGiftReceiver("");
                broadcastLiveGift(giftInfo);
            }
        }
        return msgId;
    }

    // 发礼物消息
    private void sendGiftMessage(Gift gift, final String userId, boolean play, RecommendEntity recommendEntity) {

        Logger.info(TAG, "送礼物", "sendGiftMessage 发送礼物消息");

        // Records a gift for finishGiftSend. Unlike saveGiftMessage, it sends no payload through
        // ChatMessageFactory, attaches no UserExt and skips markSaccostReplay; it stores and
        // dispatches the message locally, updates recent messages and may play the animation.
        String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");

        if (chatHelper == null){
            chatHelper = UserDao.getInstance(myUserId);
        }
        ChatMessageDao chatMsgDao = ChatMessageDao.getInstance(myUserId);
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(myUserId);
        // 8000 为特殊id，不保存

        if (!"8000".equals(userId)) {

            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setBody(JsonUtils.toJson(gift));
            chatMessage.setCreateTime(new Date().getTime());
            chatMessage.setMsgID(myUserId + System.currentTimeMillis());
            chatMessage.setCommType(6);
            chatMessage.setFromUserid(myUserId);
            chatMessage.setToUserid(userId);
            chatMessage.setMsgSendType("send");
            String nickName = ApplicationBase.getUserInfo().getNickname();
            // finishGiftSend always passes an entity, so this path shows the receiver's nickname,
            // or an empty name if the entity has none.
            if(recommendEntity != null){
                //需要把名字设置成对方的名字
                nickName = StringUtils.nullToEmpty(recommendEntity.getNickname());
            }
            chatMessage.setShowName(nickName);
            chatMessage.setLocalFileName("played");
            chatMessage.setState(2);
            chatMessage.setFileLength(com.obdario.common.util.StringUtils.toNumber(giftNumber));
            chatMessage.setAccostText(accostText);

            if (!userId.equals(myUserId)) {
                chatMsgDao.insert(chatMessage);
                MessageSender.dispatch(chatMessage);
                    final RecentMessage recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
                recentMessageDao.saveRecentWithType(recentMessage);
                post(new Runnable() {
                    @Override
                    public void run() {
                        RecentMessageUtils.updateRecentMessage(recentMessage);
                    }
                });
            }
        }

        AppLogs.print("playGiftAnim===" + play);
        if (play) {
            if (com.obdario.common.util.StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {// 九宫格动画
                MessageSender.playGiftAnimation(gift.getImage(), giftNumber, 1);
            } else {
                LiveGift giftInfo = new LiveGift();
                giftInfo.setId(gift.getId());
                giftInfo.setPrice(gift.getPrice());
                giftInfo.setImage(gift.getImage());
                giftInfo.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
                giftInfo.setGiftSender(ApplicationBase.getUserInfo().getNickname());
                giftInfo.setGiftCount(String.valueOf(giftNumber));
                giftInfo.setGiftSenderId(ApplicationBase.getLoginUser().getUserid());
                giftInfo.setName(gift.getName());
                giftInfo.setMulti(gift.getMulti());
                giftInfo.setAnim_type(gift.getAnim_type());
                giftInfo.setGiftNum(giftNumber);
                giftInfo.setGiftReceiverId(userId);
                giftInfo.setGiftReceiver("");
                broadcastLiveGift(giftInfo);
            }
        }
    }

    /**
     * 送大礼物广播
     *
     * @param giftInfo giftInfo
     */
    private void broadcastLiveGift(LiveGift giftInfo) {
        Intent intent = new Intent(BroadcastActions.LIVE_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", giftInfo);
        ApplicationBase.context.sendBroadcast(intent);
    }

    private void sendForwardGift(Gift gift) {
        // Reads the receiverUserId and roomId fields of the current intent. The body wraps the
        // gift with a one-element Forward array holding the receiver and the Type from
        // isCheckedAllType, and the message is addressed to the room.
        try {
            String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");

            if (!receiverUserId.equals("8000")) {
                final ChatMessage chatMessage = new ChatMessage();

                String body = JsonUtils.toJson(gift);
                JSONObject jsonObject = null;
                jsonObject = new JSONObject();
                jsonObject.put("gift", new JSONObject(body));
                // An id that does not parse as an array element throws JSONException, which the
                // outer catch swallows, so nothing is sent and no animation plays. JSONObject.put
                // with a null value drops the Type key.
                jsonObject.put("Forward", new JSONArray("[" + receiverUserId + "]"));
                jsonObject.put("Type", checkedAllType);
                chatMessage.setBody(jsonObject.toString());
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(myUserId + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(myUserId);
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                chatMessage.setFileLength(Integer.parseInt(giftNumber));
                // The empty-room check comes after the message is built; it shows the failure
                // toast and returns before the animation as well.
                if (com.obdario.common.util.StringUtils.isEmpty(roomId)) {
                    ToastUtils.show("送礼失败");
                    return;
                }
                attachUserExt(chatMessage);
                // Sent on the roomChatKey built in onHandleIntent, then dispatched locally without
                // a database insert or a recent-message update.
                ChatMessageFactory.sendMessage("gift", ChatMessageFactory.buildRoomPayload(chatMessage),roomChatKey);
                MessageSender.dispatch(chatMessage);
            }
            // The animation also runs for receiver "8000"; only the early return and the caught
            // exceptions skip it.
            MessageSender.playGiftAnimation(gift.getImage(), giftNumber, 1);
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }
    }


    /**
     * 标记搭讪回复
     *
     */
    private void markSaccostReplay(ChatMessage message) {
        // Acts only when a chat screen is active with a chat user. When the user's gender equals
        // UserInfo.MAN, it marks saccost_boy_replay "1" once the chat user has saccost_girl_replay
        // "1"; any other gender marks saccost_girl_replay "1" once the chat user has
        // system_accost_tag "1". The flag is copied to the chat user, so later gifts skip it, and
        // any exception is swallowed.
        try {
            if (NewChatBaseActivity.activeChatActivity != null && NewChatBaseActivity.activeChatActivity.chatUser != null) {
                if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                    if ("1".equals(NewChatBaseActivity.activeChatActivity.chatUser.getSaccost_girl_replay())) {
                        if (!"1".equals(NewChatBaseActivity.activeChatActivity.chatUser.getSaccost_boy_replay())) {
                            if (message.getUserExt() == null) {
                                message.setUserExt(new UserExt());
                            }
                            if (message.getUserExt() != null) {
                                message.getUserExt().setSaccost_boy_replay("1");
                                NewChatBaseActivity.activeChatActivity.chatUser.setSaccost_boy_replay(message.getUserExt().getSaccost_boy_replay());
                            }
                        }
                    }
                } else {
                    if ("1".equals(NewChatBaseActivity.activeChatActivity.chatUser.getSystem_accost_tag())) {
                        if (!"1".equals(NewChatBaseActivity.activeChatActivity.chatUser.getSaccost_girl_replay())) {
                            if (message.getUserExt() == null) {
                                message.setUserExt(new UserExt());
                            }
                            if (message.getUserExt() != null) {
                                message.getUserExt().setSaccost_girl_replay("1");
                                NewChatBaseActivity.activeChatActivity.chatUser.setSaccost_girl_replay(message.getUserExt().getSaccost_girl_replay());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 弹出充值框
     */
    public void openCommonDialog() {
        // Passes indexFrom from the intent (the recharge dialog, TYPE_RECHARGE, unless the sender names another).
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", indexFrom).navigation();
    }
}
