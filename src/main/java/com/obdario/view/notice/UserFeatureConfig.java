/*
 * Handles a per-user on/off feature switch. onToggle turns it on at once, but asks for
 * confirmation in a dialog before turning it off. saveFeatureState stores the new state in the
 * ConfigData, in preferences under a key ending in the user id, and sends it to the server through
 * the presenter. The presenter field is filled only by setPresenter, so saveFeatureState relies on
 * that call having happened; the MorePresenter built in the constructor receives this object as
 * its view. saveFeatureStatus copies a status from server data into the same preference and reads
 * it back into the ConfigData.
 */
package com.obdario.view.notice;

import android.content.Context;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.model.bean.ConfigData;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户特征开关
 */
public class UserFeatureConfig implements ChargeSettingContract.ConfigView {

    private Listener listener;

    public interface Listener {
        void onSetConfigResult(SetConfigAsyncTask.SetConfigBean setConfigBean);
        void onFeatureChanged(boolean isChecked);
    }

    private ChargeSettingContract.Presenter presenter;

    public UserFeatureConfig() {
        // The presenter is not kept here; only setPresenter fills the field that saveFeatureState
        // uses.
        new MorePresenter(this);
    }

    /**
     * 开关状态切换
     */
    public void onToggle(Context context,ConfigData data) {
        // A null context or data makes the toggle do nothing.
        if (data == null || context == null) {
            return;
        }

        // 开 -> 关
        if (data.isChecked()) {
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
            dialogs.setTitle(context.getResources().getString(R.string.user_feature_dialog_title));
            dialogs.setMessage(context.getResources().getString(R.string.user_feature_dialog_message));
            dialogs.setButtonTexts("确定", "取消", null);
            dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                    // Only the OK pick saves; cancelling leaves both the data and the stored
                    // preference unchanged.
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        saveFeatureState(data, false);
                    }
                }
            });
            dialogs.show();
        } else {
            saveFeatureState(data, true);
        }
    }

    private void saveFeatureState(ConfigData data, boolean checked) {
        // Set first so that the map and the listener below read the new state.
        data.setChecked(checked);
        // 用户隔离：用户id+SYSTEM_SETTING标识
        PreferenceHelper.getInstance().putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), checked);

        Map<String, String> configMap = new HashMap<>();
        // The server receives "1" for on and "0" for off under the item's own key.
        configMap.put(data.getKey(), data.isChecked() ? "1" : "0");
        presenter.setConfig(configMap);

        // The listener hears about the change as soon as the request is sent; the server's answer
        // comes later through onSetConfigResult.
        if (listener != null) {
            listener.onFeatureChanged(data.isChecked());
        }
    }

        @Override
        public void onSetConfigResult (SetConfigAsyncTask.SetConfigBean setConfigBean){
            if (listener != null) {
                listener.onSetConfigResult(setConfigBean);
            }
        }

        @Override
        public void onFailed (ErrorItem errorItem){
        }

        @Override
        public void setPresenter (ChargeSettingContract.Presenter presenter){
            this.presenter = presenter;
        }

        /**
         * 设置监听
         */
        public void setListener (Listener listener){
            this.listener = listener;
        }

        /**
         * 保存用户特征状态
         */
        public void saveFeatureStatus (ConfigData data){
            // A status of "-1" leaves the stored preference untouched; "1" stores on, and any
            // other value stores off.
            if (!"-1".equals(data.getStatus())) {
                PreferenceHelper.getInstance().putBoolean(
                        "me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(),
                        "1".equals(data.getStatus()));
            }

            // Reads back with a default of true, so with nothing stored and a status of "-1" the
            // switch shows as on.
            data.setChecked(PreferenceHelper.getInstance()
                    .getBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), true));
        }
    }
