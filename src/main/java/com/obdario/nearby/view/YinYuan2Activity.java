/*
 * Hosts a ViewPager of YinYuanFragment pages, one page for each ranking list type decoded from a
 * JSON user preference. The search and filter screens are opened for a result; on RESULT_OK the
 * activity reads the search prefs back and passes the returned flags to each fragment's
 * onSearchResult. An image-picker result uploads the picked avatar, then reports its URL to the
 * server and updates the in-memory user info. At creation the activity snapshots the chosen sex
 * and avatar status. When it resumes after an event has set the path to "PATH_OTHER", it refreshes
 * every fragment if either snapshot differs from the prefs or the card refresh interval has
 * passed.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.core.app.AppEnv;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.CommonTools;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.HttpClient;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.dorrerel.tools.SharePreferenceHelp;
import com.xinmei.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新版 - 缘分 页面
 */
@EventMarker
public class YinYuan2Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so other classes see null whenever no instance of
     * this activity is alive.
     */
    public static YinYuan2Activity instance;

    /**
     * Used by both openSearch and the iv_right filter screen, so results from either screen go
     * through the same branch of onActivityResult.
     */
    private final static int REQUEST_CODE_SEARCH = 0x01;

    /**
     * 状态栏背景
     */
    private View statusBarView;

    /**
     * 搜索按钮
     */
    private ImageView searchButton;

    /**
     * 排行榜按钮
     */
    private ImageView rankButton;

    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    /**
     * Filled by RankingPagerAdapter.createFragment in the order the adapter creates pages.
     * refreshCardsIfChanged and onClick read fragments from this list.
     */
    private List<YinYuanFragment> fragments = new ArrayList<>();

    private String userId = "";
    /**
     * Bound to the application context when the field is initialised, so it does not depend on
     * this activity's lifecycle.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * 保存的头像状态
     */
    private String avatarStatus = "";

    /**
     * 保存的性别状态
     */
    private int selectedSex = 0;

    private boolean resumed;

    private boolean searchOpened = false;

    /**
     * Set from the EVENT_CODE_0018 payload, checked in onResume and cleared in onStop, so a value
     * only affects the next resume before the activity stops.
     */
    private String lastPath = "";

    /**
     * Passed to both search screens as the "isNear" extra. Nothing in this class changes it from
     * "0".
     */
    private String isNear = "0";

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 打开搜索界面
     */
    public void openSearch() {
        // A fast repeated tap returns before the event is recorded or a second search screen is
        // started.
        if (ClickUtils.isFastClick()) {
            return;
        }
        AnalyticsUtil.recordEventCode(72);
        Intent intent = new Intent(this, NearBySearchActivity.class);
        intent.putExtra("isNear", isNear);
		startActivityForResult(intent, REQUEST_CODE_SEARCH);
        searchOpened = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEARCH) {
            if (resultCode == RESULT_OK) {

                // Falls back to "2" when no sex has been stored for this user, then parses the
                // string to an int.
                selectedSex = NumberUtils.parseInt(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("sex" + UserManager.getInstance().getUserId(), "2"));

                String ageIntervalSelected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");

                int newStatus = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", 0);

                String key_search_area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + (UserManager.getInstance().getUserId()), "");

                boolean isSearchDataChange = false;

                boolean isReset = false;

                boolean isUseLocation = false;

                boolean isFromDialog = false;

                // The result Intent may be null even on RESULT_OK, in which case all four flags
                // stay false.
                if (data != null) {
                    isSearchDataChange = data.getBooleanExtra("KEY_SEARCH_DATA_IS_CHANGE", false);
                    isReset = data.getBooleanExtra("KEY_SEARCH_IS_RESET", false);
                    isUseLocation = data.getBooleanExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                    isFromDialog = data.getBooleanExtra("KEY_SEARCH_IS_FROM_DIALOG", false);
                }

                // The pager adapter exists only when loadPagerAdapter found list types, so with no
                // pages no fragment is notified.
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        Fragment fragment = pagerAdapter.getItem(i);
                        if (fragment instanceof YinYuanFragment) {
                            if (isFromDialog) {//来自于dialog框的筛选条件
                                ((YinYuanFragment) fragment).onSearchResult(isSearchDataChange, isReset, isUseLocation, true);
                            } else {
                                ((YinYuanFragment) fragment).onSearchResult(isSearchDataChange, isReset, isUseLocation, true);
                            }
                        }
                    }

                }
            }
        } else if (188 == requestCode && -1 == resultCode) {
            // This branch handles request code 188 with resultCode -1, which is RESULT_OK, and
            // only the first picked item is used.
            List<LocalMedia> resultLimit = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isNotEmpty(resultLimit)) {
                LocalMedia localMedia = resultLimit.get(0);
                // 优先取压缩后的路径，为空时取裁剪后的路径
                String path = localMedia.getCompressPath();
                if (com.obdario.common.util.StringUtils.isEmpty(path)) {
                    path = localMedia.getCutPath();
                }
                // The local file is shown right away. The server URLs replace it in uploadAvatar
                // only after the upload and the update request both succeed; a failed upload shows
                // the stored avatar again.
                EventPoster.getInstance().sendEvent(new EventMessage<Object>("me_EVENT_CODE_015", path));
                // A temporary UserInfo carries the local path as both the normal and the large
                // avatar, so listeners of EVENT_CODE_0041 can show it before the upload finishes.
                UserInfo userForUpdateAvatar = new UserInfo();
                userForUpdateAvatar.setAvatar_large(path);
                userForUpdateAvatar.setAvatar(path);
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", (Object) userForUpdateAvatar));
                // The object key starts as "avatar_194/l" and is then passed with the file path to
                // createObjectKey to form the final upload key.
                String key = "avatar_194";
                key += "/l";
                key = AliOssHelper.getInstance().createObjectKey(key, path);
                Uri uri = UriUtil.getUriFromFilePath(AppEnv.context, path,
                        1);
                // On failure, showAvatarUpdateFailed switches to the UI thread itself. On success,
                // the returned image path is moved to the UI thread before uploadAvatar reports it
                // to the server.
                AliOssHelper.getInstance().upload("type_avatar", key, uri, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(Uri uri, String key) {
                        showAvatarUpdateFailed();
                    }

                    @Override
                    public void onSuccess(String key, Uri uri, String imgPath) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatar(imgPath);
                            }
                        });
                    }
                });
            }
        }
        // The base class is called after handling, so it also receives every result, including
        // ones this method has already processed.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 初始化PagerAdapter
     */
    private void loadPagerAdapter() {
        // An empty or malformed list leaves pagerAdapter null and the pager without an adapter.
        String jsonStr = AppPrefs.getUserString("nearlist_1114", "");
        List<RankingListType> rankingListTypes = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<RankingListType>>() {
        }.getType());

        // Page change listener and adapter are installed only when at least one list type exists.
        if (rankingListTypes != null && rankingListTypes.size() > 0) {
            pagerAdapter = new RankingPagerAdapter(this);
            pagerAdapter.setData(rankingListTypes);
            viewPager.setAdapter(pagerAdapter);
	        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		        @Override
		        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		        }

		        @Override
		        public void onPageSelected(int position) {
			        // Mirrors the selected page onto NearByActivityNew's pager while that activity
			        // is alive, using the same position index for both pagers.
			        if (NearByActivityNew.instance != null) {
				        NearByActivityNew.instance.getNearbyPager().setCurrentItem(position);
			        }
		        }

		        @Override
		        public void onPageScrollStateChanged(int state) {

		        }
	        });
        }
    }

    private void loadSelectedSex() {
        // When no sex is stored, the default comes from the login user's gender. Gender "1" reads
        // "search_gender_male" with default "2", gender "2" reads "search_gender_female" with
        // default "1", and any other gender leaves selectedSex at its current value, 0 on first
        // load. Example: gender "1" and no prefs give selectedSex 2.
        String sex_old = preferenceHelper.getStringValue("sex" + ApplicationBase.getLoginUser().getUserid());
        if (StringUtils.isEmpty(sex_old)) {
            AppLogs.log("zhaopei", "xsss getGender():" + ApplicationBase.getLoginUser().getGender());

            if (ApplicationBase.getLoginUser().getGender().equals("1")) {
                selectedSex = StringUtils.toInt(AppPrefs.getUserString("search_gender_male", "2"));
            }
            if (ApplicationBase.getLoginUser().getGender().equals("2")) {
                selectedSex = StringUtils.toInt(AppPrefs.getUserString("search_gender_female", "1"));
            }
        } else {
            selectedSex = StringUtils.toInt(sex_old);
        }
        AppLogs.log("zhaopei", "xsss selectSex:" + selectedSex);
        // Writes the result back, so the sex key is populated from now on, and with "0" for an
        // unknown gender.
        preferenceHelper.setStringValue("sex" + ApplicationBase.getLoginUser().getUserid(), selectedSex + "");
        // Snapshot used later by refreshCardsIfChanged. A stored status of 0 becomes the string
        // "0".
        avatarStatus = preferenceHelper.getIntValue("avatarstatus", 0) + "";
    }

    private void refreshCardsIfChanged() {
        String newSex = preferenceHelper.getStringValue("sex" + ApplicationBase.getLoginUser().getUserid());
        String newStatus = preferenceHelper.getIntValue("avatarstatus", 0) + "";
        long beforeTime = preferenceHelper.getLongValue("card_timestamp");
        // Milliseconds since the last refresh saved by refreshCardsIfChanged.
        long duration = System.currentTimeMillis() - beforeTime;

        // Because && binds tighter than ||, any one of three cases triggers a refresh. The first
        // is a non-empty stored sex that differs from the snapshot, and the second a non-empty
        // status snapshot that differs from the stored status. The third is the interval being
        // exceeded. Example: snapshot sex 2 and stored "1" cause a refresh.
        if (!TextUtils.isEmpty(newSex) && selectedSex != StringUtils.toInt(newSex)
                || !TextUtils.isEmpty(avatarStatus) && !avatarStatus.equals(newStatus)
                || duration > CommonUtil.getCardRefreshInterval()) {

            // Snapshots and timestamp are updated before the fragments refresh, so the next resume
            // compares against these values.
            selectedSex = StringUtils.toInt(newSex);
            avatarStatus = newStatus;
            preferenceHelper.setLongValue("card_timestamp", System.currentTimeMillis());

            for (int i = 0; i < fragments.size(); i++) {

                fragments.get(i).refresh();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        statusBarView = findViewById(R.id.statusBarTintView);
        searchButton = (ImageView) findViewById(com.obdario.R.id.iv_card_search);
        searchButton.setOnClickListener(this);
        rankButton = (ImageView) findViewById(com.obdario.R.id.iv_card_rank);
        CommonUtil.initRankButton(rankButton, this, "card");
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // The spacer takes the status bar's height only when status bar tinting is enabled, and
        // otherwise collapses to 0.
        params.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(params);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);

        // Must run after viewPager is assigned, because loadPagerAdapter sets the adapter and
        // listener on it.
        loadPagerAdapter();
    }

    /**
     * 头像上传或更新失败时提示用户
     */
    private void showAvatarUpdateFailed() {
        // Called from the upload callback and the HTTP callback, so the toast and event are posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("头像上传失败");
                // The stored avatar takes the place of the local file shown at the pick.
                if (ApplicationBase.getUserInfo() != null) {
                    EventPoster.getInstance().sendEvent(new EventMessage<Object>("me_EVENT_CODE_015", ApplicationBase.getUserInfo().getAvatar()));
                }
            }
        });
    }

    /**
     * 通知服务器，更新头像
     *
     * @param imgPath
     */
    private void uploadAvatar(final String imgPath) {

        // Sends the uploaded image path to the server and handles the reply in the OkHttp
        // callback.
        HttpClient.updateAvatar(imgPath, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showAvatarUpdateFailed();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {


                // The body is read on the callback thread before switching to the UI thread, and
                // string() consumes the body, so it is read only once.
                final String mStrResponse = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj = JsonUtils.parse(mStrResponse, false);
                        int errno = JsonUtils.getInt(obj, "errno", -1);
                        String content = JsonUtils.getString(obj, "content");
                        String _avatar = JsonUtils.getString(obj, "avatar");
                        String _avatar_large = JsonUtils.getString(obj, "avatar_large");
                        // Success requires errno 0 and a non-empty avatar. A missing errno parses
                        // as -1, so that reply shows the server's content text instead.
                        if (errno == 0 && com.obdario.common.util.StringUtils.isNotEmpty(_avatar)) {
                            if (ApplicationBase.getUserInfo() != null) {
                                ApplicationBase.getUserInfo().setAvatar_large(_avatar_large);
                                ApplicationBase.getUserInfo().setAvatar(_avatar);
                            }
                        } else {

                            ToastUtils.show(content);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == com.obdario.R.id.iv_card_search) {
            openSearch();
        } else if (id == com.rensavio.im.R.id.iv_left) {
            // Calls onLeave only when the current page index is within the fragment list and is
            // not -1.
            if (fragments.size() > viewPager.getCurrentItem() && viewPager.getCurrentItem() != -1) {
                fragments.get(viewPager.getCurrentItem()).onLeave();
            }
            // Persists the "list" choice and switches the main tab. MainTabActivity.instance must
            // be non-null at this point.
            AppPrefs.commitUserString("user_nearlist", "list");
            MainTabActivity.instance.nearListType = "list";
            MainTabActivity.instance.tabHost.setCurrentTabByTag("yinyuan");
        } else if (id == com.rensavio.im.R.id.iv_right) {
            // Opens NearbyFilterActivity under the same request code, so its result goes through
            // the same search handling as openSearch.
            AnalyticsUtil.recordEventCode(72);
            Intent intent = new Intent(YinYuan2Activity.this, NearbyFilterActivity.class);
            intent.putExtra("isNear", isNear);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposed as soon as creation starts, before views exist, so code using instance during
        // onCreate may find viewPager still null.
        instance = this;

        setContentView(com.obdario.R.layout.activity_yin_yuan2);

        StatusBarHelper.setColor(this, com.obdario.R.color.statusbar_bg, true);

        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        // Runs before initView, so the sex and avatar snapshots are taken before any fragment is
        // created.
        loadSelectedSex();

        initView();

        RecentMessageManager.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here and handled by CommonTools, so the default back
            // behaviour never runs.
            CommonTools.handleBackPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0018":
                // The cast assumes this event's payload is a String.
                lastPath = (String) eventMessage.getData();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Refresh is considered only when the last path event reported a return from another page.
        if ("PATH_OTHER".equals(lastPath)) {
            // 从其他页面返回
            refreshCardsIfChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop, so an old path does not trigger a refresh on a later resume.
        lastPath = "";
    }

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingPagerAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        public Fragment createFragment(int position, RankingListType rankingListType) {
            // Each created fragment gets its list type and page position and is appended to
            // fragments, so the list grows with every call.
            YinYuanFragment fragment = new YinYuanFragment();
            fragment.setType(rankingListType.getType());
            fragment.setPosition(position);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence createTitle(int position, RankingListType rankingListType) {
            return rankingListType.getTitle();
        }
    }

}
