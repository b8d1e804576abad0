package com.obdario.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

/**
 * Opens the full-screen photo viewer (PhotosActivity) on a user's photos at a position;
 * fromIndex says which page opened it.
 */
public class ImagePreviewLauncher {

    private static Intent intent(Context context, UserPhotos photos, int position, String nickname, int fromIndex) {
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putExtra("userPhotos", photos);
        intent.putExtra("curretPage", position);
        intent.putExtra("userNickname", nickname == null ? "" : nickname);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        return intent;
    }

    public static void launch(UserPhotos photos, int position, String nickname, int fromIndex) {
        Context ctx = ApplicationBase.appContext;
        ctx.startActivity(intent(ctx, photos, position, nickname, fromIndex).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opened for a result (requestCode); roomId names the chat room the photos belong to. */
    public static void launch(Activity activity, int requestCode, UserPhotos photos, int position, int fromIndex,
                              int flags, String roomId) {
        Intent intent = intent(activity, photos, position, "", fromIndex);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (roomId != null) {
            intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
