/*
 * Binds ranking rows, each with an avatar, a rank badge, a reward text and a divider under every
 * row but the last.
 */
package com.obdario.promote.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.promote.bean.KXQInviteRakingBean;

import java.util.List;

public class KXQInviteRakingAdapter extends BaseQuickAdapter<KXQInviteRakingBean, BaseViewHolder> {
    public KXQInviteRakingAdapter(int layoutResId, @Nullable List<KXQInviteRakingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, KXQInviteRakingBean item) {
        ImageView av = (ImageView) helper.getView(R.id.avatar_iv);
        ImageLoader2.getInstance().loadImage(mContext, item.getAvatar(), av);
        // With no rank image URL, the rank is shown as text taken from the position, so position 0
        // reads "1" and position 9 reads "10". Otherwise the image replaces the text. Both views
        // are set in either branch, so a recycled row never keeps the other state.
        if (TextUtils.isEmpty(item.getImg_url())) {
            helper.setGone(R.id.ranking_iv, false);
            helper.setGone(R.id.ranking_tv, true);
            helper.setText(R.id.ranking_tv, String.valueOf(helper.getAdapterPosition() + 1));
        } else {
            ImageView ranking = (ImageView) helper.getView(R.id.ranking_iv);
            ImageLoader2.getInstance().loadImage(mContext, item.getImg_url(), ranking);

            helper.setGone(R.id.ranking_iv, true);
            helper.setGone(R.id.ranking_tv, false);
        }

        helper.setText(R.id.reward_tv, item.getDesc());
        // The last row of the data list gets no divider, so for a list of 5 that is position 4.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }
}
