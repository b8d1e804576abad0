/*
 * Hosts a RecentFriendFragment for sharing to a friend and passes it the share body and family id
 * that this activity received. onCreate reads both extras, and initView then sets the title and
 * back button and adds the fragment. The back key and the title's left button both finish the
 * activity directly.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.R;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.view.BaseFragmentActivity;

/**
 * 分享心美朋友Activity
 */
public class ObdarioFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private Button      backButton;	 	//返回
    private String shareBody;
    private String familyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_NewMessageListActivity);
        setContentView(R.layout.activity_obdario_friend_list);
        fragmentManager = getSupportFragmentManager();
        // Either extra may be null; both are handed to the fragment's arguments as they are.
        shareBody = getIntent().getStringExtra("shareBody");
        familyId = getIntent().getStringExtra("familyId");
        initView();
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("好友");
        backButton = (Button) findViewById(R.id.leftButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        addRecentFriendFragment();
    }

    private void addRecentFriendFragment() {
        if (null != fragmentManager) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new RecentFriendFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("into_friend", 1);
            arguments.putString("shareBody",shareBody);
            arguments.putString("familyId",familyId);
            fragment.setArguments(arguments);

            // The fragment goes into layout_list_friend under a fixed tag and is also added to the
            // back stack.
            fragmentTransaction.replace(R.id.layout_list_friend, fragment, "family_share_list_friend").addToBackStack("family_share_list_friend");
            // commitAllowingStateLoss does not throw if the state was already saved, and
            // executePendingTransactions runs the replace at once, so the fragment is attached
            // before onCreate returns.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity instead of popping the back stack, so the container is never
        // left empty; repeated key events from holding the key are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;

            default:
                break;
        }
    }
}
