/*
 * Preference key prefixes; DynamicModuleManager appends a caller's key to POSITION.
 */
package com.obdario.dynamic.shared;

public final class DynamicKeys {
    public static final String POSITION = "dynamic_KEY_DYNAMIC_POSITION";
    public static final String BLOG_TYPE = "dynamic_KEY_BLOG_TYPE";
    
}
