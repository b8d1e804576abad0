// Stand-in for the ZJ ad SDK's PlugBaseActivity (base of the SDK plug-in's screens). The real one
// is driven by a host proxy activity; here it is itself the Activity, so getProxyActivity() is this.
package com.zj.zjsdk.activity;

import android.app.ActionBar;
import android.app.Activity;

public class PlugBaseActivity extends Activity {
    public Activity getProxyActivity() {
        return this;
    }

    public void showActionBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.show();
        }
    }

    /** Called when the screen can't go on; subclasses report it. */
    public void onError(int errorCode, String msg) {
    }
}
