package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.view.BaseFragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The message tab of the main screen: the conversation list (RecentMsgFragment, its header holding the
 * entries and the message search box) under a title and a line that shows the friend counts the friend pages report (follows, fans, intimate friends).
 */
public class RecentChatActivityNew extends BaseFragmentActivity {
    private final Map<String, Integer> badges = new LinkedHashMap<>();
    private TextView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("消息");
        title.setTextSize(18);
        title.setGravity(android.view.Gravity.CENTER);
        title.setMinHeight(com.obdario.common.util.DensityUtil.dp2px(this, 48));
        badgeView = new TextView(this);
        badgeView.setVisibility(View.GONE);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(title);
        root.addView(badgeView);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), new RecentMsgFragment()).commitAllowingStateLoss();
        }
    }

    /** A friend page reports its count ("focus", "fans", "intimacy"). */
    public void updateFriendBadge(String type, int count) {
        badges.put(type, count);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Integer> e : badges.entrySet()) {
            if (e.getValue() > 0) {
                text.append(text.length() > 0 ? "  " : "").append(e.getKey()).append(' ').append(e.getValue());
            }
        }
        badgeView.setText(text);
        badgeView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
