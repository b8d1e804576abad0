/*
 * A reusable button view that inflates a fixed layout into itself and shows a label taken from the
 * custom "text" XML attribute. The constructors read the attribute first and then call initView,
 * which looks up the label and the "view_next" child so callers can reach them through the
 * getters.
 */
package com.rensavio.obdario.commonlibrary.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.R;

public class CommonButton extends RelativeLayout {
	private TextView textView;
	private View     content_view;
	
	private String text;
	private View   view_next;
	
	public CommonButton(Context context) {
		this(context, null);
	}
	
	private void initView(Context context) {
		// Because this view is passed as the root, the layout is attached to the button and the
		// returned view is the button itself, so the child lookups search the inflated children.
		content_view = View.inflate(context, R.layout.common_common_button, this);
		textView     = content_view.findViewById(R.id.tv_next);
		view_next    = content_view.findViewById(R.id.view_next);
		
		// A null or empty attribute leaves whatever text the layout defines.
		if (StringUtils.isNotEmpty(text)) textView.setText(text);
	}
	
	public TextView getTextView() {return textView;}
	
	public View getView_next() {return view_next;}
	
	/**
	 * Writes straight to the label; the text field keeps the attribute value.
	 */
	public void setText(String text) {textView.setText(text);}
	
	public CommonButton(Context context, @Nullable AttributeSet attrs) { this(context, attrs, 0); }
	
	public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Read into the field before initView runs so the label can use it; the TypedArray is
		// recycled immediately after the single read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonButton, defStyleAttr, 0);
		text = typedArray.getString(R.styleable.CommonButton_text);
		typedArray.recycle();
		initView(context);
	}
}
