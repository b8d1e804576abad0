/*
 * Binds one menu entry on the "Me" page (title, icon loaded from a URL, red dot for new items) and
 * handles its click. A single shared listener reads the MeMenuBean from the clicked view's tag and
 * runs two independent passes. The first pass opens a screen, forwards to onItemClickListener or
 * opens the bean's link, depending on the type. The second pass records a per-type analytics event
 * and either stores the red-dot count or clears the visitor counters. mContext is captured on each
 * bind and used by the first pass to start activities.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.store.KeyValueStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.constants.NotificationKeys;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.constants.VisitorAvatarKeys;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;

public class KXQMeMenuBinder extends BaseBinder<MeMenuBean, KXQMeMenuBinder.ViewHolder> {
    public static final String TAG = "MeMenuBinder";

    /**
     * Set from the context of the last bound holder, so a bind must happen before any click uses
     * it.
     */
    private Context mContext;

    /**
     * One listener serves every row. Each row's bean travels through the view tag set in
     * onBindViewHolder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rel_me_menu) {
                MeMenuBean meMenuBean = (MeMenuBean) view.getTag();
                if (meMenuBean == null) return;
                if ("visit".equals(meMenuBean.getType())) {
                    Intent intent = new Intent(mContext, VisitorRecordActivity.class);
                    intent.putExtra("title", meMenuBean.getText());
                    mContext.startActivity(intent);
                } else if ("car".equals(meMenuBean.getType())) {
                    Intent intent = new Intent(mContext, CarStoreActivity.class);
                    mContext.startActivity(intent);
                }else if ("nobility".equals(meMenuBean.getType())
                        && (StringUtils.toInt(meMenuBean.getNobility_level()) > 0 || (ApplicationBase.getUserInfo()
                            .getNobility_info() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo()
                            .getNobility_info().getImg_info())))) {
                    Intent intent = new Intent(view.getContext(), MyNobleActivity.class);
                    view.getContext().startActivity(intent);
                } else if ("beauty".equals(meMenuBean.getType())) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, meMenuBean);
                    }
                } else {
                    // For the remaining types, the link in getTag() is opened via LinkOpener after
                    // a type-specific analytics event and after the entry title is stored in
                    // KeyValueStore. An empty tag does nothing in this pass.
                    if (!TextUtils.isEmpty(meMenuBean.getTag())) { // 有需要跳转的
                        if ("vip".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_vip");
                        } else if ("accost_list".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_xq");
                        } else if ("fuli".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_fuli");
                        } else if ("feedback".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_fankui");
                        } else if ("kefu".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_kf");
                        } else if ("beauty".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_my");
                        } else if ("settings".equals(meMenuBean.getType())) {
                            AnalyticsUtil.onEvent("Me_shezhi");
                        }
                        Logger.log(TAG, "标题:" + meMenuBean.getText());
                        KeyValueStore.getInstance().putString("common_key_title_feedback", meMenuBean.getText());
                        LinkOpener.open(meMenuBean.getTag(), mContext);
                    }
                }
                // Runs after the navigation pass on every click. For example, a visit tap both
                // opens VisitorRecordActivity and resets the visitor counters.
                if (!TextUtils.isEmpty(meMenuBean.getType())) {
                    switch (meMenuBean.getType()) {
                        case "task":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meHbzbt);
                            setInteger("red_point_task", meMenuBean.getNewPoint());
                            break;
                        case "share":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meYqhy);
                            setInteger("red_point_share", meMenuBean.getNewPoint());
                            break;
                        case "nobility":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meGuizu);
                            setInteger("red_point_nobility", meMenuBean.getNewPoint());
                            break;
                        case "feedback":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meBzyfc);
                            setInteger("red_point_feedback", meMenuBean.getNewPoint());
                            break;
                        case "verify":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meRzzx);
                            setInteger("red_point_verify", meMenuBean.getNewPoint());
                            break;
                        case "settings":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meSz);
                            setInteger("red_point_settings", meMenuBean.getNewPoint());
                            break;
                        case "visit":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meWdfk);
                            // Opening visitors clears the stored new-visitor count and the
                            // new-visitor avatar.
                            AppPrefs.putUserInt(NotificationKeys.getVisitorNewCountKey(), 0);
                            AppPrefs.commitUserString(VisitorAvatarKeys.getVisitorNewAvatarKey(), "");
                            break;

                        case "car":
                            AnalyticsUtil.onEvent(AnalyticsUtil.meZj);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Stores the red-dot count under a user-scoped key. A count of zero or less is skipped, so any
     * value already stored is left as it was.
     */
    private void setInteger(String key, int temp) {
        if (temp <= 0) return;
        AppPrefs.putUserInt(key, temp);
    }

    @Override
    protected void onBindViewHolder(@NonNull KXQMeMenuBinder.ViewHolder holder, @NonNull MeMenuBean bean) {
        mContext = holder.itemView.getContext();
        // Null text is shown as an empty string.
        holder.tv_text.setText(TextUtils.isEmpty(bean.getText()) ? "" : bean.getText());
        setLocalImage(holder, bean);
        // Listener and tag are set on every bind, because a recycled holder may still carry
        // another bean.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(bean);
        // Both branches set visibility, because a recycled holder may still show the dot from an
        // earlier bean.
        if (bean.getNewPoint() > 0) {
            holder.red_new.setVisibility(View.VISIBLE);
        } else {
            holder.red_new.setVisibility(View.GONE);
        }
    }

    private void setLocalImage(@NonNull KXQMeMenuBinder.ViewHolder holder, @NonNull MeMenuBean bean) {
        // The icon is fetched from its URL by Universal Image Loader with the menu icon options.
        // An empty URL skips the load.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.iv_icon, ImageOptions2.MENU_ICON_OPTIONS);
        }
    }

    @NonNull
    @Override
    protected KXQMeMenuBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.kxq_adapter_me_menu, parent, false);
        return new KXQMeMenuBinder.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        ImageView iv_icon;
        LinearLayout rel_me_menu;
        ImageView red_new;

        ViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.name_tv);
            iv_icon = itemView.findViewById(R.id.icon_iv);
            rel_me_menu = itemView.findViewById(R.id.rel_me_menu);
            red_new = itemView.findViewById(R.id.red_new);
        }
    }
}
