/*
 * Holds process-wide static settings and a lazily created shared Pjsua that the setter can
 * replace.
 */
package com.dorrerel.contants;

import com.weilingkeji.dorrerel.sua.Pjsua;

public class Constants {
    public static String account = "";
    public static boolean openPjFileDebug = false;
    public static int PjlogLevel = 4;

    public static Pjsua m_pjSipHelper;
    /**
     * Builds the Pjsua on the first call and returns that same object afterward, unless the setter
     * replaces it.
     */
    public static Pjsua getM_pjSipHelper() {
        if(m_pjSipHelper == null) {
            m_pjSipHelper = new Pjsua();
        }
        return m_pjSipHelper;
    }

    public static void setM_pjSipHelper(Pjsua m_pjSipHelper) {
        Constants.m_pjSipHelper = m_pjSipHelper;
    }
}
