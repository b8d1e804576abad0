/*
 * Binds blind-date requests into rows with avatar, nickname, request time, up to three info chips,
 * status controls and verification/VIP marks. Taps on the reject and agree buttons go to the
 * adapter's child-click listener, not to handlers here. The chips for age, job and location are
 * hidden first and then shown only when their field is non-empty. Dividers are placed so that one
 * appears only between two visible chips. Status decides whether the expired stamp or the action
 * buttons appear, and every branch sets both views, so recycled rows are reset.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.SdkStringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.nearby.view.kt.KXQYuanfenInfoView;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * kxq—约会委托
 */

public class KXQBlindDateRequestAdapter extends BaseQuickAdapter<KXQBlindDateRequestEntity, BaseViewHolder> {

    public KXQBlindDateRequestAdapter(int layoutResId, @Nullable List<KXQBlindDateRequestEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, KXQBlindDateRequestEntity item) {
        // Registering the two button ids lets the host's OnItemChildClickListener receive which
        // button was tapped on which row.
        ImageView avatarIv = helper.getView(R.id.avatar_iv);

        ImageLoader2.getInstance().displayImage(mContext,item.getAvatar(), avatarIv);

        helper.setText(R.id.start_time_tv, "发起时间：" + item.getStart_time());
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.addOnClickListener(R.id.reject_tv);
        helper.addOnClickListener(R.id.agree_tv);

        KXQYuanfenInfoView view_info_one = helper.getView(R.id.view_info_one);
        // All three chips start hidden on every bind. A reused row would otherwise keep chips from
        // the previous request.
        view_info_one.setVisibility(View.GONE);
        KXQYuanfenInfoView view_info_two = helper.getView(R.id.view_info_two);
        view_info_two.setVisibility(View.GONE);
        KXQYuanfenInfoView view_info_three = helper.getView(R.id.view_info_three);
        view_info_three.setVisibility(View.GONE);

        if (!SdkStringUtil.isEmpty(item.getAge()) ) {
            view_info_one.setVisibility(View.VISIBLE);
            // The age chip is always the first one shown, so its divider is always hidden.
            view_info_one.getView_divider().setVisibility(View.GONE);

            view_info_one.getTv_info().setText(item.getAge() + "岁");

            // Only a gender equal to UserInfo.MAN gets the boy icon. Any other value, including
            // null, gets the girl icon.
            if (UserInfo.MAN.equals(item.getGender())) {
                view_info_one.getIv_info_icon().setImageResource(R.drawable.icon_sex_boy);
            }else{
                view_info_one.getIv_info_icon().setImageResource(R.drawable.icon_sex_girl);
            }
        }

        if (!SdkStringUtil.isEmpty(item.getJob())) {
            view_info_two.setVisibility(View.VISIBLE);

            view_info_two.getTv_info().setText(item.getJob());
            view_info_two.getIv_info_icon().setImageResource(R.drawable.icon_job);

            // The job chip's divider appears only when the age chip is visible before it. If age
            // is empty, job becomes the leading chip and has no divider.
            if (!SdkStringUtil.isEmpty(item.getAge())) {
                view_info_two.getView_divider().setVisibility(View.VISIBLE);
                view_info_two.getView_divider().setBackgroundColor(Color.parseColor("#4d969BA7"));
            }else{
                view_info_two.getView_divider().setVisibility(View.GONE);
            }
        }

        if (!SdkStringUtil.isEmpty(item.getLocation())) {
            view_info_three.setVisibility(View.VISIBLE);

            view_info_three.getTv_info().setText(item.getLocation());
            view_info_three.getIv_info_icon().setImageResource(R.drawable.icon_loc);

            // The location chip needs a divider if either earlier chip is visible. For example,
            // with age empty and job set, the order is job, then divider, then location.
            if (!SdkStringUtil.isEmpty(item.getAge()) || !SdkStringUtil.isEmpty(item.getJob())) {
                view_info_three.getView_divider().setVisibility(View.VISIBLE);
                view_info_three.getView_divider().setBackgroundColor(Color.parseColor("#4d969BA7"));
            }else{
                view_info_three.getView_divider().setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(item.getStatus())){
            switch (item.getStatus()){
                //状态 (0:待接受, 3:已过期)
                case "3":
                    // setGone(id, true) makes the view visible and false makes it GONE. Status "3"
                    // therefore shows the expired stamp and hides the reject/agree buttons.
                    helper.setGone(R.id.blind_date_expired_iv,true);
                    helper.setGone(R.id.action_layout,false);

                    break;
                case "0":
                    // For pending requests ("0") the stamp is hidden and the action buttons are
                    // shown.
                    helper.setGone(R.id.blind_date_expired_iv,false);
                    helper.setGone(R.id.action_layout,true);

                    break;
                // Any other status hides both the stamp and the buttons, as does an empty status
                // below.
                default:
                    helper.setGone(R.id.blind_date_expired_iv,false);
                    helper.setGone(R.id.action_layout,false);

                    break;
            }
        }else{
            helper.setGone(R.id.blind_date_expired_iv,false);
            helper.setGone(R.id.action_layout,false);

        }

        {
            ImageView avatarVerifyIv = helper.getView(R.id.iv_real_name);
            // Only the exact string "1" counts as verified or VIP. Both branches set visibility,
            // and the VIP branch also sets the nickname colour, so a reused row never keeps the
            // previous user's styling.
            if ("1".equals(item.getAvatar_verify())) {
                avatarVerifyIv.setVisibility(View.VISIBLE);
            } else {
                avatarVerifyIv.setVisibility(View.GONE);
            }
            ImageView ivVip = helper.getView(R.id.iv_vip);
            if ("1".equals(item.getVip())) {
                ivVip.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext,R.color.common_vip_text));
            } else {
                ivVip.setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext,R.color.common_c_1a1a1a));
            }
        }
    }
}
