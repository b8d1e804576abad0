package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Youth mode is on. "open_teenages_type" 1: it was just turned on. The screen says what the mode
 * limits and offers turning it off, which asks for the youth-mode password
 * ({@link TeenagersPasswordActivity}).
 */
public class OpenTeenagersActivity extends BaseObdaRioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_teenagers);
        int type = getIntent().getIntExtra("open_teenages_type", 0);
        ((TextView) findViewById(R.id.open_teenagers_title)).setText(type == 1 ? "青少年模式已开启" : "青少年模式");
        findViewById(R.id.open_teenagers_close).setOnClickListener(v ->
                startActivity(new Intent(this, TeenagersPasswordActivity.class)));
    }
}
