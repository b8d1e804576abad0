/*
 * Declares only a public static String constant named TAG, and no methods.
 */
package com.obdario.common.util;

public class TianyiUtils {

    public static final String TAG= "TianyiUtils";

}
