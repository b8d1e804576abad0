/*
 * Renders VIP purchase plans as tiles for BaseQuickAdapter. convert fills the title, subtitle and
 * a price with a smaller currency sign. It swaps background and colours by whether the item's
 * selected flag is "1", and sizes each tile to a third of the screen width after a fixed margin.
 */
package com.obdario.common.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.VipInfoDataBean;

import java.util.List;

public class OpenVipMoneyAdapter extends BaseQuickAdapter<VipInfoDataBean, BaseViewHolder> {

    public OpenVipMoneyAdapter(int layoutResId, @Nullable List<VipInfoDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipInfoDataBean item) {
        helper
                .setText(R.id.vip_time_tv, item.getTitle())
                .setText(R.id.vip_tips_tv, item.getSubtitle());

        // Only the first character, the currency sign, gets the 15dip size (the true argument
        // means dip units). The digits keep the layout's text size.
        SpannableString msp = new SpannableString("¥" + item.getPrice());
        msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.vip_money_tv, msp);
        ConstraintLayout constraintLayout = helper.getView(R.id.item_layout);
        // TextUtils.equals is null-safe, so a missing selected value renders as unselected.
        if (TextUtils.equals(item.getSelected(), "1")) {
            constraintLayout.setBackgroundResource(R.drawable.shape_vip_money_bg_select);
            helper.setTextColor(R.id.vip_money_tv, ContextCompat.getColor(mContext, R.color.common_c_333333))
                    .setTextColor(R.id.vip_tips_tv, ContextCompat.getColor(mContext, R.color.common_c_ff1556));
        } else {
            constraintLayout.setBackgroundResource(R.drawable.shape_vip_money_bg_noselect);
            helper.setTextColor(R.id.vip_money_tv, ContextCompat.getColor(mContext, R.color.common_c_999999))
                    .setTextColor(R.id.vip_tips_tv, ContextCompat.getColor(mContext, R.color.common_c_40_ff1556));
        }

        // Width per tile is the screen width minus 66dp, split three ways. For example, a 1080px
        // screen at density 3 gives (1080 - 198) / 3 = 294px.
        int windowsWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 66)) / 3;

        ViewGroup.LayoutParams lp = constraintLayout.getLayoutParams();
        lp.width = windowsWidth;
        constraintLayout.setLayoutParams(lp);
    }
}
