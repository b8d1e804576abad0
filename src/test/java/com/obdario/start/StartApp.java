package com.obdario.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the app as a phone does, from the manifest's Application and
 * MAIN/LAUNCHER activity, follows the screens the app opens, prints the texts on screen and saves a
 * screenshot. Not a test: its name matches none of Surefire's default patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  /** The replacement server (stubs/server), up before the Application starts. */
  @BeforeClass
  public static void startServer() {
    com.obdario.server.Server.ensureStarted();
  }

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (launch == null) {
      System.out.println("No MAIN/LAUNCHER activity in the manifest yet.");
      return;
    }
    Activity activity = open(launch);
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null; ) {
      activity = open(next);
    }
    View decor = activity.getWindow().getDecorView();
    printTexts(decor);
    Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    decor.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      // A dialog is a window of its own: print and draw it over the screen, centred as a phone shows it.
      View dialogDecor = dialog.getWindow().getDecorView();
      System.out.println("Dialog: " + dialog.getClass().getName());
      printTexts(dialogDecor);
      canvas.drawColor(0x99000000);
      canvas.translate((bmp.getWidth() - dialogDecor.getWidth()) / 2f, (bmp.getHeight() - dialogDecor.getHeight()) / 2f);
      dialogDecor.draw(canvas);
    }
    File out = new File(System.getProperty("start.screenshot", "target/start/screen.png"));
    out.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(out)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
  }

  private static Activity open(Intent intent) throws Exception {
    System.out.println("Screen: " + intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    return activity;
  }

  private static void printTexts(View v) {
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
      String id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
      System.out.println("[" + v.getClass().getSimpleName() + id + "] " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
  }
}
