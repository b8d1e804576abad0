package com.obdario.more.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.obdario.R;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.util.AppPaths;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.obdario.start.Phone;
import com.obdario.view.Container_Activity;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.view.activity.MeMediaJobsTest;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
        new MeJobsTest().appCompatVectorCheck();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeMediaJobsTest.galleryWithOnePicture(); // a black picture, 200 x 100, on the phone
        Activity my = PayJobsTest.my();
        // the my tab's top card opens the own page, its 我的相册 the album, where the picture is uploaded
        Phone.tap(my.getWindow().getDecorView(), ApplicationBase.getUserInfo().getNickname());
        XMUserInfoDetailActivity own = next(my, XMUserInfoDetailActivity.class);
        Phone.tap(own.getWindow().getDecorView(), "我的相册");
        Container_Activity album = MeJobsTest.opened(own, Container_Activity.class);
        Phone.tap(album.getWindow().getDecorView(), "上传照片");
        PictureDialogActivity hint = next(album, PictureDialogActivity.class); // the album's hint, once
        Phone.tap(hint.getWindow().getDecorView(), "我知道了");
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        RecyclerView pictures = PayJobsTest.find(picker.getWindow().getDecorView(), RecyclerView.class);
        until(() -> pictures.getAdapter().getItemCount() == 1 && pictures.getChildCount() == 1);
        Phone.tap(PayJobsTest.find(pictures.getChildAt(0), ImageView.class));
        until(picker::isFinishing);
        shadowOf(album).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GridView grid = PayJobsTest.find(album.getWindow().getDecorView(), GridView.class);
        until(() -> grid.getChildCount() == 2); // the photo, uploaded, beside the add cell

        // the photo opens the picture viewer; a long press on the picture its menu
        int photo = ((DragUserAlbumInfo) grid.getAdapter().getItem(0)).m_IsAdd ? 1 : 0;
        untilTimed(() -> PayJobsTest.find(grid.getChildAt(photo), ImageView.class).getDrawable() != null); // its thumbnail
        Phone.tap(grid.getChildAt(photo));
        PhotosActivity viewer = MeJobsTest.opened(album, PhotosActivity.class);
        ImageView picture = viewer.findViewById(R.id.image);
        untilTimed(() -> picture.getDrawable() != null && !viewer.findViewById(R.id.loading).isShown()); // loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the picture's opening zoom
        Phone.press(picture);
        untilTimed(() -> ShadowDialog.getLatestDialog().isShowing()
                && PayJobsTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载保存") != null);
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载保存");
        until(() -> "保存成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(AppPaths.SAVE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap kept = BitmapFactory.decodeFile(saved[0].getPath()); // the black photo, with the white mark at its foot
        int bright = 0;
        for (int y = 0; y < kept.getHeight(); y++) {
            for (int x = 0; x < kept.getWidth(); x++) {
                bright += (kept.getPixel(x, y) & 0xFF) > 160 ? (y > kept.getHeight() * 3 / 4 ? 1 : -1000) : 0;
            }
        }
        assertTrue("white mark pixels at the foot, none above: " + bright, bright > 20);
    }
}
