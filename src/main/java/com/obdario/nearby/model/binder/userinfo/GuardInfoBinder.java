/*
 * Renders one guard row in a user's guard list, showing the avatar, nickname, age and gender,
 * nobility badge, intimacy value, honor and a rank marker. Two anonymity checks compare the item's
 * user id with the current user's id. An anonymous other user gets a blurred avatar, a mask, a
 * placeholder nickname and no gender badge. The current user's own anonymous row keeps real data
 * but shows a ring and a hide label. A tap anywhere on the row forwards the view and its item to
 * onItemClickListener.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.CircleStrokeView;

/**
 * 守护详情
 */
public class GuardInfoBinder extends BaseBinder<UserGuardInfo, GuardInfoBinder.ViewHolder> implements View.OnClickListener{



    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // onClick recovers the item from this tag.
        holder.guardLayout.setTag(item);



        // Every optional view is reset first because holders are recycled; the branches below then
        // switch on only what this item needs.
        holder.maskImage.setVisibility(View.GONE);
        holder.maskEyesImage.setVisibility(View.GONE);
        holder.nobleIcon.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        holder.hideText.setVisibility(View.GONE);
        holder.sexLayout.setVisibility(View.VISIBLE);


        // An empty avatar uses the default header; otherwise an anonymous other user's avatar is
        // loaded blurred with radius 25, and everyone else's loads normally.
        if (StringUtils.isEmpty(item.getAvatar())) {
            holder.avatarImage.setImageResource(R.drawable.ms_common_def_header);
        } else {
            //其他人开启隐身
            if (isOtherAnonymous(item)) {
                ImageLoader2.getInstance()
                        .loadBlurImage(holder.itemView.getContext(),
                                StringUtils.nullToEmpty(item.getAvatar()),
                                holder.avatarImage,
                                25);
            } else {
                loadDefaultAvatar(holder, item);
            }
        }

        //昵称
        holder.nicknameText.setText(StringUtils.nullToEmpty(item.getNickname()));
        // The normal color is set on every bind so a recycled row does not stay red; the red color
        // and the anonymous style below may then override it.
        holder.nicknameText.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_303030));


        if ("1".equals(item.getIs_red())) {
            holder.nicknameText.setTextColor(Color.RED);
        }



        //其他人开启隐身
        if (isOtherAnonymous(item)) {

            holder.maskImage.setVisibility(View.VISIBLE);
            holder.maskEyesImage.setVisibility(View.VISIBLE);
            holder.nicknameText.setText(StringUtils.nullToEmpty("神秘人"));
            holder.nicknameText.setTextColor(Color.parseColor("#b785ea"));
            holder.sexLayout.setVisibility(View.GONE);
        } else if (isSelfAnonymous(item)) {//我开启隐身
            holder.strokeView.setVisibility(View.VISIBLE);
            holder.hideText.setVisibility(View.VISIBLE);
        }


        //年龄性别
        holder.ageText.setText(StringUtils.nullToEmpty((item.getAge())));

        // Only "1" chooses the male icon; any other value, including null, chooses the female
        // icon.
        if ("1".equals(item.getGender())) {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
        }


        //贵族信息
        if (item.getNobility_info() != null && !isOtherAnonymous(item)) {
            holder.nobleIcon.setVisibility(View.VISIBLE);
            CommonUtil.setNobilityIcon(holder.itemView.getContext(), holder.nobleIcon, item.getNobility_info().getLevel());
            //name
            holder.nobleIcon.setText(StringUtils.nullToEmpty(item.getNobility_info().getName()));

        }

        holder.intimacyValue.setText(StringUtils.nullToEmpty(item.getFriendly()));

        // The honor text is shown only when it is non-empty and is hidden again on recycled rows
        // otherwise.
        if (!StringUtils.isEmpty(item.getWatch_honor())) {

            holder.honorText.setVisibility(View.VISIBLE);

            holder.honorText.setText(StringUtils.nullToEmpty(item.getWatch_honor()));
        } else {
            holder.honorText.setVisibility(View.GONE);
        }



        // Positions 0 and 1 get heart images with no number; from position 2 on the shown rank is
        // position + 2, so position 2 shows "4", position 8 shows "10" and position 9 and later
        // show no number.
        int position = getPosition(holder);

        switch (position) {
            case 0:
                holder.rankText.setVisibility(View.GONE);
                holder.heartImage.setVisibility(View.VISIBLE);
                holder.heartImage.setImageResource(R.drawable.ms_details_angel_two2);
                break;
            case  1:
                holder.rankText.setVisibility(View.GONE);
                holder.heartImage.setVisibility(View.VISIBLE);
                holder.heartImage.setImageResource(R.drawable.ms_details_angel_three2);
                break;
            default:
                holder.heartImage.setVisibility(View.INVISIBLE);
                position += 2;
                if (position > 10) {
                    holder.rankText.setVisibility(View.GONE);
                } else {
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankText.setText(String.valueOf(position));
                }
                break;
        }

    }

    public boolean isSelfAnonymous(UserGuardInfo item) {
        if (item == null) return false;
        // True only when the item is marked anonymous ("1") and belongs to the current user; a
        // null item gives false.
        return "1".equals(item.getAnonymity()) && UserManager.getInstance().getUserId().equals(item.getUserid());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_guard:
                // The tag is set in onBindViewHolder, so this cast gets the row's guard item.
                UserGuardInfo guardInfo = (UserGuardInfo) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, guardInfo);
                }
                break;
        }
    }

    /**
     * The default header resource is passed along with the avatar URL to the image loader.
     */
    private void loadDefaultAvatar(ViewHolder holder, UserGuardInfo item) {
        ImageLoader2.getInstance()
                .loadImage(holder.itemView.getContext(),
                        StringUtils.nullToEmpty(item.getAvatar()),
                        holder.avatarImage,
                        R.drawable.ms_common_def_header);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_guard_info, parent, false);
        return new ViewHolder(view);
    }
    /**
     * 其他人是否开启隐身
     */
    public boolean isOtherAnonymous(UserGuardInfo item) {
        // This is the counterpart of isSelfAnonymous under the same "1" flag; when the flag is
        // anything else, both checks return false.
        if (item == null) return false;
        return "1".equals(item.getAnonymity()) && !UserManager.getInstance().getUserId().equals(item.getUserid());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout guardLayout;
        RelativeLayout sexLayout;
        TextView ageText, nicknameText, nobleIcon, intimacyValue,
                rankText, intimacyText, hideText, honorText;
        ImageView avatarImage, heartImage, maskImage, maskEyesImage;
        CircleStrokeView strokeView;


        ViewHolder(View itemView) {
            super(itemView);
            guardLayout = itemView.findViewById(R.id.cl_guard);
            // Only the whole-row container carries the click listener, which matches the id that
            // onClick switches on.
            guardLayout.setOnClickListener(GuardInfoBinder.this);
            sexLayout = itemView.findViewById(R.id.rel_user_sex);
            ageText = itemView.findViewById(R.id.tv_user_age);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            maskImage = itemView.findViewById(R.id.iv_avatar_mask);
            maskEyesImage = itemView.findViewById(R.id.iv_avatar_mask_eyes);
            heartImage = itemView.findViewById(R.id.iv_heart);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            rankText = itemView.findViewById(R.id.tv_rank);
            nobleIcon = itemView.findViewById(R.id.tv_noble_icon);
            intimacyValue = itemView.findViewById(R.id.tv_intimacy_value);
            honorText = itemView.findViewById(R.id.tv_guard_honor);
            intimacyText = itemView.findViewById(R.id.tv_intimacy);
            strokeView = itemView.findViewById(R.id.circleStrokeView);
            hideText = itemView.findViewById(R.id.tv_hide);

        }
    }
}
