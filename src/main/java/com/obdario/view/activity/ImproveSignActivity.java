/*
 * Collects a profile signature as one step of a multi-item profile setup, driven by a serializable
 * config passed in the launching intent. The config supplies the hint, the title texts, the
 * starting progress and whether skipping is allowed. The progress bar moves up one step while the
 * field holds text, and the next button is enabled only then. Input length is measured in GB18030
 * bytes halved, capped by an input filter and mirrored in a counter, and a sync-to-blog row
 * appears once the text passes a configured length. Submitting or confirming the skip dialog posts
 * one event and closes the screen, while back and the back icon go through an optional retain
 * dialog instead.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.android.sdk.text.TextHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.SetUserInfoStringTask;
import com.obdario.view.custom.progress.ALProgressView;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Implements AsyncTaskCallback itself, though submitSign gives its task a separate anonymous
 * callback rather than this activity.
 */
public class ImproveSignActivity extends BaseObdaRioActivity implements AsyncTaskCallback, View.OnClickListener {

    private TextView titleTv,subTitleTv,nextButton;
    /**
     * Config read from the "bean" extra; it may be null, in which case initData keeps every
     * default and the back path finishes directly.
     */
    private UserExtConfBean userExtConf;
    private EditText inputEdit;
    private LinearLayout syncLayout;
    private CheckBox syncCheckBox;
    private TextView maxLengthTv;
    private TextView stepTv;
    private ALProgressView progressView;

    /**
     * Limit in halved GB18030 bytes, so the filter allows up to 72 bytes: 72 ASCII characters or
     * 36 two-byte Chinese characters.
     */
    private int maxLength = 36;
    /**
     * Progress percentage already reached before this step, parsed from the config proportion with
     * 0 as the fallback.
     */
    private int baseProgress = 0;
    /**
     * Percentage added while the field has text; initData replaces the default 20 with 100 divided
     * by the config item count, truncated, so 3 items give (int) 33.33 = 33.
     */
    private int progressStep = 20;

    /**
     * Remembers whether the field was non-empty at the last change, so progress and the button
     * update only on empty/non-empty transitions rather than on every keystroke.
     */
    private boolean hasText = false;
    /**
     * Scene from the "scene" extra, handed to the submit task's constructor; it is null if the
     * extra is absent.
     */
    private String scene = "";


    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_improve_sign);
        userExtConf = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        scene = getIntent().getStringExtra("scene");
        setRootViewFitsSystemWindows(Boolean.FALSE);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        // Views must be bound in initView before initData writes hints, titles and progress into
        // them.
        initView();
        initData();
    }

    private void initView() {
        // The back icon shares the hardware back path, so both can show the retain dialog.
        findViewById(R.id.back_iv).setOnClickListener(v -> showRetainPopup());
        titleTv = (TextView)findViewById(R.id.title_tv);
        subTitleTv = (TextView)findViewById(R.id.sub_title);
        nextButton = (TextView)findViewById(R.id.bnt_next);
        stepTv = (TextView)findViewById(R.id.step_tv);
        inputEdit = (EditText)findViewById(R.id.et_input);
        maxLengthTv = (TextView)findViewById(R.id.tv_maxLength);
        syncLayout = (LinearLayout)findViewById(R.id.ll_sync);
        syncCheckBox = (CheckBox)findViewById(R.id.cb_sync);
        progressView  = (ALProgressView)findViewById(R.id.progress_iv);
        nextButton.setOnClickListener(this);
        // Tapping the root item area hides the keyboard.
        findViewById(R.id.item).setOnClickListener(v -> {
            if (inputEdit != null){
                hideInputMethod(this, inputEdit);
            }
        });
        stepTv.setOnClickListener(this);
        // initSyncOption and initInputWatcher read inputEdit, syncLayout and the counter, so they
        // run after every findViewById; updateNextButton then disables the button because hasText
        // starts false.
        initSyncOption();
        initInputWatcher();
        updateNextButton();
    }

    private void initData() {
        // With no config the skip button stays visible; with config, only a skip value of "1"
        // keeps it.
        stepTv.setVisibility(View.VISIBLE);
        if (userExtConf != null && userExtConf.getData() != null) {
            UserExtConfBean.UserExtConfData userExtConfData = userExtConf.getData();
            List<SelectItem> itemList = userExtConfData.getItem_list();
            // Takes the hint from the first item keyed "signtext"; with no match the layout hint
            // stays.
            for (SelectItem selectItem : itemList) {
                if ("signtext".equals(selectItem.getKey())) {
                    inputEdit.setHint(StringUtils.nullToEmpty(selectItem.getDefault_desc()));
                    break;
                }
            }
            if (userExtConfData.getSign_title_content() != null) {
                UserExtConfBean.UserExtConfData.RetainPopupInfo signTitleInfo = userExtConfData.getSign_title_content();
                titleTv.setText(signTitleInfo.getTitle());
                subTitleTv.setText(signTitleInfo.getSub_title());
            }

            baseProgress = StringHelper.toIntOrDefault(userExtConf.getData().getProportion(),0);
            if (CollectionUtils.isNotEmpty(userExtConf.getData().getItem_list())){
                // Float division keeps 1/size from truncating to 0 before scaling; when the list
                // check fails the default step of 20 stays.
                progressStep = (int)(1.0f / userExtConf.getData().getItem_list().size() * 100);
            }
            // Sets the bar without the step, which afterTextChanged adds only once it sees text.
            progressView.setProgress(baseProgress);

            if ("1".equals(userExtConfData.getSkip())){
                stepTv.setVisibility(View.VISIBLE);
            }else {
                stepTv.setVisibility(View.GONE);
            }
        }

    }

    private void initSyncOption() {
        // The row shows only when the app config flag is "1" and the halved byte size exceeds the
        // configured limit; afterTextChanged repeats this check as the user types.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
            int size = 0;
            try {
                // GB18030 encodes ASCII in 1 byte and common Chinese characters in 2, so halving
                // with integer division counts a Chinese character as 1 and ASCII as a half: "ab你"
                // is 4 bytes, giving 2. On the exception size stays 0.
                size = (inputEdit.getText().toString().getBytes("GB18030").length) / 2;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int synMinLen = StringHelper.toInt(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit());
            if (size > synMinLen) {
                syncLayout.setVisibility(View.VISIBLE);
            } else {
                syncLayout.setVisibility(View.GONE);
            }
            // Tapping anywhere on the row toggles the checkbox; this listener is attached only
            // when the flag is "1".
            syncLayout.setOnClickListener(view -> {
                syncCheckBox.setChecked(!syncCheckBox.isChecked());
            });
        }else {
            syncLayout.setVisibility(View.GONE);
        }
    }

    private void initInputWatcher() {
        int count = 0;
        try {
            count = (inputEdit.getText().toString().getBytes("GB18030").length) / 2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The counter starts from the current text's halved byte size.
        maxLengthTv.setText(count + "/" + maxLength);
        // setFilters replaces any filters set on the field before, so this filter alone enforces
        // the length.
        inputEdit.setFilters(new InputFilter[]{byteLengthFilter});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int size = 0;
                // Recomputed only while the flag is "1"; otherwise the row stays hidden as
                // initSyncOption left it.
                if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
                    try {
                        size = (s.toString().getBytes("GB18030").length) / 2;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    int synMinLen = StringHelper.toInt(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit());
                    if (size > synMinLen) {
                        syncLayout.setVisibility(View.VISIBLE);
                    } else {
                        syncLayout.setVisibility(View.GONE);
                    }
                }

                // Example: with baseProgress 40 and a step of 33, the first typed character moves
                // the bar to 73 and clearing the field returns it to 40.
                if (inputEdit.getText().toString().length() > 0){
                    if (!hasText){
                        hasText = true;
                        progressView.updateProgress(baseProgress + progressStep);
                        updateNextButton();
                    }
                }else {
                    if (hasText){
                        hasText = false;
                        progressView.updateProgress(baseProgress);
                        updateNextButton();
                    }
                }

                // Writes the halved count over the raw byte count the filter showed; empty text
                // shows 0 without encoding.
                if (s.length() > 0) {
                    try {
                        size = (s.toString().getBytes("GB18030").length) / 2;
                        maxLengthTv.setText(size + "/" + maxLength);
                    } catch (UnsupportedEncodingException e) {

                    }
                } else {
                    maxLengthTv.setText("0" + "/" + maxLength);
                }
            }
        });
        // Opens the soft keyboard on the field 300 ms after setup.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ImproveSignActivity.this, inputEdit);
            }
        }, 300);
    }

    private void updateNextButton() {
        if (hasText){
            nextButton.setEnabled(true);
        }else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Rejects any edit whose result would exceed maxLength * 2 GB18030 bytes by returning an empty
     * replacement, so a paste that would overflow is dropped whole rather than truncated. Example:
     * with 70 bytes present, one Chinese character (2 bytes) gives 72 and is kept; one more ASCII
     * character gives 73 > 72 and is dropped.
     */
    InputFilter byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int count = 0;
            try {
                // Sums the current text, less the span being replaced, and the insertion in
                // GB18030 bytes.
                count = (dest.toString().getBytes("GB18030").length) - (dest.subSequence(dstart, dend).toString().getBytes("GB18030").length) + (source.toString().getBytes("GB18030").length);

                if (count > maxLength * 2) {
                    return "";
                } else {
                    // This raw byte count stays on screen only until afterTextChanged writes the
                    // halved figure.
                    maxLengthTv.setText(count + "/" + maxLength);
                }
            } catch (UnsupportedEncodingException e) {
                // If GB18030 is unsupported, every edit is rejected.
                e.printStackTrace();
                return "";
            }
            // A pure deletion, an empty source over a non-empty range, yields the empty string,
            // which removes the range as the edit intended.
            if (source.length() < 1 && (dend - dstart >= 1)) {
                return "";
            }
            return source;
        }
    };

    private void submitSign() {
        int syncToBlog = 0;
        // Sends 1 only when the config flag is "1", the row is visible and the box is checked; a
        // checked box on a hidden row sends 0.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog()) && syncLayout.getVisibility() == View.VISIBLE) {
            if (syncCheckBox.isChecked()) {
                syncToBlog = 1;
            }
        }

        String signtext = inputEdit.getText().toString();
        // The local profile takes the normalized text once the request succeeds, while the raw
        // text is what gets sent.
        SetUserInfoStringTask signtextTask = new SetUserInfoStringTask(new AsyncTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean data) {
                // A null result is ignored, leaving the screen open with no message.
                if (data == null) {
                    return;
                }
                if (data.getErrno() == 0) {
                    ApplicationBase.getUserInfo().setSigntext(StringHelper.normalize(signtext));
                    notifySignedAndFinish();
                } else {
                    // On a nonzero errno the server message is shown and the screen stays open, so
                    // the user can retry.
                    ToastUtils.showToast(data.getContent());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, "info", scene);
        // Task parameters are the raw text and the sync flag as "0" or "1"; the "info" tag and the
        // scene go to the constructor.
        signtextTask.executeTask(new String[]{signtext, syncToBlog == 0 ? "0" : "1"});
    }

    private void showSkipPopup() {
        // If the activity is already closing, the dialog is bypassed but the event is still
        // posted.
        if (isDestroyed() || isFinishing()) {
            notifySignedAndFinish();
            return;
        }

        UserExtConfBean.UserExtConfData.RetainPopupInfo skipPopupInfo = (userExtConf != null && userExtConf.getData() != null) ? userExtConf.getData().getSkip_popup() : null;
        if (skipPopupInfo != null) {
            CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
            obdarioDialogs.setTitle(TextHelper.toSafeText(skipPopupInfo.getTitle()));
            obdarioDialogs.setMessage(TextHelper.toSafeText(skipPopupInfo.getSub_title()));
            obdarioDialogs.setCancelable(true);
            obdarioDialogs.setCanceledOnTouchOutside(true);
            // Refuse text comes first here, the reverse of the retain dialog; ok leaves through
            // notifySignedAndFinish and cancel only dismisses. With no skip_popup config, skipping
            // finishes at once.
            obdarioDialogs.setButtonTexts(skipPopupInfo.getButton_text_refuse(), skipPopupInfo.getButton_text_accept(), null);
            obdarioDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, data, adapterPosition) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    notifySignedAndFinish();
                } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    dialog.dismiss();
                }
            });

            obdarioDialogs.show();
        } else {
            notifySignedAndFinish();
        }
    }

    /**
     * Both a successful submit and a confirmed skip end here, so the same event code is posted
     * either way before finishing.
     */
    private void notifySignedAndFinish() {
        EventMessage<Object> eventMessage = new EventMessage<>("nearby_EVENT_CODE_026", "");
        EventPoster.getInstance().sendEvent(eventMessage);
        finish();
    }

    /**
     * Finishes at once with no config, with show_style "1" or with no retain info; otherwise it
     * asks first. None of these exits posts the event that notifySignedAndFinish sends.
     */
    private void showRetainPopup() {
        if (userExtConf == null || userExtConf.getData() == null) {
            finish();
            return;
        }
        if ("1".equals(userExtConf.getData().getShow_style())) {
            finish();
        } else {
            UserExtConfBean.UserExtConfData.RetainPopupInfo popupInfoBean = userExtConf.getData().getRetain_popup_info();
            if (popupInfoBean != null) {
                if (isDestroyed() || isFinishing()) {
                    finish();
                    return;
                }
                CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
                obdarioDialogs.setTitle(TextHelper.toSafeText(popupInfoBean.getTitle()));
                obdarioDialogs.setMessage(TextHelper.toSafeText(popupInfoBean.getSub_title()));
                obdarioDialogs.setCancelable(true);
                obdarioDialogs.setCanceledOnTouchOutside(true);
                // Here ok means stay: it dismisses the dialog and keeps the editor open, while
                // cancel closes the screen.
                obdarioDialogs.setButtonTexts(popupInfoBean.getButton_text_accept(), popupInfoBean.getButton_text_refuse(), null);
                obdarioDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, data, adapterPosition) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        dialog.dismiss();
                    } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                        finish();
                    }
                });
                obdarioDialogs.show();
            } else {
                finish();
            }
        }
    }

    /**
     * For tasks given this activity as their callback: on a SetUserInfoBean with errno 0 it saves
     * the global user info through UserInfoCache, and any non-empty server message is shown
     * whether or not the call succeeded.
     */
    @Override
    public void doAfterAscTask(BaseBean data) {
        if (data instanceof SetUserInfoBean) {
            int code = data.getErrno();
            String msg = data.getContent();
            if (code == 0) {
                UserInfoCache userInfoCache = new UserInfoCache();
                userInfoCache.saveUserInfo(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showMessage(msg);
            }
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are ignored, for both the next and skip
        // buttons.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.bnt_next) {
            submitSign();
        } else if (v.getId() == R.id.step_tv) {
            showSkipPopup();
        }
    }

    /**
     * Does not call super, so hardware back never closes directly; it always goes through
     * showRetainPopup's checks.
     */
    @Override
    public void onBackPressed() {
        showRetainPopup();
    }
}
