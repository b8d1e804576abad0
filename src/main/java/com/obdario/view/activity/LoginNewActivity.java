/*
 * Shows a start screen with a four-page Lottie banner and a login button, and holds back app-wide
 * initialisation until an agreement dialog is confirmed. onCreate builds the banner, then either
 * sets PermissionsActivity.delayReady when the agreement_dialog_show preference is already true,
 * or shows the dialog. Confirming the dialog runs init() and hands off to the permission flow;
 * declining it sends the user to the home screen. The login button opens LoginActivity only when
 * that preference is true and delayReady is set, and otherwise shows the dialog again. Banner
 * autoplay follows onStart and onStop, and a newly selected page plays its animation.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.AppStateUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.login.activity.LoginActivity;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.pushlib.PushRegister;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.X5WebConfig;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.LottieLoader;
import com.youth.banner.model.SplashModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends BaseObdaRioActivity implements OnBannerListener, ViewPager.OnPageChangeListener, AsyncTaskCallback {
    private Banner          banner;
    private TextView        loginButton;
    /**
     * Filled once by loadSplashData from initView, which must run before the list is handed to the
     * banner. Each entry becomes one banner page.
     */
    private List<SplashModel> splashModels = new ArrayList<SplashModel>();
    /**
     * Created in onCreate, because RxPermissions is built around this activity.
     */
    private RxPermissions rxPermissions;

    @Override
    public void OnBannerClick(int position) {
        AppLogs.log("tester", "LoginNewActivity OnBannerClick()");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Calls initShanyan only when READ_PHONE_STATE is already granted. It never asks for the
     * permission, so without a grant the call is silently skipped.
     */
    private void initDeviceInfo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AppStateUtils.initShanyan();
        }
    }


    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Only an InitConfBean result with non-null data and an open_shanyan value of exactly "1" goes
     * on to initDeviceInfo. Any other result type, null data or other value, such as "0" or null,
     * does nothing.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof InitConfAsyncTaskNew.InitConfBean) {
            InitConfAsyncTaskNew.InitConfBean initConfBean = (InitConfAsyncTaskNew.InitConfBean) result;
            if (initConfBean.getData() != null) {
                if ("1".equals(initConfBean.getData().getOpen_shanyan())) {//闪验开关
                    initDeviceInfo();
                }
            }
        }
    }

    /** 兼容处理 */
    private void adjustBottomNavigationBar() {
        try {
            int result = CommonUtil.getNavigationBarHeight(ApplicationBase.instance);
            if (result > 0) {
                Logger.i(TAG, "HEIGHT:" + result);
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {// 低版本api
                    getWindow().getDecorView().setSystemUiVisibility(View.GONE);
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {// 高版本API处理
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } catch (Exception e) {
            BuglyReporter.logHint("UI兼容", "检查底部导航栏异常:"+e.getLocalizedMessage());
        }
    }

    private void requestLocationPermission() {
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Logger.d(TAG,"getLocation==="+aBoolean);
                        if (aBoolean) {
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_PERMISSION_GRANTED));
                        } else {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginNewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                CommonUtil.openPermissionSettings(LoginNewActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds four pages in a fixed order. Each page pairs a Lottie asset name with a large and a
     * small caption. Calling this twice would append a second set of four, so it is only called
     * from initView.
     */
    private void loadSplashData() {
        SplashModel splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_01.json";
        splashModel.textLarge = "更快速";
        splashModel.textSmall = "回复快、约见快、脱单快！";
        splashModels.add(splashModel);

        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_02.json";
        splashModel.textLarge = "更真实";
        splashModel.textSmall = "AI智能+人工双重审核！";
        splashModels.add(splashModel);

        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_03.json";
        splashModel.textLarge = "更走心";
        splashModel.textSmall = "聊得来才能解锁亲密功能！";
        splashModels.add(splashModel);

        splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_04.json";
        splashModel.textLarge = "更活跃";
        splashModel.textSmall = "每天千万在线用户等你来撩！";
        splashModels.add(splashModel);
    }

    private void showAgreementDialog(){
        // Cleared before the dialog appears, so the login button cannot open LoginActivity while
        // the agreement is pending.
        PermissionsActivity.delayReady = false;
        AgreementDialog dialog = new AgreementDialog(this, 0);
        dialog.setListener(new AgreementDialog.OnAgreementDialogListener() {
            @Override
            public void onAgreementDialogClick(boolean confirm) {
                // On confirm, the dialog is dismissed and the deferred initialisation runs first.
                // Then the first-permission flag is stored, the permission check is started, and
                // the current time in milliseconds is saved under its own key.
                if(confirm){
                    dialog.dismiss();
                    LoginNewActivity.this.init();
                    PreferenceHelper.getInstance().putBoolean("common_key_permission_first", true);
                    PermissionHelper.checkAndStartPermissionsActivity(LoginNewActivity.this, false, true);
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                }else{
                    // On decline, an analytics event is recorded and the home screen is launched
                    // with NEW_TASK. This activity is not finished, so it is still there when the
                    // user returns.
                    AnalyticsUtil.onEvent(AnalyticsUtil.exitNewsLeave);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    LoginNewActivity.this.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts everything that waits for agreement: global and post-agreement application setup, the
     * watch and risk helpers, launch-time utilities and push registration. X5 setup runs only when
     * X5WebConfig reports it as enabled. It is reached only from the dialog's confirm branch.
     */
    private void init(){
        ApplicationBase.initGlobal();
        ApplicationBase.instance.initAfterAgreement();
        UserLoginBiz.startWatchMan();
        UserLoginBiz.startAliRisk();
        CommonUtil.initOnLaunch();
        PushRegister.getInstance().register(ApplicationBase.instance);// 注册推送
        if (X5WebConfig.isX5Enabled()) {
            X5WebConfig.initX5();
        }
    }

    /**
     * Runs inside onCreate, before onStart, so banner is already set when onStart calls
     * startAutoPlay. Otherwise onStart would fail on a null field.
     */
    private void initView() {
        banner = ((Banner) findViewById(R.id.banner));
        loginButton = findViewById(R.id.view_login);
        loginButton.setOnClickListener(loginClickListener);
        loadSplashData();
        // LottieLoader renders each SplashModel, and this activity receives both page clicks and
        // page selections.
        banner.setImages(splashModels)
                .setImageLoader(new LottieLoader())
                .setOnBannerListener(this)
                .start();
        banner.setOnPageChangeListener(this);
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.view_login){
                // When the preference is true but delayReady is still false, the click is ignored
                // and no dialog is shown.
                if(AppPrefs.getBoolean("agreement_dialog_show",false)){
                    if(PermissionsActivity.delayReady){
                        AnalyticsUtil.onEvent(AnalyticsUtil.booPageLoginRegistration);
                        startActivity(new Intent(LoginNewActivity.this, LoginActivity.class));
                        // Finished after launching, so going back from LoginActivity does not
                        // return here.
                        finish();
                    }
                }else{
                    showAgreementDialog();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_new);
        rxPermissions = new RxPermissions(this);
        initView();

        // The agreement check comes after initView, so the banner is built whether or not the
        // dialog is shown.
        if(AppPrefs.getBoolean("agreement_dialog_show",false)){
            PermissionsActivity.delayReady = true;
        }else{
            showAgreementDialog();
        }
    }

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestroy");
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. The activity finishes directly and returns true, so the default
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, not just the first, so the event counts each return to this
        // screen.
        AnalyticsUtil.onEvent(AnalyticsUtil.bootPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible; onStop pauses it.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Starts at -1, which no page index matches, so the first selection always plays its
     * animation.
     */
    private int lastPosition = -1; //上一次Banner子项的位置.
    private final AnimatorListenerAdapter pageAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    };
    @Override
    public void onBannerPageSelected(View view, PagerAdapter adapter, int position) {
        Logger.i(TAG,"position:"+position);
        // A repeat notification for the same position is ignored, so an animation is not restarted
        // for a page that is already showing. Going from page 1 to 2 and back to 1 plays page 1
        // again, because only the last position is kept.
        if (lastPosition == position) {
            Logger.i(TAG,"lastPosition:"+lastPosition);
            return;
        }
        lastPosition = position;
        LottieAnimationView lottieImageView = (LottieImageView) view.findViewById(R.id.lottieImage);
        lottieImageView.playAnimation();
        // Removing the shared listener before adding it means each page view holds it at most
        // once, however many times the page is selected.
        lottieImageView.removeAnimatorListener(pageAnimatorListener);
        lottieImageView.addAnimatorListener(pageAnimatorListener);
    }
}
