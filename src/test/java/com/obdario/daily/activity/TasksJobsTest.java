package com.obdario.daily.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.await;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.nearby.view.dialog.KXQExpeDialog;
import com.obdario.promote.activity.KXQPromoteActivity;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tasks, sign-in, promotion, the reward video, airdrop and the experience card, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A phone of its own: no sign state cached from another user; where the user is, let known earlier. */
    @Before
    public void newPhone() {
        UserManager.getInstance().saveSignInfo(null);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Leaves no signed-in user to the next test. */
    @After
    public void signOut() throws Exception {
        signedOut();
        // the phone is off: the discover page's timed reloads (Rx intervals) stop with it
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    private static long coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsLong();
    }

    /** The shown text view under root that contains part, once it shows (a list scrolled to its row as a user scrolls). */
    static TextView shown(View root, String part) throws Exception {
        untilTimed(() -> visible(root, part) != null);
        return visible(root, part);
    }

    private static TextView visible(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = visible(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                if (GiftsJobsTest.row(holder.itemView, part) != null) {
                    list.scrollToPosition(i);
                    Phone.idle();
                    break;
                }
            }
        }
        return null;
    }

    /** From the launcher, the task tab's page and its sign-in link (the page's own link, as its web client hands it on): the sign-in screen. */
    private static DailySignLocalActivity signScreen() throws Exception {
        TaskWebViewActivity task = (TaskWebViewActivity) Phone.tab(Phone.home(), "task");
        WebView web = task.findViewById(R.id.set_help_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "obdario://sign_daily"));
        DailySignLocalActivity sign = SignAsyncTaskTest.next(task, DailySignLocalActivity.class);
        until(() -> ((TextView) sign.findViewById(R.id.textViewSign)).length() > 0); // the sign state it loads
        return sign;
    }

    @Test
    public void dailySignInFromTheTaskTab() throws Exception {
        DailySignLocalActivity sign = signScreen();
        Phone.tap(sign.findViewById(R.id.textViewSign));
        untilTimed(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog);
        assertEquals(10, coins());

        ShadowDialog.getLatestDialog().dismiss();
        Phone.tap(sign.findViewById(R.id.textViewSign));
        untilTimed(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(10, coins());
    }

    @Test
    public void makeUpSignInFromTheCalendar() throws Exception {
        int today = java.time.LocalDate.now().getDayOfMonth();
        org.junit.Assume.assumeTrue("no past day this month", today > 1);
        DailySignLocalActivity sign = signScreen();
        until(() -> sign.findViewById(R.id.textViewMore).isShown());
        Phone.tap(sign.findViewById(R.id.textViewMore));
        XMSignActivity calendar = SignAsyncTaskTest.next(sign, XMSignActivity.class);
        View root = calendar.getWindow().getDecorView();
        GiftsJobsTest.await(root, "月签到");
        Phone.tap(root, (today - 1) + "\n补签");
        untilTimed(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签到成功，获得10金币", ShadowToast.getTextOfLatestToast());
        assertEquals(10, coins());
        GiftsJobsTest.await(root, (today - 1) + "\n已签");
    }

    /** The ad the operator puts up on the discover page (place 8) shows at the top of its list. */
    @Test
    public void discoverPageShowsTheAdOfItsPlace() throws Exception {
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        com.google.gson.JsonObject ad = new com.google.gson.JsonObject();
        String id = "discover" + System.nanoTime();
        ad.addProperty("aid", id);
        ad.addProperty("position", "8");
        ad.addProperty("adpic", "https://upload." + NetApi.getDomain() + "/file.php?mid=" + store.saveFile(new byte[]{1}) + "&type=image");
        store.put("ads", id, ad);
        try {
            Activity discover = Phone.tab(Phone.home(), "discover");
            RecyclerView list = discover.findViewById(com.rensavio.im.R.id.recyclerView);
            shown(discover.getWindow().getDecorView(), "免打扰");
            untilTimed(() -> list.getAdapter().getItemCount() > 0
                    && ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems().get(0) instanceof com.obdario.discover.model.bean.AdInfoBean);
        } finally {
            store.remove("ads", id);
        }
    }

    @Test
    public void doNotDisturbFromTheDiscoverMenuTurnsOnAndSetsItsTimesAndTarget() throws Exception {
        Activity discover = Phone.tab(Phone.home(), "discover");
        Phone.tap(shown(discover.getWindow().getDecorView(), "免打扰")); // the server's menu row (obdario://msg_tips_rule)
        com.obdario.view.activity.SetNotDisturbActivity dnd = SignAsyncTaskTest.next(discover, com.obdario.view.activity.SetNotDisturbActivity.class);
        View root = dnd.getWindow().getDecorView();
        Phone.tap(root, "消息免打扰");
        assertTrue(((android.widget.CheckBox) dnd.findViewById(R.id.receive_not_disturb_sound_checkbox)).isChecked());

        Phone.tap(root, "开始时间");
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 5);
        Phone.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("23:05", ((TextView) dnd.findViewById(R.id.not_disturb_time_start_text)).getText().toString());
        Phone.tap(root, "结束时间");
        picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        Phone.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("07:30", ((TextView) dnd.findViewById(R.id.not_disturb_time_end_text)).getText().toString());

        Phone.tap(root, "免打扰对象");
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所有人");
        assertEquals("所有人", ((TextView) dnd.findViewById(R.id.tv_object)).getText().toString());

        // left by the title's back button, they are kept: on the server, and on screen when opened again
        Phone.tap(((com.obdario.common.view.CommonTitleView) dnd.findViewById(com.xinmei.android.R.id.commonTitleView)).getIv_left());
        String me = UserManager.getInstance().getUserId();
        until(() -> "1".equals(com.obdario.server.Server.ensureStarted().store().get("users", me).getAsJsonObject("settings").get("not_disturb").getAsString())
                && com.obdario.core.dao.SettingsDao.getUserSet(me).Not_Disturb_Start_Boolean == 1);
        com.obdario.view.activity.SetNotDisturbActivity again = Robolectric.buildActivity(com.obdario.view.activity.SetNotDisturbActivity.class).setup().get();
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.receive_not_disturb_sound_checkbox)).isChecked());
        assertEquals("23:05", ((TextView) again.findViewById(R.id.not_disturb_time_start_text)).getText().toString());
        assertEquals("所有人", ((TextView) again.findViewById(R.id.tv_object)).getText().toString());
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

        // its link (nothing in the present code sends an air drop or carries the link: README)
        MainTabActivity tabs = Phone.home();
        assertTrue(com.obdario.common.link.LinkOpener.open("obdario://airdrop_detail?KEY_ID=" + drop, tabs));
        Activity detail = SignAsyncTaskTest.next(tabs, AirDropDetailActivity.class);
        shown(detail.getWindow().getDecorView(), "Lin" + claimer);
        GiftsJobsTest.await(detail.getWindow().getDecorView(), "已领取1/2份");
    }

    @Test
    public void promotionTabShowsTheInviteCodeAndTheInviters() throws Exception {
        String inviter = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "Yan" + inviter);
        MainTabActivity tabs = Phone.home();
        String me = UserManager.getInstance().getUserId();
        assertTrue(NetApi.call("user", "/setinvite.php", "targetid", inviter).content.contains("\"errno\":0"));

        KXQPromoteActivity promote = (KXQPromoteActivity) Phone.tab(tabs, "extension");
        View root = promote.getWindow().getDecorView();
        GiftsJobsTest.await(root, "邀请榜");
        assertEquals(me, ((TextView) promote.findViewById(R.id.invite_code_tv)).getText().toString());
        GiftsJobsTest.await(root, "Yan" + inviter + " 邀请了1人");
    }

    @Test
    public void experienceCardPopupIsClosedAndReported() throws Exception {
        Phone.home();
        String me = UserManager.getInstance().getUserId();
        // the intent MainTabActivity builds when an experience card arrives (EVENT_CODE_00100; nothing posts it in the present code)
        Intent card = new Intent(app, CommonDialogActivity.class).putExtra("KEY_COMMONDIALOG_INDEXFROM", 6)
                .putExtra("key_commondialog_expe_card_url", "");
        CommonDialogActivity screen = Robolectric.buildActivity(CommonDialogActivity.class, card).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KXQExpeDialog);
        Phone.tap(dialog.findViewById(com.xinmei.android.R.id.tv_ok));
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().get("instructions", me + ">card") != null);
        assertTrue(screen.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void taskTabLoadsTheTaskPageSignedIn() throws Exception {
        MainTabActivity tabs = Phone.home();
        String me = UserManager.getInstance().getUserId();
        TaskWebViewActivity task = (TaskWebViewActivity) Phone.tab(tabs, "task");
        WebView web = task.findViewById(R.id.set_help_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m." + NetApi.getDomain() + "/task/index.php?"));
        assertEquals(me, shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));

        // a task page's login link gets the user's login parameters (the H5 pages themselves don't run here)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m." + NetApi.getDomain() + "/weblogin.php?goto=task");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userid=" + me));
    }

    @Test
    public void rewardVideoFromTheTaskTabPaysItsReward() throws Exception {
        TaskWebViewActivity task = (TaskWebViewActivity) Phone.tab(Phone.home(), "task");
        WebView web = task.findViewById(R.id.set_help_webview);
        // the task page's video link, as the page's web client hands it on (the H5 page doesn't run here)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "obdario://video_ad?scene=task");
        View root = task.findViewById(android.R.id.content);
        shown(root, "AD"); // the video plays
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15)); // watched to its end
        Phone.tap(shown(root, "X")); // the video's close box
        untilTimed(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), reward.getComponent().getClassName());
        Robolectric.buildActivity(CommonDialogActivity.class, reward).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.obdario.view.RewardSuccessDialog);
        GiftsJobsTest.await(dialog.getWindow().getDecorView(), "观看视频奖励");
        assertEquals("5", ((TextView) dialog.findViewById(R.id.textViewReward)).getText().toString());
        // the ad network told the server the video was watched: the coins are the user's
        assertEquals(5, coins());
    }
}
