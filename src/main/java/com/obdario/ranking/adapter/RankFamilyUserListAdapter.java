/*
 * Binds one family ranking row: rank number, name, introduction, prestige text, logo and level
 * icon, loaded through ImageLoader2. The rank shown is the adapter position plus 3, so position 0
 * shows "3" and position 1 shows "4". The row background depends only on position: position 1 gets
 * the top-rounded shape and every other position gets the normal one.
 */
package com.obdario.ranking.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.ranking.entity.RankFamilyUser;

import java.util.List;
import java.util.Map;

public class RankFamilyUserListAdapter extends BaseQuickAdapter<RankFamilyUser, BaseViewHolder> {
    private Map<String, String> medalIconMap = null;

    public RankFamilyUserListAdapter(int layoutResId, @Nullable List<RankFamilyUser> users){
        super(layoutResId, users);
        medalIconMap = new UserInfoParser().getMedalIconMap();
    }

    /**
     * These constants are compared against adapter positions, both in this class and in the other
     * ranking adapters. VIEW_TYPE_NORMAL (1) marks the position that gets the top-rounded
     * background.
     */
    public static final int VIEW_TYPE_TOP = 0;
    public static final int VIEW_TYPE_NORMAL = 1;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankFamilyUser user) {
        int position=helper.getAdapterPosition();
        // Position 2 shows "5"; the number comes straight from the holder's adapter position, not
        // from any field of the user.
        helper.setText(R.id.textNumber, String.valueOf(position+3));
        helper.setText(R.id.textViewName, user.getName());
        helper.setText(R.id.textViewDesc, user.getIntroduce());
        helper.setText(R.id.textViewPoint, "威望值：" + user.getPrestige());

        ImageView photoView = helper.getView(R.id.imageView);
        ImageView medalImgView = helper.getView(R.id.medal_img);

        ImageLoader2.getInstance().display(user.getLogo(), photoView);
        ImageLoader2.getInstance().display(user.getLevel_icon(), medalImgView);
        RelativeLayout rootLayout =  helper.getView(R.id.rootView);
        // Comparing the position with the constant 1 means only the row at adapter position 1 gets
        // the shape with rounded top corners.
        if(position==RankFamilyUserListAdapter.VIEW_TYPE_NORMAL) {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        }else {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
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
