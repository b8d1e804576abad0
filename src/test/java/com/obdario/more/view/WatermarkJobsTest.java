package com.obdario.more.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.R;
import com.obdario.common.util.AppPaths;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.module.base.ImagePreviewLauncher;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.user.model.UserPhotos;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A photo saved from the picture viewer carries the watermark: the saved picture is decoded and its pixels read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkJobsTest {

    @After
    public void reset() throws Exception {
        signedOut();
    }

    @Test
    public void savingAPhotoDrawsTheWatermarkAndKeepsIt() throws Exception {
        LoginJobsTest.loggedInUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String mid = Server.ensureStarted().store().saveFile(jpeg.toByteArray()); // a photo on the server
        DragUserAlbumInfo photo = new DragUserAlbumInfo();
        photo.m_imageNetWorkUrl = "https://upload." + NetApi.getDomain() + "/file.php?mid=" + mid + "&type=image";
        photo.status = "1";
        UserPhotos photos = new UserPhotos();
        photos.setAlbumInfos(java.util.Collections.singletonList(photo));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try { // AppCompat's one vector check reads an AAR drawable the resource apk lacks; later calls skip it
            androidx.appcompat.content.res.AppCompatResources.getDrawable(host, R.drawable.video_share_icon_0);
        } catch (RuntimeException expected) {
            // the check's NotFoundException
        }
        ImagePreviewLauncher.launch(host, 1, photos, 0, 0, 0, null);
        PhotosActivity viewer = Robolectric.buildActivity(PhotosActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        Phone.tap(viewer.findViewById(R.id.look_img_btn_more));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载保存");
        until(() -> "保存成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(AppPaths.SAVE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap kept = BitmapFactory.decodeFile(saved[0].getPath()); // the black photo, with the white mark at its foot
        assertEquals(300, kept.getWidth());
        int bright = 0;
        for (int y = 0; y < kept.getHeight(); y++) {
            for (int x = 0; x < kept.getWidth(); x++) {
                bright += (kept.getPixel(x, y) & 0xFF) > 160 ? (y > kept.getHeight() * 3 / 4 ? 1 : -1000) : 0;
            }
        }
        assertTrue("white mark pixels at the foot, none above: " + bright, bright > 20);
    }

}
