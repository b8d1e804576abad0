/*
 * Builds a centered dialog from one inflated layout with a title, a swappable content area, an
 * optional warning line, up to three buttons (ok, cancel, retry) and an optional checkbox. Callers
 * choose a button set with setDialogTypeWithListener. It shows the matching button layouts, wires
 * them to one shared click listener and sizes them by count. Clicks report a DialogPick to the
 * DialogEventListener and then may close and reset the dialog. Cancels pass through an internal
 * cancel listener that decides whether the event listener or the caller's cancel listener hears of
 * them. The checkbox state is written to preferences under a per-user key.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ================================================
 * 描述：自定义Dialogs
 * ================================================
 */
@SuppressLint("NewApi")
public class CustomObdarioDialogs extends BaseDialog {
    public LinearLayout dialogLayout;
    public LinearLayout switchContainer = null;
    public TextView titleView = null;
    public TextView messageView = null;
    /**
     * The context given to the constructor; used to inflate the root layout, build the message
     * views and read resources.
     */
    protected Context context3;
    private String tag;
    private RelativeLayout rootLayout = null;
    private LinearLayout buttonContainer = null;
    private RensaVioEmojiTextView okButton = null;
    private TextView replyButton = null;
    private TextView cancelButton = null;
    private LinearLayout okButtonLayout = null;
    private LinearLayout replyButtonLayout = null;
    private LinearLayout cancelButtonLayout = null;
    private DialogEventListener listener2 = null;
    private ImageView iconView = null;
    /**
     * When true, show() and showAt() hide the whole button row (INVISIBLE, so it keeps its space)
     * if none of the three button layouts is visible.
     */
    private boolean autoHideButtons = true;
    /**
     * Set only by setCancelable2; when false, clicks on ok or retry do not close the dialog, while
     * the cancel button still does.
     */
    private boolean cancelable = true;
    /**
     * When false, no button click closes the dialog; reset() sets it back to true.
     */
    private boolean dismissOnClick = true;
    private TextView warningView = null;
    /**
     * Keeps listener2 across reset() and lets the internal cancel listener report an unpicked
     * cancel to listener2.
     */
    private boolean persistent = false;
    /**
     * The caller's own cancel listener; it is never registered directly, only called from
     * internalCancelListener.
     */
    private DialogInterface.OnCancelListener cancelListener = null;
    /**
     * Created once by ensureCancelListener and registered with the base class in place of any
     * caller listener.
     */
    private DialogInterface.OnCancelListener internalCancelListener = null;
    private ImageView closeImage = null;
    /**
     * Set when a button click reaches listener2 and cleared on each show and each
     * setDialogTypeWithListener call, so a later cancel is not reported twice.
     */
    boolean buttonPicked = false;
    private RelativeLayout topView = null;
    private LinearLayout contentLayout = null;

    private ImageView topImage = null;
    private TextView subtitleView = null;

    boolean enabled = true;

    private LinearLayout checkLayout;
    private CheckBox checkBox;
    private TextView tipsView;
    /**
     * Appended to the user id in the checkbox preference key, so separate dialogs store their
     * checkbox state under separate keys.
     */
    private String keySuffix = "";
    private ImageView closeButton;
    /**
     * Only the value "1" shows the checkbox row when the dialog is created; any other value, null
     * included, hides it.
     */
    private String checkVisibility;
    /**
     * Only "1" starts the checkbox checked; anything else, null included, starts it unchecked.
     */
    private String checkedValue;
    private String tipsText;

    /**
     * Looked up by route path in the constructor; setMessage falls back to plain setText when this
     * is null.
     */
    private INordeTiaSeivice moduleService;

    /**
     * Inflates and binds every view once, then sets a default title and hides the icon.
     * setupCheckListener must run after checkBox is bound. The null-check guard means a null
     * context leaves all views unbound, and the setTitle overloads then do nothing.
     */
    public CustomObdarioDialogs(Context context) {
        super(context, R.style.commonMyDialog);
        this.context3 = context;
        this.window = getWindow();

        if (rootLayout == null && context3 != null) {

            rootLayout = (RelativeLayout) LayoutInflater.from(context3).inflate(
                    R.layout.common_control_customize_dialogs2, null);

            topView = rootLayout.findViewById(R.id.control_customize_dialog_view_top);
            contentLayout = rootLayout.findViewById(R.id.control_customize_dialog_layout);

            checkLayout = rootLayout.findViewById(R.id.ll_check);
            checkBox = rootLayout.findViewById(R.id.checkbox);
            setupCheckListener();
            tipsView = rootLayout.findViewById(R.id.tv_tips);
            closeButton = rootLayout.findViewById(R.id.iv_close);
            // The close image is the same view as closeButton; setCloseVisible acts through this
            // alias.
            closeImage = closeButton;
            dialogLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_layout);
            okButton = (RensaVioEmojiTextView) rootLayout.findViewById(R.id.control_customize_dialog_button_ok);
            replyButton = (TextView) rootLayout.findViewById(R.id.control_customize_dialog_button_reply);
            cancelButton = (TextView) rootLayout.findViewById(R.id.control_customize_dialog_button_cancel);

            okButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_button_ok_layout);
            replyButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_button_reply_layout);
            cancelButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_button_cancel_layout);

            buttonContainer = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_button);
            switchContainer = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_switch);

            titleView = (TextView) rootLayout.findViewById(R.id.control_customize_dialog_title);
            iconView = (ImageView) rootLayout.findViewById(R.id.control_customize_dialog_imgage);

            this.setTitle(R.string.common_diao_title_string);
            this.setIcon(DialogEnum.DialogsIco.Logo);
            this.setImageVisible(false);
        }

        // window was taken from getWindow() above, so the transparent background and centered
        // gravity apply from the start.
        applyWindowParams();
        moduleService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
    }

    /**
     * Stores "1" or "0" under the key prefix, the current user id, keySuffix and "temp". For
     * example, a user id of 42 with an empty suffix gives the prefix followed by "42temp".
     */
    private void saveCheckState(boolean checked) {
        String value = checked ? "1" : "0";
        PreferenceHelper.getInstance().putString("KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + keySuffix + "temp", value);

    }

    /**
     * Runs from onCreate. It first clears the stored value to an empty string, so a hidden
     * checkbox leaves "" behind. When the row is shown, saveCheckState is called directly because
     * setChecked fires the change listener only if the state actually changes; without that call,
     * an unchanged box would leave the key empty.
     */
    private void resetCheckBox() {
        PreferenceHelper.getInstance().putString("KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + keySuffix + "temp", "");
        if ("1".equals(checkVisibility)) {
            checkLayout.setVisibility(View.VISIBLE);
            checkBox.setChecked("1".equals(checkedValue));
            saveCheckState(checkBox.isChecked());
            tipsView.setText(StringUtils.toText(tipsText));
        } else {
            checkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the message and warning TextViews inside switchContainer if they are missing or are
     * some subclass, so later code can rely on plain TextViews. It re-applies the default colors
     * on every call, so callers that want other colors must set them afterwards, as setMessage and
     * setWarningText do. It returns false only when switchContainer was never bound.
     */
    private boolean ensureMessageViews() {
        if (switchContainer == null) return false;
        if (messageView == null || messageView.getClass() != TextView.class) {
            switchContainer.removeView(messageView);

            messageView = new TextView(context3);
            messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setTextSize(14);
            messageView.setLineSpacing(DensityUtils.dip2px(context, 5), 1.0f);
            messageView.setIncludeFontPadding(false);
            switchContainer.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (warningView == null || warningView.getClass() != TextView.class) {
            switchContainer.removeView(warningView);

            warningView = new TextView(context3);
            warningView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            warningView.setMovementMethod(ScrollingMovementMethod.getInstance());
            warningView.setTextSize(14);
            warningView.setLineSpacing(DensityUtils.dip2px(context, 5), 1.0f);
            warningView.setIncludeFontPadding(false);
            switchContainer.addView(warningView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        messageView.setTextColor(context3.getResources().getColor(R.color.common_c_6b7776));
        messageView.setVisibility(View.VISIBLE);
        warningView.setTextColor(context3.getResources().getColor(R.color.common_c_26d4b6));
        // The warning line stays hidden until it has text, so an empty warning takes no space
        // under the message.
        if (warningView.getText() == null || warningView.getText().length() == 0)
            warningView.setVisibility(View.GONE);
        else
            warningView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Every checked change, whether by the user or by resetCheckBox, is written straight to
     * preferences.
     */
    private void setupCheckListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveCheckState(isChecked);
            }
        });
    }

    /**
     * Cancelling through the public API always resets first. Because reset() clears listener2 for
     * non-persistent dialogs before the base cancel runs, only the caller's cancel listener is
     * told in that case.
     */
    @Override
    public void cancel() {
        dismissDialog(true);
    }

    public String getCheckVisibility() {
        return checkVisibility;
    }

    public void setCheckVisibility(String checkVisibility) {
        this.checkVisibility = checkVisibility;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public String getKeySuffix() {
        return keySuffix;
    }

    public void setKeySuffix(String keySuffix) {
        this.keySuffix = keySuffix;
    }

    public String getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(String checkedValue) {
        this.checkedValue = checkedValue;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    /**
     * The override of setContentView(View, LayoutParams) redirects views into switchContainer, so
     * the root layout must be installed through super here. The checkbox row is set up at creation
     * time, so its setters must be called before the first show.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(rootLayout, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        resetCheckBox();
    }


    public String getTitleText() {
        return titleView.getText().toString();
    }


    /**
     * Installs the routing cancel listener at most once. A persistent dialog with an event
     * listener and no button picked reports DialogPick.cancel to listener2 instead of calling the
     * caller's listener. Every other cancel goes to cancelListener if it is set.
     */
    void ensureCancelListener() {

        if (internalCancelListener == null) {

            internalCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (persistent && listener2 != null && !buttonPicked) {

                        listener2.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
                    } else {
                        if (cancelListener != null)
                            cancelListener.onCancel(dialog);
                    }
                }
            };

            super.setOnCancelListener(internalCancelListener);
        }
    }

    /**
     * Forces full opacity, centered gravity and a transparent window background so only the
     * inflated layout's own drawables show.
     */
    public void applyWindowParams() {

        WindowManager.LayoutParams wl = window.getAttributes();

        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setWindowAttributes(wl);
    }

    /**
     * Replaces everything in switchContainer, including any message and warning views, with the
     * given view. A null view just empties the container. Nothing happens if the layout was never
     * inflated.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        if (switchContainer == null) return;

        if (switchContainer.getChildCount() > 0) {
            switchContainer.removeAllViews();
        }

        if (view == null) return;

        if (params == null) {
            switchContainer.addView(view);
        } else {
            switchContainer.addView(view, params);
        }
    }

    /**
     * Keeps the caller's listener and makes sure the internal router is the one actually
     * registered.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        ensureCancelListener();
    }

    @Override
    public void setTitle(CharSequence title) {

        if (rootLayout != null) {

            if (title != null) {
                titleView.setText(title.toString());
            } else {
                titleView.setText("");
            }
        }

    }

    @Override
    public void show() {
        setImageVisible(false);
        buttonPicked = false;
        if (autoHideButtons) {

            if (okButtonLayout != null && replyButtonLayout != null && cancelButtonLayout != null && buttonContainer != null) {

                if (okButtonLayout.getVisibility() == View.VISIBLE || replyButtonLayout.getVisibility() == View.VISIBLE || cancelButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonContainer.setVisibility(View.VISIBLE);
                } else {
                    buttonContainer.setVisibility(View.INVISIBLE);
                }

            } else {
                buttonContainer.setVisibility(View.INVISIBLE);
            }
        }

        try {
            super.show();
        } catch (Exception e) {
            Logger.error("CustomObdarioDialogs", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * When moduleService exists, it sets the text on messageView; the current time in
     * milliseconds, as a string, is passed as the first argument. The dark color and 14sp size are
     * then set explicitly, overriding the defaults from ensureMessageViews.
     */
    public void setMessage(String message) {
        boolean b = ensureMessageViews();
        if (b) {
            if (moduleService != null) {
                moduleService.setViewText("" + System.currentTimeMillis(), messageView, message);
            } else {
                messageView.setText(message);
            }
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);

            String color = "#1A1A1A";
            messageView.setTextColor(Color.parseColor(color));
            messageView.setTextSize(14);
        }

    }

    /**
     * 设置点击非取消按钮时是否关闭对话框
     *
     * @param cancelable
     */
    public void setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Stores the flag in the inherited autoDismiss field and toggles the icon. When the icon is
     * hidden, the RIGHT_OF anchor is set to 0, which drops the rule so the title is no longer
     * placed beside the gone icon.
     */
    public void setImageVisible(boolean visible) {
        this.autoDismiss = visible;
        if (autoDismiss) {
            ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
            this.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 自动隐藏button布局
     *
     * @param autoHide
     */
    public void setAutoHideButtons(boolean autoHide) {
        autoHideButtons = autoHide;
    }

    public void setCancelButton(TextView cancelButton) {
        this.cancelButton = cancelButton;
    }

    /**
     * Unlike setMessage, this always sets the text directly, centers it both ways and uses gray
     * 15sp text.
     */
    public void setHintText(String message) {
        boolean b = ensureMessageViews();
        if (b) {
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);

            String color = "#888888";
            messageView.setTextColor(Color.parseColor(color));
            messageView.setTextSize(15);
        }
    }

    /**
     * 点击关闭对话框
     *
     * @param dismiss
     */
    public void setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
    }

    /**
     * 取消时回调取消事件，并在重置时保留监听
     *
     * @param persist
     */
    public void setPersistent(boolean persist) {
        persistent = persist;

        if (persistent && internalCancelListener == null) {
            ensureCancelListener();
        }
    }

    /**
     * Restores click-to-close, the base cancelable flag, an empty title and a hidden icon. The
     * event listener survives only for persistent dialogs. The setCancelable2 flag and
     * autoHideButtons are left as they are.
     */
    public void reset() {

        if (!persistent) {
            listener2 = null;
        }

        dismissOnClick = true;
        this.setCancelable(true);
        this.setTitle(null);
        this.setIcon(DialogEnum.DialogsIco.None);
    }


    /**
     * Screen width less dpToPx(60). For example, if that conversion gives 180 px on a 1080 px-wide
     * screen, the dialog is 900 px wide.
     */
    int getDialogWidth() {

        return this.getScreenWidth() - dpToPx(60);
    }

    /**
     * Sizes only the ok button layout, in dp. Both values positive gives new fixed params; a
     * single positive value edits just that dimension on the existing params. Either way the
     * weight becomes 0 so the fixed size is not stretched. For example, (120, 0) sets only the
     * width, to dip2px(120). Zero or negative values for both leave the layout unchanged.
     */
    public void setButtonWidth(int btnWidth, int btnHeight) {
        if (okButtonLayout != null) {


            LinearLayout.LayoutParams params = null;
            if (btnHeight > 0 && btnWidth > 0) {
                params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context3, btnWidth), DensityUtils.dip2px(context3, btnHeight));
                params.weight = 0;
            } else if (btnWidth > 0) {
                params = (LinearLayout.LayoutParams) okButtonLayout.getLayoutParams();
                params.width = DensityUtils.dip2px(context3, btnWidth);
                params.weight = 0;
            } else if (btnHeight > 0) {
                params = (LinearLayout.LayoutParams) okButtonLayout.getLayoutParams();
                params.height = DensityUtils.dip2px(context3, btnHeight);
                params.weight = 0;
            }

            if (params != null) {
                okButtonLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * A resource id of 0 hides the icon instead of loading an image.
     */
    public void setIconResource(int resId) {

        if (iconView != null) {
            if (resId != 0) {
                iconView.setImageResource(resId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {

        if (rootLayout != null) {
            titleView.setText(context.getResources().getString(titleId));
        }

    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lays out the button views by how many are shown. Counts other than 1, 2 or 3 change nothing.
     */
    void layoutButtons(int buttonCount) {
        switch (buttonCount) {
            // With three buttons, each one gets weight 1, no side margins and MATCH_PARENT width.
            case 3: {
                LinearLayout.LayoutParams params = null;

                params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                resetButtonParams(params);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                resetButtonParams(params);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                resetButtonParams(params);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
            break;
            // With two buttons, each visible one gets weight 1 and no margins. A visible reply
            // button gets a 5dp right margin only when the ok button is not visible; otherwise
            // later visible buttons keep zero margins.
            case 2: {
                LinearLayout.LayoutParams params = null;
                boolean layout = false;

                if (okButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                    resetButtonParams(params);
                    layout = true;
                }

                if (replyButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                    resetButtonParams(params);
                    if (layout) {
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                    } else {
                        params.rightMargin = dpToPx(5);
                        layout = true;
                    }

                }

                if (cancelButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                    resetButtonParams(params);
                    if (layout) {
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                    }
                }

            }
            break;
            // With one button, params end as those of the last of ok, reply and cancel, checked in
            // that order, whose own view is visible. That button is then given weight 0 and a
            // fixed width of dpToPx(186), so it does not stretch across the row.
            case 1: {
                LinearLayout.LayoutParams params = null;

                if (okButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                }

                if (replyButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                }

                if (cancelButton.getVisibility() == View.VISIBLE) {
                    params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                }

                if (params != null) {
                    resetButtonParams(params);
                    params.weight = 0;
                    params.width = dpToPx(186);
                }

            }
            break;

            default:
                break;
        }
    }

    /**
     * Hides the top image if there is one and the top bar, and removes the content background. The
     * argument is not read.
     */
    public void hideTopBar(boolean bl) {

        if (topImage != null) {
            topImage.setVisibility(View.GONE);
        }
        topView.setVisibility(View.GONE);
        contentLayout.setBackgroundDrawable(null);
    }

    public void setCloseVisible(boolean isVisible) {
        if (closeImage != null) {
            if (isVisible) {
                closeImage.setVisibility(View.VISIBLE);
            } else {
                closeImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the first child of switchContainer, or null when it is empty or unbound.
     */
    public View getContentView() {
        if (switchContainer == null) return null;

        if (switchContainer.getChildCount() > 0) {
            return switchContainer.getChildAt(0);
        }

        return null;
    }

    /**
     * Calls the base cancel directly, bypassing this class's cancel() override, so the cancel
     * listener chain still runs. The shouldReset argument decides whether reset() runs first.
     */
    public void dismissDialog(boolean shouldReset) {

        if (shouldReset) {
            reset();
        }

        super.cancel();
    }

    /**
     * Repeats the button-row and buttonPicked handling of show(). An exception from the base show
     * is printed but not logged through Logger. The context and width arguments are not read here.
     */
    public void showAt(Context context, int protestDialogWith) {

        setImageVisible(false);
        buttonPicked = false;
        if (autoHideButtons) {

            if (okButtonLayout != null && replyButtonLayout != null && cancelButtonLayout != null && buttonContainer != null) {

                if (okButtonLayout.getVisibility() == View.VISIBLE || replyButtonLayout.getVisibility() == View.VISIBLE || cancelButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonContainer.setVisibility(View.VISIBLE);
                } else {
                    buttonContainer.setVisibility(View.INVISIBLE);
                }

            } else {
                buttonContainer.setVisibility(View.INVISIBLE);
            }
        }

        try {

            super.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setEnabledFlag(Boolean enable) {
        enabled = enable;
    }

    /**
     * 图标
     *
     * @param ico
     */
    public void setIcon(DialogEnum.DialogsIco ico) {

        if (iconView != null) {

            switch (ico) {
                case Error:
                case Warning:
                case General:
                case Logo:
                    break;
                default:

                    iconView.setImageBitmap(null);
                    iconView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Visibility follows the text, so passing null or an empty string hides the warning line
     * again. The orange 15sp style is applied after ensureMessageViews set its defaults.
     */
    public void setWarningText(String text) {
        boolean b = ensureMessageViews();

        if (b) {
            warningView.setText(text);
            warningView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            warningView.setGravity(Gravity.FILL_HORIZONTAL);
            String color = "#ff6418";
            warningView.setTextColor(Color.parseColor(color));
            warningView.setTextSize(15);
        }
    }

    /**
     * The message view keeps the default color from ensureMessageViews; no gravity or size is set
     * here.
     */
    public void setMessageSpan(SpannableString ss) {
        boolean b = ensureMessageViews();
        if (b) {
            messageView.setText(ss);
        }
    }

    /**
     * A resource id of 0 or less becomes null, which setButtonTexts treats as "leave this label as
     * it is".
     */
    public void setButtonLabelsByRes(int okResId, int cancelResId, int retryResId) {

        String okText = null, cancelText = null, retryText = null;

        if (okResId > 0) {
            okText = context3.getResources().getString(okResId);
        }
        if (cancelResId > 0) {
            cancelText = context3.getResources().getString(cancelResId);
        }
        if (retryResId > 0) {
            retryText = context3.getResources().getString(retryResId);
        }

        this.setButtonTexts(okText, cancelText, retryText);
    }

    public void setButtonText(String ok, String cancel, String retry) {
        setButtonTexts(ok, cancel, retry);
    }

    /** Uses a server-sent button as the ok button: its text, and the button as the dialog's data. */
    public void setOkButton(DialogButton button) {
        if (button != null) {
            setData(button);
            setButtonTexts(button.getText(), null, null);
        }
    }

    /** Uses a server-sent button as the cancel button: the button becomes the dialog's extra, which a cancel pick hands on. */
    public void setCancelButton(DialogButton button) {
        if (button != null) {
            setExtra(button);
        }
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setContentMessage(String message) {
        setMessage(message);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setTipText(String tipsText) {
        setTipsText(tipsText);
    }

    public ImageView getCloseView() {
        return getCloseButton();
    }

    /**
     * The ok label is skipped when null or empty, while cancel and retry are skipped only when
     * null; an empty string clears them. One specific ok label, compared after trimming, is made
     * bold, and that bold style stays on for later labels.
     */
    public void setButtonTexts(String ok, String cancel, String retry) {

        if (!TextUtils.isEmpty(ok)) {
            if ("去充值".equals(ok.trim())) {
                okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            okButton.setRensaVioText(ok);
        }

        if (cancel != null) {
            cancelButton.setText(cancel);
        }
        if (retry != null) {
            replyButton.setText(retry);
        }

    }

    public void setDialogType(DialogEnum.DialogType type) {
        this.setDialogTypeWithListener(type, null);
    }

    /**
     * 设置按钮
     *
     * @param type
     * @param listener
     */
    public void setDialogTypeWithListener(DialogEnum.DialogType type, DialogEventListener listener) {

        int buttonCount = 0;

        if (rootLayout == null) return;

        buttonPicked = false;


        listener2 = listener;


        okButtonLayout.setVisibility(View.GONE);
        cancelButtonLayout.setVisibility(View.GONE);
        replyButtonLayout.setVisibility(View.GONE);

        if (type == DialogEnum.DialogType.None) {
            return;
        }

        switch (type) {
            case ok_cancel_retry:
            case ok_cancel:
            case ok: {

                okButtonLayout.setVisibility(View.VISIBLE);
                // A click on the ok layout is handled like a click on the ok button.
                okButtonLayout.setOnClickListener(buttonClickListener);
                okButton.setOnClickListener(buttonClickListener);
                buttonCount++;
                break;
            }

            default:
                break;

        }

        switch (type) {
            case ok_cancel_retry:
            case ok_cancel:
            case cancel: {
                cancelButtonLayout.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(buttonClickListener);
                buttonCount++;
                break;
            }
            default:
                break;
        }

        // Only ok_cancel_retry shows the retry button, so layoutButtons(2) never sees it when
        // called from here.
        if (type == DialogEnum.DialogType.ok_cancel_retry) {
            replyButtonLayout.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(buttonClickListener);
            buttonCount++;
        }


        // With no visible buttons, the existing layout params are left as they were.
        if (buttonCount > 0) {
            this.layoutButtons(buttonCount);
        }
    }


    /**
     * Shared by every button. Its pick is reported to listener2 before any closing, so the
     * listener sees the dialog still showing. The reply button's id reports DialogPick.retry.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (listener2 != null) {

                int id = view.getId();
                if (id == R.id.control_customize_dialog_button_ok || id == R.id.control_customize_dialog_button_ok_layout) {
                    buttonPicked = true;
                    listener2.EventActivated(DialogEnum.DialogPick.ok, CustomObdarioDialogs.this, null, null);
                } else if (id == R.id.control_customize_dialog_button_reply) {
                    buttonPicked = true;
                    listener2.EventActivated(DialogEnum.DialogPick.retry, CustomObdarioDialogs.this, null, null);
                } else if (id == R.id.control_customize_dialog_button_cancel) {
                    buttonPicked = true;
                    listener2.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
                }
            }

            // The cancel button always closes while dismissOnClick is true. The other buttons
            // close only if setCancelable2 left cancelable true, and close as a dismiss, so the
            // caller's cancel listener hears only of a cancel.
            if (dismissOnClick && (cancelable || view.getId() == R.id.control_customize_dialog_button_cancel)) {
                // Going through dismissDialog(false) runs the base cancel, so the internal router
                // fires with buttonPicked already true and calls the caller's cancel listener
                // rather than reporting a second cancel pick.
                if (view.getId() == R.id.control_customize_dialog_button_cancel) {
                    CustomObdarioDialogs.this.dismissDialog(false);
                } else {
                    CustomObdarioDialogs.this.dismiss();
                }
                // Runs after closing for every button, so a non-persistent dialog loses listener2
                // after any click that closes it.
                reset();
            }

        }
    };


    /**
     * Resets margins and gives weight 1, so the visible buttons share the row width evenly until a
     * case overrides it.
     */
    void resetButtonParams(LinearLayout.LayoutParams params) {
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.weight = 1;
    }

    /**
     * 弹框多久后可点击
     *
     * @param millisInFuture
     */
    public void startCountdown(long millisInFuture) {
        // Ticks once per second. The ok button is disabled right away and re-enabled only when the
        // timer finishes; the ok button layout's click listener is not disabled. For example, 5000
        // ms shows a countdown in the label until about 5 seconds have passed.
        CountdownButtonTimer cbt = new CountdownButtonTimer(millisInFuture, 1000);
        cbt.start();
        okButton.setEnabled(false);
    }

    /**
     * Receives the pick, the dialog itself and two extra values; every call in this class passes
     * null for both extras.
     */
    public interface DialogEventListener {
        void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object item1, Object item2);
    }

    class CountdownButtonTimer extends CountDownTimer {

        public CountdownButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Re-enables the ok button and restores the plain ok resource label, replacing any custom
         * ok text set before the countdown.
         */
        @Override
        public void onFinish() {
            okButton.setEnabled(true);
            okButton.setText(context3.getResources().getString(R.string.common_dialog_ok));
        }

        /**
         * Integer division truncates, so 4999 ms left shows "(4)" and the last ticks under 1000 ms
         * show "(0)".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            okButton.setText(context3.getResources().getString(R.string.common_dialog_ok)
                    + "(" + millisUntilFinished / 1000 + ")");
        }
    }

}
