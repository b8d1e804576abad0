/*
 * Shows a two-button exit prompt on the recharge page, with its title, texts and links taken from
 * a SecondPopup. Callers construct it, call setPopup and optionally setListener and
 * setAutoDismiss, then show it. onCreate binds the popup once, so the popup must be set before the
 * first show. A button click opens that button's tag through LinkOpener and then reports the click
 * to the listener. While shown, the dialog listens on EventBus so that one event code can close
 * it.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.CollectionUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.SecondPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:充值页关闭弹框
 */
@EventMarker
@SuppressLint("NewApi")
public class RechargeExitDialog extends BaseDialog {

    private View contentView;

    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private TextView cancelView;
    private ImageView closeView;

    private ItemClickListener itemClickListener;

    private SecondPopup popup;
    private SecondPopup.ButtonBean confirmButton;
    private SecondPopup.ButtonBean cancelButton;
    /**
     * When true, a button that opened a link returns early, without notifying the listener, if the
     * popup also shows its close icon.
     */
    private boolean autoDismiss2;
    private boolean closeable;

    private static final String TAG = "RechargeExitDialog";

    public RechargeExitDialog(@NonNull Context context, boolean closeable) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        this.closeable = closeable;

        // window is inherited from BaseDialog; a transparent background leaves only the inflated
        // layout visible.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Inflated here but attached to the dialog only in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.recharge_exit_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getMaxContentHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        findViews();
        bindData();
    }

    private void bindData() {
        // With no popup set, the views keep the text defined in the layout and the close icon
        // keeps its layout visibility.
        if (popup != null) {
            titleView.setText(StringUtil.nullToEmpty(popup.getTitle()));
            descView.setText(StringUtil.nullToEmpty(popup.getTitle_sub()));
            // The first entry becomes cancel and the second becomes confirm. With fewer than two
            // entries nothing is bound and both buttons stay null, and any extra entries are
            // ignored; for example, a list of three uses only indexes 0 and 1.
            if (CollectionUtil.isNotEmpty(popup.getButton()) && popup.getButton().size() >= 2) {
                cancelButton = popup.getButton().get(0);
                confirmButton = popup.getButton().get(1);
                if (cancelButton != null) {
                    cancelView.setText(StringUtil.nullToEmpty(cancelButton.getText()));
                }
                if (confirmButton != null) {
                    confirmView.setText(StringUtil.nullToEmpty(confirmButton.getText()));
                }

            }
            // The close icon shows only when show_close is exactly the string "1"; null or any
            // other value hides it.
            if ("1".equals(popup.getShow_close())) {
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            } else {
                if (closeView != null) {
                    closeView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void findViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = contentView.findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);
        closeView = contentView.findViewById(R.id.iv_close);
        // closeView is null-checked here and in bindData, so a layout without iv_close still binds
        // and clicks normally.
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Registration depends on EventMarker being visible at runtime; show and dismiss test the
        // same condition, so registering and unregistering stay paired.
        if (RechargeExitDialog.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (RechargeExitDialog.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // A button that is null or has an empty tag opens nothing and falls to the
                // listener call. Example: with autoDismiss2 true and show_close "1", the link
                // opens and the method returns without calling the listener.
                if (cancelButton != null && !StringUtil.isEmpty(cancelButton.getTag())) {
                    LinkOpener.open(cancelButton.getTag(), context);
                    if (autoDismiss2) {
                        if (popup != null && "1".equals(popup.getShow_close())) {
                            return;
                        }
                    }
                }
                break;
            case R.id.tv_ok:
                if (confirmButton != null && !StringUtil.isEmpty(confirmButton.getTag())) {
                    LinkOpener.open(confirmButton.getTag(), context);
                    if (autoDismiss2) {
                        if (popup != null && "1".equals(popup.getShow_close())) {
                            return;
                        }
                    }
                }
            // The tv_ok case falls through into this case, which only breaks, so both paths reach
            // the listener call.
            case R.id.iv_close:
                break;
            default:
                break;
        }
        // Every click that gets here, including the close icon, hands the view and the current
        // popup, possibly null, to the listener.
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(v, popup);
        }
    }

    /**
     * Runs on the main thread; only the listed code closes the dialog, and dismiss() also
     * unregisters it from the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getCode()) {
            case "EVENT_CODE_0155":
                dismiss();
                break;
        }
    }

    public void setPopup(SecondPopup popup) {
        this.popup = popup;
    }

    public void setAutoDismiss(boolean dismiss) {
        autoDismiss2 = dismiss;
    }

    public SecondPopup getPopup() {
        return popup;
    }

    public interface ItemClickListener<T> {
        void OnItemClick(View v, T popup);
    }
}
