/*
 * A BaseDialog that manages up to three extra framework Dialogs on the same Activity: one pinned
 * bottom, one centered and one top-or-right. showDialog creates the requested inner dialog lazily,
 * configures its window once through configureDialog, sets the given view as content and shows it;
 * hideDialog dismisses it if showing. IDs 1 to 4 match the TYPE constants, and TYPE_TOP and
 * TYPE_RIGHT share one inner dialog. Width, margin, background and outside-touch settings are read
 * from this object's fields when each inner dialog is configured.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class CommonDialog extends BaseDialog {
	
	private final static String   TAG = "CommonDialog";
	private              Dialog   bottomDialog;
	private              Dialog   centerDialog;
	private              Dialog   topDialog;
	
	public static final int TYPE_TOP    = 1;
	public static final int TYPE_CENTER = 2;
	public static final int TYPE_BOTTOM = 3;
	public static final int TYPE_RIGHT  = 4;
	
	private View bottomView = null;
	private View centerView = null;
	private View topView    = null;
	private int  margin     = 0;
	/**
	 * Overwritten with the screen width by attachActivity during construction, so the 720 default
	 * never takes effect.
	 */
	public  int  contentWidth    = 720;
	public  int  contentHeight   = WindowManager.LayoutParams.WRAP_CONTENT;
	private boolean       canceledOnTouchOutside = true;
	public  int           backgroundRes          = R.color.common_white;
	protected Activity    activity;
	protected Context     context2;
	
	public CommonDialog(Context context) {
		super(context);
		context2 = context;
		attachActivity(context2);
	}
	
	protected void attachActivity(Context activity) {
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException during construction.
		this.activity = (Activity) activity;
		contentWidth  = DensityUtils.getScreenWidth(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public void showDialog(int id, View dialogView) {
		// 3 is TYPE_BOTTOM; the inner dialog is built and configured only on first use and reused
		// afterwards.
		if (id == 3) {
			bottomView = dialogView;
			if (bottomDialog == null) {
				bottomDialog = new Dialog(context2);
				configureDialog(
						bottomDialog,
						margin,
						Gravity.BOTTOM
				);
			}
			// The content width is recomputed on every show; for example, a 1080px screen with a
			// 100px margin gives 980px.
			bottomDialog.setContentView(bottomView, new ViewGroup.LayoutParams(contentWidth - margin, contentHeight));
			bottomDialog.show();
		} else if (id == 2) {
			centerView = dialogView;
			if (centerDialog == null) {
				centerDialog = new Dialog(context2);
				configureDialog(
						centerDialog,
						margin,
						Gravity.CENTER
				);
			}
			centerDialog.setContentView(centerView, new ViewGroup.LayoutParams(contentWidth - margin, contentHeight));
			centerDialog.show();
		} else if (id == 1) {
			topView = dialogView;
			if (topDialog == null) {
				topDialog = new Dialog(context2);
				configureDialog(
						topDialog,
						margin,
						Gravity.TOP
				);
			}
			topDialog.setContentView(topView, new ViewGroup.LayoutParams(contentWidth - margin, contentHeight));
			topDialog.show();
		} else if (id == 4) {
			topView = dialogView;
			if (topDialog == null) {
				topDialog = new Dialog(context2);
				configureDialog(
						topDialog,
						margin,
						Gravity.RIGHT
				);
			}
			topDialog.setContentView(topView, new ViewGroup.LayoutParams(contentWidth - margin, contentHeight));
			topDialog.show();
		} else {
			Log.i(TAG, "Dialog的ID传错了");
		}
	}
	
	/**
	 * 判断Dialog是否正在显示
	 */
	public boolean isDialogShowing(int DialogID) {
		// Returns true only when the requested inner dialog exists and is showing; unknown IDs
		// return false.
		if (DialogID == 3) {
			if (bottomDialog != null && bottomDialog.isShowing()) {
				return bottomDialog.isShowing();
			}
		} else if (DialogID == 2) {
			if (centerDialog != null && centerDialog.isShowing()) {
				return centerDialog.isShowing();
			}
		} else if (DialogID == 1 || DialogID == 4) {
			if (topDialog != null && topDialog.isShowing()) {
				return topDialog.isShowing();
			}
		}
		return false;
	}
	
	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	@Override
	public void dismiss() {
		// Guards only this outer dialog; the inner dialogs are closed through hideDialog.
		if (activity != null && !activity.isFinishing()) {
			super.dismiss();
		}
	}
	
	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}
	
	public int getMargin() {
		return margin;
	}
	
	public int getContentWidth() {
		return contentWidth;
	}
	
	public boolean isCanceledOnTouchOutside() {
		return canceledOnTouchOutside;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		// Only records the flag; it is applied to inner dialogs when configureDialog builds them,
		// so it must be set before their first show.
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
	
	private void configureDialog(Dialog dialog, int margin, int gravity) {
		//去掉标题栏
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(backgroundRes);
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(gravity);
		// The width is computed once here from contentWidth minus margin; later changes to these
		// fields only affect the content LayoutParams.
		lp.width = contentWidth - margin;
		// Marks the window as a dialog attached to an application window.
		lp.type  = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
		//设置是否点击外部关闭
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}
	
	public CommonDialog(Context context, int theme) {
		super(context, theme);
		context2 = context;
		attachActivity(context2);
	}
	
	public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		context2 = context;
		attachActivity(context2);
	}
	
	/**
	 * 隐藏Dialog
	 */
	public void hideDialog(int DialogID, View dialogView) {
		// Dismisses only if the inner dialog exists and is showing, so calling it twice is
		// harmless; IDs 1 and 4 both close topDialog.
		if (DialogID == 3) {
			bottomView = dialogView;
			if (bottomDialog != null && bottomDialog.isShowing()) {
				bottomDialog.dismiss();
			}
		} else if (DialogID == 2) {
			centerView = dialogView;
			if (centerDialog != null && centerDialog.isShowing()) {
				centerDialog.dismiss();
			}
		} else if (DialogID == 1) {
			topView = dialogView;
			if (topDialog != null && topDialog.isShowing()) {
				topDialog.dismiss();
			}
		} else if (DialogID == 4) {
			topView = dialogView;
			if (topDialog != null && topDialog.isShowing()) {
				topDialog.dismiss();
			}
		} else {
			Log.i(TAG, "Dialog的ID传错了");
		}
	}
	
}
