package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.ad.dao.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.asynctask.AfterBeanTask;
import com.obdario.common.db.DBManager;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.manager.AppStatusManager;

import java.util.List;

/**
 * The launcher: shows the start page (with the launch ad when one is live), then opens the login
 * entry for a visitor or the main tabs for a logged-in user. Started with showFront=1 when the
 * app comes back to the front: it then only shows the ad and closes, uncovering the screen below.
 */
@Route(path = "/app/AppStartPager")
public class AppStartPager extends FragmentActivity {
    private static final long SPLASH_MILLIS = 1500L;
    private static final long AD_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showFrontOnly;
    private boolean done;
    private final Runnable next = this::goNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start page has run in this process, so the main screen need not send us back here.
        AppStatusManager.getInstance().setAppStatus(1);
        Intent intent = getIntent();
        showFrontOnly = intent != null && intent.getIntExtra("showFront", 0) == 1;
        boolean autoLaunch = intent != null && intent.getBooleanExtra("autoLaunch", false);

        FrameLayout root = new FrameLayout(this);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.bg_splash_app);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        AdInfo ad = autoLaunch ? null : pickStartAd();
        if (ad != null) {
            showAd(root, ad);
        } else if (showFrontOnly) {
            finish();
        } else {
            handler.postDelayed(next, autoLaunch ? 0 : SPLASH_MILLIS);
        }
    }

    /** The first live launch-page ad (type "1"); expired ones are dropped on the way. */
    private AdInfo pickStartAd() {
        try {
            AdInfoDao dao = new AdInfoDao(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.application);
            List<AdInfo> list = dao.getAdInfoList("1");
            long now = System.currentTimeMillis() / 1000L;
            if (list != null) {
                for (AdInfo ad : list) {
                    if (ad == null) {
                        continue;
                    }
                    if (now > ad.getEnd_time()) {
                        dao.deleteById(ad.getId());
                    } else if (ad.getAd_tag() == 0 && now > ad.getStart_time() && !TextUtils.isEmpty(ad.getSrc())) {
                        return ad;
                    }
                }
            }
        } catch (RuntimeException e) {
            // No ad table yet: just the plain start page.
        }
        return null;
    }

    private void showAd(FrameLayout root, final AdInfo ad) {
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(ad.getSrc()).into(image);
        if (!TextUtils.isEmpty(ad.getHref())) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(next);
                    goNext();
                    LinkOpener.open(ad.getHref(), ApplicationBase.appContext);
                }
            });
        }
        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setPadding(30, 12, 30, 12);
        skip.setBackgroundColor(0x66000000);
        skip.setTextColor(0xffffffff);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, 60, 30, 0);
        root.addView(skip, lp);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(next);
                goNext();
            }
        });
        long millis = AD_MILLIS;
        try {
            long seconds = Long.parseLong(String.valueOf(ad.getDuration()));
            if (seconds > 0) {
                millis = seconds * 1000L;
            }
        } catch (NumberFormatException ignored) {
        }
        handler.postDelayed(next, millis);
    }

    /** Visitor: the login entry; logged-in user: the main tabs. With showFront only closes. */
    private void goNext() {
        if (done || isFinishing()) {
            return;
        }
        done = true;
        if (!showFrontOnly) {
            boolean loggedIn = !TextUtils.isEmpty(UserManager.getInstance().getUserId());
            if (loggedIn) {
                // the app config (AfterBean) the main screens read, fetched for the signed-in user
                new AfterBeanTask(null).execute();
            }
            startActivity(new Intent(this, loggedIn ? MainTabActivity.class : LoginNewActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The start page cannot be left half-way; it moves on by itself.
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
