/*
 * Binds the nearby-people list: convert sends each item by type to the user-card binder (1), the
 * banner binder (2) or the notice-strip binder (3). The user-card binder first hides or clears
 * most child views and stops running SVGA animations, because a recycled holder keeps the previous
 * row's state, then turns on only what the item and the app config's accost type call for. SVGA
 * assets decode asynchronously through one shared parser, and each completion draws only if the
 * holder still has the position captured before decoding. Guide animations run through mainHandler
 * and are tracked by position in GuideTask.pendingTasks, so rescheduling a position cancels its
 * earlier task.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.AccostAnimView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.IconEntity;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.nearby.view.kt.KXQInfoView;
import com.obdario.user.db.UserDao;
import com.obdario.user.model.RemarkWithIconEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：新附近首页adapter
 */
public class NearByNewListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimView.AccostClickListener {

    /**
     * 28dp converted to pixels once, at class load, so ApplicationBase.appContext must already be
     * set when this class is first loaded.
     */
    private static final int cornerRadiusPx = AppTool.dip2px(ApplicationBase.appContext, 28.0F);
    /**
     * Left margin in pixels between remark chips in ll_info; it is applied to every chip except
     * the first.
     */
    private static final int itemMarginPx = AppTool.dip2px(ApplicationBase.appContext, 6.0F);
    /**
     * Created in the constructor on the constructing thread's looper; startGuideAnim posts
     * GuideRunnables on it with a delay and removes pending ones from it.
     */
    private Handler mainHandler;

    /**
     * Chooses the analytics event in trackSourceEvent: "1", "3", "4" and "5" each map to an event,
     * and any other value, including null, sends none.
     */
    private String sourceType;

    /**
     * Receives numbered callbacks: 100 or 101 from the sound badge with the item and current
     * position, and 102 from onAccostClick with the user and accost info.
     */
    FastCallBack listener;
    private ShowIcon showIcon;

    /**
     * Row whose voice-sign animation may play; playSpeechSvga compares it with the holder's
     * position at bind time and again when decoding finishes, so changing it in between cancels
     * the play.
     */
    public int animPosition = -1;
    /**
     * Boxed, and unboxed in playSpeechSvga's condition, so it must not be set to null while rows
     * are being bound.
     */
    public Boolean animEnabled = false;

    private int pendingMode = 0;
    private int pendingFlag = 0;

    public static final String guideAnimTag = "GUIDE_ANIM";

    private String listType = "nearlist";

    /**
     * Base class for delayed guide tasks. Each construction stores the task in pendingTasks under
     * its position, replacing any entry already there. run does nothing here; subclasses call
     * super.run() and then check isCancelled.
     */
    public static class GuideTask implements Runnable{
        /**
         * Static, so every adapter instance and list shares it. An entry stays after its task runs
         * until a new task for the same position replaces it or startGuideAnim removes it.
         */
        public static HashMap<Integer, GuideTask> pendingTasks = new HashMap<>();
        private int position = -1;
        private boolean cancelled = false;

        public GuideTask(int position) {
            this.position = position;
            pendingTasks.put(position, this);
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Changes only this field; the pendingTasks key stays the position given to the
         * constructor.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Registers the three item types with their layouts, keeps the listener and icon config, and
     * reads the new-people config once, so later config changes only apply to a new adapter.
     */
    public NearByNewListAdapter(@Nullable List<UserBaseInfo> data, ShowIcon showIcon, FastCallBack l, Context context) {
        super(data);
        addItemType(1, R.layout.kxq_binder_yuanfen);
        addItemType(2, R.layout.item_nearby_small_banner);
        addItemType(3, R.layout.item_nearby_small_notice_info);
        this.showIcon = showIcon;
        listener = l;
        mainHandler = new Handler();
        peopleConf = CommonUtil.getNewPeopleConf();
        // The shared parser is initialised with the context before the adapter keeps a reference
        // to it for all later decodes.
        SVGAParser.Companion.shareParser().init(context);
        svgaParser = SVGAParser.Companion.shareParser();
    }

    private SVGAParser svgaParser;

    private NewPeopleConfBean peopleConf;

    /**
     * Plays the accost or blind-date SVGA only when the item's animation flag is exactly "1"; null
     * or any other value plays nothing.
     */
    private void playAnimationIfNeeded(BaseViewHolder holder, UserBaseInfo userBaseInfo) {
        String animation = userBaseInfo.getAnimation();
        if ("1".equals(animation)) {
            playAccostOrBlindSvga(holder);
        }
    }

    // 绑定banner
    private void bindBanner(BaseViewHolder helper, UserBaseInfo item) {
        // The banner height is a fixed fraction of the screen width minus 30dp. For example, a
        // 1080 px screen at density 3 gives (1080 - 90) * 0.20408164 ≈ 202.04, which becomes 202
        // px after the int cast. The cast of the layout params requires the banner's parent to be
        // a LinearLayout.
        ImageView iv_banner = helper.getView(R.id.iv_banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
        layoutParams.height = (int) ((ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 30.0F)) * 0.20408164F);
        iv_banner.setLayoutParams(layoutParams);

        if (item.getNearbyBannerBean() != null) {
            // The view is shown again only when needed, because a recycled holder may have been
            // hidden by the else branch.
            if (iv_banner.getVisibility() != View.VISIBLE)
                iv_banner.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(iv_banner.getContext(), StringUtils.nullToEmpty(item.getNearbyBannerBean().getPic()), iv_banner, 0);
        } else {
            // The image is cleared before the view is hidden, so a recycled holder does not keep
            // an earlier banner picture.
            iv_banner.setImageResource(0);
            iv_banner.setVisibility(View.GONE);
        }
    }

    // 绑定通知栏信息
    private void bindNoticeInfo(BaseViewHolder helper, UserBaseInfo item) {
        // With no notice bean the whole row is hidden rather than left showing the previous row's
        // text.
        if (item.getNoticeInfoBean() != null) {
            helper.itemView.setVisibility(View.VISIBLE);

            RensaVioEmojiTextView tv_notice_info_msg = helper.getView(R.id.tv_notice_info_msg);
            TextView tv_notice_info_btn = helper.getView(R.id.tv_notice_info_btn);

            tv_notice_info_msg.setText(StringUtils.nullToEmpty(item.getNoticeInfoBean().getMessage()));
            tv_notice_info_btn.setText(StringUtils.nullToEmpty(item.getNoticeInfoBean().getButton()));

            LinearLayout ll_notice_info_btn = helper.getView(R.id.ll_notice_info_btn);
            // The bean rides on the button's tag so the shared clickListener can post it without
            // knowing the position.
            ll_notice_info_btn.setTag(item.getNoticeInfoBean());
            ll_notice_info_btn.setOnClickListener(clickListener);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点击类型
     *
     * @param sourceType
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onAccostClick(AccostAnimView v, AccostInfo accostInfo) {
        // The tag must hold the row's UserBaseInfo, because the cast below would throw for any
        // other type.
        if (v == null || v.getTag() == null) {
            return;
        }

        UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();

        if (userBaseInfo != null) {
            // An accost that has already happened with show type "1" opens the chat with this user
            // and reports the source event. Any other case asks the listener to send an accost
            // (code 102), but only when both listener and accostInfo are set.
            if (v.isAccosted() && "1".equals(v.getAccost_show_type())) { // 如果围观结束&&打招呼 进入聊天
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", userBaseInfo.getUserid());
                v.getContext().startActivity(intent);
                trackSourceEvent();
            } else if (listener != null && accostInfo != null)  // 否则发送围观（取决于围观类型）
                listener.onCallback(102, userBaseInfo, accostInfo, null);
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * BaseNearbyList Item绑定
     *
     * @param helper
     * @param item
     */
    protected void bindUserItem(BaseViewHolder helper, UserBaseInfo item) {
        // The first block hides, clears or resets each optional view, since the holder may still
        // show another user; the later branches switch on only what this item needs.
        RelativeLayout rel_signsound = helper.getView(R.id.rel_signsound);
        RensaVioSVGAImageView svga_signsound = helper.getView(R.id.svga_signsound);
        svga_signsound.setInterceptDetachedFromWindow(true);
        RensaVioSVGAImageView svga_state_blind_data = helper.getView(R.id.svga_state_blind_data);
        svga_state_blind_data.setVisibility(View.GONE);
        svga_state_blind_data.setInterceptDetachedFromWindow(true);
        RensaVioSVGAImageView svga_state_blind_dataing = helper.getView(R.id.svga_state_blind_dataing);
        svga_state_blind_dataing.setVisibility(View.GONE);
        svga_state_blind_dataing.setInterceptDetachedFromWindow(true);
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        int colorId = ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a);
        tv_nickname.setTextColor(colorId);
        TextView tv_state = helper.getView(R.id.tv_state);
        tv_state.setVisibility(View.GONE);
        TextView tv_signsound = helper.getView(R.id.tv_signsound);
        View view_state = helper.getView(R.id.view_state);
        view_state.setVisibility(View.GONE);
        // The tag and child-click registration let the adapter's item-child click listener get
        // this row's user from the clicked view.
        view_state.setTag(item);
        helper.addOnClickListener(R.id.view_state);
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageView iv_state = helper.getView(R.id.iv_state);
        iv_state.setVisibility(View.GONE);

        ImageView iv_signsound = helper.getView(R.id.iv_signsound);
        ImageView iv_vip = helper.getView(R.id.iv_vip);
        iv_vip.setVisibility(View.GONE);

        ImageView iv_true_name = helper.getView(R.id.iv_true_name);
        iv_true_name.setVisibility(View.GONE);
        ImageView iv_real_name = helper.getView(R.id.iv_real_name);
        iv_real_name.setVisibility(View.GONE);

        LinearLayout ll_info = helper.getView(R.id.ll_info);
        // Chips are added anew on every bind, so the old ones are removed first; without this they
        // would pile up on a recycled row.
        ll_info.removeAllViews();
        TextView tv_info = helper.getView(R.id.tv_info);
        tv_info.setVisibility(View.GONE);
        ImageView iv_newer = helper.getView(R.id.iv_newer);
        iv_newer.setVisibility(View.GONE);

        LinearLayout ll_album = helper.getView(R.id.ll_album);
        ll_album.setVisibility(View.GONE);
        ImageView iv_album_one = helper.getView(R.id.iv_album_one);
        iv_album_one.setVisibility(View.GONE);
        iv_album_one.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_one);
        ImageView iv_album_two = helper.getView(R.id.iv_album_two);
        iv_album_two.setVisibility(View.GONE);
        iv_album_two.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_two);
        ImageView iv_album_three = helper.getView(R.id.iv_album_three);
        iv_album_three.setVisibility(View.GONE);
        iv_album_three.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_three);

        TextView tv_signtext = helper.getView(R.id.tv_signtext);
        tv_signtext.setVisibility(View.GONE);
        RensaVioSVGAImageView svga_accost_click = helper.getView(R.id.svga_accost_click);
        // The click SVGA is set to play a single loop.
        svga_accost_click.setLoops(1);
        svga_accost_click.setVisibility(View.GONE);

        RensaVioSVGAImageView svga_accost_type1 = helper.getView(R.id.svga_accost);
        svga_accost_type1.setTag(item);
        helper.addOnClickListener(R.id.svga_accost);
        svga_accost_type1.setVisibility(View.GONE);
        ImageView iv_accost_type2 = helper.getView(R.id.iv_accost);
        iv_accost_type2.setVisibility(View.GONE);
        iv_accost_type2.setTag(item);
        helper.addOnClickListener(R.id.iv_accost);

        rel_signsound.setVisibility(View.GONE);

        // The position at bind time is stored on the sound badge's tag. The click handler itself
        // reads the position again when clicked.
        int adapterPosition = helper.getAdapterPosition();

        // Animations left over from the previous binding of this recycled holder are stopped and
        // cleared before new ones may start.
        if (svga_signsound.isAnimating()) {
            svga_signsound.stopAnimation();
            svga_signsound.clear();
        }
        if (svga_state_blind_data.isAnimating()) {
            svga_state_blind_data.stopAnimation();
            svga_state_blind_data.clear();
        }
        if (svga_state_blind_dataing.isAnimating()) {
            svga_state_blind_dataing.stopAnimation();
            svga_state_blind_dataing.clear();
        }
        if (svga_accost_type1.isAnimating()) {
            svga_accost_type1.stopAnimation();
            svga_accost_type1.clear();
        }

        ImageLoader2.getInstance().displayImage(iv_avatar.getContext(), StringUtils.nullToEmpty(item.getAvatar()), iv_avatar, R.drawable.common_def_image_header_square);
        tv_nickname.setText(StringUtils.nullToEmpty(item.getNickname()));
        // The default colour was set above on every bind, so the orange red-name colour never
        // carries over to a row without it.
        if ("1".equals(item.getIs_red_name())) {
            colorId = ApplicationBase.appContext.getResources().getColor(R.color.common_c_FF8B20);
            tv_nickname.setTextColor(colorId);
        }
        if ("1".equals(item.getVip())) {
            iv_vip.setVisibility(View.VISIBLE);
        }

        //头像认证标记>真名认证标记
        if ("1".equals(item.getAvatar_verify())) {
            iv_real_name.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(item.getReal_verify())) {
                iv_true_name.setVisibility(View.VISIBLE);
            }
        }

        // 相册 有相册     显示相册
        // 没有相册，有签名    显示签名
        if (CollectionUtils.isNotEmpty(item.getPhotos())) {
            ll_album.setVisibility(View.VISIBLE);
            if (item.getPhotos().size() > 0) {
                String thumb = getPhotoThumb(item, 0);
                iv_album_one.setTag(thumb);
                iv_album_one.setTag(R.id.iv_album_one, item);
                iv_album_one.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(iv_album_one.getContext(), StringUtils.nullToEmpty(thumb), iv_album_one);
            }
            if (item.getPhotos().size() > 1) {
                String thumb = getPhotoThumb(item, 1);
                iv_album_two.setTag(thumb);
                iv_album_two.setTag(R.id.iv_album_two, item);
                iv_album_two.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(iv_album_one.getContext(), StringUtils.nullToEmpty(thumb), iv_album_two);
            }
            if (item.getPhotos().size() > 2) {
                String thumb = getPhotoThumb(item, 2);
                iv_album_three.setTag(thumb);
                iv_album_three.setTag(R.id.iv_album_three, item);
                iv_album_three.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(iv_album_one.getContext(), StringUtils.nullToEmpty(thumb), iv_album_three);
            }
        } else {
            if (StringUtils.isNotEmpty(item.getSigntext())) {
                tv_signtext.setVisibility(View.VISIBLE);
                tv_signtext.setText(item.getSigntext());
            }
        }

        // Accost type "2" in the app config shows the accost/chat icon. Every other value shows
        // the blind-date state badge with its two SVGA views.
        if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
            iv_accost_type2.setVisibility(View.VISIBLE);

            SharePreferenceHelp spHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
            // The last accost time for this user comes from the local store of the logged-in user,
            // whose id is read from shared preferences.
            long accostJoinTime = UserDao.getInstance(spHelper.getStringValue("userid")).getAccostTime(item.getUserid());

            // The expiry defaults to 43,200,000 ms, which is 12 hours.
            long expiry = AppPrefs.getUserLong("accost_expired", 43200000L);

            // With the default expiry, an accost 13 hours ago gives 46,800,000 > 43,200,000, so
            // the row is expired and shows the accost icon (and may animate). An accost 1 hour ago
            // shows the chat icon instead.
            if (System.currentTimeMillis() - accostJoinTime > expiry) { // 超过打招呼过期时长
                // The result is written onto the item, so anything reading accost_expired later
                // sees this bind's evaluation.
                item.setAccost_expired(true);
                iv_accost_type2.setImageResource(R.drawable.kxq_shouye_dazhaohu);

                playAnimationIfNeeded(helper, item);
            } else {
                item.setAccost_expired(false);
                iv_accost_type2.setImageResource(R.drawable.kxq_shouye_liaotian);
            }
        } else {
            view_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            svga_state_blind_dataing.setVisibility(View.VISIBLE);
            svga_state_blind_data.setVisibility(View.VISIBLE);

            // A null status becomes "" and falls to the default case. Only status "2" plays the
            // blind-dating SVGA, while "3" and the default may play the accost/blind-date SVGA.
            switch (StringUtils.nullToEmpty(item.getXq_status())) {
                case "1": //0:无状态,1:待同意 2:相亲中  3: 聊天中
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg2);
                    iv_state.setImageResource(R.drawable.icon_waiting);
                    tv_state.setText("待同意");
                    colorId = tv_state.getResources().getColor(R.color.common_c_969ba7);
                    tv_state.setTextColor(colorId);
                    break;
                case "2":
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("相亲中");
                    colorId = tv_state.getResources().getColor(R.color.common_c_ff1556);
                    tv_state.setTextColor(colorId);
                    playBlindDatingSvga(helper);
                    break;
                case "3":
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("聊天");
                    colorId = tv_state.getResources().getColor(R.color.common_c_1a1a1a);
                    tv_state.setTextColor(colorId);
                    playAnimationIfNeeded(helper, item);
                    break;
                default:
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("相亲");
                    colorId = tv_state.getResources().getColor(R.color.common_c_1a1a1a);
                    tv_state.setTextColor(colorId);
                    playAnimationIfNeeded(helper, item);
                    break;
            }
        }

        if (!StringUtils.isEmpty(item.getSignsound())) {
            // Two tags: the keyed tag holds the bind-time position and the plain tag holds the
            // item.
            rel_signsound.setTag(R.id.rel_signsound, adapterPosition);
            rel_signsound.setTag(item);
            rel_signsound.setVisibility(View.VISIBLE);
            rel_signsound.setBackgroundResource(R.drawable.kxq_shape_yuanfen_signsound_bg);
            rel_signsound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.syYyqmdj);
                    // The callback code depends on the sound SVGA view's isAnimating() result at click time:
                    // 100 when false, 101 when true.
                    if (!svga_signsound.isAnimating()) {
                        // The position is read when the click happens, so it reflects any move
                        // since the row was bound.
                        listener.onCallback(100, item, helper.getAdapterPosition(), 0);
                    } else {
                        listener.onCallback(101, item, helper.getAdapterPosition(), 0);
                    }
                }
            });
            iv_signsound.setImageResource(R.drawable.signsound);
            // The duration is followed by two apostrophes; for example "15" shows as 15''.
            tv_signsound.setText(StringUtils.nullToEmpty(item.getSignsoundtime()) + "''");

            playSpeechSvga(helper);
        }

        if (CollectionUtils.isNotEmpty(item.getRemark_with_icon())) {
            for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
                RemarkWithIconEntity remarkWithIconEntity = item.getRemark_with_icon().get(i);
                KXQInfoView kxqInfoView = new KXQInfoView(ll_info.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only chips after the first get a left margin, so the row starts flush with the
                // container.
                if (i > 0)
                    layoutParams.leftMargin = itemMarginPx;
                kxqInfoView.setLayoutParams(layoutParams);
                ImageLoader2.getInstance().displayImage(ll_info.getContext(), StringUtils.nullToEmpty(remarkWithIconEntity.getIcon()), kxqInfoView.getIv_info_icon(), 0);
                kxqInfoView.getTv_info().setText(StringUtils.nullToEmpty(remarkWithIconEntity.getText()));
                ll_info.addView(kxqInfoView);
            }
        } else {
            tv_info.setVisibility(View.VISIBLE);
            // A non-blank remark_nearby is preferred; otherwise remark_info is shown, with null
            // turned into "".
            if (!StringUtils.isBlank(item.getRemark_nearby())) {
                tv_info.setText(StringUtils.nullToEmpty(item.getRemark_nearby()));
            } else {
                tv_info.setText(StringUtils.nullToEmpty(item.getRemark_info()));
            }
        }

        // 是否显示新人标识
        if (peopleConf != null && "1".equals(peopleConf.getNearlist())) {
            // 符合配置
            if (CommonUtil.isWithinRegisterDays(com.obdario.common.util.StringUtils.parseTime(item.getRegistertime()),
                    com.obdario.common.util.StringUtils.parseInt(peopleConf.getRegister_day()))) {
                // The new-user badge needs a loaded config, its nearlist flag set to "1", and a
                // registration time within register_day days as judged by
                // CommonUtil.isWithinRegisterDays.
                iv_newer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plays the voice-sign SVGA only for the row marked by animPosition while animEnabled is true.
     * The position is checked before decoding and again in the completion callback, because the
     * holder may be rebound while the asset decodes.
     */
    private void playSpeechSvga(BaseViewHolder helper) {
        RensaVioSVGAImageView svga_signsound = helper.getView(R.id.svga_signsound);
        ImageView iv_signsound = helper.getView(R.id.iv_signsound);
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == animPosition && animEnabled) {
            svgaParser.decodeFromAssets("speech_svga2.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    int adapterPosition1 = helper.getAdapterPosition();
                    if (animPosition == adapterPosition1) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svga_signsound.setImageDrawable(drawable);
                        svga_signsound.startAnimation();
                        // The static sound icon is made INVISIBLE, keeping its layout space, while
                        // the SVGA plays, and onFinished shows it again.
                        iv_signsound.setVisibility(View.INVISIBLE);
                        svga_signsound.setCallback(new SVGACallback() {
                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }

                            @Override
                            public void onFinished() {
                                iv_signsound.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPause() {

                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Dispatches on item type to a binder; any other type leaves the holder as it is.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 2:
                bindBanner(helper, item);
                break;
            case 3:
                bindNoticeInfo(helper, item);
                break;
            case 1:
                bindUserItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * The caller must pass an index below the photo count. A null photo entry or thumb yields "".
     */
    private String getPhotoThumb(UserBaseInfo item, int position) {
        UserInfoPhotoBean userInfoPhotoBean = item.getPhotos().get(position);
        return userInfoPhotoBean != null ? StringUtils.nullToEmpty(userInfoPhotoBean.getThumb()) : "";
    }

    /**
     * Chooses the accost SVGA for accost type "2" and the blind-date SVGA otherwise, the same
     * config test bindUserItem uses. The position is captured before decoding, and drawing is
     * skipped if the holder has since moved to another position.
     */
    private void playAccostOrBlindSvga(BaseViewHolder helper) {
        final int position = helper.getAdapterPosition();
        if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
            RensaVioSVGAImageView svga_accost_type1 = helper.getView(R.id.svga_accost);
            // The SVGA view is made visible before decoding, since bindUserItem hid it during
            // reset.
            svga_accost_type1.setVisibility(View.VISIBLE);
            ImageView iv_accost_type2 = helper.getView(R.id.iv_accost);
            svgaParser.decodeFromAssets("svga_accost.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    int adapterPosition1 = helper.getAdapterPosition();
                    if (position == adapterPosition1) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svga_accost_type1.setImageDrawable(drawable);
                        svga_accost_type1.startAnimation();
                        // The static accost icon is hidden while the SVGA plays in its place.
                        iv_accost_type2.setVisibility(View.INVISIBLE);
                        svga_accost_type1.setCallback(new SVGACallback() {
                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }

                            @Override
                            public void onFinished() {
                            }

                            @Override
                            public void onPause() {

                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            RensaVioSVGAImageView svga_state_blind_data = helper.getView(R.id.svga_state_blind_data);
            ImageView iv_state = helper.getView(R.id.iv_state);
            svgaParser.decodeFromAssets("blind_data.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    int adapterPosition1 = helper.getAdapterPosition();
                    if (position == adapterPosition1) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svga_state_blind_data.setImageDrawable(drawable);
                        svga_state_blind_data.startAnimation();
                        // The static state icon is hidden while the blind-date SVGA plays and
                        // shown again in onFinished.
                        iv_state.setVisibility(View.INVISIBLE);
                        svga_state_blind_data.setCallback(new SVGACallback() {
                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }

                            @Override
                            public void onFinished() {
                                iv_state.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPause() {

                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Cancels any pending guide task for this position: it sets the flag first so a run already
     * under way returns early, then removes it from the handler and the map. It then builds a new
     * GuideRunnable, which registers itself, and posts it.
     */
    final void startGuideAnim(final BaseViewHolder helper, final AccostAnimView accostAnimView, final ImageView iv_guide_anim, final int position) {
        if (GuideTask.pendingTasks.get(position) != null) {
            GuideTask.pendingTasks.get(position).setCancelled(true);
            mainHandler.removeCallbacks(GuideTask.pendingTasks.get(position));
            GuideTask.pendingTasks.remove(position);
        }

        GuideRunnable guideRunnable = new GuideRunnable(this, position, accostAnimView, helper, iv_guide_anim, position);
        // The delay in milliseconds comes from a stored string that defaults to "0"; for example,
        // "1500" runs the guide 1.5 s later and "0" runs it on the next handler turn.
        long initialDelay = com.obdario.common.util.StringUtils.parseLong(PreferenceHelper.getInstance().getStringWithDefault("common_key_shake_animation_time", "0"));
        mainHandler.postDelayed(guideRunnable, initialDelay);
    }

    /**
     * 解析数组数据
     *
     * @param sizeUrlArray
     * @return
     */
    private List<IconEntity> parseIcons(List<String> sizeUrlArray) {
        // A null or empty input gives an empty list.
        List<IconEntity> iconList = new ArrayList<>();
        if (CollectionUtils.isEmpty(sizeUrlArray)) {
            return iconList;
        }

        for (String sizeUrl : sizeUrlArray) {
            // Each entry has the form width|height|url, split on a literal pipe. For example,
            // "40|20|icon.png" gives width 40, height 20 and url "icon.png". Entries that do not
            // split into exactly three parts are skipped, and a non-numeric size makes parseInt
            // throw.
            String[] splitArray = sizeUrl.split("\\|");
            if (splitArray.length == 3) {
                int width = Integer.parseInt(splitArray[0]);
                int height = Integer.parseInt(splitArray[1]);
                String iconUrl = splitArray[2];

                IconEntity entity = new IconEntity();
                entity.setWidth(width);
                entity.setHeight(height);
                entity.setUrl(iconUrl);
                iconList.add(entity);
            }
        }
        return iconList;
    }

    /**
     * 按来源上报进入聊天事件
     */
    private void trackSourceEvent() {
        // Called only after onAccostClick opens a chat; the event depends on the source type set
        // by setSourceType.
        if ("1".equals(sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.syfjSx);
        } else if ("3".equals(sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.sytsSx);
        } else if ("4".equals(sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.syqbSx);
        } else if ("5".equals(sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.sytcSx);
        }
    }


    /**
     * 控件的事件拦截
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by all rows, and each view's tag supplies the data, so no
            // position lookup is needed at click time.
            switch (v.getId()) {
                case R.id.ll_notice_info_btn:
                    if (v.getTag() instanceof NoticeInfoBean) {
                        NoticeInfoBean bean = (NoticeInfoBean) v.getTag();
                        // Posts the tagged notice bean on the event bus under the code
                        // "nearby_EVENT_CODE_006".
                        EventMessage<NoticeInfoBean> eventMessage = new EventMessage<>("nearby_EVENT_CODE_006", bean);
                        EventPoster.getInstance().sendEvent(eventMessage);
                    }
                    break;
                case R.id.iv_guide_anim: // 引导围观
                    // Acts only when the tag holds an AccostAnimView: the guide icon is hidden,
                    // that view is shown again, and the accost is sent through it.
                    if (v.getTag() instanceof AccostAnimView) {
                        v.setVisibility(View.GONE);
                        AccostAnimView accostAnimView = (AccostAnimView) v.getTag();
                        accostAnimView.setVisibility(View.VISIBLE);
                        accostAnimView.sendAccost();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Plays the blind-dating SVGA for status "2" rows, using the same check of the captured
     * position against the current one before drawing. The state icon stays hidden while it plays
     * and returns when it finishes.
     */
    private void playBlindDatingSvga(BaseViewHolder helper) {
        final int position = helper.getAdapterPosition();
        final RensaVioSVGAImageView svga_state_blind_dataing = helper.getView(R.id.svga_state_blind_dataing);
        final ImageView iv_state = helper.getView(R.id.iv_state);
        svgaParser.decodeFromAssets("blind_dataing.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                int adapterPosition = helper.getAdapterPosition();
                if (position == adapterPosition) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svga_state_blind_dataing.setImageDrawable(drawable);
                    svga_state_blind_dataing.startAnimation();
                    iv_state.setVisibility(View.INVISIBLE);
                    svga_state_blind_dataing.setCallback(new SVGACallback() {
                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onFinished() {
                            iv_state.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPause() {

                        }
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
