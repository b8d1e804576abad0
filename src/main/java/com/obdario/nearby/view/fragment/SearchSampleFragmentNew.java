/*
 * Builds a search-filter screen with two lists of conditions, a hot list and an exact list, plus a
 * text box whose content goes to the presenter's loadFilterOptions; showSearchUser then opens the
 * detail page of the first user returned. The presenter hands both lists to showVipDialog, where
 * fillEntityValues sets each row's name and value from a fresh SearchPreferences read of this
 * user's stored choices. A row click goes through handleEntityClick to a wheel picker, an input
 * dialog or a chooser screen, and each choice is written into the row and into the in-memory
 * prefs. The complete button snapshots stored values in filterState, passes the rows to the
 * presenter, writes prefs to storage, and reports through the host activity's result whether
 * anything changed; reset does the same after writing defaults. currentEntity and clickedIndex
 * carry the clicked row from the click to whichever callback answers it, so each new click
 * replaces them.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.OpenVipDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.me.model.bean.VipInfoBean;
import com.obdario.nearby.presenter.NearBySearchPresenter;
import com.obdario.nearby.presenter.SearchContract;
import com.obdario.nearby.adapter.binder.kt.KXQFilterOneBinder;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchUserBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.pickerview.OptionsPickerView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索筛选页面
 */
@EventMarker
public class SearchSampleFragmentNew extends BaseLazyFragment implements SearchContract.DialogView, View.OnClickListener, TaskCallback {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * argParam1 and argParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the static nested SearchPreferences can log under the same tag as the fragment.
     */
    public static final String LOG_TAG = "SearchLevelFragment";//日志Tag

    /**
     * Label that showPickerDialog appends to the location picker's first column and strips again
     * from the hometown picker's first column.
     */
    private static final String OVERSEAS = "海外";

    /**
     * List ids that handleEntityClick and refreshAdapter use to choose the adapter: LIST_HOT for
     * hotItems, LIST_EXACT for exactItems.
     */
    private static final int LIST_HOT = 1;
    private static final int LIST_EXACT = 2;

    private String argParam1;
    private String argParam2;

    /**
     * Set in onAttach by casting the context, so hosting this fragment in another activity type
     * throws ClassCastException; cleared in onDetach, which is why setResult, finishActivity and
     * the task callbacks check for null.
     */
    private NearBySearchActivity activity;
    /**
     * Filled through setPresenter; onCreate calls start() right after constructing
     * NearBySearchPresenter, so it relies on that constructor having handed itself over already.
     */
    private SearchContract.Presenter presenter;

    /**
     * Position of currentEntity inside its adapter list at click time, or -1 when indexOf did not
     * find it; with -1, refreshAdapter redraws the whole list instead of one row.
     */
    private int clickedIndex;
    /**
     * Row being edited, set by handleEntityClick and read later by the picker, the input dialog
     * and onActivityResult, which write the chosen name and value back into this same object.
     */
    private SearchParameterEntity currentEntity;

    private TextView tvComplete;
    private TextView tvReset;
    private TextView tvSearch;

    private EditText searchEt;
    private CardView cardViewExact;

    /**
     * Only dismissed here, in onTaskResult and onTaskError, and only when it is non-null and
     * showing.
     */
    private CustomizecLoadingProgress loadingDialog;
    private DialogButton dialogButton;

    private ImageView clearIv;

    /**
     * Options of the row whose single or linked picker is open, set through setPickerOptions;
     * findPickerIndex searches it by name and the linked picker derives pickerChildOptions from
     * it.
     */
    List<SearchParameterEntity.OptionsEntity> pickerOptions;
    /**
     * Second wheel of the linked picker: entry i holds the options allowed as the end of a range
     * that starts at option i, rebuilt on every linked-picker open.
     */
    List<List<SearchParameterEntity.OptionsEntity>> pickerChildOptions;

    /**
     * First-column region labels from showFilterOptions; showPickerDialog edits this list in place
     * by inserting 不限 and adding or removing OVERSEAS, so those edits persist into later opens and
     * the contains checks stop them repeating.
     */
    List<String> pickerLabels;
    /**
     * Child labels for each entry of pickerLabels; index i must stay aligned with pickerLabels
     * index i, so every insert or removal is made on both lists at the same position.
     */
    List<List<String>> pickerChildLabels;

    /**
     * Membership info from showVipDialog; the me_EVENT_CODE_014 event clears it, and while it is
     * null or its info list is empty the exact list does not gate level-1 rows.
     */
    private VipInfoBean vipInfo;


    private ImageView backIv;

    private RecyclerView hotRecyclerView;
    private RecyclerView exactRecyclerView;

    /**
     * Rows walked by isSameGender, getSelectableEntities, the reset and complete handlers, search
     * and dismissDialog; it is a separate list from hotItems and exactItems, which back the two
     * adapters.
     */
    private List<SearchParameterEntity> filterEntities = new ArrayList<>();

    /**
     * 设置筛选的结果
     *
     * @param resultCode
     * @param data
     */
    private void setResult(int resultCode, Intent data) {
        // After onDetach the activity is null and the result is dropped without error.
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    /**
     * 会员信息为空或没有内容时返回true
     *
     * @return
     */
    private boolean isVipInactive() {
        // The exact list opens the membership dialog for level-1 rows only when this returns
        // false, that is when vipInfo exists and its info list has entries.
        return vipInfo == null || !ListUtils.isNotEmpty(vipInfo.getInfo());
    }

    /**
     * 判断用户选择的性别是否和自己性别相同
     *
     * @return
     */
    private boolean isSameGender(){
        // Returns false at once when the current user has no gender; otherwise scans
        // filterEntities for gender rows.
        String sex = ApplicationBase.getCurrentUser().getGender();// 用户自己设置的性别
        Logger.debug(LOG_TAG,"用户自己性别:"+sex);
        if(com.obdario.common.util.StringUtils.isEmpty(sex)){
            return false;
        }
        Boolean flag = false;
        // Stops at the first gender row whose value equals the user's own gender or whose name is
        // 不限; for example own gender "1" with a row value "1" gives true, and a row named 不限 gives
        // true whatever its value.
        for (SearchParameterEntity entity:filterEntities) {
            if("gender".equals(entity.getKey())){
                //相等,或者选择不限的话才算是同性。
                if(entity.getValue().equals(sex) || "不限".equals(entity.getName()))
                {
                    Logger.debug(LOG_TAG,"目前选择的性别是是:"+entity.getValue());
                    flag = true;
                    break;
                }
            }
        }
        Logger.debug(LOG_TAG,"目前选择是同性吗:"+flag);
        return flag;
    }

    /**
     * 关闭当前页面用
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 获取需要展示的模型列表，已按规则筛选过
     *
     * @return
     */
    private List<SearchParameterEntity> getSelectableEntities() {
        // Keeps every row except one whose name is 不限 and equal to its default name; a row renamed
        // by the user, or one whose default name is something else, stays in the result.
        List<SearchParameterEntity> sel = new ArrayList<>();
        for (SearchParameterEntity entity : filterEntities) {
            //跳过名称为“不限”且与默认名称相同的条目
            if("不限".equals(entity.getName()) && entity.getName().equals(entity.getNameDefault())){
                continue;
            }
            sel.add(entity);
        }
        return sel;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Runs only on first inflation from onCreateView, so listeners and adapters are attached
        // once and reused with the cached rootView.
        backIv = (ImageView) rootView.findViewById(com.xinmei.android.R.id.iv_back);
        backIv.setOnClickListener(this);
        //清除输入按钮
        clearIv = (ImageView) rootView.findViewById(R.id.clear_edit_iv);
        clearIv.setOnClickListener(this);
        searchEt = (EditText) rootView.findViewById(R.id.search_et);
        //监听输入法软键盘动作
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for any editor action: empty text shows a toast and consumes the action,
                // only IME_ACTION_SEARCH starts a lookup, and returning false afterwards leaves
                // the action to the system's default handling too.
                String content = searchEt.getText().toString();
                if(TextUtils.isEmpty(content)){
                    ToastUtils.show("心美号不存在");
                    return true;
                }
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //模拟点击搜索按钮
                    if (getActivity() instanceof BaseObdaRioActivity) {
                        ((BaseObdaRioActivity) getActivity()).showCustomizeDialog();
                    }
                    // Same lookup as the tv_search branch of onClick: the host's loading dialog is
                    // shown first, and showSearchUser dismisses it, as does onLoadError when the
                    // error carries a SearchUserBean.
                    presenter.loadFilterOptions(content);
                }
                return false;
            }
        });
        //增加搜索框监听
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框发生了改变
                if (s.length() > 0) {
                    // The clear button is shown only while the box holds text; clearing it through
                    // clear_edit_iv fires this watcher again and hides the button.
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }
        });
        tvComplete = (TextView) rootView.findViewById(com.xinmei.android.R.id.tv_complete);
        tvReset = (TextView) rootView.findViewById(R.id.tv_reset);
        tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        //热门筛选项列表
        hotRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_hot);
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(getActivity());
        hotLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotRecyclerView.setLayoutManager(hotLayoutManager);

        // Hot rows are drawn by a binder given the prefs object current at this point; they get
        // only an item-click listener, through bindHotListeners, so they skip the membership gate.
        hotAdapter = new MultiTypeAdapter(hotItems);
        KXQFilterOneBinder hotBinder = new KXQFilterOneBinder();
        hotBinder.setSampleValue(prefs);
        bindHotListeners(hotBinder);
        hotAdapter.register(SearchParameterEntity.class, hotBinder);
        hotRecyclerView.setAdapter(hotAdapter);

        // Card around the exact list; showVipDialog hides it when the presenter sends no exact
        // rows.
        cardViewExact = (CardView) rootView.findViewById(R.id.cardView_exact);
        //精准筛选项列表
        exactRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_exact);
        LinearLayoutManager exactLayoutManager = new LinearLayoutManager(getActivity());
        exactLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exactRecyclerView.setLayoutManager(exactLayoutManager);

        exactAdapter = new MultiTypeAdapter(exactItems);
        KXQFilterOneBinder exactBinder = new KXQFilterOneBinder();
        exactBinder.setSampleValue(prefs);
        // Exact rows get both a radio-check listener and an item-click listener with the
        // membership gate, through bindFilterListeners.
        bindFilterListeners(exactBinder);
        exactAdapter.register(SearchParameterEntity.class, exactBinder);
        exactRecyclerView.setAdapter(exactAdapter);

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks under a per-user key that this user has used search; it writes only when
                // the stored flag is not already 1.
                if (1 != PreferenceHelper.getInstance().getInt("key_is_search_" + UserManager.getInstance().getUserId())) {
                    PreferenceHelper.getInstance().putInt("key_is_search_" + UserManager.getInstance().getUserId(), 1);
                }
                //重置各项为默认值
                for (SearchParameterEntity entity : filterEntities) {
                    //恢复定位
                    if ("location".equals(entity.getKey())) {
                        // The location row goes back to the default area instead of its default
                        // name: a default "A|不限" gives name A and value "A|不限", while a blank
                        // default or one with fewer than two parts leaves the row as it was.
                        String sarea = CommonUtil.getDefaultArea();
                        if (!StringUtils.isBlank(sarea)) {
                            String[] herea = sarea.split("\\|");
                            if (ListUtils.isNotEmpty(herea) && herea.length >= 2) {
                                String strarea = herea[0];
                                String strareas = herea[1];
                                if ("不限".equals(strareas)) {
                                    strareas = strarea;
                                }
                                entity.setName(strareas);
                                entity.setValue(sarea);
                            }
                        }
                    } else {
                        // Every row other than location takes its default name and default value.
                        entity.setName(entity.getNameDefault());
                        entity.setValue(entity.getValueDefault());
                    }
                }
                // Rows flagged is_auto "1" contribute key to value to the saved map, which
                // hasChanged later compares with selectedParams.
                HashMap<String, String> paramsValues = new HashMap<>();
                for (SearchParameterEntity entity : filterEntities) {
                    //判断是否是自动保存的参数
                    if ("1".equals(entity.getIs_auto())) {
                        paramsValues.put(entity.getKey(), entity.getValue());
                    }
                }
                filterState.setSavedParams(paramsValues);
                // load() has to run before prefs.reset(): it snapshots what storage held, and
                // hasChanged then compares that snapshot with the defaults reset writes.
                filterState.load();
                // Hands filterEntities to the presenter's saveSearchParams; local storage is
                // written separately, by prefs.reset() just below.
                search();

                // Writes defaults for every field to storage and removes the stored area, so later
                // reads fall back to CommonUtil.getDefaultArea().
                prefs.reset();

                // True when any snapshotted field differs from what reset just stored, for example
                // a stored age "20|30" against the reset "18|80".
                boolean isChanged = filterState.hasChanged();

                hotAdapter.notifyDataSetChanged();
                exactAdapter.notifyDataSetChanged();

                // The host activity's result reports whether stored data changed, that this was a
                // reset, and that the city was not changed by the user; the screen then closes.
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChanged);
                //点击了重置
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                //是否主动修改城市
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete handler. isUserChangeCity compares the in-memory prefs.area, null taken
                // as "", with the stored area or, when none is stored, the default area; it is
                // computed before prefs.save(), which would make both sides equal. Example:
                // nothing stored, default "A|B", prefs.area "C|D" gives true.
                AnalyticsUtil.onEvent(AnalyticsUtil.searchWc);
                // Same per-user flag as in the reset handler, written only when it is not already
                // 1.
                if (1 != PreferenceHelper.getInstance().getInt("key_is_search_" + UserManager.getInstance().getUserId())) {
                    PreferenceHelper.getInstance().putInt("key_is_search_" + UserManager.getInstance().getUserId(), 1);
                }
                //是否主动修改城市
                boolean isUserChangeCity = !com.obdario.common.util.StringUtils.nullToEmpty(prefs.area).equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultArea())));
                HashMap<String, String> paramsValues = new HashMap<>();
                for (SearchParameterEntity entity : filterEntities) {
                    //判断是否是自动保存的参数
                    if ("1".equals(entity.getIs_auto())) {
                        paramsValues.put(entity.getKey(), entity.getValue());
                    }
                }
                filterState.setSavedParams(paramsValues);
                // Snapshot taken before prefs.save(), so hasChanged compares the old stored values
                // with the ones save writes.
                filterState.load();

                search();

                // Persists every prefs field; an area equal to the default area is removed from
                // storage instead of written.
                prefs.save();

                //判断数据是否有变化
                boolean isChanged = filterState.hasChanged();
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChanged);
                //点击完成按钮
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", isUserChangeCity);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // An empty listener makes this view clickable, so taps on it are consumed and do not reach
        // views behind it.
        rootView.findViewById(R.id.view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 显示输入框
     */
    LiveTipsFragmentDialog inputDialog = null;

    /**
     * Builds an input dialog titled after currentEntity with a 10-character limit and the row's
     * hint; it reads currentEntity right away, so handleEntityClick must have set it first.
     */
    private void showInputDialog() {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setContentText("请输入您要搜索的" + currentEntity.getTitle());
        inputDialog.setDialogType("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setConfirmText("确定");
        inputDialog.setContentColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setHintText(currentEntity.getHintString());
        inputDialog.setOnInputListener(new LiveTipsFragmentDialog.OnInputListener() {
            @Override
            public void onInput(String content) {
                // Non-blank text becomes both name and value, while blank input resets the row to
                // name 不限 and an empty value; the list to redraw is found by whether hotItems
                // holds currentEntity, since the dialog callback carries no list type.
                if (!StringUtils.isBlank(content)) {
                    currentEntity.setName(content);
                    currentEntity.setValue(content);
                } else {
                    currentEntity.setName("不限");
                    currentEntity.setValue("");
                }
                refreshAdapter(hotItems.contains(currentEntity) ? LIST_HOT : LIST_EXACT, clickedIndex);
            }

            @Override
            public void cancel() {
            }
        });
        // Without an attached activity there is no fragment manager to show the dialog with, so
        // the built dialog is simply dropped.
        if (getActivity() == null) return;
        inputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 打开VIP提示对话框
     */
    private void showOpenVipDialog() {
        // Needs a context to build the dialog and vipInfo to bind into it; if either is missing
        // nothing is shown.
        if (getContext() == null || vipInfo == null) {
            return;
        }
        OpenVipDialog openVipDialog = new OpenVipDialog(getContext());
        openVipDialog.bindVipInfo(vipInfo);
        openVipDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both result branches rely on currentEntity and clickedIndex set by the click that opened
        // the screen, and they refresh that row in the list it came from.
        super.onActivityResult(requestCode, resultCode, data);
        //选择职业
        if (resultCode == 18004) {
            // Result code 18004 is the same number handleEntityClick uses as request code for
            // OccupationActivity; an empty job extra leaves prefs and the row unchanged.
            if (data != null) {
                String content = data.getStringExtra("job");
                if (!TextUtils.isEmpty(content)) {
                    prefs.setJob(content);
                    currentEntity.setName(content);
                    currentEntity.setValue(content);
                    refreshAdapter(hotItems.contains(currentEntity) ? LIST_HOT : LIST_EXACT, clickedIndex);
                }
            }
        } else if (resultCode == 18005) {
            // The university's id goes to prefs.university and its name to prefs.universityName,
            // while the row shows and carries the name; a result with a blank name changes
            // nothing.
            if (data != null) {
                UniversityBean selectedUniversity = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                if (selectedUniversity != null && !StringUtils.isBlank(selectedUniversity.getName())) {
                    prefs.setUniversityName(selectedUniversity.getName());
                    prefs.setUniversity(selectedUniversity.getId());
                    currentEntity.setName(selectedUniversity.getName());
                    currentEntity.setValue(selectedUniversity.getName());
                    refreshAdapter(hotItems.contains(currentEntity) ? LIST_HOT : LIST_EXACT, clickedIndex);
                }
            } else {
                // A university result without an Intent resets prefs and the row to 不限.
                prefs.setUniversityName("不限");
                prefs.setUniversity("不限");
                currentEntity.setName("不限");
                currentEntity.setValue("不限");
                refreshAdapter(hotItems.contains(currentEntity) ? LIST_HOT : LIST_EXACT, clickedIndex);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (NearBySearchActivity) context;
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three views that use this fragment as their click listener: back,
        // clear-text and search.
        int id = view.getId();
        if (id == com.xinmei.android.R.id.iv_back) {
            //发送重新加载数据消息
            EventMessage<Object> eventMessage = new EventMessage<>("EVENT_CODE_0005", null);
            EventPoster.getInstance().sendEvent(eventMessage);
            finishActivity();
        } else if (id == R.id.clear_edit_iv) {
            searchEt.setText("");
        } else if (id == R.id.tv_search) {
            // Same empty check and lookup as the keyboard search action set up in initViews.
            String content = searchEt.getText().toString();
            if(TextUtils.isEmpty(content)){
                ToastUtils.show("心美号不存在");
                return;
            }
            if (getActivity() instanceof BaseObdaRioActivity) {
                ((BaseObdaRioActivity) getActivity()).showCustomizeDialog();
            }
            presenter.loadFilterOptions(content);
        }
    }

    /**
     * Stores both parameters in the arguments Bundle, which the framework keeps when the fragment
     * is re-created, for onCreate to read back.
     */
    public static SearchSampleFragmentNew newInstance(String param1, String param2) {
        SearchSampleFragmentNew fragment = new SearchSampleFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
        // When UserManager flags that search must be reset, stored filters go back to defaults
        // before anything reads them, and the flag is cleared so this happens once.
        if (UserManager.getInstance().isNeedResetSearch()) {
            prefs.reset();
            UserManager.getInstance().setNeedResetSearch(false);
        }
        new NearBySearchPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a later call reuses it; it must first leave its old
        // parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.kxq_activity_filter, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity link and lets the presenter release this view, so callbacks arriving
        // after detach find a null activity.
        activity = null;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        // Runs on the main thread by the Subscribe mode; me_EVENT_CODE_014 with data "1" drops
        // vipInfo, which turns off the level-1 membership gate until showVipDialog sets it again.
        super.onMessageEvent(msg);
        if ("EVENT_CODE_0005".equals(msg.getCode())) {
        } else if ("me_EVENT_CODE_014".equals(msg.getCode())) {
            if(msg.getData() instanceof String && "1".equals((String)msg.getData())){
                vipInfo = null;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called once the views exist, since view callbacks such as showVipDialog update adapters
        // and cardViewExact created in initViews.
        presenter.queryUserInfo("5");
        presenter.resetSearch();
    }

    /**
     * 搜索动作
     */
    public void search() {
        // Only passes filterEntities to the presenter; local storage is written by prefs.save() or
        // prefs.reset() in the button handlers.
        presenter.saveSearchParams(filterEntities);
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * In-memory copy of this user's filter choices, read from storage when constructed; pickers
     * write into it and only save() or reset() write it back, while fillEntityValues replaces it
     * with a fresh instance and so discards unsaved picks.
     */
    private SearchPreferences prefs = new SearchPreferences();
    /**
     * Snapshot of stored values taken just before a save or reset, so hasChanged can tell whether
     * that write altered anything.
     */
    private SearchFilterState filterState = new SearchFilterState();

    /**
     * Holds a copy of stored filter values filled by load() and two parameter maps; hasChanged
     * compares the copy with storage read again at call time, so load must come before the write
     * being measured.
     */
    public static class SearchFilterState {
        String age;
        String height;
        String area;
        String hometown;
        String job;//职业
        String income;//收入
        String education;//学历
        String constellation;//星座
        String university;//大学
        String sex;//性别
        String house;//房产
        String car;//车
        int avatarStatus ;

        /**
         * Compared key by key at the end of hasChanged, and only when both maps are non-empty.
         */
        HashMap<String, String> selectedParams;
        HashMap<String, String> savedParams;

        public void setAge(String age) {
            this.age = age;
        }

        public String getAge() {
            return age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getHeight() {
            return height;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getConstellation() {
            return constellation;
        }
        public void setIncome(String income) {
            this.income = income;
        }
        public void setJob(String job) {
            this.job = job;
        }
        public void setUniversity(String university) {
            this.university = university;
        }
        public String getHouse() {
            return house;
        }
        public String getIncome() {
            return income;
        }
        public String getJob() {
            return job;
        }
        public String getUniversity() {
            return university;
        }
        public void load() {
            // Every key carries the current user id as suffix except avatarstatus, which is a
            // single key for the whole device; missing keys fall back to the same defaults
            // SearchPreferences uses, for example "18|80" for age and 不限 for job.
            age = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
            height = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200");
            job = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "不限");
            university = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限");
            constellation = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "不限");
            income = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限");
            education = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
            sex = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("sex" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultGender()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", CommonUtil.getDefaultAvatarStatus());
            area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultArea()));
            hometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");
            house = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_house_" + UserManager.getInstance().getUserId(), "");
            car = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_car_" + UserManager.getInstance().getUserId(), "");
        }
        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }
        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public HashMap<String, String> getSavedParams() {
            return savedParams;
        }

        public HashMap<String, String> getSelectedParams() {
            return selectedParams;
        }
        public int getAvatarStatus() {
            return avatarStatus;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCar() {
            return car;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getEducation() {
            return education;
        }

        public String getSex() {
            return sex;
        }

        public String getHometown() {
            return hometown;
        }

        public void setSavedParams(HashMap<String, String> savedParams) {
            this.savedParams = savedParams;
        }

        public void setSelectedParams(HashMap<String, String> selectedParams) {
            this.selectedParams = selectedParams;
        }

        /**
         * 判断数据是否有变化
         * @return
         */
        public boolean hasChanged() {
            // Stops checking once one field differs, and a null field counts as unchanged; each
            // default matches load(), so a key absent from storage on both reads compares equal.
            boolean isChanged = false;
            if (null != age && !age.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80")))
                isChanged = true;

            if (!isChanged && null != height && !height.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200"))) {
                isChanged = true;
            }

            if (!isChanged && null != job && !job.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "不限"))) {
                isChanged = true;
            }

            if (!isChanged && null != university && !university.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限"))) {
                isChanged = true;
            }

            if (!isChanged && null != constellation && !constellation.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "不限"))) {
                isChanged = true;
            }

            if (!isChanged && null != income && !income.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限"))) {
                isChanged = true;
            }

            if (!isChanged && null != education && !education.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限"))) {
                isChanged = true;
            }

            if (!isChanged && null != sex && !sex.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("sex" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultGender())))) {
                isChanged = true;
            }

            // The int avatar status is compared directly, with the same device-wide key and
            // default that load() used.
            if (!isChanged && avatarStatus != SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus",CommonUtil.getDefaultAvatarStatus())) {
                isChanged = true;
            }

            if (!isChanged && null != area && !area.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultArea())))) {
                isChanged = true;
            }

            if (!isChanged && null != hometown && !hometown.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), ""))) {
                isChanged = true;
            }

            if(!isChanged && null != house && !house.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_house_" + UserManager.getInstance().getUserId(), ""))){
                isChanged = true;
            }

            if(!isChanged && null != car && !car.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_car_" + UserManager.getInstance().getUserId(), ""))){
                isChanged = true;
            }

            // A key counts as changed only when both maps hold a non-empty value for it and the
            // values differ, so a key missing from savedParams never marks a change.
            if (!isChanged && ListUtils.isNotEmpty(selectedParams) && ListUtils.isNotEmpty(savedParams)) {
                Iterator iter = selectedParams.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();

                    String savedVal = savedParams.get(key);
                    if (com.obdario.common.util.StringUtils.isNotEmpty(val) && com.obdario.common.util.StringUtils.isNotEmpty(savedVal) && !val.equals(savedVal)) {
                        isChanged = true;
                        break;
                    }
                }
            }
            return isChanged;
        }
    }

    /**
     * Adapters and their raw backing lists; showVipDialog replaces the lists' contents and
     * notifies, and handleEntityClick finds a row's position with indexOf, which relies on the
     * entity's equals.
     */
    MultiTypeAdapter hotAdapter = null;
    List hotItems = new ArrayList<>();
    MultiTypeAdapter exactAdapter = null;
    List exactItems = new ArrayList<>();

    /**
     * Every field is read from storage for the current user id when the object is created, so a
     * new instance shows whatever was last saved or reset. Paired fields hold a stored value and a
     * display name, such as income and incomeName.
     */
    public static class SearchPreferences {
        /**
         * Ranges are stored as "min|max"; "18|80" for age and "150|200" for height are the full
         * ranges that fillEntityValues and dismissDialog show as 不限.
         */
        String age = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
        String height = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200");
        String area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultArea()));
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");
        int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", CommonUtil.getDefaultAvatarStatus());
        String gender = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("sex" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultGender()));

        String incomeName = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        String income = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限");
        String educationName = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        String education = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
        String job = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "不限");
        String marriageName = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_marriage_name_" + UserManager.getInstance().getUserId(), "不限");
        String marriage = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_marriage_" + UserManager.getInstance().getUserId(), "");
        String universityName = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        String university = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限");
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "不限");

        String house = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_house_" + UserManager.getInstance().getUserId(), "");
        String car = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_car_" + UserManager.getInstance().getUserId(), "");

        String child = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_child_" + UserManager.getInstance().getUserId(), "");
        public void setAge(String age) {
            this.age = age;
        }

        public String getAge() {
            return age;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setHeight(String height) {
            this.height = height;
        }


        public void setCar(String car) {
            this.car = car;
        }

        public void setChild(String child) {
            this.child = child;
        }

        public String getCar() {
            return car;
        }

        public String getChild() {
            return child;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public String getEducation() {
            return education;
        }

        public void setGender(String gender) {
            Logger.debug(LOG_TAG, "gender---2---" + this.gender);
            Logger.debug(LOG_TAG, "gender---3---" + gender);

            this.gender = gender;
        }

        public String getEducationName() {
            return educationName;
        }


        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public  String getGender2() {
            Logger.debug(LOG_TAG, "gender---1---" + gender);
            return gender;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getHometown() {
            return hometown;
        }

        public  void setIncome(String income) {
            this.income = income;
        }

        public String getHouse() {
            return house;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public String getIncome() {
            return income;
        }

        public String getIncomeName() {
            return incomeName;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public String getJob() {
            return job;
        }

        public  void setMarriageName(String marriageName) {
            this.marriageName = marriageName;
        }

        public String getMarriage() {
            return marriage;
        }

        public void setUniversity(String university) {
            this.university = university;
        }

        public String getMarriageName() {
            return marriageName;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;
        }

        public String getUniversity() {
            return university;
        }

        public String getUniversityName() {
            return universityName;
        }

        /**
         * Sets each field to its default and writes it to storage at once. The area key is removed
         * instead of written, so later reads fall back to CommonUtil.getDefaultArea(); marriage,
         * house, child and car get an empty value, the other choices 不限 or a full range.
         */
        public void reset() {
            age = "18|80";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), age);
            height = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), height);
            area = CommonUtil.getDefaultArea();
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).remove("key_search_area_" + UserManager.getInstance().getUserId());
            hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(),hometown);
            avatarStatus = CommonUtil.getDefaultAvatarStatus();
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus",avatarStatus);
            gender = CommonUtil.getDefaultGender();
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserManager.getInstance().getUserId(),gender);

            income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(),income);
            incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(),incomeName);
            education = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(),education);
            educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(),educationName);
            constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(),constellation);
            job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(),job);
            university = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(),university);
            universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_name_" + UserManager.getInstance().getUserId(),universityName);

            marriage = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(marriage));
            marriageName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(marriageName));
            house = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_house_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(house));
            child = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_child_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(child));
            car = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_car_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(car));
        }

        public  void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }
        public int getAvatarStatus() {
            return avatarStatus;
        }

        public String getHeight() {
            return height;
        }

        /**
         * Writes every field to storage, null as an empty string.
         */
        public void save() {
            Logger.debug(LOG_TAG, "GENDER__" + gender);
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(gender));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", avatarStatus);
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(income));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(incomeName));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(education));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(educationName));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(constellation));

            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(age));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(height));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(job));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(university));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(universityName));

            // Keeps storage free of the default area: with default "A|B", an area "A|B" removes
            // the key and reads fall back to the default, while "C|D" is stored.
            if (StringUtils.nullToEmpty(area).equals(CommonUtil.getDefaultArea()))
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).remove("key_search_area_" + UserManager.getInstance().getUserId());
            else
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(area));

            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(hometown));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(marriage));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(marriageName));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_house_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(house));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_child_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(child));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_car_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(car));
        }
    }

    /**
     * 只绑定筛选项列表的条目点击监听器
     *
     * @param binder
     */
    private void bindFilterListeners(KXQFilterOneBinder binder) {

        // Radio changes in exact rows update prefs only for marital, car, house and children, and
        // only when the button's tag holds an OptionsEntity; the row's own name and value are not
        // changed here.
        binder.setOnCheckedChangedListener(new KXQFilterOneBinder.OnCheckedChangedListener() {
            @Override
            public void onOptionChecked(RadioButton rb, SearchParameterEntity entity) {
                if (entity == null || rb == null) return;
                Object o = rb.getTag();
                if (o instanceof SearchParameterEntity.OptionsEntity) {
                    SearchParameterEntity.OptionsEntity sub = (SearchParameterEntity.OptionsEntity) o;
                    String kk = com.obdario.common.util.StringUtils.nullToEmpty(entity.getKey());
                    switch (kk) {
                        //婚姻状况
                        case "marital":
                            prefs.setMarriage(sub.getValue());
                            break;
                        case "car":
                            prefs.setCar(sub.getValue());
                            break;
                        case "house":
                            prefs.setHouse(sub.getValue());
                            break;
                        case "children":
                            prefs.setChild(sub.getValue());
                            break;
                    }
                }
            }
        });
        // While membership info is present, level-1 rows open the membership dialog instead of a
        // picker; every other row goes to handleEntityClick as LIST_EXACT.
        binder.setOnItemClickListener(new ItemClickListener<SearchParameterEntity>() {
            @Override
            public void OnItemClick(View v, SearchParameterEntity obj) {
                //有会员信息且该筛选项等级为1时，弹出开通会员对话框
                if (!isVipInactive() && 1 == obj.getLevel()) {
                    showOpenVipDialog();
                    return;
                }
                handleEntityClick(LIST_EXACT, obj);//直接处理
            }
        });
    }

    /**
     * 处理条目点击事件后做的统一操作
     *
     * @param list_type 所属的列表
     * @param entity    数据
     */
    private void handleEntityClick(int list_type, SearchParameterEntity entity) {
        // Ignores a click within 200 ms of the previous one, and a null row.
        if (ClickUtils.isFastClick(200)) return;
        if (entity == null) return;

        //处理点击事件
        int idx = -1;
        // Position of the row in its own list for the later redraw; -1 when absent, which makes
        // refreshAdapter redraw the whole list.
        if (LIST_HOT == list_type) {
            idx = hotItems.indexOf(entity);
        } else if (LIST_EXACT == list_type) {
            idx = exactItems.indexOf(entity);
        }
        currentEntity = entity;
        clickedIndex = idx;
        // Job and school open chooser screens; their answers come back through onActivityResult,
        // which checks result codes equal to these request codes.
        if ("job".equals(currentEntity.getKey())) {//职业选择
            Intent intent = new Intent(getActivity(), OccupationActivity.class);
            intent.putExtra("edit_text", "");
            intent.putExtra("KEY_SHOWCUSTOM", 0);
            startActivityForResult(intent, 18004);
            return;
        } else if ("school".equals(currentEntity.getKey())) {//学校选择
            Intent intent = new Intent(getActivity(), UniversitySelectActivity.class);
            // The current school name is passed for preselection unless it is 不限.
            if (!"不限".equals(currentEntity.getName())) {
                intent.putExtra("KEY_UNIVERSITY2", currentEntity.getName());
            }
            intent.putExtra("KEY_UNIVERSITY_SCENE", "2");
            startActivityForResult(intent, 18005);
            return;
        }
        // Single and linked pickers preselect by the row's display name, while the region types 4
        // and 6 switch to the stored "A|B" value below.
        String curVal = currentEntity.getName();

        switch (currentEntity.getType()) {
            // Types 1 and 2 need options, otherwise the click does nothing. Exceptions from
            // showPickerDialog are swallowed, so a failing preselect leaves no picker on screen
            // and no crash.
            case "1"://单选
                if (ListUtils.isEmpty(currentEntity.getOptions())) return;
                setPickerOptions(currentEntity.getOptions());
                try {
                    showPickerDialog(list_type, 0, curVal, "1", entity.getTitle());
                } catch (Exception ignored) {
                }
                break;
            case "2"://联动
                if (ListUtils.isEmpty(currentEntity.getOptions())) return;
                setPickerOptions(currentEntity.getOptions());
                try {
                    showPickerDialog(list_type, 0, curVal, "2", entity.getTitle());
                } catch (Exception ignored) {
                }
                break;
            // Type 3 is free text typed into the input dialog.
            case "3"://输入
                showInputDialog();
                break;
            // Types 4 and 6 fill their wheels from pickerLabels and pickerChildLabels rather than
            // the row's options; any type not listed here does nothing.
            case "4"://地区
                curVal = currentEntity.getValue();
                try {
                    showPickerDialog(list_type, 0, curVal, "4", entity.getTitle());
                } catch (Exception ignored) {
                }
                break;
            case "6"://家乡
                curVal = currentEntity.getValue();
                try {
                    showPickerDialog(list_type, 0, curVal, "6", entity.getTitle());
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * 绑定点击事件监听
     *
     * @param binder
     */
    private void bindHotListeners(KXQFilterOneBinder binder) {
        binder.setOnItemClickListener(new ItemClickListener<SearchParameterEntity>() {
            @Override
            public void OnItemClick(View v, SearchParameterEntity obj) {
                handleEntityClick(LIST_HOT, obj);//直接处理
            }
        });
    }

    @Override
    public void onLoadError(ErrorItem errorItem) {
        // Errors of a user lookup, whose data is a SearchUserBean, close the loading dialog and
        // toast their message when there is one; every other error, and lookup errors without a
        // message, go to handleErrorAction.
        if (errorItem != null && errorItem.getData() instanceof SearchUserBean) {
            if (getActivity() instanceof BaseObdaRioActivity) {
                ((BaseObdaRioActivity) getActivity()).dismissCustomizeDialog();
            }
            if (com.obdario.common.util.StringUtils.isNotEmpty(errorItem.getMessage())) {
                ToastUtils.show(errorItem.getMessage());
            } else {
                handleErrorAction(errorItem);
            }
        } else {
            handleErrorAction(errorItem);
        }
    }

    private void fillEntityValues(List<SearchParameterEntity> items) {
        // Starts from a fresh SearchPreferences so rows show storage, not unsaved picks; rows are
        // matched by key, and keys not listed keep the values the presenter gave them.
        prefs = new SearchPreferences();

        String hometown = prefs.getHometown();
        for (SearchParameterEntity entity : items) {
            String key = StringUtils.nullToEmpty(entity.getKey());
            switch (key) {
                case "age":
                    // A 不限 minimum or stored "18|80" shows 不限; "25|25" shows "25" plus the row's
                    // unit; "20|30" shows "20"+unit+"-30"+unit. A stored value without exactly two
                    // parts leaves the row unchanged.
                    String age = prefs.getAge();
                    if (!StringUtils.isEmpty(age)) {
                        String[] hage = age.split("\\|");
                        if (ListUtils.isNotEmpty(hage) && hage.length == 2) {
                            String minValue = StringUtils.nullToEmpty(hage[0]);
                            String maxValue = StringUtils.nullToEmpty(hage[1]);
                            if ("不限".equals(minValue)
                                    || ("18".equals(minValue)
                                    && "80".equals(maxValue))) {
                                entity.setName("不限");
                            } else if (minValue.equals(maxValue)) {
                                entity.setName(minValue + entity.getUnit());
                            } else {
                                entity.setName(minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "gender":
                    // Gender, avatar_verify, constellation, car and house take the name and value
                    // of the option whose value matches the stored one; with no match the row
                    // keeps what the presenter sent.
                    String sext = prefs.getGender2();
                    if (ListUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity o : entity.getOptions()) {
                            if (StringUtils.nullToEmpty(sext).equals(o.getValue())) {
                                entity.setValue(o.getValue());
                                entity.setName(o.getName());
                                break;
                            }
                        }
                    }
                    break;
                case "avatar_verify":
                    int status = prefs.getAvatarStatus();
                    if (ListUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity o : entity.getOptions()) {
                            // Option values are parsed with StringUtils.toInt to compare against
                            // the stored int status.
                            if (status == StringUtils.toInt(o.getValue())) {
                                entity.setValue(o.getValue());
                                entity.setName(o.getName());
                                break;
                            }
                        }
                    }
                    break;
                case "location":
                    // A stored "A|B" shows B, or A when B is 不限, and keeps the whole string as
                    // value; fewer than two parts leave the row unchanged.
                    String area = prefs.getArea();
                    if (!StringUtils.isBlank(area)) {
                        String[] harea = area.split("\\|");
                        if (ListUtils.isNotEmpty(harea) && harea.length >= 2) {
                            String firstLevel = harea[0];
                            String secondLevel = harea[1];
                            if ("不限".equals(secondLevel)) {
                                secondLevel = firstLevel;
                            }
                            entity.setName(secondLevel);
                            entity.setValue(area);
                        }
                    }
                    break;
                case "hometown":
                    // Writes back the value read above, so prefs stays the same; a blank hometown
                    // shows 不限 with value 不限.
                    prefs.setHometown(hometown);
                    if (!StringUtils.isBlank(hometown)) {
                        String[] hhometown = hometown.split("\\|");
                        if (ListUtils.isNotEmpty(hhometown) && hhometown.length >= 2) {
                            String firstLevel = hhometown[0];
                            String secondLevel = hhometown[1];
                            if ("不限".equals(secondLevel)) {
                                secondLevel = firstLevel;
                            }
                            entity.setName(secondLevel);

                            entity.setValue(hometown);
                        }
                    } else {
                        entity.setName("不限");
                        //name为不限，value设置为"不限"
                        entity.setValue("不限");
                    }
                    break;
                case "height":
                    //填充身高数据
                    String height = prefs.getHeight();

                    if (com.obdario.common.util.StringUtils.isNotEmpty(height)) {
                        String[] h = height.split("\\|");
                        if (h.length == 2) {
                            String minValue = StringUtils.nullToEmpty(h[0]);
                            String maxValue = StringUtils.nullToEmpty(h[1]);
                            if ("不限".equals(minValue)
                                    || ("150".equals(minValue)
                                    && "200".equals(maxValue))) {
                                entity.setName("不限");
                            } else if (minValue.equals(maxValue)) {
                                entity.setName(minValue + entity.getUnit());
                            } else {
                                entity.setName(minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                            }
                        }
                    }
                    break;
                // Name comes from universityName and value from university, which onActivityResult
                // fills with the university id; null becomes an empty string.
                case "school":
                    //学校数据
                    entity.setName(StringUtils.nullToEmpty(prefs.getUniversityName()));
                    entity.setValue(StringUtils.nullToEmpty(prefs.getUniversity()));
                    break;
                // Income and education copy both the stored value and its stored display name;
                // education reads storage directly with the same keys prefs uses.
                case "income":
                    //填充收入数据
                    String income = prefs.getIncome();
                    entity.setName(prefs.getIncomeName());
                    entity.setValue(income);
                    break;
                case "education":
                    //填充学历数据
                    String value = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), "不限"));
                    entity.setValue(value);
                    break;
                case "job":
                    String job = prefs.getJob();
                    entity.setName(StringUtils.nullToEmpty(job));
                    entity.setValue(StringUtils.nullToEmpty(job));
                    break;
                case "constellation":
                    String constellation = prefs.getConstellation();
                    if (ListUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity o : entity.getOptions()) {
                            if (StringUtils.nullToEmpty(constellation).equals(o.getValue())) {
                                entity.setName(o.getName());
                                entity.setValue(o.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "marital":
                    String marriage = prefs.getMarriage();
                    entity.setName(prefs.getMarriageName());
                    entity.setValue(marriage);
                    break;
                case "car":
                    String car = prefs.getCar();
                    if (ListUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity o : entity.getOptions()) {
                            if (StringUtils.nullToEmpty(car).equals(o.getValue())) {
                                entity.setName(o.getName());
                                entity.setValue(o.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "house":
                    String house = prefs.getHouse();
                    if (ListUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity o : entity.getOptions()) {
                            if (StringUtils.nullToEmpty(house).equals(o.getValue())) {
                                entity.setName(o.getName());
                                entity.setValue(o.getValue());
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setPresenter(SearchContract.Presenter p) {
        this.presenter = p;
    }

    @Override
    public void showButtonDialog(DialogButton dialogBtn, List<SearchParameterEntity> entities) {
    }

    @Override
    public void showVipDialog(DialogButton dialogBtn, VipInfoBean vipInfoBean, List<SearchParameterEntity> hotEntities, List<SearchParameterEntity> exactEntities) {
        // Replaces both lists in full; rows are filled from storage before reaching the adapters,
        // so the first draw already shows the saved choices.
        this.vipInfo = vipInfoBean;

        // This instance is replaced again at the start of each fillEntityValues call.
        prefs = new SearchPreferences();
        //先恢复默认值，再刷新和填充
        fillEntityValues(hotEntities);
        fillEntityValues(exactEntities);

        //设置热门列表
        hotItems.clear();
        hotItems.addAll(hotEntities);
        hotAdapter.notifyDataSetChanged();

        //设置精准列表
        if(ListUtils.isNotEmpty(exactEntities)){

            // The exact card shows only when exactEntities has items; when it is empty, exactItems
            // keeps its earlier contents behind the hidden card.
            cardViewExact.setVisibility(View.VISIBLE);

            exactItems.clear();
            exactItems.addAll(exactEntities);
            exactAdapter.notifyDataSetChanged();
        }else{
            cardViewExact.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissDialog() {
        //从本地保存的筛选条件恢复各项的展示
        for (SearchParameterEntity entity : filterEntities) {
            // Re-derives age, height, location, income and education rows of filterEntities from
            // storage by the same rules as fillEntityValues; other keys are left as they are and
            // no adapter is notified here.
            String key = StringUtils.nullToEmpty(entity.getKey());

            switch (key) {
                case "age"://year
                    String age = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
                    if (!StringUtils.isEmpty(age)) {
                        String[] hage = age.split("\\|");
                        if (ListUtils.isNotEmpty(hage) && hage.length == 2) {
                            String minValue = StringUtils.nullToEmpty(hage[0]);
                            String maxValue = StringUtils.nullToEmpty(hage[1]);
                            if ("不限".equals(minValue)
                                    || ("18".equals(minValue)
                                    && "80".equals(maxValue))) {
                                entity.setName("不限");
                            } else if (minValue.equals(maxValue)) {
                                entity.setName(minValue + entity.getUnit());
                            } else {
                                entity.setName(minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "height":
                    //填充身高数据
                    String height = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200");

                    if (com.obdario.common.util.StringUtils.isNotEmpty(height)) {
                        String[] h = height.split("\\|");
                        if (h.length == 2) {
                            String minValue = StringUtils.nullToEmpty(h[0]);
                            String maxValue = StringUtils.nullToEmpty(h[1]);
                            if ("不限".equals(minValue)
                                    || ("150".equals(minValue)
                                    && "200".equals(maxValue))) {
                                entity.setName("不限");
                            } else if (minValue.equals(maxValue)) {
                                entity.setName(minValue + entity.getUnit());
                            } else {
                                entity.setName(minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "location":
                    String sarea = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(CommonUtil.getDefaultArea()));
                    if (!StringUtils.isBlank(sarea)) {
                        String[] harea = sarea.split("\\|");
                        if (ListUtils.isNotEmpty(harea) && harea.length >= 2) {
                            String firstLevel = harea[0];
                            String secondLevel = harea[1];
                            if ("不限".equals(secondLevel)) {
                                secondLevel = firstLevel;
                            }
                            entity.setName(secondLevel);
                            entity.setValue(sarea);
                        }
                    }
                    break;
                case "income":
                    //填充收入数据
                    String income = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限");
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), "不限"));
                    entity.setValue(income);
                    break;
                case "education":
                    //填充学历数据
                    String education = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), "不限"));
                    entity.setValue(education);
                    break;
            }
        }

}

    private void setPickerOptions(List<SearchParameterEntity.OptionsEntity> options) {
        pickerOptions = options;
    }

    /**
     * 地区二级联动
     *
     * @param options1 地区列表
     * @param options2 地区-子区列表
     */
    @Override
    public void showFilterOptions(List<String> options1, List<List<String>> options2) {
        //移除第一项
        if (ListUtils.isNotEmpty(options1)) {
            // Drops the first entry of both region lists before keeping them for the region
            // pickers; showPickerDialog puts its own 不限 at the front when the list lacks one.
            options1.remove(0);
        }
        if (ListUtils.isNotEmpty(options2)) {
            options2.remove(0);
        }
        this.pickerLabels = options1;
        this.pickerChildLabels = options2;
    }

    private void showPickerDialog(int list_type, int type_regionorage, String indexContent, final String opoion, String titile) {
        // Needs an activity window to host the picker. opoion selects the mode: "1" single choice,
        // "2" linked range, "4" location, "6" hometown; the select callback writes the choice into
        // currentEntity and prefs and redraws clickedIndex in list_type.
        if (getActivity() == null || getActivity().getWindow() == null) return;

        OptionsPickerView.OptionsPickerBuilder pickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(getActivity(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        Logger.debug(LOG_TAG, "options1：" + options1);
                        if ("1".equals(opoion)) {//单选
                            // Single choice: the first wheel's index picks straight from the row's
                            // options.
                            SearchParameterEntity.OptionsEntity item = currentEntity.getOptions().get(options1);

                            currentEntity.setName(item.getName());
                            currentEntity.setValue(item.getValue());

                            refreshAdapter(list_type, clickedIndex);
                            // After a gender pick, if the new choice equals the user's own gender
                            // or is 不限, the shape row in filterEntities goes back to its first
                            // option and the callback returns; refreshAdapter receives i, the
                            // index inside filterEntities.
                            if ("gender".equals(currentEntity.getKey())) {
                                prefs.setGender(item.getValue());
                                Logger.debug(LOG_TAG,"name:"+currentEntity.getName());
                                if(isSameGender()|| "不限".equals(currentEntity.getName())){
                                    for (int i = 0; i < filterEntities.size(); i++) {
                                        if("shape".equals(filterEntities.get(i).getKey())){
                                            filterEntities.get(i).setValue(filterEntities.get(i).getOptions().get(0).getValue());
                                            filterEntities.get(i).setName(filterEntities.get(i).getOptions().get(0).getName());
                                            refreshAdapter(list_type, i);
                                            break;
                                        }
                                    }
                                    return;
                                }
                            } else if ("avatar_verify".equals(currentEntity.getKey())) {
                                prefs.setAvatarStatus(StringUtils.toInt(item.getValue()));
                                // Also records in PreferenceHelper that the avatar-verify filter
                                // was used.
                                PreferenceHelper.getInstance().putInt("common_key_auth_clicked", 1);
                            } else if ("income".equals(currentEntity.getKey())) {
                                prefs.setIncome(item.getValue());
                                prefs.setIncomeName(item.getName());
                            } else if ("education".equals(currentEntity.getKey())) {
                                prefs.setEducation(item.getValue());
                                prefs.setEducationName(item.getName());
                            } else if ("constellation".equals(currentEntity.getKey())) {
                                prefs.setConstellation(item.getValue());
                            } else if ("marital".equals(currentEntity.getKey())) {
                                prefs.setMarriageName(item.getName());
                                prefs.setMarriage(item.getValue());
                            } else if ("car".equals(currentEntity.getKey())) {
                                prefs.setCar(item.getValue());
                            } else if ("house".equals(currentEntity.getKey())) {
                                prefs.setHouse(item.getValue());
                            }
                        } else if ("2".equals(opoion)) {//联动
                            // item2 comes from the child list of the first wheel's choice, which
                            // holds only that option and the ones after it, so the range end is
                            // never before its start.
                            SearchParameterEntity.OptionsEntity item1 = currentEntity.getOptions().get(options1);
                            SearchParameterEntity.OptionsEntity item2 = pickerChildOptions.get(options1).get(options2);

                            // On the first option, the last entry of its child list stands for the
                            // full range, shown and stored as 不限; for age and height prefs gets
                            // the default range.
                            if (pickerChildOptions.get(options1).size() - 1 == options2 && options1 == 0) {
                                currentEntity.setName("不限");
                                currentEntity.setValue("不限");
                                if ("age".equals(currentEntity.getKey())) {
                                    prefs.setAge("18|80");
                                } else if ("height".equals(currentEntity.getKey())) {
                                    prefs.setHeight("150|200");
                                }
                            } else if (item1.getName().equals(item2.getName())) {
                                // Same name at both ends gives a single value stored as "v|v", for
                                // example picking 25 twice stores "25|25".
                                currentEntity.setName(item1.getName());
                                String v = item1.getValue() + "|" + item1.getValue();
                                currentEntity.setValue(v);
                                if ("age".equals(currentEntity.getKey())) {
                                    prefs.setAge(v);
                                } else if ("height".equals(currentEntity.getKey())) {
                                    prefs.setHeight(v);
                                }
                            } else {
                                String startName = item1.getName();

                                // For age, a 不限 start maps to the full range "18|80", and a start
                                // of 18 with end 80 also shows 不限; otherwise values 20 and 30 show
                                // the two option names joined by "-" and prefs age becomes
                                // "20|30". Height follows the same rule with 150 and 200.
                                if ("age".equals(currentEntity.getKey())) {
                                    String startValue = item1.getValue();
                                    String endValue = item2.getValue();
                                    if ("不限".equals(item1.getValue())) {
                                        currentEntity.setName("不限");
                                        startValue = "18";
                                        endValue = "80";
                                    } else if ("18".equals(item1.getValue())
                                            && "80".equals(item2.getValue())) {
                                        currentEntity.setName("不限");
                                    } else {
                                        currentEntity.setName(startName + "-" + item2.getName());
                                    }
                                    String v = StringUtils.nullToEmpty(startValue) + "|" + StringUtils.nullToEmpty(endValue);
                                    prefs.setAge(v);
                                } else if ("height".equals(currentEntity.getKey())) {
                                    String startValue = item1.getValue();
                                    String endValue = item2.getValue();
                                    if ("不限".equals(item1.getValue())) {
                                        currentEntity.setName("不限");
                                        startValue = "150";
                                        endValue = "200";
                                    } else if ("150".equals(item1.getValue())
                                            && "200".equals(item2.getValue())) {
                                        currentEntity.setName("不限");
                                    } else {
                                        currentEntity.setName(startName + "-" + item2.getName());
                                    }
                                    String v = StringUtils.nullToEmpty(startValue) + "|" + StringUtils.nullToEmpty(endValue);
                                    prefs.setHeight(v);
                                } else {
                                    currentEntity.setName(startName + "-" + item2.getName());
                                }
                                // The row's value is the raw start and end option values joined by
                                // "|", even where prefs received the default range.
                                currentEntity.setValue(item1.getValue() + "|" + item2.getValue());
                            }
                            refreshAdapter(list_type, clickedIndex);
                        } else if ("4".equals(opoion)) {//地区
                            // Name is the second-column label, or the first-column one when the
                            // second is 不限; both 不限 leaves an empty value, else "first|second",
                            // which also goes to prefs.area. Example: "A" and "不限" give name A and
                            // value "A|不限".
                            String item1 = pickerLabels.get(options1);
                            String item2 = pickerChildLabels.get(options1).get(options2);

                            String name = "";
                            if ("不限".equals(item2)) {
                                name = com.obdario.common.util.StringUtils.nullToEmpty(item1);
                            } else {
                                name = com.obdario.common.util.StringUtils.nullToEmpty(item2);
                            }
                            currentEntity.setName(name);
                            String v = "";
                            if ("不限".equals(item1)
                                    && "不限".equals(item2)) {
                            } else {
                                v = item1 + "|" + item2;
                            }
                            currentEntity.setValue(v);

                            prefs.setArea(v);
                            refreshAdapter(list_type, clickedIndex);
                        } else if ("6".equals(opoion)) {//家乡
                            // Hometown uses the same naming and value rule as location but stores
                            // into prefs.hometown, and does not turn a null name into an empty
                            // string.
                            String item1 = pickerLabels.get(options1);
                            String item2 = pickerChildLabels.get(options1).get(options2);

                            String name = "";
                            if ("不限".equals(item2)) {
                                name = item1;
                            } else {
                                name = item2;
                            }
                            currentEntity.setName(name);
                            String v = "";
                            if ("不限".equals(item1)
                                    && "不限".equals(item2)) {
                            } else {
                                v = item1 + "|" + item2;
                            }
                            currentEntity.setValue(v);

                            prefs.setHometown(v);
                            refreshAdapter(list_type, clickedIndex);
                        }
                    }
                }, getActivity().getWindow()
        );

        pickerBuilder.setTitleText(titile);
        int strIndex;
        // First lookup by the whole preselect text; the linked branch repeats it after splitting a
        // range name into its two ends.
        strIndex = findPickerIndex(type_regionorage, indexContent, pickerBuilder);

        int index2 = 0;

        //二级联动
        if ("2".equals(opoion)) {
            // Builds one child list per option: a 不限 option gets only itself, any other option i
            // gets options i to last. Example: [不限,18,19,20] gives [不限], [18,19,20], [19,20] and
            // [20].
            this.pickerChildOptions = new ArrayList<>();
            for (int i = 0; i < pickerOptions.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> nweEntity = new ArrayList<>();
                //身高，年龄第一个选项为“不限”的时候，第二个选项是没有“不限”这个选项的，所以特殊处理
                if("不限".equals(pickerOptions.get(i).getName())){
                    nweEntity.add(pickerOptions.get(i));
                }else{
                    for (int j = i; j < pickerOptions.size(); j++) {
                        nweEntity.add(pickerOptions.get(j));
                    }
                }

                this.pickerChildOptions.add(nweEntity);
            }

            //默认选中第一个
            String indexContent2 = "";
            // A range name such as "20U-30U" splits at "-" into start and end; the start gets the
            // unit appended when missing so it matches an option name, and the end is looked up in
            // that start's child list. A name without "-" only sets the first wheel.
            if (indexContent.contains("-")) {
                String[] list = indexContent.split("-");
                indexContent = list[0];//起始值
                indexContent2 = list[1];//结束值
                Logger.debug(LOG_TAG, "LeftName:" + indexContent + ",rightName:" + indexContent2+" 单位:"+currentEntity.getUnit());
                if(!indexContent.contains(currentEntity.getUnit())){
                    indexContent += currentEntity.getUnit();
                }
            }
            strIndex = findPickerIndex(type_regionorage, indexContent, pickerBuilder);
            Logger.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger.debug(LOG_TAG, "listWheelChild size:" + pickerChildOptions.size());
            Logger.debug(LOG_TAG, "listWheel size:" + pickerOptions.size());

            for (int j = 0; j < pickerChildOptions.get(strIndex).size(); j++) {

                if (indexContent2.equals(pickerChildOptions.get(strIndex).get(j).getName())) {
                    index2 = j;
                    break;
                }
            }

        } else if ("4".equals(opoion)) {//地区
            if (pickerLabels != null
                    && pickerChildLabels != null) {
                // 不限 is inserted only when missing, since the lists are kept and edited in place
                // across opens; both lists get an entry at index 0 so they stay aligned.
                if (!pickerLabels.contains("不限")) {
                    pickerLabels.add(0, "不限");

                    List<String> items = new ArrayList<>();
                    items.add("不限");
                    pickerChildLabels.add(0, items);
                }

                pickerBuilder.setCyclic(false);

                //默认选中第一个
                String indexContent2 = "";
                // The stored value "A|B" gives A to find in pickerLabels and B to find in A's
                // child list; an unknown A falls back to index 0 and an unmatched B leaves the
                // second wheel at 0.
                if (indexContent.contains("|")) {
                    String[] list = indexContent.split("\\|");
                    indexContent = list[0];//起始值
                    indexContent2 = list[1];//结束值

                    Logger.debug(LOG_TAG, "LeftName:" + indexContent + ",rightName:" + indexContent2+" 单位:"+currentEntity.getUnit());
                }
                //加入海外
                if (!pickerLabels.contains(OVERSEAS)) {
                    // OVERSEAS is appended last with itself as its only child, and only once.
                    pickerLabels.add(OVERSEAS);

                    List<String> items = new ArrayList<>();
                    items.add(OVERSEAS);
                    pickerChildLabels.add(items);
                }
                strIndex = pickerLabels.indexOf(indexContent);

                if (strIndex < 0) strIndex = 0;

                Logger.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger.debug(LOG_TAG, "listWheelChild size:" + pickerLabels.size());
                Logger.debug(LOG_TAG, "listWheel size:" + pickerChildLabels.size());

                if (ListUtils.isNotEmpty(pickerChildLabels)) {
                    for (int j = 0; j < pickerChildLabels.get(strIndex).size(); j++) {
                        if (indexContent2.equals(pickerChildLabels.get(strIndex).get(j))) {
                            index2 = j;
                            break;
                        }
                    }
                }
            }

        } else if ("6".equals(opoion)) {//家乡
            if (pickerLabels != null
                    && pickerChildLabels != null) {
                if (!pickerLabels.contains("不限")) {
                    pickerLabels.add(0, "不限");

                    List<String> items = new ArrayList<>();
                    items.add("不限");
                    pickerChildLabels.add(0, items);
                }

                //家乡去掉海外
                if (pickerLabels.contains(OVERSEAS)) {
                    // Hometown removes the OVERSEAS entry an earlier location open may have added;
                    // its child list is removed only when it starts with OVERSEAS, so both lists
                    // stay aligned.
                    int indexIdx = pickerLabels.indexOf(OVERSEAS);
                    pickerLabels.remove(indexIdx);
                    if (pickerChildLabels.size() > indexIdx) {
                        List<String> items = pickerChildLabels.get(indexIdx);
                        if (ListUtils.isNotEmpty(items)) {
                            if (OVERSEAS.equals(items.get(0))) {
                                pickerChildLabels.remove(indexIdx);
                            }
                        }
                    }
                }
                pickerBuilder.setCyclic(false);

                //默认选中第一个
                String indexContent2 = "";
                if (indexContent.contains("|")) {
                    String[] list = indexContent.split("\\|");
                    indexContent = list[0];//起始值
                    indexContent2 = list[1];//结束值

                    Logger.debug(LOG_TAG, "LeftName:" + indexContent + ",rightName:" + indexContent2+" 单位:"+currentEntity.getUnit());
                }

                strIndex = pickerLabels.indexOf(indexContent);
                if (strIndex < 0) strIndex = 0;

                Logger.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger.debug(LOG_TAG, "listWheelChild size:" + pickerLabels.size());
                Logger.debug(LOG_TAG, "listWheel size:" + pickerChildLabels.size());

                if (ListUtils.isNotEmpty(pickerChildLabels)) {
                    for (int j = 0; j < pickerChildLabels.get(strIndex).size(); j++) {
                        if (indexContent2.equals(pickerChildLabels.get(strIndex).get(j))) {
                            index2 = j;
                            break;
                        }
                    }
                }
            }

        }
        // The third wheel is not used and starts at 0.
        pickerBuilder.setSelectOptions(strIndex, index2, 0);

        //条件选择
        OptionsPickerView v = pickerBuilder.build();

        // Wheel data is attached after build() according to mode; empty data returns before
        // show(), so no picker appears.
        if ("1".equals(opoion)) {//单选
            Logger.debug(LOG_TAG, "strIndex:" + findPickerIndex(type_regionorage, indexContent, pickerBuilder) + ",indexContent:" + indexContent);
            if (ListUtils.isEmpty(pickerOptions)) {
                Logger.debug(LOG_TAG, "==== NULL");
                return;
            }

            v.setNPicker(pickerOptions, null, null);
        } else if ("2".equals(opoion)) {//联动
            if (ListUtils.isEmpty(pickerOptions)) {
                Logger.debug(LOG_TAG, "==== NULL");
                return;
            }
            if("height".equals(currentEntity.getKey())){
                // The height picker shows 10 rows per wheel instead of the builder default.
                v.setVisibleItemCount(10);
            }
            v.setPicker(pickerOptions, this.pickerChildOptions, null);
        } else if ("4".equals(opoion)) {//地区、联动
            if (ListUtils.isEmpty(pickerLabels)
                    || ListUtils.isEmpty(pickerChildLabels))
                return;
            v.setPicker(this.pickerLabels, this.pickerChildLabels, null);
        } else if ("6".equals(opoion)) {//家乡，二级联动地区
            if (ListUtils.isEmpty(pickerLabels)
                    || ListUtils.isEmpty(pickerChildLabels))
                return;
            v.setPicker(this.pickerLabels, this.pickerChildLabels, null);
        }
        v.show();
    }

    /**
     * 按名称列表查找第一个匹配的选项
     */
    @Deprecated
    private SearchParameterEntity.OptionsEntity findOptionByName(List<String> names, List<SearchParameterEntity.OptionsEntity> options) {
        // Tries names in order and returns the option matching the earliest name that has any
        // match; null when either list is empty or nothing matches.
        SearchParameterEntity.OptionsEntity opt = null;
        if (ListUtils.isNotEmpty(names) && ListUtils.isNotEmpty(options)) {
            boolean needSearch = true;
            for (String name : names) {
                if (!needSearch) break;
                for (SearchParameterEntity.OptionsEntity o : options) {
                    if (name.equals(o.getName())) {
                        opt = o;
                        needSearch = false;
                        break;
                    }
                }
            }
        }
        return opt;
    }

    /**
     * Redraws one row when pos is a valid index, otherwise the whole list; an unknown list type
     * redraws nothing.
     */
    private void refreshAdapter(int list_type, int pos) {
        if (LIST_HOT == list_type) {
            if (pos >= 0) {
                hotAdapter.notifyItemChanged(pos);
            } else {
                hotAdapter.notifyDataSetChanged();
            }
        } else if (LIST_EXACT == list_type) {
            if (pos >= 0) {
                exactAdapter.notifyItemChanged(pos);
            } else {
                exactAdapter.notifyDataSetChanged();
            }
        }
    }

    private int findPickerIndex(int type_regionorage, String indexContent, OptionsPickerView.OptionsPickerBuilder pickerBuilder) {
        // Returns -1 when there are no options; otherwise the first option whose name equals
        // indexContent. With no match, type 5 or 6 picks a third of the way in (9 options give 3)
        // and anything else gives 0; handleEntityClick passes 0, so its unmatched preselects start
        // at the top.
        if(ListUtils.isEmpty(pickerOptions)) return -1;

        int strIndex = -1;
        if (!TextUtils.isEmpty(indexContent)) {
            Logger.debug(LOG_TAG, "indexContent:" + indexContent);
            for (int i = 0; i < pickerOptions.size(); i++) {
                Logger.debug(LOG_TAG, "NAME:" + pickerOptions.get(i).getName());
                if (indexContent.equals(pickerOptions.get(i).getName())) {
                    strIndex = i;
                    break;
                }
            }

        }
        if (strIndex < 0) {
            //未找到时按类型取默认位置
            switch (type_regionorage) {
                case 5:
                    strIndex = pickerOptions.size() / 3;
                    break;
                case 6:
                    strIndex = pickerOptions.size() / 3;
                    break;
            }
        }
        if (strIndex < 0) {
            strIndex = 0;
        }
        return strIndex;
    }

    @Deprecated
    private List<String> toNameList(List<SearchParameterEntity.OptionsEntity> options) {
        // Returns null rather than an empty list when there are no options.
        if (ListUtils.isNotEmpty(options)) {
            List<String> names = new ArrayList<>();
            for (SearchParameterEntity.OptionsEntity option : options) {
                names.add(option.getName());
            }
            return names;
        } else {
            return null;
        }
    }

    @Override
    public void onTaskResult(Object response) {

        // Only a UserInfo with errno 0 acts: the loading dialog closes and that user's detail page
        // opens, provided the activity is still attached; other responses are ignored.
        if (response instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) response;
            if (userInfo.getErrno() == 0) {
                //跳转个人信息页面
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity == null) return;
                Intent intent = new Intent(activity, UserInfoDetailActivity.class);
                intent.putExtra("userid", userInfo.getUserid());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onTaskError(ErrorItem msg) {

        // Shows a single-button dialog with the error's message, or an empty text when there is
        // none; it needs the attached activity as context.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (activity == null) return;
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(activity);
        customObdarioDialogs.setTitle("温馨提示");
        String hint = TextUtils.isEmpty(msg.getMessage()) ? "" : msg.getMessage();
        customObdarioDialogs.setHintText(hint);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok);
        customObdarioDialogs.setButtonTexts("知道了", "", "");
        customObdarioDialogs.show();
    }

    /** A task's error goes on to onTaskError (BaseView has an onError of its own too). */
    @Override
    public void onError(ErrorItem errorItem) {
        TaskCallback.super.onError(errorItem);
    }

    @Override
    public void showSearchUser(SearchUserBean bean) {
        // Always closes the loading dialog; opens the detail page for the first returned user
        // only, and only when that user's id is non-empty, passing along its status and avatar,
        // with a null avatar as "".
        if (getActivity() instanceof BaseObdaRioActivity) {
            ((BaseObdaRioActivity) getActivity()).dismissCustomizeDialog();
        }
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            UserBaseInfo userBaseInfo = bean.getData().get(0);
            if (getActivity() != null) {
                if (com.obdario.common.util.StringUtils.isNotEmpty(userBaseInfo.getUserid())) {
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", userBaseInfo.getUserid());
                    intent.putExtra("key_xq_status", userBaseInfo.getXq_status());
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(userBaseInfo.getAvatar()));
                    startActivity(intent);
                }
            }
        }
    }
}
