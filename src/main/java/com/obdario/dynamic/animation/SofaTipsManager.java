/*
 * Shows a one-time hint popup above an anchor view, with its left edge lined up with a nickname
 * view. A preference flag stops it from ever showing again. A single lazily created instance keeps
 * the current popup in popupWindow so that dismissTips can close it from anywhere. showTips first
 * works out the position, which also sets the arrow margin and the text width. It then shows the
 * popup and dismisses it after 3 seconds or when the anchor leaves the window, whichever comes
 * first.
 */
package com.obdario.dynamic.animation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 文件描述：沙发提示view管理类
 */
public class SofaTipsManager {

    /**
     * Holds the tip that is showing right now, or null once it has been dismissed through either
     * path.
     */
    private PopupWindow popupWindow;

    private SofaTipsManager(){}

    /**
     * The holder class is loaded on the first getInstance call, and class loading creates INSTANCE
     * exactly once.
     */
    private static class SingletonHolder {
        private static final SofaTipsManager INSTANCE = new SofaTipsManager();
    }

    public static SofaTipsManager getInstance() {
        return SofaTipsManager.SingletonHolder.INSTANCE;
    }

    /**
     * 显示沙发提示view，只显示一次
     *
     * @param view  提示箭头所指的view
     * @param nickname 提示框左侧与之对齐的view
     */
    public void showTips(View view, TextView nickname) {
        if (view == null) {
            return;
        }
        // The flag is written at the end of the first successful showTips, so every later call
        // returns here.
        if (PreferenceHelper.getInstance().getBoolean("common_KEY_SOFA_TIPS_SHOW",false)){
            return;
        }
        View popView = View.inflate(view.getContext(), R.layout.popupwindow_sofa,null);
        final PopupWindow tip = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = tip;
        // Must run before showAtLocation, because it changes the arrow's margin and the text's
        // maximum width before measuring the popup.
        int[] calculateTipsPosition = calculateTipsPosition(view, popView, nickname);
        popupWindow.showAtLocation(view, Gravity.START| Gravity.TOP, calculateTipsPosition[0], calculateTipsPosition[1]);
        final Runnable dismissTip = new Runnable() {
            @Override
            public void run() {
                tip.dismiss();
                // The field is cleared only if it still points at this tip, so a newer tip shown
                // in the meantime stays tracked.
                if (popupWindow == tip) {
                    popupWindow = null;
                }
            }
        };
        view.postDelayed(dismissTip,3000);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the anchor detaches, the listener and the pending 3-second callback are
                // removed, then the tip is dismissed at once.
                v.removeOnAttachStateChangeListener(this);
                v.removeCallbacks(dismissTip);
                dismissTip.run();
            }
        });

        // Written as soon as the tip has been shown, even if it is dismissed early by a detach.
        PreferenceHelper.getInstance().putBoolean("common_KEY_SOFA_TIPS_SHOW",true);
    }

    public void dismissTips() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared whether or not the popup was showing.
        popupWindow = null;
    }

    private int[] calculateTipsPosition(View view, View tipView, TextView nickname) {
        ImageView ivDownTriangle = (ImageView) tipView.findViewById(R.id.iv_down_triangle);
        TextView tv_desc = (TextView) tipView.findViewById(com.rensavio.im.R.id.tv_desc);
        int[] p = new int[2];
        //弹窗需要显示在点击view的正上方
        int[] location = new int[2];
        int[] nicknameLocation = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        nickname.getLocationOnScreen(nicknameLocation);
        // Limits the text width so the popup, which starts at the nickname's x, stops INDEX_16
        // before the right edge of the screen.
        int maxWidth = ApplicationBase.screenWidth - nicknameLocation[0] - IndexValues.INDEX_16;
        // Measuring with spec 0, which means UNSPECIFIED, gives the arrow's natural width.
        ivDownTriangle.measure(0,0);
        int arrowWidth = ivDownTriangle.getMeasuredWidth();
        tv_desc.setMaxWidth(maxWidth);
        //箭头对准点击view的水平中心
        int margin_left = location[0] + width/2 - nicknameLocation[0] - arrowWidth/2;
        ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) ivDownTriangle.getLayoutParams();
        arrowParams.leftMargin = margin_left;
        ivDownTriangle.setLayoutParams(arrowParams);
        // Measured after the margin and max width are set, so the height includes any wrapped text
        // lines.
        tipView.measure(0,0);
        int height = tipView.getMeasuredHeight();
        p[0] = nicknameLocation[0];
        // The x lines up with the nickname. The y places the popup's bottom INDEX_4 above the
        // anchor's top.
        p[1] = location[1] - height - IndexValues.INDEX_4;
        return p;
    }

}
