/*
 * Renders one profile section with a title, an optional ID label whose long press hands the ID to
 * DensityUtil.copyText, an optional reward badge and a two-column grid of tags. onBindViewHolder
 * stores each UserinfoTagBean as the tag of the rel_tag layout and enables that layout only when
 * the item is the viewer's own. The binder is also the click listener that every ViewHolder
 * registers, so onClick reads the bean back from that tag. A click passes the section title to
 * UserInfoDetailActivity.rightBtnClick only when the hosting context is that activity and its
 * loaded user is the current user.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.adapter.KXQUserInfoTagAdapter;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.model.bean.KXQUserInfoTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoTagBinder extends ItemViewBinder<UserinfoTagBinder.UserinfoTagBean,UserinfoTagBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{
    private boolean tagClickEnabled;

    public UserinfoTagBinder(){
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final UserinfoTagBean item) {
        // onClick reads this bean back from the clicked view, so it must be set on every bind;
        // otherwise a recycled holder would report an earlier item.
        holder.relTagLayout.setTag(item);
        // A disabled view still takes the touch but never fires onClick, so only sections of the
        // viewer's own profile react to taps.
        holder.relTagLayout.setEnabled(item.isSelf);

        holder.titleView.setShowEnter(item.isSelf());
        holder.dividerView.setVisibility(item.isShowBottomLine()?View.VISIBLE:View.GONE);
        holder.titleView.setData(item.getTitle());
        // With a non-empty ID the description reads (ID:<id>), and a long press passes the bare ID
        // to DensityUtil.copyText; returning false leaves the long press unconsumed.
        if (StringUtils.isNotEmpty(item.getId())){
            holder.titleView.titleDescView.setText("(ID:"+ StringUtils.nullToEmpty(item.getId()) +")");
            holder.titleView.titleDescView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DensityUtil.copyText(ApplicationBase.appContext, com.obdario.common.util.StringUtils.nullToEmpty(item.getId()));
                    return false;
                }
            });
        }else {
            // Both the text and the listener are cleared because the holder may come from an item
            // that had an ID, and it would otherwise keep the old label and copy the old ID.
            holder.titleView.titleDescView.setText("");
            holder.titleView.titleDescView.setOnLongClickListener(null);
        }

        // A new two-column layout manager and a new adapter are built on every bind, so nothing
        // from a recycled item's grid carries over; the adapter lays out the bean's tag list with
        // kxq_adapter_user_info_tag.
        GridLayoutManager layoutManager =new GridLayoutManager(holder.tagRecyclerView.getContext(),2);
        holder.tagRecyclerView.setLayoutManager(layoutManager);
        holder.tagRecyclerView.setNestedScrollingEnabled(false);
        holder.tagRecyclerView.setHasFixedSize(true);
        KXQUserInfoTagAdapter kxqUserInfoTagAdapter = new KXQUserInfoTagAdapter(R.layout.kxq_adapter_user_info_tag,item.getInfoTagBeans());
        kxqUserInfoTagAdapter.bindToRecyclerView(holder.tagRecyclerView);

        // Hidden first so a recycled holder never shows the previous item's reward; it is shown
        // again only when the perfect bean has a non-empty description, with its image loaded from
        // the bean's URL.
        holder.titleView.getRewardLayout().setVisibility(View.GONE);
        if (null != item.getPerfectBean() && !TextUtils.isEmpty(item.getPerfectBean().getDesc())){
            holder.titleView.getRewardLayout().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.titleView.getContext(), item.getPerfectBean().getUrl(), holder.titleView.getReward_Iv());
            holder.titleView.setRewardText(item.getPerfectBean().getDesc());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rel_tag layout inside a UserInfoDetailActivity counts; any other view or host
        // context is ignored.
        if(v.getId() == R.id.rel_tag && v.getContext() instanceof UserInfoDetailActivity){
            UserInfoDetailActivity vcontext = (UserInfoDetailActivity) v.getContext();
            // Without a loaded user id there is no way to tell whose profile is shown, so the
            // click is dropped.
            if(vcontext.userInfo == null || com.obdario.common.util.StringUtils.isEmpty(vcontext.userInfo.getUserid())){
                return;
            }
            Object tag = v.getTag();
            if(tag instanceof UserinfoTagBean){
                UserinfoBase userinfoBase = (UserinfoTagBean) tag;
                // The title tells the activity which section was tapped; on anyone else's profile
                // nothing happens.
                if(CommonUtil.isCurrentUser(vcontext.userInfo.getUserid())){
                    vcontext.rightBtnClick(userinfoBase.getTitle());
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        return false;
    }

    @NonNull
    @Override
    protected UserinfoTagBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_tag, parent, false);
        // The binder itself is handed in as the click listener, so one instance serves every row.
        return new UserinfoTagBinder.ViewHolder(root, this);
    }

    /**
     * Data for one tag section; the title and bottom-line flag come from UserinfoBase, while
     * isSelf decides whether the section is clickable and shows the enter indicator.
     */
    public static class UserinfoTagBean extends UserinfoBase implements Serializable {
        private List<KXQUserInfoTagBean> infoTagBeans;
        private String id;
        private boolean isSelf;
        private KXQUserInfoPerfectBean perfectBean;

        public String getId() {
            return id;
        }

        public List<KXQUserInfoTagBean> getInfoTagBeans() {
            return infoTagBeans;
        }

        public KXQUserInfoPerfectBean getPerfectBean() {
            return perfectBean;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfoTagBeans(List<KXQUserInfoTagBean> infoTagBeans) {
            this.infoTagBeans = infoTagBeans;
        }

        public void setPerfectBean(KXQUserInfoPerfectBean perfectBean) {
            this.perfectBean = perfectBean;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }
    }

    /**
     * Looks up the row's views once and wires rel_tag to the given listener; binding only changes
     * their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relTagLayout;
        private UserinfoItemTitleView3 titleView;
        private View dividerView;
        private NestedBaseRecyclerView tagRecyclerView;

        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            relTagLayout = itemView.findViewById(R.id.rel_tag);
            relTagLayout.setOnClickListener(onClickListener);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            tagRecyclerView = itemView.findViewById(R.id.tag_rv);

        }
        /**
         * 创建展开view
         */
        private View createExpandView(Context context) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(R.id.userinfo_tag_layout_expand);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            int h = DensityUtil.dp2px(context, 10);
            int v = DensityUtil.dp2px(context, 4);
            linearLayout.setPadding(h, v, h + DensityUtil.dp2px(context, 4), v);

            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setText("展开");
            linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.edit_introduce_arrow_icon);
            int size = DensityUtil.dp2px(context, 13);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
            lp.leftMargin = DensityUtil.dp2px(context, 2);
            lp.topMargin = DensityUtil.dp2px(context, 1);
            linearLayout.addView(imageView, lp);

            return linearLayout;
        }
    }

}
