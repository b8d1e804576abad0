package com.rensavio.obdario.commonlibrary.utils;

import android.os.Build;

/**
 * The processor the app runs on.
 */
public final class DeviceAbiUtils {

    private DeviceAbiUtils() {
    }

    /** The preferred ABI, e.g. "arm64-v8a". */
    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /** The VM's architecture, e.g. "aarch64". */
    public static String getArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }
}
