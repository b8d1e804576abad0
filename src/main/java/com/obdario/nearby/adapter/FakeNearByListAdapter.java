/*
 * Binds rows of a nearby-people list with three item types: 1 is a user card, 2 is a banner and 3
 * is a notice, dispatched by convert on getItemType. Holders are recycled, so the user card first
 * hides and resets every child view and stops any running SVGA animation, then shows only what the
 * current item supplies. SVGA files are decoded asynchronously from assets through one shared
 * parser. Each completion callback compares the holder's current adapter position with the
 * expected one, so a recycled holder never plays another row's animation. The public playPosition
 * and speechPlaying fields pick the row whose voice badge animates.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.live.entity.AccostInfo;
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

import java.util.HashMap;
import java.util.List;

public class FakeNearByListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimView.AccostClickListener {
    /**
     * The process-wide parser from SVGAParser.Companion.shareParser(); every decodeFromAssets call
     * in this adapter goes through it.
     */
    private SVGAParser svgaParser; // SVGA处理类
    /**
     * Computed once at class load from 6dp using the application context, and used as the left
     * margin of every tag view after the first in ll_info.
     */
    private static final int itemMargin = AppTool.dip2px(ApplicationBase.appContext, 6); //标签之间的间隔
    /**
     * Only read in this adapter: playSignsoundSvga animates the voice badge of the row whose
     * adapter position equals this value, and -1 matches no row.
     */
    public int playPosition = -1; // 正在播放语音的位置
    /**
     * Must be true together with a matching playPosition before the voice SVGA is decoded.
     */
    public Boolean speechPlaying = false;

    /**
     * Chooses the analytics event in reportSourceEvent: "1", "3", "4" and "5" each map to one
     * event, and any other value, including null, reports nothing.
     */
    private String sourceType; // 来源类型
    /**
     * Read once at construction, so later config changes are not seen; when null, the newcomer
     * badge stays hidden on every row.
     */
    private NewPeopleConfBean peopleConf;

    /**
     * Maps item type 1 to the user card layout, 2 to the banner and 3 to the notice; convert's
     * switch ignores any other type.
     */
    public FakeNearByListAdapter(@Nullable List<UserBaseInfo> data, Context activity) {
        super(data);
        addItemType(1, R.layout.kxq_binder_yuanfen);
        addItemType(2, R.layout.item_nearby_small_banner);
        addItemType(3, R.layout.item_nearby_small_notice_info);

        peopleConf = CommonUtil.getNewPeopleConf();

        // The shared parser is initialised with the given context before it is stored, so that
        // later decodeFromAssets calls can open the asset files.
        SVGAParser.Companion.shareParser().init(activity);
        svgaParser = SVGAParser.Companion.shareParser();
    }


    /**
     * Routes each item to the binder for its type; an item whose type is not 1, 2 or 3 leaves the
     * holder's views as they were.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {

        switch (item.getItemType()) {
            case 1:
                bindYuanfen(helper, item);
                break;
            case 2:
                bindBanner(helper, item);
                break;
            case 3:
                bindNoticeInfo(helper, item);
                break;
        }
    }
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
    /**
     * Each constructor call stores the new instance in the static instances map under its
     * position, replacing any earlier instance with the same position; setPosition changes only
     * the field, not the map key.
     */
    public static  class PositionRunnable implements Runnable{
        /**
         * Static, so it is shared by every adapter in the process and lives as long as the class.
         */
        public static HashMap<Integer, PositionRunnable> instances = new HashMap<>();
        private int position = -1;
        private boolean pending = false;

        public PositionRunnable(int position) {
            this.position = position;
            instances.put(position, this);
        }

        @Override
        public void run() {
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public boolean isPending() {
            return pending;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    /**
     * Works in two phases: first every optional view is hidden, cleared, tagged or given a child
     * click id, then the item's fields decide what becomes visible. Skipping the reset would let a
     * recycled holder keep badges, photos, tags or animations from the row it showed before.
     */
    protected void bindYuanfen(BaseViewHolder helper, UserBaseInfo itemBean) {
        RelativeLayout rel_signsound = helper.getView(R.id.rel_signsound);//语音角标
        RensaVioSVGAImageView svga_signsound = helper.getView(R.id.svga_signsound); //语音svga
        svga_signsound.setInterceptDetachedFromWindow(true);
        RensaVioSVGAImageView svga_state_blind_data = helper.getView(R.id.svga_state_blind_data); //待同意svga
        svga_state_blind_data.setVisibility(View.GONE);
        svga_state_blind_data.setInterceptDetachedFromWindow(true);
        RensaVioSVGAImageView svga_state_blind_dataing = helper.getView(R.id.svga_state_blind_dataing); //相亲中的svga
        svga_state_blind_dataing.setVisibility(View.GONE);
        svga_state_blind_dataing.setInterceptDetachedFromWindow(true);
        TextView nick_name = helper.getView(com.rensavio.im.R.id.tv_nickname);//昵称
        // Resets to the default colour because a previous red-name item may have left this
        // recycled TextView orange.
        nick_name.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_1a1a1a));
        TextView tv_state = helper.getView(R.id.tv_state);//状态的角标文字 (相亲中/相亲/待同意)
        tv_state.setVisibility(View.GONE);
        TextView tv_signsound = helper.getView(R.id.tv_signsound);//语音时长角标文字
        View view_state = helper.getView(R.id.view_state);//状态的背景布局 (相亲中/相亲/待同意)
        view_state.setVisibility(View.GONE);
        // The item is stored as the view's tag so the child click handler can tell which user was
        // tapped.
        view_state.setTag(itemBean);
        helper.addOnClickListener(R.id.view_state);//待同意
        ImageView iv_avatar = helper.getView(com.rensavio.im.R.id.iv_avatar);//头像
        ImageView iv_state = helper.getView(R.id.iv_state);//状态的角标图标 (相亲中/相亲/待同意)
        iv_state.setVisibility(View.GONE);
        ImageView iv_signsound = helper.getView(R.id.iv_signsound);//语音的角标图标
        ImageView iv_vip = helper.getView(com.xinmei.android.R.id.iv_vip);//vip图标
        iv_vip.setVisibility(View.GONE);
        ImageView iv_true_name = helper.getView(R.id.iv_true_name);
        iv_true_name.setVisibility(View.GONE);
        ImageView iv_real_name = helper.getView(R.id.iv_real_name);
        iv_real_name.setVisibility(View.GONE);
        LinearLayout ll_info = helper.getView(com.xinmei.android.R.id.ll_info);//标签的父布局
        // Tag views are created anew on every bind, so the old ones must be removed or they would
        // pile up across recycles.
        ll_info.removeAllViews();
        TextView tv_info = helper.getView(R.id.tv_info);//标签
        tv_info.setVisibility(View.GONE);
        ImageView iv_newer = helper.getView(R.id.iv_newer); //新人标签
        iv_newer.setVisibility(View.GONE);
        LinearLayout ll_album = helper.getView(R.id.ll_album); //相册
        ll_album.setVisibility(View.GONE);
        ImageView iv_album_one = helper.getView(R.id.iv_album_one); //相册1
        iv_album_one.setVisibility(View.GONE);
        // Clearing the drawable keeps a recycled view from briefly showing the previous row's
        // photo before the new image loads.
        iv_album_one.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_one); //相册1
        ImageView iv_album_two = helper.getView(R.id.iv_album_two); //相册2
        iv_album_two.setVisibility(View.GONE);
        iv_album_two.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_two); //相册2
        ImageView iv_album_three = helper.getView(R.id.iv_album_three); //相册3
        iv_album_three.setVisibility(View.GONE);
        iv_album_three.setImageResource(0);
        helper.addOnClickListener(R.id.iv_album_three); //相册3
        TextView tv_signtext = helper.getView(R.id.tv_signtext); //签名
        tv_signtext.setVisibility(View.GONE);
        RensaVioSVGAImageView svga_accost_click = helper.getView(R.id.svga_accost_click); //点击过打招呼的svga
        // The tapped-greeting animation is set to play a single loop.
        svga_accost_click.setLoops(1);
        svga_accost_click.setVisibility(View.GONE);
        RensaVioSVGAImageView svga_accost = helper.getView(R.id.svga_accost); //加载打招呼闪动的svga
        svga_accost.setTag(itemBean);
        helper.addOnClickListener(R.id.svga_accost); //聊天/打招呼
        svga_accost.setVisibility(View.GONE);
        ImageView iv_accost = helper.getView(R.id.iv_accost); //打招呼图标
        iv_accost.setVisibility(View.GONE);
        iv_accost.setTag(itemBean);
        helper.addOnClickListener(R.id.iv_accost); //打招呼点击事件


        rel_signsound.setVisibility(View.GONE); //默认语音角标不显示
        //停止正在播放的动画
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
        if (svga_accost.isAnimating()) {
            svga_accost.stopAnimation();
            svga_accost.clear();
        }

        //设置头像icon
        ImageLoader2.getInstance().displayImage(iv_avatar.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getAvatar()), iv_avatar, R.drawable.common_def_image_header_square);
        //昵称
        nick_name.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getNickname()));
        // Only the exact string "1" turns the nickname orange; any other value keeps the default
        // colour set above.
        if ("1".equals(itemBean.getIs_red_name())) {
            nick_name.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_FF8B20));// 设置昵称的颜色橙色
        }
        //vip图标
        if ("1".equals(itemBean.getVip())) {
            iv_vip.setVisibility(View.VISIBLE);
        }
        // Avatar verification takes precedence, so at most one of the two verification badges is
        // shown.
        if ("1".equals(itemBean.getAvatar_verify())) {
            //头像认证
            iv_real_name.setVisibility(View.VISIBLE);
        } else if ("1".equals(itemBean.getReal_verify())) {
            //实名认证
            iv_true_name.setVisibility(View.VISIBLE);
        }
        // The signature line is shown only when the user has no photos; with photos, the album row
        // replaces it.
        if (CollectionUtils.isNotEmpty(itemBean.getPhotos())) { //相册
            ll_album.setVisibility(View.VISIBLE);
            // Up to three thumbnails are shown. For example, with two photos only the first two
            // image views become visible and the third stays GONE from the reset.
            if (itemBean.getPhotos().size() > 0) {
                String one = getPhotoThumb(itemBean, 0);
                // The plain tag holds the thumbnail URL, and the keyed tag holds the item, so a
                // click handler can read both from the view.
                iv_album_one.setTag(one);
                iv_album_one.setTag(R.id.iv_album_one, itemBean);
                iv_album_one.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(iv_album_one.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(one), iv_album_one);
            }
            if (itemBean.getPhotos().size() > 1) {
                String two = getPhotoThumb(itemBean, 1);
                iv_album_two.setTag(two);
                iv_album_two.setTag(R.id.iv_album_two, itemBean);
                iv_album_two.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(iv_album_one.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(two), iv_album_two);
            }
            if (itemBean.getPhotos().size() > 2) {
                String three = getPhotoThumb(itemBean, 2);
                iv_album_three.setTag(three);
                iv_album_three.setTag(R.id.iv_album_three, itemBean);
                iv_album_three.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(iv_album_one.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(three), iv_album_three);
            }
        } else if (com.obdario.common.util.StringUtils.isNotEmpty(itemBean.getSigntext())) {
            tv_signtext.setVisibility(View.VISIBLE);
            tv_signtext.setText(itemBean.getSigntext());
        }

        // Accost type "2" selects the greeting/chat icon; any other value shows the blind-date
        // status badge instead.
        if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
            iv_accost.setVisibility(View.VISIBLE);
            // The DAO is opened for the logged-in user id stored in shared preferences.
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            // The millisecond timestamp of the last accost.
            long time = userDao.getAccostTime(itemBean.getUserid());
            //是否在打招呼后在多少毫秒后可在此打招呼,默认12小时可打招呼
            long accost_expired = AppPrefs.getUserLong("accost_expired", 12 * 60L * 60L * 1000L);
            // Worked example with the default window of 12*60*60*1000 = 43,200,000 ms: a greeting
            // 10 hours ago gives 36,000,000, which is not greater, so the chat icon shows. A
            // greeting 13 hours ago gives 46,800,000, so the greeting icon shows and may animate.
            if (System.currentTimeMillis() - time > accost_expired) {
                // The outcome is written back onto the item, so code that later reads the item
                // knows whether a new greeting is allowed.
                itemBean.setAccost_expired(true);
                iv_accost.setImageResource(R.drawable.kxq_shouye_dazhaohu);
                playAnimation(helper,itemBean);//播放抖动动画
            } else {
                itemBean.setAccost_expired(false);
                iv_accost.setImageResource(R.drawable.kxq_shouye_liaotian);
            }

        } else {
            // All four state views are made visible here. The two SVGA views show nothing until a
            // decode callback gives them a drawable.
            view_state.setVisibility(View.VISIBLE);
            iv_state.setVisibility(View.VISIBLE);//相亲状态的图标
            tv_state.setVisibility(View.VISIBLE);//相亲状态的文字 (相亲中/相亲/待同意)
            svga_state_blind_dataing.setVisibility(View.VISIBLE);//相亲中的svga
            svga_state_blind_data.setVisibility(View.VISIBLE);//待同意的svga
            // Turned into an empty string first because a switch on a null String throws
            // NullPointerException; a null status therefore falls into the default case.
            String xq_status = com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getXq_status());
            // "1" (pending) plays no animation and "2" (in a date) always plays the dating SVGA.
            // "3" and every other value play the shake animation only when the item's animation
            // flag is "1".
            switch (xq_status) {
                case "1": //待同意
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg2);//相亲状态的背景(相亲中/相亲/待同意)
                    iv_state.setImageResource(R.drawable.icon_waiting);//待同意
                    tv_state.setText("待同意");
                    tv_state.setTextColor(tv_state.getResources().getColor(R.color.common_c_969ba7));
                    break;
                case "2": //相亲中
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("相亲中");
                    tv_state.setTextColor(tv_state.getResources().getColor(R.color.common_c_ff1556));
                    playBlindDataingSvga(helper);//播放svga抖动动画
                    break;
                case "3": //聊天
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("聊天");
                    tv_state.setTextColor(tv_state.getResources().getColor(R.color.common_c_1a1a1a));
                    playAnimation(helper,itemBean);//播放抖动动画
                    break;
                default:
                    view_state.setBackgroundResource(R.drawable.kxq_shape_yuanfen_state_bg);
                    iv_state.setImageResource(R.drawable.blind_data);
                    tv_state.setText("相亲");
                    tv_state.setTextColor(tv_state.getResources().getColor(R.color.common_c_1a1a1a));
                    playAnimation(helper,itemBean);//播放抖动动画
            }
        }

        // The voice badge is shown only when a voice signature is present and not blank.
        if (!com.obdario.common.util.StringUtils.isBlank(itemBean.getSignsound())) {
            // The keyed tag records the adapter position at bind time, next to the item in the
            // plain tag.
            rel_signsound.setTag(R.id.rel_signsound,helper.getAdapterPosition());//用于判断当前语音是否在播放
            rel_signsound.setTag(itemBean);
            rel_signsound.setVisibility(View.VISIBLE);
            rel_signsound.setBackgroundResource(R.drawable.kxq_shape_yuanfen_signsound_bg);
            rel_signsound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The duration gets two apostrophes appended, so "15" is shown as 15''.
            tv_signsound.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getSignsoundtime()) + "''");
            iv_signsound.setImageResource(R.drawable.signsound);

            // This only decodes when this row is the one currently playing speech, so most binds
            // do nothing here.
            playSignsoundSvga(helper);//播放语音svga抖动
        }
        //处理标签icon的数组   ll_info
        if (CollectionUtils.isNotEmpty(itemBean.getRemark_with_icon())) {
            //有icon的标签
            for (int i = 0; i < itemBean.getRemark_with_icon().size(); i++) {
                // The cast assumes every element of the remark list is a RemarkWithIconEntity; any
                // other element type throws ClassCastException.
                RemarkWithIconEntity model = (RemarkWithIconEntity) itemBean.getRemark_with_icon().get(i);
                KXQInfoView infoView = new KXQInfoView(ll_info.getContext());
                LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //按照间隔
                if (i > 0) {
                    infoParams.leftMargin = itemMargin;
                }
                infoView.setLayoutParams(infoParams);
                ImageLoader2.getInstance().displayImage(ll_info.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(model.getIcon()), infoView.getIv_info_icon(), 0);
                infoView.getTv_info().setText(com.obdario.common.util.StringUtils.nullToEmpty(model.getText()));
                ll_info.addView(infoView);//添加到标签布局中去
            }
        } else {
            // Without icon tags, one plain text tag is shown, preferring remark_nearby and falling
            // back to remark_info when it is empty.
            tv_info.setVisibility(View.VISIBLE);
            if (!com.obdario.common.util.StringUtils.isEmpty(itemBean.getRemark_nearby())) {
                tv_info.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getRemark_nearby()));
            } else {
                tv_info.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getRemark_info()));
            }
        }
        //新人icon
        if(peopleConf!=null
                && "1".equals(peopleConf.getNearlist())//显示新手标签
                && CommonUtil.isRegisteredWithinDays(StringUtils.toLong(itemBean.getRegistertime()),StringUtils.toInt(peopleConf.getRegister_day()))){
            iv_newer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The position is checked twice: before decoding, and again inside the callback against
     * playPosition. Playback may move to another row, or the holder may be recycled, while the
     * asset is being decoded.
     */
    private void playSignsoundSvga(BaseViewHolder helper) {
        RensaVioSVGAImageView svga_signsound = helper.getView(R.id.svga_signsound);//语音svga
        ImageView iv_signsound = helper.getView(R.id.iv_signsound);//语音的角标图标
        // 只在正在播放语音的位置播放语音svga
        if (helper.getAdapterPosition() == playPosition && speechPlaying) {
            svgaParser.decodeFromAssets("speech_svga2.svga", new SVGAParser.ParseCompletion() {// 解析svga animation

                @Override
                public void onComplete(@NotNull SVGAVideoEntity s) {
                    int adapterPosition = helper.getAdapterPosition();
                    if (playPosition == adapterPosition) {
                        SVGADrawable drawable = new SVGADrawable(s);
                        svga_signsound.setImageDrawable(drawable);
                        svga_signsound.startAnimation();
                        // The static voice icon is hidden while the SVGA plays, and onFinished
                        // shows it again.
                        iv_signsound.setVisibility(View.INVISIBLE);
                        svga_signsound.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onFinished() {
                                iv_signsound.setVisibility(View.VISIBLE);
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
     * 获取照片
     */
    private String getPhotoThumb(UserBaseInfo bean, int index) {
        // The cast assumes the photo list holds UserInfoPhotoBean elements.
        UserInfoPhotoBean photosBean = (UserInfoPhotoBean) bean.getPhotos().get(index);
        return (null != photosBean) ? com.obdario.common.util.StringUtils.nullToEmpty(photosBean.getThumb()) : "";
    }

    /**
     * Captures the adapter position before the async decode, and applies the animation only if the
     * holder still sits at that position when decoding completes.
     */
    private void playStateSvga(BaseViewHolder helper) {
        int find_position = helper.getAdapterPosition(); //获取当前元素的位置
        //打招呼播放逻辑,需要检测显示类型
        if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
            RensaVioSVGAImageView svga_accost = helper.getView(R.id.svga_accost);//svga_accost
            // The SVGA view is made visible before decoding, so its area is shown while the asset
            // is still loading.
            svga_accost.setVisibility(View.VISIBLE);
            ImageView iv_accost = helper.getView(R.id.iv_accost);//图标
            // 解析svga animation
            svgaParser.decodeFromAssets("svga_accost.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity s) {
                    int adapterPosition = helper.getAdapterPosition();
                    if (find_position == adapterPosition) {
                        SVGADrawable drawable = new SVGADrawable(s);
                        svga_accost.setImageDrawable(drawable);
                        svga_accost.startAnimation();
                        iv_accost.setVisibility(View.INVISIBLE);
                        svga_accost.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onStep(int i, double v) {
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }


                @Override
                public void onError() {
                }
            });
        } else {
            //原始播放逻辑
            RensaVioSVGAImageView svga_state_blind_data = helper.getView(R.id.svga_state_blind_data);//待同意svga
            ImageView iv_state = helper.getView(R.id.iv_state);//状态的角标图标 (相亲中/相亲/待同意)
            // 解析svga animation
            svgaParser.decodeFromAssets("blind_data.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity s) {
                    int adapterPosition = helper.getAdapterPosition();
                    if (find_position == adapterPosition) {
                        SVGADrawable drawable = new SVGADrawable(s);
                        svga_state_blind_data.setImageDrawable(drawable);
                        svga_state_blind_data.startAnimation();
                        iv_state.setVisibility(View.INVISIBLE);
                        svga_state_blind_data.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onStep(int i, double v) {
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onFinished() {
                                iv_state.setVisibility(View.VISIBLE);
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
     * Same position-guarded pattern as playStateSvga, but it plays the dating asset over the
     * status icon and is called only for status "2".
     */
    private void playBlindDataingSvga(BaseViewHolder helper) {
        int find_position = helper.getAdapterPosition(); //获取当前元素的位置
        RensaVioSVGAImageView svga_state_blind_dataing = helper.getView(R.id.svga_state_blind_dataing);
        ImageView iv_state = helper.getView(R.id.iv_state);

        svgaParser.decodeFromAssets("blind_dataing.svga", new SVGAParser.ParseCompletion() {// 解析svga animation
            @Override
            public void onComplete(@NotNull SVGAVideoEntity s) {
                int adapterPosition = helper.getAdapterPosition();
                if (find_position == adapterPosition) {
                    SVGADrawable drawable = new SVGADrawable(s);
                    svga_state_blind_dataing.setImageDrawable(drawable);
                    svga_state_blind_dataing.startAnimation();
                    iv_state.setVisibility(View.INVISIBLE);
                    svga_state_blind_dataing.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onFinished() {
                            iv_state.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 播放抖动动画
     */
    private void playAnimation(BaseViewHolder helper,UserBaseInfo itemBean) {
        if("1".equals(itemBean.getAnimation())){
            playStateSvga(helper);
        }
    }
    /**
     * Opens a chat with the user stored in the view's tag, but only when the view reports the user
     * as already greeted and its show type is "1"; otherwise the click does nothing here.
     */
    @Override
    public void onAccostClick(AccostAnimView accostView, AccostInfo accostInfo) {
        if (accostView != null && accostView.getTag() != null) {
            UserBaseInfo userInfo = (UserBaseInfo) accostView.getTag();
            if (userInfo != null && accostView.isAccosted() && "1".equals(accostView.getAccost_show_type())) {
                Intent intent = new Intent(accostView.getContext(), NewChatActivity.class);
                intent.putExtra("userid", userInfo.getUserid());
                accostView.getContext().startActivity(intent);
                // The analytics event is sent after the chat screen is launched, and depends on
                // sourceType.
                reportSourceEvent();
            }
        }
    }

    /**
     * 上报打招呼聊天事件
     */
    private void reportSourceEvent() {
        if ("1".equals(this.sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.syfjSx);
        } else if ("3".equals(this.sourceType)) {
            AnalyticsUtil.onEvent(AnalyticsUtil.sytsSx);
        }else if("4".equals(sourceType)){
            AnalyticsUtil.onEvent(AnalyticsUtil.syqbSx);
        }else if("5".equals(sourceType)){
            AnalyticsUtil.onEvent(AnalyticsUtil.sytcSx);
        }
    }

    /**
     * 绑定提醒信息
     */
    private void bindNoticeInfo(BaseViewHolder helper, UserBaseInfo itemBean) {
        if (itemBean.getNoticeInfoBean() != null) {
            helper.itemView.setVisibility(View.VISIBLE);
            // The layout view must be an RensaVioEmojiTextView, or this cast throws.
            TextView tv_msg = (RensaVioEmojiTextView) helper.getView(R.id.tv_notice_info_msg);
            TextView tv_btn = helper.getView(R.id.tv_notice_info_btn);
            tv_msg.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getNoticeInfoBean().getMessage()));
            tv_btn.setText(com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getNoticeInfoBean().getButton()));
            LinearLayout ll_btn = helper.getView(R.id.ll_notice_info_btn);
            // The bean is kept as the button's tag, so the shared clickListener can post it
            // without knowing the row.
            ll_btn.setTag(itemBean.getNoticeInfoBean());
            ll_btn.setOnClickListener(clickListener);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定Banner
     */
    private void bindBanner(BaseViewHolder helper, UserBaseInfo itemBean) {
        ImageView iv_banner = helper.getView(R.id.iv_banner);
        // The cast requires the banner's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv_banner.getLayoutParams();
        layoutParams.height = (int) ((ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 30)) * (1 / 4.9f));
        iv_banner.setLayoutParams(layoutParams);
        if (itemBean.getNearbyBannerBean() != null) {
            if (iv_banner.getVisibility() != View.VISIBLE) {
                iv_banner.setVisibility(View.VISIBLE);
            }
            ImageLoader2.getInstance().displayBanner(iv_banner.getContext(), com.obdario.common.util.StringUtils.nullToEmpty(itemBean.getNearbyBannerBean().getPic()), iv_banner, 0);
        } else {
            // The drawable is cleared before hiding, so a recycled banner view keeps no old
            // picture.
            iv_banner.setImageResource(0);
            iv_banner.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_notice_info_btn://提醒信息按钮点击事件
                    if (v.getTag() instanceof NoticeInfoBean) {
                        NoticeInfoBean noticeInfoBean = (NoticeInfoBean) v.getTag();
                        // Posts the tapped notice under the event code "nearby_EVENT_CODE_006" for
                        // any subscriber of EventPoster.
                        EventPoster.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", noticeInfoBean));
                    }
                    break;
                // For the guide animation view, it hides itself, reveals the AccostAnimView stored
                // in its tag and sends the greeting through that view.
                case R.id.iv_guide_anim:
                    if (v.getTag() instanceof AccostAnimView) {
                        v.setVisibility(View.GONE);
                        AccostAnimView tag = (AccostAnimView) v.getTag();
                        tag.setVisibility(View.VISIBLE);
                        tag.sendAccost();
                    }
                    break;
            }
        }
    };
}
