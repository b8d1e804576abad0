package com.obdario.game.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Waiting for a game partner (extra "game_name"); back cancels the wait. Global message popups
 * stay away from this screen.
 */
public class GameMatchLoadingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(this));
        TextView text = new TextView(this);
        text.setText(waitingText());
        root.addView(text);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }

    /** What the screen says while it waits. */
    protected String waitingText() {
        String game = getIntent().getStringExtra("game_name");
        return "正在匹配" + (game == null ? "" : game) + "…";
    }
}
