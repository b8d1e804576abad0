/*
 * Compound view for a refresh or load indicator: it inflates a layout holding a text label and a
 * progress bar inside a main container. Callers can set the label and show or hide that container.
 * Both constructors run initView before returning, and every setter works on the views it looks
 * up.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;

public class RefreshLoadProcessBar extends LinearLayout
{
	/**
	 * Assigned before initView in both constructors, because initView gets its LayoutInflater from
	 * it.
	 */
	public Context context;
	private RelativeLayout mainLayout;		//主布局
	private TextView textView;				//文字描述
	private ProgressBar progressBar;		//加载ICON

	public RefreshLoadProcessBar(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}
	
	/**
	 * 初始化布局
	 */
	void initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view; the text and progress views are then looked
		// up inside the main container rather than the whole tree.
		layoutInflater.inflate(R.layout.control_refreshloadprocessbar, this, true);
		mainLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
		textView = (TextView)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
		progressBar = (ProgressBar)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
	}
	
	void checkTextLength()
	{
		textView.getText().length();
	}
	
	public void setMainVisibility(int visibility)
	{
		// Changes only the inner container; this LinearLayout keeps its own visibility.
		mainLayout.setVisibility(visibility);
	}
	
	public void setText(int resID)
	{
		// The string is resolved through ResourceUtil rather than through this view's context.
		textView.setText(ResourceUtil.getString(resID));
		checkTextLength();
	}
	
	public void setText(CharSequence charSequence)
	{
		textView.setText(charSequence);
		checkTextLength();
	}

	public void setTime(String time) {

	}

	public void setTimeVisible(Boolean visible) {
		visible.booleanValue();
	}
}
