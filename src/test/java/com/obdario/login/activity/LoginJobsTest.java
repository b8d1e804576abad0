package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.material.tabs.TabLayout;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import android.widget.EditText;
import com.obdario.R;
import com.obdario.server.Server;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.PermissionsActivity;
import java.time.Duration;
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

  /** Runs the main looper while the server answers on other threads, until the activity started its next screen. */
  static Intent next(Activity activity) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) return next;
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
    throw new AssertionError("no next screen from " + activity);
  }

  /**
   * A registered user with a complete profile whose app session is set as LoginActivity sets it after a login
   * (agreement accepted, login info, UserManager, login store); returns the user id.
   */
  public static String loggedInUser() {
    String userId = SignAsyncTaskTest.signedInUser();
    Context app = RuntimeEnvironment.getApplication();
    SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(app);
    NetApi.call("user", "/setinfo.php", "_userid", userId, "_token", prefs.getStringValue("token"),
        "nickname", "u" + userId, "gender", "1");
    AppPrefs.putUserBoolean("agreement_dialog_show", true);
    UserLoginInfo info = new UserLoginInfo();
    info.setUserid(userId);
    info.setToken(prefs.getStringValue("token"));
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
    AppStartPager start = Robolectric.buildActivity(AppStartPager.class).setup().get();
    Intent main = next(start);
    assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
    TabLayout tabLayout = null;
    for (int i = 0; i < 100 && (tabLayout == null || tabLayout.getTabCount() == 0); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      tabLayout = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
    }
    assertEquals(3, tabLayout.getTabCount());
  }

  @Test
  public void passwordLoginRefusesWrongPasswordAndOpensMainTabs() throws Exception {
    String userId = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "_userid", userId, "_token",
        SharePreferenceHelp.getInstance(RuntimeEnvironment.getApplication()).getStringValue("token"), "nickname", "p" + userId);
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
  }
}
