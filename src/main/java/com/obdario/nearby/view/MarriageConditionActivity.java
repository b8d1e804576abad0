/*
 * Shows a dialog-style screen where the user sets four marriage search conditions (age, height,
 * education, income) and saves them as per-user search preferences. onCreate reads the popup
 * config and an optional icon position from the intent, binds the list adapter, then builds one
 * list entry per condition. Tapping an entry routes through OnItemClick to a picker, whose
 * callback writes a display name and a "first|second" or mapped value back into that entry via
 * updateItem. Applying walks the entries, stores the non-empty values, posts refresh events and
 * closes, shrinking the dialog toward the icon when a position was supplied. The item list,
 * configData, heightOptions and the static iconLocation are shared by all these steps.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.common.util.ActivityTracker.StatusBarHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.MarriageConditionListData;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.model.binder.MarriageConditionBinder;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.picker.PickerDataManager;
import com.obdario.view.BaseObdaRioActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚恋条件设置
 */
public class MarriageConditionActivity extends BaseObdaRioActivity implements MarriageConditionBinder.ItemClickListener {

    /**
     * The outer layout gets a transparent background during the closing animation, so the dimmed
     * backdrop disappears before the dialog itself moves.
     */
    private RelativeLayout activityLayout;
    private RelativeLayout dialogLayout;
    private TextView titleView;
    private TextView tipsView;
    private TextView applyButton;
    /**
     * Backing list of the adapter; entries are changed in place and the whole list is refreshed
     * afterwards, so the list object must never be replaced.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    /**
     * 配置数据
     */
    private MarriageConditionsPopupData configData;
    /**
     * 图标在window中的位置
     */
    public static int[] iconLocation;
    /**
     * 身高选项
     */
    private List<String> heightOptions;
    /**
     * Cleared on every apply before the new conditions are saved.
     */
    SearchSampleFragmentNew.SearchPreferences searchSampleHelper = new SearchSampleFragmentNew.SearchPreferences();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_condition);
        StatusBarHelper.setupStatusBar(this);
        // Without config there is nothing to show, so the screen closes at once; iconLocation is
        // read first and may still be null, which dismiss handles.
        configData = (MarriageConditionsPopupData) getIntent().getSerializableExtra("KEY_MARRIAGE_CONFIG_DATA");
        iconLocation = getIntent().getIntArrayExtra("KEY_NEARBY_SEARCH_ICON_LOCATION");
        if (null == configData) {
            finish();
            return;
        }
        // Order matters: buildItems writes to the title views and notifies the adapter created in
        // initView, and the height picker needs heightOptions.
        initHeightOptions();
        initView();
        buildItems();
    }

    /**
     * 返回键不关闭弹窗
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 关闭弹窗，有图标位置时先播放收起动画
     */
    private void dismiss() {
        // A position is used only when it has exactly an x and a y; any other shape skips the
        // animation and closes immediately with RESULT_OK.
        if (null != iconLocation && iconLocation.length == 2) {
            activityLayout.setBackgroundColor(Color.TRANSPARENT);
            scaleDownDialog();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 缩小弹窗动画
     */
    private void scaleDownDialog() {
        // First stage of the close: shrink to half size over 250 ms, wait 150 ms after it ends,
        // then run the move stage, about 800 ms in total before finish.
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 0.5f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 0.5f);
        final ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogLayout, scaleXValuesHolder, scaleYValuesHolder);
        scaleDownAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDownAnimator.setDuration(250);
        scaleDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialogLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveDialogToIcon();
                    }
                }, 150);
            }
        });
        scaleDownAnimator.start();
    }

    /**
     * 将弹窗移动到图标位置
     */
    private void moveDialogToIcon() {
        // Second stage: from half size down to 1% while sliding toward the icon over 400 ms; the
        // result is set and the screen finished only when this stage ends.
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 0.01f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 0.01f);
        int iconCenterX = iconLocation[0];
        int iconCenterY = iconLocation[1];

        final int[] viewLocation = new int[2];
        // Read after the first stage, so the location reflects the half-scaled dialog rather than
        // its layout position.
        dialogLayout.getLocationInWindow(viewLocation);

        // Subtracting a quarter of the width offsets the half-scaled box from its layout position;
        // e.g. icon x 100, dialog x 200, width 400 gives 100 - 200 - 100 = -200.
        final int translationX = iconCenterX - viewLocation[0] - (dialogLayout.getWidth() / 4);
        final int translationY = iconCenterY - viewLocation[1] - (dialogLayout.getHeight() / 4);

        PropertyValuesHolder translationXValuesHolder = PropertyValuesHolder.ofFloat("translationX", translationX);
        PropertyValuesHolder translationYValuesHolder = PropertyValuesHolder.ofFloat("translationY", translationY);
        final ObjectAnimator moveToIconAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogLayout,
                scaleXValuesHolder, scaleYValuesHolder,
                translationXValuesHolder, translationYValuesHolder);
        moveToIconAnimator.setInterpolator(new LinearInterpolator());
        moveToIconAnimator.setDuration(400);
        moveToIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        moveToIconAnimator.start();
    }

    /**
     * 初始化身高范围数据
     */
    private void initHeightOptions() {
        // Index 0 holds a leading placeholder entry, followed by the 51 values 150 through 200, so
        // index n above 0 maps to height 149 + n.
        heightOptions = new ArrayList<>();
        heightOptions.add("");
        for (int height = 150; height < 201; height++) {
            heightOptions.add(height + "");
        }
    }

    /**
     * 显示年龄选择弹窗
     */
    private void showAgePicker() {
        // 处理当前数据
        MarriageConditionListData marriageConditionData = findItemByKey("age");

        // The stored value has the form "first|second"; both halves preselect the wheels, and
        // anything without a separator or with fewer than two parts leaves them blank.
        String firstName = "";
        String lastName = "";
        if (null != marriageConditionData && StringUtils.isNotEmpty(marriageConditionData.getValue())) {
            String value = marriageConditionData.getValue();
            if (value.contains("|")) {
                String[] strValues = value.split("\\|");
                if (ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2) {
                    firstName = strValues[0];
                    lastName = strValues[1];
                }
            }
        }

        // 展示滑轮弹窗
        PickerDataManager.getInstance().showOptionPicker(this, getWindow(), firstName, lastName, new PickerDataManager.OnPickerSelectListener() {
            @Override
            public void onSelected(Object o, int options1, int options2, int options3, View view) {
                // options1 indexes the shared option list held by the picker manager; an
                // out-of-range index ignores the selection entirely.
                if (PickerDataManager.getInstance().getOptionList().size() > options1) {
                    String secondValue = "";
                    String firstValue = "";
                    if ("".equals(((SearchParameterEntity.OptionsEntity) PickerDataManager.getInstance().getOptionList().get(options1)).getName())) {
                        firstValue = secondValue;
                    } else {
                        // The first column's stored value comes from the option entry's value, not
                        // its display name; null becomes empty.
                        firstValue = StringUtils.nullToEmpty(((SearchParameterEntity.OptionsEntity) PickerDataManager.getInstance().getOptionList().get(options1)).getValue());

                        // The second column only resolves when the picker hands back its nested
                        // lists; a missing or short sub-list leaves secondValue empty.
                        if (o instanceof List) {
                            List<List<SearchParameterEntity.OptionsEntity>> optionsSubList = (List) o;
                            if (optionsSubList.size() > options1) {
                                List<SearchParameterEntity.OptionsEntity> subList = optionsSubList.get(options1);
                                if (subList != null && subList.size() > options2) {
                                    secondValue = StringUtils.nullToEmpty(subList.get(options2).getValue());
                                }
                            }
                        }
                    }

                    String showName = firstValue;
                    if (StringUtils.nullToEmpty(firstValue).equals(secondValue)) {
                        if ("".equals(firstValue)) {
                            showName = firstValue + "";
                        } else {
                            showName = firstValue + "";
                        }
                    } else {
                        showName = firstValue + "" + secondValue + "";
                    }
                    // Stored in the same "first|second" form that this method parses on the next
                    // open and that apply saves unchanged.
                    String value = firstValue + "|" + secondValue;

                    updateItem("age", showName, value);
                }
            }
        });

    }

    /**
     * 显示学历选择弹窗
     */
    private void showEducationPicker() {
        // configData is needed to fill the option names below.
        if (null == configData) return;

        // 单独处理当前数据
        MarriageConditionListData marriageConditionData = findItemByKey("education");

        String firstName = "";
        if (null != marriageConditionData && StringUtils.isNotEmpty(marriageConditionData.getName())) {
            firstName = marriageConditionData.getName();
        }

        // Names are added only while the manager's shared list is empty, so a list filled earlier,
        // in this or another screen, is reused as is rather than rebuilt from this config.
        if (PickerDataManager.getInstance().getSimpleOptions().size() <= 0
                && ListUtils.isNotEmpty(configData.getEducation_map())) {
            for (MarriageConditionsPopupData.ConfigData data : configData.getEducation_map()) {
                PickerDataManager.getInstance().getSimpleOptions().add(data.getName());
            }
        }
        // 展示滑轮弹窗
        PickerDataManager.getInstance().showDefaultPicker(this, getWindow(), firstName, new PickerDataManager.OnPickerSelectListener() {
            @Override
            public void onSelected(Object o, int options1, int options2, int options3, View view) {
                if (PickerDataManager.getInstance().getSimpleOptions().size() > options1) {
                    String showName = (String) PickerDataManager.getInstance().getSimpleOptions().get(options1);
                    // The chosen name is turned back into the config value; an unmatched name is
                    // stored as the value itself.
                    updateItem("education", showName, resolveConfigValue(showName, "education"));
                }
            }
        });
    }

    /**
     * 显示身高选择弹窗
     */
    private void showHeightPicker() {
        // 处理当前数据
        MarriageConditionListData item = findItemByKey("height");

        String firstName = "";
        String lastName = "";
        // Same "first|second" parsing as the age picker, used only to preselect both wheels.
        if (null != item && StringUtils.isNotEmpty(item.getValue())) {
            String value = item.getValue();
            if (value.contains("|")) {
                String[] strValues = value.split("\\|");
                if (ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2) {
                    firstName = strValues[0] + "";
                    lastName = strValues[1] + "";
                }
            }
        }
        // 展示滑轮弹窗
        PickerDataManager.getInstance().showListPickerSimple(this, getWindow(), firstName, lastName, heightOptions, new PickerDataManager.OnPickerSelectListener() {
            @Override
            public void onSelected(Object o, int options1, int options2, int options3, View view) {
                String firstValue = "";
                // The first column indexes the local height list directly; an out-of-range index
                // leaves it empty.
                if (heightOptions.size() > options1) {
                    firstValue = heightOptions.get(options1);
                }

                String secondValue = "";
                // The second column comes from the nested lists passed back by the picker, cast to
                // String, guarded by size checks on both levels.
                if (o instanceof List) {
                    List optionsSub = (List) o;
                    if (optionsSub.size() > options1) {
                        List subList = (List) optionsSub.get(options1);
                        if (ListUtils.isNotEmpty(subList) && subList.size() > options2) {
                            secondValue = (String) subList.get(options2);
                        }
                    }
                }
                String showName = firstValue;
                // Equal ends collapse to one number; e.g. 160 and 175 show "160~175", 170 and 170
                // show "170".
                if (!CommonUtils.normalizeText(firstValue).equals(secondValue)) {
                    showName = firstValue + '~' + secondValue;
                }
                String value = firstValue.replace("", "") + "|" + secondValue.replace("", "");
                updateItem("height", showName, value);
            }
        });
    }

    /**
     * 显示收入选择弹窗
     */
    private void showIncomePicker() {
        // configData is needed to fill the option names below.
        if (null == configData) return;

        // 单独处理当前数据
        MarriageConditionListData marriageConditionData = findItemByKey("income");

        String firstName = "";
        if (null != marriageConditionData && StringUtils.isNotEmpty(marriageConditionData.getName())) {
            firstName = marriageConditionData.getName();
        }

        // As with education, the manager's alternate list is filled from income_map names only
        // when it is empty.
        if (PickerDataManager.getInstance().getAltOptions().size() <= 0
                && ListUtils.isNotEmpty(configData.getIncome_map())) {
            for (MarriageConditionsPopupData.ConfigData data : configData.getIncome_map()) {
                PickerDataManager.getInstance().getAltOptions().add(data.getName());
            }
        }
        // 展示滑轮弹窗
        PickerDataManager.getInstance().showAltPickerDefault(this, getWindow(), firstName, new PickerDataManager.OnPickerSelectListener() {
            @Override
            public void onSelected(Object o, int options1, int options2, int options3, View view) {
                if (PickerDataManager.getInstance().getAltOptions().size() > options1) {
                    String showName = (String) PickerDataManager.getInstance().getAltOptions().get(options1);
                    // Name is mapped back to its config value through income_map before storing.
                    updateItem("income", showName, resolveConfigValue(showName, "income"));
                }
            }
        });
    }

    /**
     * 按key查找条目，未找到时返回最后遍历到的条目
     */
    private MarriageConditionListData findItemByKey(String key) {
        // Returns null only when the list is empty or the key is empty; otherwise an unknown key
        // yields the last entry, which after buildItems is the income entry.
        MarriageConditionListData item = null;
        if (items.size() > 0 && !StringUtils.isEmpty(key)) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof MarriageConditionListData) {
                    item = (MarriageConditionListData) obj;
                    if (key.equals(item.getKey())) {
                        return item;
                    }
                }
            }
        }
        // Every caller passes one of the four keys created in buildItems, so in practice a match
        // is found.
        return item;
    }

    /**
     * 点击申请
     */
    private void applySearchConditions() {

        String ageValue = "";
        String heightValue = "";
        String educationValue = "";
        String educationName = "";
        String incomeValue = "";
        String incomeName = "";

        // Entries with an empty value are skipped, so their preference keys below are left
        // untouched rather than cleared.
        for (int index = 0; index < items.size(); index++) {
            Object obj = items.get(index);
            if (obj instanceof MarriageConditionListData) {
                MarriageConditionListData marriageConditionData = ((MarriageConditionListData) obj);
                if (StringUtils.isNotEmpty(marriageConditionData.getValue())) {
                    String key = marriageConditionData.getKey();
                    switch (key) {
                        case "age":
                            ageValue = marriageConditionData.getValue();
                            break;
                        case "income":
                            incomeName = marriageConditionData.getName();
                            incomeValue = marriageConditionData.getValue();
                            break;
                        case "education":
                            educationName = marriageConditionData.getName();
                            educationValue = marriageConditionData.getValue();
                            break;
                        case "height":
                            heightValue = marriageConditionData.getValue();
                            break;
                    }
                }
            }
        }


        // The search flag is set to 1 even when no condition was chosen.
        PreferenceHelper.getInstance().putInt("key_is_search_" + UserManager.getInstance().getUserId(), 1);

//        初始化
        searchSampleHelper.reset();

//        保存年龄筛选条件
        if (StringUtils.isNotEmpty(ageValue)) {
            if ("".equals(ageValue)) {
                ageValue = "18|80";
            }
            // Each preference key ends with the current user id, keeping conditions separate per
            // account.
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), ageValue);
        }

//        保存身高范围
        if (StringUtils.isNotEmpty(heightValue)) {
            if ("".equals(heightValue)) {
                heightValue = "";
            }
            // Height is saved in the same "first|second" form the height picker produced.
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), heightValue);
        }

        // Income and education store both the mapped value and the display name, so the name can
        // be shown again without the config map.
        if (StringUtils.isNotEmpty(incomeValue)) {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(incomeValue));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(incomeName));
        }

        if (StringUtils.isNotEmpty(educationValue)) {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(educationValue));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(educationName));
        }

        // Events are posted after all preferences are written, so listeners read the new values;
        // dismiss follows and sets RESULT_OK.
        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_007"));
        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_008", "5"));
        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_004", null));

        dismiss();
    }

    /**
     * 构造显示数据
     */
    private void buildItems() {
        // Title, tips and button text come straight from config; null fields show as empty text.
        if (null != configData) {
            titleView.setText(StringUtils.nullToEmpty(configData.getTitle()));
            tipsView.setText(StringUtils.nullToEmpty(configData.getDesc()));
            applyButton.setText(StringUtils.nullToEmpty(configData.getButton_text()));
        }

        // Clearing first makes the call rebuild exactly four entries in a fixed order, which also
        // decides the list order on screen.
        items.clear();

        String defaultAgeValue = "";
        if (null != configData) {
            defaultAgeValue = configData.getDefault_age();
        }
        // Only age can start preset: the formatted text is shown and the raw default is kept as
        // the value, so apply saves it even if the user never opens the age picker.
        MarriageConditionListData ageData = StringUtils.isNotEmpty(defaultAgeValue) ? new MarriageConditionListData("age", "", formatDisplayValue(defaultAgeValue, "age"), defaultAgeValue) : new MarriageConditionListData("age", "", "", "");
        MarriageConditionListData heightData = new MarriageConditionListData("height", "", "", "");
        MarriageConditionListData educationData = new MarriageConditionListData("education", "", "", "");
        MarriageConditionListData incomeData = new MarriageConditionListData("income", "", "", "");

        items.add(ageData);
        items.add(heightData);
        items.add(educationData);
        items.add(incomeData);
        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * 格式化默认展示值
     *
     * @param value 原始值，格式为 "first|second"
     * @param key   条件类型
     * @return 展示文本
     */
    private String formatDisplayValue(String value, String key) {
        // Empty input and any value without a "|" separator come back unchanged; unknown keys also
        // fall through unchanged.
        if (!StringUtils.isEmpty(value) && !"".equals(value)) {
            // 展示 - 默认值
            switch (key) {
                case "age":
                    if (value.contains("|")) {
                        String[] strValues = value.split("\\|");
                        String firstValue = "";
                        String lastValue = "";
                        if (ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2) {
                            firstValue = strValues[0];
                            lastValue = strValues[1];
                        }
                        String valShow = "";
                        if (!"".equals(firstValue)) {
                            // The full 18 to 80 span leaves valShow at its initial value, so the
                            // preset shows no range text.
                            if (!("18".equals(firstValue) && "80".equals(lastValue))) {
                                if (StringUtils.nullToEmpty(firstValue).equals(lastValue)) {
                                    valShow = firstValue + "";
                                } else {
                                    valShow = firstValue + "" + lastValue + "";
                                }
                            }
                        }
                        value = valShow;
                    }
                    break;
                case "height":
                    if (value.contains("|")) {
                        // split drops trailing empty parts, so "150|" yields one part and both
                        // ends stay empty; "160|170" becomes "160~170", "170|170" becomes "170".
                        String[] strValues = value.split("\\|");
                        String firstValue = "";
                        String lastValue = "";
                        if (ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2) {
                            firstValue = strValues[0] + "";
                            lastValue = strValues[1] + "";
                        }
                        if (!StringUtils.nullToEmpty(firstValue).equals(lastValue)) {
                            value = firstValue + '~' + lastValue;
                        } else {
                            value = firstValue;
                        }
                    }
                    break;
                case "education":
                    if (value.contains("|")) {
                        String[] strValues = value.split("\\|");
                        // Education and income show the second half, e.g. "3|Bachelor" shows
                        // "Bachelor"; a single part shows empty text.
                        value = ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2 ? strValues[1] : "";
                    }
                    break;
                case "income":
                    if (value.contains("|")) {
                        String[] strValues = value.split("\\|");
                        value = ListUtils.isNotEmptyArray(strValues) && strValues.length >= 2 ? strValues[1] : "";
                    }
                    break;
            }
        }
        return value;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        activityLayout = findViewById(R.id.activity_layout);
        dialogLayout = findViewById(R.id.dialog_layout);
        titleView = findViewById(com.rensavio.im.R.id.tv_title);
        tipsView = findViewById(com.rensavio.im.R.id.tv_tips);
        RecyclerView recyclerView = findViewById(R.id.rv_data);

        // The adapter wraps the same items list that buildItems and updateItem change, and this
        // activity receives the row clicks.
        adapter = new MultiTypeAdapter(items);
        MarriageConditionBinder marriageConditionBinder = new MarriageConditionBinder();
        marriageConditionBinder.setItemClickListener(this);
        adapter.register(MarriageConditionListData.class, marriageConditionBinder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        applyButton = findViewById(R.id.tv_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySearchConditions();
            }
        });
        ImageView closeView = findViewById(com.rensavio.im.R.id.iv_close);
        // configData is non-null here because onCreate returns before initView when it is missing;
        // "0" hides the close icon.
        if ("0".equals(configData.getShow_close())) {
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way skips the animation and sets no result, so the caller gets the
                // default cancelled result and nothing is saved.
                finish();
            }
        });
    }

    @Override
    public void OnItemClick(MarriageConditionListData data) {
        // Each key opens its own picker; any other key is ignored.
        switch (data.getKey()) {
            case "age":
                showAgePicker();
                break;
            case "height":
                showHeightPicker();
                break;
            case "education":
                showEducationPicker();
                break;
            case "income":
                showIncomePicker();
                break;
            default:
        }

    }

    /**
     * 查找配置数据中的value
     *
     * @param name 展示名称
     * @param key  条件类型
     * @return 对应的value，未找到时返回名称
     */
    private String resolveConfigValue(String name, String key) {
        // Empty names and the age and height keys return the name unchanged, since those values
        // are built by their pickers directly.
        String value = name;
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        switch (key) {
            case "age":
                break;
            case "height":
                break;
            case "education":
                if (null != configData && ListUtils.isNotEmpty(configData.getEducation_map())) {
                    for (MarriageConditionsPopupData.ConfigData data : configData.getEducation_map()) {
                        // The first config entry whose name matches wins; no match keeps the name
                        // as the value.
                        if (value.equals(data.getName())) {
                            value = data.getValue();
                            break;
                        }
                    }
                }
                break;
            case "income":
                if (null != configData && ListUtils.isNotEmpty(configData.getIncome_map())) {
                    for (MarriageConditionsPopupData.ConfigData data : configData.getIncome_map()) {
                        if (value.equals(data.getName())) {
                            value = data.getValue();
                            break;
                        }
                    }
                }
                break;
            default:
        }
        return value;
    }

    /**
     * 更新条目的名称和值并刷新列表
     */
    private void updateItem(String key, String name, String value) {
        // Since findItemByKey falls back to the last entry, the key must be one of the four built
        // in buildItems to update the right row.
        MarriageConditionListData item = findItemByKey(key);
        if (null != item) {
            item.setName(name);
            item.setValue(value);
            adapter.notifyDataSetChanged();
        }
    }
}
