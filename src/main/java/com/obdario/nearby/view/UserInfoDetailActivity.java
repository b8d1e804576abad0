/*
 * Shows a user's detail page by hosting one detail fragment and passing it nearly all of the
 * page's work. On create, the activity reads its launch extras, hands them to the fragment and
 * then adds the fragment to its container, so the values are already set when the fragment is
 * attached. Touches, activity results, event bus messages and back presses are passed to the
 * fragment or depend on its flags. A static list of live instances keeps the static instance
 * pointing at the latest activity that has not been destroyed.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.nearby.model.binder.userinfo.KXQUserInfoRequirementsBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MateSelectionActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.share.ShareHelper2;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/UserInfoDetailActivity")
@EventMarker
public class UserInfoDetailActivity extends BaseActivity {

    private static final String TAG = "UserInfoDetailActivity";
    public static final int VALUE_2 = 2;
    public static final int VALUE_12 = 12;
    public static final int REQUEST_CODE_USER_BASE_INFO = 1000;
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;
    public static final int VALUE_101 = 101;
    public static final int VALUE_103 = 103;
    public static final int VALUE_13 = 13;
    /**
     * Comes from a serializable extra, so it is null when the launcher did not put one; it is
     * passed to the fragment as is.
     */
    private KXQBlindDateRequestEntity blindDateRequest;
    public UserInfo userInfo = new UserInfo();
    private Gson gson = new Gson();
    public String userId = "";
    public String from = "";
    /**
     * Stays -1 when the intent has no indexFrom extra.
     */
    public int indexFrom = -1;
    public String xqStatus = "";
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    public UserInfoDetailFragment3 detailFragment = new UserInfoDetailFragment3();
    public static String defaultAnchorIndex = "0";
    /**
     * Set in onCreate; onDestroy falls back to the latest instance still alive, so it is null while no instance is alive.
     */
    public static UserInfoDetailActivity instance;
    /**
     * Instances in creation order. With A then B alive, destroying B leaves instance at A, while
     * destroying A first leaves it at B.
     */
    private static final List<UserInfoDetailActivity> liveInstances = new ArrayList<>();
    /** Views laid over the page; while coverView shows, no blind date request pops up. */
    public final InfoHolder infoHolder = new InfoHolder();

    public static class InfoHolder {
        public android.view.View coverView;
    }

    private void initData() {
        String userAvatar = getIntent().getStringExtra("KEY_USERINFODETAIL_AVATAR");
        userId = getIntent().getStringExtra("userid");
        from = StringUtils.nullToEmpty(getIntent().getStringExtra("comefrom"));
        indexFrom = getIntent().getIntExtra("indexFrom", -1);
        blindDateRequest = (KXQBlindDateRequestEntity) getIntent().getSerializableExtra("KXQBlindDateRequestEntity");
        xqStatus = getIntent().getStringExtra("key_xq_status");
        detailFragment.setUserArgs(userAvatar, userId, from, indexFrom, xqStatus);
        detailFragment.setBlindDateRequest(blindDateRequest);
    }

    /**
     * Returns the fragment's redPacketShowing flag, or false when there is no fragment.
     */
    public boolean isFragmentReady() {
        if (detailFragment != null) {
            return detailFragment.redPacketShowing;
        }
        return false;
    }

    public String getUserid() {
        return userId;
    }

    public void startMateSelection(KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean bean) {
        Intent i = new Intent(this, MateSelectionActivity.class);
        i.putExtra("key_mate_selection", bean);
        // The result for request 1005 comes back through onActivityResult, which passes it on to
        // the fragment.
        startMyActivityForResult(i, 1005);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees each touch before normal dispatch, but its return value is ignored, so
        // it cannot consume the event.
        detailFragment.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the fragment's views are released only once finishing has
        // begun.
        detailFragment.releaseViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results are routed to the shared listener first; the fragment then still
        // receives every result, including request codes 1000 and 1005.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.share);
        detailFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the gift flag is set, back gets the default handling; otherwise the activity
        // finishes at once.
        if (detailFragment.giftShowing) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base onCreate runs.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        initStatus = false;
        instance = this;
        liveInstances.add(this);
        setContentView(R.layout.activity_userinfo_detail_new_container);
        AnalyticsUtil.onEvent(AnalyticsUtil.gerenzhuye);

        // 设置根布局不适应系统窗口
        setRootViewFitsSystemWindows(false);
        ActivityTracker.StatusBarHelper.setupStatusBar(this);
        // Must run before the fragment transaction so the fragment already holds its arguments
        // when it is added.
        initData();
        
        SvgaManager.getInstance().preloadMainSvgas();

        // Replaces anything already in the container; commit is applied asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_userinfo_activity_container, detailFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveInstances.remove(this);
        // Drops this activity from the list and points instance at the newest one still alive.
        instance = liveInstances.isEmpty() ? null : liveInstances.get(liveInstances.size() - 1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> param) {
        // Runs on the main thread and forwards every event to the fragment.
        detailFragment.onFragmentMessageEvent(param);
    }

    public void openUserBaseInfo(String anchorIndex) {
        // Does nothing when userInfo is null or has an empty user id; the screen opens without
        // expecting a result.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            Intent intent = new Intent(this, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", userInfo);
            if (!TextUtils.isEmpty(anchorIndex)) {
                intent.putExtra("anchorIndex", anchorIndex);
            }
            startActivity(intent);
        }
    }

    public void rightBtnClick(String anchorIndex) {
        // Unlike openUserBaseInfo, this has no user id check and uses request code 1000, so its
        // result reaches the fragment.
        AnalyticsUtil.recordEventCode(55);
        Intent intent = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", userInfo);
        if (!TextUtils.isEmpty(anchorIndex)) {
            intent.putExtra("anchorIndex", anchorIndex);
        }
        startMyActivityForResult(intent, REQUEST_CODE_USER_BASE_INFO);
    }
}
