package com.obdario.chat.contract;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obdario.chat.asynctask.GiftRequestTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.CallendAppraiseBean;
import com.obdario.chat.entity.CallendBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The presenter of the call screens and of the small chat views (floating call/message banners, gift
 * banners, chat settings): it runs the chat actions against the server off the main thread and hands
 * the answers to whichever view it serves (follow result, user info, blacklist result).
 */
public class VideoCallPresenter implements ChatContracts.IVideoCallPresenter, ChatContract.Presenter {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private Object view;
    private List<QinmiduViewConfig> viewConfigs = new ArrayList<>();

    public VideoCallPresenter(BaseView<ChatContracts.ChatActions> view) {
        this.view = view;
        view.setPresenter(this);
    }

    public VideoCallPresenter(ChatContracts.IVideoCallView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** The rating screen after a call. */
    public VideoCallPresenter(ChatContract.ViewAppraise view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    private interface Call {
        NetResult.NetResponse run();
    }

    private interface Answer {
        void on(String body);
    }

    /** Runs the request off the main thread; a successful answer's body reaches done on the main thread. */
    private void request(final Call call, final Answer done) {
        WORKER.execute(() -> {
            NetResult.NetResponse r;
            try {
                r = call.run();
            } catch (RuntimeException e) {
                r = null;
            }
            if (r == null || !r.success || r.body == null) {
                MAIN.post(() -> ToastUtils.show("网络不可用"));
                return;
            }
            final String body = r.body;
            if (done != null) {
                MAIN.post(() -> done.on(body));
            }
        });
    }

    private static <T> T parse(String body, Class<T> type) {
        try {
            return GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String me() {
        return UserManager.getInstance().getUserId();
    }

    /** Shows the answer's message when it reports a failure. */
    private void tipOnError(String body) {
        BaseBean bean = parse(body, BaseBean.class);
        if (bean != null && bean.errno != 0) {
            showTipByCode(bean.errno, bean.content);
        }
    }

    // ---- follow (the follow button of the call screens hands its user id to showTip) ----

    @Override
    public void showTip(String content) {
        followUser(content);
    }

    @Override
    public void followUser(final String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        request(() -> NetApi.addFollow(userId), body -> {
            AddFollowBean bean = parse(body, AddFollowBean.class);
            if (bean == null) {
                return;
            }
            bean.setFollowUserId(userId);
            if (view instanceof ChatContracts.IVideoCallView) {
                ((ChatContracts.IVideoCallView) view).showAddFollow(bean);
            } else if (view instanceof ChatContracts.FollowRequestView) {
                ((ChatContracts.FollowRequestView) view).showAddFollow(bean);
            } else {
                tipOnError(body);
            }
        });
    }

    @Override
    public void followUserWithSource(final String userId, final String source) {
        if (view instanceof ChatContract.ViewAppraise) {
            // the rating screen: the call's room and length
            request(() -> NetApi.call("chat", "/getcallend.php", "roomid", userId, "times", source), body -> {
                CallendBean bean = parse(body, CallendBean.class);
                if (view instanceof ChatContract.ViewAppraise && bean != null) {
                    ((ChatContract.ViewAppraise) view).onSuccessCallend(bean);
                }
            });
            return;
        }
        followUser(userId);
    }

    @Override
    public void showTipByCode(int errno, String content) {
        if (content != null && !content.isEmpty()) {
            ToastUtils.show(content);
        }
    }

    @Override
    public void editRemark(final String userId, final String remark) {
        request(() -> NetApi.setRemark(userId, remark), this::tipOnError);
    }

    @Override
    public void updateRelation(final String followStatus, final String relationType) {
        request(() -> NetApi.removeFollow(followStatus, relationType), this::tipOnError);
    }

    @Override
    public void addToBlacklist(final String userId) {
        request(() -> NetApi.addIntimacyBlack(userId), body -> {
            RemoveBlackListBean bean = parse(body, RemoveBlackListBean.class);
            if (bean != null && view instanceof ChatContracts.BlacklistView) {
                ((ChatContracts.BlacklistView) view).showRemovedBlack(bean);
            } else {
                tipOnError(body);
            }
        });
    }

    // ---- the user a banner or a recent-chat head shows ----

    private void loadUser(final String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        request(() -> NetApi.getUserInfo(userId), body -> {
            UserInfo user = new UserInfoParser().parseUserInfo(body);
            if (user != null && view instanceof ChatContracts.UserInfoView) {
                ((ChatContracts.UserInfoView) view).showUserInfo(user);
            }
        });
    }

    @Override
    public void joinRoomById(String roomId) {
        loadUser(roomId);
    }

    @Override
    public void joinFamilyChat(String familyId, String message) {
        loadUser(familyId);
    }

    @Override
    public void joinFamilyChat(String userId) {
        loadUser(userId);
    }

    @Override
    public void joinRoom(final String roomId, String title) {
        request(() -> NetApi.joinLiveRoom(roomId), this::tipOnError);
    }

    @Override
    public void exitChat(final String familyId, final String userId) {
        request(() -> NetApi.kickOut(familyId, userId, ""), this::tipOnError);
    }

    @Override
    public void kickUser(final String tag, final String userId) {
        request(() -> NetApi.kickOut(tag, userId, ""), this::tipOnError);
    }

    @Override
    public void removeMembers(List<String> memberIds) {
        if (memberIds == null) {
            return;
        }
        for (String id : memberIds) {
            kickUser("", id);
        }
    }

    // ---- gifts (the gift screen) ----

    @Override
    public void loadGift(String giftId, String blindBoxId) {
        requestGift(giftId, "", GiftRequestTask.TYPE_USER, false);
    }

    @Override
    public void openBlindBox(String blindBoxId, String receiverId, String type) {
        requestGift(blindBoxId, receiverId, type, true);
    }

    /** The gift by id (a blind box's id draws its gift); opened answers showGift, else showGiftResult. */
    private void requestGift(String giftId, String receiverId, String type, final boolean opened) {
        if (giftId == null || giftId.isEmpty()) {
            return;
        }
        GiftRequestTask.builder(giftId, new TaskCallback<GiftResult>() {
            @Override
            public void onSuccess(GiftResult result) {
                if (result == null || result.data == null) {
                    if (result != null) {
                        showTipByCode(0, result.content);
                    }
                    return;
                }
                if (view instanceof ChatContracts.GiftView) {
                    if (opened) {
                        ((ChatContracts.GiftView) view).showGift(result.data);
                    } else {
                        ((ChatContracts.GiftView) view).showGiftResult(result.data);
                    }
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                if (view instanceof BaseView) {
                    ((BaseView<?>) view).showError(error);
                }
            }
        }).withSecondParam(receiverId).withThirdParam(type).build().executeTask(new String[0]);
    }

    // ---- accost ----

    @Override
    public void sendAccostRequest(final String userId, final String content, final String source,
                                  final String direction, final String fromTag) {
        if (view instanceof ChatContract.ViewAppraise) {
            // the rating screen: room, length, partner, face, comment
            request(() -> NetApi.call("chat", "/callappraise.php", "roomid", userId, "times", content,
                    "userid", source, "type", direction, "comment", fromTag), body -> {
                CallendAppraiseBean bean = parse(body, CallendAppraiseBean.class);
                if (view instanceof ChatContract.ViewAppraise && bean != null) {
                    ((ChatContract.ViewAppraise) view).onSuccessAppraise(bean);
                }
            });
            return;
        }
        request(() -> NetApi.accost(me(), userId, source, content, direction), this::tipOnError);
    }

    @Override
    public void sendAccostRequestWithFlag(String userId, String content, String source, String remark,
                                          String targetUid, boolean isLetter) {
        sendAccostRequest(targetUid == null || targetUid.isEmpty() ? userId : targetUid, content, source,
                isLetter ? "letter" : "", remark);
    }

    @Override
    public void cancelAccost(final String userId) {
        request(() -> NetApi.revertIntimacyBlack(userId), this::tipOnError);
    }

    @Override
    public void cancelAccostWithReason(String userId, String reason) {
        cancelAccost(userId);
    }

    @Override
    public void notifyUser(final String userId, final String tipLabel, final String audioPolicy) {
        request(() -> NetApi.getUserInfo(userId), null);
    }

    @Override
    public void dismissNotice(final String postData) {
        WORKER.execute(() -> NetApi.reportNotice(postData));
    }

    // ---- the local chat history ----

    @Override
    public void markRead(String messageId) {
        ChatMessageDao.getInstance(me()).markAsRead(messageId);
        RecentMessageDao.getInstance(me()).updateNewNum(messageId, 0);
    }

    @Override
    public void appendMessage(String messageId, ChatMessage message) {
        if (message != null) {
            if (message.getMsgID() == null) {
                message.setMsgID(messageId);
            }
            ChatMessageDao.getInstance(me()).insertMessage(message);
        }
    }

    @Override
    public void deleteMessage(String messageId, String extra) {
        ChatMessageDao.getInstance(me()).deleteMessage(messageId);
    }

    @Override
    public void deleteMessageFrom(String tagName, String messageType, String userId) {
        RecentMessageDao.getInstance(me()).delete(userId);
    }

    @Override
    public void deleteMessageWithKey(String tagName, String messageType, String userId, String key) {
        deleteMessageFrom(tagName, messageType, userId);
    }

    @Override
    public void unlockChat() {
        unlockChatFor(null);
    }

    @Override
    public void unlockChatFor(String userId) {
        unlockChatFor(userId, "");
    }

    @Override
    public void unlockChatFor(String userId, String tag) {
        if (userId != null && !userId.isEmpty()) {
            markRead(userId);
        }
    }

    @Override
    public void syncState(String chatType, String remark) {
        refreshChatWith(chatType, remark);
    }

    @Override
    public void setStatus(String statusResId, String mobileOs) {
    }

    @Override
    public void refreshChat() {
    }

    @Override
    public void refreshChatWith(String chatType, String remark) {
    }

    @Override
    public void pauseChat() {
        hideKeyboard();
    }

    @Override
    public void leaveChat() {
        hideKeyboard();
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }

    // ---- intimacy panel ----

    @Override
    public void showQinmiduPanel(boolean male, String entry, String info, String score,
                                 List<QinmiduViewConfig> viewConfigs) {
        this.viewConfigs = viewConfigs == null ? new ArrayList<>() : viewConfigs;
    }

    @Override
    public QinmiduViewConfig findViewConfig(String type, List<QinmiduViewConfig> viewConfigs) {
        // the configs carry no type of their own: the list holds the one config of a panel
        return viewConfigs == null || viewConfigs.isEmpty() ? null : viewConfigs.get(0);
    }

    @Override
    public List<QinmiduViewConfig> getViewConfigs() {
        return viewConfigs;
    }

    // ---- keyboard and image ----

    @Override
    public void hideKeyboard() {
        View root = null;
        Context context = null;
        if (view instanceof Activity) {
            context = (Activity) view;
            root = ((Activity) view).getWindow().getDecorView();
        } else if (view instanceof View) {
            root = (View) view;
            context = root.getContext();
        }
        if (root != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void hideKeyboardFor(String tagName, String pageTag) {
        hideKeyboard();
    }

    @Override
    public void zoomImage(String params) {
    }
}
