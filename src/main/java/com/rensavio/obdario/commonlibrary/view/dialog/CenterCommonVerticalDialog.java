/*
 * A centered dialog with an optional remote icon above a title, message and tip, plus OK, cancel
 * and close controls stacked in the vertical layout. The setters store values that updateViews
 * applies once in onCreate, so they must be set before the first show. Button clicks dismiss the
 * dialog and then call the matching listener. A tracking string, if set, is toasted 500ms after
 * show.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.HtmlTagHandler;

/**
 * 通用Dialog
 */
public class CenterCommonVerticalDialog
        extends BaseDialog
{
    /**
     * Kept separately because BaseDialog's rootView is never assigned here.
     */
    private View rootView3;
    private ImageView iconView;
    private View paddingView;
    private TextView tipView;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView okButton;
    private FrameLayout closeView;

    private String title;
    private String message;
    private String subMessage;
    private Window window3;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private View.OnClickListener closeListener;

    private String  trackingData;
    private String tip;
    private String icon;

    public CenterCommonVerticalDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView3 = inflater.inflate(R.layout.dialog_center_common_vertical, null);
        initView(rootView3);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The content width is the screen width minus 60dp, for example 900px on a 1080px screen
        // at density 3, and the window then wraps its content.
        setContentView(rootView3,new ViewGroup.LayoutParams(getMaxContentHeight(),-1));
        window3 = getWindow();
        window3.setGravity(Gravity.CENTER_VERTICAL);
        window3.setLayout(-2,-2);
    }

    private void updateViews() {
        updateIcon();
        updateTitle();
        updateMessage();
        updateTip();
    }

    /**
     * The sub-message is parsed through HtmlTagHandler, while a plain message is set as text
     * without tag handling.
     */
    private void updateMessage() {
        if (messageView == null) return;
        if (StringUtils.isNotEmpty(message) || StringUtils.isNotEmpty(subMessage)) {
            // Uses 14sp under a title and 16sp when there is no title.
            if (StringUtils.isNotEmpty(title)) {
                messageView.setTextSize(14);
            } else {
                messageView.setTextSize(16);
            }
            if (StringUtils.isNotEmpty(subMessage)) {
                HtmlTagHandler.setHtmlText(messageView, subMessage);
            } else {
                messageView.setText(message);
            }
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
    }

    private void updateIcon() {
        // Both views are required; if either is missing from the layout, neither is changed.
        if (iconView == null || paddingView == null) return;

        // With an icon, the spacer is hidden so the image takes its place; without one, the spacer
        // keeps the top gap and the image is hidden.
        if (StringUtils.isNotEmpty(icon)) {
            iconView.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.GONE);
            // Loads the icon by URL or path into the image view; the last argument is passed
            // through to ImageLoader2 as is.
            ImageLoader2.getInstance().loadImage(getContext(), icon, iconView, 0);
        } else {
            iconView.setVisibility(View.GONE);
            paddingView.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View rootView3) {
        paddingView = rootView3.findViewById(R.id.padding_view);
        iconView = (ImageView)rootView3.findViewById(R.id.icon_view);
        titleView = (TextView)rootView3.findViewById(R.id.title_view);
        messageView = (TextView)rootView3.findViewById(R.id.content_view);
        tipView = (TextView)rootView3.findViewById(R.id.tip_view);
        okButton = (TextView)rootView3.findViewById(R.id.ok_button);
        cancelButton = (TextView)rootView3.findViewById(R.id.cancel_button);
        closeView = (FrameLayout)rootView3.findViewById(R.id.close_view);
        // Only these three controls are wired; this layout has no separate cancel text view.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void updateTip() {
        if (tipView == null) return;

        // The tip depends on a message being present: if both message strings are empty, the tip
        // is hidden even when set.
        if (StringUtils.isNotEmpty(message) || StringUtils.isNotEmpty(subMessage)) {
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

    private void processTrackingData() {
        if (StringUtils.isNotEmpty(trackingData)) {
            ToastUtils.show(trackingData);
        }
    }

    public CenterCommonVerticalDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Named "message" but stored as the sub-message, which takes precedence and is rendered with
     * HTML tags.
     */
    public CenterCommonVerticalDialog setSubMessage(String message) {
        this.subMessage = message;
        return this;
    }

    public CenterCommonVerticalDialog setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public CenterCommonVerticalDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public CenterCommonVerticalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public static CenterCommonVerticalDialog create(Context context) {
        return new CenterCommonVerticalDialog(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch dismisses before calling its listener, and a null listener just closes the
        // dialog.
        if (id == R.id.cancel_button) {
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
        // The stored strings and the icon are applied once here; setters called after the first
        // show do not refresh the views.
        updateViews();
    }

    @Override
    public void show() {
        super.show();
        if (rootView3 != null) {
            // Runs the toast after 500ms on the root view's queue, after the window has appeared.
            rootView3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processTrackingData();
                }
            },500);
        } else {
            processTrackingData();
        }
    }

    public CenterCommonVerticalDialog setCancelText(String text) {
        // Shows the cancel button with no listener, replacing any earlier one.
        return setCancelButton(text, null);
    }

    public CenterCommonVerticalDialog setCancelButton(String text, View.OnClickListener onClickListener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);
        this.cancelListener = onClickListener;
        return this;
    }

    public CenterCommonVerticalDialog setOkText(String text) {
        return setOkButton(text, null);
    }

    public CenterCommonVerticalDialog setOkButton(String text, View.OnClickListener onClickListener) {
        // Unlike the cancel button, this does not change visibility; the OK button keeps its
        // layout visibility.
        okButton.setText(text);
        this.okListener = onClickListener;
        return this;
    }

    public CenterCommonVerticalDialog setCloseListener(View.OnClickListener closeListener) {
        // The close control is made visible only when a listener is set through this method.
        closeView.setVisibility(View.VISIBLE);
        this.closeListener = closeListener;
        return this;
    }

    public CenterCommonVerticalDialog setCancelableOnTouch(boolean cancelableOnTouch) {
        if (cancelableOnTouch) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setOnKeyListener(null);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // The listener returns true for every back-key event, which consumes it, so only the
            // buttons can close the dialog.
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return this;
    }

    public CenterCommonVerticalDialog setTrackingData(String trackingData) {
        this.trackingData = trackingData;
        return this;
    }
}
