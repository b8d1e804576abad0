/*
 * Shows the user's privacy switches, one row per entry of ApplicationBase.userInfo's invisible
 * list, and saves their states when the screen closes. initSettings builds the rows and the
 * invisibleKeys map (row index to privacy id) in one loop, so row i, list entry i and key i refer
 * to the same setting. Every switch change goes through the adapter listener set in onCreate. That
 * listener updates the row model and enforces linked rules between the badge, guardian and
 * anonymous entries. finish collects each row as id to "1" or "0" and passes the map to
 * SaveSettingsTask, which posts it. Only on a successful response does the task copy the statuses
 * into the in-memory list and the user database.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.dialog.OpenVipDialog;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.BaseListAdapter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.user.db.UserDao;
import com.obdario.user.model.Privacy;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SetPrivacyActivity extends BaseActivity implements ResultListener {

  private static final String TAG = "SetPrivacyActivity";

  private KXQMoreSettingItemView dailyLuckyView;
  private TextView dailyLuckyText;
  private SettingsSwitchAdapter settingsAdapter;
  private SettingsListView listView;
  private CommonTitleView titleView;
  private SettingEntity setting;

  /**
   * Runs the post off the main thread. Because the class is static, it holds no reference to the
   * activity, which has already finished. The local state is updated only when the request
   * succeeded with HTTP 200 and the parsed resultCode is 0; any other outcome leaves the statuses
   * as they were.
   */
  private static class SaveSettingsTask extends CallbackAsyncTask<Map<String, String>, Void, Void> {

    @Override protected Void doInBackground(Map<String, String>... params) {

      // The single argument is the id-to-status map built in finish.
      Map<String, String> p = params[0];
      NetResult.NetResponse r = NetApi.post(p);
      if (r.success && r.code == 200) {
        if (NetResult.ResponseParser.parse(r.body, 0).resultCode == 0) {
          saveSettings(p);
        }
      }

      return null;
    }
  }

  public interface OnSwitchChangeListener {
    void onItemChecked(int position, CompoundButton checkBox, boolean isChecked);
  }

  /**
   * bindView switches on the id of the view it is given, and these are the ids passed to the base
   * constructor. Switch changes are forwarded to the OnSwitchChangeListener together with the row
   * position.
   */
  private static class SettingsSwitchAdapter extends BaseListAdapter<SettingsItemEntity> {

    private OnSwitchChangeListener listener;

    public SettingsSwitchAdapter(Context context) {
      super(context, R.layout.settings_switch_item, new int[] {
          R.id.titleTextView, R.id.descTextView, com.xinmei.android.R.id.checkBox, R.id.line, R.id.allbox
      });
    }

    public void setListener(OnSwitchChangeListener listener) {
      this.listener = listener;
    }

    @Override protected void bindView(final int position, View view, SettingsItemEntity item) {

      switch (view.getId()) {
        case R.id.allbox:
          LinearLayout allbox = (LinearLayout) view;
          allbox.setVisibility(View.VISIBLE);
          break;
        case R.id.titleTextView:
          setTextOrEmpty((TextView) view, item.getTitle());
          break;
        case R.id.descTextView:
          setTextOrEmpty((TextView) view, item.getDesc());
          break;
        case com.xinmei.android.R.id.checkBox:
          CheckBox checkBox = (CheckBox) view;
          checkBox.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
          checkBox.setOnCheckedChangeListener(null); // a recycled row's listener is for the position it showed before
          // This is set while no listener is attached, so showing the stored state is not reported
          // as a user change.
          checkBox.setChecked(item.isChecked());
          checkBox.setClickable(true);
          checkBox.setEnabled(true);
          // The new listener captures this row's position, which the activity uses to index both
          // items and invisibleKeys.
          checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {

              if (listener != null) {
                listener.onItemChecked(position, checkBox, isChecked);
              }
            }
          });
          break;
      }
    }
  }

  /**
   * Maps row index to privacy id. It is filled when the class is first loaded and refilled by
   * initSettings from the invisible list at that moment. Row i must therefore correspond to list
   * entry i.
   */
  final static SparseArray<String> invisibleKeys = new SparseArray<String>();

  static {

    // Appends ids in list order, so index i holds entry i's id; initSettings later clears the map
    // and rebuilds it.
    if (ApplicationBase.userInfo.getInvisible_list() != null
        && ApplicationBase.userInfo.getInvisible_list().size() > 0) {

      for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {

        invisibleKeys.append(i, ApplicationBase.userInfo.getInvisible_list().get(i).getId());
      }
    }
  }

  private void initSettings() {

    dailyLuckyView = (KXQMoreSettingItemView) findViewById(R.id.setting_daily_lucky);
    dailyLuckyText = (TextView) findViewById(R.id.tv_daily_lucky);

    // The daily luck row and its label are shown only when the config value is exactly "1".
    if ("1".equals(ApplicationBase.getConfig().getShow_accept_today_luck())) {

      dailyLuckyView.setVisibility(View.VISIBLE);
      dailyLuckyText.setVisibility(View.VISIBLE);

    } else {

      dailyLuckyView.setVisibility(View.GONE);
      dailyLuckyText.setVisibility(View.GONE);
    }

    boolean badgeInvisible = false;
    List<SettingsItemEntity> items = new ArrayList<>();
    // The map is cleared before rebuilding so that keys and rows are appended at the same indexes,
    // in increasing order.
    invisibleKeys.clear();
    // A null list gives no rows and leaves the key map empty.
    for (int i = 0; ApplicationBase.userInfo.getInvisible_list() != null
        && i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
      Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
      invisibleKeys.append(i, privacy.getId());
      // Status "1" means checked; any other value, including null, means unchecked.
      SettingsItemEntity item =
          new SettingsItemEntity(privacy.getName(), "", true, "1".equals(privacy.getStatus()));
      items.add(item);
      if ("badge_invisible".equals(privacy.getId())) {
        badgeInvisible = "1".equals(privacy.getStatus());
      }
    }

    // hiding the badge also hides the guardian entry
    if (badgeInvisible) {
      // The guardian entry's status is set to "1" in the in-memory list. Its row is checked only
      // if the row at the same index has the same title. The loop stops at the first guardian
      // entry.
      for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
        Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
        if ("guardian_invisible".equals(privacy.getId())) {
          privacy.setStatus("1");
          if (items.size() > i) {
            SettingsItemEntity item = items.get(i);
            if (StringHelper.nullToEmpty(item.getTitle()).equals(privacy.getName())) {
              item.setChecked(true);
            }
          }
          break;
        }
      }
    }
    // Replacing the items and then notifying makes the list redraw from the new rows.
    settingsAdapter.replaceItems(items);
    settingsAdapter.notifyDataSetChanged();
  }

  /**
   * For each posted key, sets the status of every list entry whose id matches. It then takes the
   * badge entry's status, or "0" if there is no badge entry, and stores the whole list as JSON
   * with that value through UserDao for the user id saved under "userid". Example:
   * {badge_invisible=1, anonymous=0} updates those two entries and passes "1". With a null map, no
   * user info or an empty list, nothing is written.
   */
  private static void saveSettings(Map<String, String> settings) {

    if (settings != null
        && ApplicationBase.getUserInfo() != null
        && ApplicationBase.getUserInfo().getInvisible_list() != null
        && ApplicationBase.getUserInfo().getInvisible_list().size() > 0) {
      String badgeInvisible = "0";
      Iterator<Entry<String, String>> iterator = settings.entrySet().iterator();
      while (iterator.hasNext()) {
        Entry<String, String> entry = iterator.next();
        String key = entry.getKey();
        String val = entry.getValue();
        AppLogs.log(TAG, "key==" + key + " value==" + val);
        for (int i = 0; i < ApplicationBase.getUserInfo().getInvisible_list().size(); i++) {

          Privacy privacy = ApplicationBase.getUserInfo().getInvisible_list().get(i);
          if (!TextUtils.isEmpty(privacy.getId()) && privacy.getId().equals(key)) {
            privacy.setStatus(val);
          }
          if ("badge_invisible".equals(privacy.getId())) {
            badgeInvisible = privacy.getStatus();
          }
        }
      }
      String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
      UserDao.getInstance(userId)
          .updateUserField(ApplicationBase.getUserInfo().getUserid(),
              new Gson().toJson(ApplicationBase.getUserInfo().getInvisible_list()), badgeInvisible);
    }
  }

  private void initTitle() {

    titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
    titleView.getTv_title().setVisibility(View.VISIBLE);
    titleView.getTv_title().setText("通用设置");
    titleView.getIv_left().setVisibility(View.VISIBLE);
    titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * None of the ResultListener callbacks do anything on this screen.
   */
  @Override public void onStart2(int resultType, Map<String, Object> parameter) {

  }

  @Override public void onProgress(int resultType, Map<String, Object> parameter) {

  }

  @Override public void onFailure2(int resultType, Map<String, Object> parameter) {

  }

  @Override public void onSuccess22(int resultType, Map<String, Object> parameter) {

  }

  /**
   * The title arrow, the back key and onClick all end here, so each of these exits saves. Row i is
   * stored under invisibleKeys.get(i), which relies on initSettings having built rows and keys
   * together. If there are no rows, no request is sent.
   */
  @Override public void finish() {

    super.finish();
    Map<String, String> settings = new HashMap<String, String>();
    for (int i = 0; i < settingsAdapter.getItems().size(); i++) {
      boolean isOnline = settingsAdapter.getItems().get(i).isChecked();
      // Example: rows [checked, unchecked] with keys [badge_invisible, anonymous] give
      // {badge_invisible=1, anonymous=0}.
      settings.put(invisibleKeys.get(i), isOnline ? "1" : "0");
    }

    if (!settings.isEmpty()) {
      new SaveSettingsTask().executeTask(settings);
    }
  }

  /**
   * Goes through finish so that pressing back also saves the switches.
   */
  @Override public void onBackPressed() {
    finish();
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.leftButton:
        //返回按钮
        finish();
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_rights_settings);
    initTitle();

    listView = (SettingsListView) findViewById(R.id.listView);
    settingsAdapter = new SettingsSwitchAdapter(this);
    settingsAdapter.setListener(new OnSwitchChangeListener() {
      @Override public void onItemChecked(final int position, final CompoundButton checkBox, final boolean isChecked) {
        // The row model is updated first, so finish sees the new state even when a rule below then
        // changes other rows.
        settingsAdapter.getItems().get(position).setChecked(isChecked);
        // Only positions that have a key are checked against the rules.
        if (invisibleKeys.size() > position) {
          String key = invisibleKeys.get(position);

          // Turning the badge on also checks the first guardian row and tells the user that the
          // guardian is hidden with it.
          if ("badge_invisible".equals(key) && isChecked) {
            for (int i = 0; i < invisibleKeys.size(); i++) {
              if ("guardian_invisible".equals(invisibleKeys.get(i)) && settingsAdapter.getItems().size() > i) {
                settingsAdapter.getItems().get(i).setChecked(isChecked);
                settingsAdapter.notifyDataSetChanged();
                ToastUtils.showToast("隐藏守护天使会同时隐藏守护者哦");
                break;
              }
            }
          } else if ("guardian_invisible".equals(key) && !isChecked) {
            for (int i = 0; i < invisibleKeys.size(); i++) {
              if ("badge_invisible".equals(invisibleKeys.get(i)) && settingsAdapter.getItems().size() > i) {
                // guardian cannot be shown while the badge stays hidden: switch it back on
                if (settingsAdapter.getItems().get(i).isChecked()) {
                  new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                      // The bounds are checked again when the runnable runs.
                      if (position >= 0 && settingsAdapter.getItems().size() > position) {
                        settingsAdapter.getItems().get(position).setChecked(true);
                        settingsAdapter.notifyDataSetChanged();
                      }
                    }
                  }, 100);
                }
                break;
              }
            }
          } else if ("anonymous".equals(key) && isChecked && !"1".equals(ApplicationBase.getUserInfo().getVip())) {
            settingsAdapter.getItems().get(position).setChecked(false);
            settingsAdapter.notifyDataSetChanged();
            final KXQCommon1Title1Desc2BtnDialog dialog = new KXQCommon1Title1Desc2BtnDialog(SetPrivacyActivity.this);
            KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
            bean.setTitle("温馨提示");
            bean.setDesc("VIP用户才可开启，请先开通VIP哦~");
            bean.setOk("去开通");
            bean.setCancel("取消");
            dialog.setBean(bean);
            dialog.setListener(new BaseDialog.OnDialogActionListener() {
              @Override public void onAction(int buttonId) {
                dialog.dismiss();
              }

              @Override public void onAction(int buttonId, Object data) {
                dialog.dismiss();
                OpenVipDialog vipDialog = new OpenVipDialog(SetPrivacyActivity.this);
                vipDialog.bindVipInfo((VipInfoBean) null);
                vipDialog.show();
              }
            });
            dialog.show();
          }
        }
      }
    });

    listView.setAdapter(settingsAdapter);

    setting = CommonUtil.getSetting();

    // Runs after the adapter is set, because it fills the adapter's rows.
    initSettings();
  }
}
