/*
 * Renders the mate-requirements card on a user profile. The card has a title, a three-column grid
 * of tags and an optional reward strip. The tag area is enabled only when the item is the viewer's
 * own. A click on the tag area opens mate selection with the bound bean. That happens only when
 * the host is UserInfoDetailActivity and its loaded user is the current user. The nested bean
 * carries the marriage_* strings with the perfect info, the tags and the self flag, and it gets
 * its title from UserinfoBase.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.adapter.KXQUserInfoTagAdapter;
import com.obdario.nearby.model.bean.KXQUserInfoPerfectBean;
import com.obdario.nearby.model.bean.KXQUserInfoTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 心动圈个人资料 择偶要求
 */
public class KXQUserInfoRequirementsBinder extends ItemViewBinder<KXQUserInfoRequirementsBinder.KXQUserInfoRequirementsBean, KXQUserInfoRequirementsBinder.RequirementsViewHolder> implements View.OnClickListener{

    @Override
    protected void onBindViewHolder(@NonNull RequirementsViewHolder holder, @NonNull KXQUserInfoRequirementsBean item) {

        holder.titleView.setData(item.getTitle());


        // A fresh three-column grid manager and tag adapter are created on every bind, replacing
        // whatever a recycled holder had before.
        GridLayoutManager manager = new GridLayoutManager(holder.tagRecycler.getContext(), 3);
        holder.tagRecycler.setLayoutManager(manager);
        // Nested scrolling is turned off and the size is treated as fixed, so the inner grid does
        // not scroll on its own inside the outer list.
        holder.tagRecycler.setNestedScrollingEnabled(false);
        holder.tagRecycler.setHasFixedSize(true);
        // The adapter is built from the item's tag list and attached to the holder's inner
        // recycler.
        new KXQUserInfoTagAdapter(
                R.layout.kxq_adapter_user_info_tag,
                item.getTagBeans()
        ).bindToRecyclerView(holder.tagRecycler);

        // The reward strip is hidden first so recycled cards do not keep it; it is shown again
        // only when a perfect bean exists with a non-empty desc.
        holder.titleView.getRewardLayout().setVisibility(View.GONE);

        if (item.getPerfectBean() != null && !TextUtils.isEmpty(item.getPerfectBean().getDesc())) {
            holder.titleView.getRewardLayout().setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.titleView.getContext(), item.getPerfectBean().getUrl(), holder.titleView.getReward_Iv());
            holder.titleView.setRewardText(item.getPerfectBean().getDesc());

        }

        // onClick reads the bean from this tag, and a disabled view does not deliver clicks, so
        // only the viewer's own card can respond.
        holder.tagLayout.setTag(item);
        holder.tagLayout.setEnabled(item.isSelf);
        holder.titleView.setShowEnter(item.isSelf);

    }

    @Override
    public void onClick(View v) {
        // Each guard returns quietly: the host must be UserInfoDetailActivity, its userInfo must
        // have a non-empty user id, the tag must be the bean, and that id must belong to the
        // current user.
        if (v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();

            if (activity.userInfo == null  || StringUtils.isEmpty(activity.userInfo.getUserid())) return;

            Object tag = v.getTag();
            if (!(tag instanceof KXQUserInfoRequirementsBean)) return;
            KXQUserInfoRequirementsBean item = (KXQUserInfoRequirementsBean) tag;

            if (CommonUtil.isCurrentUser(activity.userInfo.getUserid())) {
                activity.startMateSelection(item);
            }
        }
    }

    @NonNull
    @Override
    protected RequirementsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.kxq_adapter_user_info_requirements, parent, false);
        return new RequirementsViewHolder(root, this);
    }

    public static class KXQUserInfoRequirementsBean extends UserinfoBase {

        private String marriage_age;

        private String marriage_children;

        private String marriage_city;

        private String marriage_drink;

        private String marriage_education;

        private String marriage_height;

        private String marriage_income;

        private String marriage_marital;


        private String marriage_province;

        private String marriage_smoke;

        private KXQUserInfoPerfectBean perfectBean;

        private List<KXQUserInfoTagBean> tagBeans;

        /**
         * Drives both whether the tag area is enabled and whether the title view shows its enter
         * indicator.
         */
        private boolean isSelf;


        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public String getMarriage_age() {
            return marriage_age;
        }

        public void setMarriage_age(String marriage_age) {
            this.marriage_age = marriage_age;
        }

        public String getMarriage_children() {
            return marriage_children;
        }

        public void setMarriage_children(String marriage_children) {
            this.marriage_children = marriage_children;
        }

        public String getMarriage_city() {
            return marriage_city;
        }

        public void setMarriage_city(String marriage_city) {
            this.marriage_city = marriage_city;
        }

        public String getMarriage_drink() {
            return marriage_drink;
        }

        public void setMarriage_drink(String marriage_drink) {
            this.marriage_drink = marriage_drink;
        }

        public String getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(String marriage_education) {
            this.marriage_education = marriage_education;
        }

        public String getMarriage_height() {
            return marriage_height;
        }

        public void setMarriage_height(String marriage_height) {
            this.marriage_height = marriage_height;
        }

        public String getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(String marriage_income) {
            this.marriage_income = marriage_income;
        }

        public String getMarriage_marital() {
            return marriage_marital;
        }

        public void setMarriage_marital(String marriage_marital) {
            this.marriage_marital = marriage_marital;
        }

        public String getMarriage_province() {
            return marriage_province;
        }

        public void setMarriage_province(String marriage_province) {
            this.marriage_province = marriage_province;
        }

        public String getMarriage_smoke() {
            return marriage_smoke;
        }

        public void setMarriage_smoke(String marriage_smoke) {
            this.marriage_smoke = marriage_smoke;
        }

        public KXQUserInfoPerfectBean getPerfectBean() {
            return perfectBean;
        }

        public void setPerfectBean(KXQUserInfoPerfectBean perfectBean) {
            this.perfectBean = perfectBean;
        }

        public List<KXQUserInfoTagBean> getTagBeans() {
            return tagBeans;
        }

        public void setTagBeans(List<KXQUserInfoTagBean> tagBeans) {
            this.tagBeans = tagBeans;
        }
    }

    /**
     * Holds the tag area, the title view and the inner tag grid; the binder passed in as the
     * listener receives tag-area clicks.
     */
    class  RequirementsViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout tagLayout;
        private UserinfoItemTitleView3 titleView;
        private RecyclerView tagRecycler;
        private View divider;

        public RequirementsViewHolder(@NonNull View view, View.OnClickListener l) {
            super(view);

            tagLayout = view.findViewById(R.id.rel_tag);
            tagLayout.setOnClickListener(l);
            titleView = view.findViewById(R.id.userinfoItemTitleView);
            divider = view.findViewById(R.id.view_divider);
            tagRecycler = view.findViewById(R.id.tag_rv);
            tagLayout.setOnClickListener(l);
        }
    }

}
