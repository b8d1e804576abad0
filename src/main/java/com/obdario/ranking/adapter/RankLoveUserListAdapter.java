/*
 * Binds a pair ranking row. The left side shows the sender's nickname and avatar, the right side
 * shows the receiver's, and a description and rank number (adapter position plus 3) go between
 * them. The background rule comes from RankFamilyUserListAdapter: position 1 gets the top-rounded
 * shape and the rest get the normal one. Both avatars and both names are registered as child click
 * views, so taps on them go to the adapter's item child click listener, where the host can tell
 * which side was tapped by view id.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;
import java.util.Map;

public class RankLoveUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {
    private Map<String, String> medalIconMap = null;

    public RankLoveUserListAdapter(int layoutResId, @Nullable List<RankingUser> users){
        super(layoutResId, users);
        medalIconMap = new UserInfoParser().getMedalIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUser user) {
        int position=helper.getAdapterPosition();
        RelativeLayout rootLayout =  helper.getView(R.id.rootView);
        // Reuses the family adapter's constant, so these rows share the same rule: only adapter
        // position 1 gets rounded top corners.
        if(position==RankFamilyUserListAdapter.VIEW_TYPE_NORMAL) {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        }else {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
        TextView firstName= helper.getView(R.id.firstName);
        TextView secondName= helper.getView(R.id.secondName);
        TextView desc= helper.getView(R.id.desc);
        firstName.setText(user.getFrom_nickname());
        secondName.setText(user.getNickname());
        desc.setText(user.getDescription());
        // For example, adapter position 0 shows "3" and position 4 shows "7".
        helper.setText(R.id.textNumber, String.valueOf(position+3));

        ImageView leftPhotoView = helper.getView(R.id.imageViewLeft);
        ImageView rightPhotoView = helper.getView(R.id.imageViewRight);
        ImageLoader2.getInstance().display(user.getAvatar(), rightPhotoView);
        ImageLoader2.getInstance().display(user.getFrom_avatar(), leftPhotoView);
        // Registered on every bind, so recycled holders keep routing these four views to the child
        // click listener.
        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(R.id.firstName);
        helper.addOnClickListener(R.id.secondName);

    }

    private boolean isValidValue(String value) {
        if(StringUtils.isEmpty(value)) {
            return false;
        } else {
            if ("0".equals(value)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
