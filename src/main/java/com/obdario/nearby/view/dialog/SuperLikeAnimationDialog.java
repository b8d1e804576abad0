/*
 * Plays a full-screen BoomLightView animation inside a dialog that closes itself when the
 * animation finishes or fails. show starts the animation and sets
 * ActivityStackManager.superLikeShowing. dismiss clears that flag and posts
 * "nearby_EVENT_CODE_015" with the data from setEventData, and the dismiss listener hides the
 * view. Vibration, camera and event data should be set before show.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.view.BoomLightView;
import com.obdario.control.init.ApplicationBase;

public class SuperLikeAnimationDialog extends BaseDialog {
    private BoomLightView boomLightView;
    /**
     * Sent with the dismiss event; null unless setEventData was called.
     */
    private String eventData;

    public SuperLikeAnimationDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }

    public SuperLikeAnimationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (boomLightView != null) {
                    boomLightView.hide();
                }
            }
        });
    }

    private void initView() {

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Touches outside do not close the dialog; the animation callbacks close it.
        setCanceledOnTouchOutside(false);

        boomLightView = new BoomLightView(getContext());
        // BaseDialog's rootView points at the animation view, which is the entire content.
        rootView = boomLightView;
        boomLightView.setBoomLightCallBack(new BoomLightView.BoomLightCallback() {
            @Override
            public void onFinished2() {
                // Both completion and error end in dismiss, so in either case the flag is cleared
                // and the event is posted.
                dismiss();
            }

            @Override
            public void onError2() {
                dismiss();
            }
        });

        // Sized to ApplicationBase.screenWidth by screenHeight so it covers the screen.
        setContentView(boomLightView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
    }

    public void setVibratorEnabled(boolean vibratorEnabled) {
        if (boomLightView != null) {
            boomLightView.setPlayVibrator(vibratorEnabled);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ActivityStackManager.superLikeShowing = false;
        // Posted on every dismiss() call, after the flag is cleared.
        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_015", eventData));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag again when the window detaches, so it does not stay true if the window
        // goes away without passing through dismiss.
        ActivityStackManager.superLikeShowing = false;
    }

    @Override
    public void show() {
        super.show();
        // The flag is set only after super.show, and the animation starts after that.
        ActivityStackManager.superLikeShowing = true;
        if (boomLightView != null) {
            boomLightView.show();
        }
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        if (boomLightView != null) {
            boomLightView.setPlayCamera(cameraEnabled);
        }
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }
}
