/*
 * Shows filter choices for a nearby list (sex, same city only, avatar only) and a user search box,
 * preloading the current choices from SharePreferenceHelp and returning the chosen filter to the
 * caller. Each filter button marks itself selected, writes its choice to per-user or global
 * preference keys, puts a "sex" code (and sometimes "avatarstatus") into the result Intent and
 * finishes. The search button instead starts a UserInfoGsonTask with the typed text. Its outcome
 * comes back through onTaskSuccess or onTaskError, which close the loading dialog and clear
 * isRequesting. The isNear extra, read once in onCreate, decides which preference keys seed the
 * initial selections.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.AppConstants;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.asynctask.UserInfoGsonTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Map;

/**
 * 已废弃
 */
@Deprecated
public class NearbyFilterActivity extends BaseActivity implements ResultListener, TaskCallback<UserInfo> {
    /**
     * Stored sex code set in onCreate: 1 selects the boy button, 2 the girl button, anything else
     * the no-limit button. The city buttons turn it into the result code (1 becomes 2, 2 becomes
     * 1, anything else becomes 3).
     */
    private int sex = 0;

    /**
     * 0 highlights photoButtonAll and any other value highlights photoButton; onCreate reads it
     * from a key chosen by isNear.
     */
    private int avatarStatus = 0;
    /**
     * Compared through "0".equals, so a missing extra (null) takes the non-"0" branch and reads
     * the "_near" keys.
     */
    private String isNear = "0";
    private TextView sexBoyButton, sexNoLimitButton, sexGirlButton, photoButton, photoButtonAll, cityButton, cityButtonNoLimit, cityTitleLine;
    private Button leftButton;
    private TextView searchButton;
    private EditText searchEdit;
    /**
     * Result "sex" code sent by the girl button, and by photoButtonAll when the stored sex string
     * is not "1".
     */
    public static final int SEX_FILTER_VALUE = 1;
    private LinearLayout cityTitleLayout;
    private RelativeLayout cityButtonBox;
    SharePreferenceHelp prefHelper;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Set when a search starts and cleared by onTaskSuccess or onTaskError, so further taps on the
     * search button while a request is pending start no second task.
     */
    private boolean isRequesting;

    /**
     * Read from "userid" in onCreate and appended to preference keys such as "sex" + userId, so
     * each account keeps its own choice.
     */
    public String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_filter);
        prefHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        userId = prefHelper.getStringValue("userid");
        isNear = getIntent().getStringExtra("isNear");
        cityTitleLayout = (LinearLayout) findViewById(R.id.city_title);
        cityButtonBox = (RelativeLayout) findViewById(R.id.city_button_box);
        cityTitleLine = (TextView) findViewById(R.id.city_title_below_line);
        photoButton = (TextView) findViewById(R.id.photo_button);
        photoButtonAll = (TextView) findViewById(R.id.photo_button_all);
        photoButton.setOnClickListener(clickListener);
        photoButtonAll.setOnClickListener(clickListener);
        sexGirlButton = (TextView) findViewById(R.id.sex_button_girl);
        sexGirlButton.setOnClickListener(clickListener);
        sexBoyButton = (TextView) findViewById(R.id.sex_button_boy);
        sexBoyButton.setOnClickListener(clickListener);
        sexNoLimitButton = (TextView) findViewById(R.id.sex_button_nolimit);
        sexNoLimitButton.setOnClickListener(clickListener);
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(clickListener);
        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(clickListener);
        cityButton = (TextView) findViewById(R.id.city_button);
        cityButton.setOnClickListener(clickListener);
        cityButtonNoLimit = (TextView) findViewById(R.id.city_button_nolimit);
        cityButtonNoLimit.setOnClickListener(clickListener);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only for 1 to 9 characters: "abc" (length 3)
                // enables it, while an empty box or a 10-character entry disables it and swaps its
                // background.
                if (searchEdit.getText().toString().length() >= 1 && searchEdit.getText().toString().length() <= 9) {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
                    searchButton.setEnabled(false);
                }
            }
        });

        // With isNear "0" the sex comes from the string key written by the sex buttons, defaulting
        // to 2 when empty. Otherwise it comes from the int key "selectSex_near" + userId,
        // defaulting to 0, which selects no limit.
        if ("0".equals(isNear)) {
            String oppositeSex = prefHelper.getStringValue("sex" + userId);
            if (StringUtils.isEmpty(oppositeSex)) {
                sex = 2;
            } else {
                sex = StringUtils.parseInt(oppositeSex);
            }
        } else {
            sex = prefHelper.getIntValue("selectSex_near" + userId, 0);
        }
        if (sex == 1) {
            selectView(sexBoyButton);
        } else if (sex == 2) {
            selectView(sexGirlButton);
        } else {
            selectView(sexNoLimitButton);
        }

        // onecity 1 means same city only; any other value highlights the no-limit city button.
        if (prefHelper.getIntValue("onecity") == 1) {
            selectView(cityButton);
        } else {
            selectView(cityButtonNoLimit);
        }

        if ("0".equals(isNear)) {
            avatarStatus = prefHelper.getIntValue("avatarstatus", 0);
        } else {
            avatarStatus = prefHelper.getIntValue("avatarstatus_near", 0);
        }

        if (avatarStatus == 0)
            selectView(photoButtonAll);
        else
            selectView(photoButton);

        // The city section is hidden only when the stored title list has at least two entries and
        // one of them is named "city". A one-entry list leaves it visible even if that entry is
        // "city", and an empty string skips parsing.
        String nearlist = AppPrefs.getUserString("nearlist_1114", "");
        if (!StringUtils.isEmpty(nearlist)) {
            ArrayList<NearTitleEntity> list = new Gson().fromJson(nearlist, new TypeToken<ArrayList<NearTitleEntity>>() {
            }.getType());
            if (list != null && list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    NearTitleEntity entity = list.get(i);
                    if (entity != null && "city".equals(entity.getName())) {
                        cityTitleLayout.setVisibility(View.GONE);
                        cityTitleLine.setVisibility(View.GONE);
                        cityButtonBox.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Each click branch calls selectView on the tapped button and this method on the other buttons
     * of its group, so the two helpers differ only in text color and selected state.
     */
    private void deselectView(TextView v) {
        v.setTextColor(Color.parseColor("#343434"));
        v.setSelected(false);
    }

    private void selectView(TextView v) {
        v.setTextColor(Color.parseColor("#8b4cf6"));
        v.setSelected(true);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Girl stores "2" under "sex" + userId, which onCreate reads back when isNear is "0".
            // It returns sex SEX_FILTER_VALUE (1) together with the stored global "avatarstatus".
            if (v.getId() == R.id.sex_button_girl) {
                selectView(sexGirlButton);
                deselectView(sexBoyButton);
                deselectView(sexNoLimitButton);
                // 设置性别
                prefHelper.setStringValue("sex" + userId, "2");

                Intent intent = new Intent();
                intent.putExtra("sex", SEX_FILTER_VALUE);
                intent.putExtra("avatarstatus", prefHelper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();

            } else if (v.getId() == R.id.sex_button_boy) {
                // 设置性别
                prefHelper.setStringValue("sex" + userId, "1");
                // Boy writes "1" to the preference, but the result carries sex 2, again paired
                // with the stored global "avatarstatus".
                selectView(sexBoyButton);
                deselectView(sexGirlButton);
                deselectView(sexNoLimitButton);
                Intent intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", prefHelper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.sex_button_nolimit) {
                // No limit writes no preference and returns sex 3 with no "avatarstatus" extra, so
                // the previously stored sex is what the next onCreate loads.
                selectView(sexNoLimitButton);
                deselectView(sexBoyButton);
                deselectView(sexGirlButton);
                Intent intent = new Intent();
                intent.putExtra("sex", 3);
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.leftButton) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();

            } else if (v.getId() == R.id.search_button) {
                // Offline taps only show a notice dialog, and online taps are ignored while
                // isRequesting is true. A new loading dialog is created for each search and
                // dismissed in the task callbacks.
                if (NetworkUtils.isNetworkAvailable()) {
                    if (!isRequesting) {
                        isRequesting = true;

                        loadingDialog = new CustomizecLoadingProgress(NearbyFilterActivity.this);
                        loadingDialog.setupProgress();
                        loadingDialog.showProgress();
                        // The raw edit text is the task's only argument; while the button is
                        // enabled, the watcher above keeps it at 1 to 9 characters.
                        new UserInfoGsonTask(NearbyFilterActivity.this).executeTask(new String[]{searchEdit.getText().toString()});
                    }
                } else {
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(NearbyFilterActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setHintText("网络异常，请检查网络");
                    dialog.setDialogType(DialogEnum.DialogType.ok);
                    dialog.setButtonTexts("知道了", "", "");
                    dialog.show();
                }
            } else if (v.getId() == R.id.city_button) {
                // Both city buttons write "onecity" (1 here, 0 below) and "selected_onecity" 1,
                // then derive the result code from the sex field loaded in onCreate; for example,
                // sex 2 yields extra 1. Neither adds an "avatarstatus" extra.
                AnalyticsUtil.recordEventCode(73);
                prefHelper.setIntValue("onecity", 1, "selected_onecity", 1);
                selectView(cityButton);
                deselectView(cityButtonNoLimit);
                Intent intent = new Intent();
                if (sex == 1) {
                    intent.putExtra("sex", 2);
                } else if (sex == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.city_button_nolimit) {
                prefHelper.setIntValue("onecity", 0, "selected_onecity", 1);
                selectView(cityButtonNoLimit);
                deselectView(cityButton);
                Intent intent = new Intent();
                if (sex == 1) {
                    intent.putExtra("sex", 2);
                } else if (sex == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setResult(RESULT_OK, intent);
                finish();

            } else if (v.getId() == R.id.photo_button_all) {
                // Both photo buttons store the choice in the global "avatarstatus" key, not the
                // "_near" key that onCreate reads when isNear is not "0", and return it as the
                // extra. The sex code is 2 when the stored sex string is "1", otherwise 1.
                prefHelper.setIntValue("avatarstatus", 0);
                selectView(photoButtonAll);
                deselectView(photoButton);
                Intent intent = new Intent();
                if (prefHelper.getStringValue("sex" + userId).equals("1")) {
                    intent.putExtra("sex", 2);
                } else {
                    intent.putExtra("sex", SEX_FILTER_VALUE);
                }
                intent.putExtra("avatarstatus", 0);
                setResult(RESULT_OK, intent);
                finish();

            } else if (v.getId() == R.id.photo_button) {
                prefHelper.setIntValue("avatarstatus", 1);
                selectView(photoButton);
                deselectView(photoButtonAll);
                Intent intent = new Intent();
                if (prefHelper.getStringValue("sex" + userId).equals("1")) {
                    intent.putExtra("sex", 2);
                } else {
                    intent.putExtra("sex", 1);
                }
                intent.putExtra("avatarstatus", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    public void onTaskSuccess(UserInfo info) {
        // The instanceof test is false only for a null result; then no dialog is touched, but
        // isRequesting is still cleared at the end.
        if (info instanceof UserInfo) {
            // errno 0 opens UserInfoDetailActivity for the found user id, and this screen stays
            // open underneath it.
            if (info.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(this, UserInfoDetailActivity.class);
                intent.putExtra("userid", info.getUserid());
                startActivity(intent);
            } else if (info.getErrno() == 404) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                dialog.setTitle("温馨提示");
                dialog.setHintText(TextUtils.isEmpty(info.getContent()) ? "" : info.getContent());
                dialog.setDialogType(DialogEnum.DialogType.ok);
                dialog.setButtonTexts("知道了", "", "");
                dialog.show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                dialog.setTitle("温馨提示");
                dialog.setHintText(AppConstants.REQUEST_FAILED_TEXT);
                dialog.setDialogType(DialogEnum.DialogType.ok);
                dialog.setButtonTexts("知道了", "", "");
                dialog.show();
            }
        }
        // Cleared on every outcome so the next tap on the search button can start a new task.
        isRequesting = false;
    }

    /**
     * Unlike onTaskSuccess, this path shows no message and does not read the ErrorItem.
     */
    @Override
    public void onTaskError(ErrorItem errorItem) {
        // The loading dialog is dismissed and the request flag is reset here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        isRequesting = false;
    }

    /**
     * The ResultListener callbacks here are empty, so search results reach this screen only
     * through the TaskCallback methods above.
     */
    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {

    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {

    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {

    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {

    }

    @Override
    public void dobeforeAscTask() {

    }

}
