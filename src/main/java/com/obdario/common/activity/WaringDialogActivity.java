/*
 * Shows a full-screen dialog whose title, message, OK button text and optional cancel button come
 * from launch extras. onCreate finds the layout views, then setTitleText and setMessageText fill
 * them. setMessageText goes through initMessageViews, which makes sure plain TextView instances
 * for the message and sub-message sit in the switch area. Pressing OK closes the dialog, first
 * sending ACTION_AUDIO_DIALOG_CONFIRM when the "from" extra equals "audio". The back key does
 * nothing.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.view.BaseObdaRioActivity;

public class WaringDialogActivity extends BaseObdaRioActivity implements View.OnClickListener {

	public static final String TAG = "WaringDialogActivity";
	private LinearLayout rootLayout;
	private LinearLayout buttonLayout = null;
	public LinearLayout switchLayout = null;

	private RensaVioEmojiTextView okButtonText = null;
	private TextView replyButtonText = null;
	private TextView cancelButtonText = null;

	private LinearLayout okButtonLayout = null;
	public TextView titleText = null;
	private ImageView imageView = null;
	public TextView messageText = null;
	private TextView subMessageText = null;

	private RelativeLayout contentLayout = null;
	String userId = "";
	private String fromSource = "";

	public LinearLayout dialogLayout;
	private LinearLayout replyButtonLayout;
	private LinearLayout cancelButtonLayout;

	@Override
	public void onBackPressed() {}

	/**
	 * Returns false without touching anything while switchLayout has not been looked up, so
	 * callers must run after onCreate has found it.
	 */
	private boolean initMessageViews() {
		if (null == switchLayout) {
			return false;
		}

		// A view is rebuilt when it is missing or is any class other than exactly TextView,
		// subclasses included. The old view is removed from the switch area first, so only one
		// copy stays there.
		if (null == messageText || messageText.getClass() != TextView.class) {
			switchLayout.removeView(messageText);
			messageText = new TextView(this);
			messageText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageText.setTextSize(15);
			// Adds 5 dp of extra line spacing, converted to pixels for this screen's density.
			messageText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
			messageText.setIncludeFontPadding(false);
			switchLayout.addView(messageText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (null == subMessageText || subMessageText.getClass() != TextView.class) {
			switchLayout.removeView(subMessageText);
			subMessageText = new TextView(this);
			subMessageText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			subMessageText.setMovementMethod(ScrollingMovementMethod.getInstance());
			subMessageText.setTextSize(15);
			subMessageText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
			subMessageText.setIncludeFontPadding(false);
			switchLayout.addView(subMessageText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		messageText.setTextColor(getResources().getColor(R.color.common_dialog_dial_message_default_color));
		messageText.setVisibility(View.VISIBLE);
		subMessageText.setTextColor(getResources().getColor(R.color.common_dialog_default_textcolor));
		// A freshly created sub-message has no text, so it starts hidden and shows only once text
		// has been set on it.
		if (subMessageText.getText() == null || subMessageText.getText().length() == 0) {
			subMessageText.setVisibility(View.GONE);
		} else {
			subMessageText.setVisibility(View.VISIBLE);
		}

		// Attaches the OK handler on every call; setting it again just replaces the same listener.
		okButtonLayout.setOnClickListener(this);

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.control_customize_dialog_button_ok_layout:
				// equals on the literal is false for a null extra, so launches without "from"
				// simply close.
				if(!StringUtils.isEmpty(fromSource) && "audio".equals(fromSource)){
					sendBroadcast(new Intent(BroadcastActions.ACTION_AUDIO_DIALOG_CONFIRM));
				}
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.common_control_customize_dialogs3);

		StatusBarHelper.applyStatusBar(this);

		// rootLayout and dialogLayout refer to the same view.
		rootLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);
		dialogLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);
		okButtonText = (RensaVioEmojiTextView) findViewById(R.id.control_customize_dialog_button_ok);
		replyButtonText = (TextView) findViewById(R.id.control_customize_dialog_button_reply);
		cancelButtonText = (TextView) findViewById(R.id.control_customize_dialog_button_cancel);
		okButtonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_ok_layout);
		replyButtonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_reply_layout);
		cancelButtonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);
		buttonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_button);
		switchLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_switch);

		titleText = (TextView) findViewById(R.id.control_customize_dialog_title);
		imageView = (ImageView) findViewById(R.id.control_customize_dialog_imgage);

		Intent intent = getIntent();
		String desc = intent.getStringExtra("desc");
		String button_text = intent.getStringExtra("button_text");
		String title = intent.getStringExtra("title");

		userId = getIntent().getStringExtra("userid");
		fromSource = getIntent().getStringExtra("from");

		intent.getStringExtra("cancel_text");

		// Only the presence of the extra counts, so a "cancel_text" holding null still shows the
		// cancel button.
		if(intent.hasExtra("cancel_text")){
			cancelButtonLayout.setVisibility(View.VISIBLE);
		}else{
			cancelButtonLayout.setVisibility(View.GONE);
		}

		setTitleText(title);
		setMessageText(desc);

		// A missing "button_text" extra sets the button text to null.
		if (null != okButtonText) {
			okButtonText.setText(button_text);
		}
	}

	public void setMessageText(String message){
		// Text is set only when initMessageViews succeeded. The colour and size applied here then
		// override those set inside it; for example, the default message colour is replaced by
		// #555555.
		if( initMessageViews() ){
			messageText.setText(message);
			messageText.setGravity(Gravity.CENTER_HORIZONTAL);
			messageText.setTextColor(Color.parseColor("#555555"));
			messageText.setTextSize(15);
		}
	}

	/**
	 * set弹层title
	 */
	public void setTitleText(String title){
		// titleText is found in onCreate, so this method and setTitle below work only after that.
		titleText.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the resource id to a string and puts it in this dialog's own title view.
		titleText.setText(getResources().getString(titleId));
	}


}
