/*
 * Lets the user pick hobby labels in six categories and hands the picks back to the caller as
 * JSON. onCreate reads the earlier picks and the option config from the intent, builds the list
 * and its two binders, then adds one title row and one chip group for each category that has
 * options. All chips of a category share one string list with that category's title, so a tap adds
 * or removes the chip's value there and the title is refreshed in place. The back arrow and the
 * back key both go through finish(), which serializes the titles and sets them as the result.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.view.BaseActivity;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 兴趣爱好
 */
public class HobbyLabelActivity extends BaseActivity {
    /**
     * Used as the result code itself in setResult, in place of RESULT_OK.
     */
    public static final int RESULT_HOBBY_LABELS = 1000;
    private CommonTitleView titleView;

    /**
     * Rows shown by the adapter, in order: for each category a LabelTitleBean followed by one
     * HobbyLabelBean. The adapter wraps this same list, so rows appended here appear after a
     * notify call.
     */
    List items = new ArrayList();
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The title of every shown section ends up here, and these are serialized in finish().
     */
    private List<LabelTitleBinder.LabelTitleBean> labelTitles = new ArrayList<>();
    /**
     * Labels the user had before opening the screen, parsed from the intent. It stays null when
     * the extra is empty or absent, and findLabelBean then treats every category as having no
     * picks.
     */
    private List<BaseInfoLabelBean> selectedLabels;
    /**
     * Read from the "type" extra and set to -1 when missing; only the values 1 to 6 make initData
     * build sections.
     */
    private int type;
    private UserExtConfBean.UserExtConfData userExtConfData;

    /**
     * Must run before initView and initData, which read these fields. The earlier picks arrive as
     * a JSON string under the same extra key that finish() uses for its result.
     */
    private void readIntentExtras() {
        String jsonString = (String) getIntent().getSerializableExtra("KEY_SELECTEDLABELS");
        if (!StringUtils.isEmpty(jsonString)) {
            selectedLabels = (List) new JsonParser().fromJson(jsonString, new TypeToken<List<BaseInfoLabelBean>>() {
            }.getType());
        }
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * 返回指定类型的标签实体
     *
     * @param type:1:运动,2:音乐,3:美食,4:电影,5:书,6:旅行
     */
    private BaseInfoLabelBean findLabelBean(int type) {
        // With no earlier picks, every category starts with nothing selected.
        if (selectedLabels == null) {
            return null;
        }
        BaseInfoLabelBean entity = null;
        // Returns the first entry of the matching type, so later entries of the same type are
        // ignored. No match returns null.
        for (int i = 0; i < selectedLabels.size(); i++) {
            BaseInfoLabelBean baseInfoLabelBean = selectedLabels.get(i);
            if (type == baseInfoLabelBean.getType()) {
                entity = baseInfoLabelBean;
                break;
            }
        }
        return entity;
    }

    private void initData() {
        // Each of the types 1 to 6 builds all six categories in a fixed order: sport, music, food,
        // movie, book, tour. The value 0 and every other value, including the -1 default, leave
        // the list empty.
        switch (type) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                addLabelSection(1, userExtConfData.getExt_sport());
                addLabelSection(2, userExtConfData.getExt_music());
                addLabelSection(3, userExtConfData.getExt_food());
                addLabelSection(4, userExtConfData.getExt_movie());
                addLabelSection(5, userExtConfData.getExt_book());
                addLabelSection(6, userExtConfData.getExt_tour());
                // One full refresh after all sections are appended, because addLabelSection only
                // changes items and does not notify the adapter.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("兴趣爱好");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        // The back arrow goes through the overridden finish(), so it returns the picks in the same
        // way as the back key.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        // the sections one under another (the layout's app:layoutManager attribute, which library attrs can't give here)
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        // The adapter keeps a reference to items, so the rows that initData adds later show up
        // after notifyDataSetChanged.
        adapter = new MultiTypeAdapter(items);

        LabelTitleBinder labelTitleBinder = new LabelTitleBinder();
        adapter.register(LabelTitleBinder.LabelTitleBean.class, labelTitleBinder);

        BaseBinder baseBinder = new HobbyLabelBinder();
        baseBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
                if (confItemData != null) {
                    // The view stores its holder under the rel_user_ext_conf tag key, which lets
                    // the click restyle the chip directly without rebinding it.
                    UserExtConfBinder.ViewHolder holder = (UserExtConfBinder.ViewHolder) view.getTag(com.obdario.R.id.rel_user_ext_conf);
                    if (confItemData.getIsSelected() == 0) {
                        // The limit counts the section's shared list. With a maximum of 3 and
                        // three values already in the list, a fourth tap only shows the toast and
                        // changes nothing.
                        if (confItemData.getItemDatas().size() >= confItemData.getMax_select_count()) {
                            ToastUtil.showToast("每个分类最多选择" + confItemData.getMax_select_count() + "项");
                            return;
                        }

                        confItemData.setIsSelected(1);
                        int type = confItemData.getType();
                        // Defaults for a type outside 1 to 6; each category from 1 to 6 replaces
                        // them with its own text color and background.
                        int textColor = com.obdario.R.color.common_c_bd9335;
                        int bgId = com.obdario.R.drawable.shape_label_bg_f8f0ca;
                        switch (type) {
                            case 1:
                                textColor = com.obdario.R.color.common_c_7baa8f;
                                bgId = com.obdario.R.drawable.shape_label_bg_d9f3db;
                                break;
                            case 2:
                                textColor = com.obdario.R.color.common_c_80a1de;
                                bgId = com.obdario.R.drawable.shape_label_bg_e0f1ff;
                                break;
                            case 3:
                                textColor = com.obdario.R.color.common_c_eb8e8e;
                                bgId = com.obdario.R.drawable.shape_label_bg_fde7ec;
                                break;
                            case 4:
                                textColor = com.obdario.R.color.common_c_9074cc;
                                bgId = com.obdario.R.drawable.shape_label_bg_ded6ff;
                                break;
                            case 5:
                                textColor = com.obdario.R.color.common_c_e6954f;
                                bgId = com.obdario.R.drawable.shape_label_bg_ffefdb;
                                break;
                            case 6:
                                textColor = com.obdario.R.color.common_c_43b0d3;
                                bgId = com.obdario.R.drawable.shape_label_bg_d9f3f7;
                                break;
                        }
                        holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(textColor));
                        holder.tv_value.setBackgroundResource(bgId);
                        // Adds the value to the list shared by the title and every chip of this
                        // section.
                        confItemData.getItemDatas().add(confItemData.getValue());
                    } else {
                        holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(com.obdario.R.color.common_c_7e7d80));
                        confItemData.setIsSelected(0);
                        holder.tv_value.setBackgroundResource(com.obdario.R.drawable.shape_label_bg_f7f5fa);

                        // Removes only the first equal string, so a value that is in the list
                        // twice loses one copy.
                        confItemData.getItemDatas().remove(confItemData.getValue());
                    }

                    // Runs after both select and deselect, so the header count always follows the
                    // shared list.
                    updateTitleBean(confItemData);
                }
            }
        });
        adapter.register(HobbyLabelBinder.HobbyLabelBean.class, baseBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refreshes the first title of the same type as "size/count" and passes a payload so the row
     * can update in place. Every shown section has a title.
     */
    private void updateTitleBean(UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
        if (confItemData.getItemDatas() != null) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof LabelTitleBinder.LabelTitleBean) {
                    LabelTitleBinder.LabelTitleBean labelTitleBean = (LabelTitleBinder.LabelTitleBean) obj;
                    if (confItemData.getType() == labelTitleBean.getType()) {
                        labelTitleBean.setCount(confItemData.getMax_select_count());
                        labelTitleBean.setSize(confItemData.getItemDatas().size());
                        adapter.notifyItemChanged(i, true);
                        break;
                    }
                }
            }
        }
    }

    private void addLabelSection(int type, UserExtConfBean.UserExtConfData.ConfData confData) {
        // One list per category, shared by the title and every chip built here; it becomes the
        // running selection for this section.
        ArrayList<String> arrayList = new ArrayList<>();
        // A category with no config or no options adds nothing, not even its title, so
        // updateTitleBean finds no row for that type.
        if (confData != null && confData.getList() != null && confData.getList().size() > 0) {
            BaseInfoLabelBean baseInfoLabelBean = findLabelBean(type);
            // 1. 添加标题
            {
                // The initial size is the number of earlier picks for this type, and the count is
                // the config's maximum.
                LabelTitleBinder.LabelTitleBean labelTitleBean = new LabelTitleBinder.LabelTitleBean(type, baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null ? baseInfoLabelBean.getLabels().size() : 0, confData.getMax_select_count());
                labelTitleBean.setItemDatas(arrayList);
                items.add(labelTitleBean);
                labelTitles.add(labelTitleBean);
            }

            // 2. 添加用户已选择的标签
            HobbyLabelBinder.HobbyLabelBean hobbyLabelBean = new HobbyLabelBinder.HobbyLabelBean(new ArrayList<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>());
            // Earlier picks come first and start selected, even when a pick is no longer among the
            // config's options. Each pick's value also seeds the shared list.
            if (baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData;
                for (int i = 0; i < baseInfoLabelBean.getLabels().size(); i++) {
                    String value = (String) baseInfoLabelBean.getLabels().get(i);
                    confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(type);
                    confItemData.setItemDatas(arrayList);
                    confItemData.setMax_select_count(confData.getMax_select_count());
                    confItemData.setValue(value);
                    confItemData.setIsSelected(1);
                    arrayList.add(value);

                    hobbyLabelBean.getDatas().add(confItemData);
                }
            }

            // 3. 添加其他可选择标签
            for (int i = 0; i < confData.getList().size(); i++) {
                String value = (String) confData.getList().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setType(type);
                confItemData.setItemDatas(arrayList);
                confItemData.setMax_select_count(confData.getMax_select_count());
                confItemData.setValue(value);

                if (baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                    boolean isSelected = false;
                    for (int j = 0; j < baseInfoLabelBean.getLabels().size(); j++) {
                        isSelected = value.equals((String) baseInfoLabelBean.getLabels().get(j));
                        if (isSelected) {
                            break;
                        }
                    }
                    if (isSelected) {
                        continue;
                    }
                }

                hobbyLabelBean.getDatas().add(confItemData);
            }

            // 4. 收集到总的集合中用于显示
            items.add(hobbyLabelBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_hobby_label);
        // Extras are read first, then the views and adapter are built, then the data is added,
        // since each step reads what the one before it set.
        readIntentExtras();
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly instead of super, so the result is set in the same way as from
        // the back arrow.
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The picks leave as JSON of the title beans, under the key the screen read its input
        // from.
        intent.putExtra("KEY_SELECTEDLABELS", new JsonParser().toJson(labelTitles));
        setResult(RESULT_HOBBY_LABELS, intent);
        // setResult has to come before super.finish() for the result to reach the caller.
        super.finish();

    }
}
