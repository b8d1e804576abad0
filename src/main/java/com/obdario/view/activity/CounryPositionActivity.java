/*
 * Lets the user pick a country and dial code and returns the choice to the caller. Entries come
 * from a string array resource, are sorted by pinyin initial, and appear with a letter heading on
 * the first row of each initial group. A search field, added as a list header, filters the shared
 * adapter by name or code, and a letter side bar jumps to the first row for the touched letter.
 * Because of that header, list positions are one ahead of adapter positions, and the click and
 * jump handlers adjust for it. Every filter result replaces the adapter's item list, so later
 * lookups work on the filtered list.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ResourceUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ScollLetterNumberView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CounryPositionActivity extends BaseActivity {

    private ScollLetterNumberView letterView = null;
    private CounryAdapter countryAdapter;
    private List<CounryItem> countryList;

    private ListView countryListView;
    private AutoCompleteTextView searchEditText;   // 用于快速搜索国家
    private ImageView clearSearchIcon; // 清除快速搜索图标
    private View searchHeaderView;
    /**
     * Result code sent back with the chosen country in the "name" and "num" extras.
     */
    public static final int RESULT_COUNTRY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.entity_counryposition);

        // Must run before initView, which builds the adapter from countryList.
        loadCountries();

        initView();
    }

    // 加载国家列表
    private void loadCountries() {
        // Each entry holds a code, a space, then a name. For example, "+86 X" gives number "+86"
        // and name "X"; entries without a space are skipped.
        String[] strs = getResources().getStringArray(R.array.counry_list);
        int length = (strs == null ? 0 : strs.length);

        CounryItem counryItem = null;
        countryList = new ArrayList<CounryItem>(length);

        if (strs != null) {
            for (String str : strs) {
                int index = str.indexOf(" ");  // 以空格分隔国家代码和国家名
                if (index > -1) {
                    counryItem = new CounryItem();
                    counryItem.number = str.substring(0, index).trim();
                    counryItem.name = str.substring(index).trim();
                    index = str.indexOf("(");
                    if (counryItem.name != null) {
                        // The initial comes from PinyinUtils, and PinyinComparator and the letter
                        // headings group rows by it.
                        counryItem.initial = com.obdario.model.net.entry.PinyinUtils.getInitial(counryItem.name);
                    } else {
                        counryItem.initial = "#";
                    }
                    this.countryList.add(counryItem);
                }
            }
            // Collections.sort is stable, so rows with the same first letter keep their order from
            // the resource.
            Collections.sort(this.countryList, new CounryPositionActivity().new PinyinComparator());
        }
    }

    // 初始化界面
    public void initView() {
        searchHeaderView = LayoutInflater.from(this)
                .inflate(R.layout.view_chat_search_fans_layout, null);
        ((ImageView) findViewById(R.id.view_pay_liaodou_button_return))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        this.searchEditText = (AutoCompleteTextView) searchHeaderView
                .findViewById(R.id.autocomplete_chat_fans);
        // Suggestions start after one typed character, and the drop-down width is set to zero.
        this.searchEditText.setThreshold(1);
        this.searchEditText.setDropDownWidth(0);
        this.searchEditText.setHint(ResourceUtils.getString(R.string.fast_seach));
        this.clearSearchIcon = (ImageView) searchHeaderView
                .findViewById(R.id.fans_cancel_text); // 清除搜索

        this.countryListView = (ListView) findViewById(R.id.selectCounry);
        letterView = (ScollLetterNumberView) findViewById(R.id.selectLetter);

        letterView.setAnimationEventListener(new AnimationEventListener() {

            @Override
            public void onEvent(int type, Object selectedItemContent) {
                // Only event type 0 moves the list. findPosition returns an adapter index, and the
                // +1 skips the search header row.
                if (type == 0) {
                    int character = countryAdapter
                            .findPosition(selectedItemContent.toString());
                    if (character > -1) {
                        countryListView.setSelection(character + 1); // 用第一字母定位用户所点击的哪一个
                    }
                }
            }
        });

        countryAdapter = new CounryAdapter(this, countryList,
                R.layout.view_select_counry_css, itemIds);

        this.countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Subtracts one for the header. Tapping the header gives -1, getItem returns null,
                // and nothing happens.
                CounryItem counryItem = countryAdapter.getCountryItem(position - 1);
                if (counryItem != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", counryItem.name);
                    intent.putExtra("num", counryItem.number);
                    setResult(RESULT_COUNTRY, intent);
                    finish();
                }
            }
        });

        // The header is added before setAdapter, which places it above the first country row.
        this.countryListView.addHeaderView(searchHeaderView);

        this.countryListView.setAdapter(countryAdapter);
        // The list and the search field share one adapter, so filtering from the search field also
        // narrows the list.
        this.searchEditText.setAdapter(countryAdapter);

        // 输入国家名即时匹配过滤
        this.searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Re-filters on every change. An empty text restores the full list.
                if (null != countryAdapter)
                    countryAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        this.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shown when the field gains focus; nothing here hides it again.
                if (hasFocus && clearSearchIcon != null)
                    clearSearchIcon.setVisibility(View.VISIBLE);
            }
        });

        this.clearSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != searchEditText)
                    searchEditText.setText("");
            }
        });
    }

    /**
     * One parsed resource entry: display name, dial code and pinyin initial used for sorting and
     * headings.
     */
    public class CounryItem {
        public String name = null;
        public String number = null;
        public String initial = null;

        public void setName(String name) {
        }
    }

    /**
     * Serves rows from items, which starts as the full sorted list and is swapped for each filter
     * result. The original list is kept separately for later filters.
     */
    private class CounryAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<CounryItem> items;
        private int layoutId;
        private int[] viewIds;
        private LayoutInflater inflater;
        private ViewHolder holder;

        /**
         * Most recent filter output. It points at the same list that publishResults installs as
         * items.
         */
        public ArrayList<CounryItem> filteredItems;

        public CounryAdapter(Context context, List<CounryItem> items,
                int layoutId, int[] viewIds) {
            this.context = context;
            this.items = items;
            this.layoutId = layoutId;
            this.viewIds = viewIds;
        }

        @Override
        public int getCount() {
            // Follows items, so the count shrinks to the filtered size after a search.
            return items.size();
        }

        @Override
        public Filter getFilter() {
            // One filter is created lazily and reused.
            if (filter == null) {
                filter = new CounryFilter();
            }
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a holder with the three text views in itemIds order, and recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutId, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(viewIds[0]);
                holder.numText = (TextView) convertView.findViewById(viewIds[1]);
                holder.letterText = (TextView) convertView.findViewById(viewIds[2]);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CounryItem counryItem = getCountryItem(position);

            if (counryItem != null) {
                holder.nameText.setText(counryItem.name);
                holder.numText.setText(counryItem.number);

                // Compares with the row above. Position 0 finds no item at -1, so its letter is
                // shown, and a row sharing its initial with the row above hides the letter.
                CounryItem nextCounryItem = getCountryItem(position - 1);
                if (nextCounryItem != null
                        && counryItem.initial.equals(nextCounryItem.initial)) {
                    holder.letterText.setVisibility(View.GONE);
                } else {
                    holder.letterText.setText(counryItem.initial);
                    holder.letterText.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        @Override
        public CounryItem getItem(int position) {
            AppLogs.log("Morgan","getItem--size--"+items.size());
            // Out-of-range positions, including -1, give null rather than an exception.
            if (position > -1 && position < items.size())
                return items.get(position);
            else
                return null;
        }

        // 据首字母定位下入所在项的Id(也是所在项的Position)
        public int findPosition(String initial) {
            // Linear scan of the current, possibly filtered, items that returns the first row
            // whose initial equals the letter, or -1 when none matches or an error occurs.
            try{
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    CounryItem item = getCountryItem(i);
                    if (item != null && item.initial.equals(initial)) {
                        return i;
                    }
                }
                return -1;

            }catch(Exception ex){
                return -1;
            }
        }

        public void setItems(List<CounryItem> items) {
            this.items = items;
        }

        /**
         * Thin wrapper over getItem that returns the same item or null.
         */
        public CounryItem getCountryItem(int position) {
            CounryItem item = (CounryItem) getItem(position);
            if (item != null)
                return item;
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Filter state. originalItems is a snapshot of the full list taken on the first filtering,
         * so every later search starts from all countries rather than from the last result.
         */
        private CounryFilter filter;
        private final Object lock = new Object();
        private ArrayList<CounryItem> originalItems;

        class CounryFilter extends Filter {

            /**
             * Filter runs this off the UI thread and publishResults on it. The lock guards copying
             * the snapshot.
             */
            @Override
            protected FilterResults performFiltering(CharSequence key) {
                FilterResults results = new FilterResults();

                if (originalItems == null) {
                    synchronized (lock) {
                        originalItems = new ArrayList<CounryItem>(items);
                    }
                }

                // A null or empty key returns a fresh copy of the full snapshot.
                if (key == null || key.length() == 0) {
                    ArrayList<CounryItem> list;
                    synchronized (lock) {
                        list = new ArrayList<CounryItem>(originalItems);
                    }
                    results.values = list;
                    results.count = list.size();
                    filteredItems = list;
                } else {
                    ArrayList<CounryItem> values = originalItems;
                    int count = values.size();

                    filteredItems = new ArrayList<CounryItem>();
                    CounryItem value;
                    // Keeps entries whose name or number contains the key as a case-sensitive
                    // substring, e.g. key "86" keeps number "+86".
                    for (int i = 0; i < count; i++) {
                        value = values.get(i);
                        // 按国家名或国家代码过滤
                        if ((value != null & value.name != null && value.name.contains(key))
                                || (value.number.contains(key))) {
                            filteredItems.add(value);
                        }
                    }

                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence key,
                    FilterResults results) {
                // Installs the result as the adapter's items and redraws the list and the
                // suggestions.
                items = (ArrayList<CounryItem>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches the three text views of a row so recycled rows skip the view lookups.
     */
    static private class ViewHolder {
        private TextView nameText;
        private TextView numText;
        private TextView letterText;
    }

    /**
     * Order must match getView: name, code, then letter heading.
     */
    private int[] itemIds = { R.id.counry_name, R.id.counry_name_num, R.id.counry_letter };

    /**
     * Both initials blank counts as equal. A blank or "#" initial sorts after every other, and
     * otherwise only the upper-cased first character is compared, so "a..." and "A..." tie.
     */
    public class PinyinComparator implements Comparator<CounryItem> {
        @Override
        public int compare(CounryItem o1, CounryItem o2) {
            String py1 = o1.initial;
            String py2 = o2.initial;

            if (isBlank(py1)&&isBlank(py2)) {
                return 0;
            } else if (isBlank(py1) ||"#".equals(py1)) {
                return 1;
            } else if (isBlank(py2) ||"#".equals(py2)) {
                return -1;
            }else{
                String characters1 ="";
                String characters2="";
                try {
                    characters1 = o1.initial.toUpperCase().substring(0, 1);
                    characters2 = o2.initial.toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
                return characters1.compareTo(characters2);
            }
        }

        /**
         * Whitespace-only strings count as blank, the same as an empty one.
         */
        private boolean isBlank(String str){
            if ("".equals(str.trim())) {
                return true;
            } else {
                return false;
            }
        }
    }
}
