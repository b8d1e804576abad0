/*
 * Shows a video message as a cover image with a pause icon. onBindViewHolder stores the message on
 * the item view and wires the item view and pause icon taps, which report null data, and a long
 * press on the item view, which reports the message. onViewAttachedToWindow reads that tag. It
 * prefers a cover bitmap saved locally under the message id, then falls back to a cover URL built
 * from the body. It sizes the cover by the video's aspect ratio before loading it. On detach, the
 * cover and pause icon are made visible again.
 */
package com.obdario.chat.adapter.binder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;

import java.io.File;

public class ChatVideoBinder extends BaseBinder<ChatMessage,ChatVideoBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatMessage data) {
        holder.itemView.setTag(data);
        // Both tap listeners pass null data, so the receiver can only tell the taps apart by the
        // view argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) onItemClickListener.OnItemClick(v,null);
            }
        });

        holder.pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) onItemClickListener.OnItemClick(v,null);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onLongItemClickListener!=null) onLongItemClickListener.OnLongItemClick(v,data);
                // Returns true, consuming the long press so no normal click follows it.
                return true;
            }
        });
    }


    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Resets the cover and pause icon to visible so any hidden state does not carry into the
        // next time this recycled holder is shown.
        super.onViewDetachedFromWindow(holder);
        if (holder.transAnimView.getImage_scale() != null) {
            holder.transAnimView.getImage_scale().setVisibility(View.VISIBLE);
        }
        if (holder.pauseView != null) {
            holder.pauseView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_chat_video_binder,parent,false);
        return new ViewHolder(v);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder.itemView.getTag() instanceof ChatMessage){
            ChatMessage chatMessage = (ChatMessage) holder.itemView.getTag();
            String previewImgUrl = null;
            if (!StringUtils.isEmpty(chatMessage.getLocalFileName())) {
                // The local cover path is VIDEO_DIR + "/" + message id + "localSmallVideo.bmp",
                // e.g. id 42 gives ".../42localSmallVideo.bmp". It is used only if the file
                // exists.
                String localPath = Uri.parse(AppPaths.VIDEO_DIR + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp").toString();
                File file = new File(localPath);
                if (file.exists()) {
                    previewImgUrl = localPath;
                }
            }
            // No local file name, or no cover file on disk, falls back to the cover URL from the
            // message body.
            if (com.obdario.common.util.StringUtils.isEmpty(previewImgUrl)) {
                previewImgUrl = NetApi.getVideoCoverUrl(chatMessage.getBody());
            }

            if (CollectionUtils.isNotEmpty(previewImgUrl)) {
                holder.transAnimView.getImage_scale().setVisibility(View.VISIBLE);
            } else {
                // Without a cover URL, the method returns before resizing or loading, so the cover
                // keeps its earlier size and content.
                return;
            }

            if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getVideo_info() != null) {
                int videoWidth = com.obdario.common.util.StringUtils.toInt(chatMessage.getUserExt().getVideo_info().getVideo_width());
                int videoHeight = com.obdario.common.util.StringUtils.toInt(chatMessage.getUserExt().getVideo_info().getVideo_height());

                // A missing or zero dimension falls back to the screen size, which also keeps the
                // division below from using zero.
                if (videoWidth == 0 || videoHeight == 0) {
                    videoWidth = ApplicationBase.screenWidth;
                    videoHeight = ApplicationBase.screenHeight;
                }
                float videoRadio = (float) (videoWidth * 1.0) / videoHeight;
                // The layout ratio counts the status bar in the height, making it a little smaller
                // than the bare screen ratio.
                float layoutRadio = (float) ApplicationBase.screenWidth / ((float)ApplicationBase.screenHeight + DensityUtil.getStatusBarHeight(holder.transAnimView.getImage_scale().getContext()));

                //处理图片长宽并裁剪显示
                ViewGroup.LayoutParams layoutParams = holder.transAnimView.getImage_scale().getLayoutParams();
                // A video wider than the layout gets full screen width and a height that keeps its
                // ratio. For example, 1920x1080 on a 1080-wide screen gives a height of (int)(1080
                // * 1080 / 1920) = 607.
                if (videoRadio > layoutRadio) {
                    layoutParams.width = ApplicationBase.screenWidth;
                    layoutParams.height = (int) ((float) layoutParams.width * videoHeight / videoWidth);
                } else {
                    // A video as narrow as or narrower than the layout fills the parent in both
                    // directions.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                holder.transAnimView.getImage_scale().setLayoutParams(layoutParams);

            }
            // Loads the cover only after its layout size has been set.
            ImageLoader2.getInstance().displayImage(holder.transAnimView.getImage_scale().getContext(), previewImgUrl, holder.transAnimView.getImage_scale(), 0);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TransAnimView transAnimView;
        public ImageView pauseView;

        ViewHolder(View v){
            super(v);
            transAnimView = (TransAnimView) v.findViewById(R.id.transAnimView);
            pauseView = (ImageView) v.findViewById(R.id.pause_iv);
        }


    }
}
