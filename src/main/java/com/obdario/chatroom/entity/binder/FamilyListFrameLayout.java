/*
 * Shows one paged, pull-to-refresh list of families for one list type and lets the user apply to
 * join a family from a row. Pages are fetched by FamilyInfoAsyncTask and come back through
 * onTaskCompleted into parseList. The first page is also cached per user and type, so
 * getFamilyListCache can show it before the network answers. Join taps go through the presenter,
 * and its outcome arrives in onJoinFamilySuccess or onRequestError, which write the row's apply
 * state. For the new and sum types, checkLocationPermission overlays a prompt and blocks joining
 * while coarse location is missing, and an EventBus message about the grant triggers a reload.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.im.R;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.HttpResultError;
import com.rensavio.android.sdk.utils.SdkStringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.obdario.business.mvp.FamilyListPresenterImpl;
import com.obdario.business.mvp.contract.FamilyListPresenter;
import com.obdario.business.mvp.contract.FamilyListView;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.asynctask.FamilyInfoAsyncTask;
import com.obdario.family.asynctask.FamilyJoinResultAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.callback.ResultListener;
import com.rensavio.android.data.db.chat.CacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventMarker
public class FamilyListFrameLayout extends FrameLayout implements ResultListener, FamilyListView {

    /**
     * Backs the adapter directly; it holds FamilyInfo rows and, for the follow type, may also hold
     * an EmptyItem placeholder.
     */
    ArrayList<Object> dataList = new ArrayList<>();
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Only the one-argument constructor assigns this, and release clears it. The permission screen
     * launch, the open-location button and setType all depend on it being non-null.
     */
    private Context context;
    /**
     * Assigned only through setPresenter; join taps and release dereference it, so setPresenter
     * must have run first.
     */
    private FamilyListPresenter presenter; // 业务API对象
    private FamilyListForRoomListBinder binder;

    /**
     * Paging position sent with each request. Refresh and the permission-change event reset it to
     * 0, and each non-empty network page advances it by 20.
     */
    private int offset = 0;
    private int pageSize = 20;

    public static String TYPE_SUM = "sum"; // 同城
    public static String TYPE_NEW = "new"; // 附近
    public static String TYPE_FOLLOW = "follow"; // 关注
    private String type;

    private String position = "";

    private CustomizecLoadingBgTransparentProgress loadingDialog;

    /**
     * Last grant result recorded by checkLocationPermission; onMessageEvent reloads only when an
     * incoming flag differs from it.
     */
    private boolean locationPermitted = true;

    public FamilyListFrameLayout(@NonNull Context context) {
        this(context, null);
        // Set after chaining, so the field is still null while the three-argument constructor and
        // initView run.
        this.context = context;
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class carries @EventMarker, so this registers onMessageEvent with EventBus; release
        // unregisters it.
        if (FamilyListFrameLayout.class.isAnnotationPresent(EventMarker.class)) {
            EventBus.getDefault().register(this);
        }
        // The instance is not stored here; the presenter field stays null until setPresenter is
        // called.
        new FamilyListPresenterImpl(this);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.familylist_view, this);
        initView();
    }

    private void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page; parseList then clears the list and
                // rewrites the cache, but only if that page is non-empty.
                offset = 0;
                requestList();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more reuses the current offset, which parseList has already advanced past
                // the rows shown.
                requestList();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(dataList);
        binder = new FamilyListForRoomListBinder();
        // type is normally still null at this point because the constructor calls initView.
        // setType forwards the real type later, but only inside a FamilyActivity.
        binder.setType(type);
        binder.setOnItemClickListener(new OnItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo data) {
                // While the location prompt is showing, the tap is ignored.
                if (checkLocationPermission()) return;
                if (view.getId() == com.obdario.R.id.chat_room_into_tv) {
                    if (data != null) {
                        // State 1 marks the row as applying; the success and error callbacks later
                        // set it to 2 or 0 through updateApplyState.
                        data.setApplyState(1);
                        int dInd = dataList.indexOf(data);
                        if (dInd >= 0 && adapter!=null) {
                            // The LOADING payload asks for a partial rebind of this row only.
                            // indexOf compares with equals, so an item no longer in the list
                            // (index -1) is skipped.
                            adapter.notifyItemChanged(dInd, "LOADING");
                        }
                        showLoading();
                        presenter.joinFamily(data.getId(), "");
                    }
                }
            }
        });
        adapter.register(FamilyInfo.class, binder);
        adapter.register(FamilyListForRoomListEmptyBinder.EmptyItem.class, new FamilyListForRoomListEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    private void showLoading() {
        // Each call creates a new dialog and the field keeps only the latest, so dismissLoading
        // closes only that one.
        loadingDialog = new CustomizecLoadingBgTransparentProgress(getContext());
        loadingDialog.setCompactLayout();
        loadingDialog.showAnimated();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void getFamilyListCache() {
        // Cache keys include the type, so an empty type has no cached list to read.
        if (!TextUtils.isEmpty(type)) {
            String resultStr = CacheManager.getInstance(ApplicationBase.getUserInfo().getUserid()).getString("KEY_FAMILYLIST_TYPE_" + type);
            if (!TextUtils.isEmpty(resultStr)) {
                // isLocal true keeps offset where it is and skips pushing member data to the
                // activity.
                parseList(resultStr, true);
            }
        }
        // Runs even without a cache, so the permission prompt can appear before any network
        // result.
        checkLocationPermission();
    }

    public void getFamilyList() {
        requestList();
    }

    private void requestList() {
        // Parameters go in the fixed order offset, page size, type, position; a null type or
        // position is sent as an empty string.
        FamilyInfoAsyncTask familyInfoAsyncTask = new FamilyInfoAsyncTask(this);
        familyInfoAsyncTask.executeTask(new String[]{offset + "", pageSize + "", StringUtils.nullToEmpty(type), StringUtils.nullToEmpty(position)});
    }

    /**
     * 错误返回
     * 
     * @param httpResultError
     */
    @Override
    public void onRequestError(HttpResultError httpResultError) {
        dismissLoading();
        // Only join failures carry a FamilyJoinHolder; other errors just show their message.
        if (httpResultError.getData() instanceof FamilyJoinResultAsyncTask.FamilyJoinHolder) {
            FamilyJoinResultAsyncTask.FamilyJoinHolder familyJoinHolder = (FamilyJoinResultAsyncTask.FamilyJoinHolder) httpResultError.getData();
            // Moves the row's apply state from 1 back to 0.
            updateApplyState(familyJoinHolder.getFamilyId(), 0);
            if (familyJoinHolder.getPopoInfo() != null) {
                if (getContext() != null) {
                    // Sets the same flag that parseList checks, so the list's own recommendation
                    // dialog will not appear afterwards.
                    PreferenceHelper.getInstance().putString("common_key_show_family_recommend", "1");
                    CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                    customFamilyRecommendDialog.setPopoInfo(familyJoinHolder.getPopoInfo());
                    customFamilyRecommendDialog.show();
                }
            } else {
                // With no recommendation attached, a non-blank tag goes to CommonUtil.handleTag
                // instead of a toast.
                if (!SdkStringUtil.isBlank(familyJoinHolder.getTag())) {
                    CommonUtil.handleTag(getContext(), familyJoinHolder.getTag());
                } else {
                    ToastUtils.show(httpResultError.getMessage());
                }
            }
        } else {
            ToastUtils.show(httpResultError.getMessage());
        }
    }

    @Override
    public void onJoinFamilySuccess(FamilyJoinResult result) {
        dismissLoading();
        // State 2 is the success value, replacing the applying state 1 set on tap.
        updateApplyState(result.getFamilyId(), 2);
        ToastUtils.show(result.getContent());
        CommonUtil.handleTag(getContext(), result.getTag());
    }

    /**
     * 标记状态
     * 
     * @param familyId
     * @param status
     */
    private void updateApplyState(String familyId, int status) {
        // Only the first row whose id equals familyId is updated; a null id is compared as an
        // empty string.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof FamilyInfo) {
                FamilyInfo info = (FamilyInfo) dataList.get(i);
                if (StringUtils.nullToEmpty(info.getId()).equals(familyId)) {
                    info.setApplyState(status);
                    if (adapter!=null) {
                        adapter.notifyItemChanged(i, "LOADING");
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onTaskStarted(int wbclassId, Map<String, Object> transDatas) {

    }

    @Override
    public void onTaskCompleted(int wbclassId, Map<String, Object> transDatas) {
        // Only completion id 101 is handled here; other ids are ignored.
        if (101 == wbclassId) {
            String data = (String) transDatas.get("resultStr");
            if (!StringUtils.isEmpty(data)) {
                parseList(data, false);
            } else {
                ToastUtils.show("网络异常，请检查网络");
            }
            // Both the refresh and the load-more spinners stop whether or not parsing succeeded.
            finishRefresh();
        }
    }

    @Override
    public void onTaskProgress(int wbclassId, Map<String, Object> transDatas) {

    }

    @Override
    public void onTaskCancelled(int wbclassId, Map<String, Object> transDatas) {

    }

    private void finishRefresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    public void release() {
        // Requires that setPresenter has already run.
        presenter.detach();
        if (context != null) {
            context = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(FamilyListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 解析家族列表
     * 
     * @param resultStr
     * @param isLocal
     */
    private void parseList(String resultStr, boolean isLocal) {
        try {
            JSONObject object = new JSONObject(resultStr);
            // Only errno 0 is processed. Any parse failure is logged and leaves the list, cache
            // and offset unchanged.
            if (object.has("errno") && object.getInt("errno") == 0) {
                Gson gson = new Gson();
                FamilyListTitlebean result = gson.fromJson(resultStr, FamilyListTitlebean.class);
                if (result != null) {
                    if (CollectionUtils.isNotEmpty(result.getFamily_list())) {
                        // Worked case: a refresh sets offset to 0, so a non-empty page replaces
                        // the list and becomes the cached copy. With offset 20, the page is
                        // appended and the cache is left alone. An empty page leaves the existing
                        // rows as they are.
                        if (offset == 0) {
                            CacheManager.getInstance(ApplicationBase.getUserInfo().getUserid()).putString("KEY_FAMILYLIST_TYPE_" + type, resultStr);
                            dataList.clear();
                        }
                        dataList.addAll(result.getFamily_list());
                        adapter.notifyDataSetChanged();
                        if (!isLocal) {
                            // Advances by a literal 20, equal to pageSize, so the next load-more
                            // asks for the following 20 rows; cached pages do not advance it.
                            offset += 20;
                        }
                    }
                    // The placeholder is added only for the follow type, and only when nothing at
                    // all is listed.
                    if (dataList.size() == 0 && TYPE_FOLLOW.equals(type)) {
                        FamilyListForRoomListEmptyBinder.EmptyItem data = new FamilyListForRoomListEmptyBinder.EmptyItem();
                        dataList.add(data);
                        adapter.notifyDataSetChanged();
                    }
                    // Member and my-family data are applied only from network results, never from
                    // the cache.
                    if (!isLocal) {
                        updateMembers(result);
                    }
                    if (result.getPopo_info() != null && getContext() != null) {
                        // The shared preference flag makes this dialog appear once; onRequestError
                        // also sets the flag.
                        if (!"1".equals(PreferenceHelper.getInstance().getString("common_key_show_family_recommend", "0"))) {
                            PreferenceHelper.getInstance().putString("common_key_show_family_recommend", "1");
                            CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(getContext());
                            customFamilyRecommendDialog.setDismissible(false);
                            customFamilyRecommendDialog.setPopoInfo(result.getPopo_info());
                            customFamilyRecommendDialog.show();
                        }
                    }
                }
                // Re-evaluated after each parse with errno 0, so the overlay matches the current
                // grant.
                checkLocationPermission();
            }
        } catch (Exception e) {
            Log.e("FamilyListFrameLayout", "parseList failed", e);
            // Failures while parsing the cache stay silent; network failures show a toast.
            if (!isLocal) {
                ToastUtils.show("网络异常，请检查网络");
            }
        }
    }

    /**
     * 更新家族信息
     * 
     * @param result
     */
    private void updateMembers(FamilyListTitlebean result) {
        // Runs only when hosted directly in FamilyActivity, because it writes into that activity's
        // memberHeadView.
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
            if (CollectionUtils.isNotEmpty(result.getMember_list())) {
                familyInfoMembers.setMember_list(result.getMember_list());
            }
            FamilyInfo myfamily = result.getMyfamily();
            // A my-family entry with no name counts as none, and the stored user's family is then
            // cleared.
            if (myfamily != null && !StringUtils.isEmpty(myfamily.getName())) {
                familyInfoMembers.setMyfamily(myfamily);
                // 更新本地数据
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(myfamily);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            ((FamilyActivity) getContext()).memberHeadView.setMembers(familyInfoMembers);
        }
    }

    public String getType() {
        return type;
    }

    /**
     * 检查定位权限，缺少权限时显示开启提示并返回 true
     */
    public boolean checkLocationPermission() {
        // No type means no location requirement: the overlay is hidden and joining is allowed.
        if (SdkStringUtil.isEmpty(type)) {
            findViewById(com.obdario.R.id.local_empty).setVisibility(GONE);
            return false;
        }
        // The prompt applies only when the check is enabled, the type is new or sum, and the OS
        // grants permissions at runtime (API 23 and up). In every other case the overlay is hidden
        // and the method returns false.
        if (CommonUtil.isLocationCheckEnabled() && (TYPE_NEW.equals(type) || TYPE_SUM.equals(type)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null context is treated as granted.
            if (getContext() == null || PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                findViewById(com.obdario.R.id.local_empty).setVisibility(GONE);
                locationPermitted = true;
                return false;
            } else {
                locationPermitted = false;
            }
            // When CommonUtil's device check passes, the time is stored and a permission screen is
            // opened through ARouter with request code 9911. This needs the context field, which
            // is cast to Activity.
            if (context != null && CommonUtil.isHuaweiDevice()) {
                PreferenceHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).withInt("KEY_PERMISSION_KEY", 1).navigation((Activity) context, 9911);
            }
            findViewById(com.obdario.R.id.local_empty).setVisibility(VISIBLE);
            findViewById(com.obdario.R.id.local_empty_ll).setVisibility(VISIBLE);
            // The button requests coarse location with code 9922, but only when hosted in
            // FamilyActivity and the permission is still not granted.
            findViewById(com.obdario.R.id.open_local).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null && context instanceof FamilyActivity) {
                        if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.requestPermissions((FamilyActivity) context, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 9922);
                        }
                    }
                }
            });
            if (TYPE_NEW.equals(type)) {
                ((TextView) findViewById(com.obdario.R.id.empty_tv)).setText("需要到手机系统设置中，启用位置权限，才可以看到附近的家族");
                ((TextView) findViewById(com.obdario.R.id.empty_tilte_tv)).setText("开启附近的功能");
            } else if (TYPE_SUM.equals(type)) {
                ((TextView) findViewById(com.obdario.R.id.empty_tv)).setText("需要到手机系统设置中，启用位置权限，才可以看到同城的家族");
                ((TextView) findViewById(com.obdario.R.id.empty_tilte_tv)).setText("开启同城的功能");
            }
            // Margins are converted from dp using the context field. The casts assume
            // local_empty_ll sits in a RelativeLayout and open_local sits in a LinearLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(com.obdario.R.id.local_empty_ll).getLayoutParams();
            params.topMargin = DensityUtil.dip2px(context, 28.0F);
            findViewById(com.obdario.R.id.local_empty_ll).setLayoutParams(params);
            LinearLayout.LayoutParams openLocalParams = (LinearLayout.LayoutParams) findViewById(com.obdario.R.id.open_local).getLayoutParams();
            openLocalParams.topMargin = DensityUtil.dip2px(context, 42.0F);
            findViewById(com.obdario.R.id.open_local).setLayoutParams(openLocalParams);
            // true tells callers the prompt is showing, so the action should be blocked.
            return true;
        } else {
            findViewById(com.obdario.R.id.local_empty).setVisibility(GONE);
            return false;
        }
    }

    public void setType(String type) {
        this.type = type;
        // The binder receives the type only when hosted in FamilyActivity with a non-null context
        // field.
        if (binder != null && context != null && context instanceof FamilyActivity) {
            binder.setType(type);
        }

    }

    public int getOffset() {
        return offset;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String code = message.getCode();
        // 65535 marks no match. The first switch maps the code's hash to a case index and confirms
        // it with equals, which is the usual string-switch form.
        char c = 65535;
        switch (code.hashCode()) {
            case 2129561129: {
                if (code.equals("EVENT_CODE_00116")) {
                    c = 0;
                }
                break;
            }
        }

        switch (c) {
            case 0:
                if (message.getData() != null) {
                    if (message.getData() instanceof Boolean) {
                        // Events are ignored when the location check is disabled.
                        if (!CommonUtil.isLocationCheckEnabled()) return;
                        // Reloads from offset 0 only when the reported grant differs from the last
                        // recorded one, and only for the new and sum types.
                        if (locationPermitted != (Boolean) message.getData()) {
                            if (TYPE_NEW.equals(SdkStringUtil.safeString(type)) || TYPE_SUM.equals(SdkStringUtil.safeString(type))) {
                                offset = 0;
                                requestList();
                            }
                        }
                    }
                }
                break;
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
