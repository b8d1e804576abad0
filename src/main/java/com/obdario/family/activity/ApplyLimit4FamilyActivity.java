package com.obdario.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.family.asynctask.GetFamilyJoinConfAsyncTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

/**
 * 加入条件 (family leader): whether the family takes applications (status "1"), whether they join
 * without review (no_check "1"), and the charm (women) and wealth (men) levels an applicant needs.
 * Read from getfamilyjoinconf.php and saved with setfamilyjoinconf.php (family, status, no_check,
 * "", charm level, wealth level). Opening it marks the join-limit hint of the family page as seen.
 */
@Route(path = "/app/ApplyLimit4FamilyActivity")
public class ApplyLimit4FamilyActivity extends BaseFamilyActiivty implements AsyncTaskCallback {

    private String familyId;
    private Switch openSwitch;
    private Switch noCheckSwitch;
    private EditText charmEdit;
    private EditText tuhaoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_limit_4_family);
        familyId = getIntent().getStringExtra("familyId");
        PreferenceHelper.getInstance().putBoolean("login_key_user_join_family_limit", true);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("加入条件");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openSwitch = findViewById(R.id.apply_limit_open);
        noCheckSwitch = findViewById(R.id.apply_limit_no_check);
        charmEdit = findViewById(R.id.apply_limit_charm);
        tuhaoEdit = findViewById(R.id.apply_limit_tuhao);
        findViewById(R.id.apply_limit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetFamilyJoinConfAsyncTask(ApplyLimit4FamilyActivity.this, level(charmEdit), level(tuhaoEdit))
                        .executeTask(new String[]{familyId, openSwitch.isChecked() ? "1" : "0",
                                noCheckSwitch.isChecked() ? "1" : "0", ""});
            }
        });
        new GetFamilyJoinConfAsyncTask(this).executeTask(new String[]{familyId});
    }

    private static String level(EditText edit) {
        String text = edit.getText().toString().trim();
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (isFinishing()) {
            return;
        }
        if (result == null) {
            ToastUtils.show("网络异常，请检查网络");
        } else if (result.getErrno() != 0) {
            ToastUtils.show(result.getContent());
        } else if (result instanceof GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) {
            GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean data =
                    ((GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) result).getData();
            if (data != null) {
                openSwitch.setChecked(!"0".equals(data.getStatus()));
                noCheckSwitch.setChecked("1".equals(data.getNo_check()));
                charmEdit.setText(data.getCharm_level() == null ? "" : data.getCharm_level());
                tuhaoEdit.setText(data.getTuhao_level() == null ? "" : data.getTuhao_level());
            }
        } else {
            ToastUtils.show(TextUtils.isEmpty(result.getContent()) ? "保存成功" : result.getContent());
            finish();
        }
    }
}
