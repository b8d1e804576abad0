/*
 * Builds a consent dialog whose body text has tappable links to the user agreement and privacy
 * policy pages, and whose two buttons report agree or decline. The constructor inflates the layout
 * and sizes the window. setupViews then wraps each policy title in a span subclass that opens the
 * matching page, and the mode picks the title, the button labels and whether back can cancel.
 * Agreeing stores acceptance in preferences and in a static flag before the listener is told;
 * declining only notifies the listener. Neither button dismisses the dialog itself.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for the constructor's mode argument; any other value leaves the layout's own texts in
     * place and keeps the dialog cancelable.
     */
    public static final int MODE_DECLINE_EXIT = 0; // 不同意并退出的模式
    public static final int MODE_AGREE_CONTINUE = 1; // 同意并继续模式
    public static final int MODE_WELCOME = 2; // Welcome模式
    private TextView contentView;
    private TextView yesButton;
    private TextView noButton;
    private TextView titleView;
    private OnAgreementDialogListener listener;
    /**
     * The titles searched for in setupViews must sit inside book-title marks here, because each
     * link range also covers the mark before and after its title.
     */
    private String agreementText = "尊敬的用户您好，为了更好的保障您的合法权益，请认真阅读并了解《个人信息保护政策》和《用户协议》，点击同意及表示您已阅读并同意全部条款。";
    private int mode;
    private Window window;

    public AgreementDialog(Context context, int mode) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.agreement_dialog, null);
        // Back may cancel by default, but touches outside never do; setupViews turns cancel off
        // for the two modes that demand a choice.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must be assigned before setupViews runs, because its switch reads mode.
        this.mode = mode;
        setupViews(context);
    }

    /**
     * Set up the views for the dialog.
     *
     * @param context The context used for dialog.
     */
    private void setupViews(Context context) {
        contentView = (TextView)findViewById(com.rensavio.im.R.id.tv_content);
        titleView = (TextView)findViewById(R.id.title_tv);

        // Create a SpannableStringBuilder to handle links.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(agreementText);
        // Find the ranges of user agreement links in the text.
        int indexFirstStartUserAgreement = agreementText.indexOf("用户协议");
        int indexLastStartUserAgreement = agreementText.lastIndexOf("用户协议");
        // Find the ranges of privacy policy links in the text.
        int indexFirstStartPrivacyPolicy = agreementText.indexOf("个人信息保护政策");
        int indexLastStartPrivacyPolicy = agreementText.lastIndexOf("个人信息保护政策");

        // Apply user agreement link spans to the specific parts of the text.
        if (indexFirstStartUserAgreement > 0 && indexFirstStartUserAgreement < agreementText.length() - 5) {
            UserAgreementFirstSpan userAgreementFirstSpan = new UserAgreementFirstSpan(this);
            stringBuilder.setSpan(userAgreementFirstSpan, indexFirstStartUserAgreement - 1, indexFirstStartUserAgreement + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indexLastStartUserAgreement > 0 && indexLastStartUserAgreement < agreementText.length() - 5) {
            UserAgreementLastSpan userAgreementLastSpan = new UserAgreementLastSpan(this);
            stringBuilder.setSpan(userAgreementLastSpan, indexLastStartUserAgreement - 1, indexLastStartUserAgreement + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Apply privacy policy link spans to the specific parts of the text.
        if (indexFirstStartPrivacyPolicy > 0 && indexFirstStartPrivacyPolicy < agreementText.length() - 9) {
            PrivacyPolicyFirstSpan privacyPolicyFirstSpan = new PrivacyPolicyFirstSpan(this);
            stringBuilder.setSpan(privacyPolicyFirstSpan, indexFirstStartPrivacyPolicy - 1, indexFirstStartPrivacyPolicy + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indexLastStartPrivacyPolicy > 0 && indexLastStartPrivacyPolicy < agreementText.length() - 9) {
            PrivacyPolicyLastSpan privacyPolicyLastSpan = new PrivacyPolicyLastSpan(this);
            stringBuilder.setSpan(privacyPolicyLastSpan, indexLastStartPrivacyPolicy - 1, indexLastStartPrivacyPolicy + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Set the text with links to the TextView and enable link interactions.
        contentView.setText(stringBuilder);
        // LinkMovementMethod routes taps to the spans' onClick; without it the links show but do
        // nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(getContext().getResources().getColor(R.color.translucent_background));

        noButton = (TextView)findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = (TextView)findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);


        // The first two modes call setCancelable(false), overriding the constructor so back no
        // longer closes the dialog; MODE_WELCOME keeps back-cancel.
        switch(mode) {
            case MODE_DECLINE_EXIT:
                titleView.setText("欢迎使用心美App！");
                yesButton.setText("同意");
                noButton.setText("不同意并退出");
                setCancelable(false);
                break;
            case MODE_AGREE_CONTINUE:
                titleView.setText("心美用户协议和隐私权政策提示");
                yesButton.setText("同意并继续");
                noButton.setText("不同意");
                noButton.setTextColor(ContextCompat.getColor(context, R.color.common_c_888888));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setCancelable(false);
                break;
            case MODE_WELCOME:
                titleView.setText("欢迎使用心美App！");
                yesButton.setText("同意");
                noButton.setText("不同意");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Decline reports false without touching stored state. Agree writes both flags first, so
        // acceptance is recorded even when no listener is set.
        switch (view.getId()) {
            case R.id.tv_no:
                if(null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_yes: // The agree button
                AppPrefs.putUserBoolean("agreement_dialog_show", true);
                ApplicationBase.agreementAccepted = true;
                if(null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    public void setListener(OnAgreementDialogListener listener) {
        this.listener = listener;
    }

    public interface OnAgreementDialogListener{
        void onAgreementDialogClick(boolean isAgree);
    }


    /**
     * Inner, non-static class, so each subclass must be built with an enclosing dialog, whose
     * context supplies the link color. Its onClick is empty; subclasses add the navigation.
     */
    class NoUnderlineSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Removes the underline and paints the link text in common_c_009b80.
            ds.setUnderlineText(false);
            ds.setColor(getContext().getResources().getColor(R.color.common_c_009b80));
        }
    }
}
