package com.rensavio.obdario.module.match.ui.heart;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.callback.ResultListener;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ToastUtil;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.task.MatchJoinTask;

import java.util.Map;

/**
 * Waiting for a heart (text) match partner, opened from the message list's match card; back or
 * cancel ends the wait. The game match's waiting screen with its own words: it joins the match
 * (MatchJoinTask: my gender, the other one wanted); the server pairs two waiting users and tells both
 * (a "heartMatch" IM packet, which comes back here with the partner as extra "heartMatch"), and the
 * chat with the partner opens with the match's animated header. Leaving unmatched quits the match.
 */
public class HeartMatchLoadingActivity extends GameMatchLoadingActivity implements ResultListener {

    public static final String EXTRA_PARTNER = "heartMatch";
    private boolean matched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(EXTRA_PARTNER)) {
            onNewIntent(getIntent());
            return;
        }
        // my gender as the login stored it (as the match screens read it): 1 a man, 2 a woman; the other one wanted
        boolean girl = AppPrefs.getUserBoolean("isGirl", true);
        new MatchJoinTask(this, 14).execute(girl ? "2" : "1", girl ? "1" : "2");
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (!Boolean.TRUE.equals(paramsMap.get("result")) && !matched && !isFinishing()) {
            ToastUtil.showToast("匹配失败，请稍后再试");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MatchedGirl partner = (MatchedGirl) intent.getSerializableExtra(EXTRA_PARTNER);
        if (partner == null || matched) {
            return;
        }
        matched = true;
        startActivity(new Intent(this, NewChatActivity.class).putExtra("userid", partner.getUserid())
                .putExtra("friendShowName", partner.getNickname()).putExtra(EXTRA_PARTNER, partner));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!matched) {
            new AudioMatchQuitTask(null).execute(); // leaves the match's waiting queue
        }
    }

    @Override
    protected String waitingText() {
        return "正在为你匹配心动的人…";
    }
}
