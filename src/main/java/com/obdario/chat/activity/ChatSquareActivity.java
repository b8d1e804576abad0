/*
 * Shows the chat square: a title bar with a create-room button, a horizontal row of official rooms
 * and a tab pager of room lists. On create it renders any cached JSON for the current user through
 * update with min set to true, then asks the presenter for fresh data. showHallList writes that
 * result back to the same cache key and calls update again with min false, which rebuilds the
 * pages and lets the first one fetch. The presenter field is filled through setPresenter and used
 * by the create button, initData and onDestroy. Room taps go through onRoomClicked, which either
 * shows a full-room dialog or enters the room.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.R;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.chat.adapter.ChatSquareOfficialAdapter;
import com.obdario.chat.contract.FamilyHallContract;
import com.obdario.chat.contract.FamilyHallPresenter;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.binder.ChatSquareListFrameLayout;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天广场页面
 */
@EventMarker
public class ChatSquareActivity extends BaseObdaRioActivity implements FamilyHallContract.FamilyHallView {

    private CommonTitleView titleView; // title
    private LinearLayout createRoomContainer;
    private TextView createRoomButton;

    private RensaVioTabLayout tabLayout; // tab栏
    private ViewPager viewPager; // 页面对象
    /**
     * Index i here matches ViewPager position i and tab item i, because update builds pages and
     * tab items from the same filtered tab list.
     */
    private ArrayList<ChatSquareListFrameLayout> pageLayouts = new ArrayList<>(); // 页面对象集合
    private RecyclerView officialRoomList; // 官方推荐列表
    private ChatSquareOfficialAdapter officialAdapter;
    /**
     * The same list instance is handed to officialAdapter in initData; update clears and refills
     * it so the adapter sees new rooms after notifyDataSetChanged.
     */
    private List<ChatSquareListBean.RoomListBean> roomList = new ArrayList<>();
    private ChatSquareListBean.MyroomBean myRoom;
    /**
     * Holds the last bean passed to update; onRoomClicked reads its popup, so it stays null until
     * cached or network data arrives.
     */
    private ChatSquareListBean squareData;
    /**
     * Assigned only in setPresenter; the null checks around its uses cover the time before that
     * call.
     */
    private FamilyHallContract.FamilyHallActions presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_square);
        // initView must run first: initData attaches the adapter to officialRoomList found there,
        // and update needs viewPager and tabLayout.
        initView();
        initData();
    }

    private void initView() {
        initTitle();

        tabLayout = findViewById(com.rensavio.im.R.id.tabLayout);
        viewPager = findViewById(com.xinmei.android.R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages load on selection: a page fetches when its offset is 0 or isVisitTab is
                // true, and the offset is set to 0 first so getFamilyList runs with offset 0 in
                // both cases; positions past the page list are skipped.
                if (pageLayouts != null && pageLayouts.size() > position) {
                    if (pageLayouts.get(position) != null) {
                        // 判定资格才加载
                        if (pageLayouts.get(position).getOffset() == 0 || pageLayouts.get(position).isVisitTab()) {
                            pageLayouts.get(position).setOffset(0);
                            pageLayouts.get(position).getFamilyList();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        officialRoomList = findViewById(R.id.chat_official_room);
        // Official rooms are laid out in a single horizontal row.
        officialRoomList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

    }

    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天广场");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The create button is built in code, wrapped in a horizontal container and added to the
        // right side of the title bar's RelativeLayout, vertically centred with a 10dp right
        // margin.
        createRoomContainer = new LinearLayout(this);
        createRoomContainer.setOrientation(LinearLayout.HORIZONTAL);
        createRoomContainer.setGravity(Gravity.CENTER_VERTICAL);
        createRoomButton = new TextView(this);
        createRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping only calls loadMyRooms; it does nothing while the presenter is still
                // null.
                if (presenter != null) {
                    presenter.loadMyRooms();
                }
            }
        });
        createRoomButton.setGravity(Gravity.CENTER);
        createRoomButton.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
        createRoomButton.setText("创建聊天室");
        createRoomButton.setBackgroundResource(R.drawable.shape_family_btn_bg);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is 85dp wide and 25dp high with a 20dp left margin, each converted to pixels
        // through the app context.
        params1.leftMargin = DensityUtil.dp2px(ApplicationBase.appContext, 20.0F);
        params1.height = DensityUtil.dp2px(ApplicationBase.appContext, 25.0F);
        params1.width = DensityUtil.dp2px(ApplicationBase.appContext, 85.0F);
        createRoomButton.setLayoutParams(params1);
        createRoomContainer.addView(createRoomButton);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dp2px(ApplicationBase.appContext, 10.0F);
        createRoomContainer.setLayoutParams(params);
        titleView.getRel_commontitleView().addView(createRoomContainer);
        // Hidden when the user already has a family with a non-empty id, shown otherwise; event
        // EVENT_CODE_0082 can also hide it later.
        if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            createRoomButton.setVisibility(View.GONE);
        } else {
            createRoomButton.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // The new presenter is not stored from this expression; the field comes from setPresenter
        // and must be set by the time loadHallList runs at the end of this method.
        new FamilyHallPresenter(this);
        officialAdapter = new ChatSquareOfficialAdapter(R.layout.adapter_chat_square_official, roomList);
        officialRoomList.setAdapter(officialAdapter);
        officialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData().get(position) != null) {
                    ChatSquareListBean.RoomListBean bean = (ChatSquareListBean.RoomListBean) adapter.getData().get(position);
                    onRoomClicked(bean);
                }
            }
        });
        // The cache is per user under KEY_chat_square, the key showHallList writes; an empty cache
        // skips straight to the network request.
        String dataCache = CacheManager.forUser(ApplicationBase.getUserInfo().getUserid()).getString("KEY_chat_square");
        if (!TextUtils.isEmpty(dataCache)) {
            // With min true no page fetches from the network, so cached content shows until
            // showHallList delivers fresh data.
            update(new JsonParser().fromJson(dataCache, ChatSquareListBean.class), true);
        }
        presenter.loadHallList();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and releases every page built by update(); pages already dropped
        // from pageLayouts were released by update().
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (ListUtils.isNotEmpty(pageLayouts)) {
            for (ChatSquareListFrameLayout layout : pageLayouts) {
                if (layout != null) {
                    layout.release();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Only two codes are handled and others have no effect: EVENT_CODE_0082 hides the create
        // button, and EVENT_CODE_0094 passes a FamilyInfo payload to updateAirdropIcon, ignoring
        // null or other payload types.
        switch (event.getCode()) {
            case "EVENT_CODE_0082" : {
                if (createRoomButton != null) {
                    createRoomButton.setVisibility(View.GONE);
                }
                break;
            }
            case "EVENT_CODE_0094" : {
                if (event.getData() == null) {
                    return;
                }
                if (event.getData() instanceof FamilyInfo) {
                    updateAirdropIcon((FamilyInfo) event.getData());
                }
                break;
            }
        }
    }

    // 分发 tab 数据和官方聊天室数据，官方数据为空时隐藏列表
    public void update(ChatSquareListBean bean, boolean min) {
        squareData = bean;
        // An empty tab list leaves the existing pages, pager adapter and tab items as they were;
        // only a non-empty list replaces them.
        if (CollectionUtils.isNotEmpty(bean.getTab_list())) {
            // Each old page is released before the list is cleared, so every page built earlier
            // gets release called once before it is dropped.
            for (ChatSquareListFrameLayout oldLayout : pageLayouts) {
                if (oldLayout != null) {
                    oldLayout.release();
                }
            }
            pageLayouts.clear();
            for (int i = 0; i < bean.getTab_list().size(); i ++) {
                ChatSquareListBean.TabListBean tabListBean = bean.getTab_list().get(i);
                // Entries that are null or have an empty name are skipped, so there can be fewer
                // pages than tab_list entries.
                if (tabListBean != null && !TextUtils.isEmpty(tabListBean.getName())) {
                    ChatSquareListFrameLayout pageLayout = new ChatSquareListFrameLayout(this);
                    pageLayout.setTab(tabListBean.getTab());
                    pageLayout.getFamilyListCache();
                    // Only the page built from index 0 fetches here, and only when min is false;
                    // if entry 0 was skipped, no page fetches and the others load when selected.
                    if (i == 0 && !min) {
                        pageLayout.getFamilyList();
                    }
                    pageLayouts.add(pageLayout);
                }
            }

            // A new adapter is created on every rebuild; pages serve as their own keys, so
            // isViewFromObject compares by identity.
            PagerAdapter adapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

                @Override
                public int getCount() {
                    return pageLayouts.size();
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    container.addView(pageLayouts.get(position));
                    return pageLayouts.get(position);
                }
            };
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            List<CustomTabItem> tabItems = new ArrayList<>();
            // Uses the same null and empty-name filter as the page loop so the tab labels line up
            // with the pages.
            for (ChatSquareListBean.TabListBean tabListBean : bean.getTab_list()) {
                if (tabListBean != null && !TextUtils.isEmpty(tabListBean.getName())) {
                    tabItems.add(new CustomTabItem(tabListBean.getName()));
                }
            }
            tabLayout.setTabItems(tabItems);
        }

        // An empty official list hides the row but leaves roomList holding the previous rooms.
        if (ListUtils.isNotEmpty(bean.getList())) {
            roomList.clear();
            roomList.addAll(bean.getList());
            officialRoomList.setVisibility(View.VISIBLE);
            // Example: exactly three rooms get 11dp between items, while two or four rooms get
            // 5dp.
            int i = roomList.size() == 3 ? 11 : 5;
            // The previous decoration is removed first so repeated updates do not stack spacing.
            if (officialRoomList.getItemDecorationCount() > 0) {
                officialRoomList.removeItemDecorationAt(0);
            }
            officialRoomList.addItemDecoration(CommItemDecoration.createHorizontal(this,
                    ContextCompat.getColor(this, R.color.common_transparent),
                    DensityUtils.dp2px(this, i)));
            officialAdapter.notifyDataSetChanged();
        } else {
            officialRoomList.setVisibility(View.GONE);
        }

    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Errors with no tag or a non-Integer tag are dropped without any feedback.
        if (errorItem.getTag() == null || !(errorItem.getTag() instanceof Integer)) {
            return;
        }
        int tag = (int) errorItem.getTag();
        switch (tag) {
            // Tag 1 with a message: code 404 shows a toast, any other code opens
            // AlertDialogActivity with the message, and an empty message shows nothing; other tags
            // go to handleErrorAction.
            case 1: {
                if (!StringUtils.isEmpty(errorItem.getMessage())) {
                    if (errorItem.getCode() == 404) {
                        ToastUtils.show(errorItem.getMessage());
                    } else {
                        Intent intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("title", "温馨提示");
                        intent.putExtra("content", errorItem.getMessage());
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                    }
                }
                break;
            }
            default: {
                handleErrorAction(errorItem);
                break;
            }
        }
    }

    /**
     * Count and capacity are parsed with StringUtil.toInt; for example count 30 against max_users
     * 30 counts as full, so the room is entered only if is_nobility or is_admin is 1.
     */
    private void onRoomClicked(ChatSquareListBean.RoomListBean bean) {
        // 房间已满且用户既非贵族也非管理员时弹出提示，否则进入房间
        if (StringUtil.toInt(bean.getCount()) >= StringUtil.toInt(bean.getMax_users()) && !"1".equals(bean.getIs_nobility())
                && !"1".equals(bean.getIs_admin()) ) {
            // 用户提示窗口
            if (squareData != null && squareData.getPopup() != null) {
                // The dialog attaches to the activity currently on top of ActivityStackManager;
                // when squareData has no popup, a tap on a full room does nothing.
                ChatSquareFullDialog fullDialog = new ChatSquareFullDialog(ActivityStackManager.getInstance().getCurrentActivityRef().get());
                fullDialog.setPopupInfo(squareData.getPopup());
                fullDialog.setListener(new BaseDialog.OnDialogActionListener() {
                    @Override
                    public void onAction(int position) {

                    }

                    @Override
                    public void onAction(int position, Object data) {
                        // A String payload from the dialog is opened as a link from this activity;
                        // other payloads are ignored.
                        if (data != null && data instanceof String) {
                            LinkOpener.open((String) data, ChatSquareActivity.this);
                        }
                    }
                });
                fullDialog.show();
            }
        } else {
            // Reached when the room is not full, or when the user is marked as nobility or admin.
            com.obdario.room.entry.RoomEntryHelper.getInstance().enterRoom(this, bean.getRoom_id(), "", bean.getName(), bean.getBackgroud(), 1);
        }
    }

    @Override
    public void setPresenter(FamilyHallContract.FamilyHallActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCheckResult(FamilyCheckbean result) {
        // With popup info a recommendation dialog is shown that back does not close but an outside
        // tap does; without it the family creation screen opens with key_create_type 2.
        if (result != null && result.getPopo_info() != null) {
            CustomFamilyRecommendDialog fullDialog = new CustomFamilyRecommendDialog(ActivityStackManager.getInstance().getCurrentActivityRef().get());
            fullDialog.setCancelableOnBack(false);
            fullDialog.setCancelableOutside(true);
            fullDialog.setPopupInfo(result.getPopo_info());
            fullDialog.setListener(new BaseDialog.OnDialogActionListener() {
                @Override
                public void onAction(int position) {

                }

                @Override
                public void onAction(int position, Object data) {
                    if (data != null && data instanceof String) {
                        LinkOpener.open((String) data, ChatSquareActivity.this);
                    }
                }
            });
            fullDialog.show();
        } else {
            Intent intent = new Intent(ChatSquareActivity.this, FamilyCreateActivity.class);
            intent.putExtra("key_create_type", 2);
            startActivity(intent);
        }
    }

    @Override
    public void showHallList(ChatSquareListBean result) {
        if (result != null) {
            // Serialised and stored before update so the next onCreate can render this result from
            // the cache.
            String value = new Gson().toJson(result);
            CacheManager.forUser(ApplicationBase.getUserInfo().getUserid()).putString("KEY_chat_square", value);
            update(result, false);
            // Saves the total count in preferences after the view has been updated.
            PreferenceHelper.getInstance().putInt("chat_KEY_CHAT_SQUARE_TOTAL_COUNT", result.getTotal_count());
        }
    }

    private void updateAirdropIcon(FamilyInfo familyInfo) {
        if (familyInfo == null){
            return;
        }
        // Every official room whose id equals the event's room id gets the new flag, and the
        // adapter is refreshed once per match.
        for (ChatSquareListBean.RoomListBean bean : officialAdapter.getData()) {
            if (StringUtil.isNotEmpty(bean.getRoom_id())
                    && bean.getRoom_id().equals(familyInfo.getRoom_id())) {
                bean.setShow_airdrop_icon(familyInfo.getShow_airdrop_icon());
                officialAdapter.notifyDataSetChanged();
            }
        }
    }
}
