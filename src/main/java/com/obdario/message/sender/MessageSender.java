package com.obdario.message.sender;

import android.content.Context;
import android.content.Intent;

import com.dorrerel.interfaces.DorrerelInterface;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.UserAccountErrorDialog;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * Tells the rest of the app what happened, by the app's own broadcasts (BroadcastActions): the
 * app or a chat screen came to the front or went to the back, the user logged in, a gift is to
 * be animated, a chat message was added, the profile changed, a blog was published, and so on.
 * Broadcasts stay inside the app (package set).
 */
public class MessageSender {

    private static Context context() {
        return ApplicationBase.appContext;
    }

    /** Sends an app-internal broadcast. */
    public static void sendBroadcast(Intent intent) {
        Context ctx = context();
        if (ctx != null && intent != null) {
            ctx.sendBroadcast(intent.setPackage(ctx.getPackageName()));
        }
    }

    private static void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    // ---- front / back --------------------------------------------------------------------

    /** The app came to the front. */
    public static void onAppForeground(Context context) {
        broadcast(BroadcastActions.ACTION_ENTER_FOREGROUND);
    }

    /** The app went to the back. */
    public static void onAppBackground(Context context) {
        broadcast(BroadcastActions.ACTION_ENTER_BACKGROUND);
    }

    public static void sendOpenBroadcast(Context context) {
        onAppForeground(context);
    }

    public static void sendCloseBroadcast(Context context) {
        onAppBackground(context);
    }

    public static void onForeground(Context context) {
        onAppForeground(context);
    }

    public static void onBackground(Context context) {
        onAppBackground(context);
    }

    /** Chat screens became active: the app is in front. */
    public static void start(Context context) {
        onAppForeground(context);
    }

    /** No chat screen is active any more and the app is in the back. */
    public static void stop(Context context) {
        onAppBackground(context);
    }

    // ---- login and account -----------------------------------------------------------------

    /** The user logged in: the message hub loads the user, chat login, unread counts, gold. */
    public static void sendLoginMessage() {
        broadcast(BroadcastActions.ACTION_LOGIN_SUCCESS);
    }

    public static void onLogin() {
        sendLoginMessage();
    }

    public static void notifyLoggedIn() {
        sendLoginMessage();
    }

    public static void refresh() {
        sendLoginMessage();
    }

    /** Shows the server's account notice (blocked, banned: code 612, 613) over any screen. */
    public static void send(String content, int type, int code) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, UserAccountErrorDialog.class);
        intent.putExtra("erronContant", content);
        intent.putExtra("type", type);
        intent.putExtra("errno", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void sendMessage(String content, int type, int code) {
        send(content, type, code);
    }

    /** A new version can be installed: opens the upgrade screen. */
    public static void showUpgrade() {
        Context ctx = context();
        if (ctx != null) {
            ctx.startActivity(new Intent(ctx, VersionUpgradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void notifyUpgrade() {
        showUpgrade();
    }

    public static void sendUpgradeMessage() {
        showUpgrade();
    }

    /** The connection changed (wifi or mobile): the call layer re-registers. */
    public static void onNetworkChanged(Boolean wifi) {
        DorrerelInterface.netChange();
    }

    // ---- profile ---------------------------------------------------------------------------

    /** A user's profile changed: screens showing that user reload it. */
    public static void notifyUserInfo(Context context, UserInfo user) {
        Intent intent = new Intent(BroadcastActions.USER_INFO_UPDATE);
        intent.putExtra("userid", user == null ? "" : user.getUserid());
        sendBroadcast(intent);
        broadcast(BroadcastActions.USER_INFO_REFRESH);
    }

    public static void notifyUserInfoChanged(Context context, UserInfo user) {
        notifyUserInfo(context, user);
    }

    /** The avatar review state changed. */
    public static void onAvatarVerifyChanged() {
        notifyUserInfo(context(), ApplicationBase.getCurrentUser());
    }

    /** The user agreed to the photo rules on the profile page: the profile reloads. */
    public static void onUserInfoPictureConfirmed() {
        broadcast(BroadcastActions.ACTION_REFRESH_USER_DETAIL);
    }

    /** The user agreed to the photo rules in a private chat. */
    public static void onPrivateChatPictureConfirmed() {
        pictureConfirmed(3);
    }

    /** The user agreed to the photo rules in a chat (kind 1). */
    public static void onChatPictureConfirmedType1() {
        pictureConfirmed(5);
    }

    /** The user agreed to the photo rules in a chat (kind 2). */
    public static void onChatPictureConfirmedType2() {
        pictureConfirmed(6);
    }

    /** The user agreed to the photo rules in a chat room (kind 1). */
    public static void onChatRoomPictureConfirmedType1() {
        pictureConfirmed(7);
    }

    private static void pictureConfirmed(int eventTag) {
        Intent intent = new Intent(BroadcastActions.ACTION_CHOOSE_PIC);
        intent.putExtra("event_tag", eventTag);
        sendBroadcast(intent);
    }

    /** The user agreed to the photo rules in a chat room (kind 2). */
    public static void onChatRoomPictureConfirmedType2() {
        pictureConfirmed(4);
    }

    /** A photo was picked (1) or unpicked (2) in the preview. */
    public static void sendPhotoSelection(String path, int eventTag) {
        Intent intent = new Intent(BroadcastActions.ACTION_CHOOSE_PIC);
        intent.putExtra("pic_path", path);
        intent.putExtra("event_tag", eventTag);
        sendBroadcast(intent);
    }

    /** An album photo finished uploading. */
    public static void send(UserAlbumInfo photo) {
        Intent intent = new Intent(BroadcastActions.ACTION_UPLOAD_EVENT);
        intent.putExtra("event_tag", 1);
        intent.putExtra("net_path", photo == null ? "" : photo.m_imageNetWorkUrl);
        sendBroadcast(intent);
    }

    // ---- blogs -----------------------------------------------------------------------------

    public static void onBlogPublished(Object blog, int taskType, int state) {
        Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPDATED);
        intent.putExtra("task_type", taskType);
        intent.putExtra("state", state);
        if (blog instanceof Serializable) {
            intent.putExtra("blog", (Serializable) blog);
        }
        sendBroadcast(intent);
    }

    /** The same, for a blog whose task type is a text key. */
    public static void onBlogPublished(Object blog, String taskType, int state) {
        Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPDATED);
        intent.putExtra("task_type", taskType);
        intent.putExtra("state", state);
        if (blog instanceof Serializable) {
            intent.putExtra("blog", (Serializable) blog);
        }
        sendBroadcast(intent);
    }

    public static void onBlogPublishFailed(String blogId) {
        Intent intent = new Intent(BroadcastActions.ACTION_BLOG_UPLOAD_FAILED);
        intent.putExtra("blogid", blogId);
        sendBroadcast(intent);
    }

    // ---- chat and gifts --------------------------------------------------------------------

    /** A chat message was stored: the message lists update. */
    public static void dispatch(ChatMessage message) {
        Intent intent = new Intent(BroadcastActions.ACTION_NEW_MSG);
        if (message instanceof Serializable) {
            intent.putExtra("chatMessage", (Serializable) message);
        }
        sendBroadcast(intent);
    }

    public static void send(ChatMessage message) {
        dispatch(message);
    }

    public static void sendMessage(ChatMessage message) {
        dispatch(message);
    }

    /** The first-login greeting is due: the message lists update. */
    /**
     * The main screen's first start after sign-up: the messages refresh, and once the screen is up (its background
     * receiver registered) the users recommended to follow show.
     */
    public static void sendFirstPopMessage() {
        broadcast(BroadcastActions.ACTION_NEW_MSG);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> broadcast(BroadcastActions.ACTION_REQUEST_RECOMMEND));
    }

    /**
     * Plays the gift animation on the screen in front: the gift image, how many, and from which
     * side (type 1 from the right).
     */
    public static void playGiftAnimation(String giftImageUrl, String number, int type) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.ACTION_SHOW_GIFT_ANIMATION).setPackage(ctx.getPackageName());
        intent.putExtra("gift_image_url", giftImageUrl);
        intent.putExtra("gift_number", number);
        intent.putExtra("type", type);
        // Ordered, so the screen in front takes it and stops it there.
        ctx.sendOrderedBroadcast(intent, null);
    }

    public static void send(String giftImageUrl, String number, int type) {
        playGiftAnimation(giftImageUrl, number, type);
    }

    public static void sendGift(String giftImageUrl, int number, int type) {
        playGiftAnimation(giftImageUrl, String.valueOf(number), type);
    }

    public static void playGiftEffect(String giftImageUrl, String number, int type, boolean local) {
        playGiftAnimation(giftImageUrl, number, type);
    }

    public static void onLocalGiftSent(String giftImageUrl, String number, int type, boolean local) {
        playGiftAnimation(giftImageUrl, number, type);
    }

    /** A gift went out: the gold balance is fetched again. */
    public static void onGiftSent() {
        broadcast(BroadcastActions.ACTION_REFRESH_GOLD);
    }

    /** Debug screen: a test message from, to, of a type, with content. */
    public static void send(String from, String to, String type, String content) {
        Intent intent = new Intent(BroadcastActions.ACTION_NEW_MSG);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        sendBroadcast(intent);
    }
}
