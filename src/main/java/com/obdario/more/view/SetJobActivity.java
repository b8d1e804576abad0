/*
 * Shows a two-level job picker (ViewMiddle) with the job from the "job" intent extra preselected,
 * and returns the user's choice to the caller. onCreate reads the extra before initView, which
 * turns it into the picker's initial (category, item) pair. When the picker reports a non-empty
 * choice that differs from the current job, the choice is returned with result code 4 under "job".
 * Picking the same job closes the screen without setting a result.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.adapter.JobCategoryAdapter;
import com.obdario.more.adapter.JobSubCategoryAdapter;
import com.obdario.more.entity.JobCategory1;
import com.obdario.more.view.layout.ViewMiddle;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SetJobActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private ViewMiddle jobSelector;

    private ListView categoryListView;
    private ListView subCategoryListView;

    private JobCategoryAdapter categoryAdapter;
    private JobSubCategoryAdapter subCategoryAdapter;

    private JobCategory1 selectedJob;
    private int selectedIndex;

    private List<JobCategory1> categories = new ArrayList();

    private String currentJob;
    private ArrayList<String> categoryNames = new ArrayList<String>();

    private void initView() {
        jobSelector=(ViewMiddle) findViewById(R.id.view_middle);
        // With no current job, "0","0" is passed as the default selection.
        if (StringUtils.isEmpty(currentJob)) {
            jobSelector.initSelection("0","0");
        } else if(!currentJob.contains("-")){
            if(currentJob.equals("学生")){
                jobSelector.initSelection("学生","学生");
            }else if(currentJob.equals("无")){
                jobSelector.initSelection("无","无");
            }else {
                jobSelector.initSelection("0","0");
            }
        }else{
            // job is stored as "category-item"
            String str[] = currentJob.split("-");
            // "A-B" gives category A and item B. "A-" splits to a single piece because split drops
            // trailing empty strings, so it falls back to the defaults.
            if (str.length > 1) {
                AppLogs.log("jobdebug","选择项为："+str[0]+","+str[1]);
                jobSelector.initSelection(str[0],str[1]);
            }else{
                jobSelector.initSelection("0","0");
            }
        }

        jobSelector.setOnSelectListener(new ViewMiddle.JobSelectListener() {
            @Override
            public void onSelect(String selectItem) {
                if(!StringUtils.isEmpty(selectItem)){
                    // Reselecting the current job closes without calling setResult, so the caller
                    // gets no new value.
                    if(selectItem.equals(currentJob)){
                        finish();
                    }else{
                        Intent mIntent = new Intent(SetJobActivity.this,UserBaseInfoActivity.class);
                        mIntent.putExtra("job",selectItem);
                        // The caller reads result code 4 and the "job" extra.
                        setResult(4, mIntent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_job_layout1);

        // Read before initView, which preselects from it.
        currentJob = getIntent().getStringExtra("job");

        initView();
    }

}
