/*
 * Shows one tab and one detail page per noble level, built from JSON cached in shared preferences
 * under "NOBLE_INFOS". onCreate builds the pages from that cache, starts NobleInfoTask, and opens
 * the page given by the "toLevel" extra. A TYPE_REFRESH result with "suc" true rebuilds everything
 * from the cache. The detail pages report back through onNobleAction, either to buy a level, which
 * opens ChooseRechargeWayActivity, or to switch pages. Tab taps, page swipes and level jumps all
 * keep currentPage, the pager and the tab highlight in step. While it is alive, the activity is
 * reachable through the static instance field.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.NobleInfoTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.layout.NobleDetailView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贵族
 */
public class PrivilegeActivity extends BaseActivity implements ResultListener, AdapterCallback {

    private CommonTitleView titleView;

    /**
     * These codes are compared against the request codes in onSuccess22 and the action types in
     * onNobleAction.
     */
    public static int TYPE_PRIVILEGE = 1;
    public static int TYPE_BUY_NOBLE = 2;

    public static int TYPE_REFRESH = 3;
    public static int TYPE_SWITCH_LEVEL = 4;
    private List<NobleLevel> nobleLevels;
    /**
     * Holds the zero-based index of the selected page, shared by the tab listener, the page
     * listener and setupViewPager.
     */
    private int currentPage;
    private String targetUserName;//用户名
    private String targetUserId;//用户ID

    /**
     * A value of "0" or an empty value means no page jump. applyTargetLevel replaces it with the
     * "toLevel" extra, and initData reuses it after each rebuild.
     */
    private String initialLevel = "0";//初始贵族等级
    private String privilegeType = "";


    /**
     * KEY_USERNAME decides in initTitle whether the screen is in gift mode, so this must run
     * before initTitle.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        targetUserName = intent.getStringExtra("KEY_USERNAME");
        targetUserId = intent.getStringExtra("KEY_USERID");
        privilegeType = intent.getStringExtra("KEY_TYPE");
    }

    private void loadNobleInfo() {
        NobleInfoTask infoTask = new NobleInfoTask(this, privilegeType);
        infoTask.executeTask();
    }

    /**
     * 点击每页tab监听事件
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the index set on the tab container in initData.
            int index = (Integer) v.getTag();
            if (currentPage != index) {
                currentPage = index;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentPage);
                    updateTabSelection(currentPage);
                }
            }

        }
    };

    /**
     * 页面切换监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Swiping updates the highlight here, so it matches what a tab tap does.
            currentPage = position;
            updateTabSelection(position);
            if (position >= 0 && ListUtils.isNotEmpty(nobleLevels)
                && nobleLevels.size() > position) {
                NobleLevel nobleLevel = nobleLevels.get(position);
                if (nobleLevel != null) {
                    if (ListUtils.isNotEmpty(pageViews) && pageViews.size() > position) {
                        View pageView = pageViews.get(position);
                        if (pageView instanceof NobleDetailView) {
                            NobleDetailView detailView = (NobleDetailView) pageView;
                            // The entrance is hidden before setLevel when the level has no
                            // entrance image.
                            if (com.obdario.common.util.StringUtils.isEmpty(nobleLevel.getImg_entrance())) {
                                detailView.hideEntrance();
                            }
                            detailView.setLevel(nobleLevel);
                        }
                    }

                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private DisplayImageOptions imageOptions = null;
    private String[] tabTitles = null;
    private ArrayList<TextView> tabNameViews = null;
    private ArrayList<TextView> tabDownViews = null;
    private List<View> pageViews = new ArrayList<View>();
    private ViewPager viewPager = null;
    private VipViewPagerAdapter pagerAdapter = null;
    private LinearLayout tabLayout;// 顶部tab容器
    private Button rightButton;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static PrivilegeActivity instance;

    /**
     * Creates a new adapter over the current pageViews on each call and jumps to currentPage.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vip_pager);
        // 绑定数据
        pagerAdapter = new VipViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (currentPage >= 0) {
            viewPager.setCurrentItem(currentPage);
            updateTabSelection(currentPage);
        }

    }

    /**
     * Returns the one-based position of the first level whose text equals the number, or 1 if
     * there is none. Callers subtract 1 to get the page index. For example, levels "1","3","5"
     * with level 3 give 2, which is page 1, while level 4 gives 1, which is page 0.
     */
    private int findPositionForLevel(int level) {
        int pos = 1;
        if (nobleLevels != null && nobleLevels.size() > 0) {
            for (NobleLevel nobleLevel : nobleLevels) {
                if (nobleLevel.getLevel().equals("" + level)) {
                    return pos;
                }
                pos++;
            }
        }
        return 1;

    }

    private void initData() {
        // An empty cache returns early, leaving any pages already built in place.
        String datas = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("NOBLE_INFOS", "");
        if (StringUtils.isEmpty(datas)) {
            return;
        }
        // The list is replaced before parsing, so a parse failure or a missing "data" array leaves
        // it empty and nothing is built.
        nobleLevels = new ArrayList<NobleLevel>();
        JSONObject json = JsonUtils.parseObject(datas,false);
        if (json != null) {
            try {
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    Gson gson = new Gson();
                    nobleLevels = gson.fromJson(array.toString(), new TypeToken<ArrayList<NobleLevel>>() {
                    }.getType());
                }
            } catch (Exception e) {
                AppLogs.log("===total=e===" + e.getMessage());
            }

        }
        // Old tabs are removed and every list is replaced, so a refresh rebuilds the pages instead
        // of appending to them.
        if(nobleLevels != null && nobleLevels.size() > 0) {
            if (tabLayout != null)
                tabLayout.removeAllViews();
            tabTitles = new String[nobleLevels.size()];
            tabNameViews = new ArrayList<TextView>();
            tabDownViews = new ArrayList<TextView>();
            pageViews = new ArrayList<View>();

            // 设置顶部tab
            LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams lParamsText = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // tabNameViews, tabDownViews and pageViews grow together, one entry per level, which
            // is what lets updateTabSelection index the tab lists by page index.
            for (int i = 0; i < nobleLevels.size(); i++) {
                tabTitles[i] = nobleLevels.get(i).getTitle();
                // 新tab
                View newTab = inflater.inflate(R.layout.view_vip_tab_text,
                    null);
                ImageView tab_name_ico = (ImageView) newTab
                    .findViewById(R.id.tab_name_ico);

                RelativeLayout tab_layout_new = (RelativeLayout) newTab
                    .findViewById(R.id.tab_layout_new);

                TextView tabName = (TextView) newTab.findViewById(R.id.tab_name);
                TextView tabDown = (TextView) newTab.findViewById(R.id.tab_down);
                tab_layout_new.setTag(i);
                tab_layout_new.setOnClickListener(tabClickListener);

                // 顶部下标文字不为空时才设置
                if (StringUtils.isNotEmpty(tabTitles[i])) {
                    tabName.setText(tabTitles[i]);
                }

                // 设置第一个tab为选中
                if (i == 0) {
                    tabName.setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                    tabDown.setVisibility(View.VISIBLE);
                } else {
                    tabName.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
                    tabDown.setVisibility(View.INVISIBLE);
                }
                // getIs_promotion is passed to ImageLoader as the image URI, using imageOptions,
                // which onCreate builds before initData runs.
                if (!StringUtils.isEmpty(nobleLevels.get(i).getIs_promotion())) {
                    tab_name_ico.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(nobleLevels.get(i).getIs_promotion(),
                        tab_name_ico, imageOptions);
                } else {
                    tab_name_ico.setVisibility(View.GONE);
                }
                tabNameViews.add(tabName);
                tabDownViews.add(tabDown);
                // Each tab is followed by a white divider 1 px wide and 14 dp tall. If the tab
                // container was not found, no tabs are added, but the pages are still built.
                if (tabLayout != null) {
                    tabLayout.addView(newTab, lParamsText);

                    // 分隔线
                    View split = new View(this);
                    int h = DensityUtil.dp2px(this, 14f);
                    LinearLayout.LayoutParams lParamsSplit = new LinearLayout.LayoutParams(1, h);
                    split.setBackgroundColor(Color.parseColor("#ffffff"));
                    tabLayout.addView(split, lParamsSplit);
                }
                // 中间内容详细页面
                NobleDetailView actDetailView = new NobleDetailView(this);
                actDetailView.bind(i, nobleLevels.get(i));
                actDetailView.setUsername(targetUserName);
                actDetailView.setUserid(targetUserId);
                actDetailView.setiLayoutCallback(this);
                pageViews.add(actDetailView);


            }
            if (pageViews != null && pageViews.size() > 0) {
                setupViewPager();
                //设置向往的初始等级
                if (!StringUtils.isEmpty(initialLevel)) {
                    int level = StringUtils.toInt(initialLevel);
                    if (level > 0) {
                        viewPager.setCurrentItem(findPositionForLevel(level) - 1);
                        updateTabSelection(findPositionForLevel(level) - 1);
                    }
                }
            }
        }
    }

    private void initTitle(){
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Gift mode applies when a target user name is given and differs from the current user's
        // name. It changes the title, and the check below hides the "我的贵族" button.
        if(!StringUtils.isEmpty(targetUserName) && !StringUtils.nullToEmpty(ApplicationBase.getCurrentUser().getUsername()).equals(targetUserName)){
            titleView.getTv_title().setText("赠送对方贵族");
        }else {
            titleView.getTv_title().setText("贵族中心");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(!StringUtils.isEmpty(targetUserName) && !StringUtils.nullToEmpty(ApplicationBase.getCurrentUser().getUsername()).equals(targetUserName)){
            titleView.getTv_right().setVisibility(View.GONE);
        }else {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText("我的贵族");
            titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrivilegeActivity.this, MyNobleActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 选中tab变化
     *
     * @param pos
     */
    private void updateTabSelection(int pos) {
        // Loops over the page count and indexes the tab lists with the same i. This relies on
        // initData building all three lists together.
        if (pageViews != null && pageViews.size() > 0) {
            for (int i = 0; i < pageViews.size(); i++) {
                if (i == pos) {
                    tabNameViews.get(i).setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                    tabDownViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    tabNameViews.get(i).setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
                    tabDownViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * If no pages exist yet, only initialLevel is stored, and initData applies it after the next
     * rebuild.
     */
    public void applyTargetLevel() {
        initialLevel = getIntent().getStringExtra("toLevel");
        if (!StringUtils.isEmpty(initialLevel) && viewPager != null) {
            int level = StringUtils.toInt(initialLevel);
            if (level > 0) {
                viewPager.setCurrentItem(findPositionForLevel(level) - 1);
                updateTabSelection(findPositionForLevel(level) - 1);
            }
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> param) {
    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> param) {
        // Only a refresh result marked successful rebuilds the pages from the cache. Other codes
        // and results are ignored.
        if (requestCode == TYPE_REFRESH) {
            if ((Boolean) param.get("suc")) {
                initData();
            }
        }
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> param) {
    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> param) {

    }

    @Override
    public void onNobleAction(int actionType, Map resultData) {
        // TYPE_BUY_NOBLE expects a NobleLevel under "nobleLevel", and TYPE_SWITCH_LEVEL expects a
        // level string under "level".
        if (actionType == TYPE_BUY_NOBLE) {
            NobleLevel nobleLevel = (NobleLevel) resultData.get("nobleLevel");
            buyNoble(nobleLevel);
        } else if (actionType == TYPE_SWITCH_LEVEL) {
            String level = (String) resultData.get("level");
            viewPager.setCurrentItem(findPositionForLevel(StringUtils.toInt(level)) - 1);
            updateTabSelection(findPositionForLevel(StringUtils.toInt(level)) - 1);
        }
    }

    /**
     * Back buttons finish the screen and rightButton opens MyNobleActivity. Other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.rightButton:
                Intent intent = new Intent(this, MyNobleActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);
        // The intent extras are read before initTitle because the title and right button depend on
        // the target user.
        readIntentExtras();
        initTitle();
        instance = this;
        rightButton = (Button) findViewById(R.id.rightButton);
        // The tab container and image options must exist before initData, which adds tabs and
        // loads promotion icons.
        tabLayout = (LinearLayout) findViewById(R.id.vip_tab);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        initData();
        loadNobleInfo();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.USER_INFO_REFRESH);
        registerReceiver(refreshReceiver, filter);
        // Runs after initData so the pager can already jump to the "toLevel" page when cached data
        // exists.
        applyTargetLevel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared and the receiver is unregistered once, then dropped so
        // it is not unregistered twice.
        instance = null;
        if (refreshReceiver != null)
            unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.USER_INFO_REFRESH)) {
                Double location[] = ApplicationBase.getLocation();
                UserInfoFetchTask userInfotTask = new UserInfoFetchTask(PrivilegeActivity.this, 1);
                // Sends the logged-in user's id, then location[1], then location[0], in that
                // order.
                userInfotTask.executeTask(new String[]{
                    ApplicationBase.getLoginUser().getUserid(),
                    String.valueOf(location[1]), String.valueOf(location[0])});
            }

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that applyTargetLevel reads "toLevel" from the new intent.
        setIntent(intent);
        applyTargetLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 购买贵族
     */
    public void buyNoble(NobleLevel nobleLevel) {
        // A purchase is refused only when the user's current level is numerically higher than the
        // chosen one, so equal levels pass. For example, current 5 and chosen 3 shows the toast.
        if (ApplicationBase.currentUser.getNobility_info() != null
            && StringUtils.toInt(ApplicationBase.currentUser.getNobility_info().getNobility_level()) > StringUtils.toInt(nobleLevel.getLevel())) {//判断当前贵族等级是否比当前购买贵族等级高
            ToastUtils.show("请购买高于当前级别的贵族");
            return;
        }
        VipInfo vipInfo = new VipInfo();
        vipInfo.setTitle(nobleLevel.getTitle());
        vipInfo.setName(nobleLevel.getTitle());
        vipInfo.setDescription(nobleLevel.getInfo().getDescription());
        // The level title fills the title, the name and goldcoin, and it is also sent as the
        // "goldcoin" extra.
        vipInfo.setGoldcoin(nobleLevel.getTitle());
        vipInfo.setIcon(nobleLevel.getIcon());
        vipInfo.setPay_modes(nobleLevel.getInfo().getPay_modes());
        vipInfo.setPrice_text(nobleLevel.getInfo().getPrice_text());
        vipInfo.setProduct_id(nobleLevel.getInfo().getProduct_id());
        // The payment screen receives the product id, price text, pay modes, the built VipInfo and
        // the level, with fromNoble set to true.
        Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
        intent.putExtra("goldcoin", nobleLevel.getTitle());
        intent.putExtra("money", nobleLevel.getInfo().getPrice_text());
        intent.putExtra("id", nobleLevel.getInfo().getProduct_id());
        intent.putExtra("pay_type", nobleLevel.getInfo().getPay_modes());
        intent.putExtra("vipInfo", vipInfo);
        intent.putExtra("nobleLevel", nobleLevel);
        intent.putExtra("fromNoble", true);
        startMyActivity(intent);
    }
}
