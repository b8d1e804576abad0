package com.obdario.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The verification-code boxes: one box per digit ({@link #CODE_LENGTH}), typed through a field of its
 * own. When every box is filled the listener gets the code (onInput); when the field is emptied again,
 * onClear.
 */
public class CodeLayout extends LinearLayout {

    public static final int CODE_LENGTH = 4;

    /** Told when the code is complete or cleared. */
    public interface OnInputListener {
        void onInput(String code);

        void onClear();
    }

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText input;
    private OnInputListener listener;

    public CodeLayout(Context context) {
        this(context, null);
    }

    public CodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setLayoutParams(new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        addView(input);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            box.setLayoutParams(params);
            box.setOnClickListener(v -> input.requestFocus());
            boxes[i] = box;
            addView(box);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (listener == null) {
                    return;
                }
                if (code.length() == CODE_LENGTH) {
                    listener.onInput(code);
                } else if (code.isEmpty()) {
                    listener.onClear();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}
