package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.UniversityBean;
import com.obdario.contract.MeInfoContract;
import com.obdario.contract.ProfilePresenter;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.binder.UniversityBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Picks a university from the bundled school list, filtered by the typed text. The choice goes
 * back with result code 18005 (RESULT_OK to the education verification, scene "4") and the bean in "KEY_UNIVERSITY". Opened from the search filter
 * (KEY_UNIVERSITY_SCENE "2") it also offers "不限", which answers 18005 without data (no school
 * filter). KEY_UNIVERSITY2 is the current school, shown as the starting search text.
 */
public class UniversitySelectActivity extends BaseObdaRioActivity implements MeInfoContract.UniversityView {

    public static final int RESULT_UNIVERSITY = 18005;

    private final List<UniversityBean> universities = new ArrayList<>();
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择学校");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        title.setOnClickListener(v -> finish());
        root.addView(title);
        searchEdit = new EditText(this);
        searchEdit.setHint("搜索学校名称");
        searchEdit.setSingleLine();
        root.addView(searchEdit);
        if ("2".equals(getIntent().getStringExtra("KEY_UNIVERSITY_SCENE"))) {
            TextView any = new TextView(this);
            any.setText("不限");
            any.setPadding(pad, pad, pad, pad);
            any.setOnClickListener(v -> {
                setResult(RESULT_UNIVERSITY);
                finish();
            });
            root.addView(any);
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(items);
        UniversityBinder binder = new UniversityBinder();
        binder.setOnItemClickListener((view, data) -> {
            Intent intent = new Intent();
            intent.putExtra("KEY_UNIVERSITY", (UniversityBean) data);
            // the education verification (scene "4") reads an OK result, the search filter 18005
            setResult("4".equals(getIntent().getStringExtra("KEY_UNIVERSITY_SCENE")) ? RESULT_OK : RESULT_UNIVERSITY, intent);
            finish();
        });
        adapter.register(UniversityBean.class, binder);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String current = getIntent().getStringExtra("KEY_UNIVERSITY2");
        if (current != null) {
            searchEdit.setText(current);
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        new ProfilePresenter(this).loadUniversities();
    }

    @Override
    public void showUniversities(List<UniversityBean> list) {
        universities.clear();
        universities.addAll(list);
        filter();
    }

    /** Shows the schools whose name contains the search text (all when it is empty). */
    private void filter() {
        String key = searchEdit.getText().toString().trim();
        items.clear();
        for (UniversityBean bean : universities) {
            if (key.isEmpty() || (bean.getName() != null && bean.getName().contains(key))) {
                items.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
