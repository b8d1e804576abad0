package com.obdario.me.view.activity.kt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.me.fragment.MyVisitFragment;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Whose profiles I visited, the list of MyVisitFragment; the title comes with the intent ("title").
 */
public class KXQMyVisitorLogsActivity extends BaseObdaRioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(30, 30, 30, 30);
        title.setTextSize(18);
        String text = getIntent().getStringExtra("title");
        title.setText(TextUtils.isEmpty(text) ? "我看过谁" : text);
        root.addView(title);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new MyVisitFragment()).commit();
        }
    }
}
