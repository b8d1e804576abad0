/*
 * Lets the user pick personal tags as chips in a flow layout and returns the picks as a string
 * list. onCreate reads the earlier tag and the option config, builds the list with spacer, custom
 * and chip binders, and for type 0 fills the chips and the count title. Every chip shares the
 * activity's selectedLabels list, so a tap adds or removes its value there directly. A custom
 * label that comes back through onActivityResult either reselects a matching chip or becomes a new
 * selected chip at the front. The back arrow and the back key both return selectedLabels under
 * "selectItems".
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.AdapterSpaceBean;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.CustomUserExtConfBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.me.view.adapter.binder.SpaceBinder;
import com.obdario.view.BaseActivity;
import com.xinmei.android.R;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 标签
 */
public class LabelActivity extends BaseActivity {
    /**
     * Used as the result code for both ways of leaving the screen.
     */
    public static final int RESULT_SELECTED_LABELS = 1000;
    private CommonTitleView titleView;
    /**
     * Rows the adapter shows. They are only replaced as a whole, from selectableItems, after a
     * diff is dispatched.
     */
    Items items = new Items();
    /**
     * Working copy of the rows: a spacer at index 0, then the chips. Changes go here first and are
     * then copied into items.
     */
    Items selectableItems = new Items();
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Running selection. Every chip's item list is this same object, so chip taps, custom labels
     * and the returned result all work on one list.
     */
    ArrayList<String> selectedLabels = new ArrayList<>();
    private BaseInfoLabelBean selectedLabel;
    private int type;
    /**
     * Set by populateTags; addCustomLabel reads its maximum, so it relies on populateTags having
     * run.
     */
    UserExtConfBean.UserExtConfData.ConfData tagConfig;
    private UserExtConfBean.UserExtConfData userExtConfData;

    private void readIntentExtras() {
        selectedLabel = (BaseInfoLabelBean) getIntent().getSerializableExtra("selectedLabel");
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * Needs userExtConfData from the intent; without a tags config the title is left unchanged.
     * For example, three picks with a maximum of 5 show 我的标签(3/5).
     */
    private void updateTitleCount() {
        if (selectedLabels != null &&
                userExtConfData.getExt_tags() != null) {
            String countTilte = "我的标签(" + selectedLabels.size()  + "/" + userExtConfData.getExt_tags().getMax_select_count() + ")";
            titleView.getTv_title().setText(countTilte);
        }
    }

    private void initData() {
        // Only type 0 builds anything here; types 1 to 6 and the -1 default leave the list empty.
        switch (type) {
            case 0:
                populateTags(userExtConfData.getExt_tags());
                updateTitleCount();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        // Sets the result before finish(), in the same way onBackPressed does.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectItems",selectedLabels);
                setResult(RESULT_SELECTED_LABELS,intent);
                finish();
            }
        });
        titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this, com.obdario.R.color.common_c_f2f3f5));
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        // Spacing between chips, converted from dp to pixels: 15 for the vertical decoration and
        // 12 for the horizontal one.
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance,15.0f)));
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DensityUtil.dip2px(ApplicationBase.instance,12.0f)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);

        adapter.register(CustomUserExtConf.class, new CustomUserExtConfBinder());
        adapter.register(AdapterSpaceBean.class, new SpaceBinder());

        BaseBinder baseBinder = new UserExtConfBinder();
        baseBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
                // The chip's holder is stored on the view under the rel_user_ext_conf tag key, so
                // the click can restyle the chip in place.
                UserExtConfBinder.ViewHolder holder = (UserExtConfBinder.ViewHolder) view.getTag(com.obdario.R.id.rel_user_ext_conf);
                if (confItemData.getIsSelected() == 0) {
                    // Because every chip's item list is selectedLabels, this limit covers all tags
                    // together. With a maximum of 5 and five tags picked, another tap only shows
                    // the toast.
                    if (confItemData.getItemDatas().size() >= confItemData.getMax_select_count()) {
                        ToastUtils.showToast("标签最多选择" + confItemData.getMax_select_count() + "项");
                        return;
                    }
                    confItemData.setIsSelected(1);
                    holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(com.obdario.R.color.common_c_ff1556));
                    holder.tv_value.setBackgroundResource(com.obdario.R.drawable.kxq_user_labl_select_bg);
                    confItemData.getItemDatas().add(confItemData.getValue());
                } else {
                    holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(com.obdario.R.color.common_c_969ba7));
                    confItemData.setIsSelected(0);
                    holder.tv_value.setBackgroundResource(com.obdario.R.drawable.kxq_user_labl_default_bg);
                    // Removes the first equal string from selectedLabels.
                    confItemData.getItemDatas().remove(confItemData.getValue());
                }
                // Both branches end here, so the title count follows every change.
                updateTitleCount();
            }
        });
        adapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, baseBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks through the shown chips for one equal to the custom text. On a match it marks that
     * chip selected and, unless it was already selected, puts the value at the front of the
     * selection instead of adding a second chip. Returns false when no chip matches.
     */
    private boolean tryAddExistingLabel(String customValue) {
        // Index 0 is the spacer; the instanceof test skips it and any other row that is not a
        // chip.
        if (ListUtils.isNotEmpty(selectableItems)) {
            for (int i = 0; i < selectableItems.size(); i++) {
                Object obj = selectableItems.get(i);
                if (obj instanceof UserExtConfBean.UserExtConfData.ConfData.ConfItemData) {
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) obj;
                    if (StringUtils.nullToEmpty(customValue).equals(confItemData.getValue())) {
                        if (confItemData.getIsSelected() == 0) {
                            selectedLabels.add(0, customValue);
                            confItemData.setIsSelected(1);
                        }
                        // A full refresh, because the chip's selected state changed without going
                        // through the diff.
                        adapter.notifyDataSetChanged();
                        updateTitleCount();
                        ToastUtils.showToast("该标签已经存在");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a data intent there is no custom text to read, so nothing is added.
        if (data == null) {
            return;
        }
        // The request code picks the config passed on; only case 0 refreshes the title count
        // afterwards.
        switch (requestCode) {
            case 0:
                addCustomLabel(data, userExtConfData.getExt_tags());
                updateTitleCount();
                break;
            case 1:
                addCustomLabel(data, userExtConfData.getExt_sport());
                break;
            case 2:
                addCustomLabel(data, userExtConfData.getExt_music());
                break;
            case 3:
                addCustomLabel(data, userExtConfData.getExt_food());
                break;
            case 4:
                addCustomLabel(data, userExtConfData.getExt_movie());
                break;
            case 5:
                addCustomLabel(data, userExtConfData.getExt_book());
                break;
            case 6:
                addCustomLabel(data, userExtConfData.getExt_tour());
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result has to be set before super.onBackPressed() finishes the activity.
        intent.putStringArrayListExtra("selectItems",selectedLabels);
        setResult(RESULT_SELECTED_LABELS,intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_label);
        // The status bar gets the same color as the title bar background set in initTitle.
        setStatusBar(ContextCompat.getColor(this, com.obdario.R.color.common_c_f2f3f5));
        // initData needs the adapter and the title view, so initView must run first.
        readIntentExtras();
        initView();
        initData();
    }

    private void populateTags(UserExtConfBean.UserExtConfData.ConfData confData) {
        tagConfig = confData;
        // The spacer is always added first, even when there are no options, so chips start at
        // index 1; addCustomLabel inserts new chips there.
        selectableItems.add(new AdapterSpaceBean(ContextCompat.getColor(this, com.obdario.R.color.translucent_background), DensityUtil.dip2px(this,1.0f)));
        // Without options, neither the chips nor the diff are built, and the list stays empty.
        if (tagConfig != null && tagConfig.getList() != null && tagConfig.getList().size() > 0) {
            // Earlier picks come first, marked selected and copied into selectedLabels, even if
            // the config no longer offers them.
            if (selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0) {
                for (int i = 0; i < selectedLabel.getLabels().size(); i++) {
                    String value = (String) selectedLabel.getLabels().get(i);
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(0);
                    confItemData.setItemDatas(selectedLabels);
                    confItemData.setMax_select_count(tagConfig.getMax_select_count());
                    confItemData.setValue(value);
                    confItemData.setIsSelected(1);
                    selectedLabels.add(value);
                    selectableItems.add(confItemData);
                }
            }

            // Options equal to an earlier pick are skipped. For example, options [a, b, c] with
            // picks [b, x] give spacer, b, x, a, c.
            for (int i = 0; i < tagConfig.getList().size(); i++) {
                String value = (String) tagConfig.getList().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setItemDatas(selectedLabels);
                confItemData.setMax_select_count(tagConfig.getMax_select_count());
                confItemData.setValue(value);

                if (selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0) {
                    boolean isSelected = false;
                    for (int j = 0; j < selectedLabel.getLabels().size(); j++) {
                        isSelected = value.equals((String) selectedLabel.getLabels().get(j));
                        if (isSelected) {
                            break;
                        }
                    }
                    if (isSelected) {
                        continue;
                    }
                }
                selectableItems.add(confItemData);
            }
            // The diff runs while items still holds the old rows; only after that are the rows
            // replaced.
            DiffCallback.dispatchUpdates(items, selectableItems, adapter);
            items.clear();
            items.addAll(selectableItems);
        }
    }

    private void addCustomLabel(Intent data, UserExtConfBean.UserExtConfData.ConfData confData) {
        String customValue = data.getStringExtra("customLabel");
        // Empty or missing text does nothing.
        if (!TextUtils.isEmpty(customValue)) {
            // This check runs before the search for a matching chip, so at the limit even text
            // equal to an existing chip only shows the toast.
            if (selectedLabels.size() >= tagConfig.getMax_select_count()) {
                ToastUtils.showToast("标签最多选择" + tagConfig.getMax_select_count() + "项");
                return;
            }
            if (tryAddExistingLabel(customValue)) {
                return;
            }
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
            confItemData.setItemDatas(selectedLabels);
            confItemData.setMax_select_count(tagConfig.getMax_select_count());
            confItemData.setValue(customValue);
            confItemData.setIsSelected(1);
            // The new value goes to the front of the selection, and its chip goes right after the
            // spacer, so it shows first.
            selectedLabels.add(0, customValue);

            selectableItems.add(1, confItemData);
            DiffCallback.dispatchUpdates(items, selectableItems, adapter);
            items.clear();
            items.addAll(selectableItems);
        }
    }
}
