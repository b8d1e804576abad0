package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.entity.FamilyInfo;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONObject;

import java.util.Map;

/**
 * 创建家族: the viewer names the new family and writes its declaration; sendfamilyrequest.php
 * (name, declaration, how the screen was opened: "key_create_type", operation "create") creates it
 * with the viewer as its leader. On success the viewer's family is the new one and its
 * page opens; otherwise the server's message shows.
 */
public class FamilyCreateActivity extends BaseFamilyActiivty implements View.OnClickListener, ResultListener {

    /** FamilyRequestTask answers under this code. */
    private static final int REQUEST_CREATE = 103;

    private EditText nameEdit;
    private EditText declarationEdit;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_create);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("创建家族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(this);
        nameEdit = findViewById(R.id.family_create_name);
        declarationEdit = findViewById(R.id.family_create_declaration);
        findViewById(R.id.family_create_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.family_create_submit) {
            String name = nameEdit.getText().toString().trim();
            String declaration = declarationEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请输入家族名称");
            } else if (TextUtils.isEmpty(declaration)) {
                ToastUtils.show("请输入家族宣言");
            } else if (!submitting) {
                submitting = true;
                new FamilyRequestTask(this).executeTask(new String[]{name, declaration,
                        String.valueOf(getIntent().getIntExtra("key_create_type", 1)), "create"});
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        submitting = false;
        String resultStr = (String) params.get("resultStr");
        if (requestType != REQUEST_CREATE || isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(resultStr)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.optInt("errno", -1) != 0) {
                ToastUtils.show(json.optString("content", "创建失败"));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            String familyId = data == null ? "" : data.optString("familyid", data.optString("id"));
            if (ApplicationBase.getUserInfo() != null) {
                FamilyInfo family = new FamilyInfo();
                family.setId(familyId);
                family.setName(nameEdit.getText().toString().trim());
                family.setDescription(declarationEdit.getText().toString().trim());
                family.setRole("15");
                ApplicationBase.getUserInfo().setFamily(family);
            }
            ToastUtils.show(json.optString("content", "创建成功"));
            Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
            intent.putExtra("familyId", familyId);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ToastUtils.show("创建失败");
        }
    }
}
