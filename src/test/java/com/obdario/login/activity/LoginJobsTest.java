package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.material.tabs.TabLayout;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.common.dialog.BirthdayPickerDialog;
import com.obdario.view.InviteVerifyCodeView;
import com.obdario.view.PwdView;
import com.obdario.view.XMBaseInfoEditTitleView;
import com.obdario.login.LoginInviteCodeActivity;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.view.activity.kt.FakeMainActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.KXQAccountSecurityActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import android.widget.EditText;
import com.obdario.R;
import com.obdario.server.Server;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.PermissionsActivity;
import java.time.Duration;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.server.Store;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.more.view.TeenagersConfirmPasswordActivity;
import com.obdario.more.view.TeenagersPasswordActivity;
import com.obdario.more.view.widget.YouthVerifyCodeView;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.dorrerel.http.MyCrpty;
import com.obdario.common.link.LinkOpener;
import com.obdario.more.view.KXQModifyPhoneActivity;
import com.obdario.more.view.KXQSettingNewPhoneActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import java.util.concurrent.atomic.AtomicReference;
import android.widget.TextView;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: login, account and the main screen, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobsTest {

  @BeforeClass
  public static void startServer() {
    Server.ensureStarted();
  }

  /** Each test's clock starts anew, so the tap debounce must forget an earlier test's tap. */
  @Before
  public void forgetLastTap() throws Exception {
    java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
    last.setAccessible(true);
    last.setLong(null, 0L);
  }

  /** Runs the main looper while the server answers on other threads, until the activity started its next screen. */
  static Intent next(Activity activity) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) return next;
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
    throw new AssertionError("no next screen from " + activity + ", last toast: " + ShadowToast.getTextOfLatestToast());
  }

  /**
   * A registered user with a complete profile whose app session is set as LoginActivity sets it after a login
   * (agreement accepted, login info, UserManager, login store); returns the user id.
   */
  public static String loggedInUser() {
    String userId = SignAsyncTaskTest.signedInUser();
    Context app = RuntimeEnvironment.getApplication();
    String token = app.getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE).getString("token", "");
    NetApi.call("user", "/setinfo.php", "nickname", "u" + userId, "gender", "1");
    AppPrefs.putUserBoolean("agreement_dialog_show", true);
    UserLoginInfo info = new UserLoginInfo();
    info.setUserid(userId);
    info.setToken(token);
    info.setGender("1");
    info.setIsblank("0");
    ApplicationBase.setLoginInfo(info);
    UserManager.getInstance().setUserId(userId);
    UserManager.getInstance().setToken(info.getToken());
    new UserLoginBiz().insert(info);
    return userId;
  }

  @Test
  public void launcherOpensMainTabsForLoggedInUser() throws Exception {
    loggedInUser();
    TabLayout tabLayout = mainTabs().findViewById(com.rensavio.im.R.id.tabLayout);
    assertEquals(3, tabLayout.getTabCount());
  }

  /** Opens MainTabActivity from the launcher as a logged-in user does and waits for its tabs. */
  static MainTabActivity mainTabs() throws Exception {
    AppStartPager start = Robolectric.buildActivity(AppStartPager.class).setup().get();
    Intent main = next(start);
    assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
    TabLayout tabLayout = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
    for (int i = 0; i < 100 && tabLayout.getTabCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    return tabs;
  }

  @Test
  public void tappingATabShowsItsScreen() throws Exception {
    loggedInUser();
    MainTabActivity tabs = mainTabs();
    TabLayout tabLayout = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
    tabLayout.getTabAt(1).select();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("message", tabs.getTabHost().getCurrentTabTag());
    tabLayout.getTabAt(2).select();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("my", tabs.getTabHost().getCurrentTabTag());
  }

  @Test
  public void changePasswordFromAccountSecurity() throws Exception {
    String userId = loggedInUser();
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    security.findViewById(R.id.modify_password_layout).performClick();
    Intent open = next(security);
    SetChangePWDActivity change = Robolectric.buildActivity(SetChangePWDActivity.class, open).setup().get();
    ((PwdView) change.findViewById(R.id.pwdView_old)).editText.setText("secret1");
    ((PwdView) change.findViewById(R.id.pwdView_new)).editText.setText("newpass2");
    ((PwdView) change.findViewById(R.id.pwdView_new_ensure)).editText.setText("newpass2");
    change.findViewById(R.id.modifyView).findViewById(com.rensavio.im.R.id.commonButton).performClick();
    for (int i = 0; i < 100 && !change.isFinishing(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(change.isFinishing());
    String mobile = Server.ensureStarted().store().get("users", userId).get("mobile").getAsString();
    assertEquals(0, JsonParser.parseString(NetApi.loginByPassword(mobile, "newpass2", "").content)
        .getAsJsonObject().get("errno").getAsInt());
  }

  @Test
  public void permissionExplainedThenAskedAndGranted() throws Exception {
    Intent ask = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class)
        .putExtra("KEY_PERMISSION", Manifest.permission.CAMERA);
    ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
    PermissionsActivity activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
    ArrayList<View> found = new ArrayList<>();
    dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, "心美需使用相机权限", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, found.size());
    found.clear();
    dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
    controller.pause().resume();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void invitationCodeAfterSignUpIsKept() throws Exception {
    String inviter = loggedInUser();
    String invited = loggedInUser();
    LoginInviteCodeActivity invite = Robolectric.buildActivity(LoginInviteCodeActivity.class).setup().get();
    InviteVerifyCodeView code = invite.findViewById(R.id.verifyCodeView);
    code.getEditTextView().setText(inviter);
    invite.findViewById(com.xinmei.android.R.id.tv_ok).performClick();
    assertEquals(MainTabActivity.class.getName(), next(invite).getComponent().getClassName());
    assertEquals(inviter, Server.ensureStarted().store().get("users", invited).get("inviter").getAsString());
  }

  @Test
  public void kickedOffUserReturnsToLogin() throws Exception {
    loggedInUser();
    MainTabActivity tabs = mainTabs();
    tabs.sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_ERROR).putExtra("erronContact", "账号在其他设备登录"));
    shadowOf(Looper.getMainLooper()).idle();
    Intent login = next(tabs);
    assertEquals(LoginQuickActivity.class.getName(), login.getComponent().getClassName());
    assertTrue(tabs.isFinishing());
    assertEquals("", UserManager.getInstance().getUserId());
    assertEquals("", SharePreferenceHelp.getInstance(tabs).getStringValue("token"));
  }

  @Test
  public void guestMockHomeListsUsersOfTheOtherGender() throws Exception {
    String woman = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "w" + woman, "gender", "2");
    SignAsyncTaskTest.signedInUser();
    FakeMainActivity home = Robolectric.buildActivity(FakeMainActivity.class).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.image_view_man).performClick();
    // the first request (sent while the dialog is open) has no gender yet: wait for the chosen one's answer
    boolean listed = false;
    for (int i = 0; i < 100 && !listed; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      listed = "2".equals(home.getDefault_gender()) && !home.getAdapter().getData().isEmpty();
      for (UserBaseInfo user : home.getAdapter().getData()) {
        listed &= "2".equals(user.getGender());
      }
    }
    assertTrue(listed);
    assertTrue(home.getAdapter().getData().stream().anyMatch(u -> woman.equals(u.getUserid())));
  }

  @Test
  public void passwordLoginRefusesWrongPasswordAndOpensMainTabs() throws Exception {
    String userId = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "p" + userId);
    String mobile = Server.ensureStarted().store().get("users", userId).get("mobile").getAsString();
    Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginEnterPasswordActivity.class).putExtra("username", mobile);
    LoginEnterPasswordActivity login = Robolectric.buildActivity(LoginEnterPasswordActivity.class, open).setup().get();
    EditText password = login.findViewById(R.id.login_password_input);
    password.setText("wrong12");
    login.findViewById(R.id.login_password_submit).performClick();
    for (int i = 0; i < 100 && !"密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(login).getNextStartedActivity() == null);

    password.setText("secret1");
    login.findViewById(R.id.login_password_submit).performClick();
    assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
    assertEquals(userId, UserManager.getInstance().getUserId());
  }

  @Test
  public void newUserRegistersWithSmsCode() throws Exception {
    LoginNewActivity agreement = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent asked = next(agreement);
    assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
    assertTrue(permissions.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    agreement.findViewById(R.id.view_login).performClick();
    Intent toLogin = next(agreement);
    assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
    ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
    login.findViewById(R.id.code_tv).performClick();
    String code = null;
    for (int i = 0; i < 100 && code == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      code = Server.ensureStarted().sentCode(mobile);
    }
    ((EditText) login.findViewById(R.id.et_code)).setText(code);
    login.findViewById(R.id.login_tv).performClick();
    Intent after = next(login);
    assertEquals(UserDetailActivity2.class.getName(), after.getComponent().getClassName());

    UserDetailActivity2 profile = Robolectric.buildActivity(UserDetailActivity2.class, after).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ((EditText) profile.findViewById(R.id.et_nickname)).setText("新人" + mobile.substring(7));
    profile.findViewById(R.id.rbRegisterUserWoman).performClick();
    profile.findViewById(R.id.view_login).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog birthday = ShadowDialog.getLatestDialog();
    assertTrue(birthday instanceof BirthdayPickerDialog);
    ((XMBaseInfoEditTitleView) birthday.findViewById(com.rensavio.im.R.id.xmBaseInfoEditTitleView)).getTv_right().performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    profile.findViewById(R.id.view_login).performClick();
    assertEquals(MainTabActivity.class.getName(), next(profile).getComponent().getClassName());
    Server server = Server.ensureStarted();
    JsonObject user = server.store().get("users", server.store().get("mobiles", mobile).get("userid").getAsString());
    assertEquals("新人" + mobile.substring(7), user.get("nickname").getAsString());
    assertEquals("2", user.get("gender").getAsString());
    assertEquals("0", user.get("isblank").getAsString());
    assertTrue(user.has("birthday") && user.has("avatar"));
  }

  @Test
  public void recommendedUsersAreFollowedInOneTap() throws Exception {
    String woman = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "r" + woman, "gender", "2");
    String me = loggedInUser();
    MainTabActivity tabs = mainTabs();
    tabs.sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_RECOMMEND));
    Intent shown = startedFromApp(NewRecommendAnchorActivity.class);
    NewRecommendAnchorActivity anchor = Robolectric.buildActivity(NewRecommendAnchorActivity.class, shown).setup().get();
    assertEquals("关注", ((TextView) anchor.findViewById(R.id.btn_send_contact2)).getText().toString());
    anchor.findViewById(R.id.btn_send_contact).performClick();
    until(anchor::isFinishing);
    assertTrue(Server.ensureStarted().store().get("follows", me + ">" + woman) != null);
  }

  /** The screen of that class the app started from its own context (other screens it started meanwhile are passed over). */
  static Intent startedFromApp(Class<? extends Activity> type) throws InterruptedException {
    AtomicReference<Intent> shown = new AtomicReference<>();
    until(() -> {
      for (Intent i; shown.get() == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) shown.set(i);
      }
      return shown.get() != null;
    });
    return shown.get();
  }

  static String newMobile() {
    return "136" + String.format("%08d", System.nanoTime() % 100000000L);
  }

  @Test
  public void mobileIsBoundFromItsLinkButNotOneOfAnotherAccount() throws Exception {
    Server server = Server.ensureStarted();
    String taken = server.store().get("users", SignAsyncTaskTest.signedInUser()).get("mobile").getAsString();
    String userId = loggedInUser();
    LinkOpener.open(SchemeUris.MOBILE_VERIFY, RuntimeEnvironment.getApplication());
    BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, startedFromApp(BindMobileActivity.class)).setup().get();
    EditText mobile = bind.findViewById(R.id.et_mobile);
    EditText code = bind.findViewById(R.id.et_smsvalicode);
    mobile.setText(taken);
    bind.findViewById(R.id.btn_send_sms_code).performClick();
    until(() -> server.sentCode(taken) != null);
    code.setText(server.sentCode(taken));
    bind.findViewById(com.xinmei.android.R.id.btn_submit).performClick();
    until(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(!bind.isFinishing());

    String fresh = newMobile();
    mobile.setText(fresh);
    bind.findViewById(R.id.btn_send_sms_code).performClick();
    until(() -> server.sentCode(fresh) != null);
    code.setText(server.sentCode(fresh));
    bind.findViewById(com.xinmei.android.R.id.btn_submit).performClick();
    until(bind::isFinishing);
    assertEquals(fresh, server.store().get("users", userId).get("mobile").getAsString());
    assertEquals(userId, server.store().get("mobiles", fresh).get("userid").getAsString());
  }

  @Test
  public void boundPhoneIsChangedAfterTheOldOneIsVerified() throws Exception {
    Server server = Server.ensureStarted();
    String userId = loggedInUser();
    String old = server.store().get("users", userId).get("mobile").getAsString();
    // the bound number as the app keeps it (SetMobileAsyncTask)
    ApplicationBase.getUserInfo().setMobile(MyCrpty.serverCrptyEncrypt(old, "YOUR_CRYPT_KEY"));
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    security.findViewById(R.id.modify_layout).performClick();
    KXQModifyPhoneActivity modify = SignAsyncTaskTest.next(security, KXQModifyPhoneActivity.class);
    modify.findViewById(R.id.code_tv).performClick();
    until(() -> server.sentCode(old) != null);
    ((EditText) modify.findViewById(R.id.et_code)).setText(server.sentCode(old));
    modify.findViewById(R.id.next_tv).performClick();
    until(() -> shadowOf(modify).peekNextStartedActivity() != null);
    KXQSettingNewPhoneActivity setting = SignAsyncTaskTest.next(modify, KXQSettingNewPhoneActivity.class);
    String fresh = newMobile();
    ((EditText) setting.findViewById(R.id.et_mobile)).setText(fresh);
    setting.findViewById(R.id.code_tv).performClick();
    until(() -> server.sentCode(fresh) != null);
    ((EditText) setting.findViewById(R.id.et_code)).setText(server.sentCode(fresh));
    setting.findViewById(R.id.next_tv).performClick();
    until(setting::isFinishing);
    assertEquals(fresh, server.store().get("users", userId).get("mobile").getAsString());
    assertTrue(server.store().get("mobiles", old) == null);
    assertTrue(modify.isFinishing());
  }

  /** No present screen opens the youth-mode password screen (its settings link is gone): opened as its callers would. */
  @Test
  public void youthModeIsTurnedOnAndOffWithItsPassword() throws Exception {
    loggedInUser();
    TeenagersPasswordActivity first = Robolectric.buildActivity(TeenagersPasswordActivity.class).setup().get();
    ((YouthVerifyCodeView) first.findViewById(R.id.verify_code_view)).getEditTextView().setText("2580");
    first.findViewById(R.id.next_tv).performClick();
    TeenagersConfirmPasswordActivity confirm = SignAsyncTaskTest.next(first, TeenagersConfirmPasswordActivity.class);
    ((YouthVerifyCodeView) confirm.findViewById(R.id.verify_code_view)).getEditTextView().setText("2580");
    confirm.findViewById(R.id.next_tv).performClick();
    OpenTeenagersActivity on = SignAsyncTaskTest.next(confirm, OpenTeenagersActivity.class);
    assertTrue(PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false));

    on.findViewById(R.id.open_teenagers_close).performClick();
    TeenagersPasswordActivity off = SignAsyncTaskTest.next(on, TeenagersPasswordActivity.class);
    EditText password = ((YouthVerifyCodeView) off.findViewById(R.id.verify_code_view)).getEditTextView();
    password.setText("1111");
    off.findViewById(R.id.next_tv).performClick();
    assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
    assertTrue(PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false));
    password.setText("2580");
    off.findViewById(R.id.next_tv).performClick();
    assertTrue(!PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", true));
    assertEquals(AppStartPager.class.getName(), startedFromApp(AppStartPager.class).getComponent().getClassName());
  }

  @Test
  public void newerReleaseIsOfferedFromAboutAndItsApkDownloaded() throws Exception {
    loggedInUser();
    Store store = Server.ensureStarted().store();
    JsonObject release = new JsonObject();
    release.addProperty("version", "99.1");
    release.addProperty("title", "发现新版本");
    release.addProperty("description", "修复了一些问题");
    release.addProperty("mid", store.saveFile("apk".getBytes()));
    store.put("releases", "latest", release);
    try {
      SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
      about.findViewById(R.id.layout_upgrade).performClick();
      VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class,
          startedFromApp(VersionUpgradeActivity.class)).setup().get();
      assertEquals("(99.1)", ((TextView) upgrade.findViewById(R.id.tv_version_name)).getText().toString());
      assertEquals("修复了一些问题", ((TextView) upgrade.findViewById(R.id.tv_upgrade_content)).getText().toString());
      org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
      upgrade.findViewById(R.id.ll_upgrade).performClick();
      until(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
      Intent install = shadowOf(upgrade).getNextStartedActivity();
      assertEquals(InstallApkActivity.class.getName(), install.getComponent().getClassName());
      assertEquals("apk", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(install.getStringExtra("m_strFileApk")))));
    } finally {
      store.remove("releases", "latest");
    }
  }

  /** No present code opens the rating popup (CommonDialogActivity type 2): opened with the intent it reads. */
  @Test
  public void ratingPopupSendsPraiseToTheMarketAndComplaintsToFeedback() throws Exception {
    loggedInUser();
    AppEvaluateDataBean data = new AppEvaluateDataBean();
    data.setText_encourage("喜欢心美吗？");
    data.setText_good("好评");
    data.setText_bad("吐槽");
    Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonDialogActivity.class)
        .putExtra("KEY_COMMONDIALOG_INDEXFROM", 2).putExtra("KEY_DATA", data);
    CommonDialogActivity popup = Robolectric.buildActivity(CommonDialogActivity.class, open).setup().get();
    Dialog rate = ShadowDialog.getLatestDialog();
    assertEquals("好评", ((TextView) rate.findViewById(R.id.tv_comment)).getText().toString());
    rate.findViewById(R.id.tv_comment).performClick();
    assertEquals("market://details?id=" + popup.getPackageName(), shadowOf(popup).getNextStartedActivity().getDataString());
    rate.findViewById(R.id.tv_complaints).performClick();
    assertEquals(SetFanngkActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
  }

  /** The deletion itself is a web page (its confirm form runs in a browser engine, absent here): posted as the page posts it. */
  @Test
  public void accountDeletionPageOpensFromAccountSecurityAndDeletesTheAccount() throws Exception {
    String userId = loggedInUser();
    mainTabs();
    until(() -> !android.text.TextUtils.isEmpty(ApplicationBase.getAppConfig().getLogout_url()));
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    security.findViewById(R.id.tv_account_logout).performClick();
    Intent open = shadowOf(security).getNextStartedActivity();
    assertEquals(SetHelpActivity.class.getName(), open.getComponent().getClassName());
    SetHelpActivity page = Robolectric.buildActivity(SetHelpActivity.class, open).create().get(); // (resumed, it runs page scripts)
    android.webkit.WebView web = webView(page.getWindow().getDecorView());
    assertEquals(ApplicationBase.getAppConfig().getLogout_url(), shadowOf(web).getLastLoadedUrl());
    assertEquals(userId, shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));

    String mobile = Server.ensureStarted().store().get("users", userId).get("mobile").getAsString();
    assertTrue(NetApi.call("user", "/cancelaccount.php", "confirm", "1").content.contains("账号已注销"));
    assertEquals("该手机号未注册", JsonParser.parseString(NetApi.loginByPassword(mobile, "secret1", "").content)
        .getAsJsonObject().get("content").getAsString());
  }

  static android.webkit.WebView webView(View view) {
    if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
