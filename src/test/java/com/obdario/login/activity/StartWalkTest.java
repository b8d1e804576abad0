package com.obdario.login.activity;

import static com.obdario.login.activity.LoginJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import java.util.ArrayList;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a phone of 360 by 740 dp. On each screen of the walk (the sign-in entry and
 * its agreement, the phone login, the new user's profile, the main screen and each of its tabs) every control is shown
 * with a size, inside its window, and a finger's touch on what shows of it reaches it (Phone.assertControlsReached).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartWalkTest {

  @BeforeClass
  public static void startServer() {
    Server.ensureStarted();
  }

  @After
  public void signOut() throws Exception {
    SignAsyncTaskTest.signedOut();
  }

  @Test
  public void everyControlOnTheWayInIsShownAndReachedByATouch() throws Exception {
    LoginNewActivity entry = LoginJobsTest.firstStart();
    Phone.assertControlsReached(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
    Intent asked = next(entry);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    Robolectric.buildActivity(PermissionsActivity.class, asked).setup();
    Phone.assertControlsReached(entry.getWindow().getDecorView());
    Phone.tap(entry.getWindow().getDecorView(), "登录");
    LoginActivity login = SignAsyncTaskTest.next(entry, LoginActivity.class);
    Phone.assertControlsReached(login.getWindow().getDecorView());

    LoginJobsTest.loginWithCode(login, "136" + String.format("%08d", System.nanoTime() % 100000000L));
    Intent profile = next(login);
    assertEquals(UserDetailActivity2.class.getName(), profile.getComponent().getClassName());
    Phone.assertControlsReached(Robolectric.buildActivity(UserDetailActivity2.class, profile).setup().get().getWindow().getDecorView());

    MainTabActivity tabs = Phone.home();
    Phone.assertControlsReached(tabs.getWindow().getDecorView());
    for (String tag : new ArrayList<>(tabs.getTabTags())) {
      Phone.assertControlsReached(Phone.tab(tabs, tag).getWindow().getDecorView());
    }
  }
}
