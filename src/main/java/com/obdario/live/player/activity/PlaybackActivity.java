package com.obdario.live.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.obdario.callback.ResultListener;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.asynctask.JoinLiveRoomTask;
import com.obdario.live.asynctask.LiveSimpleRequestTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;

import org.json.JSONObject;

import java.util.Map;

/**
 * Watches a live room (extras "liveRoomId", "liveAnchorId", "roomName", "liveListGson" for swiping
 * to the neighbouring rooms): joins the room on the server and shows its content page. The video
 * itself is a device's work; the room's state, messages and gifts come through the room page. A
 * room that has ended opens the live-ended screen.
 */
public class PlaybackActivity extends LiveBaseActivity implements ResultListener {
    private static final int REQUEST_JOIN = 110;
    /** The live config (live/fetch.php): the viewers' share texts (live_share_user), kept as the go-live screen keeps them. */
    private static final int REQUEST_CONFIG = 111;

    /** Global message popups are held back while this is set. */
    public boolean blockGlobalMessage;
    /** A panel (gifts, user card) is open over the room. */
    public boolean isPanelShowing;

    private ContentFragment contentFragment;
    private String anchorId;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        contentFragment = new ContentFragment();
        contentFragment.setRoomId(roomId);
        contentFragment.setAnchorId(anchorId);
        getSupportFragmentManager().beginTransaction().replace(root.getId(), contentFragment).commitNow();
        setCurrentFragment(contentFragment);
        if (roomId != null && !roomId.isEmpty()) {
            new JoinLiveRoomTask(this).execute(roomId);
        }
        new com.obdario.live.asynctask.FetchTask(this, REQUEST_CONFIG).executeTask(new String[0]);
    }

    /** Whether a popup is open on the room page. */
    public boolean isPopupShowing() {
        return contentFragment != null && contentFragment.getPopupLayout() != null
                && contentFragment.getPopupLayout().getVisibility() == View.VISIBLE;
    }

    /** Leaves the room on the server (once). */
    @Override
    protected void stopPlayer() {
        if (!left && roomId != null && !roomId.isEmpty()) {
            left = true;
            new LiveSimpleRequestTask(null).execute(roomId);
        }
    }

    @Override
    public void onBackPressed() {
        if (contentFragment != null && contentFragment.consumeBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (tag == REQUEST_CONFIG) {
            JSONObject data = com.obdario.model.net.parser.ResponseParser.parse(String.valueOf(paramsMap.get("resultStr")), false);
            data = data == null ? null : data.optJSONObject("data");
            if (data != null && data.optJSONObject("live_share_user") != null) {
                com.obdario.control.init.AppPrefs.commitUserString("live_share_user", data.optJSONObject("live_share_user").toString());
            }
            return;
        }
        if (tag != REQUEST_JOIN || isFinishing()) {
            return;
        }
        LiveRoomInfo info = null;
        try {
            JSONObject json = new JSONObject(String.valueOf(paramsMap.get("resultStr")));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("errno", -1) == 0 && data != null) {
                info = new Gson().fromJson(data.toString(), LiveRoomInfo.class);
            }
        } catch (Exception e) {
            info = null;
        }
        if (info == null || "10".equals(info.getStatus()) || "disconnected".equals(info.getStatus())) {
            showEnded();
            return;
        }
        contentFragment.setLiveRoomInfo(info);
    }

    /** The live is over: the live-ended screen (follow the anchor, other rooms) takes over. */
    private void showEnded() {
        Intent intent = new Intent(this, LiveEndedActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("userId", anchorId);
        intent.putExtra("live_type", liveType);
        startActivity(intent);
        finish();
    }
}
