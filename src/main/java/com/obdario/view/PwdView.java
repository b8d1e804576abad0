/*
 * A password box that inflates a layout holding an EditText and a toggle image. It switches the
 * text between hidden and visible input types when the toggle is tapped. Each after-text-changed
 * event on the field goes to one optional listener. The shown state lives only in passwordHidden
 * and decides both the input type and which icon is shown, so the two stay in step as long as they
 * change together in onClick.
 */
package com.obdario.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;

/**
 * 功能：密码输入框，点击按钮切换明文/暗文显示
 */
public class PwdView extends FrameLayout implements View.OnClickListener {

    private OnPwdViewTextChangedListener listener;
    /**
     * Starts true, so the layout is expected to begin in hidden mode, and the first tap reveals
     * the text.
     */
    private boolean passwordHidden = true;
    public EditText editText;
    private ImageView toggleView;

    public PwdView(@NonNull Context context) {
        this(context, null);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children to this view. initViews must run after it, or the
        // findViewById lookups return null.
        LayoutInflater.from(context).inflate(R.layout.et_pwd_layout, this);
        initViews();
    }


    private void initViews() {

        editText = findViewById(R.id.et_pwd);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The listener is checked on every change, so it can be set or cleared at any
                // time. With none set, changes are ignored.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        toggleView = findViewById(R.id.btn_pwd);
        toggleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd:
                if (passwordHidden) {
                    passwordHidden = false;
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // Puts the cursor back at the end after the input type change. An empty field
                    // skips this step.
                    if (!StringUtils.isEmpty(editText.getText().toString())) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    toggleView.setImageResource(R.drawable.kxq_icon_password_open);
                } else {
                    passwordHidden = true;
                    toggleView.setImageResource(R.drawable.kxq_icon_password_close);
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    // In this branch the selection is set without the empty check. On empty text
                    // that is position 0.
                    editText.setSelection(editText.getText().toString().length());
                }
                break;
            default:
                break;
        }
    }

    public interface OnPwdViewTextChangedListener {
        void afterTextChanged(Editable editable);
    }

    /**
     * Holds a single listener. A new call replaces the previous one, and null stops forwarding.
     */
    public void setOnPwdViewClickListenre(OnPwdViewTextChangedListener listenre) {
        this.listener = listenre;
    }
}
