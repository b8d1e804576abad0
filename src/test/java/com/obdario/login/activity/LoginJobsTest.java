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
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.server.Store;
import com.obdario.start.Phone;
import com.obdario.view.activity.AccountJobsTest;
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
    untilTimed(() -> shadowOf(activity).peekNextStartedActivity() != null);
    return shadowOf(activity).getNextStartedActivity();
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
    String userId = loggedInUser();
    TabLayout tabLayout = mainTabs().findViewById(com.rensavio.im.R.id.tabLayout);
    assertEquals(10, tabLayout.getTabCount());
    // the main screen reports its entry instruction as seen
    until(() -> Server.ensureStarted().store().get("instructions", userId + ">enter") != null);
  }

  /** Opens MainTabActivity from the launcher as a logged-in user does and waits for its tabs. */
  public static MainTabActivity mainTabs() throws Exception {
    AppStartPager start = Robolectric.buildActivity(AppStartPager.class).setup().get();
    Intent main = next(start);
    assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
    TabLayout tabLayout = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
    untilTimed(() -> tabLayout.getTabCount() > 0);
    return tabs;
  }

  @Test
  public void tappingATabShowsItsScreen() throws Exception {
    loggedInUser();
    MainTabActivity tabs = mainTabs();
    assertTrue(Phone.tab(tabs, "message") instanceof com.obdario.chat.activity.RecentChatActivityNew);
    assertEquals("message", tabs.getTabHost().getCurrentTabTag());
    assertTrue(Phone.tab(tabs, "my") instanceof com.obdario.nearby.view.XMUserInfoDetailActivity);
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
    until(change::isFinishing);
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
    until(() -> "2".equals(home.getDefault_gender()) && !home.getAdapter().getData().isEmpty()
        && home.getAdapter().getData().stream().allMatch(user -> "2".equals(user.getGender())));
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
    until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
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
    until(() -> Server.ensureStarted().sentCode(mobile) != null);
    ((EditText) login.findViewById(R.id.et_code)).setText(Server.ensureStarted().sentCode(mobile));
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

  /** The carrier's one-tap service can't be reached here (its stand-in has no token): the screen turns to the phone-number login. */
  @Test
  public void oneTapLoginWithoutCarrierTokenTurnsToPhoneLogin() throws Exception {
    LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
    assertEquals(LoginActivity.class.getName(), next(quick).getComponent().getClassName());
    assertTrue(quick.isFinishing());
  }

  @Test
  public void entryPopupPutUpOnTheServerShowsOnTheMainScreenOnce() throws Exception {
    Store store = Server.ensureStarted().store();
    JsonObject popup = new JsonObject();
    popup.addProperty("switch", "1");
    popup.addProperty("desc", "完善资料，让更多人看到你");
    store.put("popups", "entry", popup);
    try {
      String userId = loggedInUser();
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION);
      mainTabs();
      Intent shown = AccountJobsTest.startedFromApp(CommonDialogActivity.class);
      assertEquals(CommonDialogActivity.TYPE_ACCESS_INSTRUCTIONS, shown.getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0));
      Robolectric.buildActivity(CommonDialogActivity.class, shown).setup();
      ArrayList<View> found = new ArrayList<>();
      ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "完善资料，让更多人看到你", View.FIND_VIEWS_WITH_TEXT);
      assertEquals(1, found.size());
      assertEquals("1", AppPrefs.getString(userId + "allow_first_allow_popSw", "0"));
    } finally {
      store.remove("popups", "entry");
    }
  }
}
