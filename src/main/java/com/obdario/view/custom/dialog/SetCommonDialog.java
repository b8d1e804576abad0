package com.obdario.view.custom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * Edits one text value of the profile: a title, an input box limited to a number of characters
 * and a submit button that hands the entered text to the listener.
 */
public class SetCommonDialog extends BaseDialog {

    private final TextView titleView;
    private final EditText inputView;
    private final TextView buttonView;
    private OnDialogClickListener onDialogClickListener;

    public SetCommonDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        inputView = new EditText(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = pad;
        root.addView(inputView, inputParams);
        buttonView = new TextView(context);
        buttonView.setText("确定");
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView.setTextColor(Color.parseColor("#877bfd"));
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setPadding(0, pad, 0, 0);
        buttonView.setOnClickListener(this);
        root.addView(buttonView);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(root, new ViewGroup.LayoutParams(getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** Empty text keeps the default "确定". */
    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            buttonView.setText(text);
        }
    }

    /** The current value, with the cursor after it. */
    public void setContent(String content) {
        inputView.setText(content);
        inputView.setSelection(inputView.getText().length());
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
    }

    /** At most maxInput characters can be entered; a longer current value is cut. */
    public void setMaxInput(int maxInput) {
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInput)});
        if (inputView.getText().length() > maxInput) {
            setContent(inputView.getText().subSequence(0, maxInput).toString());
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v == buttonView && onDialogClickListener != null) {
            onDialogClickListener.onClick(v, inputView.getText().toString().trim());
        }
    }

    /** The submit button was pressed with the entered text. */
    public interface OnDialogClickListener {
        void onClick(View v, String data);
    }
}
