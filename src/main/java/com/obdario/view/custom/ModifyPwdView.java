/*
 * Shows three password fields and one button for changing a password, and enables the button only
 * while all three fields hold text. Each field has a text-change listener that recomputes the
 * button state. A click passes the three raw strings, in old, new, confirm order, to the listener
 * registered through setOnModifyPwdClickListener. Nothing here compares the new and confirm values
 * or checks them against any rule; that is left to the listener.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.im.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.view.PwdView;

/**
 * <p/>
 * 方便在修改密码页面中使用修改密码的view
 */
public class ModifyPwdView extends FrameLayout implements View.OnClickListener
{

    private PwdView   oldPwdView;
    private PwdView   newPwdView;
    private PwdView   confirmPwdView;
    private TextView       confirmButton;
    /**
     * Null until setOnModifyPwdClickListener is called, and while it is null a button click does
     * nothing.
     */
    private OnModifyPwdClickListener modifyListener;

    public ModifyPwdView(@NonNull Context context)
    {
        this(context, null);
    }

    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ModifyPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The order matters: inflating first lets initViews find the children, and initViews must
        // run before updateButtonState, which reads confirmButton and all three fields.
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_modify_pwd, this);
        initViews();
        bindListeners();
        // No text-change event fires before the user types, so this call is what starts the button
        // disabled for the empty fields.
        updateButtonState();
        // The keyboard is requested only if the view is visible when it is built. Posting with a
        // 150 ms delay runs the request after the constructor has returned.
        if (getVisibility() == View.VISIBLE){
            oldPwdView.editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(getContext(), oldPwdView.editText);
                }
            }, 150);
        }
    }

    private void initViews()
    {
        oldPwdView = (PwdView) findViewById(com.obdario.R.id.pwdView_old);
        oldPwdView.editText.setHint("输入旧密码");
        newPwdView = (PwdView) findViewById(com.obdario.R.id.pwdView_new);
        // The new-password hint ends with the rule text from LoginPreferences in parentheses.
        newPwdView.editText.setHint("填写新密码(" + LoginPreferences.getInstance().getPwdHint() + ")");
        confirmPwdView = (PwdView) findViewById(com.obdario.R.id.pwdView_new_ensure);
        confirmPwdView.editText.setHint("确认新密码");
        // This id comes from com.rensavio.im.R, the same R that onClick switches on; the two must
        // match or clicks are ignored.
        confirmButton = (TextView) findViewById(R.id.commonButton);
        confirmButton.setOnClickListener(this);
    }

    private void bindListeners()
    {
        // Despite its name, setOnPwdViewClickListenre registers a text-change listener here.
        // Because all three fields recompute the state, clearing any one of them disables the
        // button again.
        oldPwdView.setOnPwdViewClickListenre(new PwdView.OnPwdViewTextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        newPwdView.setOnPwdViewClickListenre(new PwdView.OnPwdViewTextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        confirmPwdView.setOnPwdViewClickListenre(new PwdView.OnPwdViewTextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
    }

    /**
     * 三个密码框都有内容时才可点击按钮
     */
    private void updateButtonState()
    {
        // For example, old "abc", new "x" and confirm "" give false, so the button stays disabled.
        boolean canLogin = oldPwdView.editText.getText().length() > 0
                && newPwdView.editText.getText().length() > 0
                && confirmPwdView.editText.getText().length() > 0;
        confirmButton.setEnabled(canLogin);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.commonButton:
                if (modifyListener != null)
                {
                    // The strings are passed unchanged and may still contain spaces.
                    modifyListener.OnModifyPwdClick(oldPwdView.editText.getText().toString(),
                            newPwdView.editText.getText().toString(),
                            confirmPwdView.editText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * clicks from being reported.
     */
    public void setOnModifyPwdClickListener(ModifyPwdView.OnModifyPwdClickListener l)
    {
        this.modifyListener = l;
    }

    public static interface OnModifyPwdClickListener
    {
        void OnModifyPwdClick(String oldPwd,String newPwd,String ensurePwd);
    }

}
