/*
 * Binds one selectable member row in a RecyclerView: a selection mark, nickname, gender badge,
 * age, an optional nobility icon, an optional honor icon and a rounded avatar. On each bind, the
 * row root gets its GiftUsersMember as a view tag and this binder as its click listener. onClick
 * reads the tapped member back from that tag and forwards the view and the member to the item
 * click listener.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.user.model.UserInfo;

public class GiftMemberBinder extends BaseBinder<GiftUsersMember, GiftMemberBinder.ViewHolder> implements View.OnClickListener {


    /**
     * Corner radius for the avatar, converted from 6 dp to pixels once per binder instance and
     * reused for every row.
     */
    int avatarRadius = DensityUtil.dp2px(ApplicationBase.appContext, 6.0f);


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView selectIcon;
        ImageView avatar;
        ImageView nobleIcon, charmIcon;
        TextView nameText;
        RelativeLayout sexLayout;
        TextView ageText;

        ViewHolder(View view) {
            super(view);
            root = view.findViewById(com.rensavio.im.R.id.cl_root);
            selectIcon = view.findViewById(R.id.iv_select);
            avatar = view.findViewById(com.rensavio.im.R.id.iv_avatar);
            nobleIcon = view.findViewById(R.id.iv_noble);
            charmIcon = view.findViewById(R.id.iv_tuhao_charm);
            nameText = view.findViewById(R.id.tv_member_name);
            sexLayout = view.findViewById(R.id.ll_user_sex);
            ageText = view.findViewById(com.xinmei.android.R.id.tv_user_age);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftUsersMember item) {
        // One binder instance listens to every row, so the tag set next is what tells rows apart
        // in onClick. The tag is reset on each bind, so a recycled row points at its current item.
        holder.root.setOnClickListener(this);
        holder.root.setTag(item);
        // The selection state is shown through the background drawable: one drawable when
        // isSelected() is true and the other otherwise.
        holder.selectIcon.setBackgroundResource(item.isSelected() ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_1);
        holder.nameText.setText(StringUtils.safeString(item.getNickname()));
        // Only a gender of exactly "1" gets the male badge. Any other value, including null, gets
        // the female badge.
        holder.sexLayout.setBackgroundResource("1".equals(item.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
        holder.ageText.setText(StringUtils.safeString(item.getAge()));

        // Rows are recycled, so both branches set visibility explicitly. A level of "0" hides the
        // icon just as an empty level does; for example, "3" shows it and passes "3" to
        // CommonUtil.showNobleIcon.
        if (!StringUtils.isEmpty(item.getNobility_level()) && !item.getNobility_level().equals("0")) {
            holder.nobleIcon.setVisibility(View.VISIBLE);
            CommonUtil.showNobleIcon(holder.nobleIcon.getContext(), holder.nobleIcon, item.getNobility_level());
        } else {
            holder.nobleIcon.setVisibility(View.GONE);
        }

        // Each check guards the next: honor and its level must be non-null before the level is
        // parsed, and only a parsed value above zero shows the icon.
        if (item.getHonor() != null && item.getHonor().getLevel() != null && StringUtils.parseInt(item.getHonor().getLevel()) > 0) {
            holder.charmIcon.setVisibility(View.VISIBLE);
            // A gender equal to UserInfo.MAN loads the wealth grade image for the level. Every
            // other gender loads the charm grade image, with "2" as the extra argument.
            if (UserInfo.MAN.equals(item.getGender())) {
                ImageLoader2.getInstance().loadImage(holder.charmIcon.getContext(), new WealthGrade().getWealthUrl(item.getHonor().getLevel()), holder.charmIcon, 0);
            } else {
                ImageLoader2.getInstance().loadImage(holder.charmIcon.getContext(), new CharmGrade().getCharmUrl(item.getHonor().getLevel(), "2"), holder.charmIcon, 0);
            }
        } else {
            holder.charmIcon.setVisibility(View.GONE);
        }

        ImageLoader2.getInstance().loadRoundImage(holder.itemView.getContext(), StringUtils.safeString(item.getAvatar()), holder.avatar, avatarRadius, R.drawable.common_def_image_header_square);

    }

    @Override
    public void onClick(View v) {
        // Only taps on the root view are handled. Nothing happens when no item listener is set.
        if (v.getId() == com.rensavio.im.R.id.cl_root) {

            if (null!=onItemClickListener){
                GiftUsersMember data=(GiftUsersMember)v.getTag();
                onItemClickListener.OnItemClick(v,data);
            }
        }
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_gift_member, parent, false);
        return new ViewHolder(view);
    }
}
