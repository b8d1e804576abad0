package com.obdario.more.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.more.view.PayJobsTest.find;
import static com.obdario.more.view.PayJobsTest.page;
import static com.obdario.more.view.PayJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.dialog.KXQBindZhifubaoDialog;
import com.google.gson.JsonObject;
import com.obdario.common.link.LinkOpener;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.fragment.RoseExchangeFragment;
import com.obdario.more.view.kt.KXQZfbBindActivity;
import com.obdario.server.Server;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.start.Phone;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xinmei.android.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet: my income, exchanging points for coins, withdrawing roses to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @After
    public void reset() throws Exception {
        signedOut();
    }

    /** My income, from the main screen's red packet (shown while the operator's config names listpackets), with 250 points. */
    static MoreMyIncomeActivity income() throws Exception {
        Server server = Server.ensureStarted();
        JsonObject packets = new JsonObject(); // the operator shows the main screen's red packet (the config's listpackets)
        packets.addProperty("listpackets", "1");
        server.store().put("config", "listpackets", packets);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Phone.home(); // the main screen keeps the config it loaded: the next start shows the red packet
        MainTabActivity main = LoginJobsTest.mainTabs();
        server.store().remove("config", "listpackets");
        String userId = UserManager.getInstance().getUserId();
        server.store().update(() -> { // points the user has earned
            server.store().get("users", userId).addProperty("jifen", 250);
            return null;
        });
        Phone.tap(main.findViewById(R.id.iv_red_paper)); // 红包: inviting friends for red packets
        InviteForRedPaperActivity invite = next(main, InviteForRedPaperActivity.class);
        Phone.tap(invite.findViewById(R.id.ll_get_red_paper)); // the red packet money: my income
        MoreMyIncomeActivity income = next(invite, MoreMyIncomeActivity.class);
        until(() -> "250".equals(((TextView) income.findViewById(R.id.tv_jifen)).getText().toString()));
        return income;
    }

    /** The withdraw page the income page opened (an in-app web page on the server), as it loads for type. */
    static String withdrawPage(Activity income, String type) throws Exception {
        Intent open = shadowOf(income).getNextStartedActivity();
        SetHelpActivity web = Robolectric.buildActivity(SetHelpActivity.class, open).create().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.set_help_webview)).getChildAt(0);
        assertEquals("https://mall." + NetApi.getDomain() + "/withdraw_cash.php?userid=" + UserManager.getInstance().getUserId()
                + "&type=" + type, shadowOf(webView).getLastLoadedUrl());
        return page(webView);
    }

    @Test
    public void incomeShowsThePointsAndOpensTheAlipayWithdrawPage() throws Exception {
        MoreMyIncomeActivity income = income();
        assertEquals("2.50", ((TextView) income.findViewById(R.id.tv_money)).getText().toString());

        Phone.tap(income.findViewById(R.id.btn_exchange_1)); // withdraw: choose the way
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现到支付宝");
        String html = withdrawPage(income, "alipay");
        assertTrue(html, html.contains("可提现积分：250（2.50元）") && html.contains("未绑定支付宝账号"));
    }

    /** 提现到微信 asks WeChat (on the phone) to sign the user in; its answer binds the WeChat account, whose withdraw page opens. */
    @Test
    public void incomeBindsTheWeChatAccountWeChatAnswersAndOpensItsWithdrawPage() throws Exception {
        Intent wechat = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(WXAPIFactory.WECHAT_PACKAGE);
        ResolveInfo app = new ResolveInfo(); // the phone has WeChat
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = WXAPIFactory.WECHAT_PACKAGE;
        app.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(wechat, app);
        MoreMyIncomeActivity income = income();
        Phone.tap(income.findViewById(R.id.btn_exchange_1));
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现到微信");
        Intent asked = shadowOf(income).getNextStartedActivity(); // WeChat, asked to sign its user in
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, asked.getComponent().getPackageName());

        SendAuth.Resp yes = new SendAuth.Resp(); // the user agrees in WeChat, which answers the app
        yes.code = "code" + System.nanoTime();
        yes.state = asked.getStringExtra("state");
        Bundle answer = new Bundle();
        yes.toBundle(answer);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(answer)).setup();
        until(() -> shadowOf(income).peekNextStartedActivity() != null);
        String openid = Server.ensureStarted().store().get("users", UserManager.getInstance().getUserId()).get("wx_openid").getAsString();
        String html = withdrawPage(income, "");
        assertTrue(html, html.contains("可提现积分：250（2.50元）") && html.contains("提现到：" + openid));
    }

    @Test
    public void rosesAreWithdrawnToTheBoundAlipayAccount() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity main = Phone.home(); // the phone has the location permission the main screen asks for
        String userId = UserManager.getInstance().getUserId();
        Server server = Server.ensureStarted();
        server.store().update(() -> { // roses (points) the user has been given
            server.store().get("users", userId).addProperty("jifen", 1500);
            return null;
        });
        // nothing in the first commit's code opens it (README): opened with the intent a link to its cash tab would build
        Intent open = new Intent(main, KXQRoseActivity.class).putExtra("KEY_SHOW_TAB", "cash");
        KXQRoseActivity roses = Robolectric.buildActivity(KXQRoseActivity.class, open).setup().get();
        ViewPager tabs = roses.findViewById(R.id.view_pager);
        until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2 && tabs.getCurrentItem() == 1);
        assertEquals("1500", ((TextView) roses.findViewById(R.id.tv_coin_left_value)).getText().toString());
        RoseExchangeFragment cash = (RoseExchangeFragment) roses.getPagerAdapter().getItem(1);
        RecyclerView options = cash.getView().findViewById(R.id.recyclerView);
        until(() -> options.getAdapter().getItemCount() == 2);
        until(() -> options.getChildCount() == 2);
        Phone.tap(options.getChildAt(0).findViewById(R.id.cl_rose_recharge)); // 10 yuan for 1000 roses
        assertTrue(roses.findViewById(com.xinmei.android.R.id.tv_ensure).isEnabled());
        Phone.tap(roses.findViewById(com.xinmei.android.R.id.tv_ensure));
        until(() -> shadowOf(roses).peekNextStartedActivity() != null); // no Alipay account yet: bind one
        KXQZfbBindActivity bind = next(roses, KXQZfbBindActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("rose@example.com");
        ((EditText) form.getChildAt(2)).setText("李四");
        Phone.tap(form.getChildAt(3));
        until(bind::isFinishing);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the fast-click guard
        Phone.tap(roses.findViewById(com.xinmei.android.R.id.tv_ensure));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_button) != null);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button)); // 确认提现
        until(() -> shadowOf(roses).peekNextStartedActivity() != null);
        assertEquals(KXQExchangeSuccActivity.class.getName(), shadowOf(roses).getNextStartedActivity().getComponent().getClassName());
        assertEquals(500, stored(userId, "jifen"));
        assertTrue(server.store().table("withdrawals").toString().contains("\"alipay_account\":\"rose@example.com\""));
    }

    /** The points exchange the me page's 积分兑换 row opens (obdario://exchange_money), its first amount chosen. */
    static KXQExchangeMoneyActivity exchange(Activity my) throws Exception {
        MeJobsTest.tapRow(my, "积分兑换");
        KXQExchangeMoneyActivity exchange = next(my, KXQExchangeMoneyActivity.class);
        RecyclerView amounts = exchange.findViewById(R.id.money_list_view);
        until(() -> amounts.getAdapter().getItemCount() == 3 && amounts.getChildCount() > 0);
        Phone.tap(amounts.getChildAt(0)); // 100 points for 10 coins
        return exchange;
    }

    /** A user's balance field (goldcoin, jifen) as the server stores it. */
    static long stored(String userId, String field) {
        return Server.ensureStarted().store().get("users", userId).get(field).getAsLong();
    }

    @Test
    public void exchangeAsksToBindAlipayFirstThenTakesThePoints() throws Exception {
        Activity my = PayJobsTest.my();
        String userId = UserManager.getInstance().getUserId();
        Server server = Server.ensureStarted();
        server.store().update(() -> { // points the user has earned
            server.store().get("users", userId).addProperty("jifen", 150);
            return null;
        });
        KXQExchangeMoneyActivity exchange = exchange(my);
        Phone.tap(exchange.findViewById(R.id.btn_sure));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.xinmei.android.R.id.tv_ok));
        until(() -> shadowOf(exchange).peekNextStartedActivity() != null); // no Alipay account yet: bind one
        KXQZfbBindActivity bind = next(exchange, KXQZfbBindActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("pay@example.com");
        ((EditText) form.getChildAt(2)).setText("张三");
        Phone.tap(form.getChildAt(3));
        until(bind::isFinishing);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the fast-click guard
        Phone.tap(exchange.findViewById(R.id.btn_sure));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.xinmei.android.R.id.tv_ok));
        until(() -> ShadowDialog.getLatestDialog() instanceof KXQBindZhifubaoDialog && ShadowDialog.getLatestDialog().isShowing());
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.xinmei.android.R.id.tv_ok));
        until(() -> stored(userId, "jifen") == 50);
        assertEquals(10, stored(userId, "goldcoin"));
        until(() -> "兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void exchangeIsRefusedWithoutEnoughPoints() throws Exception {
        KXQExchangeMoneyActivity exchange = exchange(PayJobsTest.my()); // no points
        Phone.tap(exchange.findViewById(R.id.btn_sure));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(com.xinmei.android.R.id.tv_ok));
        until(() -> "积分不足，无法兑换".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(exchange).peekNextStartedActivity()); // not sent to bind Alipay
        assertEquals("0", PayJobsTest.coins());
    }
}
