package com.obdario.daily.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.airdrop.activity.kt.AirDropDetailActivity;
import com.obdario.chat.activity.GiftsJobsTest;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.common.asynctask.SignInfoTask;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.view.SignSuccessDialog;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.ServerUrls;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.nearby.view.dialog.KXQExpeDialog;
import com.obdario.promote.activity.KXQPromoteActivity;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: tasks, sign-in, promotion, airdrop and the ad plug-in, each job driven through its screens. */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves no signed-in user to the next test. */
    @After
    public void signOut() throws Exception {
        signedOut();
    }

    /** Opens a route the way the app does and builds the screen it starts. */
    static <T extends Activity> T open(String route, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(route).navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static long coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsLong();
    }

    @Test
    public void dailySignInFromItsScreen() throws Exception {
        signedInUser();
        // the sign state the screen shows, fetched first as its presenter does (loadSignInfo)
        AtomicReference<SignInfoResultBean> info = new AtomicReference<>();
        new SignInfoTask(new TaskCallback<SignInfoResultBean>() {
            @Override
            public void onSuccess(SignInfoResultBean result) {
                info.set(result);
            }
        }).execute();
        UserManager.getInstance().saveSignInfo(await(info));
        DailySignLocalActivity sign = open("/app/DailySignLocalActivity", DailySignLocalActivity.class);
        sign.findViewById(R.id.textViewSign).performClick();
        untilTimed(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertEquals(10, coins());

        sign.findViewById(R.id.textViewSign).performClick();
        untilTimed(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(10, coins());
    }

    @Test
    public void airDropDetailShowsWhoClaimed() throws Exception {
        signedInUser();
        NetApi.call("payment", "/sign.php");
        String drop = JsonParser.parseString(NetApi.callAirDrop("room" + System.nanoTime(), "1", "2", "2").content)
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        String claimer = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "Lin" + claimer);
        NetApi.call("gift", "/getredpacket.php", "arg1", drop);

        ARouter.getInstance().build("/app/AirDropDetailActivity").withString("KEY_ID", drop).navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(AirDropDetailActivity.class, next).setup().get();
        GiftsJobsTest.await(detail.getWindow().getDecorView(), "Lin" + claimer);
        GiftsJobsTest.await(detail.getWindow().getDecorView(), "已领取1/2份");
    }

    @Test
    public void promotionTabShowsTheInviteCodeAndTheInviters() throws Exception {
        String inviter = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "Yan" + inviter);
        String me = signedInUser();
        assertTrue(NetApi.call("user", "/setinvite.php", "targetid", inviter).content.contains("\"errno\":0"));

        // the "extension" tab's intent (MainTabActivity)
        KXQPromoteActivity promote = Robolectric.buildActivity(KXQPromoteActivity.class,
                new Intent(app, KXQPromoteActivity.class)).setup().get();
        View root = promote.getWindow().getDecorView();
        GiftsJobsTest.await(root, "邀请榜");
        assertEquals(me, ((TextView) promote.findViewById(R.id.invite_code_tv)).getText().toString());
        GiftsJobsTest.await(root, "Yan" + inviter + " 邀请了1人");
    }

    @Test
    public void experienceCardPopupIsClosedAndReported() throws Exception {
        String me = signedInUser();
        // the intent MainTabActivity builds when an experience card arrives (EVENT_CODE_00100; nothing posts it in the present code)
        Intent card = new Intent(app, CommonDialogActivity.class).putExtra("KEY_COMMONDIALOG_INDEXFROM", 6)
                .putExtra("key_commondialog_expe_card_url", "");
        CommonDialogActivity screen = Robolectric.buildActivity(CommonDialogActivity.class, card).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KXQExpeDialog);
        dialog.findViewById(com.xinmei.android.R.id.tv_ok).performClick();
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().get("instructions", me + ">card") != null);
        assertTrue(screen.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void taskTabLoadsTheTaskPageSignedIn() {
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        // the "task" tab's intent (MainTabActivity)
        Intent tab = new Intent(app, TaskWebViewActivity.class).putExtra("indexFrom", 1)
                .putExtra("url", ServerUrls.getTaskUrl());
        TaskWebViewActivity task = Robolectric.buildActivity(TaskWebViewActivity.class, tab).setup().get();
        WebView web = task.findViewById(R.id.set_help_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m." + NetApi.getDomain() + "/task/index.php?"));
        assertEquals(me, shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));

        // a task page's login link gets the user's login parameters (the H5 pages themselves don't run here)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m." + NetApi.getDomain() + "/weblogin.php?goto=task");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userid=" + me));
    }

    @Test
    public void makeUpSignInFromTheCalendar() throws Exception {
        int today = java.time.LocalDate.now().getDayOfMonth();
        org.junit.Assume.assumeTrue("no past day this month", today > 1);
        signedInUser();
        AtomicReference<SignInfoResultBean> info = new AtomicReference<>();
        new SignInfoTask(new TaskCallback<SignInfoResultBean>() {
            @Override
            public void onSuccess(SignInfoResultBean result) {
                info.set(result);
            }
        }).execute();
        UserManager.getInstance().saveSignInfo(await(info));
        DailySignLocalActivity sign = open("/app/DailySignLocalActivity", DailySignLocalActivity.class);
        sign.findViewById(R.id.textViewMore).performClick();
        XMSignActivity calendar = SignAsyncTaskTest.next(sign, XMSignActivity.class);
        View root = calendar.getWindow().getDecorView();
        GiftsJobsTest.await(root, "月签到");
        GiftsJobsTest.await(root, (today - 1) + "\n补签");
        android.widget.GridView days = (android.widget.GridView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                calendar.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        days.performItemClick(null, today - 2, today - 1);
        untilTimed(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签到成功，获得10金币", ShadowToast.getTextOfLatestToast());
        assertEquals(10, coins());
        GiftsJobsTest.await(root, (today - 1) + "\n已签");
    }

    @Test
    public void rewardVideoFromATaskPageShowsItsReward() throws Exception {
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        Activity web = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                new Intent(app, com.obdario.view.activity.SetHelpActivity.class)
                        .putExtra("url", ServerUrls.getTaskUrl())).setup().get();
        // the task page's video link, as the page's web client hands it on (SetHelpWebViewClient -> LinkOpener)
        assertTrue(com.obdario.common.link.LinkOpener.open("obdario://video_ad?scene=task", web));
        View root = web.findViewById(android.R.id.content);
        untilTimed(() -> root.findViewWithTag("ad_close") != null);
        root.findViewWithTag("ad_close").performClick();
        untilTimed(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), reward.getComponent().getClassName());
        Robolectric.buildActivity(CommonDialogActivity.class, reward).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.obdario.view.RewardSuccessDialog);
        GiftsJobsTest.await(dialog.getWindow().getDecorView(), "观看视频奖励");
        assertEquals("5", ((TextView) dialog.findViewById(R.id.textViewReward)).getText().toString());
    }
}
