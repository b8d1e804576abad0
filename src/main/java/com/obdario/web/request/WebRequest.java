package com.obdario.web.request;

import com.obdario.app.constants.ImageOptions2;

/**
 * Values the app's web and share requests send.
 */
public final class WebRequest {

    /** The app's WeChat id, for shares that name no app of their own. */
    public static final String WEIXIN_APP_ID = ImageOptions2.WX_APP_ID;

    private WebRequest() {
    }
}
