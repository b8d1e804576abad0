/*
 * Edits one piece of family or chat room text, chosen by the index extra as editMode 0 to 4:
 * declaration, name, dissolve request, family notice or chat room notice. onCreate reads the
 * extras and sets maxLength per mode, then init builds the title bar, a live length counter and a
 * GB18030 length filter. Saving sends a request through RequestByTypeTask or FamilyToggleTask with
 * this activity as ResultListener. onSuccess shows the server's content message and, when errno is
 * 0, broadcasts the change, sets a result for the caller and finishes.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ToastManager;
import com.obdario.family.asynctask.FamilyToggleTask;
import com.obdario.family.asynctask.RequestByTypeTask;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class SetFamilyInfoActivity extends BaseActivity implements View.OnClickListener, ResultListener {
    public static final int ANNOUNCE_REQUEST_TYPE = 8;
    private CommonTitleView titleView;
    private TextView            titleText;
    private ImageView           leftImage;
    private TextView            rightText;
    private EditText inputEdit;
    private RelativeLayout      contentLayout;
    /**
     * Comes from the str_input extra; saving text equal to it closes the screen without any
     * request.
     */
    private String              originalText;
    /**
     * Captured when save is tapped and read again in onSuccess for the broadcast and the result,
     * so it holds the text that was sent.
     */
    private String              inputText;

    private CustomizecLoadingProgress loadingProgress;
    private boolean     isChatRoom;    	//是否是公聊大厅
    /**
     * From the index extra, default 0: 0 declaration, 1 name, 2 dissolve request, 3 family notice,
     * 4 chat room notice.
     */
    private int editMode;
    private String          familyId;
    /**
     * In mode 3 only the roles 15, 10 and 1 may edit the notice; any other role sees it read-only.
     */
    private String role;
    private TextView maxLengthText;
    /**
     * A limit in double-byte units: the filter allows maxLength*2 GB18030 bytes and the counter
     * shows bytes/2; onCreate resets it per mode before init runs.
     */
    private int maxLength = 72;

    InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLen = 0;
            try {
                // Sums the current text without the replaced range and the incoming text.
                destLen = (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.subSequence(start, end).toString().getBytes("GB18030").length);
                // An edit over the limit is dropped whole, not cut short: with maxLength 10 the
                // cap is 20 bytes, so typing ab (2 bytes) after nine Chinese characters (18 bytes)
                // makes 20 and passes, while one more Chinese character would make 22 and is
                // refused.
                if (destLen > (maxLength * 2)) {
                    return "";
                }
                // On a deletion (empty source over a non-empty range), nothing is put back, so the
                // whole range is removed.
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    };

    /**
     * Nulls the dialog after dismissing it, so a second call does nothing.
     */
    private void dismissLoading() {
        if (null != loadingProgress) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }

    /**
     * Builds a new dialog on each call; every request method calls this before starting its task,
     * and onSuccess dismisses it.
     */
    private void showLoading() {
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.prepare();
        loadingProgress.display();
    }

    private void applyDissolveFamily(String announce) {
        showLoading();
        // Request type 7 sends the family id and the text; on errno 0, onSuccess also clears local
        // family state and broadcasts ACTION_FAMILY_DISSOLVED.
        new RequestByTypeTask(this, 7, isChatRoom).executeTask(new String[]{familyId, announce});
    }

    private void editFamilyDeclaration(String announce) {
        showLoading();
        // Type 5 sends "2" with the text in third place, while editFamilyName sends type 6 with
        // "1" and the text in fourth place.
        new RequestByTypeTask(this, 5, isChatRoom).executeTask(new String[]{familyId, "2", announce, ""});
    }

    private void editFamilyName(String name) {
        showLoading();
        new RequestByTypeTask(this, 6, isChatRoom).executeTask(new String[]{familyId, "1", "", name});
    }

    private void editFamilyNotice(String notice) {
        showLoading();
        // Both notice modes send the same FamilyToggleTask request; only isChatRoom, given to the
        // task, tells them apart.
        new FamilyToggleTask(this, isChatRoom).executeTask(new String[]{familyId, notice});
    }

    private void editChatRoomNotice(String notice) {
        showLoading();
        new FamilyToggleTask(this, isChatRoom).executeTask(new String[]{familyId, notice});
    }

    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;

            case R.id.tv_right:
                // Empty text gets a toast and stays, text equal to the original closes as if
                // saved, and any other text is sent by the request that editMode picks; an
                // editMode outside 0 to 4 sends nothing.
                inputText = inputEdit.getText().toString();
                if (StringUtils.isEmpty(inputText)) {
                    ToastManager.getInstance().show(this, "内容不能为空");
                } else if (inputText.equals(originalText)) {
                        ToastManager.getInstance().show(this, "保存成功");
                        finish();
                    } else {
                        if(editMode == 0) {
                            editFamilyDeclaration(inputText);
                        }else if(editMode == 1){
                            editFamilyName(inputText);
                        }else if(editMode == 2){
                            applyDissolveFamily(inputText);
                        }else if(editMode == 3){
                            editFamilyNotice(inputText);
                        }else if (editMode == 4) {
                            editChatRoomNotice(inputText);
                        }
                }
                break;
        }
    }

    /**
     * Must run after setContentView and after onCreate has set editMode and maxLength, since it
     * reads both.
     */
    public void init() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_layout2);
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleText = titleView.getTv_title();
        rightText = titleView.getTv_right();
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.common_c_333333));
        rightText.setVisibility(View.VISIBLE);
        inputEdit = (EditText) findViewById(R.id.et_input);
        leftImage = titleView.getIv_left();
        rightText.setOnClickListener(this);
        leftImage.setOnClickListener(this);

        // This listener replaces the one set just above, so the left icon finishes directly rather
        // than going through onClick.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        if(editMode == 0){
            rightText.setText("保存");
            titleText.setText("编辑家族宣言");
        }else if(editMode == 1){
            rightText.setText("保存");
            titleText.setText(isChatRoom ? "更改聊天室名称" : "更改家族名称");
        }else if(editMode == 2){
            rightText.setText("提交");
            titleText.setText("申请解散家族");
        }else if(editMode == 3){
            titleText.setText(isChatRoom ? "编辑聊天室公告" : "家族公告");
            // Editors get a save button and a hint; other roles get a read-only field with no save
            // button, and an empty notice is shown centred with a placeholder and no background.
            if(StringUtils.isNotEmpty(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))){
                rightText.setText(isChatRoom ? "保存" : "发布");
                rightText.setVisibility(View.VISIBLE);
                inputEdit.setHint("请输入公告内容");
            }else{
                rightText.setVisibility(View.GONE);
                if(StringUtils.isEmpty(originalText)){
                    inputEdit.setHint("暂无公告内容");
                    contentLayout.setBackgroundResource(0);
                    inputEdit.setGravity(Gravity.CENTER);
                }
                inputEdit.setFocusable(false);
                inputEdit.setClickable(false);
            }
        }else if (editMode == 4) {
            titleText.setText("编辑聊天室公告");
            rightText.setText("保存");
            inputEdit.setHint("写点什么...");
        }

        maxLengthText = (TextView) findViewById(R.id.tv_maxLength);
        // Shows trimmed GB18030 bytes halved and capped at the limit; in mode 0, five Chinese
        // characters give 10 bytes and show 5/200, while a single ASCII character gives 1/2 = 0
        // and shows 0/200.
        inputEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {
                int max = maxLength;
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    try {
                        int len1 = inputEdit.getText().toString().trim().getBytes("GB18030").length / 2;
                        int len = len1 >= max ? max : len1;
                        maxLengthText.setText(len + "/" + max);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    maxLengthText.setText("0/" + max);
                }
            }
        });

        // The watcher is already attached, so setting the text here also fills the counter; the
        // filter is attached later, so an original longer than the limit is still shown in full,
        // with the cursor at the end.
        if(!StringUtils.isEmpty(originalText)){
            inputEdit.setText(originalText);
           inputEdit.setSelection(inputEdit.getText().toString().length());
        }else{
            inputEdit.setText("");
           inputEdit.setSelection(0);
        }

        // In mode 3 only editors get the filter and the visible counter; every other mode always
        // gets the filter.
        if (editMode == 3) {
            if(StringUtils.isNotEmpty(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))){
                maxLengthText.setVisibility(View.VISIBLE);
               inputEdit.setFilters(new InputFilter[]{lengthFilter});
            }else{
                maxLengthText.setVisibility(View.GONE);
            }
        }else{
           inputEdit.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        originalText = getIntent().getStringExtra("str_input");
        role = getIntent().getStringExtra("role");
        isChatRoom = getIntent().getBooleanExtra("isNormalChatRoom", false);
        editMode = getIntent().getIntExtra("index", 0);

        // For roles that may edit the notice, the keyboard opens at once and the window resizes
        // above it.
        if(editMode == 3 && StringUtils.isNotEmpty(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        setContentView(R.layout.set_info_layout);


        // Limits per mode, in counter units: 200 declaration, 10 or 20 name for a chat room or
        // family, 30 dissolve, 100 or 200 family notice, 100 chat room notice; any other index
        // keeps 72.
        if(editMode == 0){
            maxLength = 200;
        }else if(editMode == 1){
            maxLength = isChatRoom ? 10 : 20;
        }else if(editMode == 2){
            maxLength = 30;
        }else if(editMode == 3){
            maxLength = isChatRoom ? 100 : 200;
        } else if (editMode == 4) {
            maxLength = 100;
        }
        init();
    }

    @Override public void onStart(int requestType, Map<String, Object> callbackMap) {

    }

    /**
     * Reads the task's resultStr; an empty or missing result shows a failure toast with the
     * request type and stops, leaving the screen open.
     */
    @Override public void onSuccess(final int requestType, Map<String, Object> callbackMap) {
        dismissLoading();
        final String result = (String)callbackMap.get("resultStr");
        if (!StringUtils.isNotEmpty(result)) {
            ToastManager.getInstance().show(this, "操作失败(" + requestType + ")");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Only types 5 to 8 are handled; any other type shows nothing and leaves the
                // screen open.
                if (requestType != 5 && requestType != 6 && requestType != 7 && requestType != 8) {
                    return;
                }
                try {
                    JSONObject json = JsonUtils.toJsonObject(result, false);
                    // The content message is shown before errno is checked, so it appears whether
                    // the request succeeded or failed.
                    if (json != null && json.has("content")) {
						String errorContent = json.optString("content");
						if (StringUtils.isNotEmpty(errorContent)) {
							ToastUtils.show(errorContent);
						} else {
							ToastManager.getInstance().show(SetFamilyInfoActivity.this, "操作失败(" + requestType + ")");
						}
                    } else {
                        ToastManager.getInstance().show(SetFamilyInfoActivity.this, "操作失败(" + requestType + ")");
                    }
                    if (json != null && json.has("errno")) {
                        String errno = json.optString("errno");
                        if (StringUtils.isNotEmpty(errno) && "0".equals(errno)) {
                            // After a dissolve, this user's two family counters are set to 0, "0"
                            // is stored as the local not-disturb setting, and
                            // ACTION_FAMILY_DISSOLVED is sent.
                            if (requestType == 7) {
                                AppPrefs.putUserInt(ApplicationBase.getCurrentUser().getUserid() + "_joinHandleFamilyNum", 0);
                                AppPrefs.putUserInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", 0);
                                ApplicationBase.getUserSetting().setLocalFamilyNotDisturb("0");
                                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_FAMILY_DISSOLVED));
                            }
                            // Every successful type broadcasts the new text with editMode as
                            // index, so listeners can tell which field changed.
                            Intent intentUpdate = new Intent(BroadcastActions.ACTION_FAMILY_INFO_CHANGED);
                            intentUpdate.putExtra("index", editMode);
                            intentUpdate.putExtra("str", inputText);
                            ApplicationBase.appContext.sendBroadcast(intentUpdate);
                            Intent intent = new Intent();
                            // Result codes: 1001 with KEY_PUBLIC for type 5, 1002 with KEY_NAME
                            // for type 6 and 1003 with KEY_ANNOUNCE for type 8; type 7 sets no
                            // result but still finishes.
                            switch (requestType) {
                                case 5:    //编辑家族宣言
                                    intent.putExtra("KEY_PUBLIC", inputText);
                                    setResult(1001, intent);
                                    break;

                                case 6: //编辑家族名称
                                    intent.putExtra("KEY_NAME", inputText);
                                    setResult(1002, intent);
                                    break;

                                case 8: //编辑家族公告
                                    intent.putExtra("KEY_ANNOUNCE", inputText);
                                    setResult(1003, intent);
                                    break;
                            }
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse or broadcast error is only printed, and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override public void onProgress(int requestType, Map<String, Object> callbackMap) {

    }

    @Override public void onFailure(int requestType, Map<String, Object> callbackMap) {

    }
}
