package com.obdario.control.crop;

import android.app.Activity;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;

import java.util.ArrayList;

/**
 * Activity base that forwards its lifecycle callbacks to registered listeners, and applies
 * OrientationUtils both at creation and on every orientation request.
 */
public class BaseActivity extends Activity  {

  /**
   * A listener for lifecycle events
   */
  public interface LifecycleListener {
    void onActivityStart(BaseActivity activity);
    void onActivityStop(BaseActivity activity);
    void onActivityDestroy(BaseActivity activity);
    void onActivityCreate(BaseActivity activity);
  }

  /**
   * An empty implementation of {@link LifecycleListener} for extension
   */
  public static class EmptyLifecycleListener implements LifecycleListener {

    @Override
    public void onActivityStart(BaseActivity activity) {
    }

    @Override
    public void onActivityDestroy(BaseActivity activity) {
    }

    @Override
    public void onActivityCreate(BaseActivity activity) {
    }

    @Override
    public void onActivityStop(BaseActivity activity) {
    }

  }

  private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

  /**
   * Duplicates are ignored, using equals(), so each listener is called once per event.
   */
  public void addListener(LifecycleListener listener) {
    if (listeners.contains(listener)) return;
    listeners.add(listener);
  }

  public void removeListener(LifecycleListener listener) {
    listeners.remove(listener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, so the orientation adjustment is applied before the platform
    // sets up the activity.
    OrientationUtils.fixOrientation(this);

    super.onCreate(savedInstanceState);
    // Listeners run after the super call. Adding or removing a listener from inside a callback
    // would break this for-each loop.
    for (LifecycleListener lifecycleListener : listeners) {
      lifecycleListener.onActivityCreate(this);
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    for (LifecycleListener lifecycleListener : listeners) {
      lifecycleListener.onActivityDestroy(this);
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
    for (LifecycleListener lifecycleListener : listeners) {
      lifecycleListener.onActivityStart(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    for (LifecycleListener lifecycleListener : listeners) {
      lifecycleListener.onActivityStop(this);
    }
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // Requests are dropped when OrientationUtils says to skip them.
    if (OrientationUtils.shouldSkipOrientation(this)) return;
    super.setRequestedOrientation(requestedOrientation);
  }

}
