package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.view.activity.MeJobsTest.call;
import static com.obdario.view.activity.MeJobsTest.find;
import static com.obdario.view.activity.MeJobsTest.profile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "me" part's pictures: avatar, album and a verification form's photo, picked from the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
public class MeMediaJobsTest {

    @Before
    public void freshScreens() throws Exception {
        MeJobsTest jobs = new MeJobsTest();
        jobs.appCompatVectorCheck();
        jobs.noEarlierTap();
    }

    /** The phone's media store (PayJobsTest's) holding one picture, 200 x 100. */
    public static void galleryWithOnePicture() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.lang.reflect.Field field = com.obdario.more.view.PayJobsTest.Gallery.class.getDeclaredField("picture");
        field.setAccessible(true);
        field.set(null, picture);
        Robolectric.setupContentProvider(com.obdario.more.view.PayJobsTest.Gallery.class, android.provider.MediaStore.AUTHORITY);
    }

    /** In the picture picker the screen opened, taps the one picture; its answer (cut, compressed) goes back to the screen. */
    public static void pickThePicture(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        com.luck.picture.lib.PictureSelectorActivity picker = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class, pick.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView)
                find(picker.getWindow().getDecorView(), null, androidx.recyclerview.widget.RecyclerView.class);
        untilTimed(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        Phone.tap(find(grid.getChildAt(0), null, android.widget.ImageView.class));
        untilTimed(picker::isFinishing);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The profile editor's avatar (my tab, own page, 编辑, the 上传头像 row's picture: the row's title takes no tap) opens
     * the picker; the picture picked there is cut square, goes to object storage and becomes the user's avatar.
     */
    @Test
    public void avatarPickedInEditorIsStoredOnServer() throws Exception {
        galleryWithOnePicture();
        UserBaseInfoActivity edit = MeJobsTest.editor();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        View row = Phone.find(edit.findViewById(com.rensavio.im.R.id.recyclerView), "上传头像");
        Phone.tap(((View) row.getParent()).findViewById(R.id.iv_avatar));
        pickThePicture(edit);
        untilTimed(() -> String.valueOf(profile(userId, "avatar")).contains("/get.php?key=avatar_194"));
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        String key = java.net.URLDecoder.decode(profile(userId, "avatar").split("key=")[1], "UTF-8");
        byte[] stored = store.loadFile(store.get("oss", key).get("mid").getAsString());
        android.graphics.Bitmap avatar = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(avatar.getWidth(), avatar.getHeight()); // the 200 x 100 picture, cut square
    }

    /**
     * A picture picked and cut square on ShowYourPhotoActivity (my tab, 认证中心, 头像认证: obdario://avatar_verify) goes to
     * object storage and waits on the server as the avatar to review.
     */
    @Test
    public void avatarForReviewFromVerificationCenterIsStoredOnServer() throws Exception {
        galleryWithOnePicture();
        Activity my = MeJobsTest.myTab();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        MeJobsTest.tapRow(my, "认证中心");
        Activity center = com.obdario.common.asynctask.SignAsyncTaskTest.next(my, com.obdario.me.view.activity.AuthenticationCenterActivity.class);
        MeJobsTest.tapIn(center.findViewById(R.id.recyclerView), "头像认证");
        ShowYourPhotoActivity show = MeJobsTest.opened(center, ShowYourPhotoActivity.class);
        Phone.tap(show.findViewById(R.id.img_of_my_head));
        pickThePicture(show);
        // this app's avatars are reviewed before they show (UserManager.isNewVerify)
        untilTimed(() -> String.valueOf(profile(userId, "avatar_review")).contains("/get.php?key="));
    }

    /** Two pictures uploaded from the album manager (my tab, own page, 我的相册; the add cell) reach the server's album; one deleted from its long-press menu leaves it. */
    @Test
    public void albumUploadsTwoPhotosAndDeletesOne() throws Exception {
        galleryWithOnePicture();
        android.app.Activity own = MeJobsTest.ownPage(MeJobsTest.myTab());
        com.obdario.start.Phone.tap(own.getWindow().getDecorView(), "我的相册");
        com.obdario.view.Container_Activity album = MeJobsTest.opened(own, com.obdario.view.Container_Activity.class);
        android.widget.GridView grid = (android.widget.GridView) find(album.getWindow().getDecorView(), null, com.obdario.view.custom.GragGridView.class);
        for (int n = 1; n <= 2; n++) {
            untilTimed(() -> addCell(grid) >= 0);
            MeJobsTest.tapItem(grid, grid.getChildAt(addCell(grid) - grid.getFirstVisiblePosition()));
            if (n == 1) { // the album hint, once
                Intent hint = shadowOf(album).getNextStartedActivity();
                Activity dialog = Robolectric.buildActivity(com.obdario.common.activity.PictureDialogActivity.class, hint).setup().get();
                Phone.tap(dialog.findViewById(R.id.layout_btn2));
            }
            pickThePicture(album);
            int uploaded = n;
            untilTimed(() -> call("upload", "/getalbumlist.php").getAsJsonArray("data").size() == uploaded);
        }
        untilTimed(() -> grid.getAdapter().getCount() == 3);
        int photo = addCell(grid) == 0 ? 1 : 0;
        untilTimed(() -> ((android.widget.ImageView) ((android.view.ViewGroup) grid.getChildAt(photo)).getChildAt(0)).getDrawable() != null);
        Phone.press(grid.getChildAt(photo)); // the photo, once it shows
        untilTimed(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片", TextView.class) != null);
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片");
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok));
        untilTimed(() -> call("upload", "/getalbumlist.php").getAsJsonArray("data").size() == 1);
    }

    /** The position of the album manager's add cell, -1 while the grid shows none. */
    private static int addCell(android.widget.GridView grid) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (((com.obdario.model.entity.DragUserAlbumInfo) grid.getAdapter().getItem(i)).m_IsAdd) {
                return i;
            }
        }
        return -1;
    }

    /** The income form (my tab, 认证中心, 收入认证) sends its picture and income; the server keeps them for review. */
    @Test
    public void incomeVerificationFormReachesServer() throws Exception {
        galleryWithOnePicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        android.app.Activity my = MeJobsTest.myTab();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        MeJobsTest.tapRow(my, "认证中心");
        android.app.Activity center = com.obdario.common.asynctask.SignAsyncTaskTest.next(my, com.obdario.me.view.activity.AuthenticationCenterActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = center.findViewById(R.id.recyclerView);
        untilTimed(() -> find(rows, "收入认证", TextView.class) != null);
        MeJobsTest.tapIn(rows, "收入认证");
        com.obdario.me.view.activity.kt.KXQAuthIncomeActivity form = MeJobsTest.opened(center, com.obdario.me.view.activity.kt.KXQAuthIncomeActivity.class);
        Phone.tap(form.findViewById(R.id.auth_pic_1).findViewById(R.id.rl_upload));
        pickThePicture(form);
        com.obdario.me.view.view.VerifyItemView income = form.findViewById(R.id.verifyItemSelectView_income);
        income.getEt_content().setText("120000");
        untilTimed(() -> { // the picture is compressed off the main thread
            Phone.tap(form.findViewById(R.id.btn_submit));
            return Server().store().get("auths", userId + ":income") != null;
        });
        JsonObject sent = Server().store().get("auths", userId + ":income");
        assertEquals("120000", sent.get("income").getAsString());
        assertEquals(1, sent.getAsJsonArray("pic").size());
    }

    private static com.obdario.server.Server Server() {
        return com.obdario.server.Server.ensureStarted();
    }
}
