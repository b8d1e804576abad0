package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.family.asynctask.FamilyQueryTask;
import com.obdario.family.entity.FamilyInfo;
import com.rensavio.android.sdk.utils.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索家族: finds families by name or id (queryfamily.php: keyword, page, page size) and lists
 * them; a tap opens the family's page.
 */
public class FamilySearchActivity extends BaseFamilyActiivty implements View.OnClickListener, ResultListener {

    private static final int PAGE_SIZE = 20;

    private EditText input;
    private TextView emptyText;
    private final List<FamilyInfo> families = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_search);
        input = findViewById(R.id.family_search_input);
        emptyText = findViewById(R.id.family_search_empty);
        findViewById(R.id.family_search_back).setOnClickListener(this);
        findViewById(R.id.family_search_go).setOnClickListener(this);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ListView listView = findViewById(R.id.family_search_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FamilySearchActivity.this, FamilyInfoDetailActivity.class);
                intent.putExtra("familyId", families.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.family_search_go) {
            search();
        } else {
            finish();
        }
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入家族名称或家族ID");
            return;
        }
        new FamilyQueryTask(this).executeTask(new String[]{keyword, "0", String.valueOf(PAGE_SIZE)});
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        String resultStr = (String) params.get("resultStr");
        if (isFinishing()) {
            return;
        }
        families.clear();
        try {
            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject json = new JSONObject(resultStr);
                if (json.optInt("errno", -1) != 0) {
                    ToastUtils.show(json.optString("content"));
                }
                JSONArray list = json.optJSONArray("data");
                if (list == null) {
                    list = json.optJSONArray("family_list");
                }
                if (list != null) {
                    List<FamilyInfo> found = new Gson().fromJson(list.toString(), new TypeToken<List<FamilyInfo>>() {
                    }.getType());
                    families.addAll(found);
                }
            } else {
                ToastUtils.show("网络异常，请检查网络");
            }
        } catch (Exception ignored) {
        }
        adapter.clear();
        for (FamilyInfo family : families) {
            adapter.add(family.getName() + "（ID：" + family.getId() + "）");
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(families.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
