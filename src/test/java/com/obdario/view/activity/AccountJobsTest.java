package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.login.activity.LoginJobsTest.loggedInUser;
import static com.obdario.login.activity.LoginJobsTest.mainTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.more.view.KXQModifyPhoneActivity;
import com.obdario.more.view.KXQSettingNewPhoneActivity;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.more.view.TeenagersConfirmPasswordActivity;
import com.obdario.more.view.TeenagersPasswordActivity;
import com.obdario.more.view.widget.YouthVerifyCodeView;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.obdario.start.Phone;
import com.obdario.view.PwdView;
import com.obdario.login.activity.LoginJobsTest;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import java.util.concurrent.atomic.AtomicReference;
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

/**
 * The account jobs after sign-up, each from the launcher where the present code gives it a way in: recommended
 * users, mobile number, account security, youth mode, upgrade, rating, deletion, the main screen's background calls
 * and its live button.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountJobsTest {

  @BeforeClass
  public static void startServer() {
    Server.ensureStarted();
  }

  /**
   * Each test's clock starts anew, so the tap debounce must forget an earlier test's tap; each test's application
   * (a new one, as a new process) gets its own background hub, which registers once per process, and starts in the back.
   */
  @Before
  public void newProcess() throws Exception {
    forgetLastTap();
    java.lang.reflect.Field hub = IICallReceiver.class.getDeclaredField("instance");
    hub.setAccessible(true);
    hub.set(null, null);
    ApplicationBase.isForeground = false;
  }

  /** A second tap within the debounce time is dropped (ClickUtils): the test's clock stands, so it forgets the last one. */
  static void forgetLastTap() throws Exception {
    java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
    last.setAccessible(true);
    last.setLong(null, 0L);
  }

  @Test
  public void recommendedUsersAreFollowedInOneTapAfterSignUp() throws Exception {
    String man = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "r" + man, "gender", "1");
    String mobile = newMobile();
    Intent main = LoginJobsTest.signUp(mobile, "荐" + mobile.substring(7));
    Robolectric.buildActivity(MainTabActivity.class, main).setup();
    Intent shown = startedFromApp(NewRecommendAnchorActivity.class);
    NewRecommendAnchorActivity anchor = Robolectric.buildActivity(NewRecommendAnchorActivity.class, shown).setup().get();
    assertEquals("关注", ((TextView) anchor.findViewById(R.id.btn_send_contact2)).getText().toString());
    Phone.tap(anchor.findViewById(R.id.btn_send_contact));
    until(anchor::isFinishing);
    Store store = Server.ensureStarted().store();
    assertTrue(store.get("follows", store.get("mobiles", mobile).get("userid").getAsString() + ">" + man) != null);
  }

  /** The screen of that class the app started from its own context (other screens it started meanwhile are passed over). */
  public static Intent startedFromApp(Class<? extends Activity> type) throws InterruptedException {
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

  /** A user with no bound number (the operator unbound it) binds one from the "my" tab's row 绑定手机号 (obdario://mobile_verify). */
  @Test
  public void mobileIsBoundFromTheMyTabButNotOneOfAnotherAccount() throws Exception {
    Server server = Server.ensureStarted();
    String taken = server.store().get("users", SignAsyncTaskTest.signedInUser()).get("mobile").getAsString();
    String userId = loggedInUser();
    server.store().remove("mobiles", server.store().get("users", userId).get("mobile").getAsString());
    server.store().update(() -> server.store().get("users", userId).remove("mobile"));
    Activity my = MeJobsTest.myTab(mainTabs());
    MeJobsTest.tapRow(my, "绑定手机号");
    BindMobileActivity bind = SignAsyncTaskTest.next(my, BindMobileActivity.class);
    EditText mobile = bind.findViewById(R.id.et_mobile);
    EditText code = bind.findViewById(R.id.et_smsvalicode);
    mobile.setText(taken);
    Phone.tap(bind.findViewById(R.id.btn_send_sms_code));
    // the code sent, and its answer shown (its countdown started) before the refusal's, as a user waits for it
    until(() -> server.sentCode(taken) != null && !bind.findViewById(R.id.btn_send_sms_code).isEnabled());
    code.setText(server.sentCode(taken));
    Phone.tap(bind.findViewById(com.xinmei.android.R.id.btn_submit));
    until(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(!bind.isFinishing());

    String fresh = newMobile();
    mobile.setText(fresh);
    forgetLastTap();
    Phone.tap(bind.findViewById(R.id.btn_send_sms_code));
    until(() -> server.sentCode(fresh) != null);
    code.setText(server.sentCode(fresh));
    Phone.tap(bind.findViewById(com.xinmei.android.R.id.btn_submit));
    until(bind::isFinishing);
    assertEquals(fresh, server.store().get("users", userId).get("mobile").getAsString());
    assertEquals(userId, server.store().get("mobiles", fresh).get("userid").getAsString());
  }

  /**
   * A user signed in by SMS code: the main screen loads the own profile with the bound number. No present screen opens
   * account security (KXQAccountSecurityActivity): opened as its own class; it shows the number.
   */
  @Test
  public void boundPhoneIsChangedAfterTheOldOneIsVerified() throws Exception {
    Server server = Server.ensureStarted();
    String userId = SignAsyncTaskTest.signedInUser();
    NetApi.call("user", "/setinfo.php", "nickname", "m" + userId, "gender", "1");
    com.obdario.login.activity.LoginActivity login = LoginJobsTest.phoneLogin();
    LoginJobsTest.loginWithCode(login, server.store().get("users", userId).get("mobile").getAsString());
    SignAsyncTaskTest.untilTimed(() -> shadowOf(login).peekNextStartedActivity() != null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION); // else the main screen asks for them first
    SignAsyncTaskTest.next(login, MainTabActivity.class);
    until(() -> !android.text.TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile()));
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    TextView shown = security.findViewById(R.id.phone_tv);
    Phone.assertShown(shown);
    String old = shown.getText().toString().replace(" ", "");
    assertEquals(server.store().get("users", userId).get("mobile").getAsString(), old);
    Phone.tap(security.findViewById(R.id.modify_layout));
    KXQModifyPhoneActivity modify = SignAsyncTaskTest.next(security, KXQModifyPhoneActivity.class);
    Phone.tap(modify.findViewById(R.id.code_tv));
    until(() -> server.sentCode(old) != null);
    ((EditText) modify.findViewById(R.id.et_code)).setText(server.sentCode(old));
    Phone.tap(modify.findViewById(R.id.next_tv));
    until(() -> shadowOf(modify).peekNextStartedActivity() != null);
    KXQSettingNewPhoneActivity setting = SignAsyncTaskTest.next(modify, KXQSettingNewPhoneActivity.class);
    String fresh = newMobile();
    ((EditText) setting.findViewById(R.id.et_mobile)).setText(fresh);
    Phone.tap(setting.findViewById(R.id.code_tv));
    until(() -> server.sentCode(fresh) != null);
    ((EditText) setting.findViewById(R.id.et_code)).setText(server.sentCode(fresh));
    Phone.tap(setting.findViewById(R.id.next_tv));
    until(setting::isFinishing);
    assertEquals(fresh, server.store().get("users", userId).get("mobile").getAsString());
    assertTrue(server.store().get("mobiles", old) == null);
    assertTrue(modify.isFinishing());
  }

  /** No present screen opens account security (KXQAccountSecurityActivity): opened as its own class. */
  @Test
  public void passwordIsChangedFromAccountSecurity() throws Exception {
    String userId = loggedInUser();
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    Phone.tap(security.findViewById(R.id.modify_password_layout));
    SetChangePWDActivity change = SignAsyncTaskTest.next(security, SetChangePWDActivity.class);
    ((PwdView) change.findViewById(R.id.pwdView_old)).editText.setText("secret1");
    ((PwdView) change.findViewById(R.id.pwdView_new)).editText.setText("newpass2");
    ((PwdView) change.findViewById(R.id.pwdView_new_ensure)).editText.setText("newpass2");
    Phone.tap(change.findViewById(R.id.modifyView).findViewById(com.rensavio.im.R.id.commonButton));
    until(change::isFinishing);
    String mobile = Server.ensureStarted().store().get("users", userId).get("mobile").getAsString();
    assertEquals(0, JsonParser.parseString(NetApi.loginByPassword(mobile, "newpass2", "").content)
        .getAsJsonObject().get("errno").getAsInt());
    // the phone's settings keep no copy of the password as typed
    for (String file : new String[]{com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, "user_login_" + userId}) {
      assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getAll().containsValue("newpass2"));
    }
  }

  /** No present screen opens the intimacy detail page (QinmiduPopDetailActivity): opened with its url extra. */
  @Test
  public void webPageOfAnOutsideHostGetsNoSession() throws Exception {
    String userId = loggedInUser();
    String own = "https://m." + NetApi.getDomain() + "/qinmidu.php";
    for (String url : new String[]{own, "https://www.example.com/qinmidu.php"}) {
      Intent open = new Intent(RuntimeEnvironment.getApplication(), com.obdario.common.activity.QinmiduPopDetailActivity.class).putExtra("url", url);
      Activity page = Robolectric.buildActivity(com.obdario.common.activity.QinmiduPopDetailActivity.class, open).create().get();
      android.webkit.WebView web = webView(page.getWindow().getDecorView());
      assertEquals(url, shadowOf(web).getLastLoadedUrl());
      assertEquals(url.equals(own) ? userId : null, shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));
      // the page's link to its host's weblogin.php is signed in only on an own host
      shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.replace("qinmidu.php", "weblogin.php"));
      assertEquals(url.equals(own), shadowOf(web).getLastLoadedUrl().contains("token="));
    }
  }

  /** A web link opens in the web screen with the user's session for the app's own pages only. */
  @Test
  public void webLinkToAnOutsideHostGetsNoSession() throws Exception {
    String userId = loggedInUser();
    Activity running = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
    for (String url : new String[]{"https://h5." + NetApi.getDomain() + "/help.html", "https://www.example.com/help.html"}) {
      assertTrue(com.obdario.common.link.LinkOpener.open("webview://" + url, running));
      SetHelpActivity page = Robolectric.buildActivity(SetHelpActivity.class, shadowOf(running).getNextStartedActivity()).create().get();
      android.webkit.WebView web = webView(page.getWindow().getDecorView());
      assertEquals(url, shadowOf(web).getLastLoadedUrl());
      assertEquals(url.contains(NetApi.getDomain()) ? userId : null, shadowOf(web).getLastAdditionalHttpHeaders().get("X-API-USERID"));
    }
  }

  /** No present screen opens the youth-mode password screen (nothing shows CustomYouthModelDialog): opened as its own class. */
  @Test
  public void youthModeIsTurnedOnAndOffWithItsPassword() throws Exception {
    loggedInUser();
    TeenagersPasswordActivity first = Robolectric.buildActivity(TeenagersPasswordActivity.class).setup().get();
    ((YouthVerifyCodeView) first.findViewById(R.id.verify_code_view)).getEditTextView().setText("2580");
    Phone.tap(first.findViewById(R.id.next_tv));
    TeenagersConfirmPasswordActivity confirm = SignAsyncTaskTest.next(first, TeenagersConfirmPasswordActivity.class);
    ((YouthVerifyCodeView) confirm.findViewById(R.id.verify_code_view)).getEditTextView().setText("2580");
    Phone.tap(confirm.findViewById(R.id.next_tv));
    OpenTeenagersActivity on = SignAsyncTaskTest.next(confirm, OpenTeenagersActivity.class);
    assertTrue(PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false));

    Phone.tap(on.findViewById(R.id.open_teenagers_close));
    TeenagersPasswordActivity off = SignAsyncTaskTest.next(on, TeenagersPasswordActivity.class);
    EditText password = ((YouthVerifyCodeView) off.findViewById(R.id.verify_code_view)).getEditTextView();
    password.setText("1111");
    Phone.tap(off.findViewById(R.id.next_tv));
    assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
    assertTrue(PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false));
    password.setText("2580");
    forgetLastTap();
    Phone.tap(off.findViewById(R.id.next_tv));
    assertTrue(!PreferenceHelper.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", true));
    assertEquals(AppStartPager.class.getName(), startedFromApp(AppStartPager.class).getComponent().getClassName());
  }

  @Test
  public void newerReleaseIsOfferedAtStartAndItsApkDownloaded() throws Exception {
    loggedInUser();
    Store store = Server.ensureStarted().store();
    JsonObject release = new JsonObject();
    release.addProperty("version", "99.1");
    release.addProperty("title", "发现新版本");
    release.addProperty("description", "修复了一些问题");
    release.addProperty("mid", store.saveFile("apk".getBytes()));
    store.put("releases", "latest", release);
    try {
      mainTabs();
      VersionUpgradeActivity upgrade = Robolectric.buildActivity(VersionUpgradeActivity.class,
          startedFromApp(VersionUpgradeActivity.class)).setup().get();
      assertEquals("(99.1)", ((TextView) upgrade.findViewById(R.id.tv_version_name)).getText().toString());
      assertEquals("修复了一些问题", ((TextView) upgrade.findViewById(R.id.tv_upgrade_content)).getText().toString());
      org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
      Phone.tap(upgrade.findViewById(R.id.ll_upgrade));
      Intent install = startedFromApp(InstallApkActivity.class);
      assertEquals("apk", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(install.getStringExtra("m_strFileApk")))));
    } finally {
      store.remove("releases", "latest");
    }
  }

  /** No present code opens the rating popup (CommonDialogActivity type 2) nor gives it its words: opened with the intent it reads. */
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
    Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好评");
    assertEquals("market://details?id=" + popup.getPackageName(), shadowOf(popup).getNextStartedActivity().getDataString());
    assertTrue(popup.isFinishing());
    // each tap closes the popup: a complaint is made on its next showing
    popup = Robolectric.buildActivity(CommonDialogActivity.class, open).setup().get();
    Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "吐槽");
    assertEquals(SetFanngkActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * No present screen opens account security: opened as its own class. The deletion itself is a web page (its
   * confirm form runs in a browser engine, absent here): posted as the page posts it.
   */
  @Test
  public void accountDeletionPageOpensFromAccountSecurityAndDeletesTheAccount() throws Exception {
    String userId = loggedInUser();
    mainTabs();
    until(() -> !android.text.TextUtils.isEmpty(ApplicationBase.getAppConfig().getLogout_url()));
    KXQAccountSecurityActivity security = Robolectric.buildActivity(KXQAccountSecurityActivity.class).setup().get();
    Phone.tap(security.findViewById(R.id.tv_account_logout));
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

  public static android.webkit.WebView webView(View view) {
    if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The main screen's start: with location allowed, the user's place is uploaded. */
  @Test
  public void placeAndCallRelaysAreFetchedAtTheFirstStart() throws Exception {
    String userId = loggedInUser();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
    LocationClient.setLocationSetting(30.5728, 104.0668, "四川省", "成都市");
    mainTabs();
    Store store = Server.ensureStarted().store();
    until(() -> store.get("users", userId).has("lat")
        && Double.parseDouble(store.get("users", userId).get("lat").getAsString()) == 30.5728);
    assertEquals(104.0668, Double.parseDouble(store.get("users", userId).get("lng").getAsString()), 0);
    // the call relays the server names, kept for the calls
    until(() -> ("im." + Server.ensureStarted().domain()).equals(ApplicationBase.preferences.getString("rtp_list", "")));
  }

  @Test
  public void liveButtonAsksForCameraAndMicrophoneThenOpensStreaming() throws Exception {
    loggedInUser();
    MainTabActivity tabs = mainTabs();
    Phone.tap(tabs.findViewById(R.id.fl_live_open));
    String[] asked = shadowOf(tabs).getLastRequestedPermission().requestedPermissions;
    assertEquals(2, asked.length);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    tabs.onRequestPermissionsResult(1, asked, new int[]{0, 0});
    Intent live = startedFromApp(com.obdario.live.streaming.activity.CapStreamingActivity.class);
    assertEquals(1, live.getIntExtra("role", 0));
  }
}
