/*
 * Edits one text value limited to 36 display units, where a unit is two GBK bytes: "ab中" is
 * 1+1+2=4 bytes, which is 2 units. KEY_FROM decides how leaving works. Type 1 submits the text to
 * the server through SetUserInfoStringTask and finishes in doAfterAscTask. Any other type returns
 * the text to the caller with result code 5 and a sync flag. A sync checkbox row appears only when
 * the app config enables it and the text is longer than a configured limit.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoStringTask;
import com.obdario.callback.AsyncTaskCallback;
import com.xinmei.android.R;

import java.io.UnsupportedEncodingException;

public class setInternalActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCallback {

    private CommonTitleView titleView;
    private EditText editInput;
    private TextView maxLengthView;
    /**
     * Initial text from the "interest" extra; it is compared on exit to detect an unchanged edit.
     */
    private String originalText;
    /**
     * 1 means submit to the server; any other value, including a missing extra (default 0), means
     * return the text to the caller.
     */
    private int fromType;
    private LinearLayout syncLayout;
    private CheckBox syncCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.set_interest_layout);
        originalText = getIntent().getStringExtra("interest");
        fromType = getIntent().getIntExtra("KEY_FROM", 0);
        initView();
        // Must run after initView, because it reads editInput and syncLayout, which initView looks
        // up.
        initData();
    }

    private void initData() {
        // 是否显示同步复选框
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
            int length = 0; // 本次输入内容字符长度
            try {
                // Integer division rounds down, so a single ASCII character (1 byte) counts as 0
                // units.
                length = editInput.getText().toString().getBytes("GBK").length / 2;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The row is shown only when the length is strictly greater than the configured limit.
            if (length > StringHelper.toInt(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit())) {
                syncLayout.setVisibility(View.VISIBLE);
            } else {
                syncLayout.setVisibility(View.GONE);
            }
            // Tapping anywhere on the row toggles the checkbox.
            syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncCheckBox.setChecked(!syncCheckBox.isChecked());
                }
            });
        } else {
            syncLayout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          saveAndClose();
                                                      }
                                                  }
        );
        titleView.getTv_right().setText("");
        titleView.getTv_right().setTextColor(getResources().getColor(com.obdario.R.color.save_text_color));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          submitInterest();
                                                      }
                                                  }
        );
    }

    /**
     * Unlike saveAndClose, the non-type-1 path always sets a result, even when the text is
     * unchanged.
     */
    private void submitInterest() {
        // 是否选中同步
        boolean isSync = false;
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())
                && syncLayout.getVisibility() == View.VISIBLE
                && syncCheckBox.isChecked()) { // 显示同步框，且已选中
            isSync = true;
        }
        String editString = editInput.getText().toString();
        if (fromType == 1) {
            // Type 1 saves only when the cached user has both an age and a gender; otherwise the
            // screen just closes.
            if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getAge()) && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getGender())) {
                if (!StringHelper.isEmpty(editString)) {
                    // The progress dialog is dismissed in doAfterAscTask; the task receives the
                    // text and "1" or "0" for sync.
                    showCustomizeDialog();
                    SetUserInfoStringTask task = new SetUserInfoStringTask(setInternalActivity.this);
                    task.startTask(new String[]{editString, isSync ? "1" : "0"});
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            if (editString != null && editString.equals(originalText)) {
                // 内容无变化不同步
                isSync = false;
            }
            Intent mainIntent = new Intent();
            mainIntent.putExtra("interest", editString);
            mainIntent.putExtra("interest_sync_to_blog", isSync);
            // Result code 5 together with the "interest" and "interest_sync_to_blog" extras is
            // what the caller receives.
            setResult(5, mainIntent);
            finish();
        }
    }

    private void initView() {
        initTitle();
        editInput = findViewById(com.obdario.R.id.et_input);
        if (!StringHelper.isEmpty(originalText)) {
            // This runs before the filter and watcher are attached, so the initial text passes
            // neither of them.
            editInput.setText(originalText);
            editInput.setSelection(originalText.length());// 定位光标到文本的最末端;
        }

        int length = 0; // 本次输入内容字符长度
        try {
            length = editInput.getText().toString().getBytes("GBK").length / 2;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // 预先变换字符数显示
        maxLengthView = findViewById(com.obdario.R.id.tv_maxLength);
        // Seeds the counter, because the watcher reports only later edits.
        maxLengthView.setText(length + "/36");

        // 设置输入文本长度限制
        editInput.setFilters(new InputFilter[]{lengthFilter});
        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editInput.setTextColor(Color.BLACK);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 是否显示同步复选框
                if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
                    int length = 0; // 本次输入内容字符长度
                    try {
                        length = s.toString().getBytes("GBK").length / 2;
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    if (length > StringHelper.toInt(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit())) {
                        syncLayout.setVisibility(View.VISIBLE);
                    } else {
                        syncLayout.setVisibility(View.GONE);
                    }
                }
                // Empty text shows 0 without encoding anything.
                if (s.length() <= 0) {
                    maxLengthView.setText(0 + "/36");
                } else {
                    try {
                        int length = s.toString().getBytes("GBK").length / 2;
                        maxLengthView.setText(length + "/36");
                    } catch (UnsupportedEncodingException e1) {
                    }
                }
            }

        });
        // Opens the soft keyboard 300 ms after setup rather than immediately.
        editInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(setInternalActivity.this, editInput);
            }
        }, 300);

        // Looked up after the watcher is attached; this is fine because the watcher only fires on
        // edits made after onCreate.
        syncLayout = findViewById(com.obdario.R.id.ll_sync);
        syncCheckBox = findViewById(com.obdario.R.id.cb_sync);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Computes the byte length the edit would produce: dest bytes minus the replaced range plus
     * the source. For example, dest "你好" (4 bytes) plus an inserted "abc" (3) gives 7. Anything
     * over 72 bytes rejects the whole insertion rather than truncating it.
     */
    InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int length = 0; // 本次输入内容字符长度
            try {
                length = dest.toString().getBytes("GBK").length - dest.subSequence(dstart, dend).toString().getBytes("GBK").length + source.toString().getBytes("GBK").length;
                if (length > 72) { // 36 * 2
                    return "";
                } else {
                    // The counter is set here in bytes; afterTextChanged then overwrites it with
                    // units.
                    maxLengthView.setText(length + "/36");
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                // An encoding failure rejects the edit.
                return "";
            }
            // A pure deletion returns an empty replacement, so the deletion goes through.
            if (source.length() < 1 && (dend - dstart) >= 1) {
                return "";
            }
            return source;
        }
    };

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Handles only SetUserInfoBean results. Errno 0 stores the normalized text as the cached
     * user's signtext and saves it. The server message is shown, and the event is posted and the
     * screen finished whatever the errno.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        dismissCustomizeDialog();
        if (result instanceof SetUserInfoBean) {
            if (result.getErrno() == 0) {
                ApplicationBase.getUserInfo().setSigntext(StringHelper.normalize(editInput.getText().toString()));
                UserInfoCache userInfoCache = new UserInfoCache();
                userInfoCache.save(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                com.rensavio.android.sdk.utils.toast.ToastUtils.show(result.getContent());
            }
            EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002",
                    "obdario://text_signature"));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and routed through saveAndClose, so the caller receives the same
            // result as with the title's left icon.
            case KeyEvent.KEYCODE_BACK:
                saveAndClose();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same checks as submitInterest, except that unchanged text on the non-type-1 path closes
     * without calling setResult, so the caller gets RESULT_CANCELED.
     */
    private void saveAndClose() {
        // 是否选中同步
        boolean isSync = false;
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())
                && syncLayout.getVisibility() == View.VISIBLE
                && syncCheckBox.isChecked()) { // 显示同步框，且已选中
            isSync = true;
        }
        String editString = editInput.getText().toString();
        if (fromType == 1) {
            if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getAge()) && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getGender())) {
                if (!StringHelper.isEmpty(editString)) {
                    showCustomizeDialog();
                    SetUserInfoStringTask task = new SetUserInfoStringTask(setInternalActivity.this);
                    task.startTask(new String[]{editString, isSync ? "1" : "0"});
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (editString != null && editString.equals(originalText)) {
            // 内容无变化，直接关闭
            finish();
        } else {
            Intent editIntent = new Intent();
            editIntent.putExtra("interest", editString);
            editIntent.putExtra("interest_sync_to_blog", isSync);
            setResult(5, editIntent);
            finish();
        }
    }

}
