package com.obdario.login.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.LoginInviteCodeActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.obdario.start.Phone;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.InviteVerifyCodeView;
import com.obdario.view.activity.AccountJobsTest;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.kt.FakeMainActivity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and the main screen, each job from the launcher. */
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

  /** A visitor's first start from the launcher: the start page opens the login entry, which asks to accept the agreement. */
  static LoginNewActivity firstStart() throws Exception {
    SignAsyncTaskTest.signedOut();
    Intent entry = next(Robolectric.buildActivity(AppStartPager.class).setup().get());
    assertEquals(LoginNewActivity.class.getName(), entry.getComponent().getClassName());
    return Robolectric.buildActivity(LoginNewActivity.class, entry).setup().get();
  }

  /** From the launcher to the phone-number login: the agreement accepted, the permissions it asks for granted, 登录 tapped. */
  public static LoginActivity phoneLogin() throws Exception {
    LoginNewActivity entry = firstStart();
    Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
    Intent asked = next(entry);
    assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    assertTrue(Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get().isFinishing());
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Phone.tap(entry.getWindow().getDecorView(), "登录");
    return SignAsyncTaskTest.next(entry, LoginActivity.class);
  }

  /** Types the number, asks for its SMS code (as the server sends it), types the code and taps 登录. */
  public static void loginWithCode(LoginActivity login, String mobile) throws Exception {
    ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
    Phone.tap(login.getWindow().getDecorView(), "获取验证码");
    until(() -> Server.ensureStarted().sentCode(mobile) != null);
    ((EditText) login.findViewById(R.id.et_code)).setText(Server.ensureStarted().sentCode(mobile));
    Phone.tap(login.getWindow().getDecorView(), "登录");
  }

  /**
   * A new user signs up from the launcher (agreement, permissions, SMS code, then the profile: nickname, 女, the
   * birthday picked in the picker) and is let into the main screen; returns the main screen's intent.
   */
  public static Intent signUp(String mobile, String nickname) throws Exception {
    LoginActivity login = phoneLogin();
    loginWithCode(login, mobile);
    Intent after = next(login);
    assertEquals(UserDetailActivity2.class.getName(), after.getComponent().getClassName());
    UserDetailActivity2 profile = Robolectric.buildActivity(UserDetailActivity2.class, after).setup().get();
    Phone.idle();
    ((EditText) profile.findViewById(R.id.et_nickname)).setText(nickname);
    Phone.tap(profile.findViewById(R.id.rbRegisterUserWoman));
    Phone.tap(profile.findViewById(R.id.view_login));
    Dialog birthday = ShadowDialog.getLatestDialog();
    Phone.tap(birthday.getWindow().getDecorView(), "确定");
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Phone.tap(profile.findViewById(R.id.view_login));
    Intent main = next(profile);
    assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
    return main;
  }

  @Test
  public void mainTabsShowEveryTabOfTheConfig() throws Exception {
    String userId = loggedInUser();
    MainTabActivity tabs = mainTabs();
    TabLayout bar = tabs.findViewById(com.rensavio.im.R.id.tabLayout);
    assertEquals(10, bar.getTabCount());
    Phone.assertShown(tabs.findViewById(android.R.id.tabcontent));
    assertTrue(tabs.findViewById(android.R.id.tabcontent).getHeight() > tabs.getWindow().getDecorView().getHeight() * 3 / 4);
    assertTrue(Phone.tab(tabs, "message") instanceof com.obdario.chat.activity.RecentChatActivityNew);
    assertEquals("message", tabs.getTabHost().getCurrentTabTag());
    Phone.find(bar, "消息");
    assertTrue(Phone.tab(tabs, "my") instanceof com.obdario.nearby.view.XMUserInfoDetailActivity);
    // the main screen reports its entry instruction as seen
    until(() -> Server.ensureStarted().store().get("instructions", userId + ">enter") != null);
  }

  @Test
  public void launchAdPutUpOnTheServerShowsOnTheNextStart() throws Exception {
    Store store = Server.ensureStarted().store();
    JsonObject ad = new JsonObject();
    String id = "launch" + System.nanoTime();
    ad.addProperty("position", id);
    ad.addProperty("type", "1");
    for (String key : new String[]{"url", "content", "style", "show_front", "href"}) {
      ad.addProperty(key, "");
    }
    ad.addProperty("src", "https://upload." + Server.ensureStarted().domain() + "/file.php?mid=" + store.saveFile(new byte[]{1}) + "&type=image");
    ad.addProperty("duration", "3");
    ad.addProperty("start_time", System.currentTimeMillis() / 1000 - 60);
    ad.addProperty("end_time", System.currentTimeMillis() / 1000 + 3600);
    store.put("ads", id, ad);
    try {
      loggedInUser();
      mainTabs();
      // the config names the ad; the app fetches it and keeps it for the next start
      until(() -> !new com.obdario.ad.dao.AdInfoDao(null, RuntimeEnvironment.getApplication()).getAdInfoList("1").isEmpty());
      AppStartPager start = Robolectric.buildActivity(AppStartPager.class).setup().get();
      Phone.tap(start.getWindow().getDecorView(), "跳过");
      assertEquals(MainTabActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    } finally {
      store.remove("ads", id);
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // where text is laid out as drawn, so that a touch finds its link
  public void agreementLinkOpensTheUserAgreement() throws Exception {
    LoginNewActivity entry = firstStart();
    TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
    Phone.tapLink(text, "《用户协议》");
    Intent open = shadowOf(entry).getNextStartedActivity();
    assertEquals(SetHelpActivity.class.getName(), open.getComponent().getClassName());
    // created, not resumed: a resumed page runs its scripts, which would load after the page's own address
    SetHelpActivity page = Robolectric.buildActivity(SetHelpActivity.class, open).create().get();
    String url = shadowOf(AccountJobsTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    assertTrue(url, url.endsWith("/policy.php"));
    try (InputStream in = new URL(url).openStream()) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>用户协议</h1>"));
    }
  }

  @Test
  public void newUserSignsUpWithSmsCode() throws Exception {
    String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000L);
    signUp(mobile, "新人" + mobile.substring(7));
    Server server = Server.ensureStarted();
    JsonObject user = server.store().get("users", server.store().get("mobiles", mobile).get("userid").getAsString());
    assertEquals("新人" + mobile.substring(7), user.get("nickname").getAsString());
    assertEquals("2", user.get("gender").getAsString());
    assertEquals("0", user.get("isblank").getAsString());
    // the birthday the picker gives (its default day), not 0-0-0
    assertTrue(user.get("birthday").getAsString(), user.get("birthday").getAsString().matches("(19|20)[0-9]{2}-[0-9]{2}-[0-9]{2}"));
    assertTrue(user.has("avatar"));
  }

  @Test
  public void loginKeepsThePasswordEncryptedAsTheServerSentIt() throws Exception {
    String mobile = "136" + String.format("%08d", System.nanoTime() % 100000000L);
    LoginActivity login = phoneLogin();
    loginWithCode(login, mobile);
    next(login);
    Store store = Server.ensureStarted().store();
    JsonObject user = store.get("users", store.get("mobiles", mobile).get("userid").getAsString());
    assertEquals(user.get("password").getAsString(), SharePreferenceHelp.getInstance(login).getStringValue("setPassword"));
    // nor does the stored login info hold it decrypted
    String decrypted = com.dorrerel.http.MyCrpty.serverCrptyDecryp(user.get("password").getAsString(), "CRYPTO_KEY_PLACEHOLDER");
    assertTrue(login.getSharedPreferences("user_login_" + user.get("userid").getAsString(), 0).getAll().values().stream()
        .noneMatch(v -> String.valueOf(v).contains(decrypted)));
  }

  @Test
  public void invitationCodeAskedAtLoginIsKept() throws Exception {
    String inviter = SignAsyncTaskTest.signedInUser();
    String invited = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "i" + invited, "gender", "1");
    Store store = Server.ensureStarted().store();
    JsonObject on = new JsonObject();
    on.addProperty("switch", "1");
    store.put("settings", "invite", on);
    try {
      LoginActivity login = phoneLogin();
      loginWithCode(login, store.get("users", invited).get("mobile").getAsString());
      untilTimed(() -> shadowOf(login).peekNextStartedActivity() != null);
      LoginInviteCodeActivity invite = SignAsyncTaskTest.next(login, LoginInviteCodeActivity.class);
      ((InviteVerifyCodeView) invite.findViewById(R.id.verifyCodeView)).getEditTextView().setText(inviter);
      Phone.tap(invite.findViewById(com.xinmei.android.R.id.tv_ok));
      assertEquals(MainTabActivity.class.getName(), next(invite).getComponent().getClassName());
      assertEquals(inviter, store.get("users", invited).get("inviter").getAsString());
    } finally {
      store.remove("settings", "invite");
    }
  }

  /** Nothing in the present code sends ACTION_LOGIN_ERROR (a kick-off): sent as its receiver reads it, with its reason. */
  @Test
  public void kickedOffUserReturnsToLoginWhereOneTapTurnsToThePhoneNumber() throws Exception {
    loggedInUser();
    MainTabActivity tabs = mainTabs();
    tabs.sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_ERROR).putExtra("erronContact", "账号在其他设备登录"));
    Phone.idle();
    Intent login = next(tabs);
    assertEquals(LoginQuickActivity.class.getName(), login.getComponent().getClassName());
    assertTrue(tabs.isFinishing());
    assertEquals("", UserManager.getInstance().getUserId());
    assertEquals("", SharePreferenceHelp.getInstance(tabs).getStringValue("token"));
    // the carrier's one-tap service can't be reached here (its stand-in has no token): the phone-number login opens
    LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class, login).setup().get();
    SignAsyncTaskTest.next(quick, LoginActivity.class); // built from the intent the quick login gave it
    assertTrue(quick.isFinishing());
    // the login tells why
    View told = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    Phone.find(told, "温馨提示");
    Phone.find(told, "账号在其他设备登录");
  }

  /** No present screen opens the password login (LoginEnterCodeActivity, its opener, has none): opened with its extra. */
  @Test
  public void passwordLoginRefusesWrongPasswordAndOpensMainTabs() throws Exception {
    String userId = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "p" + userId);
    String mobile = Server.ensureStarted().store().get("users", userId).get("mobile").getAsString();
    Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginEnterPasswordActivity.class).putExtra("username", mobile);
    LoginEnterPasswordActivity login = Robolectric.buildActivity(LoginEnterPasswordActivity.class, open).setup().get();
    EditText password = login.findViewById(R.id.login_password_input);
    password.setText("wrong12");
    Phone.tap(login.findViewById(R.id.login_password_submit));
    until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(shadowOf(login).getNextStartedActivity() == null);

    password.setText("secret1");
    Phone.tap(login.findViewById(R.id.login_password_submit));
    assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
    assertEquals(userId, UserManager.getInstance().getUserId());
  }

  /** No present screen opens the guest mock home (FakeMainActivity): opened as its own class. */
  @Test
  public void guestMockHomeListsUsersOfTheOtherGender() throws Exception {
    String woman = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "w" + woman, "gender", "2");
    SignAsyncTaskTest.signedInUser();
    FakeMainActivity home = Robolectric.buildActivity(FakeMainActivity.class).setup().get();
    Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_view_man));
    // the first request (sent while the dialog is open) has no gender yet: wait for the chosen one's answer
    until(() -> "2".equals(home.getDefault_gender()) && !home.getAdapter().getData().isEmpty()
        && home.getAdapter().getData().stream().allMatch(user -> "2".equals(user.getGender())));
    assertTrue(home.getAdapter().getData().stream().anyMatch(u -> woman.equals(u.getUserid())));
    // its search button (a placeholder image) asks the guest to complete a profile first
    Phone.tap(home.findViewById(R.id.iv_search_kxq));
    assertTrue(ShadowDialog.getLatestDialog() instanceof com.obdario.common.dialog.FakeImproveDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  /** The rule the sign-up's permission step rests on: a permission is explained first, then asked for. */
  @Test
  public void permissionExplainedThenAskedAndGranted() throws Exception {
    Intent ask = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class)
        .putExtra("KEY_PERMISSION", Manifest.permission.CAMERA);
    org.robolectric.android.controller.ActivityController<PermissionsActivity> controller =
        Robolectric.buildActivity(PermissionsActivity.class, ask).setup();
    PermissionsActivity activity = controller.get();
    Phone.idle();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
    View explained = dialog.getDialog().getWindow().getDecorView();
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    explained.findViewsWithText(found, "心美需使用相机权限", View.FIND_VIEWS_WITH_TEXT);
    Phone.assertShown(found.get(0));
    Phone.tap(explained, "确定");
    assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
    controller.pause().resume();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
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
      Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完善资料，让更多人看到你");
      assertEquals("1", AppPrefs.getString(userId + "allow_first_allow_popSw", "0"));
    } finally {
      store.remove("popups", "entry");
    }
  }
}
