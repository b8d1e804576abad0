/*
 * Base for live-room screens that lets the viewer swipe vertically to jump to the previous or next
 * room from a list passed in the intent as JSON. onCreate reads enterType and liveListGson and
 * chooses the matching slide animation. dispatchTouchEvent times and measures each vertical swipe
 * and, on a quick and long enough one, finishes this activity and starts PlaybackActivity for the
 * neighbouring room, handing on the list and a new enterType. Subclasses set roomId, call
 * setCurrentFragment and setSwitchEnabled, and implement stopPlayer, which runs before each
 * switch.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.List;

public abstract class LiveBaseActivity extends FragmentActivity {

    /**
     * Reset to 0 once the entry animation is applied, and set to 1 or 2 again just before starting
     * the next room.
     */
    protected int enterType;     //  0  常规  1向上  2向下
    /**
     * Set by subclasses; while it is null, swiping never switches rooms.
     */
    protected String roomId;
    private Fragment currentFragment;

    private boolean switchEnabled = true;//是否可以切换视频

    private long lastUpTime;//记录ACTION_UP的时间
    private long lastDownTime;//记录ACTION_DOWN的时间

    /**
     * Stays null when the intent has no liveListGson, which turns room switching off.
     */
    protected List<LiveListEntity> liveList;
    private Gson gson;

    /**
     * Checked only on ACTION_UP, so a locked swipe still records its down position.
     */
    public boolean swipeLocked; // 是否锁定上下滑动
    /**
     * The value "private" turns room switching off.
     */
    public String liveType = ""; // 当前直播间类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);

        enterType = getIntent().getIntExtra("enterType", 0);

        gson = new Gson();
        String liveListGson = getIntent().getStringExtra("liveListGson");
        if (TextUtil.isNotEmpty(liveListGson)) {
            // The TypeToken keeps the generic element type so Gson builds LiveListEntity objects
            // instead of maps.
            liveList = gson.fromJson(liveListGson, new TypeToken<List<LiveListEntity>>() {
            }.getType());
        }

        applyEnterAnimation();
    }

    /**
     * enterType 1 slides the new screen in from the top, 2 from the bottom, and any other value
     * uses the left transition.
     */
    private void applyEnterAnimation() {
        if (1 == enterType) {
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        } else if (2 == enterType) {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        } else {
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        enterType = 0;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Falls through to normal dispatch unless there is a list, a current room id and switching
        // is enabled.
        if (liveList == null || liveList.size() <= 0 || roomId == null || !switchEnabled) {
            return super.dispatchTouchEvent(event);
        }
        if (!StringUtils.isEmpty(liveType) && liveType.equals("private")) { // 私密直播间不能上下滑动
            return super.dispatchTouchEvent(event);
        }

        // A ContentFragment that claimed the swipe lets exactly one event pass through untouched;
        // its flag is cleared so the following events are handled here again.
        if (this.currentFragment != null && this.currentFragment instanceof ContentFragment && ((ContentFragment) this.currentFragment).isSwipeIntercepted()) {
            ((ContentFragment) this.currentFragment).setSwipeIntercepted(false);
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时候的坐标
                downY = event.getRawY();
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (swipeLocked) { // 锁定上下滑动
                    return super.dispatchTouchEvent(event);
                }
                //记录离开时的坐标
                upY = event.getRawY();
                lastUpTime = System.currentTimeMillis();
                // Down at 1000 ms and up at 1350 ms gives 350 ms, which is too slow to count as a
                // swipe.
                if (lastUpTime - lastDownTime > 300) { // 滑动时间大于300ms不算滑动
                    return super.dispatchTouchEvent(event);
                }
                //下滑，播放上个直播间
                if (upY - downY >= ApplicationBase.screenHeight / 7) {

                    for (int i = 0; i < liveList.size(); i++) {
                        LiveListEntity livelistdata = liveList.get(i);
                        if (roomId.equals(livelistdata.getRoomid())) {
                            // Wraps around: with 5 rooms, the room at index 0 goes back to index
                            // 4.
                            int beforeIndex = i - 1;
                            if (beforeIndex < 0) {
                                beforeIndex = liveList.size() - 1;
                            }
                            if (beforeIndex >= 0 && beforeIndex < liveList.size()) {
                                livelistdata = liveList.get(beforeIndex);
                                finish();
                                playPreviousRoom(livelistdata);
                            }
                            // Returns after the first room whose id matches, so later duplicates
                            // are ignored.
                            return super.dispatchTouchEvent(event);
                        }
                    }
                    //没查到当前房间，直接播放第一条
                    LiveListEntity firstData = liveList.get(0);
                    if (firstData != null) {
                        finish();
                        playPreviousRoom(firstData);
                    }
                } else if (upY - downY <= -ApplicationBase.screenHeight / 7) {
                    //上滑，播放下个直播间，
                    //1.判断当前所在房间position
                    //2.切换
                    for (int i = 0; i < liveList.size(); i++) {
                        LiveListEntity livelistdata = liveList.get(i);
                        if (roomId.equals(livelistdata.getRoomid())) {
                            int nextIndex = i + 1;
                            // Wraps around: the last room moves on to index 0.
                            if (nextIndex > liveList.size() - 1) {
                                nextIndex = 0;
                            }
                            finish();
                            playNextRoom(liveList.get(nextIndex));
                            return super.dispatchTouchEvent(event);
                        }
                    }
                    //没查到当前房间，直接播放第一条
                    if (liveList.size() > 0) {
                        finish();
                        playNextRoom(liveList.get(0));
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private float downY = 0f, upY = 0f;

    //播放下一个视频
    private void playNextRoom(LiveListEntity entity) {
        stopPlayer();

        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("videoPath", entity.getPlayurl());
        intent.putExtra("roomName", entity.getRoomname());
        intent.putExtra("liveRoomId", entity.getRoomid());
        intent.putExtra("liveBgPic", entity.getBgpic());
        intent.putExtra("liveAnchorId", entity.getUserid());
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        intent.putExtra("live_model", entity.getLive_model());
        intent.putExtra("pull_method", entity.getPull_method());
        if (CollectionUtils.isNotEmpty(liveList)) {
            intent.putExtra("liveListGson", gson.toJson(liveList));
        }
        // 2 makes the new activity slide in from the bottom.
        enterType = 2;
        intent.putExtra("enterType", enterType);
        startActivity(intent);
    }

    //播放上一个视频
    private void playPreviousRoom(LiveListEntity entity) {
        stopPlayer();

        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("videoPath", entity.getPlayurl());
        intent.putExtra("roomName", entity.getRoomname());
        intent.putExtra("liveRoomId", entity.getRoomid());
        AppLogs.log("Alex", "entity.roomid--" + entity.getRoomid());
        intent.putExtra("liveBgPic", entity.getBgpic());
        intent.putExtra("liveAnchorId", entity.getUserid());
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        intent.putExtra("live_model", entity.getLive_model());
        intent.putExtra("pull_method", entity.getPull_method());
        if (CollectionUtils.isNotEmpty(liveList)) {
            intent.putExtra("liveListGson", gson.toJson(liveList));
        }
        // 1 makes the new activity slide in from the top.
        enterType = 1;
        intent.putExtra("enterType", enterType);
        startActivity(intent);
    }

    /**
     * Called before each room switch, ahead of starting the new PlaybackActivity.
     */
    protected abstract void stopPlayer();

    /**
     * Turns swipe-based room switching on or off.
     */
    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
