/*
 * Builds option lists and opens wheel pickers over them through the OptionsPickerView builder.
 * Each show method follows the same path: build an OptionsPickerBuilder whose select callback
 * forwards the three column positions to an OnPickerSelectListener, work out the starting
 * positions from the current values, build the view, attach the data and show it. There are three
 * data sources: optionList (built by initOptions), simpleOptions and altOptions (single column),
 * and firstOptions with secondOptions (set from outside). addEmptyPlaceholders and
 * normalizeOptions add and remove placeholder entries in the caller's first and second lists in
 * place. The cascade show methods call one of them before reading the lists, so the lists'
 * contents depend on which picker was opened last.
 */
package com.obdario.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class PickerDataManager {

    /**
     * Volatile so a thread that passes the unsynchronized null check in getInstance never sees a
     * half-built instance.
     */
    private static volatile PickerDataManager instance;
    /**
     * Rows for the linked pickers, filled once by initOptions when an instance is created; each
     * entity carries a display name and a value string.
     */
    private List<SearchParameterEntity.OptionsEntity> optionList = new ArrayList<>();
    /**
     * Nothing in this class adds to this list; getSimpleOptions returns this same object, so items
     * added through it are what showSimplePicker and showDefaultPicker display.
     */
    private List<String> simpleOptions = new ArrayList<>();
    /**
     * Same as simpleOptions but read by showAltPicker and showAltPickerDefault; its getter returns
     * the live list.
     */
    private List<String> altOptions = new ArrayList<>();
    /**
     * First column for the cascade pickers; null until setFirstOptions is called, which the
     * cascade methods treat as empty and return.
     */
    List<String> firstOptions;
    /**
     * Second column for the cascade pickers: the list at index i holds the choices shown when
     * first-column item i is selected.
     */
    List<List<String>> secondOptions;

    /**
     * Lazily creates one shared instance using double-checked locking: the outer check skips the
     * lock once the instance exists, and the inner check stops two threads that both saw null from
     * each creating one.
     */
    public static PickerDataManager getInstance() {
        if (instance == null) {
            synchronized (PickerDataManager.class) {
                if (instance == null) {
                    instance = new PickerDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so code can also create separate instances, each with its own lists, apart from the
     * shared singleton.
     */
    public PickerDataManager() {
        initOptions();
    }

    /**
     * Fills optionList with one leading entity, then one entity per integer in a range read from a
     * "start|end|suffix" spec.
     */
    private void initOptions() {

        if (StringUtils.isNotEmpty("")) {
            SearchParameterEntity.OptionsEntity option18 = new SearchParameterEntity.OptionsEntity();
            option18.setName("");
            option18.setValue(String.valueOf(18));
            optionList.add(option18);
            String birthdayBetween = "";
            // 格式：起始值|结束值|名称后缀
            String[] split = birthdayBetween.split("\\|");

            // Entities are only generated when the spec splits into exactly three parts; any other
            // shape leaves just the leading entity.
            if (ListUtils.isArrayNotEmpty(split) && split.length == 3) {

                // Integer.parseInt throws NumberFormatException if either bound is not a plain
                // integer, which would abort construction.
                int start = Integer.parseInt(split[0]);
                int end = Integer.parseInt(split[1]);
                String name = split[2];
                // The range is inclusive at both ends. For example, the spec "1|3|x" adds names
                // "1x", "2x" and "3x" with values "1", "2" and "3". If start is greater than end,
                // no entities are added.
                for (int i = start; i <= end; i++) {

                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(i + name);
                    optionsEntity.setValue(String.valueOf(i));
                    optionList.add(optionsEntity);
                }
            }
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so the placeholder edits made by the
     * cascade methods change the caller's data too.
     */
    public void setSecondOptions(List<List<String>> secondOptions) {
        this.secondOptions = secondOptions;
    }

    /**
     * Stores the reference as given; the same in-place mutation applies as for setSecondOptions.
     */
    public void setFirstOptions(List<String> firstOptions) {
        this.firstOptions = firstOptions;
    }

    public List<List<String>> getSecondOptions() {
        return secondOptions;
    }

    /**
     * Returns the internal list itself, so callers can fill or edit what the single-column pickers
     * show.
     */
    public List<String> getSimpleOptions() {
        return simpleOptions;
    }

    public List<String> getAltOptions() {
        return altOptions;
    }

    public List<String> getFirstOptions() {
        return firstOptions;
    }

    /**
     * 清理数据中的空占位符
     */
    public void normalizeOptions() {
        // Undoes addEmptyPlaceholders, so the lists go back to their plain shape after a
        // placeholder pass.
        if (ListUtils.isNotEmpty(firstOptions)) {
            // List.remove(Object) drops only the first match, so two calls remove at most two
            // placeholder entries from the first column.
            firstOptions.remove("");
            firstOptions.remove("");
        }

        if (ListUtils.isNotEmpty(secondOptions)) {
            for (List<String> strings : secondOptions) {
                // Matches the single-entry sublist that addEmptyPlaceholders inserts at the front
                // of the second column.
                if (strings.contains("") && strings.size() == 1) {
                    secondOptions.remove(strings);
                    // The loop has to stop right after the removal, because removing from
                    // secondOptions during a for-each makes the next iteration step throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            // This pass changes only the inner lists, so iterating the outer list is safe. Each
            // sublist loses one placeholder. For example, [p, a1, a2] becomes [a1, a2].
            for (List<String> strings : secondOptions) {
                if (strings.contains("")) {
                    strings.remove("");
                }
            }
        }
    }

    /**
     * Opens a two-column picker over optionList in which the second column holds the current
     * first-column entry and every entry after it.
     */
    public void showLinkedPicker(Context mContext, Window window, String curValue, String subValue, String title, OnPickerSelectListener listener) {

        if (ListUtils.isNotEmpty(optionList)) {
            List<List<SearchParameterEntity.OptionsEntity>> optionsList = new ArrayList<>();
            // For each real entry i, the sublist is optionList[i..end]. For example, with real
            // entries at indices 1 to 3, index 1 gets [e1, e2, e3] and index 3 gets [e3]. So the
            // second column never offers an entry that comes before the first-column choice. An
            // entry with the placeholder name gets a single new placeholder entity instead.
            for (int i = 0; i < optionList.size(); i++) {
                SearchParameterEntity.OptionsEntity item = optionList.get(i);
                if (!"".equals(item.getName())) {
                    List<SearchParameterEntity.OptionsEntity> subItem = new ArrayList<>();
                    for (int j = i; j < optionList.size(); j++) {
                        subItem.add(optionList.get(j));
                    }
                    optionsList.add(subItem);
                } else {
                    // A fresh entity is created here instead of reusing item, so the placeholder
                    // row's second column has exactly one entry.
                    List<SearchParameterEntity.OptionsEntity> subItem = new ArrayList<>();
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName("");
                    optionsEntity.setValue(String.valueOf(18));
                    subItem.add(optionsEntity);
                    optionsList.add(subItem);
                }
            }
            OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

            mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {
                        // The suffix lists are passed back because options2 is an index into
                        // optionsList.get(options1), not into optionList.
                        listener.onSelected(optionsList, options1, options2, options3, v);
                    }
                }
            }, window);

            mOptionsPickerBuilder.setTitleText(title);

            int curPosition = 0;
            int subPosition = 0;

            // Finds the first real entry whose value equals curValue. If none matches, both
            // positions stay 0 and the picker opens at the top.
            for (int i = 0; i < optionList.size(); i++) {
                SearchParameterEntity.OptionsEntity optionsEntity = optionList.get(i);
                if (StringUtil.safeString(optionsEntity.getValue()).equals(curValue) && !"".equals(optionsEntity.getName())) {

                    curPosition = i;
                    // Guards the lookup, although optionsList is built with one sublist per
                    // optionList entry.
                    if (optionsList.size() > i) {
                        List<SearchParameterEntity.OptionsEntity> linkedOption = optionsList.get(i);
                        for (int j = 0; j < linkedOption.size(); j++) {
                            SearchParameterEntity.OptionsEntity childOption = linkedOption.get(j);
                            if (childOption != null && StringUtil.safeString(childOption.getValue()).equals(subValue)
                                    && !"".equals(childOption.getName())) {

                                // j counts from the start of the suffix, so it is relative to i.
                                // For example, if curValue matches index 1 and subValue matches
                                // index 3, then subPosition is 2.
                                subPosition = j;
                                break;
                            }
                        }
                    }
                    // Stops at the first matching first-column entry; later duplicates of the same
                    // value are ignored.
                    break;
                }
            }
            // The third column is unused and always starts at 0.
            mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

            OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
            pvOptions.setLinkedPicker(optionList, optionsList);//二级选择器
            pvOptions.show();
        }
    }

    public List<SearchParameterEntity.OptionsEntity> getOptionList() {
        return optionList;
    }

    /**
     * Opens the firstOptions/secondOptions picker after removing any placeholders that an earlier
     * showCascadePickerWithAll call added.
     */
    public void showCascadePicker(Context mContext, Window window, String curValue, String subValue, String title, OnPickerSelectListener listener) {

        // This has to run before the index lookups, so that the positions refer to the lists as
        // they will be displayed.
        normalizeOptions();
        // Returns silently, without showing anything, when either column is null or empty.
        if (!ListUtils.isNotEmpty(firstOptions)
                || !ListUtils.isNotEmpty(secondOptions)) {
            return;
        }
        // If curValue is not in the first column, indexOf returns -1 and the picker falls back to
        // the first item.
        int curPosition = firstOptions.indexOf(StringUtil.safeString(curValue));
        if (curPosition < 0) {
            curPosition = 0;
        }
        int subPosition = 0;
        // Guards against a second column with fewer sublists than the first column has items; in
        // that case subPosition stays 0.
        if (secondOptions.size() > curPosition) {
            List<String> linkedOption = secondOptions.get(curPosition);
            for (int j = 0; j < linkedOption.size(); j++) {
                String childOption = linkedOption.get(j);
                // Takes the first sublist item equal to subValue; if nothing matches, the position
                // stays at the start.
                if (StringUtil.safeString(StringUtil.safeString(subValue)).equals(childOption)) {

                    subPosition = j;
                    break;
                }
            }
        }
        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    // null is passed as options because the caller already holds firstOptions and
                    // secondOptions and can index them with p1 and p2.
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        mOptionsPickerBuilder.setTitleText(title);

        mOptionsPickerBuilder.setLinkage(false);
        mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setLinkedPicker(firstOptions, secondOptions);//二级选择器
        pvOptions.show();
    }

    /**
     * 添加空占位符后显示联动选择器
     */
    public void showCascadePickerWithAll(Context mContext, Window window, String curValue, String subValue, String title, OnPickerSelectListener listener) {
        // Inserts placeholders first. The positions found below, and the positions reported back,
        // therefore count the placeholder rows. For example, first item A moves from index 0 to
        // index 1.
        addEmptyPlaceholders();
        if (!ListUtils.isNotEmpty(firstOptions)
                || !ListUtils.isNotEmpty(secondOptions)) {
            return;
        }
        int curPosition = firstOptions.indexOf(StringUtil.safeString(curValue));
        if (curPosition < 0) {
            curPosition = 0;
        }
        int subPosition = 0;
        if (secondOptions.size() > curPosition) {
            List<String> linkedOption = secondOptions.get(curPosition);
            for (int j = 0; j < linkedOption.size(); j++) {
                String childOption = linkedOption.get(j);
                if (StringUtil.safeString(StringUtil.safeString(subValue)).equals(childOption)) {

                    subPosition = j;
                    break;
                }
            }
        }
        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        mOptionsPickerBuilder.setTitleText(title);

        mOptionsPickerBuilder.setLinkage(false);
        mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setLinkedPicker(firstOptions, secondOptions);//二级选择器
        pvOptions.show();
    }

    /**
     * Single-column picker over altOptions that starts at curValue's position, or at 0 if it is
     * absent or the list is empty.
     */
    public void showAltPicker(Context mContext, Window window, String curValue, String title, OnPickerSelectListener listener) {

        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        mOptionsPickerBuilder.setTitleText(title);

        int curPosition = 0;
        // Skips the lookup on an empty list so the start position stays 0.
        if (ListUtils.isNotEmpty(altOptions)) {
            curPosition = altOptions.indexOf(TextUtil.nullToEmpty(curValue));
            if (curPosition < 0) {
                curPosition = 0;
            }
        }
        mOptionsPickerBuilder.setSelectOptions(curPosition, 0, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setPicker(altOptions);//一级选择器
        pvOptions.show();
    }

    /**
     * Single-column picker over simpleOptions, titled, that starts at curValue's position or at 0.
     */
    public void showSimplePicker(Context mContext, Window window, String curValue, String title, OnPickerSelectListener listener) {

        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        mOptionsPickerBuilder.setTitleText(title);

        int curPosition = 0;
        if (ListUtils.isNotEmpty(simpleOptions)) {
            curPosition = simpleOptions.indexOf(TextUtil.nullToEmpty(curValue));
            if (curPosition < 0) {
                curPosition = 0;
            }
        }
        mOptionsPickerBuilder.setSelectOptions(curPosition, 0, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setPicker(simpleOptions);//一级选择器
        pvOptions.show();
    }

    /**
     * 添加空占位符
     */
    public void addEmptyPlaceholders() {
        // The contains check keeps repeated calls from stacking placeholders at the front of the
        // first column.
        if (ListUtils.isNotEmpty(firstOptions) && !firstOptions.contains("")) {
            firstOptions.add(0, "");
        }
        if (ListUtils.isNotEmpty(secondOptions)) {
            // Only sublist 0 is checked. After one call, sublist 0 is the inserted placeholder
            // list, so a second call adds no extra sublist.
            if (!secondOptions.get(0).contains("")) {
                List<String> tmp = new ArrayList<>();
                tmp.add("");
                secondOptions.add(0, tmp);
            }
            for (List<String> strings : secondOptions) {
                // Single-entry sublists are left alone. This spares the inserted placeholder list
                // and any one-choice sublist, and normalizeOptions relies on that shape.
                if (!strings.contains("") && strings.size() > 1) {
                    strings.add(0, "");
                }
            }
        }
    }

    /**
     * 直接传值
     */
    public void showListPicker(Context mContext, Window window, String curValue, String subValue, List<String> options, String title, OnPickerSelectListener listener) {

        // Same suffix-based two-column picker as showLinkedPicker, but over a list of strings
        // passed by the caller; an empty or null list shows nothing.
        if (ListUtils.isNotEmpty(options)) {
            List<List<String>> optionsList = new ArrayList<>();
            // Row i's second column is options[i..end], or a single placeholder when the item
            // itself is the placeholder.
            for (int i = 0; i < options.size(); i++) {
                String item = options.get(i);
                if (!"".equals(item)) {
                    List<String> subItem = new ArrayList<>();
                    for (int j = i; j < options.size(); j++) {
                        subItem.add(options.get(j));
                    }
                    optionsList.add(subItem);
                } else {
                    List<String> subItem = new ArrayList<>();
                    subItem.add("");
                    optionsList.add(subItem);
                }
            }
            OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

            mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {
                        listener.onSelected(optionsList, options1, options2, options3, v);
                    }
                }
            }, window);

            mOptionsPickerBuilder.setTitleText(title);

            int curPosition = 0;
            int subPosition = 0;
            if (ListUtils.isNotEmpty(options)) {
                // There is no break here, so if curValue occurs more than once, the last
                // occurrence sets curPosition.
                for (int i = 0; i < options.size(); i++) {
                    String option = options.get(i);
                    if (TextUtil.nullToEmpty(curValue).equals(option)) {
                        if (optionsList.size() > i) {
                            List<String> linkedOption = optionsList.get(i);
                            if (ListUtils.isNotEmpty(linkedOption)) {
                                // Looks subValue up in the row's suffix, so the result is relative
                                // to i. If the value is not found, indexOf gives -1 and the
                                // previous subPosition is kept.
                                int position = linkedOption.indexOf(subValue);
                                if (position >= 0) {
                                    subPosition = position;
                                }
                            }
                        }
                        curPosition = i;
                    }
                }
            }
            mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

            OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
            pvOptions.setLinkedPicker(options, optionsList);//二级选择器
            pvOptions.show();
        }

    }

    /**
     * Applies the builder settings: not a dialog, no cyclic wheels, cancelable by an outside tap,
     * and attached to the window's decor view.
     */
    @Deprecated
    private void applyDefaultStyle(Window window, OptionsPickerView.OptionsPickerBuilder builder) {
        builder.setDialog(false).setCyclic(false, false, false).setOutSideCancelable(true).setDecorView((ViewGroup) window.getDecorView()).setCenterLabel(false);
    }

    /**
     * Same as showSimplePicker but without setting a title.
     */
    public void showDefaultPicker(Context mContext, Window window, String curValue, OnPickerSelectListener listener) {

        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        int curPosition = 0;
        if (ListUtils.isNotEmpty(simpleOptions)) {
            curPosition = simpleOptions.indexOf(TextUtil.nullToEmpty(curValue));
            if (curPosition < 0) {
                curPosition = 0;
            }
        }
        mOptionsPickerBuilder.setSelectOptions(curPosition, 0, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setPicker(simpleOptions);//一级选择器
        pvOptions.show();
    }

    /**
     * Same behavior as showLinkedPicker, including the suffix lists passed to the listener, but
     * without setting a title.
     */
    public void showOptionPicker(Context mContext, Window window, String curValue, String subValue, OnPickerSelectListener listener) {

        if (ListUtils.isNotEmpty(optionList)) {
            List<List<SearchParameterEntity.OptionsEntity>> optionsList = new ArrayList<>();
            for (int i = 0; i < optionList.size(); i++) {
                SearchParameterEntity.OptionsEntity item = optionList.get(i);
                if (!"".equals(item.getName())) {
                    List<SearchParameterEntity.OptionsEntity> subItem = new ArrayList<>();
                    for (int j = i; j < optionList.size(); j++) {
                        subItem.add(optionList.get(j));
                    }
                    optionsList.add(subItem);
                } else {
                    List<SearchParameterEntity.OptionsEntity> subItem = new ArrayList<>();
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName("");
                    optionsEntity.setValue(String.valueOf(18));
                    subItem.add(optionsEntity);
                    optionsList.add(subItem);
                }
            }
            OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

            mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {
                        listener.onSelected(optionsList, options1, options2, options3, v);
                    }
                }
            }, window);

            int curPosition = 0;
            int subPosition = 0;
            for (int i = 0; i < optionList.size(); i++) {
                SearchParameterEntity.OptionsEntity optionsEntity = optionList.get(i);
                if (StringUtil.safeString(optionsEntity.getValue()).equals(curValue) && !"".equals(optionsEntity.getName())) {

                    curPosition = i;
                    if (optionsList.size() > i) {
                        List<SearchParameterEntity.OptionsEntity> linkedOption = optionsList.get(i);
                        for (int j = 0; j < linkedOption.size(); j++) {
                            SearchParameterEntity.OptionsEntity childOption = linkedOption.get(j);
                            if (childOption != null && StringUtil.safeString(childOption.getValue()).equals(subValue)
                                    && !"".equals(childOption.getName())) {

                                subPosition = j;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

            OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
            pvOptions.setLinkedPicker(optionList, optionsList);//二级选择器
            pvOptions.show();
        }

    }

    /**
     * 直接传值
     */
    public void showListPickerSimple(Context mContext, Window window, String curValue, String subValue, List<String> options, OnPickerSelectListener listener) {

        // Same as showListPicker but with no title and ten visible rows.
        if (ListUtils.isNotEmpty(options)) {
            List<List<String>> optionsList = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                String item = options.get(i);
                if (!"".equals(item)) {
                    List<String> subItem = new ArrayList<>();
                    for (int j = i; j < options.size(); j++) {
                        subItem.add(options.get(j));
                    }
                    optionsList.add(subItem);
                } else {
                    List<String> subItem = new ArrayList<>();
                    subItem.add("");
                    optionsList.add(subItem);
                }
            }
            OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

            mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {
                        listener.onSelected(optionsList, options1, options2, options3, v);
                    }
                }
            }, window);

            int curPosition = 0;
            int subPosition = 0;
            if (ListUtils.isNotEmpty(options)) {
                for (int i = 0; i < options.size(); i++) {
                    String option = options.get(i);
                    if (TextUtil.nullToEmpty(curValue).equals(option)) {
                        if (optionsList.size() > i) {
                            List<String> linkedOption = optionsList.get(i);
                            if (ListUtils.isNotEmpty(linkedOption)) {
                                int position = linkedOption.indexOf(subValue);
                                if (position >= 0) {
                                    subPosition = position;
                                }
                            }
                        }
                        curPosition = i;
                    }
                }
            }
            mOptionsPickerBuilder.setSelectOptions(curPosition, subPosition, 0);

            OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
            // Set on the built view, before the data is attached and the picker is shown.
            pvOptions.setVisibleItemCount(10);
            pvOptions.setLinkedPicker(options, optionsList);//二级选择器
            pvOptions.show();
        }

    }

    /**
     * Same as showAltPicker but with no title, starting at result's position in altOptions.
     */
    public void showAltPickerDefault(Context mContext, Window window, String result, OnPickerSelectListener listener) {

        OptionsPickerView.OptionsPickerBuilder mOptionsPickerBuilder = null;

        mOptionsPickerBuilder = OptionsPickerView.OptionsPickerBuilder.create(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (listener != null) {
                    listener.onSelected(null, options1, options2, options3, v);
                }
            }
        }, window);

        int curPosition = 0;
        if (ListUtils.isNotEmpty(altOptions)) {
            curPosition = altOptions.indexOf(TextUtil.nullToEmpty(result));
            if (curPosition < 0) {
                curPosition = 0;
            }
        }
        mOptionsPickerBuilder.setSelectOptions(curPosition, 0, 0);

        OptionsPickerView pvOptions = mOptionsPickerBuilder.build();
        pvOptions.setPicker(altOptions);//一级选择器
        pvOptions.show();
    }

    /**
     * options holds the per-row second-column lists for the linked pickers and is null for the
     * others; p1 to p3 are the selected column positions.
     */
    public interface OnPickerSelectListener {
        void onSelected(Object options, int p1, int p2, int p3, View view);
    }
}
