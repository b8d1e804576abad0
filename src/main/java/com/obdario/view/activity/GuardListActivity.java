/*
 * Lists the users guarding a given user. It starts from the locally stored guards and pages more
 * in from the network as the end of the list comes into view. initData reads the user from the
 * intent and loads the stored guards, initView wraps that same list in the adapter, and loadGuards
 * starts GuardInfoTask with the current offset and page size. doAfterAscTask appends each
 * non-empty page to the shared list, advances the offset and clears the flag that keeps requests
 * from overlapping.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.GuardAdapter;
import com.obdario.more.asynctask.GuardInfoTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.db.GuardRepository;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护者列表
 */
public class GuardListActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCallback {
    public static final int PAGE_FIRST = 1;
    private Button backButton;          //导航栏返回按钮
    private TextView titleView;             //导航栏中间的标题文件
    private RelativeLayout titleLayout;
    private PullToRefreshListView guardList;
    private GuardAdapter guardAdapter;
    /**
     * Blocks a second request while one is in flight. It is cleared when the request returns,
     * whatever its result.
     */
    private boolean loading;
    private Button rightButton = null; // 右上角的帮助按钮

    List<UserGuardInfo> guards = new ArrayList<>();
    UserInfo user = null;
    /**
     * Start index of the next page to request. It advances by pageSize only after a non-empty
     * page: 0, then 20, then 40.
     */
    private int offset = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_list);
        // initData must run before initView, because initView hands guards to the adapter and
        // initData replaces that list with the stored one.
        initData();
        initView();
        loadGuards();
    }

    private void loadGuards() {
        if (!loading) {
            loading = true;
            if (user != null) {
                // The parameters are the target user id, the offset and the page size as strings;
                // the task reports back through doAfterAscTask.
                new GuardInfoTask(this).executeTask(new String[]{user.getUserid(),
                        String.valueOf(offset), String.valueOf(pageSize)});
            }
        }
    }

    private void initView() {
        // 左上角的返回按钮
        backButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setText("守护者");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setPadding(DensityUtil2.dp2px(ApplicationBase.instance, 5f),
                0, DensityUtil2.dp2px(ApplicationBase.instance, 12f), 0);
        guardList = (PullToRefreshListView) findViewById(R.id.plv_guard_user_list);
        // Pull gestures are off, so more pages load only through the last-item listener below.
        guardList.setMode(PullToRefreshBase.Mode.DISABLED);

        guardAdapter = new GuardAdapter(GuardListActivity.this, guards);
        guardList.setAdapter(guardAdapter);

        guardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UserGuardInfo userInfo = (UserGuardInfo) parent.getItemAtPosition(position);
                UserBaseInfo mUserBaseInfo = new UserBaseInfo();
                mUserBaseInfo.setUserid(userInfo.getUserid());
                mUserBaseInfo.setAvatar(userInfo.getAvatar());
                mUserBaseInfo.setNickname(userInfo.getNickname());
                // Only non-anonymous guards (anonymity "0") open a profile, but the signed-in user
                // can always open their own.
                if (userInfo.getAnonymity().equals("0") || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(userInfo.getUserid())) {
                    Intent i = new Intent(GuardListActivity.this, UserInfoDetailActivity.class);
                    i.putExtra("distance", mUserBaseInfo.getDistance());
                    i.putExtra("userid", mUserBaseInfo.getUserid());
                    i.putExtra("userInfo", mUserBaseInfo);
                    startActivity(i);
                }
            }
        });

        guardList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadGuards();
            }
        });
    }

    public void initData() {
        Intent i = getIntent();
        user = (UserInfo) i.getSerializableExtra("UserInfo");

        if (user != null) {
            String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            // The stored guards become the displayed list until the first page arrives.
            guards = GuardRepository.getInstance(userId).queryGuards(user.getUserid());
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.btn_right:
                // With a connection, the help page opens and gets the configured help URL only
                // when one is set; offline, a toast is shown instead.
                if (NetState.checkNetConnection()) {
                    Intent i = new Intent(GuardListActivity.this, SetHelpActivity.class);
                    String url = ApplicationBase.getConfig().getWatch_help_url();
                    if (StringUtils.isNotEmpty(url)) {
                        i.putExtra("url", url);
                    }
                    startMyActivity(i);
                } else {
                    DialogUtils.showToast(GuardListActivity.this, "网络异常，请检查网络", 1);
                }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean bb) {
        if (bb instanceof GuardBean) {
            ArrayList<UserGuardInfo> userGuardsBackList = (ArrayList<UserGuardInfo>) ((GuardBean)bb).getData();
            // A null or empty page leaves offset unchanged, so the next scroll to the end asks for
            // the same offset again.
            if (userGuardsBackList!= null && userGuardsBackList.size() > 0) {
                // The first page replaces the stored guards instead of adding to them. clear and
                // addAll change the list in place, which matters because the adapter holds this
                // same list object.
                if (offset==0) {
                    guards.clear();
                }
                guards.addAll(userGuardsBackList);
                offset += pageSize;
                if (guardAdapter!= null)
                    guardAdapter.notifyDataSetChanged();
            }
        }
        // Cleared whatever bb is, so an unmatched or empty result still lets the next scroll start
        // a request.
        loading = false;
    }
}
