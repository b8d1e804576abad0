/*
 * Draws one discover entry per row: title, icon, and a subview whose content depends on the entry
 * type. Rows marked as matching show a spinning icon and cycling dots in place of the icon and
 * title. Friend-blog rows show a count badge read from per-user preferences. Chat-room rows show
 * text from the shared DescInfo. A red point shows for "new" entries until the row is tapped once.
 * Each row stores its bean as the layout's tag, and one shared click listener reads that tag to
 * open the entry's link.
 */
package com.obdario.discover.model.binder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.bus.EventBus;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverDataBeanBinder.ViewHolder> {

    /**
     * Refreshed from the holder on every bind; the click listener uses it to open links.
     */
    private Context context;
    /**
     * Frames shown in turn by startDotsAnimation: one, two and three dots.
     */
    private String[] dotFrames = {". ", ".. ", "..."};
    /**
     * A single animator shared by every holder and created on first use.
     */
    private ValueAnimator animator;

    /**
     * Reads and writes per-user preferences directly, so counts read during binding are always the
     * current stored values.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    /**
     * Shared by all chat-room rows. Callers fill it through getDescInfo, and new values appear
     * only when rows are bound again.
     */
    private DescInfo descInfo = new DescInfo();

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        DiscoverSubView subView;
        ImageView redPoint;
        TextView newCount;
        ImageView iconAnimation;
        TextView textAnimation;
        TextView textSecond;
        View divider;
        LinearLayout animationLayout;
        LinearLayout discoverLayout;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(com.xinmei.android.R.id.tv_text);
            subView = (DiscoverSubView) view.findViewById(R.id.discoverSubView);
            icon = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_icon);
            iconAnimation = (ImageView) view.findViewById(R.id.iv_icon_animation);
            textSecond = (TextView) view.findViewById(R.id.tv_text_second);
            textAnimation = (TextView) view.findViewById(R.id.tv_text_animation);
            divider = view.findViewById(R.id.view_divider);
            discoverLayout = (LinearLayout) view.findViewById(R.id.ll_discover);
            newCount = (TextView) view.findViewById(R.id.tv_new_count);
            redPoint = (ImageView) view.findViewById(R.id.iv_red_point);
            animationLayout = (LinearLayout) view.findViewById(R.id.layoutAnimation);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean bean) {

        context = holder.itemView.getContext();

        // A null or empty text becomes "" so a recycled row never keeps an older title.
        holder.title.setText(TextUtils.isEmpty(bean.getText()) ? "" : bean.getText());
        // A remote icon URL takes precedence. Without one, a built-in drawable is chosen from the
        // type. Unknown types leave the recycled image in place.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, ImageOptions2.ICON_OPTIONS);
        } else {
            setIconByType(holder, bean);
        }

        // A full turn about the view's centre every 1500 ms, repeated without end, at constant
        // speed because of the linear interpolator.
        if (bean.isMatching()) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setFillAfter(true);
            holder.iconAnimation.startAnimation(rotateAnimation);
            holder.animationLayout.setVisibility(View.VISIBLE);
            holder.textSecond.setText(bean.getText() + "中");
            startDotsAnimation(holder.textAnimation);

            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
        }else {
            holder.animationLayout.setVisibility(View.GONE);
            holder.iconAnimation.clearAnimation();
            holder.textAnimation.clearAnimation();

            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so the badge, right margin and subview content are reset before
        // the type switch sets them again.
        holder.newCount.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.subView.getLayoutParams();
        layoutParams.rightMargin = 0;
        holder.subView.hideContent();
        // A null type becomes "", because a switch on a null String throws a NullPointerException.
        String type = bean.getType() == null ? "" : bean.getType();
        switch (type) {
            case "friend_blog":
                // A negative 3 dp margin, converted to pixels, pulls the friend-blog subview to
                // the right.
                layoutParams.rightMargin = -DensityUtil.dip2px(ApplicationBase.appContext, 3);
                holder.subView.setFl_avatarData(concernedInfo);
                int newCount = concernedInfo.getNewCount();
                if (newCount > 0) {
                    holder.newCount.setVisibility(View.VISIBLE);
                    holder.newCount.setText(String.valueOf(newCount));
                }else {
                    holder.newCount.setVisibility(View.GONE);
                }
                // The badge background depends on digit count. For 42, 42 is neither over 99 nor
                // under 10, so ms_red_point_2 is used. For 0 the badge stays hidden but still gets
                // ms_red_point.
                if( newCount > 99 ) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (newCount < 10) {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                break;
            case "chat_room":
                // A non-empty desc wins. Otherwise the count is wrapped in a font tag inside a
                // fixed sentence.
                if (!TextUtils.isEmpty(descInfo.getDesc())) {
                    holder.subView.setTv_desc(descInfo.getDesc());
                } else {
                    holder.subView.setTv_desc("已有<font color='#fa614a'>" + descInfo.getCount() + "</font>人在这里嗨~");
                }
                break;
            case "family":
                holder.subView.bindData(bean);
                break;
            case "ranks":

                break;
            default:
                break;
        }
        holder.subView.setLayoutParams(layoutParams);

        // The preference is missing (0) until the row is tapped, when the listener stores 1. So a
        // "new" entry shows its red point only until its first tap by this user.
        if ("new".equals(bean.getFlag()) && AppPrefs.getUserInt("red_point_" + bean.getType(), 0) <= 0) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // The last entry of a group has no divider below it.
        holder.divider.setVisibility(bean.isLastItem() ? View.GONE : View.VISIBLE);

        // The bean travels as the view tag, so the single shared listener knows which entry was
        // tapped.
        holder.discoverLayout.setOnClickListener(clickListener);
        holder.discoverLayout.setTag(bean);
    }

    /**
     * Only the text view from the latest call is updated, because each call removes the previous
     * listener. Earlier matching rows keep their last frame.
     */
    private void startDotsAnimation(TextView textView) {
        if (animator == null) {
            // ofInt(0, 3) runs through 0, 1, 2, 3 over 1500 ms. The listener reduces each value
            // modulo 3, so 3 maps back to the first frame. For example, 3 % 3 = 0 gives ". ".
            animator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The animator is created once and reused. Each call replaces the update listener and
        // starts it again.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameIndex = (Integer) animation.getAnimatedValue();
                textView.setText(dotFrames[frameIndex % dotFrames.length]); // 使用模数实现循环播放
            }
        });
        animator.start(); // 启动动画
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only taps on the entry layout are handled. Its tag was set to the bean in
            // onBindViewHolder.
            switch (view.getId()) {
                case R.id.ll_discover:{
                    DiscoverBean.DiscoverDataBean dataBean = (DiscoverBean.DiscoverDataBean) view.getTag();

                    if (dataBean == null) return;

                    // Entries with no type are ignored. Otherwise storing 1 hides this type's red
                    // point on the next bind.
                    if (!TextUtils.isEmpty(dataBean.getType())) {
                        AppPrefs.putUserInt("red_point_" + dataBean.getType(), 1);

                        switch (dataBean.getType()) {
                            case "chat_room":
                                LinkOpener.open(dataBean.getTag(), context);
                                break;
                            case "family":
                                LinkOpener.open(dataBean.getTag(), context);
                                break;
                            case "friend_blog":
                                // For friend blogs, the stored avatar and red-dot flag are cleared
                                // first. The list is then redrawn, event 1007 is posted to
                                // MainTabActivity, and finally the link is opened.
                                concernedInfo.setAvatar("");
                                concernedInfo.setShowRedDot(false);
                                getAdapter().notifyDataSetChanged();
                                EventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
                                LinkOpener.open(dataBean.getTag(), context);
                                break;
                            default:
                                LinkOpener.open(dataBean.getTag(), context);
                                break;
                        }
                    }
                }
                break;
            }
        }
    };

    private void setIconByType(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean bean) {
        // An empty or null type returns early, which also keeps the switch from seeing null.
        if (TextUtils.isEmpty(bean.getType())) return;
        switch (bean.getType()) {
            case "car":
                holder.icon.setImageResource(R.drawable.my_list_car_icon);
                break;
            case "share":
                holder.icon.setImageResource(R.drawable.my_list_invitation_icon);
                break;
            case "task":
                holder.icon.setImageResource(R.drawable.my_list_task_icon);
                break;
            case "nobility":
                holder.icon.setImageResource(R.drawable.my_list_vip_icon);
                break;
            case "visit":
                holder.icon.setImageResource(R.drawable.my_list_records_icon);
                break;
            case "feedback":
                holder.icon.setImageResource(R.drawable.my_list_feedback_icon);
                break;
            case "settings":
                holder.icon.setImageResource(R.drawable.my_list_set_icon);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_discover, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Mutable holder for the chat-room subtitle: a custom description, or a count used when that
     * description is empty.
     */
    public static class DescInfo {
        private String desc;
        private int count;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Returns the live shared instance, not a copy, so setters called on it affect later binds.
     */
    public DescInfo getDescInfo() {
        return descInfo;
    }
}
