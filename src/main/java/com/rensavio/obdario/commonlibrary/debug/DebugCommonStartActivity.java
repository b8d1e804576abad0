/*
 * Debug launcher screen whose buttons open the refresh, tab layout and emoji demo activities. It
 * extends the common base activity and leaves the view and data hooks empty. All four buttons are
 * wired inside onCreate instead.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.manager.AppStatusManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiProvider;
import com.vanniktech.emoji.EmojiManager;

public class DebugCommonStartActivity extends BaseCommonActivity {

    @Override
    protected int initContentView() {
        return R.layout.common_activity_debug_common_start;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab index is stored on the shared status manager before super.onCreate, so it is
        // already set when the base class's creation runs.
        AppStatusManager.getInstance().setTabIndex(1);
        super.onCreate(savedInstanceState);
        // Each button starts its target with an explicit Intent and passes no extras.
        findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugRefreshActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugTabLayoutActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button_db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.button_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji provider is installed right before the emoji screen is launched,
                // because the emoji views there depend on an installed provider; every tap
                // installs it again.
                EmojiManager.install(new RensaVioEmojiProvider());
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugEmojiActivity.class);
                startActivity(intent);
            }
        });
    }
}
