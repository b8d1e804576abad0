/*
 * Binds each row of a blind-date request list: avatar, time and nickname, a row of icon-and-text
 * info chips, a status label, a verification badge, VIP styling and a bottom divider. The reject
 * and agree buttons are only registered through addOnClickListener, so their taps reach whatever
 * child-click listener the owner sets on this BaseQuickAdapter. Rows are recycled, so every view
 * whose look depends on the item is set on each bind, in both branches of each choice.
 */
package com.obdario.me.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.common.util.DensityUtil;
import com.obdario.user.model.RemarkWithIconEntity;

import java.util.List;

public class KXQAccostListAdapter extends BaseQuickAdapter<KXQBlindDateRequestEntity, BaseViewHolder> {
    /**
     * Hands the row layout and the initial list straight to BaseQuickAdapter.
     */
    public KXQAccostListAdapter(int layoutResId, @Nullable List<KXQBlindDateRequestEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, KXQBlindDateRequestEntity item) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        ImageLoader2.getInstance().displayImage(mContext, item.getAvatar(), avatarIv);
        helper.setText(R.id.start_time_tv, item.getDateline());
        helper.setText(com.rensavio.im.R.id.tv_nickname, item.getNickname());
        helper.addOnClickListener(R.id.reject_tv);
        helper.addOnClickListener(R.id.agree_tv);
        LinearLayout infoLayout = (LinearLayout) helper.getView(R.id.info_layout);

        // Clears the chips left by the item this recycled row showed before; without it, chips
        // would pile up on every rebind.
        infoLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(item.getRemark_with_icon())) {
            for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
                RemarkWithIconEntity recommendInfosEntity = item.getRemark_with_icon().get(i);
                // A fresh chip is inflated for each remark entry with no parent, so the layout
                // params built below set its size when it is added.
                View itemView = View.inflate(mContext, R.layout.kxq_item_info_layout, null);
                TextView infoTv = itemView.findViewById(R.id.info_tv);
                ImageView infoIv = itemView.findViewById(R.id.info_iv);
                infoTv.setText(recommendInfosEntity.getText());
                ImageLoader2.getInstance().displayImage(mContext, recommendInfosEntity.getIcon(), infoIv);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only chips after the first get a 6dp left gap, so three chips get two gaps and
                // the first sits flush at the start.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 6f);
                }
                infoLayout.addView(itemView, layoutParams);
            }
        }

        // The label is made visible with empty text before the switch. A null or empty status
        // leaves it visible but blank, while a non-empty code other than "0" to "3" hides it.
        helper.setGone(R.id.status_tv, true);
        helper.setText(R.id.status_tv, "");
        if (!TextUtils.isEmpty(item.getStatus())) {
            switch (item.getStatus()) {
                case "0"://待同意
                    helper.setText(R.id.status_tv, "待同意");
                    break;
                case "1"://已接受
                    helper.setText(R.id.status_tv, "已接受");
                    break;
                case "2"://已拒绝
                    helper.setText(R.id.status_tv, "已拒绝");
                    break;
                case "3"://已过期
                    helper.setText(R.id.status_tv, "已过期");
                    break;
                default:
                    helper.setGone(R.id.status_tv, false);
                    break;
            }
        }

        ImageView verifyIv = helper.getView(R.id.iv_real_name);
        // The avatar flag is checked first: when both flags are "1", only the avatar badge shows,
        // and when neither is, the badge is hidden.
        if ("1".equals(item.getAvatar_verify())) {
            verifyIv.setVisibility(View.VISIBLE);
            verifyIv.setImageResource(R.drawable.icon_real_name);
        } else if ("1".equals(item.getReal_verify())) {
            verifyIv.setVisibility(View.VISIBLE);
            verifyIv.setImageResource(R.drawable.icon_real_verify);
        } else {
            verifyIv.setVisibility(View.GONE);
        }

        ImageView vipIv = helper.getView(com.xinmei.android.R.id.iv_vip);
        // The else branch restores the normal nickname color and hides the icon, so a recycled VIP
        // row does not pass its styling on to a non-VIP item.
        if ("1".equals(item.getVip())) {
            vipIv.setVisibility(View.VISIBLE);
            helper.setTextColor(com.rensavio.im.R.id.tv_nickname, ContextCompat.getColor(mContext, R.color.common_vip_text));
        } else {
            vipIv.setVisibility(View.GONE);
            helper.setTextColor(com.rensavio.im.R.id.tv_nickname, ContextCompat.getColor(mContext, R.color.common_c_1a1a1a));
        }

        // Only the last row of the data list hides its divider; with 4 items, position 3 hides it
        // and positions 0 to 2 show it.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }

    }
}
