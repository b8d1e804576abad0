/*
 * Turns the screen off while something is close to the proximity sensor, using a
 * PROXIMITY_SCREEN_OFF wake lock, and reports near and far readings to one listener. getInstance
 * builds a single shared instance from the application context; acquire takes the lock and
 * registers this class for sensor events, and release undoes both, so they are meant to be called
 * in pairs. If the wake lock cannot be created, wakeLock stays null and every later call returns
 * at once.
 */
package com.obdario.common.resource;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.HeadsetUtils;

/**
 * 封装了手机是否靠近功能，如果靠近熄灭屏幕，否则恢复屏幕。
 */
public class ProximityWakeLockManager implements SensorEventListener {
	private final static String TAG = "MyWakeLockManager";
	
	private PowerManager.WakeLock wakeLock;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
    private ProximityListener proximityListener;
    private static ProximityWakeLockManager instance;

    private ProximityWakeLockManager() {
        try {
            // An exception here leaves wakeLock null; the sensor is only looked up once the lock
            // exists.
            wakeLock = ((PowerManager) ApplicationBase.appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        } catch (Exception e) {
            AppLogs.log(TAG, "ProximityWakeLock unavailable.");
        }
        if (wakeLock != null) {
            sensorManager = (SensorManager) ApplicationBase.appContext.getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public static synchronized final ProximityWakeLockManager getInstance() {
        if (instance == null) instance = new ProximityWakeLockManager();
        return instance;
    }

    public void setProximityListener(ProximityListener proximityListener) {
        this.proximityListener = proximityListener;
    }

    public void release() {
        if (wakeLock == null) return;

         if (wakeLock.isHeld()) {
             try {
                 wakeLock.release();
             } catch (Exception e) {
                 AppLogs.log("DevLog","error:" + e.getLocalizedMessage());
             }
         }
        if (proximitySensor != null)
             sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ProximityListener {
        void onNear();

        void onFar();
    }

    @Override
    public void onSensorChanged(SensorEvent evt) {
        float[] its = evt.values;

        if (evt.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only an exact reading of 0.0 counts as near; any other distance is reported as far.
            if (its[0] == 0.0) {
                // 靠近
                if (proximityListener != null) {
                    proximityListener.onNear();
                    AppLogs.log(TAG,"distanceListener.onNear()");
                }
            } else {
                // 远离
                if (proximityListener != null) {
                    proximityListener.onFar();
                    AppLogs.log(TAG,"distanceListener.onFar()");
                }
            }
        }
    }

    public void acquire() {
        if (wakeLock == null) return;
        // With a headset connected nothing happens, so the screen is not blanked and no near or
        // far events arrive.
        if (!HeadsetUtils.getInstance().isHeadsetConnected()) {
            // The isHeld check avoids acquiring twice, so repeated acquire calls need only one
            // release.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }

            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

}
