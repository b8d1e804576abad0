package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdario.chatroom.activity.fragment.MemberUserListFragment;

/**
 * A family's member list: hosts MemberUserListFragment for the "familyId" extra ("role" is the
 * viewer's role in the family).
 */
public class MemberUserListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), MemberUserListFragment.newInstance(getIntent().getStringExtra("familyId")))
                    .commit();
        }
    }
}
