package com.obdario.family.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.entity.FamilyMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The gift panel's receiver picker in a family room: the members of the viewer's family
 * (getfamilydata.php: family, page, page size, "member"). loadMembers names the current receiver
 * (name or id), who is listed first. A tap hands the member to the callback as
 * onCallback(100, member) and closes the picker.
 */
public class FamilyGiftMemberView extends FrameLayout implements ResultListener {

    public static final int EVENT_MEMBER_SELECTED = 100;

    private final List<FamilyMember> members = new ArrayList<>();
    private final FamilyMemberAdapter adapter;
    private final TextView emptyText;
    private AnimationEventListener mCallback;
    private String current = "";

    public FamilyGiftMemberView(Context context) {
        this(context, null);
    }

    public FamilyGiftMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xF0FFFFFF);
        ListView listView = new ListView(context);
        adapter = new FamilyMemberAdapter(context, members, FamilyMemberAdapter.TYPE_ROW);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyMember member = members.get(position);
                setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.onCallback(EVENT_MEMBER_SELECTED, member);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyText = new TextView(context);
        emptyText.setText("暂无家族成员");
        emptyText.setPadding(24, 24, 24, 24);
        emptyText.setVisibility(View.GONE);
        addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmCallback(AnimationEventListener callback) {
        this.mCallback = callback;
    }

    public void loadMembers(String currentReceiver) {
        current = currentReceiver == null ? "" : currentReceiver;
        String familyId = ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getFamily() == null
                ? "" : ApplicationBase.getUserInfo().getFamily().getId();
        if (TextUtils.isEmpty(familyId)) {
            show(new ArrayList<FamilyMember>());
            return;
        }
        new FamilyDataTask(this).executeTask(new String[]{familyId, "0", "100", "member"});
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        List<FamilyMember> list = new ArrayList<>();
        try {
            String resultStr = (String) params.get("resultStr");
            JSONObject json = TextUtils.isEmpty(resultStr) ? null : new JSONObject(resultStr);
            JSONArray data = json == null || json.optInt("errno", -1) != 0 ? null : json.optJSONArray("data");
            if (data != null) {
                list = new Gson().fromJson(data.toString(), new TypeToken<List<FamilyMember>>() {
                }.getType());
            }
        } catch (Exception ignored) {
        }
        show(list);
    }

    private void show(List<FamilyMember> list) {
        members.clear();
        for (FamilyMember member : list) {
            if (current.equals(member.getUserid()) || current.equals(member.getNickname())) {
                members.add(0, member);
            } else {
                members.add(member);
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
