/*
 * Shows the current user's watch entries: a header for the first entry whose is_angel is "1" and
 * three lists for the "0", "1" and "2" entries. onCreateView binds the views and adapters, then
 * fills the screen first from JSON cached in SharePreferenceHelp and then from WatchListAsyncTask,
 * whose answer comes back through onSuccess2. Both paths go through splitWatchEntries, which sorts
 * allWatchEntries into the three lists. It then calls refreshWatchViews, which moves the first
 * angel into the header and sizes the lists. Row taps and the header open GuardDialog2Activity,
 * and the gift button opens GiftShopActivity, each with data from the chosen entry.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchAdapter;
import com.obdario.more.asynctask.WatchListAsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.callback.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ResultListener of its own WatchListAsyncTask and as the click listener of the angel
 * head layout and gift button; of the callbacks implemented here, only onSuccess2 and onClick do
 * any work.
 */
public class MyWatchFrament extends BasePagerFragment implements ResultListener, View.OnClickListener {
    ScrollView scrollView;

    RelativeLayout                  titleLayout;              //有天使守护时显示

    RelativeLayout                  angelBgLayout;            //天使背景图

    FrameLayout                     angelFrame;

    ImageView                       angelHeadImage;           //天使头像

    ImageView                       sendGiftImage;            //赠送礼物按钮

    TextView                        descText;                 //天使描述

    TextView                        levelText;                //天使称号

    TextView                        experienceText;           //亲密度数

    /**
     * Shown instead of titleLayout whenever refreshWatchViews finds no angel entry to put in the
     * header.
     */
    TextView                        neverWatchText;

    TextView                        soonTitleText;            //即将守护区域标题
    TextView                        everTitleText;            //曾为我守护区域标题
    TextView                        myTitleText;              //天使守护区域标题

    SpringProgressView              experienceProgress;       //亲密度进度条

    RelativeLayout                  soonLayout;               //即将守护布局

    RelativeLayout                  everLayout;               //曾经守护布局

    RelativeLayout                  myLayout;                 //天使守护布局

    ListView                        soonList;                 //即将守护

    ListView                        everList;                 //曾为我守护

    ListView                        myList;                   //天使守护

    private WatchAdapter            angelAdapter;

    private WatchAdapter            everAdapter;

    private WatchAdapter            soonAdapter;

    /**
     * First entry of angelEntries at the last refresh, or null when that list was empty; the gift
     * button does nothing while it is null.
     */
    WatchEntity currentAngel;       //当前天使

    private RelativeLayout angelHeadLayout;

    SharePreferenceHelp prefs;

    /**
     * Replaced wholesale by each cache read or server result, unlike the three lists below, which
     * are cleared and refilled in place so the list objects handed to the adapters in initUI stay
     * the same objects.
     */
    List<WatchEntity> allWatchEntries       = new ArrayList<WatchEntity>();   //所有守护对象

    List<WatchEntity> soonEntries           = new ArrayList<WatchEntity>();   //即将守护对象

    List<WatchEntity> everEntries           = new ArrayList<WatchEntity>();   //曾为我守护对象

    /**
     * Holds the entries with is_angel "1"; after refreshWatchViews its first element lives in the
     * header instead, so the angel list shows only the rest.
     */
    List<WatchEntity> angelEntries          = new ArrayList<WatchEntity>();   //天使守护对象

    /**
     * Used only for the header avatar: the same drawable covers loading and failure, images are
     * cached in memory and on disk, and CircleBitmapDisplayer draws them as a circle.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_details_angel_bj) // 设置图片下载期间显示的图片
            .showImageOnFail(R.drawable.ms_details_angel_bj) // 设置图片加载失败时显示的图片
            .cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public MyWatchFrament() {
        prefs = SharePreferenceHelp.getInstance(getActivity());
    }

    /**
     * Must run before any data load, because splitWatchEntries and refreshWatchViews write to
     * these views and adapters. Each adapter wraps one section list, and each row tap takes the
     * entry at that position from its own adapter's list and hands it to openGuardDialog.
     */
    private void initUI(View view) {
        angelHeadLayout = (RelativeLayout) view.findViewById(R.id.watch_angel_head_layout);
        scrollView = (ScrollView) view.findViewById(com.xinmei.android.R.id.sl_content);

        titleLayout = (RelativeLayout) view.findViewById(R.id.watch_title);
        angelBgLayout = (RelativeLayout) view.findViewById(R.id.layout_Angel_BG);
        angelFrame = (FrameLayout) view.findViewById(R.id.layout_watch_angel);

        angelHeadImage = (ImageView) view.findViewById(R.id.watch_angel_head_img);

        sendGiftImage = (ImageView) view.findViewById(R.id.img_send_gift);

        descText = (TextView) view.findViewById(R.id.tv_watch_desc);
        levelText = (TextView) view.findViewById(R.id.tv_watch_leve);
        experienceText = (TextView) view.findViewById(R.id.experience_num);

        neverWatchText = (TextView) view.findViewById(R.id.tv_never_watch);

        soonTitleText = (TextView) view.findViewById(R.id.tv_watch_soon_title);
        everTitleText = (TextView) view.findViewById(R.id.tv_watch_ever_title);
        myTitleText = (TextView) view.findViewById(R.id.tv_of_my_title);

        experienceProgress = (SpringProgressView) view.findViewById(R.id.experience_progressBar);

        soonLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_soon);
        everLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_ever);
        myLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_of_my);

        soonList = (ListView) view.findViewById(R.id.lv_watch_soon);
        everList = (ListView) view.findViewById(R.id.lv_watch_ever);
        myList = (ListView) view.findViewById(R.id.lv_watch_of_my);

        soonAdapter = new WatchAdapter(getActivity(),soonEntries,true);
        soonList.setAdapter(soonAdapter);
        soonList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                WatchEntity watchEntity = soonAdapter.getWatchList().get(pos);
                openGuardDialog(watchEntity);
            }
        });


        everAdapter = new WatchAdapter(getActivity(), everEntries,true);
        everList.setAdapter(everAdapter);
        everList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity watchEntity = everAdapter.getWatchList().get(position);
                openGuardDialog(watchEntity);
            }
        });

        angelAdapter = new WatchAdapter(getActivity(),angelEntries,true);
        myList.setAdapter(angelAdapter);
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity watchEntity = angelAdapter.getWatchList().get(position);
                openGuardDialog(watchEntity);
            }
        });

        // The head layout and the gift button get click listeners here. The head click reads the
        // entry stored as the head image's tag.
        angelHeadLayout.setOnClickListener(this);
        sendGiftImage.setOnClickListener(this);

    }

    /**
     * Fills the header from the first angel entry and redraws all three lists. Example: with angel
     * entries A and B, A goes into the header and is removed, B stays listed, and the caller's
     * following updateSectionVisibility keeps the angel section shown; with only A, the list ends
     * empty and that section is hidden.
     */
    private void refreshWatchViews() {

        if(angelEntries != null && angelEntries.size()>0){

            currentAngel = angelEntries.get(0);
            descText.setText(currentAngel.getDescription());
            levelText.setText(currentAngel.getWatch_honor());

            experienceText.setText(currentAngel.getFriendly());

            if("1".equals(currentAngel.getIs_angel())){  //是天使守护者
                neverWatchText.setVisibility(View.GONE);

                titleLayout.setVisibility(View.VISIBLE);

                angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_02);

                // The tag carries the entry to onClick, so a tap on the head layout still reaches
                // this angel after it is removed from the list on the next steps.
                angelHeadImage.setTag(currentAngel);
                ImageLoader.getInstance().displayImage(currentAngel.getAvatar(), angelHeadImage, imageOptions);

                // Removed so the header entry is not also listed in the angel section.
                angelEntries.remove(0);

                experienceProgress.setColors(new int[] { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63") }, Color.parseColor("#cccbcb"));

                experienceProgress.setCurrentCount(StringUtils.toFloat(currentAngel.getPercent()));

            }else{                                       //其他

                angelHeadImage.setTag(null);

                neverWatchText.setVisibility(View.VISIBLE);

                titleLayout.setVisibility(View.GONE);

                angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_01);

            }

        }else{
            // With no angel entries, currentAngel and the head tag are both cleared so neither the
            // gift button nor a head tap acts on an angel from an earlier refresh.
            currentAngel = null;
            angelHeadImage.setTag(null);
            neverWatchText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_01);
        }


        angelAdapter.notifyDataSetChanged();
        soonAdapter.notifyDataSetChanged();
        everAdapter.notifyDataSetChanged();

        // Runs after the adapters are notified, so each list's height is computed from the new row
        // count.
        setListHeightToContent(soonList);
        setListHeightToContent(everList);
        setListHeightToContent(myList);

        scrollView.smoothScrollTo(0, 20);

    }

    /**
     * Reads the cached list under a key ending in the current user id and the section titles under
     * a key shared by all users. Titles are parsed first because splitWatchEntries looks up each
     * section title in UserConstants.userWatchName. An empty cached list leaves the lists and
     * views as they are.
     */
    private void loadCachedWatchData() {

        String med_list_text = prefs.getStringValue("MyWatchList" + ApplicationBase.getCurrentUser().getUserid());
        String watchTitle = prefs.getStringValue("watchTitle");

        Gson gson = new Gson();

        if (!StringUtils.isEmpty(watchTitle)) {
            GsonObject watchTitleObject = gson.fromJson(watchTitle, GsonObject.class);

            UserConstants.userWatchName = (Map) watchTitleObject.getObject();
        }
        if (!StringUtils.isEmpty(med_list_text)) {
            // The TypeToken keeps the element type, so Gson builds WatchEntity objects instead of
            // generic maps.
            allWatchEntries = gson.fromJson(
                    med_list_text, new TypeToken<ArrayList<WatchEntity>>() {}.getType());
            splitWatchEntries();
        }
    }

    /**
     *  分类守护对象
     */
    private void splitWatchEntries(){
        // Entries with is_angel "0" go to soonEntries, "1" to angelEntries, "2" to everEntries,
        // and any other value is dropped. A null or empty allWatchEntries leaves the three lists
        // untouched and skips the refresh, but section visibility is still recomputed.
        if(allWatchEntries != null && allWatchEntries.size()>0){
            everEntries.clear();
            soonEntries.clear();
            angelEntries.clear();

            for(int i=0; i<allWatchEntries.size(); i++){
                if (allWatchEntries.get(i).getIs_angel().equals("0")) {
                    // The section title is looked up with the entry's is_angel string as the map
                    // key; every entry in a section uses the same key, so repeated lookups set the
                    // same text.
                    soonTitleText.setText(UserConstants.userWatchName.get(allWatchEntries.get(i).getIs_angel()));
                    soonEntries.add(allWatchEntries.get(i));

                } else if (allWatchEntries.get(i).getIs_angel().equals("1")) {
                    myTitleText.setText(UserConstants.userWatchName.get(allWatchEntries.get(i).getIs_angel()));
                    angelEntries.add(allWatchEntries.get(i));

                } else if (allWatchEntries.get(i).getIs_angel().equals("2")) {
                    everTitleText.setText(UserConstants.userWatchName.get(allWatchEntries.get(i).getIs_angel()));
                    everEntries.add(allWatchEntries.get(i));

                }
            }
            // The stored count is taken before refreshWatchViews moves the first angel into the
            // header, so it includes that entry. Example: three is_angel "1" entries store 3 while
            // the angel list then shows 2.
            if (angelEntries != null) {
                prefs.setIntValue("MywatchNum" + ApplicationBase.getCurrentUser().getUserid(), angelEntries.size());
            } else {
                prefs.setIntValue("MywatchNum" + ApplicationBase.getCurrentUser().getUserid(), 0);
            }
            refreshWatchViews();
        }
        updateSectionVisibility();
    }
    /**
     * Shows each section only while its list has entries; it always runs after refreshWatchViews,
     * so the angel section reflects the list with the header entry already removed.
     */
    private void updateSectionVisibility() {
        // 天使守护区域是否显示
        if (angelEntries != null && angelEntries.size() > 0) {
            myLayout.setVisibility(View.VISIBLE);
        } else {
            myLayout.setVisibility(View.GONE);
        }
        // 即将守护区域是否显示
        if (soonEntries != null && soonEntries.size() > 0) {
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }
        // 曾经守护区域是否显示
        if (everEntries != null && everEntries.size() > 0) {
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views and adapters first, then the cached data for an immediate display,
        // then the server request whose answer replaces it.
        View rootView = inflater.inflate(R.layout.activity_mywatch_list, container, false);

        initUI(rootView);

        loadCachedWatchData();

        loadWatchData();

        return rootView;
    }

    public void loadWatchData() {

        // The task reports back to this fragment; onSuccess2 only acts when the tag is 1.
        new WatchListAsyncTask(this).startTask(new Integer[]{1});
    }

    @Override
    public void onSuccess2(int tag, Map<String, Object> resultMap) {
        // A non-empty map whose list is null or empty changes nothing, so the cached display
        // stays. A null or empty map clears all three lists and the header tag and shows the empty
        // state.
        if (tag == 1) {
            if (resultMap != null && resultMap.size() > 0) {
                allWatchEntries = (List<WatchEntity>) resultMap.get("list");
                if (allWatchEntries != null && allWatchEntries.size() > 0) {
                    splitWatchEntries();
                }
            } else {
                angelHeadImage.setTag(null);
                soonEntries.clear();
                everEntries.clear();
                angelEntries.clear();
                refreshWatchViews();
                updateSectionVisibility();
            }
        }
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> resultMap) {

    }

    @Override
    public void onStart2(int tag, Map<String, Object> resultMap) {

    }

    @Override
    public void fetchData(boolean boolValue, boolean isSuccess) {

    }

    @Override
    public void onProgress(int tag, Map<String, Object> resultMap) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.watch_angel_head_layout:
                // The head tag is null whenever no angel is shown, and openGuardDialog ignores a
                // null entry.
                openGuardDialog((WatchEntity) angelHeadImage.getTag());
                break;
            case R.id.img_send_gift:
                if (currentAngel != null) {
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    intent.putExtra("userId", currentAngel.getUserid());
                    startActivity(intent);
                }
                break;
            case R.id.navbar_leftButton:
                break;
        }
    }

    /**
     * 查看守护
     */
    public void openGuardDialog(WatchEntity watchEntity) {
        // Sends the entry's tips message, the entry's user as a UserInfo under "userinfo", and the
        // logged-in user from ApplicationBase.getMyUserInfo as a UserGuardInfo under "guardInfo".
        // A null entry opens nothing.
        if (watchEntity != null) {
            Intent intent = new Intent(getActivity(), GuardDialog2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tips_message", watchEntity.getTips_message());
            MsUserInfoBean msUserInfo = new UserInfo();
            msUserInfo.setUserid(watchEntity.getUserid());
            msUserInfo.setAvatar(watchEntity.getAvatar());
            msUserInfo.setNickname(watchEntity.getNickname());
            intent.putExtra("userinfo",msUserInfo);

            UserGuardInfo guardInfo = new UserGuardInfo();
            guardInfo.setUserid(ApplicationBase.getMyUserInfo().getUserid());
            guardInfo.setNickname(ApplicationBase.getMyUserInfo().getNickname());
            guardInfo.setAvatar(ApplicationBase.getMyUserInfo().getAvatar());
            intent.putExtra("guardInfo",guardInfo);

            startActivity(intent);
        }
    }

    /**
     * 动态的设置listview的高度
     * <p/>
     * 需要注意的是，当list中没有view时，getAdapter().getCount()返回的是0
     *
     * @param listView
     *            需要动态设置高度的listview
     */

    public void setListHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is built fresh with no recycled view and measured with measure(0, 0), which
        // makes both measure specs UNSPECIFIED so the row takes its natural height. Example: three
        // rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px, since dividers sit only
        // between rows.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listAdapterView = listAdapter.getView(i, null, listView);
            listAdapterView.measure(0, 0);
            totalHeight += listAdapterView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
