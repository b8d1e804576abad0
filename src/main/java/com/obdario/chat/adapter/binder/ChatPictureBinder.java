/*
 * Shows picture messages in a chat list, from a URL or a local file. onBindViewHolder only stores
 * the ChatMessage as tags and wires the long press. The image is loaded in onViewAttachedToWindow,
 * so binding must come first. Attach picks a display URL and a second tag URL, then loads the
 * display URL through one of two loaders depending on an owner-id check. When that finishes,
 * ImageLoader2 fetches the tag URL as a bitmap and puts it into both views of the TransAnimView.
 * The loading spinner is hidden when that second fetch ends, whether it succeeds or fails.
 */
package com.obdario.chat.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageDisplayListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.jetbrains.annotations.NotNull;

/**
 * One binder instance is the long-click listener for every photo view it binds. The message comes
 * from the view's keyed tag, not from a captured field.
 */
public class ChatPictureBinder extends BaseBinder<ChatMessage,ChatPictureBinder.ViewHolder>implements View.OnLongClickListener{
    /**
     * Owner id used for received messages when deciding which loading path to take; sent messages
     * use the UserManager id instead.
     */
    private String userId;
    /**
     * Options for the Universal Image Loader path only; the ImageLoader2 calls do not use them.
     */
    private DisplayImageOptions displayOptions;

    public ChatPictureBinder(String userId){
        this.userId = userId;
        // Built once per binder and reused for every item. It clears the view before each load (so
        // a recycled holder does not flash the old picture) and caches on disk. It scales exactly
        // and decodes as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888). It fades the
        // image in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    protected void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @NonNull @NotNull ChatMessage data) {
        // onViewAttachedToWindow reads this tag; a holder whose item view carries no ChatMessage
        // is left without an image.
        holder.itemView.setTag(data);
        holder.transAnimView.getPhotoView().setOnLongClickListener(this);
        // Stored under the R.id.view_tag key so the later unkeyed setTag(tag) in
        // onViewAttachedToWindow does not replace the message that onLongClick needs.
        holder.transAnimView.getPhotoView().setTag(R.id.view_tag,data);
    }

    @Override
    public boolean onLongClick(View v) {
        // Views without a ChatMessage under the key are ignored, so the listener is only called
        // with a real message.
        if(v.getTag(R.id.view_tag) instanceof ChatMessage){
            ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.view_tag);
            if(onLongItemClickListener!=null) onLongItemClickListener.OnLongItemClick(v,chatMessage);
        }
        // Returning false reports the long press as not consumed to the view system, even when the
        // listener was called.
        return false;
    }

    @NonNull
    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.item_chat_picture_binder,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull @NotNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Depends on onBindViewHolder having set the item view tag.
        if(holder.itemView.getTag() instanceof ChatMessage){
            ChatMessage chatMessage = (ChatMessage) holder.itemView.getTag();
            Context context = holder.itemView.getContext();
            // With no local file name, both URLs come from the message body through NetApi;
            // otherwise both come from the local file name.
            if (StringUtils.isEmpty(chatMessage.getLocalFileName())) {
                // Both URLs are built from the same body, with different second arguments.
                // imageUrl is displayed first, and tag is kept on the photo view and later fetched
                // as a bitmap to replace it.
                String imageUrl = NetApi.getImageUrl(chatMessage.getBody(),"1");
                String tag = NetApi.getImageUrl(chatMessage.getBody(),"0");
                // 确定图片所属用户信息
                String lookUiD;
                // A sent message belongs to the logged-in user from UserManager; a received one
                // belongs to the peer passed to the constructor.
                if (ChatMessageUtils.isSendMessage(chatMessage)) {
                    lookUiD = UserManager.getInstance().getUserId();
                } else {
                    lookUiD = this.userId;
                }
                // 如果不是自己的图片就显示加载动画
                if (!com.obdario.common.util.StringUtils.toNonNull(lookUiD).equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    final Animation contextTextAni = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
                    holder.loadingView.startAnimation(contextTextAni);
                    // Unkeyed tag, separate from the keyed message tag set in onBindViewHolder.
                    holder.transAnimView.getPhotoView().setTag(tag);
                    // The spinner stays visible after this load completes and is only hidden by
                    // the nested bitmap fetch below. A failed or cancelled first load never
                    // reaches that fetch.
                    ImageLoader.getInstance().displayImage(imageUrl, holder.transAnimView.getPhotoView(), displayOptions, new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Second fetch of the tag URL; both outcomes hide the spinner, so it
                            // cannot stay running once this returns.
                            ImageLoader2.getInstance().loadBitmap(tag, new ImageLoadingListener2<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingSuccess(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                    try {
                                        // The same bitmap goes into the scale image and the photo
                                        // view. Any exception is swallowed after the spinner is
                                        // already hidden, so a failure leaves the first image in
                                        // place.
                                        holder.transAnimView.getImage_scale().setImageBitmap(loadedImage);
                                        holder.transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                        }
                    });
                } else {
                    holder.transAnimView.getPhotoView().setTag(tag);
                    if (StringUtils.isNotEmpty(imageUrl) && imageUrl.startsWith("file:/")) {
                        imageUrl = imageUrl.replaceFirst("file:/", "");
                    }
                    // Every terminal callback (cancelled, failed, or completed through the nested
                    // fetch) hides the spinner that onLoadingStarted shows.
                    ImageLoader2.getInstance().displayImageWithCallback(context, imageUrl, holder.transAnimView.getPhotoView(), 0, new ImageDisplayListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            final Animation contextTextAni = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
                            holder.loadingView.startAnimation(contextTextAni);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Same follow-up bitmap fetch of the tag URL as the other path, so
                            // both paths end with the tag image in both views.
                            ImageLoader2.getInstance().loadBitmap(tag, new ImageLoadingListener2<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingSuccess(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                    try {
                                        holder.transAnimView.getImage_scale().setImageBitmap(loadedImage);
                                        holder.transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                        }
                    });
                }

            } else {
                // Concatenating with an empty string gives a String for the CommonUtil calls
                // below.
                String localFileName = "" + chatMessage.getLocalFileName();
                // imageUrl and tag come from the same call with the same arguments.
                String imageUrl = CommonUtil.getLocalImageUrl(localFileName, chatMessage.getBody(), "");
                String tag = CommonUtil.getLocalImageUrl(localFileName, chatMessage.getBody(), "");

                // 确定图片所属用户信息
                String lookUiD = UserManager.getInstance().getUserId();

                // 如果不是自己的图片就显示加载动画
                if (!com.obdario.common.util.StringUtils.toNonNull(lookUiD).equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    final Animation contextTextAni = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
                    holder.loadingView.startAnimation(contextTextAni);
                    holder.transAnimView.getPhotoView().setTag(tag);
                    ImageLoader.getInstance().displayImage(imageUrl, holder.transAnimView.getPhotoView(), displayOptions, new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader2.getInstance().loadBitmap(tag, new ImageLoadingListener2<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingSuccess(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                    try {
                                        holder.transAnimView.getImage_scale().setImageBitmap(loadedImage);
                                        holder.transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // 显示本地图片
                    holder.transAnimView.getPhotoView().setTag(tag);
                    // Same first-"file:/" removal as the URL branch before handing the path to
                    // ImageLoader2.
                    if (StringUtils.isNotEmpty(imageUrl) && imageUrl.startsWith("file:/")) {
                        imageUrl = imageUrl.replaceFirst("file:/", "");
                    }
                    // Same callback set as the URL branch: the spinner appears on start and is
                    // hidden on cancel, failure, or after the nested fetch.
                    ImageLoader2.getInstance().displayImageWithCallback(context, imageUrl, holder.transAnimView.getPhotoView(), 0, new ImageDisplayListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.GONE);
                            holder.loadingView.clearAnimation();
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            final Animation contextTextAni = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
                            holder.loadingView.startAnimation(contextTextAni);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageLoader2.getInstance().loadBitmap(tag, new ImageLoadingListener2<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                }

                                @Override
                                public void onLoadingSuccess(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                    holder.loadingView.setVisibility(View.GONE);
                                    holder.loadingView.clearAnimation();
                                    try {
                                        holder.transAnimView.getImage_scale().setImageBitmap(loadedImage);
                                        holder.transAnimView.getPhotoView().setImageBitmap(loadedImage);
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Static, so holders keep no reference to the binder; everything per item goes through view
     * tags.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Supplies the photo view (long press, tags, displayed bitmap) and the scale image view
         * that the follow-up fetch also fills.
         */
        private TransAnimView transAnimView;
        public ImageView loadingView;

        ViewHolder(View v){
            super(v);
            transAnimView = (TransAnimView) v.findViewById(R.id.transAnimView);
            // Zoom and rebound are set once when the holder is created; recycling reuses these
            // settings for every later item.
            transAnimView.getPhotoView().setmOpenDoubleClickZoom(true);
            transAnimView.getPhotoView().setmOpenRebound(false);

            // Spinner image that the loading paths show, animate, and hide.
            loadingView = (ImageView) v.findViewById(R.id.loading);
        }
    }
}
