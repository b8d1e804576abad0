/*
 * Shows a small square waiting dialog that plays an SVGA animation while it is on screen. The
 * constructor inflates the layout, sizes the window and wires a dismiss listener. show() then
 * starts playback through SvgaManager, and dismissal stops it, so each show and dismiss pair
 * starts and stops one run of the animation.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGAImageView;

public class PayWaitingDialog extends BaseDialog {

    private Window dialogWindow;

    private SVGAImageView loadingView;
    /**
     * Kept so show() can pass the constructor's context to SvgaManager.
     */
    private Context dialogContext;

    public PayWaitingDialog(Context context, boolean cancel) {
        super(context, R.style.PayWaitingDialogTheme);
        this.dialogContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_waiting_dialog, null);
        this.loadingView = view.findViewById(R.id.iv_waiting);
        loadingView.setLoops(-1);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PayWaitingDialog.this.loadingView.stopAnimation(true);
            }
        });
        // Cancelable in every case; the cancel argument only decides whether the background dim is
        // removed below.
        this.setCancelable(true);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view, layoutParams);
        this.dialogWindow = getWindow();
        this.dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed window of 120 dp by 120 dp, converted to pixels for the current screen density.
        this.dialogWindow.setLayout(DensityUtil.dpToPx(context, 120f), DensityUtil.dpToPx(context, 120f));
        if (cancel) {
            Window window = this.dialogWindow;
            window.setDimAmount(0);
        }
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so playback begins only once the dialog is displayed; the
        // animation is requested by asset name on every show.
        SvgaManager.getInstance().playSvgaInto(dialogContext, loadingView, "pay_waiting.svga");
    }
}
