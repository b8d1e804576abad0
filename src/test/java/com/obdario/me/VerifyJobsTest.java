package com.obdario.me;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.view.activity.MeMediaJobsTest;
import com.obdario.server.Server;
import com.obdario.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Verification and guard: the verification forms, opened from the my tab's 认证中心 rows (their links),
 * send their requests to the server; the screens nothing opens are built from the intents their own code builds.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {

    /** AppCompat's one vector check fails on the AAR resources here: made once, before the screens run. */
    @Before
    public void appCompatVectorCheck() throws Exception {
        try {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.accosted_heart_icon);
        } catch (RuntimeException expected) {
            // NotFoundException of abc_vector_test; later calls skip the check
        }
        noEarlierTap();
    }

    /** ClickUtils keeps the last tap's time (across tests too): the next guarded tap is taken as a new one. */
    private static void noEarlierTap() throws Exception {
        java.lang.reflect.Field last = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void forget() throws Exception {
        signedOut();
    }

    private static JsonObject stored(String userId, String kind) {
        return Server.ensureStarted().store().get("auths", userId + ":" + kind);
    }

    /** The phone's media store (PayJobsTest's) holding one picture; camera and storage granted. */
    private static void galleryWithOnePicture() throws Exception {
        MeMediaJobsTest.galleryWithOnePicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Taps the picture slot, picks the one picture in the picker the screen opened; its answer goes back to the screen. */
    private static void pickPicture(Activity screen, View slot) throws Exception {
        Phone.tap(slot.findViewById(R.id.rl_upload));
        MeMediaJobsTest.pickThePicture(screen);
    }

    static View find(View root, String text, Class<?> type) {
        return MeJobsTest.find(root, text, type);
    }

    /**
     * Presses submit until the form sends (its loading dialog shows: the pictures are compressed off the main
     * thread, an earlier press only asks for them again), then waits for the answer, which closes the form.
     */
    private static void submitOnce(Activity form, int button) throws Exception {
        untilTimed(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown == null || !shown.isShowing()) {
                try {
                    noEarlierTap();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                Phone.tap(form.findViewById(button));
            }
            return form.isFinishing();
        });
        // a tap made while the first request was on its way is answered before the test ends
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        untilTimed(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** In the dialog shown last, taps the row (or button) showing text. */
    static void pickInDialog(String text) {
        View shown = Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        View row = shown;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView) {
            MeJobsTest.tapItem((android.widget.AdapterView<?>) row.getParent(), row);
        } else {
            Phone.tap(shown);
        }
    }

    /** The verification form the verification center's row showing title opens (the "my" tab's 认证中心 row leads there). */
    private static <T extends Activity> T form(String title, Class<T> type) throws Exception {
        Activity my = MeJobsTest.myTab();
        MeJobsTest.tapRow(my, "认证中心");
        Activity center = com.obdario.common.asynctask.SignAsyncTaskTest.next(my, com.obdario.me.view.activity.AuthenticationCenterActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = center.findViewById(R.id.recyclerView);
        untilTimed(() -> find(rows, title, TextView.class) != null);
        MeJobsTest.tapIn(rows, title);
        return MeJobsTest.opened(center, type);
    }

    private static String me() {
        return com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
    }

    /** The job form (work mode: badge picture, company, position) is sent to the server for review (requestauthjob). */
    @Test
    public void jobVerificationReachesServer() throws Exception {
        galleryWithOnePicture();
        com.obdario.me.view.activity.kt.KXQAuthJobActivity form = form("职业认证", com.obdario.me.view.activity.kt.KXQAuthJobActivity.class);
        String userId = me();
        Phone.tap(form.findViewById(R.id.verifyItemView_select));
        pickInDialog("职业认证");
        pickPicture(form, form.findViewById(R.id.auth_pic_1));
        com.obdario.me.view.view.VerifyItemView company = form.findViewById(R.id.jobVerifyItemSelectView_company);
        company.getEt_content().setText("星河科技");
        com.obdario.me.view.view.VerifyItemView job = form.findViewById(R.id.jobVerifyItemSelectView_job);
        job.getEt_content().setText("工程师");
        submitOnce(form, R.id.btn_submit);
        JsonObject sent = stored(userId, "job");
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("星河科技", sent.get("company_name").getAsString());
        assertEquals("工程师", sent.get("position").getAsString());
        assertEquals(1, sent.getAsJsonArray("pic").size());
    }

    /** In the list the screen shows, taps the row showing text, scrolling the list to it. */
    private static void tapRow(Activity screen, String text) throws Exception {
        noEarlierTap();
        MeJobsTest.tapIn((androidx.recyclerview.widget.RecyclerView) find(screen.getWindow().getDecorView(), null,
                androidx.recyclerview.widget.RecyclerView.class), text);
    }

    /** Brand and model picked in SelectCarBrandActivity / SelectCarModelActivity and two licence pictures reach the server (authcar). */
    @Test
    public void carVerificationWithBrandAndModelReachesServer() throws Exception {
        galleryWithOnePicture();
        com.obdario.me.view.activity.kt.AuthCarActivity form = form("车辆认证", com.obdario.me.view.activity.kt.AuthCarActivity.class);
        String userId = me();
        noEarlierTap();
        Phone.tap(form.findViewById(R.id.ll_choose_car));
        org.robolectric.shadows.ShadowActivity.IntentForResult toBrands = shadowOf(form).getNextStartedActivityForResult();
        com.obdario.me.view.activity.kt.SelectCarBrandActivity brands =
                Robolectric.buildActivity(com.obdario.me.view.activity.kt.SelectCarBrandActivity.class, toBrands.intent).setup().get();
        tapRow(brands, "B  宝马");
        org.robolectric.shadows.ShadowActivity.IntentForResult toModels = shadowOf(brands).getNextStartedActivityForResult();
        com.obdario.me.view.activity.kt.SelectCarModelActivity models =
                Robolectric.buildActivity(com.obdario.me.view.activity.kt.SelectCarModelActivity.class, toModels.intent).setup().get();
        tapRow(models, "X3");
        assertEquals(true, models.isFinishing());
        shadowOf(brands).receiveResult(toModels.intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        assertEquals(true, brands.isFinishing());
        shadowOf(form).receiveResult(toBrands.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("宝马-X3", String.valueOf(((TextView) form.findViewById(R.id.tv_car_model)).getText()));
        pickPicture(form, form.findViewById(R.id.auth_pic_1));
        pickPicture(form, form.findViewById(R.id.auth_pic_2));
        submitOnce(form, R.id.btn_submit);
        JsonObject sent = stored(userId, "car");
        assertEquals("宝马", sent.get("brand").getAsString());
        assertEquals("X3", sent.get("model").getAsString());
        assertEquals(2, sent.getAsJsonArray("pic").size());
    }

    /**
     * The house form: two pictures, the city picked in the province and city lists (city.json), the floor area
     * typed, the house type taken from the wheel; the server keeps them for review (authhouse).
     */
    @Test
    public void houseVerificationReachesServer() throws Exception {
        galleryWithOnePicture();
        com.obdario.me.view.activity.HouseVerifyActivity form = form("房产认证", com.obdario.me.view.activity.HouseVerifyActivity.class);
        String userId = me();
        pickPicture(form, form.findViewById(R.id.auth_pic_1));
        pickPicture(form, form.findViewById(R.id.auth_pic_2));
        untilTimed(() -> { // the city list is read off the main thread
            Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_city));
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        pickInDialog("上海");
        pickInDialog("浦东新区");
        com.obdario.me.view.view.VerifyItemView area = form.findViewById(R.id.houseVerifyItemSelectView_area);
        area.getEt_content().setText("89.5");
        untilTimed(() -> { // the house types come with the form's texts (authinit)
            Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_apartment));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "户型", TextView.class) != null;
        });
        pickInDialog("确定");
        submitOnce(form, R.id.commonButton);
        JsonObject sent = stored(userId, "house");
        assertEquals("上海", sent.get("province").getAsString());
        assertEquals("浦东新区", sent.get("city").getAsString());
        assertEquals("89.5", sent.get("floorage").getAsString());
        assertEquals("二居室", sent.get("house_type").getAsString());
        assertEquals(2, sent.getAsJsonArray("pic").size());
    }

    /**
     * The education form, online way: the school picked in UniversitySelectActivity (edu.json), the level taken
     * from the wheel where it starts (本科) and the online check code reach the server for review (authedu, type 1).
     */
    @Test
    public void educationVerificationOnlineReachesServer() throws Exception {
        com.obdario.me.view.activity.EduVerifyActivity form = form("学历认证", com.obdario.me.view.activity.EduVerifyActivity.class);
        String userId = me();
        Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_online_university));
        org.robolectric.shadows.ShadowActivity.IntentForResult toSchools = shadowOf(form).getNextStartedActivityForResult();
        com.obdario.view.activity.UniversitySelectActivity schools =
                Robolectric.buildActivity(com.obdario.view.activity.UniversitySelectActivity.class, toSchools.intent).setup().get();
        tapRow(schools, "复旦大学");
        shadowOf(form).receiveResult(toSchools.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        untilTimed(() -> { // the levels come with the form's texts (authinit)
            Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_online_edu_level));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", TextView.class) != null;
        });
        pickInDialog("确定");
        com.obdario.me.view.view.VerifyItemView code = form.findViewById(R.id.verifyItemView_online);
        code.getEt_content().setText("A1B2C3D4E5F6");
        Phone.tap(form.findViewById(R.id.commonButton));
        untilTimed(form::isFinishing); // the answer closes the form
        JsonObject sent = stored(userId, "education");
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("A1B2C3D4E5F6", sent.get("verifycode").getAsString());
        assertEquals("复旦大学", sent.get("graduate_school").getAsString());
        assertEquals("本科", sent.get("education").getAsString());
    }

    /**
     * The guard page (WatchNewActivity, opened with a plain intent: no caller builds it) shows on its first tab
     * (MyWatchFrament) the user I guard: my gifts made me their biggest giver, their guard angel.
     */
    @Test
    public void guardPageShowsWhomIGuard() throws Exception {
        String guarded = signedInUser();
        com.obdario.model.net.NetApi.call("user", "/setuserinfo.php", "nickname", "Lumi");
        signedInUser(); // me, the guard
        com.obdario.model.net.NetApi.call("payment", "/sign.php"); // the daily sign-in gives the coins
        JsonObject sent = com.google.gson.JsonParser.parseString(com.obdario.model.net.NetApi.call("gift", "/sendgift.php",
                "id", "1", "userid", guarded, "giftnumber", "3").content).getAsJsonObject();
        assertEquals(0, sent.get("errno").getAsInt());
        com.obdario.more.view.WatchNewActivity page = Robolectric.buildActivity(com.obdario.more.view.WatchNewActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        untilTimed(() -> find(root, "守护值第一", TextView.class) != null);
        com.obdario.more.entity.WatchEntity angel = (com.obdario.more.entity.WatchEntity) page.findViewById(R.id.watch_angel_head_img).getTag();
        assertEquals(guarded, angel.getUserid());
        assertEquals("Lumi", angel.getNickname());
        assertEquals("3", angel.getFriendly());
    }

    /**
     * The verification center's 真人认证 row (obdario://real_verify) opens the real-person check of the avatar
     * (KXQAuthAvatarActivity): refused while the user has no avatar, sent to the server for review once there is one.
     */
    @Test
    public void realPersonCheckFromVerificationCenterReachesServer() throws Exception {
        com.obdario.me.view.activity.kt.KXQAuthAvatarActivity check = form("真人认证", com.obdario.me.view.activity.kt.KXQAuthAvatarActivity.class);
        String userId = me();
        Phone.tap(check.getWindow().getDecorView(), "提交认证");
        assertEquals("请先上传头像", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the avatar an earlier upload left (the avatar job), on the server and in the app's user
        String avatar = "https://oss.obdario.test/get.php?key=avatar%2F" + userId + ".jpg";
        Server.ensureStarted().store().update(() -> {
            JsonObject user = Server.ensureStarted().store().get("users", userId);
            user.addProperty("avatar", avatar);
            return user;
        });
        com.obdario.control.init.ApplicationBase.getUserInfo().setAvatar(avatar);
        Phone.tap(check.getWindow().getDecorView(), "提交认证");
        untilTimed(check::isFinishing);
        assertEquals("1", Server.ensureStarted().store().get("users", userId).get("avatarverify").getAsString());
    }

    /** A failed avatar check (IdentificationSucFailActivity, status 1: no caller in the present code builds it) offers the check again. */
    @Test
    public void failedAvatarCheckOffersItAgain() throws Exception {
        signedInUser();
        android.content.Intent failed = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.obdario.live.streaming.activity.IdentificationSucFailActivity.class)
                .putExtra("me_key_status", 1).putExtra("me_key_content", "头像不是本人");
        Activity result = Robolectric.buildActivity(com.obdario.live.streaming.activity.IdentificationSucFailActivity.class, failed).setup().get();
        Phone.tap(result.getWindow().getDecorView(), "重新认证");
        assertEquals(com.obdario.me.view.activity.kt.KXQAuthAvatarActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** The guard page's second tab (WatchMeFrament) lists who guards me: a user whose gifts I received. */
    @Test
    public void guardPageShowsWhoGuardsMe() throws Exception {
        String guard = signedInUser();
        com.obdario.model.net.NetApi.call("user", "/setuserinfo.php", "nickname", "Gardo");
        com.obdario.model.net.NetApi.call("payment", "/sign.php"); // the daily sign-in gives the coins
        String guardToken = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE).getString("token", "");
        String me = signedInUser();
        JsonObject sent = com.google.gson.JsonParser.parseString(com.obdario.model.net.NetApi.call("gift", "/sendgift.php",
                "_userid", guard, "_token", guardToken, "id", "1", "userid", me, "giftnumber", "2").content).getAsJsonObject();
        assertEquals(0, sent.get("errno").getAsInt()); // the guard's gift, sent in the guard's session
        com.obdario.more.view.WatchNewActivity page = Robolectric.buildActivity(com.obdario.more.view.WatchNewActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.pager_find);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        untilTimed(() -> {
            android.widget.ListView list = (android.widget.ListView) find(page.getWindow().getDecorView(), null, android.widget.ListView.class, "还没有人守护你");
            return list != null && list.getAdapter().getCount() == 2;
        });
        android.widget.ListView list = (android.widget.ListView) find(page.getWindow().getDecorView(), null, android.widget.ListView.class, "还没有人守护你");
        com.obdario.more.entity.WatchEntity entry = (com.obdario.more.entity.WatchEntity) list.getAdapter().getItem(1);
        assertEquals(guard, entry.getUserid());
        assertEquals("Gardo", entry.getNickname());
        assertEquals("1", entry.getIs_angel());
    }

    /**
     * The education form, photo way: the way picked in the form's list dialog, school and level picked, the two
     * certificate pictures sent for review (authedu, type 2).
     */
    @Test
    public void educationVerificationWithPhotosReachesServer() throws Exception {
        String userId = signedInUser();
        galleryWithOnePicture();
        com.obdario.me.view.activity.EduVerifyActivity form =
                Robolectric.buildActivity(com.obdario.me.view.activity.EduVerifyActivity.class).setup().get();
        Phone.tap(form.findViewById(R.id.eduVerifyItemView_select));
        pickInDialog("毕业证/学位证书照片（审核较慢）");
        Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_university));
        org.robolectric.shadows.ShadowActivity.IntentForResult toSchools = shadowOf(form).getNextStartedActivityForResult();
        com.obdario.view.activity.UniversitySelectActivity schools =
                Robolectric.buildActivity(com.obdario.view.activity.UniversitySelectActivity.class, toSchools.intent).setup().get();
        tapRow(schools, "复旦大学");
        shadowOf(form).receiveResult(toSchools.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        untilTimed(() -> { // the levels come with the form's texts (authinit)
            Phone.tap(form.findViewById(R.id.houseVerifyItemSelectView_edu_level));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", TextView.class) != null;
        });
        pickInDialog("确定");
        pickPicture(form, form.findViewById(R.id.auth_pic_1));
        pickPicture(form, form.findViewById(R.id.auth_pic_2));
        submitOnce(form, R.id.commonButton);
        JsonObject sent = stored(userId, "education");
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("复旦大学", sent.get("graduate_school").getAsString());
        assertEquals("本科", sent.get("education").getAsString());
        assertEquals(2, sent.getAsJsonArray("pic").size());
    }

    /** Someone sends me a gift (in their own session): they become my guard angel. Returns their user id. */
    private static String guardedByGardo() throws Exception {
        String guard = signedInUser();
        com.obdario.model.net.NetApi.call("user", "/setuserinfo.php", "nickname", "Gardo");
        com.obdario.model.net.NetApi.call("payment", "/sign.php"); // the daily sign-in gives the coins
        String guardToken = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE).getString("token", "");
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        JsonObject sent = com.google.gson.JsonParser.parseString(com.obdario.model.net.NetApi.call("gift", "/sendgift.php",
                "_userid", guard, "_token", guardToken, "id", "1", "userid", me, "giftnumber", "2").content).getAsJsonObject();
        assertEquals(0, sent.get("errno").getAsInt());
        return guard;
    }

    /** The older guard screen WatchActivity (no caller builds its intent: a plain one) shows my guard angel on its watch-me tab. */
    @Test
    public void olderGuardScreenShowsWhoGuardsMe() throws Exception {
        guardedByGardo();
        com.obdario.more.view.WatchActivity page = Robolectric.buildActivity(com.obdario.more.view.WatchActivity.class).setup().get();
        Phone.tap(page.findViewById(R.id.layout_title_watchme));
        untilTimed(() -> "守护值第一".contentEquals(((TextView) page.findViewById(R.id.tv_watch_desc)).getText()));
        assertEquals("守护天使", String.valueOf(((TextView) page.findViewById(R.id.tv_watch_name)).getText()));
        assertEquals("2", String.valueOf(((TextView) page.findViewById(R.id.experience_num)).getText()));
        assertEquals(View.GONE, page.findViewById(R.id.tv_never_watch).getVisibility());
    }

    /** The older watch-me screen WatchMeActivity (no caller either: a plain intent) shows my guard angel. */
    @Test
    public void olderWatchMeScreenShowsMyGuard() throws Exception {
        guardedByGardo();
        com.obdario.more.view.WatchMeActivity page = Robolectric.buildActivity(com.obdario.more.view.WatchMeActivity.class).setup().get();
        untilTimed(() -> "守护值第一".contentEquals(((TextView) page.findViewById(R.id.tv_watch_desc)).getText()));
        assertEquals("守护天使", String.valueOf(((TextView) page.findViewById(R.id.tv_watch_name)).getText()));
        assertEquals("2", String.valueOf(((TextView) page.findViewById(R.id.experience_num)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.watch_title).getVisibility());
    }

    /** The first view of the class under root that holds a view showing text (a list with that header). */
    private static View find(View root, String text, Class<?> type, String holding) {
        if (type.isInstance(root) && find(root, holding, TextView.class) != null) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, type, holding);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
