package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import com.obdario.R;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.server.Server;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from the manifest's launcher, shows the agreement and goes on once it is accepted. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @BeforeClass
  public static void startServer() {
    Server.ensureStarted();
  }

  @Test
  public void launcherShowsAgreementAndAcceptingAsksForPermissions() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof ApplicationBase);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(AppStartPager.class.getName(), launch.getComponent().getClassName());

    AppStartPager start = Robolectric.buildActivity(AppStartPager.class, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent next = shadowOf(start).getNextStartedActivity();
    assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(start.isFinishing());

    LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, next).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof AgreementDialog);
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.tv_yes).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    Intent asked = shadowOf(login).getNextStartedActivity();
    assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
  }
}
