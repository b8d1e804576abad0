/*
 * Static helpers that start app screens by building Intents from the caller's Context and
 * attaching extras under fixed string names. The receiving activities read those same names, so
 * renaming an extra here breaks the screen that expects it. Only showAlertDialog adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.Intent;

import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.VipRightsSettingsActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;

public class Navigator {

    /**
     * Compares id, with null treated as "", to the current user's id, so
     * ApplicationBase.getCurrentUser() must not be null. Opening your own profile passes only
     * "userid". Opening someone else's also passes their avatar, or "" when it is null, but only
     * if info is non-null.
     */
    public static void openUserInfoDetail(Context context, String id, UserBaseInfo info) {
        if (StringUtils.nullToEmpty(id).equals(ApplicationBase.getCurrentUser().getUserid())) {
            context.startActivity(new Intent(context, UserInfoDetailActivity.class)
                    .putExtra("userid", id));
        } else {
            Intent intent = new Intent(context, UserInfoDetailActivity.class);
            intent.putExtra("userid", id);
            if (info != null) {
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(info.getAvatar()));
            }
            context.startActivity(intent);
        }
    }

    /**
     * 打开我的VIP特权设置页面
     */
    public static void openVipRightsSettings(Context context) {
        context.startActivity(new Intent(context, VipRightsSettingsActivity.class));
    }

    /**
     * 播放视频
     */
    public static void playVideo(Context context, String filePath, String msgId) {
        // Sends only the message id and file path. playVideoAt also passes a position and a cover
        // URL.
        context.startActivity(new Intent(context, PlayVideoActiviy.class)
                .putExtra("msgId", msgId)
                .putExtra("file_path", filePath));
    }

    /**
     * 播放视频
     */
    public static void playVideoAt(Context context, String filePath, String msgId, int index, String cover) {
        // index and cover_url are extra to what playVideo sends. cover may be null, in which case
        // a null extra is stored.
        context.startActivity(new Intent(context, PlayVideoActiviy.class)
                .putExtra("msgId", msgId)
                .putExtra("index", index)
                .putExtra("cover_url", cover)
                .putExtra("file_path", filePath));
    }

    /**
     * 打开我的VIP特权设置页面
     */
    public static void openVipRightsSettingsFrom(Context context, int from) {
        // Same screen as openVipRightsSettings, plus an int "from" that the receiving screen can
        // read.
        context.startActivity(new Intent(context, VipRightsSettingsActivity.class)
                .putExtra("from", from));
    }

    /**
     * 打开VIP页面
     */
    public static void openVip(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity. The type
     * argument travels under the extra name "from", and "userid" is added only when it is
     * non-null.
     */
    public static void showAlertDialog(Context context, String title, String okText, String cancelText,
                                       String content, String type, String userid) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("ok_text", okText);
        intent.putExtra("cancel_text", cancelText);
        intent.putExtra("content", content);
        intent.putExtra("from", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (userid != null) {
            intent.putExtra("userid", userid);
        }
        context.startActivity(intent);
    }

}
