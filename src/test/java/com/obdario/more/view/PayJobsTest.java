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
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.family.activity.FamilyJobsTest;
import com.obdario.start.Phone;
import com.google.gson.JsonObject;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet and payment: the jobs run from the screens the app opens. */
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

    /** Pays on the screen the app opened to choose Alipay or WeChat: unpaid first (no toast of the pay app's success), as Alipay answers. */
    static ChooseRechargeWayActivity payUnpaid(Activity from) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        ChooseRechargeWayActivity choose = next(from, ChooseRechargeWayActivity.class);
        Phone.tap(choose.findViewById(R.id.choose_recharge_alipay));
        Phone.tap(choose.findViewById(R.id.choose_recharge_pay));
        until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return choose;
    }

    /** The "my" tab from the launcher; the location permission its hub asks for is given (the phone has it). */
    public static Activity my() throws Exception {
        Activity my = MeJobsTest.myTab();
        Intent asked = shadowOf(my).peekNextStartedActivity();
        if (asked != null && asked.getComponent().getClassName().endsWith("PermissionsActivity")) {
            shadowOf(my).getNextStartedActivity();
        }
        return my;
    }

    /** The recharge pop-up the me page's 充值 row shows (obdario://recharge_pop, with the server's products). */
    static View rechargePopup(Activity my) throws Exception {
        MeJobsTest.tapRow(my, "充值");
        return rechargePopup();
    }

    /** The recharge pop-up in front, once it shows the server's products. */
    public static View rechargePopup() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        until(() -> Phone.find(popup, "¥6") != null);
        return popup;
    }

    /** The pop-up's ¥30 paid with Alipay, which answers unpaid: the order is made, no coins come. */
    public static void paysUnpaid(View popup) throws Exception {
        String userId = UserManager.getInstance().getUserId();
        Phone.tap(popup, "¥30");
        Phone.tap(FamilyJobsTest.withImage(popup, R.drawable.kxq_icon_pay_apliy));
        until(() -> lastOrder(Server.ensureStarted(), userId) != null);
        assertEquals("0", coins());
    }

    @Test
    public void rechargeScreenFromTheMePageListsProductsStaysUnpaidUntilPaidAndShowsItsAdAndRecord() throws Exception {
        Activity my = my();
        String userId = UserManager.getInstance().getUserId();
        Server server = Server.ensureStarted();
        JsonObject ad = new JsonObject(); // the recharge screen's place (ordinal 2) has an ad on the server
        ad.addProperty("aid", "ad" + userId);
        ad.addProperty("position", "2");
        ad.addProperty("url", "https://www." + NetApi.getDomain() + "/ad/recharge.html");
        server.store().put("ads", "ad" + userId, ad);

        Phone.tap(rechargePopup(my), "更多充值方式");
        RechargeCoinsActivity recharge = next(my, RechargeCoinsActivity.class);
        ListView list = recharge.findViewById(R.id.lv_goldcoin_recharge);
        until(() -> list.getAdapter().getCount() >= 3);
        until(() -> recharge.findViewById(R.id.rl_ad).isShown());
        assertEquals(ad.get("url").getAsString(), shadowOf((WebView) recharge.findViewById(R.id.webView_ad)).getLastLoadedUrl());
        Phone.tap(list, "60金币");
        ChooseRechargeWayActivity choose = payUnpaid(recharge);
        assertEquals("0", coins());

        PayTask.setResultStatusForTest("9000"); // Alipay says paid: the order waits for the server's notice
        Phone.tap(choose.findViewById(R.id.choose_recharge_pay));
        until(choose::isFinishing);
        assertEquals(ChargeSuccessActivity.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", coins());
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId))); // the order Alipay said was paid
        assertEquals("60", coins());

        // the coin record: an in-app web page on the server, with the URL the app builds
        Phone.tap(recharge.getWindow().getDecorView(), "充值记录");
        Intent open = shadowOf(recharge).getNextStartedActivity();
        SetHelpActivity web = Robolectric.buildActivity(SetHelpActivity.class, open).create().get(); // before its page scripts
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.set_help_webview)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://payment." + NetApi.getDomain() + "/credit_list.php?type=goldcoin", url);
        String html = page(webView);
        assertTrue(html, html.contains("金币余额：60") && html.contains("充值 +60"));
    }

    /** The page the web view was last given, fetched from the server with the headers it was given. */
    public static String page(WebView webView) throws Exception {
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
    public void vipFromTheMePageIsBoughtOnlyOncePaid() throws Exception {
        Activity my = my();
        String userId = UserManager.getInstance().getUserId();
        Phone.tap(my.getWindow().getDecorView(), "开通会员 尊享特权"); // the VIP card: obdario://viplist
        VipActivity vip = next(my, VipActivity.class);
        until(() -> ((ViewGroup) vip.findViewById(R.id.vip_pager)).getChildCount() > 0);
        ViewGroup products = ((ViewGroup) vip.findViewById(R.id.vip_pager)).getChildAt(0).findViewById(R.id.top_list_box);
        assertEquals(3, products.getChildCount());
        Phone.tap(products.getChildAt(0));
        payUnpaid(vip);
        assertEquals("0", isVip());
        assertTrue(MeEndpoints.markPaid(Server.ensureStarted(), lastOrder(Server.ensureStarted(), userId)));
        assertEquals("1", isVip());
    }

    @Test
    public void shareTheAppToQq() throws Exception {
        MainTabActivity main = Phone.home();
        String userId = UserManager.getInstance().getUserId();
        ShareHelper2.init(); // the share configuration the app loads at start
        qqOnThePhone();
        // its openers (LevelActivity, AlertDialogActivity's userinfodetial branch) are started by nothing: README
        ShareUsActivity share = Robolectric.buildActivity(ShareUsActivity.class, new Intent(main, ShareUsActivity.class)).setup().get();
        assertEquals("QQ好友", ((TextView) share.findViewById(R.id.txt2)).getText().toString());
        Phone.tap(share.findViewById(R.id.layout2));
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), sent);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/"));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + userId + "\",\"channel\":\"qq\""));
    }

    @Test
    public void rechargePopupFromTheMePagePaysForTheChosenProductOnlyOncePaid() throws Exception {
        Activity my = my();
        String userId = UserManager.getInstance().getUserId();
        View popup = rechargePopup(my);
        assertEquals("余额：0金币", ((TextView) popup.findViewById(R.id.dialog_desc_tv)).getText().toString());
        paysUnpaid(popup); // ¥30, 300 coins: the order, unpaid (Alipay answered not paid)
        Server server = Server.ensureStarted();

        PayTask.setResultStatusForTest("9000");
        Phone.tap(FamilyJobsTest.withImage(popup, R.drawable.kxq_icon_pay_apliy));
        until(() -> shadowOf(my).peekNextStartedActivity() != null); // the success screen
        assertEquals("0", coins());
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));
        assertEquals("300", coins());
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
    public void nobilityFromTheMePageIsBoughtOnlyOncePaidThenShowsAsMine() throws Exception {
        Activity my = my();
        String userId = UserManager.getInstance().getUserId();
        MeJobsTest.tapRow(my, "贵族"); // obdario://noble_buy
        PrivilegeActivity privilege = next(my, PrivilegeActivity.class);
        ViewPager levels = privilege.findViewById(R.id.vip_pager);
        until(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 5 && levels.getChildCount() > 0);
        Phone.tap(levels, "开通"); // the first level, 骑士
        payUnpaid(privilege);
        Server server = Server.ensureStarted();
        assertFalse(server.store().get("users", userId).has("nobility_level"));
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));
        assertEquals("1", server.store().get("users", userId).get("nobility_level").getAsString());

        Phone.tap(privilege.<CommonTitleView>findViewById(com.xinmei.android.R.id.commonTitleView).getTv_right());
        MyNobleActivity mine = next(privilege, MyNobleActivity.class);
        until(() -> "贵族·骑士".equals(((TextView) mine.findViewById(R.id.rights_name)).getText().toString()));
        assertEquals("专属特权1", ((TextView) mine.findViewById(R.id.rights_numer)).getText().toString());
    }

    @Test
    public void ownNobilitysSettingsOpenThePrivilegeSwitches() throws Exception {
        Activity my = my();
        MeJobsTest.tapRow(my, "贵族");
        PrivilegeActivity privilege = next(my, PrivilegeActivity.class);
        Phone.tap(privilege.<CommonTitleView>findViewById(com.xinmei.android.R.id.commonTitleView).getTv_right());
        MyNobleActivity mine = next(privilege, MyNobleActivity.class);
        Phone.tap(mine.getWindow().getDecorView(), "设置");
        next(mine, com.obdario.more.view.VipRightsSettingsActivity.class);
    }

    @Test
    public void mountFromTheMePageIsBoughtOnlyOncePaidThenShowsInTheGarage() throws Exception {
        Activity my = my();
        String userId = UserManager.getInstance().getUserId();
        MeJobsTest.tapRow(my, "座驾装扮中心");
        CarStoreActivity store = next(my, CarStoreActivity.class);
        ViewGroup classic = store.findViewById(R.id.gridview_car_top);
        until(() -> classic.getChildCount() == 1); // a row of two mounts
        Phone.tap(((ViewGroup) classic.getChildAt(0)).getChildAt(0));
        CarDetailActivity detail = next(store, CarDetailActivity.class);
        ViewGroup durations = detail.findViewById(R.id.gridview_car_time);
        until(() -> durations.getChildCount() > 0);
        assertEquals("¥30", ((TextView) detail.findViewById(R.id.tv_car_gold)).getText().toString()); // 7 days
        Phone.tap(((ViewGroup) durations.getChildAt(0)).getChildAt(1)); // 30 days
        assertEquals("¥90", ((TextView) detail.findViewById(R.id.tv_car_gold)).getText().toString());
        Phone.tap(detail.findViewById(R.id.button_buy));
        payUnpaid(detail);
        Server server = Server.ensureStarted();
        assertFalse(server.store().get("users", userId).has("cars"));
        assertTrue(MeEndpoints.markPaid(server, lastOrder(server, userId)));

        Phone.tap(store.<CommonTitleView>findViewById(com.xinmei.android.R.id.commonTitleView).getTv_right()); // 我的车库
        CarBarnActivity garage = next(store, CarBarnActivity.class);
        GridView cars = find(garage.getWindow().getDecorView(), GridView.class);
        until(() -> cars.getAdapter().getCount() == 1);
        assertEquals("1", ((LiveCar) cars.getAdapter().getItem(0)).getId());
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
        public static File picture;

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

    /** The first view of type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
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
