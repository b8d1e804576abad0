/*
 * Lets the user type one custom label, limits its length by GB18030 byte count and returns the
 * text as the activity result. The label descriptor comes from the "customLabel" extra, and
 * initData closes the screen when it is absent. An input filter rejects any edit that would exceed
 * twice the descriptor's maximum in bytes, while the TextWatcher keeps the clear icon and the
 * used/max counter up to date. Leaving through the title arrow or the back key sets the result.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.CustomLabel;
import com.xinmei.android.R;

import java.io.UnsupportedEncodingException;

/**
 * 功能描述：自定义标签
 */
public class CustomLabelActivity extends FragmentActivity implements TextWatcher,View.OnClickListener{

    private CustomLabel label;
    private CommonTitleView titleView;
    private EditText editText;
    private TextView countText;
    private ImageView clearIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the orientation adjustment is applied before the base
        // activity sets itself up.
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_custom_label);
        loadLabelFromIntent();
        initView();
        initData();
    }

    private void loadLabelFromIntent() {
        label = (CustomLabel) getIntent().getSerializableExtra("customLabel");
    }

    private void initTitle(){
        titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a descriptor the arrow does nothing, since saveResultAndReturn reads the
                // label's type.
                if (label == null) {
                    return;
                }
                saveResultAndReturn();
                finish();
            }
        });
    }

    private void saveResultAndReturn() {
        Intent intent = new Intent();
        // The text passes through StringUtils.filterText and is then trimmed. The label's type is
        // used as the result code instead of RESULT_OK.
        intent.putExtra("customLabel", StringUtils.filterText(editText.getText().toString()).trim());
        setResult(label.getType(), intent);
    }

    private void initView(){
        initTitle();
        editText = (EditText) findViewById(com.obdario.R.id.et_label);
        clearIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
        clearIcon.setOnClickListener(this);
        countText = (TextView) findViewById(com.obdario.R.id.tv_left_count);
        // The keyboard is requested 200 ms later through the EditText's queue instead of during
        // onCreate.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(CustomLabelActivity.this, editText);
            }
        }, 200);
    }


    private void initData() {
        if (label == null) {
            finish();
            return;
        }
        titleView.getTv_title().setText(label.getTitle());
        // The initial clear icon and the "0/max" counter reflect the text present at setup. The
        // filter and the watcher are attached only after the null check because both read label.
        if (editText.getText().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        editText.setFilters(new InputFilter[]{lengthFilter});
        editText.addTextChangedListener(this);
        countText.setText("0/" + label.getMax_custom_length());
    }


    @Override
    public void onBackPressed() {
        saveResultAndReturn();
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            clearIcon.setVisibility(View.GONE);
            countText.setText("0/" + label.getMax_custom_length());
        } else {
            if (s.length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }

            try {
                // GB18030 下一个汉字占两个字节，按两字节计一个字
                int countStr = s.toString().getBytes("GB18030").length;
                // The byte count is halved and rounded down. For example, "你好" (4 bytes) counts 2,
                // "ab" (2 bytes) counts 1 and "你a" (3 bytes) counts 1.
                if (countStr % 2 == 0) {
                    countStr = countStr / 2;
                } else {
                    countStr = countStr / 2;
                }
                countText.setText(countStr + "/" + label.getMax_custom_length());
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The limit is checked in bytes against max × 2. For example, with max 5 the cap is 10 bytes,
     * so typing "ab" into "你好世界" (8 bytes) reaches 10 and is kept. Pasting "你好" would reach 12, so
     * the whole paste is refused and a toast is shown.
     */
    InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            try {
                // Takes the bytes of the current text minus the bytes of the range being replaced,
                // so only the text that survives the edit is counted.
                int destCount = dest.toString()
                        .getBytes("GB18030").length
                        - dest.subSequence(dstart, dend).toString()
                        .getBytes("GB18030").length;
                int sourceCount = source.toString()
                        .getBytes("GB18030").length;

                if (destCount + sourceCount > label.getMax_custom_length() * 2) {
                    ToastUtil.showToast("超过字数上限");
                    return "";
                } else {
                    // A pure deletion (empty source over a non-empty range) returns "", which
                    // replaces the range with nothing. Any other edit within the limit keeps the
                    // source unchanged.
                    if (source.length() < 1 && (dend - dstart) >= 1) {
                        return "";
                    } else {
                        return source;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset were unavailable, every insertion would be replaced by nothing.
                return "";
            }
        }

    };

    @Override
    public void onClick(View v) {
        if (v.getId() == com.rensavio.im.R.id.iv_clear) {
            // Clearing goes through setText, so onTextChanged hides the icon and resets the
            // counter.
            editText.setText("");
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped whenever OrientationUtils.shouldIgnoreOrientation
        // reports true for this activity.
        if (OrientationUtils.shouldIgnoreOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
