/*
 * Splash screen that shows a full-screen image stretched with FIT_XY, then on a worker thread
 * broadcasts an event tagged 2, waits, starts MainTabActivity and finishes itself.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.view.BaseActivity;

/**
 * 加载页面
 */
public class LoadindActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.bg_splash_app);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imageView);

		// The wait runs on this thread, so the UI thread stays free to draw the splash.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(BroadcastActions.ACTION_EVENT);
				intent.putExtra("event_tag", 2);
				sendBroadcast(intent);
				
				SystemClock.sleep(2000);// 休眠2秒钟
				startMyActivity(new Intent(LoadindActivity.this, MainTabActivity.class));
				finish();
			}
		}).start();
	}
}
