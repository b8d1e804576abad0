/*
 * Binds share-channel cells, each with a logo, an optional corner badge and a label chosen from
 * the channel key defined in PromoteShareThirdBean.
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
import com.obdario.promote.bean.PromoteShareThirdBean;

import java.util.List;

public class KXQPromoteThirdAdapter extends BaseQuickAdapter<PromoteShareThirdBean, BaseViewHolder> {
    public KXQPromoteThirdAdapter(int layoutResId, @Nullable List<PromoteShareThirdBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PromoteShareThirdBean item) {
        ImageView ivLogo = helper.getView(R.id.logo_iv);
        // A remote logo URL takes priority. When it is empty or null, the local drawable resource
        // id is loaded instead, and that id is 0 if it was never set.
        if (!TextUtils.isEmpty(item.getImg_url())){
            ImageLoader2.getInstance().loadImage(mContext,item.getImg_url(),ivLogo);
        }else{
            ImageLoader2.getInstance().loadDrawableRes(mContext,item.getImagePath(),ivLogo);
        }


        // The tag holds an image URL for the corner badge. An empty or null tag removes the badge,
        // so a recycled cell loses any badge it showed before.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.tag_iv, false);
        } else {
            helper.setGone(R.id.tag_iv, true);
            ImageView subscript = helper.getView(R.id.tag_iv);
            ImageLoader2.getInstance().loadImage(mContext, item.getTag(), subscript);
        }

        // Labels follow the five channel keys. Any other type sets no text, so a recycled cell
        // keeps whatever label it showed before. A null type throws NullPointerException from the
        // string switch.
        switch (item.getType()) {
            case PromoteShareThirdBean.QQ_KEY:
                helper.setText(R.id.share_name_tv, "QQ");
                break;
            case PromoteShareThirdBean.QQ_ZONE_KEY:
                helper.setText(R.id.share_name_tv, "QQ空间");
                break;
            case PromoteShareThirdBean.WX_KEY:
                helper.setText(R.id.share_name_tv, "微信");
                break;
            case PromoteShareThirdBean.WX_PYQ_KEY:
                helper.setText(R.id.share_name_tv, "朋友圈");
                break;
            case PromoteShareThirdBean.DOWN_KEY:
                helper.setText(R.id.share_name_tv, "保存");
                break;
        }
    }
}
