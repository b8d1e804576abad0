package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.ResultListener;
import com.obdario.chatroom.activity.fragment.MemberUserListFragment;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.entity.FamilyMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A family's member list: hosts MemberUserListFragment for the "familyId" extra ("role" is the
 * viewer's role in the family) and fills it with the family's members (getfamilydata.php, type member).
 */
public class MemberUserListActivity extends FragmentActivity implements ResultListener {

    private MemberUserListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = MemberUserListFragment.newInstance(getIntent().getStringExtra("familyId"));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
            new FamilyDataTask(this).executeTask(new String[]{getIntent().getStringExtra("familyId"), "0", "200", "member"});
        }
    }

    /** FamilyDataTask's answer (code 101): the members, shown in the list. */
    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        String resultStr = (String) params.get("resultStr");
        if (isFinishing() || TextUtils.isEmpty(resultStr)) {
            return;
        }
        try {
            JSONArray data = new JSONObject(resultStr).optJSONArray("data");
            if (data != null) {
                List<FamilyMember> members = new Gson().fromJson(data.toString(), new TypeToken<List<FamilyMember>>() {
                }.getType());
                String role = getIntent().getStringExtra("role");
                fragment.updateMembers(members, role != null ? role : "");
            }
        } catch (Exception e) {
            // a malformed answer leaves the list as it is
        }
    }
}
