/*
 * Binds UserBaseInfo entries into rows through BaseQuickAdapter, showing avatar, nickname and a
 * horizontal strip of icon-and-text remarks. Clicks on the reject, agree and remove views are
 * registered with the base adapter, so its item-child click listener receives them. The divider
 * line is hidden on the last row.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.RemarkWithIconEntity;

import java.util.List;

public class KXQBlackListAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {
    public KXQBlackListAdapter(int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBaseInfo item) {
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        ImageLoader2.getInstance().loadImage(mContext, item.getAvatar(), avatarIv);
        helper.setText(com.rensavio.im.R.id.tv_nickname, item.getNickname());

        helper.addOnClickListener(R.id.reject_tv);
        helper.addOnClickListener(R.id.agree_tv);

        LinearLayout infoLayout = helper.getView(R.id.info_layout);
        // Cleared first because rows are recycled. Without this, remark entries from earlier users
        // would pile up in the strip.
        infoLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(item.getRemark_with_icon())) {
            for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
                // Each element must be a RemarkWithIconEntity, or this cast throws
                // ClassCastException.
                RemarkWithIconEntity entity = (RemarkWithIconEntity) item.getRemark_with_icon().get(i);
                View inflate = View.inflate(mContext, R.layout.kxq_item_info_layout, null);
                TextView infoTv = inflate.findViewById(R.id.info_tv);
                ImageView infoIv = inflate.findViewById(R.id.info_iv);
                infoTv.setText(entity.getText());
                ImageLoader2.getInstance().loadImage(mContext, entity.getIcon(), infoIv);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 6 dp gap goes only between entries, so the first sits flush. For example,
                // three entries get left margins of 0, 6 and 6 dp.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 6.0f);
                }
                infoLayout.addView(inflate, layoutParams);
            }
        }

        helper.addOnClickListener(R.id.remove_tv);

        // setGone's flag means visible. The last row passes false and its divider is GONE, while
        // every other row shows its divider.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }
    }
}
