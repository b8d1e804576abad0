/*
 * A debug screen with two buttons: one calls MessageSender.send with four fixed arguments, and the
 * other opens DebugAppDBTestActivity.
 */
package com.obdario.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdario.R;
import com.obdario.message.sender.MessageSender;
import com.obdario.view.BaseActivity;

public class DebugAppSendMsgActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ms_activity_debug_app_send_msg);
        findViewById(R.id.btnSendMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageSender.send("", "", "","");
            }
        });
        findViewById(R.id.btnIntentDBTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent from this activity starts the database debug screen on top of
                // this one.
                Intent intent = new Intent(DebugAppSendMsgActivity.this, DebugAppDBTestActivity.class);
                startActivity(intent);
            }
        });
    }




}
