package com.obdario.control.init;

/**
 * The newest app version the server offered and where its package is downloaded from.
 */
public class AppConfig2 {
    public static String updateVersion = "";
    public static String downloadUrl = "";
}
