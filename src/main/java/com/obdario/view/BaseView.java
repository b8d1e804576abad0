/*
 * Abstract base for screen views hosted in a Container_Activity; subclasses supply handleResult
 * and handleError and may override the empty lifecycle hooks. The activity can be passed to the
 * two-argument constructor or set later with setBaseActivity. Every message helper ends in
 * showToast, which drives the activity's toast object, and the progress-dialog helpers also go
 * through the activity. Because these helpers call methods on getBaseActivity() directly, they
 * need an activity to have been set. The title text is kept as a string and can be rebuilt on
 * demand from a stored string resource id.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.SystemEnum;

/**
 * ViewLayout 的基类，需要使用 ViewLayout 的地方都通过该基类继承
 */
public abstract class BaseView extends HelperBaseView {

	private Intent intent = null;
	private Container_Activity baseActivity = null;
	/**
	 * When an activity is set, its intent is returned and any intent stored with setIntent is
	 * ignored; the stored one is used only when there is no activity.
	 */
	public Intent	 getIntent() {
		if (baseActivity != null) {
			return baseActivity.getIntent();
		}
		return intent;
	}
	
	public BaseView(Context context, Container_Activity activity) {
		super(context,activity);
		// Only this constructor records an activity; the other two leave baseActivity null until
		// setBaseActivity is called.
		setBaseActivity(activity);
	}
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BaseView(Context context) {
		super(context);
	}
	
	public void onNewIntent(Intent intent) {
		
	}
	
	
	public abstract void handleResult(Object aSource);

	public abstract void handleError(Object aSource);
	/**
	 * 用于通知ViewLayout显示了该框
	 */
	public void onShow(){}
	/**
	 * 用于通知ViewLayout隐藏了该框
	 */
	public void onHide(){}
	/**
	 * 用于通知刷新该屏或者对象
	 */
	public void onRefresh(){}
	
	public void onDestroyView(){
		
	}
	
	
	
	/**
	 * 在根视图中查找控件，根视图为空时返回 null
	 * @param aViewid
	 */
	public View findViewInRoot(int aViewid) {
		// Lookups are limited to rootView, so views outside this layout are not found, and null
		// comes back before the root exists.
		if (rootView != null) {
			return rootView.findViewById(aViewid);
		}
		return null;
	}

	/**
	 * 显示一个Toast的MSG对象
	 * @param aMsg
	 */
	public void showMessage(String aMsg) {
		showToast(SystemEnum.DialogsIco.General, aMsg, Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示一个错误对象,界面显示提示框，显示一个错误Icon
	 * @param aMsg
	 */
	public void showErrorMessage(String aMsg) {
		showToast(SystemEnum.DialogsIco.Error, aMsg, Toast.LENGTH_LONG);
	}
	
	
	/**
	 * 显示一个Toast的MSG对象
	 * @param aMsg
	 */
	public void showMessageRes(int aMsg) {
		showToastRes(aMsg, Toast.LENGTH_LONG);
	}
	
	/**
	 * 显示一个错误对象,界面显示提示框，显示一个错误Icon
	 * @param aMsg
	 */
	public void showErrorMessageRes(int aMsg) {
		// Unlike showMessageRes, the resource is resolved here and shown with the error icon
		// instead of the general one.
		showToast(SystemEnum.DialogsIco.Error, ResourceUtils.getString(aMsg), Toast.LENGTH_LONG);
	}

	
	
	/**
	 * Returns null when neither the activity constructor nor setBaseActivity has supplied an
	 * activity.
	 */
	public Container_Activity getBaseActivity() {
		if (baseActivity != null) {
			return baseActivity;
		}
		return null;
	}
	
	public String getTitleString() {
		// Lazy fill: when the title is null or empty and a positive titleId exists, the text is
		// resolved again from that id; an id of 0 or below leaves the empty value as it is.
		if (this.titleString == null|| this.titleString.equals("")) {
			if (this.titleId > 0) {
				setTitleId(this.titleId);
			}
		}
		return this.titleString;
	};
	
	public void setBaseActivity(Container_Activity baseActivity) {
		this.baseActivity = baseActivity;
	}
	
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setTitleId(int titleid){
		this.titleId = titleid;
		// Resolution goes through the String overload, so a lookup that yields null still ends
		// with the default title.
		this.setTitleId(ResourceUtils.getString(titleId));
	};
	
	public void showToastRes(int titlemsg,int duration) {
		showToast(SystemEnum.DialogsIco.General,ResourceUtils.getString(titlemsg),duration);
	}
	
	public void showProgressDialog(String titlemsg) {
		// The dialog is fetched from the activity on each call, once to set the title and once to
		// show it.
		getBaseActivity().GetProgreeDialogs().setTitle(titlemsg);
		getBaseActivity().GetProgreeDialogs().show();
	};

	public void dismissProgressDialog() {
		getBaseActivity().GetProgreeDialogs().cancel();
	};
	
	public void showToast(SystemEnum.DialogsIco aTypeIco, String aMsg,int duration) {
		// reset() runs first, so nothing set on this toast by an earlier call carries over into
		// the icon and message set next.
		getBaseActivity().GetToast(false).reset();
		getBaseActivity().GetToast(false).setIcon(aTypeIco);
		getBaseActivity().GetToast(false).setMessage(aMsg);
		getBaseActivity().GetToast(false).show(duration);
	}


	public void setTitleId(String titlemsg){
		this.titleString = titlemsg;
		// Only null is replaced by the default title; an empty string is kept, and getTitleString
		// may later refill it from titleId.
		if (this.titleString == null ) {
			this.titleString = "提示";
		}
	};

}
