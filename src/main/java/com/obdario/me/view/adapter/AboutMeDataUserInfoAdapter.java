package com.obdario.me.view.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.List;

/**
 * The pictures of a user's "about me", one under the other (loaded from their URLs).
 */
public class AboutMeDataUserInfoAdapter extends BaseQuickAdapter<UserAboutMeDataBean.DataBean.PicData, BaseViewHolder> {

    /** Width of each picture in px; 0 or less: the row's full width. */
    private int itemWidth;

    public AboutMeDataUserInfoAdapter(List<UserAboutMeDataBean.DataBean.PicData> data) {
        super(data);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ImageView picture = new ImageView(parent.getContext());
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        picture.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAboutMeDataBean.DataBean.PicData item) {
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        int width = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        if (params != null && params.width != width) {
            params.width = width;
            helper.itemView.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayImage(item.getUrl(), (ImageView) helper.itemView);
    }
}
