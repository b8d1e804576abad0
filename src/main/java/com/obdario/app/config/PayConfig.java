package com.obdario.app.config;

import com.obdario.app.constants.ImageOptions2;

/**
 * Payment settings: the app id registered with WeChat Pay.
 */
public class PayConfig {
    public static final String WX_APP_ID = ImageOptions2.WX_APP_ID;
}
