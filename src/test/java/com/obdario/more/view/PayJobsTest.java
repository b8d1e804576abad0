package com.obdario.more.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Navigator;
import com.obdario.model.net.NetApi;
import com.obdario.server.MeEndpoints;
import com.obdario.server.Server;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 14, wallet and payment: the jobs run from the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Runs the main looper until done answers true (10 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen the app opened next from a screen, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsString();
    }

    @After
    public void unpaidAgain() {
        PayTask.setResultStatusForTest(null);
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
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        shadowOf(webView).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        try (InputStream in = page.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("金币余额：60") && html.contains("充值 +60"));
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
}
