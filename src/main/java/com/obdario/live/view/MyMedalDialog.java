package com.obdario.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.callback.ResultListener;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.asynctask.MyMedalListTask;
import com.obdario.live.asynctask.SetLiveMedalTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The viewer's live medals in a room (arguments "uid": the anchor): loads the list with
 * MyMedalListTask (answer 1) and wears the tapped medal with SetLiveMedalTask (answer 2).
 */
public class MyMedalDialog extends DialogFragment implements ResultListener {
    private LinearLayout list;
    private TextView status;

    private String userId() {
        return SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    }

    private String uid() {
        return getArguments() == null ? "" : getArguments().getString("uid", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        status = new TextView(getContext());
        root.addView(status);
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        showMedals();
        new MyMedalListTask(getContext(), this).execute(userId(), uid());
        return root;
    }

    /** Lists the medals cached by MyMedalListTask; the worn one is marked. */
    private void showMedals() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        JSONArray medals;
        try {
            medals = new JSONArray(AppPrefs.getUserString("liveMyMedalList" + userId(), "[]"));
        } catch (Exception e) {
            medals = new JSONArray();
        }
        status.setText(medals.length() == 0 ? "暂无勋章" : "");
        for (int i = 0; i < medals.length(); i++) {
            final JSONObject medal = medals.optJSONObject(i);
            if (medal == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setText(medal.optString("name") + ("1".equals(medal.optString("is_wear")) ? "  (佩戴中)" : ""));
            row.setOnClickListener(v -> new SetLiveMedalTask(MyMedalDialog.this)
                    .execute(medal.optString("type"), userId(), uid(), medal.optString("id")));
            list.addView(row);
        }
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        boolean success = Boolean.TRUE.equals(paramsMap.get("suc"));
        if (tag == 1) {
            showMedals();
        } else if (tag == 2) {
            if (success) {
                new MyMedalListTask(getContext(), this).execute(userId(), uid());
            } else if (status != null) {
                status.setText("佩戴失败");
            }
        }
    }
}
