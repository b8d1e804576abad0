/*
 * Plays an animation for the XGTHMLAnimEntity passed in the "xgthmlAnim" extra inside a
 * XgThMlUpdateFrameLayout, and closes when that layout reports back through its callback. Starting
 * the animation also asks a live GetMedalListActivity, if there is one, to reload its medal list
 * and gold coins. onDestroy releases the layout.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.view.XgThMlUpdateFrameLayout;
import com.obdario.view.activity.GetMedalListActivity;

public class XGTHMLGiftDialogActivity extends Activity {

    private XgThMlUpdateFrameLayout animFrame;
    private XGTHMLAnimEntity animEntity;
    /**
     * Any onCallback from the frame layout, whatever its flag, finishes the activity.
     */
    private FastCallBack animCallback = new FastCallBack() {
        @Override
        public void onCallback(int flag, Object param) {
            finish();
        }

        @Override
        public void onCallbackWithParams(int position, Object param1, Object param2, Object param3) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgthml_layout);
        animEntity = (XGTHMLAnimEntity) getIntent().getSerializableExtra("xgthmlAnim");
        animFrame = findViewById(R.id.xgthml_framelayout);
        animFrame.setCallback(animCallback);
        showAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the layout and drops the reference so it is not used after destruction.
        if (animFrame != null) {
            animFrame.release();
            animFrame = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getWindow();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        win.setLayout(-1, -1);
    }

    private void showAnimation() {
        bindAnimation(animFrame, animEntity);
        animFrame.setModel(animEntity);

        // currentInstance is null when no such screen exists, and then no refresh is requested.
        if (GetMedalListActivity.currentInstance != null) {
            GetMedalListActivity.currentInstance.requestMedalList();
            GetMedalListActivity.currentInstance.requestGoldCoin();
        }
    }

    private void bindAnimation(final XgThMlUpdateFrameLayout frameLayout, final XGTHMLAnimEntity entity) {
        frameLayout.setModel(entity);
        frameLayout.getAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 重设屏幕
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
