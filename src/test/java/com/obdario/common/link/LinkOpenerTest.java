package com.obdario.common.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.obdario.server.Server;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The link router: app and web links open their screens from a running activity. */
@RunWith(RobolectricTestRunner.class)
public class LinkOpenerTest {

  @BeforeClass
  public static void startServer() {
    Server.ensureStarted();
  }

  @Test
  public void linksOpenTheirScreens() {
    Activity running = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

    assertTrue(LinkOpener.open(SchemeUris.ABOUT_ME + "?from=menu", running));
    Intent app = shadowOf(running).getNextStartedActivity();
    assertEquals(SetAboutActivity.class.getName(), app.getComponent().getClassName());
    assertEquals("menu", app.getStringExtra("from"));
    Robolectric.buildActivity(SetAboutActivity.class, app).setup();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(LinkOpener.open("webview://https://h5.obdario.test/help.html", running));
    Intent web = shadowOf(running).getNextStartedActivity();
    assertEquals(SetHelpActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("https://h5.obdario.test/help.html", web.getStringExtra("url"));
    Robolectric.buildActivity(SetHelpActivity.class, web).setup();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(LinkOpener.open("obdario://no_such_screen", running));
  }

  @Test
  public void aVerifyLinkWithMoreParametersOpensItsForm() {
    Activity running = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

    assertTrue(LinkOpener.open(SchemeUris.VERIFY_SUBMIT + "?from=center&type=4", running));
    assertEquals("com.obdario.me.view.activity.EduVerifyActivity",
        shadowOf(running).getNextStartedActivity().getComponent().getClassName());
  }
}
