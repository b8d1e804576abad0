package com.obdario.more.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Navigator;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.module.base.ImagePreviewLauncher;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.view.RechargeFragmentDialogCommon;
import com.obdario.server.MeEndpoints;
import com.obdario.server.Server;
import com.obdario.share.ShareHelper2;
import com.obdario.user.model.UserPhotos;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 14, wallet and payment: the jobs run from the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    static String coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsString();
    }

    @After
    public void reset() throws Exception {
        PayTask.setResultStatusForTest(null);
        signedOut();
    }

    @Test
    public void rechargeListsProductsStaysUnpaidUntilPaidAndShowsTheRecordPage() throws Exception {
        String userId = signedInUser();
        ApplicationBase.setAfterBean(new AfterBean()); // the server config the app holds once signed in
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.openRecharge(host);
        RechargeCoinsActivity recharge = next(host, RechargeCoinsActivity.class);
        ListView list = recharge.findViewById(R.id.lv_goldcoin_recharge);
        until(() -> list.getAdapter().getCount() >= 3);

        list.performItemClick(null, 0, 0);
        ChooseRechargeWayActivity choose = next(recharge, ChooseRechargeWayActivity.class);
        choose.findViewById(R.id.choose_recharge_alipay).performClick();
        choose.findViewById(R.id.choose_recharge_pay).performClick();
        until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", coins());

        PayTask.setResultStatusForTest("9000");
        choose.findViewById(R.id.choose_recharge_pay).performClick();
        until(choose::isFinishing);
        assertEquals(ChargeSuccessActivity.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", coins());
        Server server = Server.ensureStarted();
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId))); // the order Alipay said was paid
        assertEquals("60", coins());

        // the coin record: an in-app web page on the server, with the URL the app builds
        recharge.<CommonTitleView>findViewById(R.id.commonTitleView).getTv_right().performClick();
        Intent open = shadowOf(recharge).getNextStartedActivity();
        SetHelpActivity web = Robolectric.buildActivity(SetHelpActivity.class, open).create().get(); // before its page scripts
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.set_help_webview)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://payment." + NetApi.getDomain() + "/credit_list.php?type=goldcoin", url);
        String html = page(webView);
        assertTrue(html, html.contains("金币余额：60") && html.contains("充值 +60"));
    }

    /** The page the web view was last given, fetched from the server with the headers it was given. */
    static String page(WebView webView) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        shadowOf(webView).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String lastOrder(Server server, String userId) {
        String last = null;
        for (String id : server.store().table("orders").keySet()) {
            if (userId.equals(server.store().get("orders", id).get("userid").getAsString())) {
                last = id;
            }
        }
        return last;
    }

    static String isVip() {
        return JsonParser.parseString(NetApi.call("payment", "/getvipinfo.php").content).getAsJsonObject()
                .getAsJsonObject("vip").get("is_vip").getAsString();
    }

    @Test
    public void vipPageBuysVipOnlyOncePaid() throws Exception {
        String userId = signedInUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openVip(host);
        VipActivity vip = next(host, VipActivity.class);
        until(() -> ((ViewGroup) vip.findViewById(R.id.vip_pager)).getChildCount() > 0);
        ViewGroup products = ((View) ((ViewPager) vip.findViewById(R.id.vip_pager)).getAdapter()
                .instantiateItem(vip.findViewById(R.id.vip_pager), 0)).findViewById(R.id.top_list_box);
        assertEquals(3, products.getChildCount());

        products.getChildAt(0).performClick();
        ChooseRechargeWayActivity choose = next(vip, ChooseRechargeWayActivity.class);
        choose.findViewById(R.id.choose_recharge_alipay).performClick();
        choose.findViewById(R.id.choose_recharge_pay).performClick();
        until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", isVip());
        assertTrue(MeEndpoints.markPaid(Server.ensureStarted(), lastOrder(Server.ensureStarted(), userId)));
        assertEquals("1", isVip());
    }

    @Test
    public void shareTheAppToQq() throws Exception {
        String userId = signedInUser();
        ShareHelper2.init(); // the share configuration the app loads at start
        qqOnThePhone();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, ShareUsActivity.class));
        ShareUsActivity share = next(host, ShareUsActivity.class);
        assertEquals("QQ好友", ((TextView) share.findViewById(R.id.txt2)).getText().toString());
        share.findViewById(R.id.layout2).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), sent);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/"));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + userId + "\",\"channel\":\"qq\""));
    }

    @Test
    public void rechargePopupPaysForTheChosenProductOnlyOncePaid() throws Exception {
        String userId = signedInUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // no screen of the present code shows it: opened as its hosts would, with the server's pop-up data
        RechargeFragmentDialogCommon popup = new RechargeFragmentDialogCommon();
        popup.setRechargeData(new RechargeData());
        popup.setPopupId("coins_short");
        popup.showSafely(host.getSupportFragmentManager().beginTransaction(), "recharge");
        until(() -> popup.getDialog() != null && find(popup.getDialog().getWindow().getDecorView(), RecyclerView.class)
                .getAdapter().getItemCount() == 2);
        View root = popup.getDialog().getWindow().getDecorView();
        assertEquals("余额：0金币", ((TextView) root.findViewById(R.id.tv_top_tips_2)).getText().toString());
        withText(row(root.findViewById(R.id.rv_data), 1), "支付宝").performClick(); // rows: products, pay apps
        root.findViewById(com.xinmei.android.R.id.tv_ensure).performClick();
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertEquals("0", coins());

        PayTask.setResultStatusForTest("9000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the fast-click guard
        root.findViewById(com.xinmei.android.R.id.tv_ensure).performClick();
        until(() -> popup.getDialog() == null);
        assertEquals("0", coins());
        Server server = Server.ensureStarted();
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));
        assertEquals("60", coins());
    }

    /** Row position of list, bound as its adapter binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The view under root whose text is text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nobilityIsBoughtOnlyOncePaidThenShowsAsMine() throws Exception {
        String userId = LoginJobsTest.loggedInUser(); // the user the app holds: its level is checked
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.open(SchemeUris.NOBLE_BUY, host);
        PrivilegeActivity privilege = next(host, PrivilegeActivity.class);
        ViewPager levels = privilege.findViewById(R.id.vip_pager);
        until(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 5);
        View knight = (View) levels.getAdapter().instantiateItem(levels, 0);
        withText(knight, "开通").performClick();
        ChooseRechargeWayActivity choose = next(privilege, ChooseRechargeWayActivity.class);
        choose.findViewById(R.id.choose_recharge_alipay).performClick();
        choose.findViewById(R.id.choose_recharge_pay).performClick();
        until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Server server = Server.ensureStarted();
        assertFalse(server.store().get("users", userId).has("nobility_level"));
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));
        assertEquals("1", server.store().get("users", userId).get("nobility_level").getAsString());

        privilege.<CommonTitleView>findViewById(com.xinmei.android.R.id.commonTitleView).getTv_right().performClick();
        MyNobleActivity mine = next(privilege, MyNobleActivity.class);
        until(() -> "贵族·骑士".equals(((TextView) mine.findViewById(R.id.rights_name)).getText().toString()));
        assertEquals("专属特权1", ((TextView) mine.findViewById(R.id.rights_numer)).getText().toString());
    }

    @Test
    public void mountIsBoughtOnlyOncePaidThenShowsInTheGarage() throws Exception {
        String userId = LoginJobsTest.loggedInUser(); // the garage is the held user's
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, CarStoreActivity.class)); // as the me menu opens it
        CarStoreActivity store = next(host, CarStoreActivity.class);
        ViewGroup classic = store.findViewById(R.id.gridview_car_top);
        until(() -> classic.getChildCount() == 1); // a row of two mounts
        ((ViewGroup) classic.getChildAt(0)).getChildAt(0).performClick();
        CarDetailActivity detail = next(store, CarDetailActivity.class);
        ViewGroup durations = detail.findViewById(R.id.gridview_car_time);
        until(() -> durations.getChildCount() > 0);
        assertEquals("¥30", ((TextView) detail.findViewById(R.id.tv_car_gold)).getText().toString()); // 7 days
        ((ViewGroup) durations.getChildAt(0)).getChildAt(1).performClick(); // 30 days
        assertEquals("¥90", ((TextView) detail.findViewById(R.id.tv_car_gold)).getText().toString());
        detail.findViewById(R.id.button_buy).performClick();
        ChooseRechargeWayActivity choose = next(detail, ChooseRechargeWayActivity.class);
        choose.findViewById(R.id.choose_recharge_alipay).performClick();
        choose.findViewById(R.id.choose_recharge_pay).performClick();
        until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Server server = Server.ensureStarted();
        assertFalse(server.store().get("users", userId).has("cars"));
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));

        store.<CommonTitleView>findViewById(com.xinmei.android.R.id.commonTitleView).getTv_right().performClick(); // 我的车库
        CarBarnActivity garage = next(store, CarBarnActivity.class);
        GridView cars = find(garage.getWindow().getDecorView(), GridView.class);
        until(() -> cars.getAdapter().getCount() == 1);
        assertEquals("1", ((LiveCar) cars.getAdapter().getItem(0)).getId());
    }

    @Test
    public void helpWebPageOpensOnTheServersHelpCentre() throws Exception {
        signedInUser();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SetHelpActivity.class)
                .putExtra("helpName", "star"); // as a profile's star row opens it
        SetHelpActivity web = Robolectric.buildActivity(SetHelpActivity.class, open).create().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.set_help_webview)).getChildAt(0);
        assertEquals("https://setting." + NetApi.getDomain() + "/help.php?act=star#star", shadowOf(webView).getLastLoadedUrl());
        String html = page(webView);
        assertTrue(html, html.contains("<h3 id=\"star\">魅力值</h3>"));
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
        viewer.findViewById(R.id.look_img_btn_more).performClick();
        RecyclerView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        View save = row(menu, 1);
        assertEquals("下载保存", ((TextView) save.findViewById(R.id.tv_name)).getText().toString());
        save.findViewById(R.id.rel_root).performClick();
        until(() -> "保存成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(AppPaths.SAVE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    /** A phone with QQ. */
    public static void qqOnThePhone() {
        Intent qq = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mobileqq");
        ResolveInfo qqApp = new ResolveInfo();
        qqApp.activityInfo = new ActivityInfo();
        qqApp.activityInfo.packageName = "com.tencent.mobileqq";
        qqApp.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(qq, qqApp);
    }

    /** The phone's media store: one picture, 200 x 100, in the test's folder. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{picture.getPath(), "image/jpeg", 200, 100});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickAndCropAPictureAnswersItsPath() throws Exception {
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickHelper.pickImage(caller, false, true); // as the family page changes its logo
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        until(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        find(grid.getChildAt(0), ImageView.class).performClick();

        until(picker::isFinishing); // after the picture is cut and compressed
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent());
        assertEquals(Gallery.picture.getPath(), picked.get(0).getPath());
        Bitmap cut = BitmapFactory.decodeFile(picked.get(0).getCutPath());
        assertEquals(cut.getWidth(), cut.getHeight()); // cut to the 1:1 the caller asked for
    }

    /** The first view of type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
