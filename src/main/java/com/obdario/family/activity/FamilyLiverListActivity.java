package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 家族主播: the family's anchors (getfamilydata.php: family, page, page size, "liver"); a tap opens
 * the anchor's page.
 */
public class FamilyLiverListActivity extends BaseFamilyActiivty implements ResultListener {

    private final ArrayList<FamilyMember> livers = new ArrayList<>();
    private FamilyMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_liver_list);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族主播");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.family_liver_list);
        adapter = new FamilyMemberAdapter(this, livers, 2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FamilyLiverListActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", livers.get(position).getUserid());
                startActivity(intent);
            }
        });
        new FamilyDataTask(this).executeTask(new String[]{getIntent().getStringExtra("familyId"), "0", "100", "liver"});
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        String resultStr = (String) params.get("resultStr");
        if (isFinishing()) {
            return;
        }
        livers.clear();
        try {
            JSONObject json = TextUtils.isEmpty(resultStr) ? null : new JSONObject(resultStr);
            if (json == null) {
                ToastUtils.show("网络异常，请检查网络");
            } else if (json.optInt("errno", -1) != 0) {
                ToastUtils.show(json.optString("content"));
            } else if (json.optJSONArray("data") != null) {
                JSONArray data = json.optJSONArray("data");
                List<FamilyMember> list = new Gson().fromJson(data.toString(), new TypeToken<List<FamilyMember>>() {
                }.getType());
                livers.addAll(list);
            }
        } catch (Exception ignored) {
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.family_liver_empty).setVisibility(livers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
