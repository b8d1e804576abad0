/*
 * Binds one row of the personal menu from a MeMenuBean: title and icon, then either a ViewFlipper
 * with one page per task (types "task" and "fuli") or a sub-text and sub-icon line, plus a "+N"
 * count badge, an optional avatar, a red point, a divider and a sign item built from the first
 * subset entry. Each bind stores the bean as the tag of rel_me_menu and of signItemView. One
 * shared click listener reads that tag back on click. The listener picks a destination by type or
 * by link tag, then records an analytics event and, for some types, saves the item's red-point
 * count in user preferences.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.memory.MemoryStore;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.constants.NotificationKeys;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskBean;
import com.obdario.me.view.activity.kt.KXQVisiteMeActivity;
import com.obdario.me.view.view.SignItemView;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.constants.VisitorAvatarKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/**
 * @explain 我的 菜单子项 布局
 */
public class MeMenuBinder extends BaseBinder<MeMenuBean, MeMenuBinder.ViewHolder> {

    public static final String TAG = "MeMenuBinder";
    
    /**
     * Context of the holder bound most recently. It is set in onBindViewHolder, so
     * handleTaskScroll and the click listener depend on a bind having run first.
     */
    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.item_me_menu,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        mContext = holder.itemView.getContext();

        holder.tv_text.setText(TextUtils.isEmpty(item.getText())?"":item.getText());

        setLocalImage(holder, item);

        //滚动公告
        if ("task".equals(item.getType()) || "fuli".equals(item.getType())) {
            holder.iv_new_avatar.setVisibility(View.GONE);
            holder.viewFlipper.setVisibility(View.VISIBLE);
            holder.ll_sub.setVisibility(View.GONE);

            handleTaskScroll(holder, item);

        } else {// 普通展示项
            holder.iv_new_avatar.setVisibility(View.GONE);
            holder.viewFlipper.setVisibility(View.GONE);
            holder.ll_sub.setVisibility(View.VISIBLE);

            holder.tv_subtext.setText(!TextUtils.isEmpty(item.getSubtext()) ? item.getSubtext():"");
            // The sub-icon size depends on type: "share" gets 12 x 14 dp and every other type 20 x
            // 20 dp, converted to pixels before the image load. The cast assumes the icon sits in
            // a LinearLayout.
            if (!TextUtils.isEmpty(item.getSubicon())) {
                holder.iv_subicon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) holder.iv_subicon.getLayoutParams();
                if ("share".equals(item.getType())) {
                    params.width = DensityUtil.dp2px(ApplicationBase.appContext, 12.0F);
                    params.height = DensityUtil.dp2px(ApplicationBase.appContext, 14.0F);
                } else {
                    params.width = DensityUtil.dp2px(ApplicationBase.appContext, 20.0F);
                    params.height = DensityUtil.dp2px(ApplicationBase.appContext, 20.0F);
                }
                holder.iv_subicon.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(item.getSubicon(), holder.iv_subicon, ImageOptions2.DEFAULT_OPTIONS);
            } else {
                // Hidden when there is no sub-icon URL, so a reused holder does not show the
                // previous item's icon.
                holder.iv_subicon.setVisibility(View.GONE);
            }
        }

        // 分割线
        holder.view_divider.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);

        // The same listener instance serves every row, and the bean in the tag is how it knows
        // which item was clicked.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(item);


        // For example, a newCount of 3 shows "+3". Zero or a negative count hides the badge.
        if (item.getNewCount()>0){
            holder.tv_new_count.setVisibility(View.VISIBLE);
            holder.tv_new_count.setText("+"+item.getNewCount());
        }else {
            holder.tv_new_count.setVisibility(View.GONE);
        }

        // The avatar loads plainly when the user's vip value is exactly "1" and with corner radius
        // 24 otherwise. An empty newAvatar leaves the view GONE, as set above.
        if (StringHelper.isNotEmpty(item.getNewAvatar())){
            holder.iv_new_avatar.setVisibility(View.VISIBLE);
            if ("1".equals(ApplicationBase.getUserInfo().getVip())) {
                ImageLoader2.getInstance().loadImage(holder.iv_new_avatar.getContext(),item.getNewAvatar(),holder.iv_new_avatar);
            }else{
                ImageLoader2.getInstance().loadImageWithRadius(holder.iv_new_avatar.getContext(),item.getNewAvatar(),holder.iv_new_avatar,24);
            }
        }

        if (item.getNewPoint()>0){
            holder.iv_red_point.setVisibility(View.VISIBLE);
        }else {
            holder.iv_red_point.setVisibility(View.GONE);
        }
        // Only the first subset entry is shown. The 20 dp top padding on rel_me_menu comes with
        // the sign item and is reset to 0 otherwise, because holders are reused across items.
        if (CollectionUtils.isNotEmpty(item.getSubset())) {
            MeMenuBean.SubsetBean subsetBean = item.getSubset().get(0);
            holder.signItemView.setVisibility(View.VISIBLE);
            holder.signItemView.setData(subsetBean);
            holder.rel_me_menu.setPadding(0, DensityUtils.dp2px(mContext, 20),0,0);
            holder.signItemView.setTag(subsetBean);
            holder.signItemView.setOnClickListener(mOnClickListener);
        } else {
            holder.rel_me_menu.setPadding(0,0,0,0);
            holder.signItemView.setVisibility(View.GONE);
        }
        AppLogs.log("MeMenuBinder","getType=="+item.getType()+"getNewCount=="+item.getNewCount());
    }

    /**
     * 滚动公告
     * @param holder
     * @param item
     */
    private void handleTaskScroll(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Old pages are removed first so a reused holder does not stack pages from earlier binds.
        // A null or empty task list leaves the flipper with no pages. Each TaskBean gets one page
        // with its name and, when it has an icon URL, a 20 x 20 dp icon.
        holder.viewFlipper.removeAllViews();
        if (item.getTasklist()!=null && item.getTasklist().size()>0) {
            for (int i = 0; i < item.getTasklist().size(); i++) {
                TaskBean taskBean = item.getTasklist().get(i);
                
                // Inflated without a parent. The flipper supplies layout params for the page when
                // addView is called.
                View viewb = LayoutInflater.from(mContext).inflate(R.layout.me_menu_scroll,null);

                TextView tv_subtext = viewb.findViewById(com.xinmei.android.R.id.tv_subtext);
                ImageView iv_subicon = viewb.findViewById(R.id.iv_subicon);

                tv_subtext.setText(TextUtils.isEmpty(taskBean.getName()) ? "" : taskBean.getName());
                if (!TextUtils.isEmpty(taskBean.getIcon())) {
                    iv_subicon.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_subicon.getLayoutParams();
                    params.width = DensityUtil.dp2px(ApplicationBase.appContext,20.0F);
                    params.height = DensityUtil.dp2px(ApplicationBase.appContext,20.0F);
                    iv_subicon.setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(taskBean.getIcon(), iv_subicon, ImageOptions2.DEFAULT_OPTIONS);
                } else {
                    iv_subicon.setVisibility(View.GONE);
                }

                holder.viewFlipper.addView(viewb);
            }
        }
    }

    /**
     * 设置加载本地图片
     * @param holder
     * @param item
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Loads only when the icon URL is non-empty. With an empty URL, nothing is loaded into
        // iv_icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.iv_icon, ImageOptions2.DEFAULT_OPTIONS);
        }
    }

    /**
     * Looks up each child view once per holder. The ids come from more than one R class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_text;
        TextView tv_subtext;
        ImageView iv_icon;
        ImageView iv_subicon;
        View view_divider;
        RelativeLayout rel_me_menu;
        TextView tv_new_count;
        ImageView iv_new_avatar;
        ImageView iv_red_point;
        ViewFlipper viewFlipper;
        LinearLayout ll_sub;//普通展示项
        SignItemView signItemView;

        ViewHolder(View itemView) {
            super(itemView);

            tv_text = itemView.findViewById(com.xinmei.android.R.id.tv_text);
            tv_subtext = itemView.findViewById(com.xinmei.android.R.id.tv_subtext);
            iv_icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            view_divider = itemView.findViewById(R.id.view_divider);
            rel_me_menu = itemView.findViewById(R.id.rel_me_menu);
            tv_new_count = itemView.findViewById(R.id.tv_new_count);
            iv_new_avatar= itemView.findViewById(R.id.iv_new_avatar);
            iv_red_point= itemView.findViewById(R.id.iv_red_point);
            viewFlipper= itemView.findViewById(R.id.viewFlipper);
            ll_sub= itemView.findViewById(R.id.ll_sub);
            signItemView = itemView.findViewById(R.id.signItemView);
        }
    }

    /**
     * Shared by the rel_me_menu and signItemView of every row, and switched on the clicked view's
     * id. For a row, the first if-chain opens at most one destination. The type switch after it
     * runs whatever that chain did, so analytics and red-point saving also happen when nothing was
     * opened.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_me_menu:
                    // A row without a bean tag is ignored.
                    MeMenuBean data = (MeMenuBean) v.getTag();
                    if (data == null) return;
                    // "visit" opens the visitor screen titled with the item text, and "car" opens
                    // the car store. "nobility" opens the noble screen only when nobility_level
                    // converts above 0 or the user's nobility info has img_info. "beauty" is
                    // handed to onItemClickListener. Any other row with a non-empty tag opens that
                    // tag as a link, including a nobility row that fails the test. For example,
                    // level "0" with no img_info and a non-empty tag opens the link.
                    if ("visit".equals(data.getType())) {// 遇见的人
                        Intent intent = new Intent(mContext, KXQVisiteMeActivity.class);
                        intent.putExtra("title",data.getText());
                        mContext.startActivity(intent);
                    } else if ("car".equals(data.getType())){// 座驾装扮中心
                        mContext.startActivity(new Intent(mContext, CarStoreActivity.class));
                    } else if ("nobility".equals(data.getType())
                            && (StringUtils.toInt(data.getNobility_level())>0 || (ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getImg_info())))) {
                        // 用户已开通贵族，点击时跳转到用户的“贵族等级信息”
                        Intent intent = new Intent(v.getContext(), MyNobleActivity.class);
                        v.getContext().startActivity(intent);
                    } else if ("beauty".equals(data.getType())) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(v, data);
                        }
                    } else if (!TextUtils.isEmpty(data.getTag())) {
                        Logger.log(TAG,"标题:"+data.getText());
                        MemoryStore.getInstance().writeMemory("common_key_title_feedback",data.getText());
                        LinkOpener.open(data.getTag(), mContext);
                    }
                    // Runs for every non-empty type. "task" and "fuli" share one event, and types
                    // not listed record nothing.
                    if (!TextUtils.isEmpty(data.getType())) {
                        switch (data.getType()) {
                            case "verify": // 认证中心
                                AnalyticsUtil.onEvent(AnalyticsUtil.meRzzx);
                                setInteger("red_point_verify",data.getNewPoint());
                                break;
                            case "nobility": // 贵族
                                AnalyticsUtil.onEvent(AnalyticsUtil.meGuizu);
                                setInteger("red_point_nobility",data.getNewPoint());
                                break;
                            case "car": // 座驾装扮中心
                                AnalyticsUtil.onEvent(AnalyticsUtil.meZj);
                                break;
                            case "visit": // 遇见的人
                                AnalyticsUtil.onEvent(AnalyticsUtil.meWdfk);
                                // Clicking the visitor row resets the stored visitor count to 0
                                // and the stored visitor avatar to an empty string.
                                AppPrefs.putUserInt(NotificationKeys.getVisitorNewCountKey(), 0);
                                AppPrefs.commitUserString(VisitorAvatarKeys.getVisitorNewAvatarKey(), "");
                                break;
                            case "fuli":
                            case "task":
                                AnalyticsUtil.onEvent(AnalyticsUtil.meHbzbt);
                                setInteger("red_point_task",data.getNewPoint());
                                break;
                            case "share": // 邀请朋友
                                AnalyticsUtil.onEvent(AnalyticsUtil.meYqhy);
                                setInteger("red_point_share",data.getNewPoint());
                                break;
                            case "feedback": // 帮助与反馈
                                AnalyticsUtil.onEvent(AnalyticsUtil.meBzyfc);
                                setInteger("red_point_feedback",data.getNewPoint());
                                break;
                            case "settings": // 设置
                                AnalyticsUtil.onEvent(AnalyticsUtil.meSz);
                                setInteger("red_point_settings",data.getNewPoint());
                                break;
                        }
                    }

                    break;
                // A sign item whose bean or link tag is missing does nothing on click.
                case R.id.signItemView:
                    MeMenuBean.SubsetBean signItemViewData = (MeMenuBean.SubsetBean) v.getTag();
                    if (signItemViewData!=null){
                        if (StringHelper.isNotEmpty(signItemViewData.getTag())){
                            LinkOpener.open(signItemViewData.getTag(),v.getContext());
                        }
                    }
                    break;
            }
        }

        // Saves the value only when it is positive. A newPoint of 0 leaves any stored value
        // untouched, while 2 overwrites it with 2.
        private void setInteger(String key,int value) {
            if (value<=0){
                return;
            }
            AppPrefs.putUserInt(key, value);
        }
    };
}
