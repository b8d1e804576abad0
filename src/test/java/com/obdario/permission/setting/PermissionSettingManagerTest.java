package com.obdario.permission.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.google.gson.JsonObject;
import com.obdario.login.activity.LoginJobsTest;
import com.obdario.server.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The permission states are reported for the signed-in user when they change, and only then. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PermissionSettingManagerTest {

  private static JsonObject reported(String userId) throws InterruptedException {
    JsonObject state = null;
    for (int i = 0; i < 100 && state == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      state = Server.ensureStarted().store().get("permissions", userId);
    }
    return state;
  }

  @Test
  public void changedStatesAreReportedOnce() throws Exception {
    String userId = LoginJobsTest.loggedInUser();
    Application app = RuntimeEnvironment.getApplication();
    PermissionSettingManager manager = PermissionSettingManager.getInstance();

    manager.reportPermissionState(app, "test");
    JsonObject first = reported(userId);
    assertEquals("0", first.get("is_location").getAsString());
    assertEquals("test", first.get("source").getAsString());

    Server.ensureStarted().store().remove("permissions", userId);
    manager.reportPermissionState(app, "test");
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(null, Server.ensureStarted().store().get("permissions", userId));

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    manager.reportPermissionState(app, "test");
    assertEquals("1", reported(userId).get("is_location").getAsString());
  }
}
