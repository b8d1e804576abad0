/*
 * Shows an agreement update that the user cannot close with the back key or an outside touch,
 * offering accept and decline buttons. setAgreement fills the title and HTML content. Accepting
 * records the privacy version in app preferences, and both choices are reported to the listener.
 * The static isShowing flag follows show and dismiss.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.chat.utils.ClickableLinkMovement;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.AppPrefs;

/**
 * 协议更新对话框
 */
public class AgreementUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared by all instances; show sets it true and dismiss sets it false, so it reflects
     * whichever dialog was shown or dismissed last.
     */
    public static boolean isShowing;
    private Window window;

    private TextView titleText;
    private TextView contentText;
    private TextView yesButton;
    private TextView noButton;
    private AgreementListener listener;
    private AgreementBean.Agreement agreement;

    public AgreementUpdateDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.agreement_update_dialog, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because initView finds views through the dialog, which finds
        // none before content is set.
        initView();
    }

    private void initView() {
        titleText = findViewById(com.rensavio.im.R.id.tv_title);
        contentText = findViewById(com.rensavio.im.R.id.tv_content);
        noButton = findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }

    /**
     * Works before or after show, since the views are bound in the constructor; a null agreement
     * leaves the current text.
     */
    public void setAgreement(AgreementBean.Agreement agreement) {
        this.agreement = agreement;
        bindAgreement();
    }

    private void bindAgreement() {

        if (agreement == null) {
            return;
        }

        // An empty title or empty content keeps whatever the layout already shows.
        if (StringUtils.isNotEmpty(agreement.getTitle())) {
            titleText.setText(agreement.getTitle());
        }

        if (StringUtils.isNotEmpty(agreement.getContent())) {
            try {
                String weatherString = agreement.getContent();
                // Html.fromHtml treats line breaks as spaces, so each CRLF pair becomes <br> to
                // keep the line structure.
                if (weatherString.contains("\r\n")) {
                    weatherString = weatherString.replaceAll("\r\n", "<br>");
                }

                // No image getter is passed, and the tag handler from createTextTag handles extra
                // tags and link styling. ClickableLinkMovement makes links tappable, and any parse
                // failure leaves the content text unchanged.
                Spanned mySpannedInfo = Html.fromHtml(weatherString, null, createTextTag());
                contentText.setText(mySpannedInfo);
                contentText.setMovementMethod(ClickableLinkMovement.getInstance());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The privacy version is stored before the listener is told. Neither button dismisses
            // the dialog, so the listener decides whether it closes.
            case R.id.tv_yes:
                if(agreement != null && StringUtils.isNotEmpty(agreement.getUser_privacy_version())){
                    AppPrefs.commitUserString("read_user_privacy_version",agreement.getUser_privacy_version());
                }
                if (listener != null) {
                    listener.onAgreementDialogClick(true);
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }


    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    private TextViewContextListener.MyAppTextTag createTextTag() {
        TextViewContextListener.MyAppTextTag tag = new TextViewContextListener.MyAppTextTag(getContext());
        tag.setLinkColor(R.color.common_c_2bb2ff);
        tag.setUnderline(false);
        return tag;
    }

    public interface AgreementListener {

        /**
         * point is true for accept and false for decline.
         */
        void onAgreementDialogClick(boolean point);
    }
}
