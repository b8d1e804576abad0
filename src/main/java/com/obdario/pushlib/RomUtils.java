package com.obdario.pushlib;

import android.os.Build;

import java.util.Locale;

/**
 * Which phone system (ROM) the app runs on, by the maker: "sys_emui" (Huawei, Honor),
 * "sys_miui" (Xiaomi), "sys_flyme" (Meizu), "sys_oppo" (OPPO, realme, OnePlus), "sys_vivo"
 * (vivo), otherwise "sys_other". Push channels and notification settings differ by ROM.
 */
public class RomUtils {

    public static String getRomType() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return "sys_miui";
        }
        if (maker.contains("meizu")) {
            return "sys_flyme";
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return "sys_oppo";
        }
        if (maker.contains("vivo") || maker.contains("iqoo")) {
            return "sys_vivo";
        }
        return "sys_other";
    }

    public static String getRomName() {
        return getRomType();
    }
}
