/*
 * A centered confirm dialog with a title, message, tip, OK and cancel buttons, an alternate cancel
 * text view and an optional close control. The chainable setters only store strings; the text
 * views are filled from them by updateViews in onCreate, so title, message, sub-message and tip
 * must be set before the first show. Each click goes through onClick, which dismisses first and
 * then calls the matching listener. After show, an optional tracking string is shown as a toast
 * half a second later.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.core.base.AppHolder;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.HtmlTagHandler;

/**
 * 通用Dialog
 */
public class CenterCommonDialog
        extends BaseDialog
{
    /**
     * Separate from BaseDialog's rootView, which this class never assigns, so findViewById2 cannot
     * be used here.
     */
    private View rootView2;
    private TextView tipView;
    private String tip;
    private ConstraintLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView okButton;
    private FrameLayout closeView;

    private String title;
    private String message;
    private String subMessage;
    private Window window2;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private TextView cancelView;
    private View.OnClickListener closeListener;

    private String  trackingData;

    public CenterCommonDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its size comes from the LayoutParams given to setContentView.
        rootView2 = inflater.inflate(R.layout.dialog_center_common, null);
        initView(rootView2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The width passed is the screen width minus 60dp; for example, 1080px at density 3 gives
        // 1080 - 180 = 900px. The height is MATCH_PARENT.
        setContentView(rootView2,new ViewGroup.LayoutParams(getMaxContentHeight(),-1));
        window2 = getWindow();
        window2.setGravity(Gravity.CENTER_VERTICAL);
        // The window itself then wraps its content in both directions (-2 is WRAP_CONTENT).
        window2.setLayout(-2,-2);
    }

    private void updateViews() {
        updateTitle();
        updateMessage();
        updateTip();
    }

    private void updateMessage() {
        if (messageView == null) return;
        // The message row shows when either string is present, and a non-empty sub-message takes
        // precedence over message.
        if (StringUtils.isNotEmpty(message) || StringUtils.isNotEmpty(subMessage)) {
            if (StringUtils.isNotEmpty(title)) {
                // Uses a smaller size when a title is shown above it, and a larger size when the
                // message stands alone.
                messageView.setTextSize(14);
            } else {
                messageView.setTextSize(16);
            }
            if (StringUtils.isNotEmpty(subMessage)) {
                HtmlTagHandler.setHtmlText(messageView, subMessage);
            } else {
                messageView.setText(message);
                //判断是否含有h5标签，如果有，就采用HtmlTagHandler获取标签内容，使标签内容生效
                HtmlTagHandler.setHtmlText(messageView, message);
            }
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
    }

    private void updateTip() {
        if (tipView == null) return;
        // The tip is only shown together with a visible message; with no message it stays hidden
        // even when set.
        if ((StringUtils.isNotEmpty(message) || StringUtils.isNotEmpty(subMessage))) {
            if (StringUtils.isNotEmpty(tip)) {
                tipView.setText(tip);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setText("");
                tipView.setVisibility(View.GONE);
            }
        } else {
            tipView.setText("");
            tipView.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        tipView = (TextView)rootView.findViewById(R.id.tip_view);
        contentLayout = (ConstraintLayout)rootView.findViewById(R.id.content_layout);
        titleView = (TextView)rootView.findViewById(R.id.title_view);
        messageView = (TextView)rootView.findViewById(R.id.content_view);
        cancelButton = (TextView)rootView.findViewById(R.id.cancel_button);
        okButton = (TextView)rootView.findViewById(R.id.ok_button);
        closeView = (FrameLayout)rootView.findViewById(R.id.close_view);
        cancelView = (TextView)rootView.findViewById(R.id.cancel_view);
        // Every clickable control routes to this dialog's onClick, which tells them apart by view
        // id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void updateTitle() {
        if (titleView == null) return;

        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tracking string as a toast; it is silent when the string is null or empty.
     */
    private void processTrackingData() {
        if (StringUtils.isNotEmpty(trackingData)) {
            ToastUtils.show(trackingData);
        }
    }

    public CenterCommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CenterCommonDialog setSubMessage(String message) {
        this.subMessage = message;
        return this;
    }

    public CenterCommonDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public CenterCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public static CenterCommonDialog create(Context context) {
        return new CenterCommonDialog(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and the cancel text view share one listener, so whichever setter ran
        // last decides what runs.
        if (id == R.id.cancel_button || id == R.id.cancel_view) {
            // Dismiss runs before the listener, so the listener sees a dialog that has already
            // been asked to close.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (id == R.id.ok_button) {
            dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        } else if (id == R.id.close_view) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the views from the stored strings once, when the dialog is first created.
        updateViews();
    }

    @Override
    public void show() {
        super.show();
        if (rootView2 != null) {
            // The toast is delayed by 500ms on the root view's queue, so it appears after the
            // dialog.
            rootView2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processTrackingData();
                }
            },500);
        } else {
            processTrackingData();
        }
    }

    public CenterCommonDialog setCancelText(String text) {
        // Passing null clears any cancel listener set earlier.
        return setCancelButton(text, null);
    }

    /**
     * Shows the text-style cancel control and sets the content's bottom padding to 30dp, keeping
     * the other padding values.
     */
    public CenterCommonDialog setCancelView(String text, View.OnClickListener onClickListener) {
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText(text);
        this.cancelListener = onClickListener;
        contentLayout.setPadding(contentLayout.getPaddingLeft(),contentLayout.getPaddingTop(),contentLayout.getPaddingRight(), DensityUtils.dp2px(AppHolder.appContext, 30));
        return this;
    }

    /**
     * Replaces the listener stored by setCancelView as well, since both fill cancelListener.
     */
    public CenterCommonDialog setCancelButton(String text, View.OnClickListener onClickListener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        this.cancelListener = onClickListener;
        return this;
    }

    public void setCancelBackground(@DrawableRes int drawableResId) {
        cancelButton.setBackgroundResource(drawableResId);
    }

    public CenterCommonDialog setOkText(String text) {
        return setOkButton(text, null);
    }

    public CenterCommonDialog setOkButton(String text, View.OnClickListener onClickListener) {
        okButton.setText(text);
        this.okListener = onClickListener;
        return this;
    }

    public void setOkBackground(@DrawableRes int drawableResId) {
        okButton.setBackgroundResource(drawableResId);
    }

    public CenterCommonDialog setCloseListener(View.OnClickListener closeListener) {
        closeView.setVisibility(View.VISIBLE);
        this.closeListener = closeListener;
        return this;
    }

    /**
     * When false, touches outside and the back key no longer close the dialog. The key listener
     * returns true for back-key events, both press and release, which consumes them; passing true
     * removes that listener.
     */
    public CenterCommonDialog setCancelableOnTouch(boolean cancelableOnTouch) {
        if (cancelableOnTouch) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setOnKeyListener(null);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return this;
    }

    /**
     * The string is only shown as a toast by show; it is not otherwise used.
     */
    public CenterCommonDialog setTrackingData(String trackingData) {
        this.trackingData = trackingData;
        return this;
    }
}
