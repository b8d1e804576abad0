/*
 * Shows a search result list. The parameters passed in the launching intent under KEY_DATA go to a
 * NearByUserFragment in the R.id.fragment container. After recreation the fragment manager already
 * holds that fragment, so it is reused rather than added a second time.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.BaseFragmentActivity;

import java.util.List;

public class NearBySearchListActivity extends BaseFragmentActivity {

    private CommonTitleView titleView;
    private List<SearchParameterEntity> searchParams;
    private NearByUserFragment userFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null, and it is passed to newInstance as is.
        searchParams = (List<SearchParameterEntity>) getIntent().getSerializableExtra("KEY_DATA");
        setContentView(R.layout.ms_activity_near_by_search_list);
        titleView = findViewById(R.id.titleBar);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (existing instanceof NearByUserFragment) {
            userFragment = (NearByUserFragment) existing;
        } else {
            userFragment = NearByUserFragment.newInstance(0, true, searchParams);
            addFragment(userFragment,R.id.fragment);
        }
    }

    private void addFragment(Fragment fragment, int viewID) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(viewID, fragment);
        transaction.show(fragment);
        // Lets the add go through even after state has been saved; in exchange, the add is lost if
        // the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }
}
