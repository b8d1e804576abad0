/*
 * Binds profile tag rows in a RecyclerView: each row shows the tag's value, or a placeholder in a
 * muted color when the value is empty, plus an icon picked by the tag key. Only rows keyed "id"
 * become tappable and show the copy icon. Because holders are reused across rows, convert first
 * resets the click listener, clickable flag and copy icon, then the switch turns them back on for
 * the id row only. The icon is likewise reset in the default branch, so every key gets either its
 * own drawable or none.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.bean.KXQUserInfoTagBean;

import java.util.List;

public class KXQUserInfoTagAdapter extends BaseQuickAdapter<KXQUserInfoTagBean, BaseViewHolder> {

    public KXQUserInfoTagAdapter(int layoutResId, @Nullable List<KXQUserInfoTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, KXQUserInfoTagBean data) {
        // Clear any listener left by an earlier bind. Without this, a reused holder that once
        // showed the id row would still copy on tap.
        helper.getView(R.id.ll_tag).setOnClickListener(null);
        helper.getView(R.id.ll_tag).setClickable(false);
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text.
        if (TextUtils.isEmpty(data.getVal())) {
            helper.setText(R.id.tag_tv, "未填写");
            helper.setTextColor(R.id.tag_tv, Color.parseColor("#969BA7"));
        } else {
            helper.setText(R.id.tag_tv, data.getVal());
            helper.setTextColor(R.id.tag_tv, Color.parseColor("#1A1A1A"));
        }
        // In this library setGone(id, false) makes the view GONE. The copy icon stays hidden
        // unless the id case below shows it.
        helper.setGone(R.id.copy_iv, false);
        // A null key throws here, since switching on a String dereferences it. A key not listed
        // clears tab_iv so the reused view shows no icon.
        switch (data.getKey()) {
            case "ext_income":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_shouru);
                break;
            case "real_position":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_jaiixang);
                break;
            case "ext_marital":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_hunying);
                break;
            case "ext_smoke":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_xiyan);
                break;
            case "ext_drink":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_hejiu);
                break;
            case "ext_children":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_ernv);
                break;
            case "ext_marriage":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_xingyuan);
                break;
            case "age":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_shengri);
                break;
            case "height":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_shenggao);
                break;
            case "job":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_zhiye);
                break;
            case "education":
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_xueli);
                break;
            case "id":
                // the id tag can be tapped to copy its value
                helper.getView(R.id.ll_tag).setClickable(true);
                // The listener captures this row's bean and reads getVal() when tapped, so it
                // copies the value as it is at tap time.
                helper.getView(R.id.ll_tag).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value goes through StringUtils.safeString before being handed to
                        // DensityUtil.copyText with the application context.
                        DensityUtil.copyText(ApplicationBase.appContext, StringUtils.safeString(data.getVal()));

                    }
                });
                helper.setGone(R.id.copy_iv, true);
                helper.setImageResource(R.id.tab_iv, R.drawable.kxq_wode_bianjizhiliao_id);
                break;
            default:
                helper.setImageDrawable(R.id.tab_iv, null);
                break;
        }
    }
}
