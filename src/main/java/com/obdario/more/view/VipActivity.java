/*
 * Shows privilege details as tabs with a swipeable page per tab, built from a JSON string cached
 * in the "VIP_INFOS" preference. initData parses the "data" array into VipTotal entries. For each
 * entry it adds a tab header, a divider and a page holding rows for its VipInfo and VipRight
 * items, then binds the pages to the pager. The cached data is drawn at once; VipInfoTask is then
 * started, and a successful result with commandId 1, or a refresh broadcast, leads to another
 * rebuild. Tab clicks and page swipes share currentTab and restyle the headers through
 * updateTabSelection. A clicked VipInfo row opens ChooseRechargeWayActivity with that item's
 * fields.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Navigator;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.VipInfoTask;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.VipTotal;
import com.obdario.more.view.layout.VipBelowLineView;
import com.obdario.more.view.layout.VipTopLineView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特权详情展示界面
 *
 */
public class VipActivity extends BaseActivity implements ResultListener,AdapterCallback {

    public static final int TAB_TYPE_DEFAULT        = 0x01;
    /**
     * Equal to TAB_TYPE_DEFAULT, so the two constants cannot be told apart by value.
     */
    public static final int TAB_TYPE_SELECTED       = TAB_TYPE_DEFAULT;
    private LinearLayout topNotVipBox,tabLayout;
    private RelativeLayout topVipBox;
    /**
     * Index of the selected tab and page; it is set by a title match in initData, by tab clicks
     * and by page swipes, and reset to 0 in onDestroy.
     */
    private int currentTab;
    /**
     * tab服务器下发的标题
     */
    private String[] tabTitles;
    /**
     * 取tab 名称的集合
     */
    private ArrayList<TextView> tabNameViews;

    /**
     * 取tab 底部的线条的集合
     */
    private ArrayList<TextView> tabDownViews;
    /**
     * One inflated page per VipTotal entry, kept in the same order as the tab headers, so a page
     * index is also a tab index.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * 上面列表view的集合
     */
    private LinearLayout[] topListBoxes;
    /**
     * 下面列表view的集合
     */
    private LinearLayout[] belowListBoxes;
    private VipViewPager viewPager = null;
    private VipViewPagerAdapter pagerAdapter = null;
    /**
     * Built in onCreate to cache images in memory and on disk and to scale them EXACTLY.
     */
    private DisplayImageOptions imageOptions = null;
    private String title = "";
    private TextView topVipIcon, topVipText;

    /**
     * 读取传入的参数设置
     */
    private void readIntentTitle() {
        // May be null when the extra is absent; initData only compares it when it is non-empty.
        title = getIntent().getStringExtra("title");
    }

    /**
     * 铺设pageView到viewpager中
     */
    private void setupPager(){
        // Reached from each rebuild in initData that yields pages; each call binds a new adapter
        // over the current pageViews list.
        viewPager = (VipViewPager)findViewById(R.id.vip_pager);
        pagerAdapter = new VipViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabSelection(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // initData already draws tab 0 as selected, so only a nonzero preselected tab needs the
        // pager moved and the headers redrawn. For example, if the title matches the second entry,
        // currentTab is 1 and the pager is set to item 1.
        if(currentTab > 0){
            viewPager.setCurrentItem(currentTab);
            updateTabSelection(currentTab);
        }
    }

    /**
     * 切换tab颜色
     *
     */
    private void updateTabSelection(int index) {
        // Indexes tabNameViews and tabDownViews by page index; initData adds exactly one name and
        // one underline per page, so all three lists have the same length.
        if(pageViews!=null && pageViews.size()>0){
            for (int i = 0; i < pageViews.size(); i++) {
                if (i == index) {
                    tabNameViews.get(i).setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                    tabDownViews.get(i).setVisibility(View.VISIBLE);

                } else {
                    tabNameViews.get(i).setTextColor(ResourceUtil.getColor(R.color.privilege_tab_default_color));
                    tabDownViews.get(i).setVisibility(View.INVISIBLE);

                }
            }
        }

    }

    /**
     * tab标题点击事件
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer index that initData set on each header; clicking the tab that
            // is already current does nothing.
            int index = (Integer) view.getTag();
            if (currentTab != index) {
                currentTab = index;
                // Guards against a click arriving before setupPager has created the pager.
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab);
                    updateTabSelection(currentTab);
                }
            }
        }

    };

    /**
     * 初始化信息
     */
    private void initData() {
        new UserInfoParser();
        String json = SharePreferenceHelp.getInstance(
                ApplicationBase.appContext).getStringValue("VIP_INFOS", "");
        // With no cached JSON nothing is rebuilt, and the views keep whatever they showed before.
        if(!StringUtils.isEmpty(json)){
            JSONObject object = JsonUtils.parseObject(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("VIP_INFOS", ""), false);
            // Any parsed object hides the not-VIP banner, whether or not it holds usable data.
            if (object != null) {
                topNotVipBox.setVisibility(View.GONE);
            }

            ArrayList<VipTotal> totalList = null;
            // Any exception while reading "data" or converting it with Gson, including a null
            // object, is logged and leaves totalList null, so no rebuild happens.
            try {
                JSONArray dataArray = object.optJSONArray("data");
                if (dataArray != null){
                    totalList =  new Gson().fromJson(dataArray.toString(),
                            new TypeToken<ArrayList<VipTotal>>(){
                            }.getType());
                }

            } catch (Exception e) {
                AppLogs.log("===total=e===" + e.getMessage());
            }
            // Only a non-empty list replaces the current tabs and pages; an empty or failed parse
            // leaves the old ones on screen.
            if (null != totalList && totalList.size() > 0) {
                if(topListBoxes != null){
                    topListBoxes = null;
                }
                topListBoxes = new LinearLayout[totalList.size()];
                if(belowListBoxes != null){
                    belowListBoxes = null;
                }
                // Headers are removed first so that a rebuild replaces the old tabs instead of
                // adding to them.
                if (tabLayout != null){
                    tabLayout.removeAllViews();
                }
                belowListBoxes = new LinearLayout[totalList.size()];
                tabTitles = new String[totalList.size()];
                tabNameViews = new ArrayList<TextView>();
                tabDownViews = new ArrayList<TextView>();
                // A new list is used, so the adapter from an earlier rebuild keeps its own list.
                pageViews = new ArrayList<>();
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // 构建(分页的)tab
                DensityUtil.dp2px(this, 120.0F);
                // Tab header height, 43 dp converted to pixels for this screen's density.
                int scrollHeight = DensityUtil.dp2px(this, 43.0F); //父高度
                for (int i = 0; i < totalList.size(); i++) { //遍历父批量
                    tabTitles[i] = totalList.get(i).getTitle();
                    if(StringUtils.isNotEmpty(title)){
                        // When several entries share the requested title, the last match wins.
                        // When none match, currentTab keeps its earlier value.
                        if(title.equals(tabTitles[i])){
                            currentTab = i;
                        }
                    }
                    // Zero width with weight 1 splits the row evenly, so each of n tabs gets 1/n
                    // of the width.
                    LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, scrollHeight, 1);
                    View tabTextView = inflater.inflate(R.layout.view_vip_tab_text, null);
                    RelativeLayout tabLayoutNew = (RelativeLayout) tabTextView.findViewById(R.id.tab_layout_new);
                    TextView tabName = (TextView) tabTextView.findViewById(R.id.tab_name);
                    TextView tabDown = (TextView) tabTextView.findViewById(R.id.tab_down);
                    // The tag holds the loop index so the shared tabClickListener knows which page
                    // to show.
                    tabLayoutNew.setTag(i);
                    tabLayoutNew.setOnClickListener(tabClickListener);
                    if (StringUtils.isNotEmpty(tabTitles[i])) {
                        tabName.setText(tabTitles[i]);
                    }
                    // The first tab is always drawn selected here; setupPager restyles the headers
                    // when currentTab is greater than 0.
                    if(i == 0){
                        tabName.setTextColor(ResourceUtil.getColor(R.color.skin_Default_Color));
                        tabDown.setVisibility(View.VISIBLE);
                    }else{
                        tabName.setTextColor(ResourceUtil.getColor(R.color.privilege_tab_default_color));
                        tabDown.setVisibility(View.INVISIBLE);
                    }
                    tabNameViews.add(tabName);
                    tabDownViews.add(tabDown);
                    if(tabLayout != null){
                        tabLayout.addView(tabTextView,tabParams);

                        // Each tab, including the last, is followed by a 1 px wide, 14 dp tall
                        // divider.
                        View viewLine = new View(VipActivity.this);
                        int dividerHeight = DensityUtil.dp2px(VipActivity.this, 14.0F);
                        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(1, dividerHeight);
                        viewLine.setBackgroundColor(Color.parseColor("#e8e8e8"));
                        tabLayout.addView(viewLine, divider_params);
                    }


                    // One params object is shared by every row after the first in the top list.
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    List<VipInfo> vipList = totalList.get(i).getInfo(); //子list
                    View pageView = inflater.inflate(R.layout.layout_privilege,null);

                    //上面的列表
                    topListBoxes[i] = (LinearLayout)pageView.findViewById(R.id.top_list_box);
                    topListBoxes[i].removeAllViews();
                    int n = 1;
                    for(VipInfo info : vipList){ //遍历子，并生成layout
                        VipTopLineView middleView = new VipTopLineView(this);
                        // Only the first row gets a 1 px top margin; the rest use the shared
                        // params.
                        if(n == 1){
                            LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParam1.topMargin = 1;
                            topListBoxes[i].addView(middleView, layoutParam1);
                        }else{
                            topListBoxes[i].addView(middleView, layoutParam);
                        }
                        // Row clicks come back through onLayoutClick on this activity.
                        middleView.setiLayoutCallback(VipActivity.this);
                        middleView.setData(info);
                        n++;
                    }

                    //下面的列表
                    List<VipRight> rightList = totalList.get(i).getRights();
                    belowListBoxes[i] = (LinearLayout)pageView.findViewById(R.id.below_list_box);
                    belowListBoxes[i].removeAllViews();
                    LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    int j = 1;
                    // Same layout as the top list: the first right row gets a 1 px top margin,
                    // later rows share layoutParam3.
                    for(VipRight vipRight : rightList){
                        VipBelowLineView belowView = new VipBelowLineView(this);
                        if(j == 1){
                            LinearLayout.LayoutParams layoutParam4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParam4.topMargin = 1;
                            belowListBoxes[i].addView(belowView, layoutParam4);
                        }else{
                            belowListBoxes[i].addView(belowView, layoutParam3);
                        }
                        belowView.setiLayoutCallback(VipActivity.this);
                        belowView.setData(vipRight);
                        j++;
                    }
                    // Pages are added in entry order, keeping page i matched to header i.
                    pageViews.add(pageView);
                }
                if(pageViews!=null && pageViews.size()>0){
                    setupPager();
                }

            }
        }


    }

    BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a refresh broadcast, the VIP info and the user's profile are requested again;
            // results arrive through onTaskResult.
            if (intent.getAction().equals(
                    BroadcastActions.ACTION_REFRESH_VIP)) {

                new VipInfoTask(VipActivity.this)
                        .executeTask(new Void[0]);

                // 刷新
                Double[] loc = ApplicationBase.getLocation();
                // Passes the user id, then the second element of the stored location, then the
                // first.
                new UserInfoFetchTask(VipActivity.this, 1).executeTask(new String[]{
                        ApplicationBase.getUserInfo().getUserid(),
                        String.valueOf(loc[1]),
                        String.valueOf(loc[0])
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView)findViewById(R.id.titleTextView)).setText(R.string.obdario_vip);
        Button rightButton = (Button)findViewById(R.id.rightButton);
        rightButton.setText(R.string.settings);
        rightButton.setVisibility(View.VISIBLE);
        readIntentTitle();
        topNotVipBox = (LinearLayout) findViewById(R.id.top_not_vip_box);
        topVipBox = (RelativeLayout) findViewById(R.id.top_vip_box);

        tabLayout = (LinearLayout)findViewById(R.id.vip_tab);

        topVipIcon = (TextView)findViewById(R.id.top_vip_iv);
        topVipText = (TextView) findViewById(R.id.top_vip_tx2);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Draws any cached data before the network request, so the screen is filled without
        // waiting for VipInfoTask.
        initData();
        new VipInfoTask(this).executeTask(new Void[0]);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_REFRESH_VIP);
        // Registered here and unregistered in onDestroy.
        registerReceiver(vipReceiver, filter);
        // Any key-down event passed to this callback closes the screen.
        this.setActivityKeyDownListener(new ActivityEventCallback() {
            @Override
            public void onEvent(ActionResult actionResult) {
                VipActivity.this.finish();
            }
        });
    }

    /**
     * Either back button id closes the screen; the right button opens the VIP rights settings.
     */
    public void onClick(View view) {

        int viewId = view.getId();
        if ((viewId == R.id.leftButton
                || viewId == R.id.rl_leftButton)) {
            finish();
        } else if (viewId == R.id.rightButton) {
            Navigator.openVipRightsSettings(VipActivity.this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and then cleared; currentTab goes back to 0 for the next
        // time this screen is shown.
        if(vipReceiver != null){
            unregisterReceiver(vipReceiver);
        }
        vipReceiver = null;
        currentTab = 0;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskStart(int commandId, Map<String, Object> paramsMap) {
    }

    @Override
    public void onTaskProgress(int commandId, Map<String, Object> paramsMap) {
    }

    @Override
    public void onTaskCancel(int commandId, Map<String, Object> paramsMap) {

    }

    @Override
    public void onTaskResult(int commandId, Map<String, Object> paramsMap) {
        switch (commandId){
            case 1:
                // "suc" must be present, because its Boolean is unboxed. A true value rebuilds the
                // pages from the "VIP_INFOS" preference.
                if ((Boolean)paramsMap.get("suc")){
                    initData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutClick(int commandId, Map paramsMap) {
        switch (commandId) {
            case 1:
                // commandId 1 carries the clicked VipInfo under "vipInfo".
                VipInfo info = (VipInfo) paramsMap.get("vipInfo");
                Intent intent = new Intent(VipActivity.this, ChooseRechargeWayActivity.class);

                // The recharge screen receives the item's title as "goldcoin", its price text as
                // "money", its product id as "id", its pay modes as "pay_type" and the whole
                // object as "vipInfo".
                intent.putExtra("goldcoin",info.getTitle());
                intent.putExtra("money",info.getPrice_text());
                intent.putExtra("id",info.getProduct_id());
                intent.putExtra("pay_type",info.getPay_modes());
                intent.putExtra("vipInfo",info);
                startMyActivity(intent);
                break;
        }
    }
}
