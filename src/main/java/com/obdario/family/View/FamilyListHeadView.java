package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * Head of the family home for a viewer who has a family: its logo and name and the first members'
 * avatars; a tap opens the family's page.
 */
public class FamilyListHeadView extends LinearLayout {

    private static final int MAX_AVATARS = 6;

    private final ImageView logo;
    private final TextView name;
    private final LinearLayout avatars;
    private FamilyInfo family;

    public FamilyListHeadView(Context context) {
        this(context, null);
    }

    public FamilyListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        logo = new ImageView(context);
        addView(logo, new LayoutParams(dp(48), dp(48)));
        name = new TextView(context);
        name.setTextSize(16);
        name.setTextColor(0xFF333333);
        name.setPadding(dp(10), 0, dp(10), 0);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        avatars = new LinearLayout(context);
        avatars.setOrientation(HORIZONTAL);
        addView(avatars, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (family != null) {
                    Intent intent = new Intent(getContext(), FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", family.getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** The family pages hand the head the viewer's family under these names too. */
    public void setMembers(FamilyInfoMembers members) {
        setData(members);
    }

    public void setFamilyInfo(FamilyInfoMembers members) {
        setData(members);
    }

    public void setData(FamilyInfoMembers members) {
        family = members == null ? null : members.getMyfamily();
        avatars.removeAllViews();
        if (family == null) {
            name.setText("");
            return;
        }
        name.setText(family.getName());
        ImageLoader2.getInstance().displayImage(getContext(), family.getLogo(), logo, R.drawable.ms_common_def_header_square);
        if (members.getMember_list() != null) {
            for (int i = 0; i < members.getMember_list().size() && i < MAX_AVATARS; i++) {
                FamilyMember member = members.getMember_list().get(i);
                ImageView avatar = new ImageView(getContext());
                LayoutParams params = new LayoutParams(dp(28), dp(28));
                params.leftMargin = dp(4);
                avatars.addView(avatar, params);
                ImageLoader2.getInstance().displayImage(getContext(), member.getAvatar(), avatar, R.drawable.ms_common_def_header);
            }
        }
    }
}
