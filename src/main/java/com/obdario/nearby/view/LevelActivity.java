/*
 * Displays the user's level as one or two digit images on a backing badge, along with a daily
 * greeting limit and an experience progress bar, all from values passed in the launching Intent.
 * onCreate reads the extras and some views. initView finds the rest and then calls updateLevelView
 * once, so every view that method touches must be found by then. onClick opens a help page, opens
 * a share screen or closes the activity, recording an analytics code for the first two.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.AppConfig;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout userLevelLayout;
    private TextView experienceText;
    private TextView nextExperienceText;
    private TextView tipText;
    private TextView versionUpdateText;
    private ProgressBar levelProgressBar;
    private String userLevel = "";
    private String experience = "";
    private String nextExperience = "";
    private RelativeLayout upgradeLayout;
    private RelativeLayout shareLayout;
    private Button backButton;
    private ImageView userLevelIcon1;
    private ImageView userLevelIcon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_level);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, replacing the empty-string defaults. The
        // next-level key is all lowercase.
        userLevel = intent.getStringExtra("userLevel");
        experience = intent.getStringExtra("experience");
        nextExperience = intent.getStringExtra("nextexperience");
        experienceText = (TextView) findViewById(R.id.tv_num1);
        nextExperienceText =  (TextView) findViewById(R.id.tv_num2);
        versionUpdateText = (TextView)findViewById(R.id.version_update);
        versionUpdateText.setText(AppConfig.getInstance().getVersionUpdateText());
        initView();
    }

    private void initView() {
        levelProgressBar = (ProgressBar) findViewById(R.id.level_pro_bar);
        backButton = (Button) findViewById(R.id.leftButton);
        upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        userLevelLayout = (RelativeLayout) findViewById(R.id.user_level);
        userLevelIcon1 = (ImageView) findViewById(R.id.iv_user_level1);
        userLevelIcon2 = (ImageView) findViewById(R.id.iv_user_level2);
        tipText = (TextView) findViewById(R.id.txt);
        // Runs last so that the views found here and in onCreate are all assigned before they are
        // filled.
        updateLevelView();
    }

    private void updateLevelView() {
        experienceText.setText(experience);
        nextExperienceText.setText(nextExperience);
        int bigIcon=0;
        int smallIcon=0;
        if (!StringUtils.isEmpty(userLevel)) {
            Long level = StringUtils.valueOfLong(userLevel);
            // Level 1 allows 5 greetings a day and 2 or more allows 20. A level of 0 or below
            // leaves the tip text as the layout defines it.
            if (level == 1) {
                tipText.setText("每日可向5人打招呼");
            } else if (level >= 2) {
                tipText.setText("每日可向20人打招呼");
            }
            // Splits the level into tens and ones digits. Example: 37 gives dec 3 and unit 7, so
            // the images show 3 and 7; 5 gives dec 0, which hides the tens image. Digits above the
            // tens are dropped, so 137 also shows 37.
            int unit = (int) (level % 10);
            int dec = (int) ((level / 10) % 10);
            // Both digits zero, as for level 0 or 100, hides the whole badge.
            if (dec == 0 && unit == 0) {
                userLevelLayout.setVisibility(View.GONE);
            } else {
                userLevelLayout.setVisibility(View.VISIBLE);
                userLevelIcon1.setVisibility(View.VISIBLE);
                userLevelIcon2.setVisibility(View.VISIBLE);
                // There is no default here: a negative level gives a negative dec and leaves
                // bigIcon 0, which clears the image.
                switch (dec) {
                    case 0:
                        bigIcon = R.drawable.ms_level_big_0;
                        userLevelIcon1.setVisibility(View.GONE);
                        break;
                    case 1:
                        bigIcon = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        bigIcon = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        bigIcon = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        bigIcon = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        bigIcon = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        bigIcon = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        bigIcon = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        bigIcon = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        bigIcon = R.drawable.ms_level_big_9;
                        break;
                }
                userLevelIcon1.setBackgroundResource(bigIcon);

                // The ones image reuses the big digit drawables. The default branch is reached
                // only for negative levels, where Java's remainder is negative, and it copies the
                // tens drawable.
                switch (unit) {
                    case 0:
                        smallIcon = R.drawable.ms_level_big_0;
                        break;
                    case 1:
                        smallIcon = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        smallIcon = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        smallIcon = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        smallIcon = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        smallIcon = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        smallIcon = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        smallIcon = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        smallIcon = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        smallIcon = R.drawable.ms_level_big_9;
                        break;
                    default:
                        smallIcon = bigIcon;
                        break;
                }
                userLevelIcon2.setBackgroundResource(smallIcon);
            }
            if(level>=1&&level<=9){
            	userLevelIcon1.setVisibility(View.GONE);
            }
            // Badge background by range: 1 to 3, 4 to 9 and 10 to 99 each get their own, while 100
            // or more and 0 or below keep the layout's background.
            if (level >= 1 && level < 4) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon1);

            } else if (level >= 4 && level < 10) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon2);
            } else if (level >= 10 && level < 100) {
                userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon3);
            }
        }else {
        	// An empty level clears both digit images and leaves the badge's visibility unchanged.
        	userLevelIcon2.setBackgroundResource(0);
            userLevelIcon1.setBackgroundResource(0);
        }
        // Both extras must be integer strings, because Integer.parseInt throws
        // NumberFormatException for null or other text.
        int exp = Integer.parseInt(experience);
        int nxtExp = Integer.parseInt(nextExperience);
        int progress = 0;
        if (nxtExp != 0) {
            // Percentage rounded up and capped at 100. Example: 45 of 120 gives 4500 / 120 = 37
            // with remainder 60, so 38. A next value of 0 leaves the bar at 0.
            progress = exp * 100 / nxtExp;
            progress = exp * 100 % nxtExp > 0 ? progress + 1 : progress;
            progress = progress > 100 ? 100 : progress;
        }
        levelProgressBar.setProgress(progress);
        levelProgressBar.setBackgroundResource(R.drawable.ms_persona_rating_progress_bar2);
        
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upgrade_layout:
                // Upgrade records event code 59, then opens the help page with helpName "express"
                // through BaseActivity's startMyActivity.
                AnalyticsUtil.recordEventCode(59);
                Intent intent = new Intent(LevelActivity.this, SetHelpActivity.class);
                intent.putExtra("helpName", "express");
                startMyActivity(intent);
                break;
            case R.id.share_layout:
                // Share records event code 60 and starts the share screen with plain
                // startActivity.
                AnalyticsUtil.recordEventCode(60);
                Intent intentShareUs = new Intent(LevelActivity.this, ShareUsActivity.class);
                AppLogs.debug("Alex", "LevelActivity" );
                startActivity(intentShareUs);
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

}
