/*
 * Binds one mixed list of invite-earning records, choosing one of three row layouts by each bean's
 * item type: 1 is a date header, 2 a reward entry and 3 an invited user with an avatar. convert
 * binds only the fields that its row kind uses. Reward and invited-user rows then call
 * updateLineVisibility, which looks up the adapter's own data list at the holder's position.
 */
package com.obdario.promote.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.promote.bean.KXQInviteEarningBean;

import java.util.List;

public class KXQInviteEarningAdapter extends BaseMultiItemQuickAdapter<KXQInviteEarningBean, BaseViewHolder> {
    public KXQInviteEarningAdapter(List<KXQInviteEarningBean> data) {
        super(data);
        // These type ids must match the itemType set on each bean, and convert binds nothing for
        // any other type.
        addItemType(1, R.layout.kxq_adapter_promote_date_type);
        addItemType(2, R.layout.kxq_adapter_invite_reward_list_type);
        addItemType(3, R.layout.kxq_adapter_invite_list_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, KXQInviteEarningBean item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.date_tv, item.getDay());
        } else if (item.getItemType() == 2) {
            helper.setText(R.id.reward_desc_tv, item.getDesc());
            helper.setText(R.id.reward_tv, item.getReward());
            helper.setText(R.id.reward_time_tv, item.getTime());
            helper.setText(R.id.reward_balance_tv, item.getCount());

            updateLineVisibility(helper);
        } else if (item.getItemType() == 3) {
            ImageView av = (ImageView) helper.getView(R.id.invite_av_tv);
            ImageLoader2.getInstance().loadImage(mContext, item.getAvatar(), av);
            helper.setText(R.id.invite_name_tv, item.getNickname());
            helper.setText(R.id.invite_time_tv, item.getTime());
            updateLineVisibility(helper);
        }
    }

    /**
     * Shows the divider when the holder's position lies inside the data list and the item there is
     * not a date header, and removes it otherwise. In this library, setGone(id, true) makes the
     * view visible and false sets it to GONE.
     */
    private void updateLineVisibility(BaseViewHolder helper) {
        //设置行可见
        if (mData.size() > helper.getAdapterPosition() && mData.get(helper.getAdapterPosition()).getItemType() != 1)
            helper.setGone(R.id.line, true);
        else
            helper.setGone(R.id.line, false);
    }
}
