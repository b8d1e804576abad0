/*
 * Shows one chat square tab, either visited or followed rooms, as a paged pull-to-refresh
 * RecyclerView of FamilyInfo rows, with a prompt row and recommendations when the first page is
 * empty. A ChatSquarePresenter does the network work: requestList sends the tab, offset and page
 * size. Results come back through onChatSquareListSuccess, onJoinFamilySuccess or onFailure, which
 * rebuild items, move offset on and stop the refresh indicators. The first page of each tab is
 * cached per user as JSON, so getFamilyListCache can draw it before the network answers. EventBus
 * messages reload the follow tab or patch one row's air drop icon, and the owner must call
 * onDestroy or release to unregister and free the presenter.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.helper.CollectionHelper;
import com.rensavio.android.sdk.net.ErrorResult;
import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.component.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.google.gson.Gson;
import com.obdario.cache.user.UserCache;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.presenter.ChatSquareContract;
import com.obdario.chat.presenter.ChatSquarePresenter;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;
import com.obdario.common.link.LinkHandler;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.TagJumpUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.asynctask.join.JoinFamilyFailData;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.room.helper.ChatRoomEntranceManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   :  家族列表
 */
@BindEventBus
public class ChatSquareListFrameLayout extends FrameLayout implements ChatSquareContract.View {
    RecyclerView                            recyclerView;
    SmartRefreshLayout                      refreshLayout;
    public  MultiTypeAdapter                                adapter;
    /**
     * This backing list is shared with the adapter. It holds FamilyInfo rows and
     * ChatSquareVisitEmptyBean prompt rows, and every change to it needs a notify call afterwards.
     */
    private ArrayList<Object>                               items     = new ArrayList<>();
    /**
     * The paging position sent with each request. When it is 0 at display time, showList clears
     * items before adding rows.
     */
    private int                                             offset     = 0;
    public static final String TAB_VISIT = "visit";
    public static final String TAB_FOLLOW = "follow";
    /**
     * The page size is sent as a string, but showList moves offset on by a literal 20, not by this
     * field.
     */
    private int                                             limit     = 20;
    private String                                          position     = "";
    /**
     * This is assigned only in setPresenter. requestList and onDestroy use it without a null
     * check, so setPresenter must have run first.
     */
    private ChatSquareContract.Presenter presenter;
    private CustomizecLoadingBgTransparentProgress loadingDialog;
    /**
     * Popup settings from the latest displayed response. enterRoom shows the room-full dialog only
     * when this is non-null.
     */
    private DialogButton dialogButton;
    private Context context;

    /**
     * 当前标签：visit-访问 follow-关注
     */
    private String                                          tab;
    public ChatSquareListFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * EventBus registration happens only when the BindEventBus annotation is visible at runtime,
     * and onDestroy uses the same check, so register and unregister stay paired.
     */
    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        // The new presenter is not kept here; the presenter field gets its value only through
        // setPresenter.
        new ChatSquarePresenter(this);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.familylist_view, this);
        // initView must run after inflate because it looks up the refresh layout and the list by
        // id in the inflated layout.
        initView();
    }


    private void requestList() {
        presenter.getChatSquareList(this.tab, this.offset, String.valueOf(this.limit));
    }

    private void finishRefreshAndLoad() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull to refresh resets offset to 0, so the response replaces the list instead of adding
        // to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                offset = 0;
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Load more reuses whatever offset the previous success left behind.
                requestList();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);

        FamilyListForRoomListBinder binder = new FamilyListForRoomListBinder("type_chat_square_binder");
        // Only taps on the enter button or the row itself react. Official and stranger rooms go
        // through enterRoom's capacity check. The user's own room is entered directly as
        // non-official. Any other family opens its detail page with indexFrom 1.
        binder.setOnItemClickListener(new BaseItemBinder.OnItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo o) {
                int id = view.getId();
                if (id == com.obdario.R.id.chat_room_into_tv || id == com.obdario.R.id.rel_family_list) {
                    if (o != null) {
                        if ("1".equals(o.getIs_offical())) {
                            enterRoom(o);
                        } else if ("1".equals(o.getIs_myself())) {
                            ChatRoomEntranceManager.getInstance().enterChatRoom(context, o
                                    .getRoom_id(), o.getId(), o.getName(), o
                                    .getBackgroud(), 0);
                        } else if ("1".equals(o.getIs_stranger())) {
                            enterRoom(o);
                        } else {
                            Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId", o.getId());
                            intent.putExtra("indexFrom", 1);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // Both binders must be registered before setAdapter, because items can hold either row
        // type.
        adapter.register(FamilyInfo.class, binder);
        ChatSquareVisitEmptyBinder emptyBinder = new ChatSquareVisitEmptyBinder();
        adapter.register(ChatSquareVisitEmptyBean.class, emptyBinder);
        recyclerView.setAdapter(adapter);
    }

    private void showLoading() {
        loadingDialog = new CustomizecLoadingBgTransparentProgress(getContext());
        loadingDialog.initDialog();
        loadingDialog.showDialog();
    }

    /**
     * Call this once when the host goes away; it unregisters from EventBus and releases the
     * presenter, which is used here without a null check.
     */
    public void onDestroy() {
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.onDestroy();
    }

    /** Releases the page when its screen goes (as onDestroy). */
    public void release() {
        onDestroy();
    }

    public void getFamilyList() {
        requestList();
    }

    public void getFamilyListCache() {
        // Reads the JSON stored by onChatSquareListSuccess under KEY_chat_square plus the tab for
        // the current user. It shows that JSON with isAutoRequest true, which leaves the load-more
        // switch unchanged. Nothing happens when tab is unset or no cache exists.
        if (!TextUtils.isEmpty(this.tab)) {
            //缓存
            String result = UserCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getString(
                    "KEY_chat_square" + this.tab);
            if (!TextUtils.isEmpty(result)) {
                JsonParser parser = new JsonParser();
                showList(parser.fromJson(result, ChatSquareListBean.class), true);
            }
        }
    }

    public int getOffset() {
        return this.offset;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String code = event.getCode();

        switch (code) {
            case "EVENT_CODE_0097":
                if (event.getData() instanceof Boolean && isFollowTab()) {
                    setOffset(0);
                    getFamilyList();
                }
                break;
            case "EVENT_CODE_0094":
                if (event.getData() != null) {
                    if (event.getData() instanceof FamilyInfo) {
                        FamilyInfo roomEntity = (FamilyInfo) event.getData();
                        updateAirdropIcon(roomEntity);
                    }
                }
                break;
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }


    /**
     * Finds the first FamilyInfo row with the same room_id, counting a null row id as empty. It
     * copies show_airdrop_icon from the event and refreshes only that position.
     */
    private void updateAirdropIcon(FamilyInfo roomEntity) {
        if (roomEntity == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof FamilyInfo) {
                FamilyInfo listBean = (FamilyInfo) item;
                if (StringUtil.nullToEmpty(listBean.getRoom_id()).equals(roomEntity.getRoom_id())) {
                    listBean.setShow_airdrop_icon(roomEntity.getShow_airdrop_icon());
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }
   
    @Override
    public void setPresenter(ChatSquareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(ErrorResult result) {
        dismissLoading();
        if (result.getData() instanceof JoinFamilyFailData) {
            JoinFamilyFailData baseBeanInfo = ((JoinFamilyFailData) result.getData());
            updateApplyState(baseBeanInfo.getFamilyId(), 0);
            if (baseBeanInfo.getRecommend() != null) {
                if (getContext() != null) {
                    PreferenceHelper.getInstance().putString("common_key_show_family_recommend", "1");
                    CustomFamilyRecommendDialog familyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                    familyRecommendDialog.setData(baseBeanInfo.getRecommend());
                    familyRecommendDialog.show();
                }
            } else {
                if (!TextUtil.isEmpty(baseBeanInfo.getTag())) {
                    TagJumpUtil.jump(getContext(), baseBeanInfo.getTag());
                } else {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        } else {
            ToastUtil.showToast(result.getMessage());
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onChatSquareListSuccess(ChatSquareListBean result, int nextOffset) {
        // nextOffset is stored before showList runs, so showList sees it. A value of 0 marks a
        // first page, which is cached as JSON for this user and tab and clears items before they
        // are displayed.
        this.offset = nextOffset;
        if (nextOffset == 0) {
            //缓存
            String jsonStr = new Gson().toJson(result);
            UserCache.getInstance(ApplicationBase.getUserInfo().getUserid()).putString("KEY_chat_square" + tab, jsonStr);
        }
        showList(result, false);
        finishRefreshAndLoad();
    }

    @Override
    public void onJoinFamilySuccess(FamilyJoinResult result) {
        dismissLoading();
        updateApplyState(result.getFamilyId(), 2);
        ToastUtil.showToast(result.getContent());
        TagJumpUtil.jump(getContext(), result.getTag());
    }

    /**
     * desc   : 更新列表点击item状态
     */
    private void updateApplyState(String gid, int front) {
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof FamilyInfo) {
                FamilyInfo familyInfo = (FamilyInfo) object;
                if (StringUtil.nullToEmpty(familyInfo.getId()).equals(gid)) {
                    familyInfo.setApplyState(front);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "LOADING");
                    }
                    break;
                }
            }
        }
    }

    private void enterRoom(FamilyInfo listBean) {
        if (listBean == null) {
            return;
        }
        // A room is full when membercount, parsed from text, reaches max_users and the user is
        // neither inside already nor nobility. For example, membercount 50, max_users 50 and
        // is_inroom 0 shows the dialog, while is_inroom 1 enters the room.
        if (StringUtil.parseInt(listBean.getMembercount()) >= listBean.getMax_users() && !"1".equals(listBean.getIs_inroom()) && !"1".equals(listBean.getIs_nobility())) {
            //弹框
            if (dialogButton != null) {
                // The dialog uses the current activity from the stack rather than this view's
                // context, and a String payload from a click is opened as a link.
                ChatSquareFullDialog fullDialog = new ChatSquareFullDialog((Context) ActivityStackManager.getInstance().getCurrentActivity().get());
                fullDialog.setDialogButton(dialogButton);
                fullDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                    @Override
                    public void onClick(int which, Object o) {
                        if (o != null) {
                            if (o instanceof String) {
                                LinkHandler.handle((String) o, context);
                            }
                        }
                    }

                    @Override
                    public void onCancel(int which) {

                    }

                });
                fullDialog.show();
            }
        } else {
            boolean isOfficialRoom = "1".equals(listBean.getIs_offical());
            // The last argument is 1 for official rooms and 0 for all others.
            ChatRoomEntranceManager.getInstance().enterChatRoom(context, listBean
                    .getRoom_id(), listBean.getId(), listBean.getName(), listBean
                    .getBackgroud(), isOfficialRoom ? 1 : 0);
        }
    }

    /**
     * A null result empties the list. Otherwise the popup settings are kept, items are cleared
     * when offset is 0, and rows are appended.
     */
    private void showList(ChatSquareListBean result, boolean isAutoRequest) {
        if (result == null) {
            items.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        List<FamilyInfo> dataList = result.getRoom_list();
        dialogButton = result.getPopup();
        if (offset == 0) {
            items.clear();
        }
        // An empty first page on the visit or follow tab adds a prompt row followed by any
        // recommendations; other empty pages add nothing. A network result then disables load
        // more.
        if (ListUtil.isEmpty(dataList)) {
            //空数据
            if (TAB_VISIT.equals(tab) && offset == 0) {
                //提示项
                items.add(new ChatSquareVisitEmptyBean("\u4f60\u8fd8\u672a\u8bbf\u95ee\u804a\u5929\u5ba4\uff0c\u770b\u770b\u63a8\u8350\u5427"));
                //推荐数据
                if (ListUtil.isNotEmpty(result.getRecommend_list())) {
                    items.addAll(result.getRecommend_list());
                }
            } else if (TAB_FOLLOW.equals(tab) && offset == 0) {
                //提示项
                items.add(new ChatSquareVisitEmptyBean("\u4f60\u8fd8\u672a\u5173\u6ce8\u804a\u5929\u5ba4\uff0c\u770b\u770b\u63a8\u8350\u5427"));
                //推荐数据
                if (ListUtil.isNotEmpty(result.getRecommend_list())) {
                    items.addAll(result.getRecommend_list());
                }
            }
            adapter.notifyDataSetChanged();
            if (!isAutoRequest) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // A non-empty network page adds 20 to offset and re-enables load more. Cached pages
            // change neither, so paging continues from the network state.
            items.addAll(dataList);
            adapter.notifyDataSetChanged();
            if (!isAutoRequest) {
                offset += 20;
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    /**
     * 设置家族自己的信息
     */
    private void setMyFamilyInfo(FamilyListTitlebean beanInfo) {
        // Runs only when hosted by FamilyActivity. Non-empty members are copied over. A returned
        // family with a name is set on the header data and on the global user, and otherwise the
        // user's family is cleared before the header is updated.
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers myFamilyInfo = new FamilyInfoMembers();
            if (CollectionHelper.isNotEmpty(beanInfo.getMember_list())) {
                myFamilyInfo.setMember_list(beanInfo.getMember_list());
            }
            FamilyInfo info = beanInfo.getMyfamily();
            if (info != null && !StringUtil.isEmpty(info.getName())) {
                myFamilyInfo.setMyfamily(info);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(info);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            ((FamilyActivity) getContext()).memberHeadView.setFamilyInfo(myFamilyInfo);
        }
    }

    /**
     * Compares against the constant, so a null tab counts as neither tab.
     */
    public boolean isFollowTab() {
        return TAB_FOLLOW.equals(tab);
    }

    public boolean isVisitTab() {
        return TAB_VISIT.equals(tab);
    }
}
