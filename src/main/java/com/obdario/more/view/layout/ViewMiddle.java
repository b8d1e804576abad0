package com.obdario.more.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.AppPrefs;
import com.obdario.more.adapter.JobCategoryAdapter;
import com.obdario.more.adapter.JobSubCategoryAdapter;
import com.obdario.more.entity.JobCategory1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The job picker: job categories on the left, their jobs on the right. The categories are the
 * server's ("job_list" in the user's configuration); "学生" (student) and "无" (none) are always
 * offered. Choosing a job tells the listener "category-job", or the category alone for those two.
 */
public class ViewMiddle extends LinearLayout {

    /** Told the job chosen. */
    public interface JobSelectListener {
        void onSelect(String selectItem);
    }

    private static final String STUDENT = "学生";
    private static final String NONE = "无";

    private final List<JobCategory1> categories = new ArrayList<>();
    private final JobCategoryAdapter categoryAdapter;
    private final JobSubCategoryAdapter jobAdapter;
    private final ListView categoryList;
    private JobSelectListener listener;
    private int categoryIndex;
    private String selectedJob;

    public ViewMiddle(Context context) {
        this(context, null);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        loadCategories();
        categoryList = new ListView(context);
        categoryAdapter = new JobCategoryAdapter(context, categories);
        categoryList.setAdapter(categoryAdapter);
        addView(categoryList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        ListView jobList = new ListView(context);
        jobAdapter = new JobSubCategoryAdapter(context);
        jobList.setAdapter(jobAdapter);
        addView(jobList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        categoryList.setOnItemClickListener((parent, view, position, id) -> showCategory(position));
        jobList.setOnItemClickListener((parent, view, position, id) -> {
            JobCategory1 category = categories.get(categoryIndex);
            String job = jobAdapter.getItem(position);
            if (listener != null) {
                listener.onSelect(job.equals(category.getName()) ? job : category.getName() + "-" + job);
            }
        });
    }

    private void loadCategories() {
        String json = AppPrefs.getUserString("job_list", "");
        List<JobCategory1> stored = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                stored = new Gson().fromJson(json, new TypeToken<List<JobCategory1>>() {
                }.getType());
            } catch (RuntimeException e) {
                stored = null;
            }
        }
        if (stored != null) {
            categories.addAll(stored);
        }
        for (String own : new String[]{STUDENT, NONE}) {
            boolean present = false;
            for (JobCategory1 category : categories) {
                present |= own.equals(category.getName());
            }
            if (!present) {
                categories.add(new Gson().fromJson("{\"name\":\"" + own + "\",\"items\":[\"" + own + "\"]}", JobCategory1.class));
            }
        }
    }

    private void showCategory(int index) {
        if (index < 0 || index >= categories.size()) {
            return;
        }
        categoryIndex = index;
        categoryAdapter.setSelected(index);
        List<String> items = categories.get(index).getItems();
        jobAdapter.setItems(items == null ? Collections.<String>emptyList() : items, selectedJob);
    }

    /** Shows the given category and marks the job ("0","0": the first category, nothing marked). */
    public void initSelection(String category, String job) {
        selectedJob = job;
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getName() != null && categories.get(i).getName().equals(category)) {
                index = i;
            }
        }
        showCategory(index);
    }

    public void setOnSelectListener(JobSelectListener listener) {
        this.listener = listener;
    }
}
