/*
 * Draws a rank entry as a flipper with one child view per element of the rank list supplied
 * through setRankList. Each child shows the rank title, and for type "ranks" also its data in the
 * subview. A red point shows until the entry is tapped. Each child carries two tags: the rank
 * element and the parent entry. The shared click listener needs both to store the red-point state
 * and to build the link it opens.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.view.CustomViewFlipper;
import com.obdario.control.init.AppPrefs;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverRanklistDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverRanklistDataBeanBinder.ViewHolder> {

    private Context context;
    /**
     * Supplied from outside through setRankList. Every bind rebuilds the flipper from this list.
     */
    private List<RanklistTop3Bean.RankDataBean> rankList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CustomViewFlipper flipper;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_icon);
            flipper = (CustomViewFlipper) view.findViewById(R.id.viewFlipper);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean bean) {

        context = holder.itemView.getContext();

        // With a null or empty list the flipper keeps the children from an earlier bind.
        if(rankList != null && rankList.size() > 0) {
            // Old children are removed first, so rebinding does not append duplicates.
            holder.flipper.removeAllViews();
            for(int i=0;i<rankList.size();i++) {
                holder.flipper.addView(createRankItemView(rankList.get(i), bean));
            }
        }

        if (!TextUtils.isEmpty(bean.getIcon())) {
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, ImageOptions2.ICON_OPTIONS);
        } else {
            setIconByType(holder.icon, bean);
        }
    }

    private View createRankItemView(RanklistTop3Bean.RankDataBean data, @NonNull DiscoverBean.DiscoverDataBean itemData) {
        // Inflated without a parent, so the root's layout attributes are not applied. The flipper
        // lays the child out when it is added.
        View view = View.inflate(context, R.layout.item_discover_ranklist_item, null);
        ImageView redPoint = (ImageView) view.findViewById(R.id.iv_red_point);
        TextView title = (TextView) view.findViewById(com.xinmei.android.R.id.tv_text);
        DiscoverSubView subView = (DiscoverSubView) view.findViewById(R.id.discoverSubView);
        View divider = view.findViewById(R.id.view_divider);
        LinearLayout discoverLayout = (LinearLayout) view.findViewById(R.id.ll_discover);
        TextView newCount = (TextView) view.findViewById(R.id.tv_new_count);

        title.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        newCount.setVisibility(View.GONE);
        subView.hideContent();
        // Only "ranks" fills the subview; for any other type it stays hidden by hideContent.
        switch (itemData.getType()) {
            case "ranks":
                subView.setRankList(data.getData());
                break;
        }

        // Same rule as the plain discover rows: a "new" flag plus a per-type preference that stays
        // 0 until the first tap.
        if ("new".equals(itemData.getFlag()) && AppPrefs.getUserInt("red_point_" + itemData.getType(), 0) <= 0) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }


        divider.setVisibility(itemData.isLastItem() ? View.GONE : View.VISIBLE);

        discoverLayout.setOnClickListener(clickListener);
        // The untagged slot holds the rank element, and the slot keyed by R.id.ll_discover holds
        // the parent entry. onClick reads both.
        discoverLayout.setTag(data); // 子项信息
        discoverLayout.setTag(R.id.ll_discover, itemData); // 父项信息

        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_discover:{
                    DiscoverBean.DiscoverDataBean layoutDataBean = (DiscoverBean.DiscoverDataBean) view.getTag(R.id.ll_discover);
                    RanklistTop3Bean.RankDataBean dataBean = (RanklistTop3Bean.RankDataBean) view.getTag();

                    // Both tags are required; a child missing either is ignored.
                    if (dataBean == null || layoutDataBean == null) return;

                    AppPrefs.putUserInt("red_point_" + layoutDataBean.getType(), 1);
                    String tag = layoutDataBean.getTag();
                    if ("obdario://ranks".equals(tag)) {
                        tag += "?curShowName=" + dataBean.getName();
                    }
                    LinkOpener.open(tag, context);
                }
                break;
            }
        }
    };

    private void setIconByType(ImageView imageView, @NonNull DiscoverBean.DiscoverDataBean bean) {
        if (TextUtils.isEmpty(bean.getType())) return;
        switch (bean.getType()) {
            case "car":
                imageView.setImageResource(R.drawable.my_list_car_icon);
                break;
            case "share":
                imageView.setImageResource(R.drawable.my_list_invitation_icon);
                break;
            case "task":
                imageView.setImageResource(R.drawable.my_list_task_icon);
                break;
            case "nobility":
                imageView.setImageResource(R.drawable.my_list_vip_icon);
                break;
            case "visit":
                imageView.setImageResource(R.drawable.my_list_records_icon);
                break;
            case "feedback":
                imageView.setImageResource(R.drawable.my_list_feedback_icon);
                break;
            case "settings":
                imageView.setImageResource(R.drawable.my_list_set_icon);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_discover_ranklist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the reference only. Rows show the new list when they are next bound.
     */
    public void setRankList(List<RanklistTop3Bean.RankDataBean> rankList) {
        this.rankList = rankList;
    }
}
