/*
 * Gathers the MVP contracts for the chat screens. A single presenter interface, ChatActions,
 * carries every chat action, and ten view interfaces each receive one group of its results through
 * show callbacks. Nine of those views are typed by BaseView to ChatActions, so one presenter
 * implementation can serve any of them. The video call view is typed to IVideoCallPresenter, which
 * only extends ChatActions. Two ChatActions methods, loadGift and openBlindBox, have empty
 * defaults, so an implementation compiles without them and a call to either then does nothing.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.AccostCountBean;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.entity.CallProductListBean;
import com.obdario.chat.entity.CallendAppraiseBean;
import com.obdario.chat.entity.CallendBean;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.UserinfoFriendlyBean;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.common.entity.MenuData;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * 聊天各子功能的 MVP 契约。
 */
public interface ChatContracts {

    /** 聊天 Presenter 动作。 */
    interface ChatActions extends BasePresenter {

        void showTip(String content);

        /**
         * Takes the same content as showTip plus an errno.
         */
        void showTipByCode(int errno, String content);

        void syncState(String chatType, String remark);

        void setStatus(String statusResId, String mobileOs);

        void unlockChat();

        /**
         * Overloaded further down with a second tag argument; both forms need the user id, unlike
         * unlockChat, which takes none.
         */
        void unlockChatFor(String userId);

        void markRead(String messageId);

        void appendMessage(String messageId, ChatMessage message);

        void refreshChat();

        /**
         * Takes the same chat type and remark pair as syncState.
         */
        void refreshChatWith(String chatType, String remark);

        void removeMembers(List<String> memberIds);

        void followUser(String userId);

        void followUserWithSource(String userId, String source);

        void editRemark(String userId, String remark);

        void deleteMessage(String messageId, String extra);

        void deleteMessageFrom(String tagName, String messageType, String userId);

        /**
         * Same three arguments as deleteMessageFrom plus a key.
         */
        void deleteMessageWithKey(String tagName, String messageType, String userId, String key);

        /**
         * Overloaded: this form takes a family id and a message, while the one-argument form
         * further down takes a user id, so the number of arguments decides which id is meant.
         */
        void joinFamilyChat(String familyId, String message);

        void joinRoom(String roomId, String title);

        void joinRoomById(String roomId);

        void updateRelation(String followStatus, String relationType);

        void pauseChat();

        void leaveChat();

        void exitChat(String familyId, String userId);

        /**
         * The configs to show are passed with the call instead of being read from presenter state;
         * getViewConfigs returns the same list type, so its result can be handed in here.
         */
        void showQinmiduPanel(boolean male, String entry, String info, String score, List<QinmiduViewConfig> viewConfigs);

        /**
         * Searches only the list it is given, so a caller can search a list other than the one
         * getViewConfigs returns.
         */
        QinmiduViewConfig findViewConfig(String type, List<QinmiduViewConfig> viewConfigs);

        List<QinmiduViewConfig> getViewConfigs();

        void notifyUser(String userId, String tipLabel, String audioPolicy);

        void cancelAccost(String userId);

        void cancelAccostWithReason(String userId, String reason);

        void sendAccostRequest(String userId, String content, String source, String direction, String fromTag);

        /**
         * Differs from sendAccostRequest by taking a remark and target uid in place of direction
         * and fromTag, and by adding an isLetter flag.
         */
        void sendAccostRequestWithFlag(String userId, String content, String source, String remark, String targetUid, boolean isLetter);

        void joinFamilyChat(String userId);

        void zoomImage(String params);

        void kickUser(String tag, String userId);

        void unlockChatFor(String userId, String tag);

        void hideKeyboard();

        void hideKeyboardFor(String tagName, String pageTag);

        void dismissNotice(String postData);

        /** Puts the user on my blacklist (the chat settings' checkbox). */
        void addToBlacklist(String userId);

        /** Loads a gift again (the gift screen's refresh); the answer goes to GiftView.showGiftResult. */
        default void loadGift(String giftId, String blindBoxId) {
        }

        /** Opens a blind box for a receiver (user, room or family); the gift drawn goes to GiftView.showGift. */
        default void openBlindBox(String blindBoxId, String receiverId, String type) {
        }
    }

    /** 视频通话 Presenter：聊天动作之外无别的动作。 */
    interface IVideoCallPresenter extends ChatActions {
    }

    /** 视频通话 View：关注结果。 */
    interface IVideoCallView extends BaseView<IVideoCallPresenter> {

        /**
         * Same signature as FollowRequestView.showAddFollow, so a class implementing both views
         * covers both with one method.
         */
        void showAddFollow(AddFollowBean bean);
    }

    /** 聊天页 View。 */
    interface ChatKitView extends BaseView<ChatActions> {

        void showChatKit(ChatKitResult result, String key);

        void showKitStatus(int tab, String postData, String followUserId, boolean clearScrollState);

        void showGuardianInfo(GuardianInfoResult result);

        void showJoinFamily(JoinFamilyEntity entity);

        void showLoveTree(LoveTreeResult result);

        void bindChatBox(String filePath, String extra);

        void showDialogButton(DialogButton result);

        void showChatBox(String key, ChatBoxEntity data);

        void showAccostInfo(AccostInfo info);

        void showBaseResult(BaseBean base);

        /**
         * Gets the send result together with the message it belongs to.
         */
        void showChatBoxSent(ChatBoxSendBean send, ChatMessage message);

        void showJoinFamilyResult(JoinFamilyEntity entity);

        void showQuickMessages(List<MatchQuickMessageBean> messages);

        void showInviteCard(InviteFamilyCardBean card);

        /**
         * The remark arrives beside the card, not inside it.
         */
        void showInfoCard(String remark, ChatInfoCardResultBean.InfoCardBean result);

        void showGameInfo(GameInfoEntity.GameInfo result);

        void showMenu(List<MenuData> menus);

        void showGame(GameEntity.Game game);

        void showSwitch(boolean menuButtonVisible);

        /**
         * A second error callback with its own name; the view also inherits showError from
         * BaseView, which the presenters in this package call for request errors.
         */
        void showNetError(ErrorItem errorItem);

        void showToast(String msg);

        /**
         * Same signature as ChatActions.markRead, so one class implementing both interfaces
         * satisfies both with a single method.
         */
        void markRead(String messageId);

        void openProfile(String userId);
    }

    /** 用户资料 View。 */
    interface UserInfoView extends BaseView<ChatActions> {

        void showUserInfo(UserInfo userInfo);
    }

    /** 礼物 View。 */
    interface GiftView extends BaseView<ChatActions> {

        void showGift(Gift gift);

        void showGiftResult(Gift gift);
    }

    /** 搭讪次数、广告消息 View。 */
    interface AccostView extends BaseView<ChatActions> {

        void showAccostCount(AccostCountBean bean);

        void showAdMessage(AdMessageBean bean);

        void showCommonTags(CommonTagBean bean);

        void showNoticeDialog(NoticeDialogBean bean, String key);

        void showAccostList(List<String> messages);

        void showEmpty();

        /**
         * Like showNetError, an error callback kept apart from the showError inherited from
         * BaseView.
         */
        void showAccostError(ErrorItem errorItem);
    }

    /** 关注结果 View。 */
    interface FollowRequestView extends BaseView<ChatActions> {

        void showAddFollow(AddFollowBean bean);
    }

    /** 好友度 View。 */
    interface FriendlyView extends BaseView<ChatActions> {

        void showFriendly(UserinfoFriendlyBean bean);
    }

    /** 通话商品 View。 */
    interface CallProductView extends BaseView<ChatActions> {

        void showCallProducts(CallProductListBean bean);
    }

    /** 通话结束 View：结束信息与评价。 */
    interface CallendView extends BaseView<ChatActions> {

        void showCallend(CallendBean bean);

        void showAppraise(CallendAppraiseBean bean);
    }

    /**
     * Receives the result of removing a blacklist entry; ChatActions offers addToBlacklist but no
     * matching removal action.
     */
    interface BlacklistView extends BaseView<ChatActions> {
        void showRemovedBlack(RemoveBlackListBean bean);
    }
}
