/*
 * Exposes a method that page JavaScript can call once an instance is added to a WebView; each call
 * logs the parameter and posts it as event EVENT_CODE_0051 through EventPoster.
 */
package com.rensavio.obdario.commonlibrary.constant;

import android.webkit.JavascriptInterface;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

public class JsBridge {

    public static final String TAG = "JsCallNative";

    @JavascriptInterface
    public void sayHello(final String parameter) {
        Logger.log(TAG, "H5 回调 app -----------> sayHello()：" + parameter);
        EventMessage message = new EventMessage<>("EVENT_CODE_0051", parameter);
        EventPoster.getInstance().sendEvent(message);
    }

}
