/*
 * Wraps a PopupWindow and places it against the bottom-left corner of the host activity's window.
 * The x offset depends on the type string, and if placing it that way throws, the popup is
 * anchored to the given view instead.
 */
package com.obdario.gift.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;

public class GiftListPopWindow {
    private static final String TAG = "GiftListPopWindow";
    private Context context;
    private PopupWindow popupWindow;
    private String        type;
    private PopCallback   callback;

    public interface PopCallback {
        void onSelect(int index, Object object);
    }

    public GiftListPopWindow(Context context, String type) {
        init(context, type);
    }

    private void init(Context context, String type) {
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void show(View view) {
        try {
            int[] temp = new int[2];
            view.getLocationOnScreen(temp);
            // The popup's left edge sits 165dp in from the right screen edge, or 135dp for type
            // "new_chat". In both cases it is lifted 60dp from the bottom.
            int x = ApplicationBase.screenWidth - DensityUtils.dp2px(context, 165);
            if ("new_chat".equals(type)) {
                x = ApplicationBase.screenWidth - DensityUtils.dp2px(context, 135);
            }
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, x, DensityUtils.dp2px(context, 60));
        } catch (Exception e) {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, view.getTop());
        }
    }

    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}
