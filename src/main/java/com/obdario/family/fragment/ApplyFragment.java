package com.obdario.family.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.pager.BasePagerFragment;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A tab of 申请审核 (argument "type": "join" or "quit"): the applications to the family the screen was opened for,
 * else the viewer's family (getfamilydata.php: family, page, page size, type). On the join tab the admin ticks
 * applications (one by one, or all through the screen's select-all) and accepts or ignores them
 * from the screen's bottom bar (sendfamilyrequest.php: family, user ids, "1" accept / "2" ignore,
 * type); the list is then loaded again.
 */
public class ApplyFragment extends BasePagerFragment implements ResultListener {

    private static final int PAGE_SIZE = 50;
    /** Waiting for the admin (FamilyMember.status). */
    private static final int STATUS_WAITING = 0;

    private String type = "join";
    private final List<FamilyMember> applies = new ArrayList<>();
    private final List<FamilyMember> selected = new ArrayList<>();
    private ApplyAdapter adapter;
    private TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_apply, container, false);
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("type"))) {
            type = getArguments().getString("type");
        }
        emptyText = mRootView.findViewById(R.id.apply_empty);
        ListView listView = mRootView.findViewById(R.id.apply_list);
        adapter = new ApplyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyMember member = applies.get(position);
                if (!isJoinTab() || member.getStatus() != STATUS_WAITING) {
                    return;
                }
                if (!selected.remove(member)) {
                    selected.add(member);
                }
                adapter.notifyDataSetChanged();
                syncSelectAll();
            }
        });
        return mRootView;
    }

    @Override
    public void fetchData(boolean firstLoad, boolean refresh) {
        String familyId = familyId();
        if (TextUtils.isEmpty(familyId)) {
            showList();
            return;
        }
        new FamilyDataTask(this).executeTask(new String[]{familyId, "0", String.valueOf(PAGE_SIZE), type});
    }

    private boolean isJoinTab() {
        return "join".equals(type);
    }

    /** The family the screen was opened for (the settings pass "familyId"), else the viewer's own. */
    private String familyId() {
        if (getActivity() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("familyId"))) {
            return getActivity().getIntent().getStringExtra("familyId");
        }
        if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getFamily() == null) {
            return "";
        }
        return ApplicationBase.getUserInfo().getFamily().getId();
    }

    private List<FamilyMember> waiting() {
        List<FamilyMember> list = new ArrayList<>();
        for (FamilyMember member : applies) {
            if (member.getStatus() == STATUS_WAITING) {
                list.add(member);
            }
        }
        return list;
    }

    /** The screen's select-all mark follows the ticks; it is off while nothing waits. */
    private void syncSelectAll() {
        if (isJoinTab() && getActivity() instanceof ApplyListActivity) {
            ApplyListActivity activity = (ApplyListActivity) getActivity();
            List<FamilyMember> waiting = waiting();
            activity.setSelectAllEnabled(!waiting.isEmpty());
            activity.setSelectAll(!waiting.isEmpty() && selected.containsAll(waiting));
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (!isJoinTab() || adapter == null) {
            return;
        }
        if ("family_EVENT_CODE_0001".equals(event.getCode())) {
            selected.clear();
            if (Boolean.TRUE.equals(event.getData())) {
                selected.addAll(waiting());
            }
            adapter.notifyDataSetChanged();
        } else if ("family_EVENT_CODE_0002".equals(event.getCode())) {
            if (selected.isEmpty()) {
                ToastUtils.show("请先选择申请");
                return;
            }
            StringBuilder userIds = new StringBuilder();
            for (FamilyMember member : selected) {
                if (userIds.length() > 0) {
                    userIds.append(',');
                }
                userIds.append(member.getUserid());
            }
            new FamilyRequestTask(this).executeTask(new String[]{familyId(), userIds.toString(), (String) event.getData(), type});
        }
    }

    @Override
    public void onSuccess22(int requestType, Map<String, Object> params) {
        String resultStr = (String) params.get("resultStr");
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(resultStr)) {
            ToastUtils.show("网络异常，请检查网络");
            return;
        }
        try {
            JSONObject json = new JSONObject(resultStr);
            if (json.optInt("errno", -1) != 0) {
                ToastUtils.show(json.optString("content"));
                return;
            }
            if (requestType == 103) {
                // accepted or ignored: the list shows the new states
                if (!TextUtils.isEmpty(json.optString("content"))) {
                    ToastUtils.show(json.optString("content"));
                }
                selected.clear();
                fetchData(false, true);
                return;
            }
            JSONArray data = json.optJSONArray("data");
            applies.clear();
            if (data != null) {
                List<FamilyMember> list = new Gson().fromJson(data.toString(), new TypeToken<List<FamilyMember>>() {
                }.getType());
                applies.addAll(list);
            }
            List<FamilyMember> kept = new ArrayList<>();
            for (FamilyMember member : applies) {
                for (FamilyMember old : selected) {
                    if (String.valueOf(old.getUserid()).equals(String.valueOf(member.getUserid()))) {
                        kept.add(member);
                        break;
                    }
                }
            }
            selected.clear();
            selected.addAll(kept);
        } catch (Exception e) {
            ToastUtils.show("数据异常，请稍后重试");
        }
        showList();
    }

    private void showList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
            syncSelectAll();
        }
    }

    private class ApplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return applies.size();
        }

        @Override
        public Object getItem(int position) {
            return applies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_fragment, parent, false);
            }
            FamilyMember member = applies.get(position);
            ImageView select = convertView.findViewById(R.id.apply_item_select);
            boolean waiting = member.getStatus() == STATUS_WAITING;
            select.setVisibility(isJoinTab() && waiting ? View.VISIBLE : View.INVISIBLE);
            select.setBackgroundResource(selected.contains(member) ? R.drawable.ms_dynamic_photo_choice
                    : R.drawable.ms_dynamic_photo_choice_1);
            ImageLoader2.getInstance().displayImage(parent.getContext(), member.getAvatar(),
                    (ImageView) convertView.findViewById(R.id.apply_item_avatar), R.drawable.ms_common_def_header);
            ((TextView) convertView.findViewById(R.id.apply_item_name)).setText(member.getNickname());
            ((TextView) convertView.findViewById(R.id.apply_item_reason)).setText(
                    TextUtils.isEmpty(member.getApply_reason()) ? "" : member.getApply_reason());
            ((TextView) convertView.findViewById(R.id.apply_item_state)).setText(
                    waiting ? "" : member.getStatus() == 1 ? "已同意" : "已忽略");
            return convertView;
        }
    }
}
