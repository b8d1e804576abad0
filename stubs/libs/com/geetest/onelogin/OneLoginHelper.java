// Stand-in for Geetest's OneLoginHelper (one-tap login through the phone carrier). No carrier is
// reachable here, so every request answers "unavailable" (status 500 with an errorCode) on the main
// thread; callers then fall back to entering the number by hand.
package com.geetest.onelogin;

import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public void deletePreResultCache() {
    }

    public void preGetToken(String appId, AbstractOneLoginListener listener) {
        answerUnavailable(listener);
    }

    public void requestToken(AbstractOneLoginListener listener) {
        answerUnavailable(listener);
    }

    private void answerUnavailable(final AbstractOneLoginListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 500);
                    result.put("errorCode", "-20200");
                    result.put("msg", "one-tap login unavailable");
                } catch (JSONException ignored) {
                }
                listener.onResult(result);
            }
        });
    }
}
