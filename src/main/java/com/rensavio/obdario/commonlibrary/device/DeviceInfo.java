package com.rensavio.obdario.commonlibrary.device;

/**
 * Facts about the device screen learnt at run time.
 */
public class DeviceInfo {

    /** Whether screens draw below a transparent status bar. */
    public static boolean immersiveStatusBarEnabled = true;

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    /** Height of the navigation bar in pixels; -1 until it has been measured. */
    private volatile int navigationBarHeight = -1;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }
}
