/*
 * Binds the "likes me" list. Each row shows avatar, nickname, a row of icon-plus-text tags, and a
 * status button that reads either "聊天" or "喜欢". The tag row is rebuilt from scratch on each bind
 * by inflating one small view per remark entry. Taps on the status button are passed to the
 * adapter's child-click listener.
 */
package com.obdario.chat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.LikeMeBean;
import com.obdario.common.util.DensityUtil;
import com.obdario.user.model.RemarkWithIconEntity;

import java.util.List;

/**
 * kxq-喜欢我的列表
 */

public class KXQLikeMeAdapter extends BaseQuickAdapter<LikeMeBean, BaseViewHolder> {

    public KXQLikeMeAdapter(int layoutResId, @Nullable List<LikeMeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LikeMeBean item) {
        ImageView iv_header = helper.getView(R.id.iv_header);
        ImageLoader2.getInstance().displayImage(mContext,item.getAvatar(),iv_header);

        helper.setText(R.id.tv_show_name,item.getNickname());

        LinearLayout layout = helper.getView(R.id.ll_info);
        // Clearing first is required because rows are recycled. Without it the tags from earlier
        // bound users would stack up in this container.
        layout.removeAllViews();
        if (ListUtils.isNotEmpty(item.getRemark_with_icon())) {
            // Each remark is inflated from kxq_item_info_layout, and its icon is loaded
            // asynchronously. If the list is null or empty, the container stays empty.
            for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
                RemarkWithIconEntity remarkWithIconEntity = item.getRemark_with_icon().get(i);

                View mView = View.inflate(mContext, R.layout.kxq_item_info_layout, null);
                TextView info_tv = (TextView) mView.findViewById(R.id.info_tv);
                ImageView info_iv = (ImageView) mView.findViewById(R.id.info_iv);

                info_tv.setText(remarkWithIconEntity.getText());

                ImageLoader2.getInstance().displayImage(mContext,remarkWithIconEntity.getIcon(),info_iv);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only tags after the first get a 6dp left margin, so they are spaced from each
                // other without an indent at the start of the row.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 6f);
                }
                layout.addView(mView, layoutParams);

            }
        }

        // A favorited_status of exactly "2" turns the button into a chat entry. Every other value,
        // including null, shows the like heart. TextUtils.equals does not throw on null.
        if (TextUtils.equals(item.getFavorited_status(),"2")){
            helper.setImageResource(R.id.statusIv,R.drawable.icon_like_me_chat);
            helper.setText(R.id.statusNameTv,"聊天");
        }else{
            helper.setImageResource(R.id.statusIv,R.drawable.icon_like_me_heart);
            helper.setText(R.id.statusNameTv,"喜欢");
        }

        helper.addOnClickListener(R.id.statusLayout);
    }
}
