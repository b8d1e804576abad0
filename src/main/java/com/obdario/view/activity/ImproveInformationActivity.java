/*
 * Guides the user through filling profile rows described by a UserExtConfBean passed in the
 * intent, with one RecyclerView row per SelectItem. Tapping a row opens a wheel picker, a
 * province/city cascade picker or another activity. Each chosen value passes through setItemValue,
 * which either submits it at once through saveItem and SetUserInfoTask or holds it on the last
 * required row until goNext or exit commits it. selectItems is the shared state: the adapter
 * renders it, progress is counted from it, and a local cache keeps one unsent value from it across
 * visits. onCreate runs initView, buildHeightOptions, setupRecyclerView and initData in that
 * order, because each later step uses views or lists that an earlier step set up.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.SafeStringUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.ActivityTracker;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.model.net.NetworkUtils;
import com.obdario.pickerview.OptionsPickerView;
import com.obdario.user.model.UserInfo;
import com.obdario.contract.MeInfoContract;
import com.obdario.contract.ProfilePresenter;
import com.obdario.picker.PickerDataManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.binder.ImproveItemBinder;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.custom.progress.ALProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives EventBus messages on the main thread through onMessageEvent, and closes itself on
 * one event code.
 */
@EventMarker
public class ImproveInformationActivity extends BaseObdaRioActivity implements View.OnClickListener, MeInfoContract.UserInfoSaveView {

    /**
     * setupRecyclerView hands this adapter the selectItems list object itself. Later additions and
     * removals on that list therefore show after notifyDataSetChanged, without setting the items
     * again.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Set only through setPresenter, so it stays null until something calls that; every use checks
     * for null first.
     */
    private MeInfoContract.MeInfoView presenter;
    /**
     * Rows in display order, copied from the server item_list in initData. Each row carries a key,
     * a value, an is_must flag and the lastSelect flag that marks a value held back from
     * submission.
     */
    private ArrayList<SelectItem> selectItems = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * The list the wheel picker currently shows. findDefaultPosition and the selection callback
     * both read it, so showOptionPicker must set it before the picker is built.
     */
    List<String> pickerOptions;

    /**
     * Percentage shown by progressView. It starts from the config's proportion string and
     * updateProgress recalculates it.
     */
    private int progress = 0; // 进度
    /**
     * Sent as the comefrom parameter with every profile update.
     */
    public static final String COME_FROM = "info";
    /**
     * onCreate overwrites this from the "type" extra. "1" removes the signtext row and allows
     * goNext to continue to ImproveSignActivity.
     */
    private String infoType = "1";
    /**
     * Sent with every update and forwarded to ImproveSignActivity.
     */
    private String scene = "";
    /**
     * The hometown row shows province and city joined, but the server takes them as hometown_p and
     * hometown_c. Keeping the two halves here also lets the cascade picker open on the current
     * choice.
     */
    private String hometownCity = "";
    private String hometownProvince = "";
    private TextView titleView,subTitleView,nextButton;

    private ALProgressView progressView;
    /**
     * Configuration from the "bean" extra: row list, option lists per key, show_style, proportion
     * and popup texts. Almost every flow is skipped when it or its data is null.
     */
    private UserExtConfBean extConfBean;;
    /**
     * Built once by buildHeightOptions; the height callback turns a picker index back into
     * centimetres.
     */
    private List<String> heightOptions;
    private JsonParser jsonParser = new JsonParser();
    /**
     * Fixed education choices for the education picker; they do not come from the server config.
     */
    private static final List EDUCATION_LEVELS = Arrays.asList("初中", "中专", "高中", "大专", "本科", "双学士", "硕士", "博士");
    /**
     * Last university returned with result code 18005. saveItem sends its id, and does not submit
     * the ext_university row while it is null.
     */
    private UniversityBean university;
    /**
     * True when the stored education tips text is non-empty. Only then is a row's default_desc
     * shown as the picker title.
     */
    private boolean showEducationTips = false;
    /**
     * 是否填过条目
     */
    private boolean hasFilledItem;

    /**
     * The back key takes the same exit path as the back icon.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Leaves the page, first offering the server's retain popup if one is configured. Every path
     * that leaves through here caches the pending row and then commits it.
     */
    private void handleExit() {
        // Already closing: finish at once, with no dialog and no save.
        if (isDestroyed() || isFinishing()) {
            finish();
            return;
        }
        // The popup appears only when the config provides retain_popup_info; otherwise the else
        // branch saves and finishes directly.
        if (extConfBean != null && extConfBean.getData() != null && extConfBean.getData().getRetain_popup_info() != null) {
            UserExtConfBean.UserExtConfData.RetainPopupInfo retainPopupInfo = extConfBean.getData().getRetain_popup_info();
            CustomObdarioDialogs oktCancelDialog = new CustomObdarioDialogs(this);
            oktCancelDialog.setTitle(SafeStringUtils.nullToEmpty(retainPopupInfo.getTitle()));
            oktCancelDialog.setMessage(SafeStringUtils.nullToEmpty(retainPopupInfo.getSub_title()));
            oktCancelDialog.setCancelable(true);
            oktCancelDialog.setCanceledOnTouchOutside(true);
            // The accept text labels the ok button and the refuse text labels cancel; no third
            // button.
            oktCancelDialog.setButtonTexts(retainPopupInfo.getButton_text_accept(), retainPopupInfo.getButton_text_refuse(), null);
            // Choosing ok (accept) only closes the dialog and keeps the user on this page.
            // Choosing cancel (refuse) saves, then leaves.
            oktCancelDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, buttonType, customView) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    dialog.dismiss();
                } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    // Caching must come before committing. When online, commitLastSelected clears
                    // lastSelect, and saveCachedItem only stores rows that still carry that flag.
                    saveCachedItem();
                    commitLastSelected(true);
                    finish();
                }
            });
            oktCancelDialog.show();
        } else {
            // Same save order as the dialog's cancel path.
            saveCachedItem();
            commitLastSelected(true);
            finish();
        }
    }

    /**
     * 存缓存
     */
    private void saveCachedItem() {
        // Stores only the first pending item with a value, one entry per user id and infoType,
        // overwriting any earlier entry. If offline, the flag is kept, so the cached value can be
        // restored by initData next time. The hometown row shows its province and city joined, so
        // the two are kept beside it as "province|city".
        SelectItem lastSelectItem;
        for (SelectItem selectItem : selectItems) {
            if (selectItem.isLastSelect() && StringHelper.isNotEmpty(selectItem.getValue())) {
                lastSelectItem = selectItem;
                CacheManager.getInstance().put("KEY_FINISH_INFO_DATA_" + UserManager.getInstance().getUserId() + "_" + infoType, jsonParser.toJson(lastSelectItem));
                if ("hometown".equals(selectItem.getKey())) {
                    CacheManager.getInstance().put("KEY_FINISH_INFO_HOMETOWN_" + UserManager.getInstance().getUserId() + "_" + infoType, hometownProvince + "|" + hometownCity);
                }
                break;
            }
        }
    }

    /**
     * 读缓存
     */
    private SelectItem loadCachedItem() {
        // The key combines the user id and infoType, so each user and flow type has its own entry.
        // A missing or empty entry gives null.
        String lastSelectItemStr = CacheManager.getInstance().get("KEY_FINISH_INFO_DATA_" + UserManager.getInstance().getUserId() + "_" + infoType);
        if (StringHelper.isNullOrEmpty(lastSelectItemStr)) {
            return null;
        } else {
            // Returns a detached copy parsed from JSON. initData copies only its key and value
            // onto the live row.
            return jsonParser.fromJson(lastSelectItemStr, SelectItem.class);
        }
    }

    /**
     * 专门生成给给一个一米五到两米范围的选项（无小数）
     */
    private void buildHeightOptions() {
        // Produces 51 entries, "150cm" through "200cm". Index i holds (150 + i) cm, and the height
        // callback relies on that mapping.
        heightOptions = new ArrayList<>();
        for (int i = 150; i < 201; i++) {
            heightOptions.add(i + "cm");
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Adds 16dp of vertical spacing between rows.
        CommItemDecoration itemLine = CommItemDecoration.createVertical(this, 0, DensityUtil.dp2px(this, 16.0f));
        recyclerView.addItemDecoration(itemLine);

        adapter.setItems(selectItems);
        ImproveItemBinder improveItemBinder = new ImproveItemBinder();
        // Every row click goes to handleItemClick, which picks the editor by the row's key.
        improveItemBinder.setOnItemClickListener((view, item) -> {
            SelectItem selectItem = (SelectItem) item;
            handleItemClick(selectItem);
        });
        adapter.register(SelectItem.class, improveItemBinder);
    }

    /**
     * Handles the next/submit button. Any missing required row comes first; otherwise the page
     * commits its pending value and moves on according to infoType and show_style.
     */
    private void goNext() {
        for (SelectItem selectItem : selectItems) {
            // The first required row without a value opens its editor and stops here; nothing is
            // committed yet.
            if ("1".equals(selectItem.getIs_must()) && StringHelper.isNullOrEmpty(selectItem.getValue())) {
                handleItemClick(selectItem);
                return;
            }
        }

        // Sends the held-back value before leaving or moving on.
        commitLastSelected(true);

        // Without config the page stays open after committing.
        if (extConfBean == null || extConfBean.getData() == null) {
            return;
        }
        if ("1".equals(infoType)) {
            // With show_style "2" the page closes. Any other style opens ImproveSignActivity with
            // request code 100, and onActivityResult closes this page when that activity returns
            // RESULT_OK.
            if ("2".equals(extConfBean.getData().getShow_style())) {
                finish();
            } else {
                Intent intent = new Intent(ImproveInformationActivity.this, ImproveSignActivity.class);
                intent.putExtra("bean", extConfBean);
                intent.putExtra("scene", scene);
                startMyActivityForResult(intent, 100);
            }
        }
        else {
            finish();
        }
    }

    /**
     * 刷新RecyclerView
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新下一步按钮的状态
     */
    private void updateNextButton() {
        // The button is enabled once any row holds a value, whether it came from the server, the
        // cache or a save.
        if (hasFilledItem) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * 输入完成后，更新选项的内容，并且刷新RecyclerView
     */
    private void updateItemAndRefresh(String targetKey, String value) {
        // Every picker and sub-activity result flows through here.
        setItemValue(targetKey, value);
        refreshAdapter();
    }

    /**
     * 更新条目的内容
     */
    private void setItemValue(String targetKey, String value) {
        // Writes the new value into the row with targetKey. It then decides whether that value is
        // submitted now or held back as the last pending required row. A targetKey that matches no
        // row changes nothing.
        SelectItem targetSelectItem = null;
        int size = selectItems.size();
        if (size <= 0) {
            return;
        }
        // Counted before the target's value changes. A required row counts when it is still empty
        // or is already the pending one. Example: three required rows, two filled, one empty,
        // gives a count of 1.
        int requirdItemCount = 0;
        for (SelectItem selectItem : selectItems) {
            if ("1".equals(selectItem.getIs_must()) &&
                    (StringHelper.isNullOrEmpty(selectItem.getValue()) || selectItem.isLastSelect())) {
                requirdItemCount++;
            }
            //取到当前点击对象
            if (!StringHelper.isNullOrEmpty(selectItem.getKey()) && selectItem.getKey().equals(targetKey)) {
                targetSelectItem = selectItem;
            }
        }
        // In this mode every change is submitted immediately and nothing is held back.
        if ("1".equals(infoType) && "1".equals(extConfBean.getData().getShow_style())) {
            if (targetSelectItem != null) {
                targetSelectItem.setValue(value);
                saveItem(targetSelectItem, false, false);
                updateProgress();
                adapter.notifyDataSetChanged();
            }
        } else {
            // With at most one required row left, that row is flagged lastSelect, along with any
            // row already pending, so its value waits for commitLastSelected.
            if (requirdItemCount <= 1) {
                for (SelectItem selectItem : selectItems) {
                    if ("1".equals(selectItem.getIs_must()) &&
                            (StringHelper.isNullOrEmpty(selectItem.getValue()) || selectItem.isLastSelect())) {
                        selectItem.setLastSelect(true);
                    }
                }
            }
            if (targetSelectItem != null) {
                // With two or more required rows still open, the value is submitted now.
                if (requirdItemCount > 1) {
                    targetSelectItem.setValue(value);
                    saveItem(targetSelectItem, false, false);
                    updateProgress();
                } else {
                    // Example: the count is 1 and the user picks a value for that last empty
                    // required row. The value is set and progress updates, but no request goes out
                    // until goNext or exit commits it.
                    if ("1".equals(targetSelectItem.getIs_must()) &&
                            (StringHelper.isNullOrEmpty(targetSelectItem.getValue()) || targetSelectItem.isLastSelect())) {
                        targetSelectItem.setValue(value);
                        updateProgress();
                    } else {
                        targetSelectItem.setValue(value);
                        saveItem(targetSelectItem, false, false);
                        updateProgress();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 完成最近一次选项的提交
     */
    private void commitLastSelected(boolean commit) {
        // Submits every row flagged lastSelect that has a value, with isClearLast true so the flag
        // drops after a send. The commit argument is passed on as isShowErr. When offline,
        // saveItem shows a toast and the flag stays.
        for (SelectItem selectItem : selectItems) {
            if (selectItem.isLastSelect() && StringHelper.isNotEmpty(selectItem.getValue())) {
                saveItem(selectItem, true, commit);
            }
        }
    }

    private void setPickerOptions(List<String> options) {
        pickerOptions = options;
    }

    private void initData() {
        // Without config only the button state and the presenter loading call run.
        if (extConfBean != null && extConfBean.getData() != null) {
            UserExtConfBean.UserExtConfData extConfData = extConfBean.getData();
            List<SelectItem> items = extConfData.getItem_list();
            if (CollectionUtils.isNotEmpty(items)) {
                selectItems.addAll(items);
            }
            // Read before the loop so that each row can be matched against the cached key.
            SelectItem lastSelectItem = loadCachedItem();
            boolean hasLastSelected = false;
            for (SelectItem selectItem : selectItems) {
                // The server stores the hometown as "province|city". It is split into the fields
                // and the row shows the joined, readable form.
                if ("hometown".equals(selectItem.getKey())) {
                    if (StringHelper.isNotEmpty(selectItem.getValue())) {
                        if (selectItem.getValue().contains("|")){
                            // Example: "A|B" gives province "A", city "B" and displays "AB"; "A|A"
                            // displays just "A".
                            hometownProvince = selectItem.getValue().split("\\|")[0];
                            // The -1 limit keeps a trailing empty part, so "A|" gives city ""
                            // instead of an index error.
                            hometownCity = selectItem.getValue().split("\\|", -1)[1];;
                            selectItem.setValue(com.obdario.common.util.StringUtils.nullToEmpty(hometownProvince).equals(hometownCity) ? hometownProvince : hometownProvince + hometownCity);
                        }else {
                            // Without a separator the whole value is the province and the city
                            // stays "".
                            hometownProvince = selectItem.getValue();
                            selectItem.setValue(hometownProvince);
                        }
                    }
                    // A ProfilePresenter is built with this view only when a hometown row exists.
                    new ProfilePresenter(this);
                }

                if (StringHelper.isNotEmpty(selectItem.getValue())) {
                    hasFilledItem = true;
                }
                // The cached value is restored only into an empty row with the same key, so a
                // value from the server always wins. The restored row is flagged pending so that
                // exit or goNext will submit it.
                if (lastSelectItem != null && StringHelper.nullToEmpty(lastSelectItem.getKey()).equals(selectItem.getKey()) && StringHelper.isNullOrEmpty(selectItem.getValue())) {
                    selectItem.setLastSelect(true);
                    selectItem.setValue(lastSelectItem.getValue());
                    hasLastSelected = true;
                    if ("hometown".equals(selectItem.getKey())) {
                        // The halves come from their own cache entry. nullToEmpty plus the length
                        // check mean a missing entry yields "" for both province and city.
                        String[] hometown = StringHelper.nullToEmpty(CacheManager.getInstance().get("KEY_FINISH_INFO_HOMETOWN_" + UserManager.getInstance().getUserId() + "_" + infoType)).split("\\|", -1);
                        hometownProvince = hometown[0];
                        hometownCity = hometown.length > 1 ? hometown[1] : "";
                    }
                }
            }

            if ("1".equals(infoType)) {
                // The loop stops right after the remove. Continuing a for-each over a list that
                // was just changed could throw ConcurrentModificationException.
                for (SelectItem selectItem : selectItems) {
                    if ("signtext".equals(selectItem.getKey())) {
                        selectItems.remove(selectItem);
                        break;
                    }
                }
            }

            // title_content uses the RetainPopupInfo shape just for its title and subtitle.
            if (extConfData.getTitle_content() != null) {
                UserExtConfBean.UserExtConfData.RetainPopupInfo titleContent = extConfData.getTitle_content();
                titleView.setText(titleContent.getTitle());
                subTitleView.setText(titleContent.getSub_title());
            }

            adapter.notifyDataSetChanged();

            /**
             * 如果添加了选中的条目，则需要更新进度条
             */
            if (hasLastSelected) {
                // Restored values change the filled count, so the percentage is recalculated.
                updateProgress();
            }

            // The label follows goNext: "下一步" only for type "1" with a style other than "2", which
            // is the one case that opens ImproveSignActivity.
            if ("1".equals(infoType)){
                if ("2".equals(extConfData.getShow_style())){
                    nextButton.setText("提交");
                }else {
                    nextButton.setText("下一步");
                }
            }else {
                nextButton.setText("提交");
            }

            // Read after updateProgress, which may have written a new proportion, so the bar shows
            // the latest value without animation. A value that fails to parse gives 0.
            progress = StringUtils.parseIntWithDefault(extConfBean.getData().getProportion(), 0);
            progressView.setProgress(progress);
        }
        // Runs even without config, which leaves the button disabled unless a row has a value.
        updateNextButton();
        if (presenter != null) {
            presenter.showLoading();
        }
    }

    private void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        titleView = findViewById(R.id.title_tv);
        subTitleView = findViewById(R.id.sub_title);
        // The recycler and status bar view ids come from another module's R class.
        recyclerView = findViewById(com.xinmei.android.R.id.recycler_view);
        progressView = findViewById(R.id.progress_iv);
        nextButton = findViewById(R.id.bnt_next);
        nextButton.setOnClickListener(this);
    }

    private void showToast(String mess) {
        if (!StringUtils.isEmpty(mess)) {
            ToastUtils.show(StringUtils.nullToEmpty(mess));
        }
    }

    /**
     * 编辑资料进度值
     */
    public void updateProgress() {
        // Recalculates the percentage from filled rows and animates the bar only when the value
        // changed. It also writes the result back as the config's proportion.
        if (extConfBean != null && extConfBean.getData() != null
                && CollectionUtils.isNotEmpty(extConfBean.getData().getItem_list())) {
            // The denominator is the server's item_list, not selectItems. Removing signtext from
            // selectItems therefore does not shrink it.
            float per = extConfBean.getData().getItem_list().size() * 1.0f;
            float selectedCount = 0.0f;
            for (SelectItem bean : selectItems) {
                //每填写一项进度增加
                if (StringHelper.isNotEmpty(bean.getValue())) {
                    selectedCount++;
                }
            }
            // Example: 5 listed rows, 3 filled, type "1" and style "2". The count becomes 4, and 4
            // / 5 * 100 rounds to 80.
            if ("1".equals(infoType) && !"1".equals(extConfBean.getData().getShow_style())) {
                selectedCount = selectedCount + 1f;
            }
            progress = Math.round(selectedCount / per * 100);
            // Compared as a string with the stored proportion; an unchanged value skips the
            // animation and the write.
            if (("" + progress).equals(extConfBean.getData().getProportion())) {
                return;
            }
            progressView.setProgressAnimated(progress);
            extConfBean.getData().setProportion("" + progress);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the sign page finished successfully, so this page closes too.
        if (100 == requestCode && -1 == resultCode) {
            finish();
        } else {
            // Job and university results are told apart by result code, not by request code.
            if (resultCode == 18004) {
                if (data != null) {
                    String job = data.getStringExtra("job");
                    if (!TextUtils.isEmpty(job)) {
                        updateItemAndRefresh("job", job);
                    }
                }
            }else if (resultCode == 18005){
                if (data != null) {
                    university = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                    // An empty university name leaves the row unchanged.
                    if (university != null && !StringUtils.isEmpty(university.getName())){
                        updateItemAndRefresh("ext_university", university.getName());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.bnt_next) {
            goNext();
        } else if (v.getId() == R.id.back_iv) {
            handleExit();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_information);

        /**
         * 获取传值
         */
        extConfBean = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        // May be null when the extra is absent; every check compares with "1".equals, so null
        // simply counts as a type other than "1".
        infoType = getIntent().getStringExtra("type");
        scene = getIntent().getStringExtra("scene");

        //rootview填充系统状态栏
        setRootViewFitsSystemWindows(false);
        //设置状态栏透明
        ActivityTracker.StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));

        // Enables default_desc titles on the pickers when any education tips text has been stored.
        if (StringHelper.isNotEmpty(PreferenceHelper.getInstance().getStringWithDefault("login_KEY_EDUCATION_TIPS_TEXT", ""))){
            showEducationTips = true;
        }

        // Views must exist before the list, title and button are filled, and height options must
        // exist before any picker opens.
        initView();
        buildHeightOptions();
        setupRecyclerView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a presenter handed in through setPresenter is released.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // This event closes the page with no save and no dialog.
            case "nearby_EVENT_CODE_026":
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 封装的一个跳转到新activity方法
     */
    public void startMyActivityForResult(Intent intent, int requestCode) {
        // Every launch that goes through here uses the right-to-left slide with a fade out.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    /**
     * Opens the province/city cascade picker, starting from the current halves. The chosen pair
     * goes back through updateItemAndRefresh.
     */
    private void showHometownPicker(SelectItem selectItem) {
        String defaultDesc = "";
        // The picker title hint is used only when tips are enabled and the row provides one.
        if (selectItem != null && showEducationTips && StringHelper.isNotEmpty(selectItem.getDefault_desc())) {
            defaultDesc = selectItem.getDefault_desc();
        }

        PickerDataManager.getInstance().showCascadePicker(this, getWindow(), hometownProvince, hometownCity,
                defaultDesc, new PickerDataManager.OnPickerSelectListener() {
                    @Override
                    public void onSelected(Object data, int options1, int options2, int options3, View v) {
                        String province = "";
                        String city = "";
                        // Indexes are checked against PickerDataManager's lists, which
                        // showRegionOptions fills; an out-of-range index leaves that part as "".
                        if (PickerDataManager.getInstance().getFirstOptions().size() > options1) {
                            province = PickerDataManager.getInstance().getFirstOptions().get(options1);
                        }
                        // The city lists are grouped by province, so they are picked with the
                        // province index options1.
                        if (PickerDataManager.getInstance().getSecondOptions().size() > options1) {
                            List<String> cities = PickerDataManager.getInstance().getSecondOptions().get(options1);
                            if (ListUtils.isNotEmpty(cities) && cities.size() > options2) {
                                city = cities.get(options2);
                            }
                        }
                        hometownProvince = province;
                        hometownCity = city;
                        // Same collapse as initData: province "X" with city "X" shows "X";
                        // otherwise the two are concatenated.
                        String hometown = com.obdario.common.util.StringUtils.nullToEmpty(hometownProvince).equals(hometownCity) ? hometownProvince : hometownProvince + hometownCity;
                        updateItemAndRefresh("hometown", hometown);
                        // Set again on the clicked row directly, after setItemValue has already
                        // updated the row with the same key.
                        selectItem.setValue(hometown);
                    }
                });

    }

    private void handleItemClick(final SelectItem selectItem) {
        // Rows without a key have no editor.
        if (StringHelper.isNullOrEmpty(selectItem.getKey())) {
            return;
        }
        switch (selectItem.getKey()) {
            case "height": {
                showOptionPicker("height", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_income": {
                showOptionPicker("ext_income", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "job": {
                // The job screen reports back with result code 18004, which onActivityResult turns
                // into the job row's value.
                Intent intent = new Intent(this, OccupationActivity.class);
                intent.putExtra("edit_text", StringUtils.nullToEmpty(selectItem.getValue()));
                startMyActivityForResult(intent, 18004);
            }
            break;
            case "education": {
                String value = selectItem.getValue();
                if (TextUtils.isEmpty(value)) {
                    // An empty education value starts the picker at CommonUtil's default.
                    value = CommonUtil.getDefaultEducation();
                }
                showOptionPicker("education", value, selectItem.getDefault_desc());
            }
            break;
            case "hometown": {
                showHometownPicker(selectItem);
            }
            break;
            case "ext_marital": {
                showOptionPicker("ext_marital", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_weight": {
                showOptionPicker("ext_weight", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_car": {
                showOptionPicker("ext_car", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_house": {
                showOptionPicker("ext_house", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_living": {
                showOptionPicker("ext_living", selectItem.getValue(), selectItem.getDefault_desc());
            }
            break;
            case "ext_university":{
                // Started without the custom transition. The result comes back with result code
                // 18005 and carries the UniversityBean.
                Intent intent = new Intent(this, UniversitySelectActivity.class);
                intent.putExtra("KEY_UNIVERSITY_SCENE", "1");
                startActivityForResult(intent, 18005);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 选项的默认位置：已有值的位置，否则按性别取身高、体重的默认值
     */
    private int findDefaultPosition(String key, String value, OptionsPickerView.OptionsPickerBuilder opb) {
        // Works out where the wheel starts. An existing value's index wins. Otherwise height and
        // weight use a default chosen by gender, and anything else starts at 0. Example: "172cm"
        // is index 22 in heightOptions.
        int number = -1;
        if (!TextUtils.isEmpty(value)) {
            number = pickerOptions.indexOf(value);
            if (number >= 0) {
                return number;
            }
        }
        if (number < 0) {
            try {
                switch (key) {
                    case "height":
                        // Gender "2" starts at 165cm, index 15; any other gender starts at 170cm,
                        // index 20.
                        number = "2".equals(ApplicationBase.getCurrentUser().getGender()) ? pickerOptions.indexOf("165cm") : pickerOptions.indexOf("170cm");
                        break;
                    case "ext_weight":
                        number = "2".equals(ApplicationBase.getCurrentUser().getGender()) ? pickerOptions.indexOf("55kg") : pickerOptions.indexOf("65kg");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number < 0 ? 0 : number;
    }

    private void showOptionPicker(String key, String value, String defaultDesc) {
        // Without config no options exist, so no picker opens.
        if (extConfBean == null || extConfBean.getData() == null) {
            return;
        }
        switch (key) {
            case "job":
                List<String> jobOptionList = extConfBean.getData().getJob();
                if (jobOptionList != null && jobOptionList.size() > 0) {
                    // The custom entry is added once to the config's own list. It stays there for
                    // later openings and is always the last option.
                    if (!jobOptionList.contains("自定义")) {
                        jobOptionList.add("自定义");
                    }
                    setPickerOptions(jobOptionList);
                }
                break;
            case "ext_marital":
                setPickerOptions(extConfBean.getData().getExt_marital());
                break;
            case "height":
                setPickerOptions(heightOptions);
                break;
            case "ext_income":
                setPickerOptions(extConfBean.getData().getExt_income());
                break;
            case "education":
                setPickerOptions(EDUCATION_LEVELS);
                break;
            case "ext_car":
                setPickerOptions(extConfBean.getData().getExt_car());
                break;
            case "ext_house":
                setPickerOptions(extConfBean.getData().getExt_house());
                break;
            case "ext_weight":
                setPickerOptions(extConfBean.getData().getExt_weight());
                break;
            case "ext_living":
                setPickerOptions(extConfBean.getData().getExt_living());
                break;
            default:
                break;
        }
        // A null or empty option list opens no picker.
        if (pickerOptions != null && pickerOptions.size() > 0) {
            OptionsPickerView.OptionsPickerBuilder optionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    switch (key) {
                        case "ext_marital":
                            updateItemAndRefresh("ext_marital", pickerOptions.get(options1));
                            break;
                        case "height": {
                            // The value is computed from the index rather than read from the list:
                            // index 20 gives "170cm", matching heightOptions.
                            updateItemAndRefresh("height", (options1 + 150) + "cm");
                        }
                        break;
                        case "ext_income":
                            updateItemAndRefresh("ext_income", pickerOptions.get(options1));
                            break;
                        case "ext_university":
                            updateItemAndRefresh("ext_university", pickerOptions.get(options1));
                            break;
                        case "job":
                            // The last option is the appended custom entry, which opens a
                            // free-text editor whose result also arrives with code 18004.
                            if (options1 == pickerOptions.size() - 1) {
                                Intent intent = new Intent(ImproveInformationActivity.this, SetCommonValueActivity.class);
                                intent.putExtra("edit_text", StringHelper.nullToEmpty(value));
                                intent.putExtra("index", 1);
                                startMyActivityForResult(intent, 18004);
                            } else {
                                updateItemAndRefresh("job", pickerOptions.get(options1));
                            }
                            break;
                        case "ext_car":
                            updateItemAndRefresh("ext_car", pickerOptions.get(options1));
                            break;
                        case "ext_house":
                            updateItemAndRefresh("ext_house", pickerOptions.get(options1));
                            break;
                        case "ext_weight":
                            updateItemAndRefresh("ext_weight", pickerOptions.get(options1));
                            break;
                        case "ext_living":
                            updateItemAndRefresh("ext_living", pickerOptions.get(options1));
                            break;
                        case "education":
                            updateItemAndRefresh("education", pickerOptions.get(options1));
                            break;
                        default:
                            break;
                    }
                }
            });
            // Sets the first wheel to the default position; the second and third wheel arguments
            // are 1 and 0.
            optionsPickerBuilder.setSelectOptions(findDefaultPosition(key, value, optionsPickerBuilder), 1, 0);
            if (showEducationTips && StringHelper.isNotEmpty(defaultDesc)) {
                optionsPickerBuilder.setTitleText(defaultDesc);
            }
            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            // The same pickerOptions list is given to the view that the callback indexes into.
            pvOptions.setPicker(pickerOptions);
            pvOptions.show();
        }
    }

    @Override
    public void showRegionOptions(List<String> firstOptions, List<List<String>> secondOptions) {
        PickerDataManager.getInstance().setFirstOptions(firstOptions);
        PickerDataManager.getInstance().setSecondOptions(secondOptions);
        PickerDataManager.getInstance().normalizeOptions();
    }

    /**
     * Submits one row's value as a profile update. isClearLast drops the row's pending flag once
     * it is sent. isShowErr is forwarded to submitUserInfo.
     */
    private void saveItem(SelectItem selectItem, boolean isClearLast, boolean isShowErr) {
        if (selectItem == null || StringHelper.isNullOrEmpty(selectItem.getKey()) || StringHelper.isNullOrEmpty(selectItem.getValue())) {
            return;
        } else {
            // Set before the network check, so the next button becomes enabled even if the send
            // fails offline.
            hasFilledItem = true;
        }
        if (NetworkUtils.isConnected()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setComefrom(COME_FROM);
            userInfo.setScene(scene);
            HashMap<String, String> params = new HashMap<>();
            // Every request carries comefrom and scene, plus the field for this row's key.
            params.put("comefrom", COME_FROM);
            params.put("scene", scene);
            switch (selectItem.getKey()) {
                case "ext_marital":
                    userInfo.setExt_marital(selectItem.getValue());
                    params.put("ext_marital", selectItem.getValue());
                    break;
                case "height":
                    userInfo.setHeight(selectItem.getValue());
                    params.put("height", selectItem.getValue());
                    break;
                case "ext_car":
                    userInfo.setExt_car(selectItem.getValue());
                    params.put("ext_car", selectItem.getValue());
                    break;
                case "ext_income":
                    userInfo.setExt_income(selectItem.getValue());
                    params.put("ext_income", selectItem.getValue());
                    break;
                case "job":
                    userInfo.setJob(selectItem.getValue());
                    params.put("job", selectItem.getValue());
                    break;
                case "education":
                    userInfo.setEducation(selectItem.getValue());
                    params.put("education", selectItem.getValue());
                    break;
                // The hometown sends the stored province and city halves, not the joined display
                // value.
                case "hometown":
                    userInfo.setHometown_p(hometownProvince);
                    userInfo.setHometown_c(hometownCity);
                    params.put("hometown_p", hometownProvince);
                    params.put("hometown_c", hometownCity);
                    break;
                case "ext_weight":
                    userInfo.setExt_weight(selectItem.getValue());
                    params.put("ext_weight", selectItem.getValue());
                    break;
                case "ext_house":
                    userInfo.setExt_house(selectItem.getValue());
                    params.put("ext_house", selectItem.getValue());
                    break;
                case "ext_living":
                    userInfo.setExt_living(selectItem.getValue());
                    params.put("ext_living", selectItem.getValue());
                    break;
                case "ext_university":
                    if (university != null){
                        userInfo.setUniversityBean(university);
                    }else {
                        // With no university chosen the method returns here. Nothing is sent, the
                        // pending flag stays and the button state is not refreshed.
                        return;
                    }
                    if (university != null){
                        // The university's id is sent, not the name shown in the row.
                        params.put("ext_university", university.getId());
                    }
                    break;
                // An unlisted key sends only comefrom and scene.
                default:
                    break;
            }
            // Cleared only on the online path, so an offline attempt stays pending and can still
            // be cached.
            if (isClearLast) {
                selectItem.setLastSelect(false);
            }
            submitUserInfo(params, isShowErr);
        } else {
            showToast("网络异常，请稍后再试");
        }
        updateNextButton();
    }

    /**
     * Runs a SetUserInfoTask with the given parameters. When offline it shows a toast and sends
     * nothing.
     */
    public void submitUserInfo(HashMap<String, String> params, boolean isShowErr) {
        if (!NetworkUtils.isConnected()) {
            showToast("网络异常，请检查网络");
            return;
        }
        SetUserInfoTask setUserInfoTask = new SetUserInfoTask(new BaseNetAsyncTask.Callback2<SetUserInfoBean>() {
            @Override
            public void onSuccess(SetUserInfoBean data) {

            }

            @Override
            public void onError(ErrorItem errorItem) {

            }
        }, params);
        // The request runs asynchronously; this method returns before any response arrives.
        setUserInfoTask.execute();
    }

    @Override
    public void setPresenter(MeInfoContract.MeInfoView presenter) {
        // Stored for showLoading in initData and release in onDestroy.
        this.presenter = presenter;
    }

    @Override
    public void showUserInfoSaved(SetUserInfoBean userInfo) {

    }

    @Override
    public void showError(ErrorItem errorItem) {

    }

}
