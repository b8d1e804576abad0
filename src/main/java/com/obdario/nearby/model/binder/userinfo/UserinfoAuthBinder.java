/*
 * Binds the authentication section of a user detail list: a titled card whose body is a nested
 * three-column grid of certification cells drawn by UserinfoAuthItemBinder. onCreateViewHolder
 * builds a ViewHolder that owns its own adapter, Items list and child binder, and passes this
 * binder in as the click listener for the card layout. onBindViewHolder copies a UserinfoAuthBean
 * into that holder and stores the bean as the card layout's tag so onClick can read it back. A tap
 * on the card opens AuthenticationCenterActivity only when the bean marks the profile as the
 * viewer's own and the host is UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.nearby.model.KXQUserInfoAuthTagBean;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 用户详情 认证
 */
public class UserinfoAuthBinder extends ItemViewBinder<UserinfoAuthBinder.UserinfoAuthBean, UserinfoAuthBinder.ViewHolder> implements View.OnClickListener {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAuthBean item) {
        // The tag is what onClick reads back to decide whether to open the authentication center.
        holder.authLayout.setTag(item);
        holder.titleView.setData(item.getTitle());
        holder.titleView.setShowEnter(item.isSelf());
        // One child binder serves every cell in this holder's grid, so the user id set here is the
        // one its requests use for all of them.
        holder.itemBinder.setUserId(item.getUserId());
        // The bean's certification list must be set before binding, because it is passed straight
        // to addAll on this holder's Items.
        holder.items.clear();
        holder.items.addAll(item.getCertificationInfoList());
        // A full refresh of the nested grid, since its whole contents were just replaced.
        holder.adapter.notifyDataSetChanged();

        int dividerV = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.divider.setVisibility(dividerV);

        // Hidden first so a recycled holder does not keep an earlier bean's reward row; it is
        // shown again only when a perfect bean exists and its description is non-empty.
        holder.titleView.getRewardLayout().setVisibility(View.GONE);
        if (item.getPerfectBean() != null && !TextUtils.isEmpty(item.getPerfectBean().getDesc())) {
            holder.titleView.getRewardLayout().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.titleView.getContext(), item.getPerfectBean().getUrl(),
                    holder.titleView.getReward_Iv());
            holder.titleView.setRewardText(item.getPerfectBean().getDesc());
        }

        // The right icon shows only when a tag bean exists and its is_show is exactly the string
        // "1"; for example, an is_show of "0" or null takes the hidden branch.
        if (item.getTagBean() == null || !"1".equals(item.getTagBean().getIs_show())) {
            holder.titleView.getRightIv().setVisibility(View.GONE);
        } else {
            holder.titleView.getRightIv().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.titleView.getContext(), item.tagBean.getUrl(), holder.titleView.getRightIv());
            // A new listener is attached on each bind, and tapping the icon hands the tag bean's
            // tag to LinkOpener.
            holder.titleView.getRightIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkOpener.open(item.tagBean.getTag(), holder.titleView.getContext());
                }
            });
        }

        // Disabling the layout for someone else's profile stops it from taking taps, on top of the
        // isSelf check in onClick.
        holder.authLayout.setEnabled(item.isSelf);
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_auth, parent, false);
        return new ViewHolder(view, this);
    }

    /**
     * Guards run in order: the view must be the card layout, its context must be
     * UserInfoDetailActivity, and its tag must be a UserinfoAuthBean; if any guard fails, the
     * method returns and nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ll_userinfo_auth) {
            return;
        }
        if (!(v.getContext() instanceof UserInfoDetailActivity)) {
            return;
        }

        Object tag = v.getTag();
        if (!(tag instanceof UserinfoAuthBean)) {
            return;
        }

        UserinfoAuthBean data = (UserinfoAuthBean) tag;

        // The tag is the bound bean, and it may describe another user's profile, so ownership is
        // checked again here.
        if (!data.isSelf()) {
            return;
        }
        Intent intent = new Intent(v.getContext(), AuthenticationCenterActivity.class);
        v.getContext().startActivity(intent);
    }

    /**
     * Each holder builds its own nested RecyclerView, adapter and Items list, so grids in
     * different holders do not share data.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout authLayout;
        // 标题布局
        private UserinfoItemTitleView3 titleView;
        private NestedBaseRecyclerView recyclerView;
        private MultiTypeAdapter adapter;
        private UserinfoAuthItemBinder itemBinder;
        /**
         * This is the list handed to the adapter in the constructor; onBindViewHolder changes this
         * same instance and never replaces it, which keeps the adapter's reference valid.
         */
        private Items items = new Items();
        private View divider;

        public ViewHolder(@NonNull View itemView, View.OnClickListener clickListener) {
            super(itemView);

            authLayout = itemView.findViewById(R.id.ll_userinfo_auth);
            authLayout.setOnClickListener(clickListener);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            divider = itemView.findViewById(R.id.view_divider);
            recyclerView = itemView.findViewById(com.rensavio.im.R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            itemBinder = new UserinfoAuthItemBinder();
            // Only UserInfo.CertificationInfo is registered, so every entry in items has to be of
            // that type.
            adapter.register(UserInfo.CertificationInfo.class, itemBinder);
            // A three-column grid, held as a LinearLayoutManager because GridLayoutManager extends
            // it; the column count matches the 3 given to the spacing decoration.
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Nested scrolling is turned off so this inner grid takes no part in the outer list's
            // scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            int itemSpace = getItemSpacing(itemView.getContext());
            int gridSpace = getGridSpacing(itemView.getContext());
            // Spacing is 7dp between items and 20dp for the grid, each converted to pixels for the
            // device density by DensityUtil.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, itemSpace, gridSpace,
                    false, false));
            recyclerView.setAdapter(adapter);
        }

        private int getItemSpacing(Context context) {
            return DensityUtil.dp2px(context, 7.00f);
        }

        private int getGridSpacing(Context context) {
            return DensityUtil.dp2px(context, 20.00f);
        }
    }

    /**
     * Data for one authentication section; the title and the bottom-line flag come from
     * UserinfoBase.
     */
    public static class UserinfoAuthBean extends UserinfoBase implements Serializable {
        private String userId;
        private boolean isSelf;
        private List<UserInfo.CertificationInfo> certificationInfoList;
        /**
         * Drives the right-hand icon and its link, and is used only when its is_show is "1".
         */
        private KXQUserInfoAuthTagBean tagBean;
        /**
         * Drives the reward row, and is used only when its description is non-empty.
         */
        private KXQUserInfoPerfectBean perfectBean;

        public List<UserInfo.CertificationInfo> getCertificationInfoList() {
            return certificationInfoList;
        }

        public KXQUserInfoPerfectBean getPerfectBean() {
            return perfectBean;
        }

        public KXQUserInfoAuthTagBean getTagBean() {
            return tagBean;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setCertificationInfoList(List<UserInfo.CertificationInfo> certificationInfoList) {
            this.certificationInfoList = certificationInfoList;
        }

        public void setPerfectBean(KXQUserInfoPerfectBean perfectBean) {
            this.perfectBean = perfectBean;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setTagBean(KXQUserInfoAuthTagBean tagBean) {
            this.tagBean = tagBean;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
