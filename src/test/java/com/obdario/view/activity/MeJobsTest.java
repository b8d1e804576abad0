package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.XMUserInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13, the "me" part: own profile, verification and settings against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * AppCompat checks its vector setup once, on the first AppCompatImageView.setImageResource, through
     * androidx.appcompat.resources.R.drawable.abc_vector_test; AAR resources are not in the app's resource
     * apk here (ids 0x7e......), so that first check throws. It is made here, once, before the screens run.
     */
    @Before
    public void appCompatVectorCheck() {
        try {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.accosted_heart_icon);
        } catch (RuntimeException expected) {
            // NotFoundException of abc_vector_test; later calls skip the check
        }
    }

    /** ClickUtils keeps the last tap's time (a static) across tests, whose clocks start over. */
    @Before
    public void noEarlierTap() throws Exception {
        java.lang.reflect.Field last = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static JsonObject call(String sub, String path, Object... kv) {
        return JsonParser.parseString(NetApi.call(sub, path, kv).content).getAsJsonObject();
    }

    /** A field of the user's profile as the server answers it (getuserinfo), null when unset. */
    static String profile(String userId, String key) {
        JsonObject user = call("user", "/getuserinfo.php", "userid", userId);
        return user.has(key) ? user.get(key).getAsString() : null;
    }

    /** The phone's media store (PayJobsTest's) holding one picture, 200 x 100. */
    static void galleryWithOnePicture() throws Exception {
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
    static void pickThePicture(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        com.luck.picture.lib.PictureSelectorActivity picker = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class, pick.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView)
                find(picker.getWindow().getDecorView(), null, androidx.recyclerview.widget.RecyclerView.class);
        untilTimed(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        find(grid.getChildAt(0), null, android.widget.ImageView.class).performClick();
        untilTimed(picker::isFinishing);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Text of the view id once it equals the wanted text (or what it shows after 10 s). */
    static String shown(Activity activity, int id, String wanted) throws InterruptedException {
        String seen = null;
        for (int i = 0; i < 200 && !wanted.equals(seen); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = activity.findViewById(id);
            seen = view == null ? null : String.valueOf(view.getText());
        }
        return seen;
    }

    /** The first view under root (depth first) showing text, or of the class when text is null. */
    static View find(View root, String text, Class<?> type) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    static void click(View root, String text) {
        View view = find(root, text, TextView.class);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    /** The "my" tab, as MainTabActivity builds its intent, shows the nickname stored on the server. */
    @Test
    public void meTabShowsOwnProfileFromServer() throws Exception {
        String userId = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Mina");
        Intent my = new Intent(RuntimeEnvironment.getApplication(), XMUserInfoDetailActivity.class);
        my.putExtra("key_user_id", userId);
        my.putExtra("KEY_COME_FROM", "home_tab");
        XMUserInfoDetailActivity me = Robolectric.buildActivity(XMUserInfoDetailActivity.class, my).setup().get();
        assertEquals("Mina", shown(me, R.id.tv_name, "Mina"));
    }

    /** Editing the nickname in UserBaseInfoActivity stores it on the server; another user's view of the profile shows it. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void editNicknameIsStoredOnServer() throws Exception {
        String userId = signedInUser();
        UserBaseInfoActivity edit = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        View list = edit.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> find(list, "昵称", TextView.class) != null);
        click(list, "昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View input = find(dialog.getWindow().getDecorView(), null, EditText.class);
        ((EditText) input).setText("Lumi");
        click(dialog.getWindow().getDecorView(), "保存");
        untilTimed(() -> "Lumi".equals(call("user", "/getuserinfo.php", "userid", userId).get("nickname").getAsString()));
    }

    /** Height (a picker) and job (OccupationActivity, as the base-info row opens it) chosen on UserBaseInfoActivity are stored on the server. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void editHeightAndJobAreStoredOnServer() throws Exception {
        String userId = signedInUser();
        UserBaseInfoActivity edit = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        View list = edit.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> find(list, "身高", TextView.class) != null);
        click(list, "身高");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.bigkoo.pickerview.lib.WheelView) find(picker, null, com.bigkoo.pickerview.lib.WheelView.class)).setCurrentItem(35);
        click(picker, "确定");
        untilTimed(() -> "175cm".equals(profile(userId, "height")));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past ClickUtils' fast-tap guard
        click(list, "职业");
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        OccupationActivity jobs = Robolectric.buildActivity(OccupationActivity.class, open).setup().get();
        View one = jobs.findViewById(R.id.recyclerViewOne);
        untilTimed(() -> find(one, "教育", TextView.class) != null);
        click(one, "教育");
        click(jobs.findViewById(R.id.recyclerViewTwo), "不限"); // the whole group: its name is the job
        assertTrue(jobs.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        untilTimed(() -> "教育".equals(profile(userId, "job")));
    }

    /**
     * A text signature typed in setInternalActivity is stored on the server, through the base-info screen's answer
     * to it (request 5). No screen of the present code opens setInternalActivity: the intent that answer expects.
     */
    @Test
    public void textSignatureIsStoredOnServer() throws Exception {
        String userId = signedInUser();
        UserBaseInfoActivity edit = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        Intent open = new Intent(edit, com.obdario.more.view.setInternalActivity.class).putExtra("interest", "");
        edit.startActivityForResult(open, 5);
        com.obdario.more.view.setInternalActivity sign = Robolectric.buildActivity(com.obdario.more.view.setInternalActivity.class, open).setup().get();
        ((EditText) sign.findViewById(R.id.et_input)).setText("Slow mornings, long walks");
        ((com.obdario.common.view.CommonTitleView) sign.findViewById(R.id.commonTitleView)).getTv_right().performClick();
        assertTrue(sign.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        untilTimed(() -> "Slow mornings, long walks".equals(profile(userId, "signtext")));
    }

    /** A user I follow shows on the "focus" tab of FriendsActivity, opened as the me page's follow count opens it. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void followedUserShowsInFriendsFocusTab() throws Exception {
        String other = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Odile");
        signedInUser();
        assertEquals(0, JsonParser.parseString(NetApi.addFollow(other).content).getAsJsonObject().get("errno").getAsInt());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.obdario.me.view.activity.FriendsActivity.class).putExtra("name", "focus");
        com.obdario.me.view.activity.FriendsActivity friends = Robolectric.buildActivity(com.obdario.me.view.activity.FriendsActivity.class, open).setup().get();
        untilTimed(() -> find(friends.getWindow().getDecorView(), "Odile", TextView.class) != null);
    }

    /** A picture picked and cut square on ShowYourPhotoActivity goes to object storage and waits on the server as the avatar to review. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void changedAvatarIsStoredOnServer() throws Exception {
        String userId = signedInUser();
        galleryWithOnePicture();
        ShowYourPhotoActivity show = Robolectric.buildActivity(ShowYourPhotoActivity.class).setup().get();
        show.findViewById(R.id.img_of_my_head).performClick();
        pickThePicture(show);
        // this app's avatars are reviewed before they show (UserManager.isNewVerify)
        untilTimed(() -> String.valueOf(profile(userId, "avatar_review")).contains("/get.php?key="));
    }

    /** A user who follows me shows on the "fans" tab of FocusFansListActivity, opened as a profile's fans count (ActionGroupView) opens it. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void followerShowsInFansList() throws Exception {
        String me = signedInUser();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE);
        String myToken = prefs.getString("token", "");
        signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Fern");
        assertEquals(0, JsonParser.parseString(NetApi.addFollow(me).content).getAsJsonObject().get("errno").getAsInt());
        prefs.edit().putString("userid", me).putString("token", myToken).commit();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.obdario.me.view.activity.FocusFansListActivity.class)
                .putExtra("key_selected_tab", "fans");
        com.obdario.me.view.activity.FocusFansListActivity fans = Robolectric.buildActivity(com.obdario.me.view.activity.FocusFansListActivity.class, open).setup().get();
        untilTimed(() -> find(fans.getWindow().getDecorView(), "Fern", TextView.class) != null);
    }

    /** A profile I viewed shows in KXQMyVisitorLogsActivity ("whom I viewed"), opened as the me page's footprint entry opens it. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void viewedProfileShowsInMyVisitLog() throws Exception {
        String other = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Ilse");
        signedInUser();
        Intent view = new Intent(RuntimeEnvironment.getApplication(), XMUserInfoDetailActivity.class).putExtra("key_user_id", other);
        XMUserInfoDetailActivity detail = Robolectric.buildActivity(XMUserInfoDetailActivity.class, view).setup().get();
        untilTimed(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        com.obdario.me.view.activity.kt.KXQMyVisitorLogsActivity log =
                Robolectric.buildActivity(com.obdario.me.view.activity.kt.KXQMyVisitorLogsActivity.class).setup().get();
        untilTimed(() -> find(log.getWindow().getDecorView(), "Ilse", TextView.class) != null);
    }

    /** Two pictures uploaded from the album manager (the add cell) reach the server's album; one deleted from its long-press menu leaves it. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void albumUploadsTwoPhotosAndDeletesOne() throws Exception {
        String userId = com.obdario.login.activity.LoginJobsTest.loggedInUser(); // the album is its owner's by the app's user
        galleryWithOnePicture();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.obdario.view.Container_Activity.class)
                .putExtra(com.obdario.view.Container_Activity.EXTRA_TAG, com.obdario.view.ViewEventTag.View_UserPhoto)
                .putExtra("userid", userId);
        com.obdario.view.Container_Activity album = Robolectric.buildActivity(com.obdario.view.Container_Activity.class, open).setup().get();
        android.widget.GridView grid = (android.widget.GridView) find(album.getWindow().getDecorView(), null, com.obdario.view.custom.GragGridView.class);
        for (int n = 1; n <= 2; n++) {
            untilTimed(() -> addCell(grid) >= 0);
            grid.performItemClick(null, addCell(grid), 0);
            if (n == 1) { // the album hint, once
                Intent hint = shadowOf(album).getNextStartedActivity();
                Activity dialog = Robolectric.buildActivity(com.obdario.common.activity.PictureDialogActivity.class, hint).setup().get();
                dialog.findViewById(R.id.layout_btn2).performClick();
            }
            pickThePicture(album);
            int uploaded = n;
            untilTimed(() -> call("upload", "/getalbumlist.php").getAsJsonArray("data").size() == uploaded);
        }
        untilTimed(() -> grid.getAdapter().getCount() == 3);
        int photo = addCell(grid) == 0 ? 1 : 0;
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(photo), photo, 0);
        untilTimed(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片", TextView.class) != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片");
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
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

    /**
     * The income form sends its picture and income; the server keeps them for review. Opened with the intent
     * VerifyLauncher builds (type 8): nothing in the present code calls it, and its request literal is lost.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void incomeVerificationFormReachesServer() throws Exception {
        String userId = signedInUser();
        galleryWithOnePicture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        com.obdario.me.view.activity.kt.KXQAuthIncomeActivity form =
                Robolectric.buildActivity(com.obdario.me.view.activity.kt.KXQAuthIncomeActivity.class).setup().get();
        form.findViewById(R.id.auth_pic_1).findViewById(R.id.rl_upload).performClick();
        pickThePicture(form);
        com.obdario.me.view.view.VerifyItemView income = form.findViewById(R.id.verifyItemSelectView_income);
        income.getEt_content().setText("120000");
        untilTimed(() -> { // the picture is compressed off the main thread
            form.findViewById(R.id.btn_submit).performClick();
            return Server().store().get("auths", userId + ":income") != null;
        });
        JsonObject sent = Server().store().get("auths", userId + ":income");
        assertEquals("120000", sent.get("income").getAsString());
        assertEquals(1, sent.getAsJsonArray("pic").size());
    }

    private static com.obdario.server.Server Server() {
        return com.obdario.server.Server.ensureStarted();
    }

    /** "About us": the privacy policy row opens the help page, which loads the policy from the app's server domain. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void aboutPagePrivacyPolicyLoadsFromServer() throws Exception {
        signedInUser();
        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        about.findViewById(R.id.set_about_privacy_layout).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), page.getComponent().getClassName());
        // created only: on resume the page's script is called, which a WebView here takes as its last URL
        SetHelpActivity help = Robolectric.buildActivity(SetHelpActivity.class, page).create().get();
        android.webkit.WebView web = (android.webkit.WebView) find(help.getWindow().getDecorView(), null, android.webkit.WebView.class);
        assertEquals(com.obdario.common.WebUrls.privacyUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(com.obdario.common.WebUrls.privacyUrl.startsWith("http://user." + NetApi.getBaseDomain() + "/"));
    }

    /** A submitted income verification is stored for review; the verification center shows it under review. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void verificationCenterShowsSubmittedRequest() throws Exception {
        signedInUser();
        assertEquals(0, call("user", "/authincome.php", "income", "5000-8000", "pic", "[\"auth/income1.jpg\"]").get("errno").getAsInt());
        AuthenticationCenterActivity center = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        View root = center.getWindow().getDecorView();
        untilTimed(() -> find(root, "收入认证", TextView.class) != null);
        View row = find(root, "收入认证", TextView.class);
        while (find(row, "审核中", TextView.class) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        assertTrue(find(row, "审核中", TextView.class).isShown());
    }

    /** Turning a message notification switch in SystemSettingsActivity stores it on the server (setuserset), read back by getuserset. */
    @Test
    public void notificationSwitchIsStoredOnServer() throws Exception {
        signedInUser();
        new com.obdario.common.asynctask.AfterBeanTask(null).execute();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getAppConfig() != null);
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = call("user", "/getuserset.php").getAsJsonObject("data").has("receive_message_nomessage")
                ? call("user", "/getuserset.php").getAsJsonObject("data").get("receive_message_nomessage").getAsInt() : 0;
        settings.findViewById(R.id.receive_message_nomessage_layout).performClick();
        untilTimed(() -> call("user", "/getuserset.php").getAsJsonObject("data").has("receive_message_nomessage")
                && call("user", "/getuserset.php").getAsJsonObject("data").get("receive_message_nomessage").getAsInt() == 1 - before);
    }

    /** A user blocked from chat settings shows in BlackListActivity; its remove button takes them off the server's list. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void blackListShowsAndRemovesBlockedUser() throws Exception {
        String other = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Rex");
        signedInUser();
        assertEquals(0, JsonParser.parseString(NetApi.addIntimacyBlack(other).content).getAsJsonObject().get("errno").getAsInt());
        com.obdario.more.view.BlackListActivity black = Robolectric.buildActivity(com.obdario.more.view.BlackListActivity.class).setup().get();
        View list = black.findViewById(R.id.recycler_rv);
        untilTimed(() -> find(list, "Rex", TextView.class) != null);
        find(list, null, ViewGroup.class).findViewById(R.id.remove_tv).performClick();
        untilTimed(() -> call("user", "/getblacklist.php").getAsJsonArray("data").size() == 0);
    }

    /** A privacy switch touched in PrivacySettingActivity is stored on the server and read back there and on screen. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void privacySwitchIsStoredOnServer() throws Exception {
        signedInUser();
        com.obdario.more.view.PrivacySettingActivity privacy = Robolectric.buildActivity(com.obdario.more.view.PrivacySettingActivity.class).setup().get();
        View list = privacy.findViewById(R.id.rv);
        untilTimed(() -> find(list, "隐藏我收到的礼物", TextView.class) != null);
        View row = find(list, "隐藏我收到的礼物", TextView.class);
        while (row.findViewById(R.id.cb_check) == null) {
            row = (View) row.getParent();
        }
        android.widget.CheckBox box = row.findViewById(R.id.cb_check);
        assertFalse(box.isChecked());
        // ClickUtils keeps the last tap's time across tests; the clock moves past it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        untilTimed(() -> "0".equals(call("sys", "/getcommonsetting.php").getAsJsonArray("config").get(0).getAsJsonArray()
                .get(1).getAsJsonObject().get("status").getAsString()));
        untilTimed(box::isChecked);
    }

    /** Feedback typed in SetFanngkActivity reaches the server's feedback store with the sender. */
    @Test
    public void feedbackReachesServer() throws Exception {
        String userId = signedInUser();
        SetFanngkActivity feedback = Robolectric.buildActivity(SetFanngkActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editText_contact)).setText("qq 12345");
        ((EditText) feedback.findViewById(R.id.editText_description)).setText("Voice rooms echo " + userId);
        feedback.findViewById(R.id.btn_submit).performClick();
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().table("feedback").toString()
                .contains("Voice rooms echo " + userId));
    }

    /** Another user's view of my profile (the user detail screen) shows in my visitors list (KXQVisiteMeActivity). */
    @Test
    @Config(qualifiers = "h3000dp")
    public void profileVisitShowsInVisitorsList() throws Exception {
        String owner = signedInUser();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE);
        String ownerToken = prefs.getString("token", "");
        signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Vera");
        Intent view = new Intent(RuntimeEnvironment.getApplication(), XMUserInfoDetailActivity.class).putExtra("key_user_id", owner);
        XMUserInfoDetailActivity detail = Robolectric.buildActivity(XMUserInfoDetailActivity.class, view).setup().get();
        untilTimed(() -> detail.getSupportFragmentManager().getFragments().size() > 0);
        prefs.edit().putString("userid", owner).putString("token", ownerToken).commit();
        com.obdario.me.view.activity.kt.KXQVisiteMeActivity visitors =
                Robolectric.buildActivity(com.obdario.me.view.activity.kt.KXQVisiteMeActivity.class).setup().get();
        untilTimed(() -> find(visitors.getWindow().getDecorView(), "Vera", TextView.class) != null);
    }
}
