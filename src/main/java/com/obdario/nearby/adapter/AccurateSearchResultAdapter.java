/*
 * Binds each UserBaseInfo search result to a list row: avatar, nickname colour, an action area,
 * remark and signature rows built at bind time, and verification and membership badges. The app
 * config's accost type chooses between two action areas. One is a chat-up icon whose image depends
 * on how long ago this user was last accosted; the other is a status button driven by the user's
 * xq_status. Tapping a signature photo opens PhotosActivity with all the user's photos. Rows are
 * recycled, so each dynamic container is emptied and each toggled view is set both ways on every
 * bind.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.user.db.UserDao;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NumberUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.view.RensaVioSVGAImageView;
import com.obdario.user.model.RemarkWithIconEntity;
import com.obdario.user.model.UserPhotos;
import com.opensource.svgaplayer.SVGAParser;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 精准搜索结果Adapter
 */
public class AccurateSearchResultAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> {
    private SVGAParser svgaParser = SVGAParser.Companion.shareParser();//SVGA解析器

    public AccurateSearchResultAdapter(int layoutResId, @Nullable List<UserBaseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBaseInfo item) {
        ImageView iv_avatar = helper.getView(R.id
                .iv_avatar);
        ImageLoader2.getInstance().displayImage(iv_avatar.getContext(), item.getAvatar(), iv_avatar, -1);
        helper.setText(R.id.tv_nickname, item.getNickname());

        // Registers these children so their taps reach the adapter's item-child click listener
        // instead of the row click.
        helper.addOnClickListener(com.obdario.R.id.bt_layout);
        helper.addOnClickListener(com.obdario.R.id.chat_up_iv);
        // "1" gives the VIP colour; any other value, including null, gives the default colour.
        if (TextUtils.equals("1", item.getNickname_red())) {
            helper.setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext, com.obdario.R.color.common_vip_text));
        } else {
            helper.setTextColor(R.id.tv_nickname, ContextCompat.getColor(mContext, com.obdario.R.color.common_c_1a1a1a));
        }

        TextView tvState = helper.getView(com.obdario.R.id.tv_state);
        ImageView ivState = helper.getView(com.obdario.R.id.iv_state);
        ImageView chatUpImg = helper.getView(com.obdario.R.id.chat_up_iv);
        RelativeLayout bt_layout = helper.getView(com.obdario.R.id.bt_layout);
        RensaVioSVGAImageView svga_accost_click = helper.getView(com.obdario.R.id.svga_accost_click);
        // A recycled row may still be playing a previous user's animation, so the view is hidden
        // and any running animation is stopped and cleared.
        svga_accost_click.setLoops(1); // 设置播放次数
        svga_accost_click.setVisibility(View.GONE);
        if (svga_accost_click.isAnimating()){
            svga_accost_click.stopAnimation();
            svga_accost_click.clear();
        }
        // Accost type "2" hides the status button. The chat-up icon is shown only when
        // light_switch is "0".
        if ("2".equals(ApplicationBase.getAppConfig().getAccost_type())) {
            bt_layout.setVisibility(View.GONE);
            if ("0".equals(ApplicationBase.getAppConfig().getLight_switch())) {
                chatUpImg.setVisibility(View.VISIBLE);
            } else {
                chatUpImg.setVisibility(View.GONE);
            }

            // The stored time of the last accost (ms) is compared against the current time.
            long time = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).getAccostTime(item.getUserid());
            // The window defaults to 12 hours: 1000 * 60 * 60 * 12 = 43,200,000 ms.
            long noAccostTime = AppPrefs.getUserLong("accost_expired",1000L * 60 * 60 * 12);
            // A last accost 13 hours ago (46,800,000 ms) exceeds the default window, so the row
            // shows the greeting icon. One hour ago shows the chat icon. The flag is stored on the
            // item so later reads match the icon.
            if(System.currentTimeMillis()-time>noAccostTime){
                item.setAccost_expired(true);
                chatUpImg.setImageResource(com.obdario.R.drawable.kxq_shouye_dazhaohu);
            } else {
                item.setAccost_expired(false);
                chatUpImg.setImageResource(com.obdario.R.drawable.kxq_shouye_liaotian);
            }
        } else {
            bt_layout.setVisibility(View.VISIBLE);
            chatUpImg.setVisibility(View.GONE);
            // A switch on a null String throws NullPointerException, so null is mapped to "" and
            // falls to the default case.
            switch (StringUtils.emptyIfNull(item.getXq_status())) {
                case "1": {//待同意
                    bt_layout.setBackgroundResource(com.obdario.R.drawable.kxq_shape_yuanfen_state_bg2);
                    ivState.setImageResource(com.obdario.R.drawable.icon_waiting);
                    tvState.setText("待同意");
                    ivState.setVisibility(View.VISIBLE);
                    break;
                }
                case "2": {//相亲中
                    bt_layout.setBackgroundResource(com.obdario.R.drawable.kxq_shape_yuanfen_state_bg);
                    tvState.setText("相亲中");
                    ivState.setImageResource(com.obdario.R.drawable.blind_data);
                    break;
                }
                case "3": {//聊天
                    bt_layout.setBackgroundResource(com.obdario.R.drawable.kxq_shape_yuanfen_state_bg);
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(com.obdario.R.drawable.blind_data);
                    tvState.setText("聊天");
                    break;
                }
                default: {//相亲
                    bt_layout.setBackgroundResource(com.obdario.R.drawable.kxq_shape_yuanfen_state_bg);
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(com.obdario.R.drawable.blind_data);
                    tvState.setText("相亲");
                    break;
                }
            }
        }
        // The right-hand action area is hidden for the current user's own entry.
        if(CommonUtil.isSelf(item.getUserid())){
            helper.setVisible(com.obdario.R.id.right_layout, false);
        } else {
            helper.setVisible(com.obdario.R.id.right_layout, true);
        }

        LinearLayout remaskLayout = helper.getView(com.obdario.R.id.info_layout);
        // Cleared on every bind because the row may be recycled from another user.
        remaskLayout.removeAllViews();
        // The icon remark list takes precedence. Plain remark_info text is shown only when the
        // list is empty.
        if (CollectionUtils.isNotEmpty(item.getRemark_with_icon())) {
            for (int i = 0; i < item.getRemark_with_icon().size(); i++) {
                RemarkWithIconEntity remarkWithIconEntity = item.getRemark_with_icon().get(i);

                View view = View.inflate(mContext, com.obdario.R.layout.kxq_item_info_layout, null);
                TextView info = view.findViewById(com.obdario.R.id.info_tv);
                ImageView infoIcon = view.findViewById(com.obdario.R.id.info_iv);

                info.setText(remarkWithIconEntity.getText());
                ImageLoader2.getInstance().loadImage(mContext, remarkWithIconEntity.getIcon(), infoIcon);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Adds a 6dp gap between items, with none before the first.
                if (i > 0) {
                    params.leftMargin = DensityUtil.dp2px(mContext, 6);
                }
                remaskLayout.addView(view, params);

            }
        } else {
            if (!TextUtils.isEmpty(item.getRemark_info())) {
                TextView info = new TextView(mContext);
                info.setText(item.getRemark_info());
                info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                info.setTextColor(ContextCompat.getColor(mContext, com.obdario.R.color.common_c_969ba7));
                remaskLayout.addView(info);
            }
        }

        LinearLayout signLayout = helper.getView(com.obdario.R.id.sign_layout);
        signLayout.removeAllViews();
        // Photos become 22dp rounded thumbnails with 4dp gaps. Without photos, the signature text
        // is shown on a single ellipsized line.
        if (CollectionUtils.isNotEmpty(item.getPhotos())) {
            for (int i = 0; i < item.getPhotos().size(); i++) {
                UserInfoPhotoBean photoBean = item.getPhotos().get(i);
                RoundImageView signImg = new RoundImageView(mContext);
                // The listener captures this bind's item and photo, and the thumb selects the
                // start page.
                signImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToPhotosActivity(v.getContext(), item, photoBean.getThumb());
                    }
                });

                signImg.setCornerRadius(4);
                ImageLoader2.getInstance().loadImage(mContext, photoBean.getThumb(), signImg);

                int size = DensityUtil.dp2px(mContext, 22);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                if (i > 0) {
                    params.leftMargin = DensityUtil.dp2px(mContext, 4);
                }

                signLayout.addView(signImg, params);
            }
        } else {
            if (!TextUtils.isEmpty(item.getSigntext())) {
                TextView info = new TextView(mContext);
                info.setText(item.getSigntext());
                info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                info.setMaxLines(1);
                info.setEllipsize(TextUtils.TruncateAt.END);
                info.setTextColor(ContextCompat.getColor(mContext, com.obdario.R.color.common_c_969ba7));
                signLayout.addView(info);
            }
        }
        ImageView iv_real_name = helper.getView(com.obdario.R.id.iv_real_name);
        ImageView iv_true_name = helper.getView(com.obdario.R.id.iv_true_name);

        // Each badge shows only for the exact value "1".
        if ("1".equals(item.getAvatar_verify())) {//头像认证
            iv_real_name.setVisibility(View.VISIBLE);
        } else {
            iv_real_name.setVisibility(View.GONE);
        }

        if ("1".equals(item.getReal_verify())) {//真人认证
            iv_true_name.setVisibility(View.VISIBLE);
        } else {
            iv_true_name.setVisibility(View.GONE);
        }

        ImageView vipImg = helper.getView(com.xinmei.android.R.id.iv_vip);

        if ("1".equals(item.getVip())) {//会员
            vipImg.setVisibility(View.VISIBLE);
        } else {
            vipImg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without navigating when info is null or thumb is blank. Otherwise it builds an album
     * of all the user's photos and opens it on the tapped one.
     */
    private void jumpToPhotosActivity(Context context, UserBaseInfo info, String thumb) {
        if (info == null || StringUtils.isBlank(thumb)) {
            return;
        }
        UserPhotos userPhotos = new UserPhotos();
        int currentPager = 0;
        ArrayList<DragUserAlbumInfo> dragUserAlbumInfos = new ArrayList<>();
        if (ListUtils.isNotEmpty(info.getPhotos())) {
            for (int i = 0; i < info.getPhotos().size(); i++) {
                UserInfoPhotoBean userInfoPhotoBean = info.getPhotos().get(i);
                // Null photos are skipped, but i still advances, so m_ord and currentPager use
                // positions in the original list.
                if (userInfoPhotoBean == null) {
                    continue;
                }

                // When several photos share the same thumb, the last match sets the start page.
                if (StringUtils.emptyIfNull(userInfoPhotoBean.getThumb()).equals(thumb)) {
                    currentPager = i;
                }

                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                albumInfo.userid = StringUtils.emptyIfNull(info.getUserid());
                albumInfo.m_icoNetWorkUrl = StringUtils.emptyIfNull(userInfoPhotoBean.getThumb());
                albumInfo.m_id = NumberUtil.parseLong(userInfoPhotoBean.getId());
                albumInfo.m_imageNetWorkUrl = StringUtils.emptyIfNull(userInfoPhotoBean.getLarge());
                // The viewer's own praise and tread counts start at 0, and every entry is marked
                // with status "1".
                albumInfo.m_myPraiseCount = 0;
                albumInfo.m_myTreadCount = 0;
                albumInfo.m_ord = i;
                albumInfo.m_praiseCount = NumberUtil.parseLong(userInfoPhotoBean.getPraise());
                albumInfo.is_praise = StringUtils.emptyIfNull(userInfoPhotoBean.getIs_praise());
                albumInfo.status = "1";
                dragUserAlbumInfos.add(albumInfo);
            }

        }
        userPhotos.setAlbumInfos(dragUserAlbumInfos);

        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("userNickname", StringUtils.emptyIfNull(info.getNickname()));
        // currentPager is 0 when no photo's thumb matched.
        intent.putExtra("curretPage", currentPager);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 8);
        context.startActivity(intent);
    }
}
