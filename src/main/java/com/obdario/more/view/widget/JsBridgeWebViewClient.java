package com.obdario.more.view.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge between the app and its web pages (the WebViewJavascriptBridge protocol). Pages call named
 * handlers the app registers (registerHandler; unknown names go to the default handler) and get
 * their answer back; the app calls the page's handlers (callHandler) and gets the page's answer in
 * its callback. Pages announce queued messages by loading "wvjbscheme://__WVJB_QUEUE_MESSAGE__";
 * the bridge's page side is added when a page has none.
 */
public class JsBridgeWebViewClient extends WebViewClient {

    /** Handles a call from the page; answers through the callback. */
    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    /** Gets the answer to a call. */
    public interface JsCallback {
        void callback(Object data);
    }

    private static final String SCHEME = "wvjbscheme://";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String PAGE_SIDE = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var q=[],h={},c={},n=1;"
            + "function send(m){q.push(m);var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + QUEUE_HAS_MESSAGE + "';document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='js_'+(n++);c[id]=cb;m.callbackId=id;}send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];return s;},"
            + "_handleMessageFromObjC:function(m){if(m.responseId){var cb=c[m.responseId];delete c[m.responseId];"
            + "if(cb){cb(m.responseData);}return;}var fn=h[m.handlerName];"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(fn){fn(m.data,r);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    protected WebView bridgeWebView;
    private final JsHandler defaultHandler;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> callbacks = new HashMap<>();
    private long nextCallbackId = 1;

    public JsBridgeWebViewClient(WebView webView, JsHandler defaultHandler) {
        this.bridgeWebView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(this);
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler name with data; the page's answer goes to callback (may be null). */
    public void callHandler(String name, Object data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                String id = "native_" + (nextCallbackId++);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (Exception e) {
            return;
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        if (bridgeWebView != null) {
            bridgeWebView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + message + ");", null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(PAGE_SIDE, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (url.contains(QUEUE_HAS_MESSAGE)) {
            view.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::handleQueue);
        }
        return true;
    }

    /** The page's queued messages (a JSON string holding a JSON array). */
    private void handleQueue(String value) {
        try {
            String json = value;
            if (json != null && json.startsWith("\"")) {
                json = new JSONArray("[" + json + "]").getString(0);
            }
            JSONArray messages = new JSONArray(json == null || json.equals("null") ? "[]" : json);
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (Exception e) {
            // a malformed queue is dropped
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            JsCallback callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        JsCallback answer = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data == null ? JSONObject.NULL : data);
            } catch (Exception e) {
                return;
            }
            dispatch(response);
        };
        JsHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handle(message.opt("data"), answer);
        }
    }
}
