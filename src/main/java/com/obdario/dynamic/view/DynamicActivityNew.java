/*
 * Shows a tabbed list of dynamic categories. The category list is read as JSON from the user
 * preference "dynamiclist_type" and handed to a ViewPager adapter that builds one fragment per
 * category, with a TabPageIndicator kept in step with the pager. When the stored list is empty, a
 * refresh layout replaces the tabs. Tapping it either fetches categories through RankingListTask,
 * whose success callback rebuilds the tabs, or rebuilds them from what is already stored. A
 * receiver registered in onCreate and unregistered in onDestroy refreshes the tab views, and
 * onActivityResult turns a sex choice into a stored "selectSex" value plus a broadcast.
 */
package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.CommonTools;
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.model.net.NetworkUtils;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.task.ranking.RankingListTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DynamicActivityNew extends BaseFragmentActivity {

    /**
     * 选择"性别"的请求代码
     */
    public static final int REQUEST_SELECT_SEX = 1;
    public static final int RESULT_SEX_OTHER = 2;

    /**
     * Created once in onCreate and reused by every refreshTabs call, which swaps its data instead
     * of building a new adapter.
     */
    private DynamicPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private DynamicEventReceiver eventReceiver;        // 事件广播接收器

    /**
     * Bound to the application context and used for the "selectSex" writes in onActivityResult and
     * applyFirstFilterDefaults.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);

    private Button leftButton;

    /**
     * Shown only while no categories are stored; it is also a click target that starts reloading
     * them.
     */
    private View refreshLayout;
    private ProgressBar progressBar;
    private TextView refreshTipText;        // 刷新按钮文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list_new);
        setRootViewFitsSystemWindows(false);
        // 设置系统状态栏
        getSystemBarTintManager().setStatusBarTintEnabled(false);

        View statusBarTintView = findViewById(com.xinmei.android.R.id.statusBarTintView);

        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // Tinting was switched off just above, so this sets the spacer height to 0; it takes the
        // status bar height only when isStatusBarTintEnabled returns true.
        params.height = getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(params);

        leftButton = (Button) findViewById(R.id.leftButton);
        // The third argument is the right-hand drawable, so the return icon sits to the right of
        // the button text.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_return_icon, 0);
        leftButton.setVisibility(View.VISIBLE);

        Button rightButton = (Button) findViewById(R.id.rightButton);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_list_top_add, 0);
        rightButton.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshTipText = (TextView) findViewById(R.id.refreshTipText);

        // 为ViewPager添加适配器
        viewPager = (ViewPager) findViewById(R.id.pager_dynamic_list);
        pagerAdapter = new DynamicPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // 为TabPageIndicator关联ViewPager
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_dynamic_list);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        // Uses only the stored JSON: it shows either the tabs or the refresh prompt, and makes no
        // network request.
        refreshTabs();

        applyFirstFilterDefaults();

        // 注册事件广播接收器
        eventReceiver = new DynamicEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_TABS);
        intentFilter.addAction(BroadcastActions.ACTION_DYNAMIC_EVENT);
        // Paired with the unregister in onDestroy; the receiver lives for the whole life of the
        // activity.
        registerReceiver(eventReceiver, intentFilter);

        // Overrides the VISIBLE set earlier, so the back button ends up hidden once onCreate
        // returns.
        leftButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default "0" applies when the key is absent; only the exact value "1" sends the
        // locked-user broadcast, and it is sent again on every resume while the flag stays set.
        String is_lock_user = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("is_lock_user", "0");
        if (is_lock_user != null && "1".equals(is_lock_user)) {
            Intent intent = new Intent(BroadcastActions.ACTION_USER_LOCKED);
            intent.putExtra("event_tag", 2);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver exists; clearing the field afterwards makes a repeated
        // call do nothing.
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        eventReceiver = null;
    }

    /**
     * Does not call super, so the Bundle stays empty and FragmentActivity saves no fragment state;
     * after recreation onCreate builds the pager from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to CommonTools.handleBackPress and consumed by returning true, so the
        // default back behaviour does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonTools.handleBackPress(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the sex request is handled, and data is read without a null check.
        // Mapping: sex 1 sends gender "1" and stores 1, sex 2 sends "2" and stores 2, sex 3 sends
        // "0" and stores 0. Any other value, including a missing extra (read as 0), still
        // broadcasts but without "gender" and leaves the preference as it was.
        if (requestCode == REQUEST_SELECT_SEX && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(BroadcastActions.ACTION_SELECT_SEX);
            int sex = data.getIntExtra("sex", 0);
            if (sex == 1) {
                intent.putExtra("gender", String.valueOf(sex));
                preferenceHelper.setIntValue("selectSex", 1);
            } else if (sex == 2) {
                intent.putExtra("gender", String.valueOf(sex));
                preferenceHelper.setIntValue("selectSex", 2);
            } else if (sex == 3) {
                intent.putExtra("gender", "0");
                preferenceHelper.setIntValue("selectSex", 0);
            }
            ApplicationBase.appContext.sendBroadcast(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_leftButton:        // 退出
            // Both ids fall through to the same finish call.
            case R.id.leftButton:
                finish();
                break;
            case R.id.rightButton:
                // Publishing needs a network, so without one only a message is shown and no
                // activity starts.
                if (!NetworkUtils.isNetworkAvailable()) {
                    DialogUtils.showMessage(DynamicActivityNew.this, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                intent.putExtra("tempindex", 0);
                startActivity(intent);
                break;
            case R.id.refreshLayout:
                // The visible progress bar doubles as an in-progress flag, so repeated taps during
                // a load are ignored.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                refreshTipText.setText(R.string.loading);
                // With nothing stored, the categories are fetched first. Otherwise the stored JSON
                // is parsed again.
                if ("".equals(AppPrefs.getUserString("dynamiclist_type", ""))) {
                    loadDynamicTypes();
                } else {
                    refreshTabs();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only success is handled: it calls refreshTabs, which re-reads the stored category JSON and
     * either shows tabs or the refresh prompt again.
     */
    private CallbackAsyncTask.TaskListener<Void, Void> dynamicListCallback = new CallbackAsyncTask.TaskListener<Void, Void>() {
        @Override
        protected void onSuccess(Void result) {
            refreshTabs();
        }
    };

    /**
     * 请求动态分类
     */
    private void loadDynamicTypes() {
        RankingListTask rankingListTask = new RankingListTask();
        rankingListTask.setListener(dynamicListCallback);
        rankingListTask.startTask();
    }

    /**
     * 刷新动态分类
     */
    private void refreshTabs() {
        String json = AppPrefs.getUserString("dynamiclist_type", "");
        // A null parse result is replaced by an empty list, so the branch below only needs to
        // check for emptiness.
        List<RankingListType> dynamicTypes = JsonUtils.fromJson(json, new TypeToken<List<RankingListType>>() {
        }.getType());
        if (dynamicTypes == null) {
            dynamicTypes = new ArrayList<RankingListType>();
        }
        if (dynamicTypes == null || dynamicTypes.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            refreshTipText.setText(R.string.ranking_list_empty_refresh_tip);
            tabIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // Re-setting the same adapter makes the ViewPager rebuild its pages from the new data
            // before the indicator regenerates its tabs.
            pagerAdapter.setData(dynamicTypes);
            // 更新Adapter，更新完后才可以调用更新Indicator
            viewPager.setAdapter(pagerAdapter);
            // 更新TabIndicator
            tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * 应用首次使用的默认过滤设置
     */
    private void applyFirstFilterDefaults() {
        // Clears the back button's background so only its drawable shows.
        leftButton.setBackgroundResource(0);
        // The key includes the user id and defaults to true, so this block runs once per user on a
        // device. For gender "1" or "2", selectSex is set to 0; any other gender writes nothing.
        // The flag is cleared in every case.
        if (SharePreferenceHelp.getInstance(this).getBooleanValue("firstFilterzp" + ApplicationBase.getUserInfo().getUserid(), true)) {
            if (ApplicationBase.getUserInfo().getGender().equals("1")) {
                preferenceHelper.setIntValue("selectSex", 0);
            } else if (ApplicationBase.getUserInfo().getGender().equals("2")) {
                preferenceHelper.setIntValue("selectSex", 0);
            }
            SharePreferenceHelp.getInstance(this).setBooleanValue("firstFilterzp" + ApplicationBase.getUserInfo().getUserid(), false);
        }
    }

    private class DynamicEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tab refresh redraws the existing indicator views. A dynamic event is only logged,
            // with -1 when "event_tag" is missing.
            if (BroadcastActions.ACTION_REFRESH_TABS.equals(intent.getAction())) {
                if (tabIndicator != null) {
                    tabIndicator.refreshTabViews();
                }
            } else if (BroadcastActions.ACTION_DYNAMIC_EVENT.equals(intent.getAction())) {
                AppLogs.log("===日常activity=model===="
                        + intent.getIntExtra("event_tag", -1));
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond what the base class keeps; each
     * RankingListType becomes one page.
     */
    private static class DynamicPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public DynamicPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType dynamicType) {
            Bundle args = new Bundle();
            Class cls;
            List<RankingListType> subTypes = dynamicType.getSubrank();
            // A type without subtypes gets a plain list fragment keyed by its name. A type with
            // subtypes is passed whole, serialized, to SubDynamicFragment.
            if (subTypes == null || subTypes.isEmpty()) {
                args.putString("dynamicTypeName", dynamicType.getName());
                cls = DynamicListFragment.class;
            } else {
                args.putSerializable("key_dynamic_type", dynamicType);
                cls = SubDynamicFragment.class;
            }
            // The last flag is true only for the first page.
            return BasePagerFragment.createInstance(activity, cls, args, position == 0);
        }

        @Override
        public CharSequence createTitle(int position, RankingListType dynamicType) {
            // Tab text comes from getTitle, while the list fragment is given getName, so the two
            // can differ.
            return dynamicType.getTitle();
        }
    }
}
