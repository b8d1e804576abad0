/*
 * Binds each BlogNoticeEntity to a notice row in a BaseQuickAdapter list. A row shows an avatar, a
 * cover image or description text, a type icon, an identity badge, name, time, a video marker, and
 * a content line rendered with emoji and GIF faces through FaceGifHelper. The constructor prepares
 * FaceGifHelper once, while convert runs per row and fetches the two face configs. Each config is
 * created on first use, then reused and reconfigured on every call. Avatar clicks are registered
 * as child clicks for the list's listener.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.core.app.SdkContext;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<BlogNoticeEntity, BaseViewHolder> {
    /**
     * Replaced in the constructor by 8 dp converted to pixels and passed to displayRoundImage for
     * the cover.
     */
    private int imageSize       = 10;
    private FaceGifHelper faceGifHelper;
    private FastCallBack itemListener;
    /**
     * Created lazily by getFaceConfig and getGifFaceConfig and then shared by every row.
     */
    private FaceUtil.FaceConfig faceConfig;
    private FaceUtil.FaceConfig gifFaceConfig;

    public NoticeListAdapter(Context context, int layoutResId, @Nullable List<BlogNoticeEntity> data, FastCallBack itemListener) {
        super(layoutResId, data);
        imageSize = DensityUtil2.dpToPx(ApplicationBase.appContext, 8.0f);
        this.itemListener = itemListener;
        faceGifHelper = new FaceGifHelper(context);
        // GIF face rendering follows the chat module's enabled flag, and GIFs do not play
        // automatically.
        faceGifHelper.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.setAutoPlay(false);
        faceGifHelper.setAtTextColor(R.color.text_at_color);
        faceGifHelper.init();
    }

    /**
     * 获取Gif表情配置
     */
    private FaceUtil.FaceConfig getGifFaceConfig(FaceUtil.FaceType faceType) {
        // Only DefaultGifFace gets the 27 by 27 size; any other type keeps whatever size the
        // shared config last had.
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BlogNoticeEntity mBlogNoticeItem) {
        TextView rightArrow = baseViewHolder.getView(R.id.tv_no_more);

        ImageView headImage = baseViewHolder.getView(R.id.image_left);
        ImageView dynaCover = baseViewHolder.getView(R.id.image_right);
        ImageView typeImage = baseViewHolder.getView(com.rensavio.im.R.id.iv_icon);
        ImageView videoFlag = baseViewHolder.getView(R.id.iv_video);
        ImageView identView = baseViewHolder.getView(R.id.iv_identity);
        TextView contentLabel = baseViewHolder.getView(R.id.text_context);
        // Avatar clicks go to the adapter's item-child click listener rather than the row click.
        baseViewHolder.addOnClickListener(R.id.image_left);

        TextView describeLabel = baseViewHolder.getView(R.id.tv_describe);

        ImageLoader2.getInstance().displayImage(SdkContext.appContext, mBlogNoticeItem.getAvatar(), headImage, R.drawable.common_def_image_header_circle);
        // The cover shows whenever there is a picture or the blog is a video, even with an empty
        // picture URL, and the description is then hidden. Otherwise the cover is INVISIBLE, so
        // its space is kept, and the description appears only when non-empty.
        if (Util.isNotEmpty(mBlogNoticeItem.getPicture()) || "1".equals(mBlogNoticeItem.getIs_video())) {
            dynaCover.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayRoundImage(SdkContext.appContext, mBlogNoticeItem.getPicture(), dynaCover, imageSize, R.drawable.common_def_image_default);
            describeLabel.setVisibility(View.GONE);
        } else {
            dynaCover.setVisibility(View.INVISIBLE);
            if (!Util.isNotEmpty(mBlogNoticeItem.getBlog_desc())) {
                describeLabel.setVisibility(View.GONE);
            } else {
                describeLabel.setVisibility(View.VISIBLE);
                describeLabel.setText(mBlogNoticeItem.getBlog_desc());
            }
        }

        // Type 1 gets one icon; every other type value gets the other.
        if (1 == mBlogNoticeItem.type) {
            typeImage.setImageResource(R.drawable.kxq_dongtai_tongzhi_dianzan);
        } else {
            typeImage.setImageResource(R.drawable.kxq_dongtai_tongzhi_pinglun);
        }

        // Each row sets the badge's visibility both ways, so a recycled row never keeps a stale
        // badge.
        if (Util.isNotEmpty(mBlogNoticeItem.getIdentity_icon())) {
            identView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageSource(identView.getContext(), StringUtils.safeString(mBlogNoticeItem.getIdentity_icon()), identView, 0);
        } else {
            identView.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.text_name, mBlogNoticeItem.getRemarkAndNickName());
        baseViewHolder.setText(R.id.text_time, mBlogNoticeItem.dateline);


        // The video marker shows only when is_video is exactly "1".
        if ("1".equals(mBlogNoticeItem.getIs_video())) {
            videoFlag.setVisibility(View.VISIBLE);
        } else {
            videoFlag.setVisibility(View.GONE);
        }

        String content = "";
        // When both a reply user id and nickname exist, the text becomes a reply prefix, then a
        // tag element whose url carries the user id around @ and the display name, then a colon
        // and the content. This markup is what reaches setFaceText.
        if (StringUtils.isNotEmpty(mBlogNoticeItem.replyto_userid) && StringUtils.isNotEmpty(mBlogNoticeItem.replyto_nickname)) {
            content = "回复" + "<tag url=\"obdario://userinfo?userid=" + mBlogNoticeItem.replyto_userid + "\">@" + mBlogNoticeItem.getReplyToRemarkAndNickName() + "</tag>:" + StringUtils.safeString(mBlogNoticeItem.content);
            contentLabel.setVisibility(View.VISIBLE);
        } else {
            // Without a reply target, the raw content is used, with null turned into a safe
            // string.
            content = StringUtils.safeString(mBlogNoticeItem.content);
            if (Util.isNotEmpty(mBlogNoticeItem.content)) {
                contentLabel.setText(mBlogNoticeItem.content);
            }
        }

        // The notice id, the built content and both face configs go to FaceGifHelper, which
        // renders the result into contentLabel.
        faceGifHelper.setFaceText(mBlogNoticeItem.getId(), contentLabel, StringUtils.safeString(content), getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

        // The marker is set both ways on every bind, so recycled rows reflect this entity's flag.
        if (mBlogNoticeItem.isShowNoMore()) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 获取普通表情配置
     *
     * @param faceType
     * @return
     */
    private FaceUtil.FaceConfig getFaceConfig(FaceUtil.FaceType faceType) {
        // Default faces are sized to 10 dp in pixels on both sides; other types keep the shared
        // config's previous size.
        if (faceConfig == null) {
            faceConfig = new FaceUtil.FaceConfig(false, true);
        }
        faceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceConfig.setFaceSize(DensityUtil.dip2px(SdkContext.appContext, 10.0f), DensityUtil.dip2px(SdkContext.appContext, 10.0f));
        }
        return faceConfig;
    }

}
