/*
 * Shows the screen from which a male user starts matching: a start button opens the searching
 * screen, and a row of avatars is built from a returned users list. Queue requests go through
 * BoyQueueTask with this activity as its listener. A static timestamp limits requests from
 * onResume and fetchMatchingUsersIfStale to at most one per minute. onSuccess22 rebuilds the
 * avatar row for REQUEST_MATCHED_USERS. The back key sends the app to the home screen instead of
 * finishing the activity.
 */
package com.obdario.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.task.BoyQueueTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

/**
 * 男用户开始匹配页面
 */
public class BoyStartMatchActivity extends BaseActivity implements ResultListener {
    /**
     * The request code that onSuccess22 matches before reading the "users" list from the result
     * map.
     */
    public static final int REQUEST_MATCHED_USERS = 1;
    private TextView startButton;
    /**
     * Set in onCreate and cleared in onDestroy, so outside code sees either the live screen or
     * null.
     */
    public static BoyStartMatchActivity instance;
    private TextView matchingUsersTip;
    private LinearLayout matchingUsersBox;
    private DisplayImageOptions avatarOptions = null;
    /**
     * Static, so it is shared by every instance; it starts at 0, so the first check after the
     * process starts always sends a request.
     */
    public static long lastRequestTime;

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_tv:
                    // 跳到boy搜索页面
                    Intent intent = new Intent(BoyStartMatchActivity.this, BoySearchingActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableTranslucentStatusBarEffects();
        setContentView(R.layout.activity_boy_start_match);

        startButton = (TextView) findViewById(R.id.start_tv);

        instance = this;

        matchingUsersTip = (TextView) findViewById(R.id.matching_users_tv);
        startButton.setOnClickListener(startClickListener);

        matchingUsersBox = (LinearLayout) findViewById(R.id.matching_users_box);
        // Avatars show a default square image while loading or on failure, are cached in memory
        // and on disc, are scaled exactly, and are drawn with 7 dp rounded corners.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtil2.dpToPx(ApplicationBase.appContext, 7.0F)))
                .build();
    }

    @Override
    protected void onDestroy() {
        instance = null;

        super.onDestroy();
    }

    /**
     * 按返回键不退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Launching the home category acts like pressing Home, so this activity is left in the
            // background rather than finished.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> resultBeans) {

    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> resultBeans) {
        switch (requestCode) {
            case REQUEST_MATCHED_USERS: {
                List<UserInfo> users = (List<UserInfo>) resultBeans.get("users");
                // Old avatars are removed first so each result replaces the row rather than adding
                // to it.
                matchingUsersBox.removeAllViews();

                if (users.size() > 0) {
                    matchingUsersTip.setVisibility(View.VISIBLE);
                    for (UserInfo item : users) {
                        ImageView userView = new ImageView(this);
                        userView.setScaleType(ImageView.ScaleType.FIT_XY);
                        matchingUsersBox.addView(userView);
                        // The layout params exist only after addView, which assigns default
                        // LinearLayout params; reading them earlier would return null.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) userView.getLayoutParams();
                        // Each avatar is 68 dp square with a 3 dp gap on its left.
                        params.width = DensityUtil.dpToPx(this, 68.0F);
                        params.height = DensityUtil.dpToPx(this, 68.0F);
                        params.leftMargin = DensityUtil.dpToPx(this, 3.0F);
                        ImageLoader.getInstance().displayImage(item.getAvatar(), userView, avatarOptions);
                    }
                } else {
                    matchingUsersTip.setVisibility(View.GONE);
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> progresses) {

    }

    @Override
    public void onFailure2(int i, Map<String, Object> map) {

    }

    @Override
    protected void onResume() {
        // Example: after a request at t=0 ms, resuming at 45000 ms sends nothing; resuming at
        // 61000 ms sends a request and resets the timestamp.
        if (System.currentTimeMillis() - lastRequestTime > 1000 * 60) {
            new BoyQueueTask(this).execute();
            lastRequestTime = System.currentTimeMillis();
        }

        super.onResume();
    }

    /**
     * Applies the same one-minute throttle as onResume for callers outside the lifecycle; the
     * timestamp is updated when the task starts, not when it succeeds.
     */
    public void fetchMatchingUsersIfStale() {
        if (System.currentTimeMillis() - lastRequestTime > 1000 * 60) {
            new BoyQueueTask(this).execute();
            lastRequestTime = System.currentTimeMillis();
        }
    }
}
