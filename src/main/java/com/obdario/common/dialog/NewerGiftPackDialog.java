/*
 * Hosts a NewerGiftPackView in a centered dialog with a transparent background and a custom window
 * animation, stretched to the screen width. The view is created in the constructor, so bindBean
 * can hand it a NewerbagBean before or after the dialog is shown. The listeners wired in onCreate
 * close the dialog when the view reports onDismiss or when its close view is tapped.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.view.NewerGiftPackView;
import com.obdario.control.init.ApplicationBase;

public class NewerGiftPackDialog extends BaseDialog {

	private NewerGiftPackView giftPackView;

	public NewerGiftPackDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setWindowAnimations(R.style.half_ad_animate_dialog);
			window.setGravity(Gravity.CENTER);
		}

		giftPackView = new NewerGiftPackView(context);
	}

	private void initListeners() {
		giftPackView.setOnNewerGiftPackListener(new NewerGiftPackView.NewerGiftPackListener() {
			@Override
			public void onDismiss() {
				dismiss();
			}
		});
		// The close view is optional; without one, the view's onDismiss callback is the only exit
		// wired here.
		if (giftPackView.getCloseView() != null) {
			giftPackView.getCloseView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void bindBean(NewerbagBean bagBean) {
		if (giftPackView != null) {
			giftPackView.bindBag(bagBean);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Width is ApplicationBase.screenWidth in pixels and the height wraps the view.
		super.setContentView(giftPackView, new ViewGroup.LayoutParams(
				ApplicationBase.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		initListeners();
	}
}
