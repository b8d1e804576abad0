/*
 * A base for the app's dialogs that keeps the creating context, the window and two untyped
 * payloads (data and extra) with chainable setters. show and dismiss are guarded: they do nothing
 * while the host Activity is finishing, and any exception thrown by the framework is reported
 * through BuglyReporter instead of propagating. Screen size and dp conversion come from the
 * application context's default display, and the screen size is cached after the first read.
 * Subclasses override onClick and can report choices through OnDialogActionListener.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	
	protected Context context;
	protected View    rootView;
	
	protected Window window = null;
	
	public boolean autoDismiss = true;
	
	/**
	 * Zero means "not measured yet"; the first getter call fills the value, and later rotations do
	 * not refresh it.
	 */
	int screenWidth  = 0;
	int screenHeight = 0;
	
	protected OnDialogActionListener listener;
	protected Object                 data;
	protected Object                 extra;
	
	public BaseDialog(@NonNull Context context) {
		super(context);
		window      = getWindow();
		this.context = context;
	}
	
	public void setListener(OnDialogActionListener listener) {
		this.listener = listener;
	}
	
	public BaseDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		window      = getWindow();
		this.context = context;
	}
	
	protected BaseDialog(@NonNull Context context,
	                     boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		window      = getWindow();
		this.context = context;
	}
	
	/**
	 * Generic lookup in rootView that fails loudly: a missing id throws IllegalArgumentException
	 * naming the id in hex. rootView must be assigned before calling.
	 */
	public <T extends View> T findViewById2(int id) {
		View view = rootView.findViewById(id);
		if (view == null) throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
		return (T) view;
	}
	
	public int getScreenWidth() {
		if (screenWidth == 0) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			// Uses the application context's default display, not the dialog's own context.
			WindowManager windowManager = (WindowManager) AppHolder.appContext.getSystemService(
					Context
							.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
			screenWidth = outMetrics.widthPixels;
		}
		return screenWidth;
	}
	
	public Object getData() {
		return data;
	}
	
	public BaseDialog setData(Object data) {
		this.data = data;
		return this;
	}
	
	@Override
	public void dismiss() {
		//解决弹出activity已经关闭时的bug
		if (context instanceof Activity && ((Activity) context).isFinishing()) return;
		// A dismiss failure is logged as a hint and swallowed, so callers never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			BuglyReporter.logHint(
					"对话框",
					"dismiss()异常:"+e.getLocalizedMessage()
			);
		}
	}
	
	public Object getExtra() {
		return extra;
	}
	
	public BaseDialog setExtra(Object extra) {
		this.extra = extra;
		return this;
	}
	
	/**
	 * Empty by default; subclasses register this as the click listener for their buttons and
	 * override it.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/** Button taps of a dialog: onClick with the button and its value, onCancel when closed. */
	public interface OnDialogListener {
		void onClick(int which, Object value);
		
		void onCancel(int which);
	}
	
	/**
	 * One overload passes only the chosen position; the other also passes a payload.
	 */
	public interface OnDialogActionListener {
		void onAction(int position);
		
		void onAction(int position, Object data);
	}
	
	@Override
	public void show() {
		//解决弹出activity已经关闭时的bug
		if (context instanceof Activity && ((Activity) context).isFinishing()) return;
		// Failures while showing are logged locally and to BuglyReporter, and the dialog simply
		// stays hidden.
		try {
			super.show();
		} catch (Exception e) {
			Logger.log("BaseDialog", e.toString());
			BuglyReporter.logHint(
					"对话框",
					"show()异常:"+e.getLocalizedMessage()
			);
		}
	}
	
	public void setWindowAttributes(WindowManager.LayoutParams attributes) {
		window.setAttributes(attributes);
	}
	
	public int dpToPx(int dp) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) AppHolder.appContext.getSystemService(
				Context
						.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.density;
		// At density 1.0 the value is returned unchanged, skipping the float math.
		if (scale == 1.0f) return dp;
		// Adds 0.2 before truncating; for example, 60dp at density 2.75 gives 165.0 + 0.2, which
		// truncates to 165px.
		return (int) (0.2f + (float) dp * scale);
	}
	
	public int getScreenHeight() {
		if (screenHeight == 0) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) AppHolder.appContext.getSystemService(
					Context
							.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
			screenHeight = outMetrics.heightPixels;
		}
		return screenHeight;
	}
	
	/** The widest a dialog's content may be: the screen width less a 30dp margin each side. */
	protected int getMaxContentWidth() {
		return getScreenWidth() - dpToPx(60);
	}
	
	protected int getMaxContentHeight() {
		return getScreenWidth() - dpToPx(60);
	}
}
