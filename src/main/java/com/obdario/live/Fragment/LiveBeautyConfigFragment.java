/*
 * Shows the live-stream beauty panel: five preset level buttons, a reset button, seven value
 * sliders and a horizontal filter list. It keeps these in step with per-user preferences and a
 * FastCallBack listener. On first view creation the saved or default level is applied to the
 * sliders before slider listeners are attached. After that, each slider change, level click or
 * filter pick is written to AppPrefs and sent to the listener as a numeric code plus a value.
 * Presets come from the static beautyConfig held by LiveListFragment, are looked up by level
 * number, and the chosen one is stored back on that shared config. The host calls
 * setBeautyListener and setFragmentManager so that callbacks are sent and the panel can remove
 * itself on close.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.ItemData;
import com.obdario.live.recyclerview.BaseItemAdapter;
import com.obdario.live.recyclerview.FilterAdapter;
import com.obdario.live.recyclerview.FilterListener;
import com.obdario.live.recyclerview.MyRecycleAdapter;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.android.sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播美颜设置 包含美颜和滤镜效果
 */
public class LiveBeautyConfigFragment extends Fragment implements View.OnClickListener, FilterListener {
    private static final String TAG = "LiveBeautyConfigFragment";

    /**
     * Filter type paired with the first name in FILTER_NAMES. The two arrays below are matched by
     * index, so FILTER_TYPES needs at least as many entries as FILTER_NAMES or initFilterItems
     * throws.
     */
    public static final String ORIGINAL_FILTER_TYPE = "YUANTU";

    /**
     * 滤镜名字resource
     */
    public static String[] FILTER_NAMES = {"原图", "棉花糖", "清晰"};
    /**
     * 滤镜类型resource
     */
    public static String[] FILTER_TYPES = {ORIGINAL_FILTER_TYPE, "KJMianHuaTang", "KJQingXi"};

    /**
     * Inflated once and kept across onCreateView calls, so each view field below is bound a single
     * time per fragment instance.
     */
    private View rootView;
    private LinearLayout filterSetLayout, beautySetLayout, levelDefaultLayout;
    private TabLayout tabLayout;
    private RecyclerView filterRecycler;

    /**
     * 每个Item实体对象
     */
    private List<BaseItemAdapter> filterItems;
    /**
     * Adapter over filterItems. onFilterTypeChanged refreshes it so the items redraw after the
     * selected type changes.
     */
    private MyRecycleAdapter filterAdapter;
    private LinearLayout beautySetContainer;
    private LinearLayout beautySetDown;
    /**
     * 美颜set档
     */
    private TextView levelText0, levelText1, levelText2, levelText3, levelText4, resetText;
    /**
     * 美颜set滑动条
     */
    private SeekBar filterSeekBar, pinkSeekBar, reddenSeekBar, beautifySeekBar, whitenSeekBar, bigEyeSeekBar,
                    thinFaceSeekBar;
    /**
     * 美颜set滑动条值
     */
    private TextView filterValueText, pinkValueText, reddenValueText, beautifyValueText, whitenValueText,
                    bigEyeValueText, thinFaceValueText;

    /**
     * Receives changes as onCallback(code, value). Codes 9101-9104, 9110, 9111 and 9113 carry
     * slider ints, 9105-9109 carry the BeautyLevel for levels 0-4, and 9112 carries the filter
     * type string. It stays null until setBeautyListener is called, and then slider and filter
     * changes are only saved, not sent.
     */
    private FastCallBack beautyListener;
    /**
     * Used only by the close click. When it is null the panel sends the close broadcast but stays
     * in place.
     */
    private FragmentManager fragmentManager;
    /**
     * 当前选择的档位
     */
    private int currentLevel = 3;
    /**
     * 当前选择的滤镜类型
     */
    private String filterType;

    /**
     * Marks exactly one of the five level labels as selected for indexes 0 to 4. Any other index,
     * such as -1 from getSavedLevel, leaves the current selection untouched.
     */
    private void highlightLevel(int index) {
        switch (index) {
            case 0:
                levelText0.setSelected(true);
                levelText1.setSelected(false);
                levelText2.setSelected(false);
                levelText3.setSelected(false);
                levelText4.setSelected(false);
                break;
            case 1:
                levelText0.setSelected(false);
                levelText1.setSelected(true);
                levelText2.setSelected(false);
                levelText3.setSelected(false);
                levelText4.setSelected(false);
                break;
            case 2:
                levelText0.setSelected(false);
                levelText1.setSelected(false);
                levelText2.setSelected(true);
                levelText3.setSelected(false);
                levelText4.setSelected(false);
                break;
            case 3:
                levelText0.setSelected(false);
                levelText1.setSelected(false);
                levelText2.setSelected(false);
                levelText3.setSelected(true);
                levelText4.setSelected(false);
                break;
            case 4:
                levelText0.setSelected(false);
                levelText1.setSelected(false);
                levelText2.setSelected(false);
                levelText3.setSelected(false);
                levelText4.setSelected(true);
                break;
        }
    }

    /**
     * Loads slider values for a level at view creation. For a level above zero, saved custom
     * values win when seted_level__ is 1; otherwise the preset is scaled from a fraction to a
     * percentage, so beautify "0.5" gives progress 50. Level 0 and the -1 'never chosen' value
     * skip the preset lookup and clear everything.
     */
    private void applyLevel(int index) {
        if (index > 0) {
            BeautyLevel level = selectBeautyLevel(index);
            // seted_level__ is set to 1 by each applyBeautyValue call and level click, and cleared
            // only by the reset button.
            if (AppPrefs.getUserInt("seted_level__", 0) == 1) {
                beautifySeekBar.setProgress(AppPrefs.getUserInt("meiyan_", 0));
                whitenSeekBar.setProgress(AppPrefs.getUserInt("meibai_", 0));
                bigEyeSeekBar.setProgress(AppPrefs.getUserInt("dayan_", 0));
                thinFaceSeekBar.setProgress(AppPrefs.getUserInt("shoulian_", 0));
                pinkSeekBar.setProgress(AppPrefs.getUserInt("pink_", 0));
                reddenSeekBar.setProgress(AppPrefs.getUserInt("redden_", 0));
                filterSeekBar.setProgress(AppPrefs.getUserInt("filter_", 0));
                filterType = AppPrefs.getUserString("filtertype_", "");
            } else if (level != null) {
                // The int cast truncates the scaled float rather than rounding it.
                beautifySeekBar.setProgress((int) (StringUtils.parseFloat(level.getBeautify()) * 100));
                whitenSeekBar.setProgress((int) (StringUtils.parseFloat(level.getWhiten()) * 100));
                bigEyeSeekBar.setProgress((int) (StringUtils.parseFloat(level.getBigeye()) * 100));
                thinFaceSeekBar.setProgress((int) (StringUtils.parseFloat(level.getSmallface()) * 100));
                pinkSeekBar.setProgress((int) (StringUtils.parseFloat(level.getPink()) * 100));
                reddenSeekBar.setProgress((int) (StringUtils.parseFloat(level.getRedden()) * 100));
                // Filter strength is stored as an integer string, so it is parsed directly without
                // the times-100 scaling.
                filterSeekBar.setProgress(StringUtils.parseInt(level.getFilter_num()));
                filterType = level.getFilter_type();
            }

            // Runs after either branch, so a found preset's filter type replaces the one restored
            // from preferences. The preset's filter strength is copied only while the saved
            // filter_ value is 0, which is also its default.
            if (level != null) {
                filterType = level.getFilter_type();
                if (AppPrefs.getUserInt("filter_", 0) == 0) {
                    if (!TextUtils.isEmpty(level.getFilter_num())) {
                        AppPrefs.putUserInt("filter_", StringUtils.parseInt(level.getFilter_num()));
                        filterSeekBar.setProgress(StringUtils.parseInt(level.getFilter_num()));
                    }
                }
            }
        } else {
            // Level 0 and -1 mean no beauty: all sliders go to 0 and the filter type becomes
            // empty.
            beautifySeekBar.setProgress(0);
            whitenSeekBar.setProgress(0);
            bigEyeSeekBar.setProgress(0);
            thinFaceSeekBar.setProgress(0);
            pinkSeekBar.setProgress(0);
            reddenSeekBar.setProgress(0);
            filterSeekBar.setProgress(0);
            filterType = "";
        }
        // Called last so the highlight and the 9112 filter callback reflect the values set above.
        highlightLevel(index);
        onFilterTypeChanged(filterType);
    }

    // --添加每个滤镜对应的布局
    private void initFilterItems() {
        // Builds one FilterAdapter per filter, each given this fragment as its FilterListener, so
        // item clicks arrive in onItemClick. Position i ties FILTER_NAMES[i] to FILTER_TYPES[i].
        filterItems = new ArrayList<>();
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            ItemData itemData = new ItemData();
            itemData.filterName = FILTER_NAMES[i];
            itemData.filterType = FILTER_TYPES[i];
            itemData.position = i;
            filterItems.add(new FilterAdapter(getActivity(), itemData, this));
        }
    }

    /**
     * 获取保存的档位
     */
    public static int getSavedLevel() {
        // 从sp中获取当前选择的档位信息
        int index = AppPrefs.getUserInt("beauty_current_level_click__", -1);
        // -1 means the user never tapped a level. The code falls back to the config's
        // default_level, and returns -1 if that is missing too, which applyLevel treats like level
        // 0.
        if (index == -1) {
            // 没有点第一次点击过档位，则设置默认档位
            BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
            if (beautyConfig != null && StringUtils.isNotEmpty(beautyConfig.getDefault_level())) {
                index = StringUtils.parseInt(LiveListFragment.beautyConfig.getDefault_level());
            }
        }
        return index;
    }

    /**
     * Binds views, builds the filter list, applies the saved level, then attaches listeners and
     * fills the value labels. The adapter is created before applyLevel so its onFilterTypeChanged
     * call can refresh the list. Slider listeners come after applyLevel so its setProgress calls
     * do not write preferences or send slider callbacks.
     */
    private void initViews(View rootView) {
        //滤镜布局
        filterSetLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_set);
        beautySetLayout = (LinearLayout) rootView.findViewById(R.id.ll_beauty_set);
        tabLayout = (TabLayout) rootView.findViewById(com.xinmei.android.R.id.tab_layout);
        levelDefaultLayout = (LinearLayout) rootView.findViewById(R.id.ll_level_default);
        filterRecycler = (RecyclerView) rootView.findViewById(com.rensavio.im.R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(filterRecycler.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(mLayoutManager);

        initFilterItems();
        filterAdapter = new MyRecycleAdapter(getActivity(), filterItems);
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());

        //美颜布局
        beautySetContainer = (LinearLayout) rootView.findViewById(R.id.live_beauty_set);
        beautySetDown = (LinearLayout) rootView.findViewById(R.id.layout_beauty_set_down);
        levelText0 = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_0);
        levelText1 = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_1);
        levelText2 = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_2);
        levelText3 = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_3);
        levelText4 = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_4);
        resetText = (TextView) rootView.findViewById(R.id.tv_set_beauty_level_reset);
        filterSeekBar = (SeekBar) rootView.findViewById(R.id.live_filter_seekbar);
        pinkSeekBar = (SeekBar) rootView.findViewById(R.id.live_pink_seekbar1);
        reddenSeekBar = (SeekBar) rootView.findViewById(R.id.live_redden_seekbar2);
        beautifySeekBar = (SeekBar) rootView.findViewById(R.id.live_beauty_seekbar1);
        whitenSeekBar = (SeekBar) rootView.findViewById(R.id.live_beauty_seekbar2);
        bigEyeSeekBar = (SeekBar) rootView.findViewById(R.id.live_beauty_seekbar3);
        thinFaceSeekBar = (SeekBar) rootView.findViewById(R.id.live_beauty_seekbar4);
        filterValueText = (TextView) rootView.findViewById(R.id.tv_filter);
        beautifyValueText = (TextView) rootView.findViewById(R.id.tv_beauty);
        whitenValueText = (TextView) rootView.findViewById(R.id.tv_whitten);
        pinkValueText = (TextView) rootView.findViewById(R.id.tv_pink);
        reddenValueText = (TextView) rootView.findViewById(R.id.tv_redden);
        bigEyeValueText = (TextView) rootView.findViewById(R.id.tv_big_eye);
        thinFaceValueText = (TextView) rootView.findViewById(R.id.tv_thin_face);

        //获取当前档位信息， 如果没有点击过，则获取默认档数
        currentLevel = getSavedLevel();
        // currentLevel now holds the stored or default level, possibly -1, in place of its initial
        // 3; the reset button later reapplies this level.
        applyLevel(currentLevel);

        beautySetContainer.setOnClickListener(this);
        beautySetDown.setOnClickListener(this);
        levelText0.setOnClickListener(this);
        levelText1.setOnClickListener(this);
        levelText2.setOnClickListener(this);
        levelText3.setOnClickListener(this);
        levelText4.setOnClickListener(this);
        resetText.setOnClickListener(this);
        // Seek bar clicks have no case in onClick and fall through to its default branch.
        filterSeekBar.setOnClickListener(this);
        pinkSeekBar.setOnClickListener(this);
        reddenSeekBar.setOnClickListener(this);
        beautifySeekBar.setOnClickListener(this);
        whitenSeekBar.setOnClickListener(this);
        bigEyeSeekBar.setOnClickListener(this);
        thinFaceSeekBar.setOnClickListener(this);

        //绑定seek的数值改变监听
        bindSeekBar(beautifySeekBar, 1);
        // Only the beautify, whiten, big eye and thin face sliders get change listeners. Pink,
        // redden and filter values reach preferences and the listener through the explicit
        // applyBeautyValue calls in setSeekbarClick.
        bindSeekBar(whitenSeekBar, 2);
        bindSeekBar(bigEyeSeekBar, 3);
        bindSeekBar(thinFaceSeekBar, 4);
        //小脸
        bindSeekBar(thinFaceSeekBar, 4);

        // Labels are filled by hand because the progress set in applyLevel happened before any
        // change listener existed.
        filterValueText.setText("" + filterSeekBar.getProgress());
        whitenValueText.setText("" + whitenSeekBar.getProgress());
        reddenValueText.setText("" + reddenSeekBar.getProgress());
        beautifyValueText.setText("" + beautifySeekBar.getProgress());
        pinkValueText.setText("" + pinkSeekBar.getProgress());
        bigEyeValueText.setText("" + bigEyeSeekBar.getProgress());
        thinFaceValueText.setText("" + thinFaceSeekBar.getProgress());

        initTabs();
    }

    /**
     * The loop adds a single tab, the beauty tab, drawn as selected. Visibility is set by hand
     * below because addTab runs before the selection listener is registered, so no onTabSelected
     * call shows the beauty layouts.
     */
    private void initTabs() {
        for (int i = 0; i < 1; i++){
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_tab_beauty);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
            if (i == 0){
                textView.setText("美颜");
                textView.setTextColor(getResources().getColor(R.color.white));
                tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(R.color.white);
            }else {
                textView.setText("滤镜");
                textView.setTextColor(getResources().getColor(R.color.white_50));
                tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(0);
            }
            tabLayout.addTab(tab);
        }
        levelDefaultLayout.setVisibility(View.VISIBLE);
        beautySetLayout.setVisibility(View.VISIBLE);
        filterSetLayout.setVisibility(View.GONE);
        filterRecycler.setVisibility(View.GONE);
        // Switches panels by the tab's label text. The beauty label toggles the level and slider
        // layouts; any other label toggles the filter layout and list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are ignored, since the label and underline live in
                // it.
                if (null == tab.getCustomView()) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                textView.setTextColor(getResources().getColor(R.color.white));
                tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(R.color.white);
                if ("美颜".equals(textView.getText().toString())){
                    levelDefaultLayout.setVisibility(View.VISIBLE);
                    beautySetLayout.setVisibility(View.VISIBLE);
                }else {
                    filterSetLayout.setVisibility(View.VISIBLE);
                    filterRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null == tab.getCustomView()) {
                    return;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                textView.setTextColor(getResources().getColor(R.color.white_50));
                tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(0);
                if ("美颜".equals(textView.getText().toString())){
                    levelDefaultLayout.setVisibility(View.GONE);
                    beautySetLayout.setVisibility(View.GONE);
                }else {
                    filterSetLayout.setVisibility(View.GONE);
                    filterRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Needs rootView already inflated; onCreateView calls it right after inflating.
     */
    private void setupViews() {
        initViews(rootView);
    }

    /**
     * Applies a level chosen by click. It looks the preset up by number, records it as the current
     * level on the shared config, and pushes its values to all seven sliders and through
     * applyBeautyValue to preferences and the listener. It returns the preset for the level
     * callback. With no config or no matching preset every value becomes 0, while filterType keeps
     * its previous value.
     */
    private BeautyLevel setSeekbarClick(int level) {

        BeautyLevel beautyLevel = null;
        int beautyFilter = 0;
        int bili = 0;
        int pink = 0;
        int red = 0;
        int white = 0;
        int eye = 0;
        int face = 0;
        // When beautyConfig is null, setCurBeautyLevel throws, and the empty catch leaves
        // beautyLevel null.
        try {
            if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getBeauty() == null) {
                beautyLevel = null;
            } else {
                beautyLevel = findBeautyLevel(level);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {
        }
        if (beautyLevel != null) {
            beautyFilter = StringUtils.parseInt(beautyLevel.getFilter_num());
            bili = (int) (StringUtils.parseFloat(beautyLevel.getBeautify()) * 100);
            pink = (int) (StringUtils.parseFloat(beautyLevel.getPink()) * 100);
            red = (int) (StringUtils.parseFloat(beautyLevel.getRedden()) * 100);
            white = (int) (StringUtils.parseFloat(beautyLevel.getWhiten()) * 100);
            eye = (int) (StringUtils.parseFloat(beautyLevel.getBigeye()) * 100);
            face = (int) (StringUtils.parseFloat(beautyLevel.getSmallface()) * 100);
            filterType = beautyLevel.getFilter_type();
        }
        // For the four bound sliders, a changed progress already triggers applyBeautyValue through
        // their listeners. The explicit calls below still send every value, including the three
        // unbound sliders.
        filterSeekBar.setProgress(beautyFilter);
        pinkSeekBar.setProgress(pink);
        reddenSeekBar.setProgress(red);
        beautifySeekBar.setProgress(bili);
        whitenSeekBar.setProgress(white);
        bigEyeSeekBar.setProgress(eye);
        thinFaceSeekBar.setProgress(face);

        highlightLevel(level);

        AppLogs.log("BeautyUtils", ("beautify==" + bili + "==pink==" + pink + "==whiten==" + white + "==redden==" + red
                        + "==bigeye==" + eye + "==smallface==" + face + "==filter==" + beautyFilter + "==filtertype=="
                        + filterType));

        // Each call also writes seted_level__ back to 1, so after a reset the preset values end up
        // saved as the custom values.
        applyBeautyValue(1, bili);
        applyBeautyValue(2, white);
        applyBeautyValue(3, eye);
        applyBeautyValue(4, face);

        applyBeautyValue(5, pink);
        applyBeautyValue(6, red);
        applyBeautyValue(7, beautyFilter);

        onFilterTypeChanged(filterType);

        return beautyLevel;
    }

    /**
     * Starts null and becomes empty after applyLevel handles level 0 or -1; otherwise it holds the
     * last preset, saved or clicked type.
     */
    @Override
    public String getFilterType() {
        return filterType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_beauty_set_down:
                break;
            // Tapping the container closes the panel. The close broadcast is always sent, while
            // popping, removing this fragment and showing the activity's functionLayout happen
            // only when a FragmentManager was supplied.
            case R.id.live_beauty_set:
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.BEAUTY_SETTING_CLOSED));
                if (null != fragmentManager) {
                    fragmentManager.popBackStack();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(this);
                    // commitAllowingStateLoss lets the removal run even after the activity state
                    // was saved, at the cost of that change being lost on restore.
                    transaction.commitAllowingStateLoss();
                    if (getActivity() instanceof BeautySettingActivity) {
                        LinearLayout contentLayout = ((BeautySettingActivity) getActivity()).functionLayout;
                        if (null != contentLayout) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.tv_set_beauty_level_0:
                // Each level button stores the level and sets seted_level__ to 1 in one write,
                // then reports code 9105 plus the level with the preset. setSeekbarClick runs only
                // inside the null check, so without a listener the sliders are not updated.
                currentLevel = 0;
                AppPrefs.putIntPair("beauty_current_level_click__", currentLevel,
                        "seted_level__", 1);

                if (null != beautyListener) {
                    beautyListener.onCallback(9105,
                            setSeekbarClick(currentLevel));
                }
                break;
            case R.id.tv_set_beauty_level_1:
                currentLevel = 1;
                AppPrefs.putIntPair("beauty_current_level_click__", currentLevel,
                        "seted_level__", 1);

                if (null != beautyListener) {
                    beautyListener.onCallback(9106,
                            setSeekbarClick(currentLevel));
                }
                break;
            case R.id.tv_set_beauty_level_2:
                currentLevel = 2;
                AppPrefs.putIntPair("beauty_current_level_click__", currentLevel,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9107,
                            setSeekbarClick(currentLevel));
                }
                break;
            case R.id.tv_set_beauty_level_3:
                currentLevel = 3;
                AppPrefs.putIntPair("beauty_current_level_click__", currentLevel,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(
                            9108,
                            setSeekbarClick(currentLevel));
                }
                break;
            case R.id.tv_set_beauty_level_4:
                currentLevel = 4;
                AppPrefs.putIntPair("beauty_current_level_click__", currentLevel,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(
                            9109,
                            setSeekbarClick(currentLevel));
                }
                break;
            case R.id.tv_set_beauty_level_reset:
                // Reset drops the custom flag and reapplies the preset for currentLevel to
                // sliders, preferences and listener without sending a level code. If currentLevel
                // is still -1, the lookup is for a preset named "-1".
                AppPrefs.putUserInt("seted_level__", 0);
                setSeekbarClick(currentLevel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the view from an earlier onCreateView, detaching it from its old parent first
        // because a view can have only one parent. setupViews runs only on the first inflation.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.view_live_beauty_set_layout, container, false);
            setupViews();
        }

        return rootView;
    }

    @Override
    public void onItemClick(String filterType) {
        // The type is saved before the empty check, so an empty selection is stored as well.
        AppPrefs.commitUserString("filtertype_", filterType);

        if (TextUtils.isEmpty(filterType)) return;
        //两次选择的不是同一滤镜，才置位
        if (filterType.equals(this.filterType)) {
            return;
        }
        this.filterType = filterType;
        onFilterTypeChanged(filterType);
    }

    /**
     * Finds the first preset whose name equals the level number as text, so level 2 matches name
     * "2". Returns null when there is no config, the list is empty or nothing matches.
     */
    private static BeautyLevel findBeautyLevel(int lv){
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig == null ||
                !CollectionUtils.isNotEmpty(beautyConfig.getBeauty())) {
            return null;
        }
        Iterator<BeautyLevel> iterator = LiveListFragment.beautyConfig.getBeauty().iterator();
        while (iterator.hasNext()) {
            BeautyLevel beautyLevel = iterator.next();
            if (String.valueOf(lv).equals(beautyLevel.getName())) {
                return beautyLevel;
            }
        }
        return null;
    }

    /**
     * Public lookup that also records the result, including null, as the shared config's current
     * level. When beautyConfig is null the resulting exception is swallowed and null is returned.
     */
    public static BeautyLevel selectBeautyLevel(int lv){
        BeautyLevel beautyLevel = null;
       try {
            if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getBeauty() == null) {
                beautyLevel = null;
            } else {
                beautyLevel = findBeautyLevel(lv);
            }
           LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {
        }
        return beautyLevel;
    }


    /**
     * To receive the initial 9112 filter callback sent by applyLevel, the listener has to be set
     * before the fragment's view is first created.
     */
    public void setBeautyListener(FastCallBack beautyListener) {
        this.beautyListener = beautyListener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Forwards each progress change to applyBeautyValue with the given type, whether it came from
     * the user or from setProgress, since fromUser is ignored. Type 0 attaches nothing.
     */
    private void bindSeekBar(SeekBar seekBar, final int type) {
        if (type == 0) {
            return;
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyBeautyValue(type, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Maps a slider type to its label, preference key and callback code: 1 beautify/9101, 2
     * whiten/9102, 3 big eye/9103, 4 thin face/9104, 5 pink/9110, 6 redden/9111, 7 filter
     * strength/9113. Type 0 and unknown types do nothing. Each handled value also sets
     * seted_level__ to 1, so applyLevel restores these saved values instead of the preset next
     * time.
     */
    private void applyBeautyValue(int seekBarType, int value) {
        switch (seekBarType) {
            case 0:
                break;
            case 1:
                beautifyValueText.setText("" + value);
                AppPrefs.putIntPair("meiyan_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9101,
                            value);
                }
                break;
            case 2:
                whitenValueText.setText("" + value);
                AppPrefs.putIntPair("meibai_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9102,
                            value);
                }
                break;
            case 3:
                bigEyeValueText.setText("" + value);
                AppPrefs.putIntPair("dayan_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9103,
                            value);
                }
                break;
            case 4:
                thinFaceValueText.setText("" + value);
                AppPrefs.putIntPair("shoulian_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9104,
                            value);
                }
                break;
            case 5:
                pinkValueText.setText("" + value);
                AppPrefs.putIntPair("pink_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9110,
                            value);
                }
                break;
            case 6:
                reddenValueText.setText("" + value);
                AppPrefs.putIntPair("redden_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9111,
                            value);
                }
                break;
            case 7:
                filterValueText.setText("" + value);
                AppPrefs.putIntPair("filter_", value,
                        "seted_level__", 1);
                if (null != beautyListener) {
                    beautyListener.onCallback(9113,
                            value);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends code 9112 with the type, which may be null or empty, and redraws the filter list once
     * the adapter exists.
     */
    private void onFilterTypeChanged(String filterType) {
        if (null != beautyListener) {
            beautyListener.onCallback(9112,
                    filterType);
        }

        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }
}
