/*
 * Fills the top header row of a multi-type RecyclerView list with the current user's avatar,
 * nickname, ID, VIP mark, fan, follow and friend counts, visitor and footprint counts, level
 * badges, an optional show_redbag row and an optional bouncing perfect_info_guide panel.
 * onCreateViewHolder inflates the layout. The ViewHolder constructor then finds the views, makes
 * this binder the click listener for the tappable ones and builds the nav grid from stored JSON.
 * Each onBindViewHolder refreshes the cached UserInfo through updateUserInfo and then sets every
 * view. userInfo, mContext, holder and the one objectAnimator live on the binder and are shared by
 * all the holders it creates. A failed avatar load is retried with the large avatar through a
 * message to MyHandler.
 */
package com.obdario.me.model.binder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.AppConfig;
import com.obdario.common.constants.NotificationKeys;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.NavBinderRegister;
import com.obdario.constants.VisitorAvatarKeys;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.kt.KXQMyVisitorLogsActivity;
import com.obdario.me.view.activity.kt.KXQVisiteMeActivity;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance serves every header row and is also the click listener for the views
 * registered in the ViewHolder constructor, with onClick dispatching by view id.
 */
public class MeTopBinder extends ItemViewBinder<MeTopBean, MeTopBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "MeTopBinder";

    /**
     * Set from the bound row's view on every bind; onClick, gotoFriendsActivity and setLevelData
     * use it to start activities and load images.
     */
    private Context mContext;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers to the most recently created
     * holder; setLevelData writes its badge views through this field rather than through the
     * holder passed to initData.
     */
    private ViewHolder holder;
    /**
     * Cached user shown in the header, refreshed by updateUserInfo at the start of each bind and
     * by setVipInfo.
     */
    private UserInfo userInfo;
    /**
     * Optional avatar URL set through setAvatar(String); when non-empty it replaces the user's own
     * avatar URL in setAvatar(ViewHolder, UserInfo).
     */
    private String avatar;
    /**
     * Created lazily in setLevelData and reused to map level numbers to badge image URLs.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * A single animator shared by all holders; each bind cancels it before it may be replaced, and
     * the attach listener in ViewHolder restarts or cancels it only while its target is that
     * holder's guide background.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that constructs the binder.
     */
    private MyHandler mHandler = new MyHandler();
    /** 完善资料动画移动的距离 */
    int animDis = DensityUtil.dip2px(ApplicationBase.appContext, 5f);

    /**
     * Records the context of the bound row, then fills it; a null item leaves the row's views as
     * they were last bound.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeTopBean item) {
        mContext = holder.itemView.getContext();
        if (null != item) {
            initData(holder, item);
        }
    }

    /**
     * Inflates item_me_top and stores the new holder in the holder field, which setLevelData and
     * getHolder read later.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View layout = layoutInflater.inflate(R.layout.item_me_top, parent, false);
        holder = new ViewHolder(layout);
        return holder;
    }

    /**
     * Holds the header's view references and owns the nav grid; the constructor calls initNav, so
     * the grid is built once per holder from stored JSON rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView civ_avatar;
        private TextView tv_nickname;
        private TextView tv_guildname;
        private TextView tv_ms_id;
        private RelativeLayout rel_bg;
        private ImageView edit_red_new;
        private TextView tv_fans;
        private TextView tv_focus;
        private TextView tv_friends;
        private TextView tv_perfect;
        private TextView tv_perfect_desc;
        private ImageView iv_perfect_icon;
        private TextView tv_subtext;
        private ImageView iv_subicon;
        private ImageView iv_crown, vip_iv;
        private LinearLayout ll_sub;
        private RelativeLayout rel_perfect;
        private RelativeLayout rel_perfect_anim_bg;
        private ConstraintLayout cl_info;

        private RecyclerView recyclerView_nav;
        private MultiTypeAdapter navAdapter;
        /**
         * Column count of the nav grid; initNav replaces the default 3 with the number of stored
         * entries.
         */
        private int SPAN_COUNT = 3;
        private ArrayList<MeNavBean> meNavBeanLists;
        /**
         * Backing list of navAdapter; it starts empty, so the first diff dispatch reports every
         * entry as inserted.
         */
        private Items oldNavItems = new Items();
        private Gson mGson = new Gson();
        private TextView user_id_tv;
        private ImageView enter_arrow; // 箭头

        private ImageView imageViewTuHao;
        private ImageView imageViewMeiLi;
        private ImageView imageViewXingGuang;
        private TextView textViewFansNumberAdd;


        private LinearLayout focus_layout,fans_layout,visitors_layout,footprint_layout;
        private TextView visit_new_int,visitors_num_tv,footprint_num_tv;

        ViewHolder(View view) {
            super(view);

            StatusBarUtils.setBarHeightNoAdd(view.findViewById(com.xinmei.android.R.id.statusBarTintView));
            cl_info = view.findViewById(R.id.cl_info);
            rel_perfect_anim_bg = view.findViewById(R.id.rel_perfect_anim_bg);
            rel_perfect_anim_bg.setOnClickListener(MeTopBinder.this);
            // Ties the guide bounce to window attachment: when the view comes back attached and
            // visible while the shared animator still targets it, the animation starts again, and
            // on detach it is cancelled so it does not keep running for an off-screen view.
            rel_perfect_anim_bg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (objectAnimator != null && objectAnimator.getTarget() == v
                            && v.getVisibility() == View.VISIBLE && !objectAnimator.isStarted()) {
                        objectAnimator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (objectAnimator != null && objectAnimator.getTarget() == v) {
                        objectAnimator.cancel();
                    }
                }
            });
            rel_perfect = view.findViewById(R.id.rel_perfect);
            rel_perfect.setOnClickListener(MeTopBinder.this);
            tv_perfect = view.findViewById(R.id.tv_perfect);
            tv_perfect_desc = view.findViewById(R.id.tv_perfect_desc);
            iv_perfect_icon = view.findViewById(R.id.iv_perfect_icon);
            ll_sub = view.findViewById(R.id.ll_sub);
            tv_subtext = view.findViewById(com.xinmei.android.R.id.tv_subtext);
            iv_subicon = view.findViewById(R.id.iv_subicon);
            iv_crown = view.findViewById(R.id.iv_crown);
            enter_arrow = view.findViewById(R.id.enter_arrow);
            tv_fans = view.findViewById(R.id.tv_fans);
            tv_focus = view.findViewById(R.id.tv_focus);
            tv_friends = view.findViewById(R.id.tv_friends);
            tv_friends.setOnClickListener(MeTopBinder.this);
            rel_bg = view.findViewById(R.id.rel_bg);
            rel_bg.setOnClickListener(MeTopBinder.this);
            edit_red_new = view.findViewById(R.id.edit_red_new);
            civ_avatar = view.findViewById(R.id.civ_avatar);
            tv_nickname = view.findViewById(com.rensavio.im.R.id.tv_nickname);
            tv_guildname = view.findViewById(R.id.tv_guildname);
            tv_ms_id = view.findViewById(R.id.tv_ms_id);
            recyclerView_nav = view.findViewById(R.id.recyclerView_nav);
            imageViewTuHao = view.findViewById(R.id.imageViewTuHao);
            imageViewMeiLi = view.findViewById(R.id.imageViewMeiLi);
            imageViewXingGuang = view.findViewById(R.id.imageViewXingGuang);
            textViewFansNumberAdd = view.findViewById(R.id.textViewFansNumberAdd);
            user_id_tv = view.findViewById(R.id.user_id_tv);
            focus_layout = view.findViewById(R.id.focus_layout);
            focus_layout.setOnClickListener(MeTopBinder.this);
            fans_layout = view.findViewById(R.id.fans_layout);
            fans_layout.setOnClickListener(MeTopBinder.this);
            visitors_layout = view.findViewById(R.id.visitors_layout);
            visitors_layout.setOnClickListener(MeTopBinder.this);
            footprint_layout = view.findViewById(R.id.footprint_layout);
            footprint_layout.setOnClickListener(MeTopBinder.this);
            visit_new_int = view.findViewById(R.id.visit_new_int);
            visitors_num_tv = view.findViewById(R.id.visitors_num_tv);
            footprint_num_tv = view.findViewById(R.id.footprint_num_tv);
            vip_iv = view.findViewById(R.id.vip_iv);
            // The nav grid is built here, once per holder and before any bind has run.
            initNav();
        }

        /**
         * Reads the nav entries as a JSON array of MeNavBean from per-user preferences under the
         * key "nav"; an empty value, a null parse result or an empty list leaves the grid with no
         * adapter.
         */
        private void initNav() {
            String nav = AppPrefs.getUserString("nav", "");
            if (!TextUtils.isEmpty(nav)) {
                meNavBeanLists = mGson.fromJson(nav, new TypeToken<ArrayList<MeNavBean>>() {
                }.getType());
                if (meNavBeanLists != null && meNavBeanLists.size() > 0) {
                    // One column per entry keeps every entry on a single row, e.g. 4 stored
                    // entries give a 4-column grid.
                    SPAN_COUNT = meNavBeanLists.size();
                    initNavRecycler();
                    Items items = new Items();
                    items.addAll(meNavBeanLists);
                    // Diffs the still-empty oldNavItems against the parsed entries and pushes the
                    // inserts to the adapter; oldNavItems is then filled, so the adapter, which
                    // wraps this same list, holds the entries.
                    DiffCallback.dispatchUpdates(oldNavItems, items, navAdapter);
                    oldNavItems.clear();
                    oldNavItems.addAll(items);
                }
            }
        }

        /**
         * Must run after SPAN_COUNT is set, because the GridLayoutManager takes its column count
         * when it is constructed; NavBinderRegister registers the item binders the adapter uses
         * for the entries.
         */
        private void initNavRecycler() {
            navAdapter = new MultiTypeAdapter(oldNavItems);
            NavBinderRegister.register(navAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
            recyclerView_nav.setLayoutManager(layoutManager);
            recyclerView_nav.setAdapter(navAdapter);
        }

        /**
         * Null until initNav parses a non-empty stored value.
         */
        public ArrayList<MeNavBean> getMeNavBeanLists() {
            return meNavBeanLists;
        }

        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }
    }

    /**
     * If updateUserInfo finds no user, the whole bind is skipped and the views keep their earlier
     * values.
     */
    private void initData(ViewHolder holder, MeTopBean item) {
        updateUserInfo();
        if (userInfo == null) {
            return;
        }
        setAvatar(holder, userInfo);
        holder.tv_nickname.setText(userInfo.getNickname());
        // The ID line is the configured prefix, a colon and the username, with a null username
        // shown as empty.
        holder.tv_ms_id.setText(AppConfig.getInstance().getIdPrefix() + ":" + com.obdario.common.util.StringUtils.nullToEmpty(userInfo.getUsername()));

        // VIP is the string "1"; any other value, including null, gives a white nickname and hides
        // vip_iv. setVipInfo changes this value, which shows on the next bind.
        if ("1".equals(userInfo.getVip())){
            holder.tv_nickname.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ffd24c));
            holder.vip_iv.setVisibility(View.VISIBLE);
        }else {
            holder.tv_nickname.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
            holder.vip_iv.setVisibility(View.GONE);
        }

        setFocusFansData(holder, userInfo);
        if (!com.obdario.common.util.StringUtils.isEmpty(userInfo.getGuildname())) {
            holder.tv_guildname.setText(userInfo.getGuildname());
            holder.tv_guildname.setVisibility(View.GONE);
        } else {
            holder.tv_guildname.setVisibility(View.GONE);
        }

        // The show_redbag row appears only when that entry exists and its type is "1"; its icon
        // and name fall back to empty strings.
        if (item.getShow_redbag() != null && "1".equals(item.getShow_redbag().getType())) {
            holder.ll_sub.setVisibility(View.VISIBLE);

            ImageLoader2.getInstance().displayImage(holder.iv_subicon.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(item.getShow_redbag().getIcon()), holder.iv_subicon);
            holder.tv_subtext.setText(com.obdario.common.util.StringUtils.nullToEmpty(item.getShow_redbag().getName()));
        } else {
            holder.ll_sub.setVisibility(View.GONE);
        }

        // The click listener copies the username through DensityUtil.copyText; it reads the
        // userInfo field at click time, so it copies whichever user is cached then.
        if (!TextUtils.isEmpty(userInfo.getUsername())) {
            holder.user_id_tv.setText("ID：" + userInfo.getUsername());
            holder.user_id_tv.setVisibility(View.VISIBLE);
            holder.user_id_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.copyText(ApplicationBase.appContext, userInfo.getUsername());
                }
            });
        } else {
            holder.user_id_tv.setVisibility(View.GONE);
        }

        // Runs after tv_ms_id has its text, because it hides tv_ms_id when any level badge is
        // shown.
        setLevelData();

        // An empty count shows "0" and values above 999 are capped as text, e.g. "1500" shows
        // "999+" while "999" is shown as it is.
        String visitors = userInfo.getVisitors();
        if (TextUtils.isEmpty(visitors)){
            visitors = "0";
        }
        if (com.obdario.common.util.StringUtils.toInt(visitors)>999){
            visitors = "999+";
        }
        holder.visitors_num_tv.setText(visitors);

        String footprints = userInfo.getFootprints();
        if (TextUtils.isEmpty(footprints)){
            footprints = "0";
        }
        if (com.obdario.common.util.StringUtils.toInt(footprints)>999){
            footprints = "999+";
        }
        holder.footprint_num_tv.setText(footprints);

        setVisitNewInt(holder);

        // The shared animator is cancelled on every bind, so a previous row's bounce stops before
        // the guide is rebuilt or hidden.
        if (objectAnimator!=null){
            objectAnimator.cancel();
        }
        // A perfect_info_guide entry swaps the enter arrow for the guide panel and starts its
        // bounce; without one the arrow returns and the info column's right margin is reset to 0.
        if (item.getPerfect_info_guide() != null) {
            holder.enter_arrow.setVisibility(View.GONE);
            holder.rel_perfect.setVisibility(View.VISIBLE);
            holder.rel_perfect_anim_bg.setVisibility(View.VISIBLE);
            holder.tv_perfect.setText(StringUtils.emptyIfNull(item.getPerfect_info_guide().getButton_text()));
            holder.tv_perfect_desc.setText(StringUtils.emptyIfNull(item.getPerfect_info_guide().getGuide_text()));
            // The colour comes from the userInfo field bound above.
            holder.tv_perfect_desc.setTextColor(UserInfo.MAN.equals(userInfo.getGender()) ? ApplicationBase.appContext.getResources().getColor(R.color.common_c_8a73ff) :
                    ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff47a5));
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.emptyIfNull(item.getPerfect_info_guide().getIcon_img()), holder.iv_perfect_icon, 0);
            // The info column's right margin is the guide panel width minus 15dp, e.g. a 300px
            // panel at density 2 gives 300 - 30 = 270px, so the text stops short of the panel.
            int rel_info_right = DensityUtil.getViewWidth(holder.rel_perfect);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cl_info.getLayoutParams();
            layoutParams.rightMargin = rel_info_right - DensityUtil.dip2px(ApplicationBase.appContext, 15);
            holder.cl_info.setLayoutParams(layoutParams);
            holder.rel_perfect_anim_bg.clearAnimation();
            // Seven keyframes give three up-and-back hops of animDis pixels in each 2000 ms cycle,
            // about 333 ms per segment; the linear interpolator keeps the speed even, and a repeat
            // count of -1 repeats without end.
            objectAnimator = ObjectAnimator.ofFloat(holder.rel_perfect_anim_bg, "translationY", 0, -animDis,0,-animDis,0,-animDis,0);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(-1);
            objectAnimator.setDuration(2000);
            objectAnimator.start();
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cl_info.getLayoutParams();
            layoutParams.rightMargin = 0;
            holder.cl_info.setLayoutParams(layoutParams);
            holder.enter_arrow.setVisibility(View.VISIBLE);
            holder.rel_perfect.setVisibility(View.GONE);
            holder.rel_perfect_anim_bg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头像
     */
    private void setAvatar(final ViewHolder holder, final UserInfo item) {
        // 头像
        String imageUri = com.obdario.common.util.StringUtils.nullToEmpty(item.getAvatar());
        // A non-empty avatar field, set through setAvatar(String), overrides the user's own avatar
        // URL.
        if (StringUtils.isNotEmpty(avatar)) {
            imageUri = avatar;
        }

        // Only the failure callback acts; the other callbacks are empty.
        ImageLoader2.getInstance().displayImage(holder.civ_avatar.getContext(), imageUri, holder.civ_avatar, false, new ImageLoadListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                Logger.log("imageUri_onLoadingFailed=="+imageUri);
                // 加载失败时改用大图
                MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                // The same image view and the large avatar URL go to MyHandler, which loads the
                // large image in a later message; a null large URL becomes an empty string there.
                objBean.setIv_image(holder.civ_avatar);
                objBean.setAvatar_large(item.getAvatar_large());
                Message msg = new Message();
                msg.what = MyHandler.SHOW_AVATAR_LARGE;
                msg.obj = objBean;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
    }

    /**
     * 设置关注粉丝
     */
    private void setFocusFansData(ViewHolder holder, UserInfo item) {
        // Each count is parsed only to check that it is an integer; a valid value is shown as its
        // original string, while empty or non-numeric text shows "0", e.g. "12" shows 12 and "12a"
        // shows 0.
        if (!TextUtils.isEmpty(item.getFollowers())) {
            try {
                Integer.parseInt(item.getFollowers());
                holder.tv_fans.setText(item.getFollowers());
            } catch (NumberFormatException e) {
                holder.tv_fans.setText("0");
            }
        } else {
            holder.tv_fans.setText("0");
        }
        // The new-fans badge reads a per-user counter stored under "me_KEY_FANS_ADD_NEW" plus the
        // user id; a value of 3 shows "+3", and tapping the fans area resets it to 0 in onClick.
        int number = PreferenceHelper.getInstance().getIntWithDefault("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
        if (number > 0) {
            holder.textViewFansNumberAdd.setText("+" + number);
            holder.textViewFansNumberAdd.setVisibility(View.VISIBLE);
        } else {
            holder.textViewFansNumberAdd.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getFollowing())) {
            try {
                Integer.parseInt(item.getFollowing());
                holder.tv_focus.setText(item.getFollowing());
            } catch (NumberFormatException e) {
                holder.tv_focus.setText("0");
            }
        } else {
            holder.tv_focus.setText("0");
        }

        // The friends count falls back to the text "好友 0" rather than "0".
        if (!TextUtils.isEmpty(item.getFriend_num())) {
            try {
                Integer.parseInt(item.getFriend_num());
                holder.tv_friends.setText(item.getFriend_num());
            } catch (NumberFormatException e) {
                holder.tv_friends.setText("好友 0");
            }
        } else {
            holder.tv_friends.setText("好友 0");
        }
    }


    /**
     * Each honour present on the user is mapped to an image URL, and its badge is shown when the
     * URL is non-empty and hidden otherwise; a missing honour leaves that badge's visibility
     * unchanged.
     */
    private void setLevelData() {
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
        boolean visible = false;
        if (userInfo.getTuhao_honor() != null) {
            // getWealthUrl maps only the level, while the charm lookup below also takes the user's
            // gender.
            String imagUrl = wealthGrade.getWealthUrl(userInfo.getTuhao_honor().getLevel());
            if (StringUtils.isNotEmpty(imagUrl)) {
                holder.imageViewTuHao.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, imagUrl, holder.imageViewTuHao);
                visible = true;
            } else {
                holder.imageViewTuHao.setVisibility(View.GONE);
            }
        }
        if (userInfo.getCharm_honor() != null) {
            String imagUrl = charmGrade.getCharmUrl(userInfo.getCharm_honor().getLevel(), userInfo.getGender());
            if (StringUtils.isNotEmpty(imagUrl)) {
                holder.imageViewMeiLi.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, imagUrl, holder.imageViewMeiLi);
                visible = true;
            } else {
                holder.imageViewMeiLi.setVisibility(View.GONE);
            }
        }

        // The star-light badge URL comes directly from the user's xingguang data, not from a grade
        // table.
        if (userInfo.getXingguang() != null) {
            String imagUrl = userInfo.getXingguang().getIcon();
            if (StringUtils.isNotEmpty(imagUrl)) {
                holder.imageViewXingGuang.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayIcon(mContext, imagUrl, holder.imageViewXingGuang, 200);
                visible = true;
            } else {
                holder.imageViewXingGuang.setVisibility(View.GONE);
            }
        }
        
        // When any badge is visible it takes the place of the tv_ms_id line; when none is visible
        // that line is shown.
        if (visible) {
            holder.tv_ms_id.setVisibility(View.GONE);
        } else {
            holder.tv_ms_id.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置新访客
     */
    private void setVisitNewInt(ViewHolder holder) {
        // The "+n" new-visitor badge reads a per-user counter; tapping visitors_layout sets it to
        // 0, so the badge disappears on the next bind.
        int userInt = AppPrefs.getUserInt(NotificationKeys.getVisitorNewCountKey(), 0);
        if (userInt > 0) {
            holder.visit_new_int.setVisibility(View.VISIBLE);
            holder.visit_new_int.setText("+" + userInt);
        } else {
            holder.visit_new_int.setVisibility(View.GONE);
        }
    }

    /**
     * A static nested class, so it holds no reference to the binder; it handles only
     * SHOW_AVATAR_LARGE and ignores messages whose obj is not an ObjBean.
     */
    private static class MyHandler extends Handler {
        public static final int SHOW_AVATAR_LARGE = 0x01;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AVATAR_LARGE:
                    if (msg.obj instanceof ObjBean) {
                        ObjBean objBean = (ObjBean) msg.obj;
                        ImageLoader2.getInstance().displayImage(objBean.getIv_image().getContext(),
                                com.obdario.common.util.StringUtils.nullToEmpty(objBean.getAvatar_large()),
                                objBean.getIv_image());
                    }
                    break;
            }
        }

        /**
         * Carries the target image view and the large avatar URL from the load-failure callback to
         * handleMessage.
         */
        public static class ObjBean {
            private ImageView iv_image;
            private String avatar_large;

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }
        }
    }

    /**
     * 更新userinfo
     */
    private void updateUserInfo() {
        // If the cached user is the same instance as the global user there is nothing to refresh.
        // Otherwise the global user is used when it has a username; if not, the cached record for
        // the current user id is queried, and when that returns null the global user, possibly
        // null, is used.
        if (userInfo != null && userInfo == ApplicationBase.getUserInfo()) {
            return;
        }
        if (ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUsername())) {
            userInfo = ApplicationBase.getUserInfo();
        } else {
            UserInfoCache userInfoCache = new UserInfoCache();
            userInfo = userInfoCache.queryUserInfo(UserManager.getInstance().getUserId());
            if (userInfo == null) {
                userInfo = ApplicationBase.getUserInfo();
            }
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the most recently created holder, which is not necessarily the one bound last.
     */
    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 设置 vip信息
     */
    public void setVipInfo(String vip) {
        // Changes only the cached userInfo object, and the views pick it up on the next bind
        // through the VIP check in initData; when the cache is the global user instance, that
        // shared object is the one changed.
        updateUserInfo();
        if (userInfo != null) {
            userInfo.setVip(vip);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_layout:  //关注
                AnalyticsUtil.onEvent(AnalyticsUtil.meGuanzhu);
                AnalyticsUtil.onEvent("Me_gz");
                gotoFriendsActivity("focus");
                break;
            case R.id.fans_layout: //粉丝
                AnalyticsUtil.onEvent(AnalyticsUtil.meFs);
                // Clears the new-fans counter that setFocusFansData reads, before the fans list
                // opens.
                PreferenceHelper.getInstance().putInt("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
                gotoFriendsActivity("fans");
                break;
            case R.id.tv_friends:
                AnalyticsUtil.onEvent(AnalyticsUtil.meHy);
                gotoFriendsActivity("friend");
                break;
            case R.id.visitors_layout:
                AnalyticsUtil.onEvent("Me_fk"); //我的访客
                // Clears both the new-visitor count and the stored new-visitor avatar before
                // opening the visitors page; the "Me_fk" event above is sent even when mContext is
                // null.
                if (mContext != null) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.meWdfk);
                    AppPrefs.putUserInt(NotificationKeys.getVisitorNewCountKey(), 0);
                    AppPrefs.commitUserString(VisitorAvatarKeys.getVisitorNewAvatarKey(), "");
                    mContext.startActivity(new Intent(mContext, KXQVisiteMeActivity.class));
                }
                break;
            case R.id.footprint_layout:
                AnalyticsUtil.onEvent(AnalyticsUtil.meZj); //足迹
                if (mContext != null)
                    mContext.startActivity(new Intent(mContext, KXQMyVisitorLogsActivity.class));
                break;
            case R.id.rel_bg: //个人资料
                if (userInfo != null) {
                    // Sets a per-user flag under "common_key_me_top_reddot__" plus the user id,
                    // then opens the profile detail page with the user's id, avatar and role.
                    PreferenceHelper.getInstance().putBoolean("common_key_me_top_reddot__"+UserManager.getInstance().getUserId(),true);
                    AnalyticsUtil.onEvent(AnalyticsUtil.meZly);
                    AnalyticsUtil.onEvent("Me_zl"); //资料
                    XMUserInfoDetailActivity.start2(mContext,
                            new XMUserInfoDetailActivity.UserInfoDetailArguments(userInfo.getUserid())
                                    .withAvatar(userInfo.getAvatar())
                                    .withRole(userInfo.getRole()));
                }
                break;
            case R.id.rel_perfect: //完善资料
            case R.id.rel_perfect_anim_bg:
                // Both the guide panel and its animated background open the profile editor; it
                // passes ApplicationBase's user rather than the binder's cached userInfo and
                // starts from the clicked view's context.
                Intent intent = new Intent(v.getContext(), UserBaseInfoActivity.class);
                intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
                v.getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 去好友、粉丝等页面
     */
    private void gotoFriendsActivity(String type) {
        // The "name" extra selects the list; onClick passes "focus", "fans" or "friend".
        Intent _intent = new Intent(mContext, FriendsActivity.class);
        _intent.putExtra("name", type);
        mContext.startActivity(_intent);
    }

}
