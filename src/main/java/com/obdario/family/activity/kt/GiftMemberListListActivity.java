package com.obdario.family.activity.kt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdario.R;
import com.obdario.family.activity.BaseFamilyActiivty;
import com.obdario.family.asynctask.GiftUsersTask;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.family.fragment.kt.GiftMemberListFragment;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择送礼对象 in a room ("KEY_ROOM_ID"): the room's users that gifts can go to
 * (getgiftusers.php), the current receivers ("KEY_USERIDS", comma separated) ticked. 确定 hands the
 * ticked users to the gift panel (EVENT_CODE_0089) and closes.
 */
public class GiftMemberListListActivity extends BaseFamilyActiivty {

    private GiftMemberListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_member_list_list);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("选择送礼对象");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.gift_member_list_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment == null) {
                    return;
                }
                List<GiftUsersMember> selected = new ArrayList<>();
                for (GiftUsersMember member : fragment.getList()) {
                    if (member.isSelected()) {
                        selected.add(member);
                    }
                }
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0089", selected));
                finish();
            }
        });
        final List<String> current = Arrays.asList(nullToEmpty(getIntent().getStringExtra("KEY_USERIDS")).split(","));
        new GiftUsersTask(new TaskCallback<GiftUsersBean>() {
            @Override
            public void onSuccess(GiftUsersBean result) {
                showMembers(result, current);
            }

            @Override
            public void onFailure(ErrorItem error) {
                handleErrorAction(error);
                showMembers(null, current);
            }
        }, getIntent().getStringExtra("KEY_ROOM_ID")).start();
    }

    private void showMembers(GiftUsersBean result, List<String> current) {
        if (isFinishing()) {
            return;
        }
        fragment = new GiftMemberListFragment();
        List<String> added = new ArrayList<>();
        if (result != null && result.getData() != null) {
            for (GiftUsersBean.Group group : result.getData()) {
                if (group.getList() == null) {
                    continue;
                }
                for (GiftUsersMember member : group.getList()) {
                    if (!TextUtils.isEmpty(member.getUserid()) && !added.contains(member.getUserid())) {
                        added.add(member.getUserid());
                        member.setSelected(current.contains(member.getUserid()));
                        fragment.getList().add(member);
                    }
                }
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.gift_member_list_container, fragment)
                .commitAllowingStateLoss();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
