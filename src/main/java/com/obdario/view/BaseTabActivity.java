/*
 * Tab-host base activity. When immersive status bars are enabled and a subclass sets
 * transparentStatusBar, it makes the status bar transparent with dark icons and lays content out
 * beneath it. Once a tab index has been set, it requests permissions on each resume. The toast
 * helpers choose the app's custom toast or the library toast according to
 * ApplicationBase.useCustomToast.
 */
package com.obdario.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.device.DeviceInfo;
import com.rensavio.obdario.commonlibrary.state.TabState;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonTabActivity;
import com.obdario.R;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.view.SystemBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastManager;

public class BaseTabActivity extends BaseCommonTabActivity {

    /**
     * Read in onCreate after super.onCreate, so a subclass must set it in a field initializer or
     * before calling super.onCreate.
     */
    protected boolean transparentStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceInfo.immersiveStatusBarEnabled && transparentStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // For setStatusBarColor to take effect, the window must draw system-bar
                // backgrounds and must not be translucent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.transparent));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23, content extends under the status bar and the light-status-bar flag
                // switches to dark icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        // Changes nothing on platforms where SystemBarUtils reports no translucent status support.
        if (SystemBarUtils.isTranslucentStatusSupported()) {
            contentView.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void showToast(int stringId) {
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().show(this, stringId);
        } else {
            ToastUtils.show(getString(stringId));
        }
    }

    public void showToastMessage(String toast) {
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().show(this, toast);
        } else {
            ToastUtils.show(toast);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tab index of -1 means no tab is selected yet, so that resume skips the permission
        // check.
        if (TabState.getInstance().getTabIndex() == -1) {
            return;
        } else {
            PermissionHelper.ensurePermissions(this);
        }
    }

    private void captureContentView() {
        contentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
    }
}
