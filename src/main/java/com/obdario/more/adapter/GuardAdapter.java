package com.obdario.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.user.model.UserGuardInfo;

import java.util.List;

/**
 * The guards of a user: one row each (name, or "匿名" for an anonymous guard, and the guard's
 * intimacy and honour). The list is the screen's own and is shown as it changes.
 */
public class GuardAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserGuardInfo> guards;

    public GuardAdapter(Context context, List<UserGuardInfo> guards) {
        this.context = context;
        this.guards = guards;
    }

    @Override
    public int getCount() {
        return guards == null ? 0 : guards.size();
    }

    @Override
    public UserGuardInfo getItem(int position) {
        return guards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(30, 24, 30, 24);
            TextView name = new TextView(context);
            name.setTextSize(15);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView detail = new TextView(context);
            detail.setTextSize(13);
            row.addView(detail);
        }
        UserGuardInfo guard = getItem(position);
        ((TextView) row.getChildAt(0)).setText("1".equals(guard.getAnonymity()) ? "匿名" : guard.getNickname());
        String honor = guard.getWatch_honor() == null ? "" : guard.getWatch_honor();
        ((TextView) row.getChildAt(1)).setText("亲密度 " + (guard.getFriendly() == null ? "0" : guard.getFriendly()) + "  " + honor);
        return row;
    }
}
