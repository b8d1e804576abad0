/*
 * Shows a centered dialog with a title and two buttons whose labels come from a
 * KXQCommon1Title2BtnBean. Unlike its sibling dialogs, it already inflates the layout, sets it as
 * content and wires the buttons in the constructor. Only the label fill is left to onCreate, so
 * setBean still has to be called before the first show. Both buttons report to the dialog listener
 * with code 0.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

import java.io.Serializable;

public class KXQCommon1Title2BtnDialog extends BaseDialog {

	private KXQCommon1Title2BtnBean bean;


	private TextView titleView;
	private TextView cancelView;
	private TextView okView;

	public KXQCommon1Title2BtnDialog(@NonNull Context context) {
		// Falls back to the commonMyDialog2 theme.
		this(context, R.style.commonMyDialog2);
	}

	public KXQCommon1Title2BtnDialog(
			@NonNull Context context, int themeResId) {
		super(context, themeResId);
		initViews();
	}

	private void bindData() {
		if (bean != null) {
			titleView.setText(StringUtils.emptyIfNull(bean.getTitle()));
			cancelView.setText(StringUtils.emptyIfNull(bean.getCancel()));
			okView.setText(StringUtils.emptyIfNull(bean.getOk()));
		}
	}

	private void initViews() {
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.CENTER);
		}
		// Stored in the inherited rootView field and set as content at whatever size the layout
		// and theme give.
		rootView = LayoutInflater.from(context).inflate(R.layout.kxq_dialog_1title_2btn, null);
		setContentView(rootView);

		titleView = (TextView) rootView.findViewById(com.rensavio.im.R.id.tv_title);
		cancelView = (TextView) rootView.findViewById(R.id.tv_no);
		okView = (TextView) rootView.findViewById(R.id.tv_yes);

		// Cancel only calls onAction(0); closing the dialog is left to the listener.
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAction(0);
				}
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK dismisses before it calls onAction(0, null), so the listener runs after
				// dismiss has already been requested.
				dismiss();

				if (listener != null) {
					listener.onAction(0, null);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bindData();
	}

	public void setBean(KXQCommon1Title2BtnBean bean) {
		this.bean = bean;
	}


	/**
	 * All three labels start as empty strings.
	 */
	public static class KXQCommon1Title2BtnBean implements Serializable {
		private String title    = "";
		private String cancel   = "";
		private String ok       = "";

		public String getCancel() {
			return cancel;
		}

		public String getOk() {
			return ok;
		}

		public String getTitle() {
			return title;
		}

		public void setCancel(String cancel) {
			this.cancel = cancel;
		}

		public void setOk(String ok) {
			this.ok = ok;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
