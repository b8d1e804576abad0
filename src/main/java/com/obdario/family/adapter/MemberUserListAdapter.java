package com.obdario.family.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * Members of a family's chat room: avatar, name, their role in the family (15 族长, 10 管理员)
 * and the list's extra text.
 */
public class MemberUserListAdapter extends BaseQuickAdapter<FamilyMember, BaseViewHolder> {

    private final String familyId;
    private String extraText = "";

    public MemberUserListAdapter(List<FamilyMember> members, String familyId) {
        super(R.layout.item_member_user_list_adapter, members);
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText == null ? "" : extraText;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMember item) {
        ImageLoader2.getInstance().displayImage(mContext, item.getAvatar(),
                (ImageView) helper.getView(R.id.member_user_avatar), R.drawable.ms_common_def_header);
        helper.setText(R.id.member_user_name, item.getNickname());
        helper.setText(R.id.member_user_role, "15".equals(item.getRole()) ? "族长" : "10".equals(item.getRole()) ? "管理员" : "");
        helper.setText(R.id.member_user_extra, extraText);
    }
}
