/*
 * Acts as an invisible step that turns a "userid" extra into a chat screen. An empty id simply
 * closes it, and an id that fails CommonUtil.isValidUserId opens ChatActivity with no extras
 * straight away. A valid id starts UserInfoLoadTask, and the task's callback picks the chat
 * activity before closing.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.CommonUtil;
import com.obdario.nearby.asynctask.UserInfoLoadTask;
import com.obdario.user.model.UserInfo;

/**
 * 透明中转页面
 */
public class MessageTransitTransparentActivity extends FragmentActivity implements AsyncTaskCallback {
    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // The activity finishes after the callback whether or not the load succeeded, so a failed
        // or non-UserInfo result simply closes it.
        if (result.errno == 0) {
            if (result instanceof UserInfo) {
                UserInfo resultInfo = (UserInfo) result;
                // A status of "3" opens NewChatActivity for the loaded user and nickname; any
                // other status opens ChatActivity with the fixed id 8000 rather than the loaded
                // user's id.
                if (TextUtils.equals(resultInfo.getXq_status(), "3")) {
                    Intent secretIntent = new Intent(this,NewChatActivity.class);
                    secretIntent.putExtra("userid", resultInfo.getUserid());
                    secretIntent.putExtra("friendShowName", resultInfo.getNickname());
                    startActivity(secretIntent);
                } else {
                    Intent chatIntent = new Intent(this,ChatActivity.class);
                    chatIntent.putExtra("userid", "8000");
                    startActivity(chatIntent);
                }

            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_message_transit_transparent);
        String userID = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(userID)) {
            finish();
            return;
        }
        if (CommonUtil.isValidUserId(userID)) {
            // The activity stays open while the task runs; doAfterAscTask receives the result and
            // finishes it.
            new UserInfoLoadTask(this,"recent").execute(new String[]{userID});
        } else {
            Intent chatIntent = new Intent(this,ChatActivity.class);
            startActivity(chatIntent);
            finish();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.isOrientationLocked(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
