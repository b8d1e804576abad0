/*
 * Binds a video chat message that can be burn-after-reading. It fills in default extension data,
 * sizes the cover view from the video's dimensions and loads a local or network cover. It then
 * shows upload progress, a spinning queued icon or a destroyed label, depending on the message
 * state and side. bindViewHolder stores the position and the message as tags on the child layout:
 * BaseChatAdapter.onLongClick reads the position, and onClick reads the message and sends event 1
 * unless the video is a burned one in state 6. Upload progress comes from the shared
 * ChatMessageUploadHelper singleton.
 */
package com.obdario.chat.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.chat.activity.ChatMessageUploadHelper;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.VideoMessageHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.model.net.NetApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅后即焚视频消息
 *
 */
public class VideoMessageAdapter extends BaseChatAdapter<VideoMessageHolder> implements View.OnClickListener {

    /**
     * Six dp converted to pixels with the application context when the adapter is built.
     */
    private int padding = 0;

    public VideoMessageAdapter(AdapterCallback listener) {
        super(listener);
        padding = DensityUtils.dp2px(ApplicationBase.appContext, 6);
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when ClickUtils reports it as too fast, when no callback is set, or
        // when the keyed tag holds no message.
        if (ClickUtils.isFastClick()) return;
        if (listener == null) return;

        if (!(v.getTag(R.id.adapter_message_tag) instanceof ChatMessage)) {
            return;
        }
        ChatMessage item = (ChatMessage) v.getTag(R.id.adapter_message_tag);
        // A burn video (is_burn "1") in state 6 opens nothing; every other video message goes to
        // the callback under the key "item".
        if (item.getUserExt() != null && item.getUserExt().getVideo_info() != null && "1". equals(item
                .getUserExt().getVideo_info().getIs_burn()) && item.getState() == 6) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("item", item);
        listener.onEvent(1, map);
    }

    @Override
    public VideoMessageHolder createViewHolder(View convertView, boolean selfSide) {
        return new VideoMessageHolder(convertView, selfSide, R.layout.item_chat_video_message);
    }

    @Override
    public void bindViewHolder(VideoMessageHolder helper, ChatMessage item, int position) {
        if (!ChatMessageUtils.isTypeThirtyThreeMessage(item)) {
            return;
        }

        // Missing extension data is filled in on the message object itself, with is_burn "1" as
        // the default. As a result, the later getVideo_info() calls in both side branches never
        // see null.
        if (item.getUserExt() == null) {
            item.setUserExt(new UserExt());
        }

        if (item.getUserExt().getVideo_info() == null) {
            VideoInfoBean videoInfo = new VideoInfoBean();
            videoInfo.setIs_burn("1");
            item.getUserExt().setVideo_info(videoInfo);
        }
        VideoInfoBean videoInfo = item.getUserExt().getVideo_info();
        int width = 0;
        int height = 0;
        if (videoInfo != null) {
            width = StringUtils.parseInt(videoInfo.getVideo_width());
            height = StringUtils.parseInt(videoInfo.getVideo_height());
            // The duration shows only when video_time is non-empty and parses to a non-zero value,
            // formatted by DateUtils.timeParse. Otherwise it is hidden, so a reused holder does
            // not keep an old duration.
            if (!com.obdario.common.util.StringUtils.isEmpty(videoInfo.getVideo_time()) && StringUtils.parseLong(videoInfo.getVideo_time()) != 0) {
                helper.durationText.setVisibility(View.VISIBLE);
                long seconds = StringUtils.parseLong(videoInfo.getVideo_time());
                helper.durationText.setText(DateUtils.timeParse(seconds));
            } else {
                helper.durationText.setVisibility(View.GONE);
            }
        } else {
            helper.durationText.setVisibility(View.GONE);
        }

        // 压缩比例
        float sample = width >= height ? width : height;
        // The longer side is capped at CHAT_VIDEO_MAX_SIZE and the aspect ratio is kept. A
        // 1280x720 video gets rate = MAX/1280, so its width becomes MAX and its height
        // 720*MAX/1280. A video whose longer side is within the cap keeps its size, and 0x0
        // dimensions give a 0x0 view.
        float rate = 0.0f;
        if (sample > IndexValues.CHAT_VIDEO_MAX_SIZE) {
            rate = IndexValues.CHAT_VIDEO_MAX_SIZE / (sample * 1.0f);
        } else {
            rate = 1.0f;
        }
        // Casting to int drops the fraction, so scaled sizes round down.
        int outWidth = (int) (width * rate);
        int outHeight = (int) (height * rate);
        ViewGroup.LayoutParams layoutParams = helper.videoImage.getLayoutParams();
        layoutParams.width = outWidth;
        layoutParams.height = outHeight;
        helper.videoImage.setLayoutParams(layoutParams);

        String smallVideoPath = null;
        // 本地有封面图则显示本地封面，否则显示网络封面
        if (!StringUtils.isEmpty(item.getLocalFileName()) && helper.selfSide) {
            // A local cover is looked for only on the sender side, and only when the message has a
            // local file name. The path is VIDEO_PATH/<msgID>localSmallVideo.bmp, and it is used
            // only if that file exists.
            Uri uri = Uri.parse(AppPaths.VIDEO_PATH + "/" + item.getMsgID() +
                    "localSmallVideo" + ".bmp");
            if (new File(uri.toString()).exists()) {
                smallVideoPath = uri.toString();
            }
        }

        // Without a usable local cover, NetApi builds the cover URL from the message body.
        if (com.obdario.common.util.StringUtils.isEmpty(smallVideoPath)) {//本地没有图片，加载网络图
            smallVideoPath = NetApi.getVideoCoverUrl(item.getBody());
        }
        ImageLoader2.getInstance().displayImage(helper.videoImage.getContext(), smallVideoPath, (ImageView) helper.videoImage);

        // The holder is reused across messages, so views are reset to these defaults before the
        // state branches; each branch then changes only what it needs.
        helper.playIcon.setVisibility(View.VISIBLE);
        helper.burnText.setVisibility(View.GONE);
        helper.coverMask.setVisibility(View.VISIBLE);
        helper.uploadProgress.setVisibility(View.GONE);
        helper.uploadIcon.clearAnimation();
        helper.uploadIcon.setVisibility(View.GONE);


        // 判断自己的消息状态
        if (helper.selfSide) {
            // Sender bubbles round the top-left corner more (16 against 4); receiver bubbles
            // mirror this.
            helper.videoImage.setCornerTopLeftRadius(16);
            helper.videoImage.setCornerTopRightRadius(4);
            // States 0 and 1 are the only sender-side states that hide the cover mask and can show
            // upload progress or the queued spinner.
            if (item.getState() == 0 || item.getState() == 1) {
                helper.coverMask.setVisibility(View.GONE);

                // The progress bar appears only for the message the upload helper is handling
                // right now, and only in state 0.
                if (ChatMessageUploadHelper.getInstance().isCurrentMessage(item) && videoInfo != null) {
                    if (item.getState() == 1) {
                        helper.uploadProgress.setVisibility(View.GONE);
                    } else {
                        helper.uploadProgress.setVisibility(View.VISIBLE);
                    }

                    // A listener is registered on the shared helper singleton each time this
                    // message is bound. It writes the percent of bytes sent into this holder's
                    // bar: 512 of 2048 bytes gives (512/2048)*100 = 25.
                    ChatMessageUploadHelper.getInstance().setProgressListener((request, msg, currentSize, totalSize) -> {
                        int p = (int) ((currentSize / (float) totalSize) * 100);
                        helper.uploadProgress.setProgress(p);
                    });
                    helper.uploadIcon.clearAnimation();
                    helper.uploadIcon.setVisibility(View.GONE);
                } else if (ChatMessageUploadHelper.getInstance().isInVideoQueue(item)) {
                    helper.uploadIcon.setVisibility(View.VISIBLE);
                    helper.uploadIcon.clearAnimation();
                    Animation rotate = AnimationUtils.loadAnimation(helper.uploadIcon.getContext(), R.anim.anim_chat_video_upload);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    helper.uploadIcon.startAnimation(rotate);
                } else {
                    helper.uploadIcon.clearAnimation();
                    helper.uploadIcon.setVisibility(View.GONE);
                }

            } else if (item.getState() == 2) {

                helper.uploadIcon.setVisibility(View.GONE);
                helper.uploadIcon.clearAnimation();
            } else if (item.getState() == 4) {
                helper.uploadIcon.setVisibility(View.GONE);
                helper.uploadIcon.clearAnimation();
            } else if (item.getState() == 6 && "1".equals(item.getUserExt().getVideo_info().getIs_burn())) {
                helper.playIcon.setVisibility(View.GONE);
                helper.burnText.setVisibility(View.VISIBLE);
                helper.burnText.setText("对方已销毁");
                helper.burnText.setBackgroundResource(R.drawable.kxq_shape_chat_bg_right);

                Drawable img = helper.burnText.getResources().getDrawable(
                        R.drawable.ms_private_img_icon);
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be
                // set first or the icon has no size.
                img.setBounds(0, 0, IndexValues.CHAT_ICON_SIZE, IndexValues.CHAT_ICON_SIZE);
                helper.burnText.setCompoundDrawables(img, null, null, null);
                helper.burnText.setPadding(IndexValues.CHAT_PADDING_LEFT, IndexValues.CHAT_PADDING_VERTICAL, IndexValues.CHAT_PADDING_RIGHT, IndexValues.CHAT_PADDING_VERTICAL);
            }


        } else {
            helper.videoImage.setCornerTopLeftRadius(4);
            helper.videoImage.setCornerTopRightRadius(16);
            // The receiver side shows the same label, on the left-side background, only for a burn
            // video in state 6; every other state keeps the defaults set above.
            if ("1".equals(item.getUserExt().getVideo_info().getIs_burn())&& item.getState() == 6) {
                helper.playIcon.setVisibility(View.GONE);
                helper.burnText.setVisibility(View.VISIBLE);
                helper.burnText.setText("已销毁");
                helper.burnText.setBackgroundResource(R.drawable.kxq_shape_chat_bg_left);
                Drawable img = helper.burnText.getResources().getDrawable(
                        R.drawable.ms_private_img_icon);
                img.setBounds(0, 0, IndexValues.CHAT_ICON_SIZE,
                        IndexValues.CHAT_ICON_SIZE);
                helper.burnText.setCompoundDrawables(img, null, null, null);

                helper.burnText.setPadding(IndexValues.CHAT_PADDING_LEFT,
                        IndexValues.CHAT_PADDING_VERTICAL, IndexValues.CHAT_PADDING_RIGHT,
                        IndexValues.CHAT_PADDING_VERTICAL);

            }
        }


        // The untyped tag holds the position for BaseChatAdapter.onLongClick, and the keyed tag
        // holds the message for onClick; this adapter handles both.
        helper.childLayout.setTag(position);
        helper.childLayout.setTag(R.id.adapter_message_tag, item);
        helper.childLayout.setOnLongClickListener(this);
        helper.childLayout.setOnClickListener(this);
    }
}
