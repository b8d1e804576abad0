// Stand-in for Geetest OneLogin's AbstractOneLoginListener (one-tap phone login result listener).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);
}
