package com.obdario.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * Members (type 0) or anchors (type 1) of a family as avatar and name, for the family page's
 * horizontal lists; type 2 lays them out as full-width rows. The adapter shows the list it was
 * given, so callers change that list and notify.
 */
public class FamilyMemberAdapter extends BaseAdapter {

    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_LIVER = 1;
    public static final int TYPE_ROW = 2;

    private final Context context;
    private final List<FamilyMember> members;
    private final int type;

    public FamilyMemberAdapter(Context context, List<FamilyMember> members) {
        this(context, members, TYPE_MEMBER);
    }

    public FamilyMemberAdapter(Context context, List<FamilyMember> members, int type) {
        this.context = context;
        this.members = members;
        this.type = type;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_adapter, parent, false);
            if (type == TYPE_ROW) {
                LinearLayout row = (LinearLayout) convertView;
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        FamilyMember member = getItem(position);
        ImageLoader2.getInstance().displayImage(context, member.getAvatar(),
                (ImageView) convertView.findViewById(R.id.family_member_avatar), R.drawable.ms_common_def_header);
        TextView name = convertView.findViewById(R.id.family_member_name);
        name.setText(member.getNickname());
        if (type == TYPE_ROW) {
            name.setTextSize(15);
            name.setPadding(24, 0, 0, 0);
        }
        return convertView;
    }
}
