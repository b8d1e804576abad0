package com.obdario.me.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.view.activity.MeMediaJobsTest;
import com.obdario.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More of the "me" part's profile screens: about me, improving the profile, tags, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileJobsTest {

    @Before
    public void freshScreens() throws Exception {
        MeJobsTest me = new MeJobsTest();
        me.appCompatVectorCheck();
        me.noEarlierTap();
    }

    @org.junit.After
    public void forget() throws Exception {
        com.obdario.common.asynctask.SignAsyncTaskTest.signedOut();
    }

    static JsonObject call(String sub, String path, Object... kv) {
        return JsonParser.parseString(NetApi.call(sub, path, kv).content).getAsJsonObject();
    }

    /** "About me" written from the base-info screen's introduce row, with one picture, is stored on the server and read back by the editor. */
    @Test
    public void aboutMeWithPictureReachesServer() throws Exception {
        signedInUser();
        MeMediaJobsTest.galleryWithOnePicture();
        // UserBaseInfoActivity's introduce-row handler (and UserinfoIntroduceBinder's) builds this intent, but neither
        // row is ever put in a list by the present code: the screen is opened with that intent.
        AboutMeEditActivity edit = Robolectric.buildActivity(AboutMeEditActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AboutMeEditActivity.class)).setup().get();
        EditText text = edit.findViewById(R.id.edit_text_view);
        untilTimed(() -> String.valueOf(((TextView) edit.findViewById(R.id.tv_min)).getText()).contains("30"));
        Phone.tap(edit.findViewById(R.id.look_sample_tv)); // the sample text, then back to writing
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obdario.me.view.view.KXQIntroduceSampleDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        String about = "我喜欢安静的生活，周末会去爬山，也喜欢做饭和看书，希望认识一个真诚善良、热爱生活的人。";
        text.setText(about);
        View add = MeJobsTest.find(edit.findViewById(R.id.photo_recycler_view), null, android.widget.ImageView.class);
        while (add.getParent() instanceof View && !add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        Phone.tap(add);
        MeMediaJobsTest.pickThePicture(edit);
        Phone.tap(edit.findViewById(R.id.title_bar).findViewById(R.id.tv_right));
        untilTimed(() -> call("user", "/getaboutmedata.php", "type", "introduce").getAsJsonObject("data").get("description").getAsString().equals(about));
        JsonObject data = call("user", "/getaboutmedata.php", "type", "introduce").getAsJsonObject("data");
        assertEquals(1, data.getAsJsonArray("pic").size());
        assertTrue(data.getAsJsonArray("pic").get(0).getAsJsonObject().get("url").getAsString().length() > 0);
        untilTimed(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.obdario.me.view.view.AboutMeSubmitDialog);
    }

    /** The message tone screen opened from SystemSettingsActivity's sound row stores its vibrate switch; the settings screen reads it back. */
    @Test
    public void messageToneVibrateSwitchIsStored() throws Exception {
        String userId = com.obdario.login.activity.LoginJobsTest.loggedInUser(); // the tones are kept under the app's user
        new com.obdario.common.asynctask.AfterBeanTask(null).execute();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getAppConfig() != null);
        org.robolectric.android.controller.ActivityController<com.obdario.view.activity.SystemSettingsActivity> settings =
                Robolectric.buildActivity(com.obdario.view.activity.SystemSettingsActivity.class).setup();
        Phone.tap(settings.get().findViewById(R.id.use_sound_of_layout));
        com.obdario.view.activity.SetMuteActivity tone = next(settings.get(), com.obdario.view.activity.SetMuteActivity.class);
        android.widget.CheckBox shake = (android.widget.CheckBox) MeJobsTest.find(tone.getWindow().getDecorView(), "振动", android.widget.CheckBox.class);
        int before = shake.isChecked() ? 1 : 0;
        Phone.tap(shake);
        assertEquals(1 - before, com.obdario.core.dao.SettingsDao.getUserSet(userId).m_shake);
    }

    /** A server-defined switch of the general settings (the "my" tab's 通用设置 row) is stored on the server and shown checked from its answer. */
    @Test
    public void generalSettingsSwitchIsStoredOnServer() throws Exception {
        android.widget.CheckBox box = giftBox(MeJobsTest.myTab());
        boolean before = box.isChecked();
        MeJobsTest.touch(box);
        untilTimed(() -> (before ? "0" : "1").equals(call("sys", "/getcommonsetting.php").getAsJsonArray("config").get(0).getAsJsonArray()
                .get(1).getAsJsonObject().get("status").getAsString()));
        untilTimed(() -> box.isChecked() != before);
    }

    /** 接收系统搭讪 (general settings) turned off and confirmed is held off by the server, which the screen reads back. */
    @Test
    public void systemGreetingSwitchTurnedOffStaysOff() throws Exception {
        android.app.Activity my = MeJobsTest.myTab();
        MeJobsTest.tapRow(my, "通用设置");
        com.obdario.more.view.CommonSettingActivity common = MeJobsTest.opened(my, com.obdario.more.view.CommonSettingActivity.class);
        View list = common.findViewById(R.id.rv);
        untilTimed(() -> MeJobsTest.find(list, "接收系统搭讪", TextView.class) != null);
        View row = MeJobsTest.find(list, "接收系统搭讪", TextView.class);
        while (row.findViewById(R.id.cb_check) == null) {
            row = (View) row.getParent();
        }
        android.widget.CheckBox box = row.findViewById(R.id.cb_check);
        assertTrue(box.isChecked());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60)); // past ClickUtils' fast-tap guard
        MeJobsTest.touch(box);
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_cancel)); // 确定
        untilTimed(() -> !box.isChecked());
        assertEquals("0", call("sys", "/getcommonsetting.php").getAsJsonArray("config").get(0).getAsJsonArray()
                .get(2).getAsJsonObject().get("status").getAsString());
    }

    /**
     * The VIP screen's 设置 (the "my" tab's VIP card, then 设置) opens the privilege switches (VipRightsSettingsActivity);
     * a switch turned there is kept on the server when the screen is left, and comes back in the user's invisible_list.
     */
    @Test
    public void vipPrivacySwitchIsStoredOnServer() throws Exception {
        android.app.Activity my = MeJobsTest.myTab();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getUserInfo().getInvisible_list() != null);
        com.obdario.start.Phone.tap(my.getWindow().getDecorView(), "开通会员 尊享特权");
        com.obdario.more.view.VipActivity vip = MeJobsTest.opened(my, com.obdario.more.view.VipActivity.class);
        android.app.Activity rights = vipSettings(vip);
        com.obdario.start.Phone.tap(vipBox(rights, "隐藏我的勋章"));
        rights.onBackPressed();
        untilTimed(() -> "1".equals(invisible(userId, "badge_invisible")));
    }

    /**
     * 隐藏我收到的礼物 is one setting: a new user sees it off in the general settings (通用设置) and in the VIP screen's
     * switches; turned on there, the general settings show it on. The VIP screen then shows what the server holds,
     * left untouched it posts the same, and a tap changes only the tapped switch.
     */
    @Test
    public void giftSwitchIsOneSettingInGeneralAndVipScreens() throws Exception {
        android.app.Activity my = MeJobsTest.myTab();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getUserInfo().getInvisible_list() != null);
        assertEquals(false, giftBox(my).isChecked());
        MeJobsTest.tapRow(my, "开通会员 尊享特权");
        com.obdario.more.view.VipActivity vip = MeJobsTest.opened(my, com.obdario.more.view.VipActivity.class);
        android.app.Activity rights = vipSettings(vip);
        assertEquals("000", vipSwitches(rights));
        com.obdario.start.Phone.tap(vipBox(rights, "隐藏我收到的礼物"));
        rights.onBackPressed();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        untilTimed(() -> "001".equals(held(userId)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past ClickUtils' fast-tap guard
        assertEquals(true, giftBox(my).isChecked());
        rights = vipSettings(vip);
        assertEquals("001", vipSwitches(rights));
        rights.onBackPressed();
        rights = vipSettings(vip);
        assertEquals("001", vipSwitches(rights));
        com.obdario.start.Phone.tap(vipBox(rights, "隐藏我的守护"));
        assertEquals("011", vipSwitches(rights));
        rights.onBackPressed();
        untilTimed(() -> "011".equals(held(userId)));
    }

    /** The VIP screen's 设置: the privilege switches (VipRightsSettingsActivity). */
    private static android.app.Activity vipSettings(com.obdario.more.view.VipActivity vip) throws Exception {
        com.obdario.start.Phone.tap(vip.findViewById(R.id.rightButton));
        return MeJobsTest.opened(vip, com.obdario.more.view.VipRightsSettingsActivity.class);
    }

    /** The switch of the VIP screen's row named name. */
    private static android.widget.CheckBox vipBox(android.app.Activity rights, String name) {
        View row = com.obdario.start.Phone.find(rights.getWindow().getDecorView(), name);
        while (row.findViewById(com.xinmei.android.R.id.checkBox) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(com.xinmei.android.R.id.checkBox);
    }

    /** The VIP screen's switches (medals, guardians, gifts hidden), "1" for each one on. */
    private static String vipSwitches(android.app.Activity rights) {
        String shown = "";
        for (String name : new String[]{"隐藏我的勋章", "隐藏我的守护", "隐藏我收到的礼物"}) {
            shown += vipBox(rights, name).isChecked() ? "1" : "0";
        }
        return shown;
    }

    /** The same switches as the server holds them. */
    private static String held(String userId) {
        return invisible(userId, "badge_invisible") + invisible(userId, "guardian_invisible") + invisible(userId, "user_gift_invisible");
    }

    /** The 隐藏我收到的礼物 box of the general settings, as the "my" tab's 通用设置 row opens them with the server's answer. */
    private static android.widget.CheckBox giftBox(android.app.Activity my) throws Exception {
        MeJobsTest.tapRow(my, "通用设置");
        com.obdario.more.view.CommonSettingActivity common = MeJobsTest.opened(my, com.obdario.more.view.CommonSettingActivity.class);
        View list = common.findViewById(R.id.rv);
        untilTimed(() -> MeJobsTest.find(list, "隐藏我收到的礼物", TextView.class) != null);
        View row = MeJobsTest.find(list, "隐藏我收到的礼物", TextView.class);
        while (row.findViewById(R.id.cb_check) == null) {
            row = (View) row.getParent();
        }
        com.obdario.start.Phone.assertShown(row.findViewById(R.id.cb_check));
        return row.findViewById(R.id.cb_check);
    }

    /** The status of one of the user's privacy switches, as the server's user info lists them. */
    private static String invisible(String userId, String id) {
        for (com.google.gson.JsonElement e : call("user", "/getuserinfo.php", "userid", userId).getAsJsonArray("invisible_list")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** A field of the user's profile as the server answers it (getuserinfo), null when unset. */
    private static String profile(String userId, String key) {
        JsonObject user = call("user", "/getuserinfo.php", "userid", userId);
        return user.has(key) ? user.get(key).getAsString() : null;
    }

    /** The profile's settings object, as UserBaseInfoActivity's UserExtConfTask reads it from the server. */
    private static com.obdario.me.model.bean.UserExtConfBean extConf(String userId) {
        return new com.google.gson.Gson().fromJson(NetApi.getUserExtConf(userId).content, com.obdario.me.model.bean.UserExtConfBean.class);
    }

    /**
     * Tags picked in LabelActivity (opened with the intent UserBaseInfoActivity.OnBaseInfoItemClick builds for type 0)
     * come back to the caller. No present screen keeps them: the base-info screen builds no tag row and handles no
     * result, and UserinfoLabelBinder3 (the profile's tag row) is in no list.
     */
    @Test
    public void pickedTagsComeBackToCaller() throws Exception {
        String userId = signedInUser();
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LabelActivity.class)
                .putExtra("label", extConf(userId).getData()).putExtra("selectedLabel", (java.io.Serializable) null).putExtra("type", 0);
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class, open).setup().get();
        View list = label.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> MeJobsTest.find(list, "幽默", TextView.class) != null);
        Phone.tap(list, "幽默");
        Phone.tap(list, "吃货");
        assertEquals("我的标签(2/8)", String.valueOf(((com.obdario.common.view.CommonTitleView) label.findViewById(R.id.commonTitleView)).getTv_title().getText()));
        label.onBackPressed();
        assertEquals(LabelActivity.RESULT_SELECTED_LABELS, org.robolectric.Shadows.shadowOf(label).getResultCode());
        assertEquals(java.util.Arrays.asList("幽默", "吃货"), org.robolectric.Shadows.shadowOf(label).getResultIntent().getStringArrayListExtra("selectItems"));
    }

    /**
     * Hobbies picked in HobbyLabelActivity (opened with the intent UserBaseInfoActivity.OnBaseInfoItemClick builds,
     * here for a user whose sport row holds one hobby) come back to the caller with the ones held before.
     */
    @Test
    public void pickedHobbiesComeBackToCaller() throws Exception {
        com.obdario.me.model.bean.BaseInfoLabelBean sport = new com.obdario.me.model.bean.BaseInfoLabelBean();
        sport.setType(1);
        sport.setLabels(new me.drakeet.multitype.Items(java.util.Collections.singletonList("跑步")));
        assertEquals("[\"跑步\",\"游泳\"]", swimmingPicked(java.util.Collections.singletonList(sport)));
    }

    /** A user who holds no hobbies yet (the base-info screen then sends an empty list) gets the ones picked back too. */
    @Test
    public void firstHobbiesComeBackToCaller() throws Exception {
        assertEquals("[\"游泳\"]", swimmingPicked(java.util.Collections.emptyList()));
    }

    /** 游泳 picked in HobbyLabelActivity, opened for a signed-in user with the held sport rows: the hobbies the caller gets back. */
    private String swimmingPicked(java.util.List<?> held) throws Exception {
        String userId = signedInUser();
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HobbyLabelActivity.class)
                .putExtra("label", extConf(userId).getData())
                .putExtra("KEY_SELECTEDLABELS", new com.google.gson.Gson().toJson(held)).putExtra("type", 1);
        HobbyLabelActivity hobby = Robolectric.buildActivity(HobbyLabelActivity.class, open).setup().get();
        View list = hobby.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> MeJobsTest.find(list, "游泳", TextView.class) != null);
        Phone.tap(list, "游泳");
        hobby.onBackPressed();
        String result = org.robolectric.Shadows.shadowOf(hobby).getResultIntent().getStringExtra("KEY_SELECTEDLABELS");
        JsonObject section = JsonParser.parseString(result).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, section.get("type").getAsInt());
        return section.get("itemDatas").toString();
    }

    /**
     * Filling in the profile step by step, from the "my" tab's 完善资料 row (obdario://setinfo: LinkOpener hands the
     * screen the profile settings it needs): a height picked on ImproveInformationActivity, then, after "next", a
     * signature typed on ImproveSignActivity, both stored on the server.
     */
    @Test
    public void improveProfileStepByStepReachesServer() throws Exception {
        android.app.Activity host = MeJobsTest.myTab();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        MeJobsTest.tapRow(host, "完善资料");
        com.obdario.view.activity.ImproveInformationActivity improve = MeJobsTest.opened(host, com.obdario.view.activity.ImproveInformationActivity.class);
        androidx.recyclerview.widget.RecyclerView list = improve.findViewById(com.xinmei.android.R.id.recycler_view);
        untilTimed(() -> MeJobsTest.find(list, "身高", TextView.class) != null);
        MeJobsTest.tapIn(list, "身高");
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.bigkoo.pickerview.lib.WheelView) MeJobsTest.find(picker, null, com.bigkoo.pickerview.lib.WheelView.class)).setCurrentItem(25);
        com.obdario.start.Phone.tap(picker, "确定");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past ClickUtils' fast-tap guard
        com.obdario.start.Phone.tap(improve.findViewById(R.id.bnt_next));
        untilTimed(() -> "175cm".equals(profile(userId, "height")));
        com.obdario.view.activity.ImproveSignActivity sign = MeJobsTest.opened(improve, com.obdario.view.activity.ImproveSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_input)).setText("Slow mornings");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        com.obdario.start.Phone.tap(sign.findViewById(R.id.bnt_next));
        untilTimed(() -> "Slow mornings".equals(profile(userId, "signtext")));
    }

    /** A healer signed in on the phone: a user whose role the server gives as "1". */
    private static String healer() {
        String userId = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        com.obdario.server.Server.ensureStarted().store().update(() -> {
            JsonObject user = com.obdario.server.Server.ensureStarted().store().get("users", userId);
            user.addProperty("role", "1");
            return user;
        });
        return userId;
    }

    /** A healer's "my" tab: their own page, XMHealerInfoDetailFragment (MainTabActivity's myIntent carries the role). */
    private static android.app.Activity healerTab() throws Exception {
        android.app.Activity own = Phone.tab(com.obdario.login.activity.LoginJobsTest.mainTabs(), "my");
        untilTimed(() -> own.findViewById(R.id.iv_title_edit).getVisibility() == View.VISIBLE);
        return own;
    }

    /**
     * A healer's voice signature: the "my" tab's edit button opens the profile editor with the healer's rows; its 语音签名
     * row opens the recorder (/app/UserSignatureAudioActivity); a recording of seven seconds, saved, is uploaded by the
     * app's event receiver and waits on the server for review.
     */
    @Test
    public void healerVoiceSignatureReachesServer() throws Exception {
        // the app's event receiver registers once a process, and each test has a new application: a new one is made
        java.lang.reflect.Field receiver = com.obdario.model.receiver.IICallReceiver.class.getDeclaredField("instance");
        receiver.setAccessible(true);
        receiver.set(null, null);
        String userId = healer();
        android.app.Activity own = healerTab();
        Phone.tap(own.findViewById(R.id.iv_title_edit));
        com.obdario.view.activity.UserBaseInfoActivity edit = next(own, com.obdario.view.activity.UserBaseInfoActivity.class);
        MeJobsTest.tapIn(edit.findViewById(com.rensavio.im.R.id.recyclerView), "语音签名");
        UserSignatureAudioActivity audio = next(edit, UserSignatureAudioActivity.class);
        // a phone's microphone permission and storage
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Phone.tap(audio.getWindow().getDecorView(), "点击录音");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        Phone.tap(audio.findViewById(R.id.recordBtnView)); // stops the recording
        // the sound the microphone gives, which the recorder's stand-in can't make
        java.nio.file.Files.write(java.nio.file.Paths.get(com.obdario.picker.RecordHelper.INSTANCE.getVoicePath()), new byte[]{35, 33, 65, 77, 82, 10});
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past ClickUtils' fast-tap guard
        Phone.tap(audio.findViewById(R.id.tvSignatureAudioSave));
        untilTimed(() -> "1".equals(profile(userId, "signsoundstatus")));
        assertEquals("7", profile(userId, "duration_verify"));
    }

    /** A user who follows the healer shows on the fans tab of FocusFansListActivity, opened by the healer page's 粉丝 count. */
    @Test
    public void healerPageFansCountOpensFansList() throws Exception {
        String[] fern = MeJobsTest.otherUser("Fern");
        String userId = healer();
        assertEquals(0, call("user", "/addfollow.php", "_userid", fern[0], "_token", fern[1], "arg1", userId).get("errno").getAsInt());
        android.app.Activity own = healerTab();
        untilTimed(() -> "1".contentEquals(((TextView) own.findViewById(R.id.tv_fan_count)).getText()));
        Phone.assertShown(Phone.find(own.getWindow().getDecorView(), "和TA聊聊吧")); // the page's texts are the app's Chinese
        Phone.tap(own.getWindow().getDecorView(), "粉丝");
        FocusFansListActivity fans = next(own, FocusFansListActivity.class);
        untilTimed(() -> MeJobsTest.find(fans.getWindow().getDecorView(), "Fern", TextView.class) != null);
        Phone.assertShown(Phone.find(fans.getWindow().getDecorView(), "Fern"));
    }
}
