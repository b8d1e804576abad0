/*
 * Holds shared string constants for certification: a key prefix, two status values, and a mode key
 * formed by appending a name to that prefix.
 */
package com.obdario.certification;

public class CertificationConstants {
    public static final String CERTIFICATION_PREFIX = "certificaiton_";//认证key前缀

    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";

    public interface AuthenticityMode {
        String AUTHENTICITY_MODE_KEY = CERTIFICATION_PREFIX + "AUTHENTICITY_MODE";//真实认证模式
    }
}
