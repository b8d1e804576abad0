/*
 * Holds one shared intent extra key so that sender and receiver match.
 */
package com.obdario.login.constants;

public class IntentConstants {

    /**
     * 注册页用户类型的intent key
     * */
    public static final String INTENT_TYPE_KEY = "intent_type_key";
}
