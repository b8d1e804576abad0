/*
 * Hosts a NewerGiftPackPaytypeView as a bottom-anchored, animated dialog that neither the back key
 * nor an outside touch can cancel. The view is built and given its onDismiss callback in the
 * constructor. The bind methods can therefore pass it pay modes, a button bean and a second-popup
 * bean at any time, and the view decides when the dialog closes. onCreate only attaches the view
 * at full screen width.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.view.NewerGiftPackPaytypeView;
import com.obdario.control.init.ApplicationBase;

public class NewerGiftPackPaytypeDialog extends BaseDialog {

	private NewerGiftPackPaytypeView payTypeView;

	public NewerGiftPackPaytypeDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		// With both cancel paths off, the view's onDismiss callback is where this class closes the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.half_ad_animate_dialog);
			window.setGravity(Gravity.BOTTOM);
		}

		payTypeView = new NewerGiftPackPaytypeView(context);
		payTypeView.setOnNewerGiftPackPaytypeListener(new NewerGiftPackPaytypeView.NewerGiftPackPaytypeListener() {
			@Override
			public void onDismiss() {
				dismiss();
			}
		});
	}

	/**
	 * Forwards to the view created in the constructor, so this can be called before or after show.
	 */
	public void bindPaymodInfo(PaymodInfoBean paymodInfo) {
		if (payTypeView != null) {
			payTypeView.bindPayModes(paymodInfo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(payTypeView, new ViewGroup.LayoutParams(
				ApplicationBase.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		initListeners();
	}

	private void initListeners() {

	}

	public void bindButton(ButtonBean buttonBean) {
		if (payTypeView != null) {
			payTypeView.setButtonBean(buttonBean);
		}
	}

	public void bindSecondPopup(SecondPopup secondPopup) {
		if (payTypeView != null) {
			payTypeView.setSecondPopup(secondPopup);
		}
	}
}
