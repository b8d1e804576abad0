package com.obdario.control.phone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.obdario.chat.view.CallNotifier;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.AppConfig;
import com.obdario.control.init.AppSdkInfo;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.AppTool;

import java.lang.reflect.Method;

import telephony.internal.remote.service.TelephonyService;

public class PhoneHelper {

    /**
     * Cached values are filled on first use and kept for the life of the process; a null value
     * means "not looked up yet".
     */
    public static final String TAG = "Phone";
    static String deviceId = null;
    static String simSerial = null;
    static String cachedValue = null;
    static String androidSerial = null;


    public static String getAndroidSerial() {
        if (androidSerial != null)
            return androidSerial;
        String serialCode = "";
        // From API 28 the Android ID is used in place of Build.SERIAL. A null result is not
        // cached, so the next call looks it up again.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//9.0+
            serialCode = AppTool.getAndroidId();
        } else {
            serialCode = android.os.Build.SERIAL;
        }
        androidSerial = serialCode;
        AppLogs.log(TAG, "AppSERIAL() 最终取值:" + androidSerial);
        return androidSerial;
    }

    public static String getSerial() {
        return getAndroidSerial();
    }

    /**
     * Without READ_PHONE_STATE this caches the Android ID, so granting the permission later in the
     * same process does not switch to the telephony device ID.
     */
    public static String getDeviceId() {
        if (deviceId != null) return deviceId;
        String id = null;
        TelephonyManager telephonyManager = (TelephonyManager) AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            deviceId = AppTool.getAndroidId();
            return deviceId;
        }
        // Above API 28 the telephony device ID is never requested. An empty or failed lookup falls
        // back to the Android ID.
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {

                id = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(id)) {
                id = AppTool.getAndroidId();
            }
        } else {
            id = AppTool.getAndroidId();
        }
        deviceId = id;
        return deviceId;
    }

    /**
     * Without the permission this returns "" without caching it, so a later call after a grant
     * queries again. A null or failed lookup is cached as "".
     */
    public static String getSimSerialNumber() {
        if (simSerial != null) return simSerial;
        String id = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try{
            id = telephonyManager.getSimSerialNumber();
        }catch(Exception e){
            e.printStackTrace();
        }

        if(id == null) id = "";

        return (simSerial = id);
    }

    /** The phone's IMEI (device id; the Android ID where it cannot be read). */
    public static String getImei() {
        return getDeviceId();
    }

    /** The SIM's subscriber id (IMSI); "" without the permission or a SIM. */
    public static String getImsi() {
        if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ApplicationBase.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** This device's id for the server: the serial (Android ID from API 28). */
    public static String getUdid() {
        return getAndroidSerial();
    }

    public static boolean hasSimCard() {
        return hasSim();
    }

    public static int getSimState2() {
        TelephonyManager telephonyManager = (TelephonyManager) AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState();
    }

    /**
     * A locked card (PIN, PUK or network lock) still counts as present. Any state not listed here
     * counts as no SIM.
     */
    public static boolean hasSim() {
        int state = getSimState2();

        if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        }
        else if (state == TelephonyManager.SIM_STATE_READY || state == TelephonyManager.SIM_STATE_NETWORK_LOCKED
                || state == TelephonyManager.SIM_STATE_PIN_REQUIRED || state == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
            return true;
        }
        return false;
    }




    // ========== 来电时的耳机按键的模拟 ==========
    public boolean enabled = false;

    TelephonyManager telephonyManager = null;
    TelephonyService telephonyService = null;


    /**
     * Synchronized so that two calls cannot interleave their plug, key and unplug broadcasts.
     */
    public synchronized void sendHeadsetBroadcasts(Context context) {

        if (context == null) return;

        try {

            // On API 8 and below the hidden service answers the call directly. If it throws
            // RemoteException, the broadcast sequence below is used instead.
            if (AppSdkInfo.sdkInt <= 8 && telephonyService != null) {

                try {
                    telephonyService.answerRingingCall();
                    return;
                } catch (RemoteException e) {
                    // Try the regular way
                    AppLogs.logException(e);
                }
            }

            String headsetName = "Headset";

            AudioManager audioManager = null;
            try {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {

            }
            // The real headset state is read before the fake plug broadcast, so the final
            // broadcast can restore it.
            boolean isHS = audioManager != null ? audioManager.isWiredHeadsetOn() : false;

            // 插入去掉发送消息
            Intent headsetIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            // Only dynamically registered receivers that hold CALL_PRIVILEGED receive these
            // broadcasts.
            headsetIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            headsetIntent.putExtra("state", 1);
            headsetIntent.putExtra("microphone", 1);
            headsetIntent.putExtra("name", headsetName);
            // The plug broadcast comes before the hook key, so receivers see a headset when the
            // key press arrives.
            context.sendOrderedBroadcast(headsetIntent,
                    android.Manifest.permission.CALL_PRIVILEGED);

            // 发送media按键
            Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
            buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(buttonDown, android.Manifest.permission.CALL_PRIVILEGED);

            // A down event without its matching up event would leave the hook key logically held.
            Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
            buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            context.sendOrderedBroadcast(buttonUp, android.Manifest.permission.CALL_PRIVILEGED);

            // 插出去掉发送消息
            Intent inHeadsetIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
            inHeadsetIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            // Restores the plug state that was read before the sequence, rather than always
            // reporting an unplug.
            if( isHS )
                inHeadsetIntent.putExtra("state", 1);
            else
                inHeadsetIntent.putExtra("state", 0);
            inHeadsetIntent.putExtra("microphone", 1);
            inHeadsetIntent.putExtra("name", headsetName);
            context.sendOrderedBroadcast(inHeadsetIntent,
                    android.Manifest.permission.CALL_PRIVILEGED);

        } catch (Exception e) {
            AppLogs.logException(e);
        }
    }

    public void startListening() {
        try {
            // The call-state listener is registered before the reflection step, so call states are
            // still reported if reflection fails. In that case telephonyService stays null and
            // endCall returns false.
            telephonyManager = (TelephonyManager) AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {

                // Listen for call state changes
                telephonyManager.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

                // Reach the hidden telephony service through reflection
                Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                telephonyService = (TelephonyService) m.invoke(telephonyManager);
            }
        } catch (Exception e) {
            telephonyService = null;
            AppLogs.logException(e);
        }
    }

    public void stopListening() {

        if (telephonyManager != null) {
            try {
                telephonyManager.listen(null, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {

            }
            telephonyManager = null;
        }

        telephonyService = null;
    }


    /**
     * Returns -1 when not listening.
     */
    public int getCallState() {
        int callState = -1;
        if (telephonyManager != null)
            callState = telephonyManager.getCallState();
        return callState;
    }

    /**
     * Returns false when the hidden service is unavailable or the remote call fails.
     */
    public boolean endCall() {
        if (telephonyService == null)
            return false;
        try {
            telephonyService.endCall();
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(final int state, final String incomingNumber) {
            // Only RINGING is forwarded, with the value 2. IDLE and OFFHOOK are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Incoming system call
                    CallNotifier.getInstance().handleSystemCallState(2);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
    }
}
