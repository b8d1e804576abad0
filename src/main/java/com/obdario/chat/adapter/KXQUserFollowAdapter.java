/*
 * Binds a follow list of users, showing avatar, a display name and a conditional "+关注" button. The
 * display name prefers the user's remark over the nickname. Whether the button can appear depends
 * on the list-wide followType and on each user's follow state. Taps on the button go to the
 * adapter's child-click listener.
 */
package com.obdario.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.im.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * kxq 关注
 */

public class KXQUserFollowAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {

    /**
     * This is list-wide and defaults to null, which does not equal "focus", so per-user rules
     * apply until it is set.
     */
    private String followType;

    public KXQUserFollowAdapter(int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);
    }

    /**
     * This only stores the value and does not refresh. Rows already on screen keep their old
     * button state until they are rebound.
     */
    public void setFollowType(String followType) {
        this.followType = followType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBaseInfo item) {
        {
            // Avatar and nickname ids come from com.rensavio.im.R, while the follow button uses
            // com.obdario.R explicitly.
            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            ImageLoader2.getInstance().displayImage(mContext, item.getAvatar(), iv_avatar);
        }
        {
            // A non-empty remark replaces the nickname in the same text view.
            if (!TextUtils.isEmpty(item.getRemark())){
                helper.setText(R.id.tv_nickname,item.getRemark());
            }else{
                helper.setText(R.id.tv_nickname,item.getNickname());
            }
        }
        {
            TextView follow_btn = helper.getView(com.obdario.R.id.follow_btn);

            // In "focus" mode the button is hidden for every row, whatever each user's follow
            // state is.
            if ("focus".equals(followType)) {
                follow_btn.setVisibility(View.GONE);
            } else {
                // Follow states "1" and "2" hide the button. Any other value shows it, with its
                // border, text and colour all reset, so a recycled row is fully restyled.
                if ("1".equals(item.getIsfollowed()) || "2".equals(item.getIsfollowed())) {
                    follow_btn.setVisibility(View.GONE);
                }else{
                    follow_btn.setBackgroundResource(com.obdario.R.drawable.common_shape_60_stoke_1_009b80);
                    follow_btn.setText("+关注");
                    follow_btn.setTextColor(ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.common_c_009b80));
                    follow_btn.setVisibility(View.VISIBLE);
                }
            }
        }
        // The click is registered even when the button is hidden. A GONE view receives no taps, so
        // this has no visible effect on those rows.
        helper.addOnClickListener(com.obdario.R.id.follow_btn);
    }
}
