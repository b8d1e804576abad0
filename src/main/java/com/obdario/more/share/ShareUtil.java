/*
 * Shares a ShareEntity as a link or an image to session and timeline targets through ShareHelper2,
 * or as an SMS. Image shares load the entity's image with Universal Image Loader into a throwaway
 * ImageView, then share from the completion or failure listener, so the share runs only after the
 * load ends. Empty titles fall back to fixed text and empty app ids to
 * ImageOptions2.DEFAULT_APP_ID. Link shares are skipped when the URL is empty.
 */
package com.obdario.more.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.share.ShareHelper2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShareUtil {

    /**
     * The ImageView is never shown; it only gives ImageLoader a target and is built on the
     * application context. Loading, empty-uri and failure states all show rensavio_icon, so after a
     * failed load the bitmap read back from the view is that icon and the share still goes out.
     * ImageScaleType.NONE leaves the image unscaled.
     */
    public void  shareImageToSession(final ShareEntity entity){
        ImageView imageView = new ImageView(ApplicationBase.appContext);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.rensavio_icon)
                .showImageForEmptyUri(R.drawable.rensavio_icon)
                .showImageOnFail(R.drawable.rensavio_icon).build();

        // The listener runs after the load ends; the bitmap is read back from the view's drawable
        // instead of using loadedImage.
        ImageLoader.getInstance().displayImage(entity.getImgurl(), imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Title and body each fill two adjacent ShareHelper2 arguments, and an empty value
                // is replaced by fixed default text in both.
                ShareHelper2.shareImageToSession(ApplicationBase.appContext,
                        ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                        entity.getUrl(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : entity.getBody(),
                        StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : entity.getBody(),
                        "",
                        StringUtils.isEmpty(entity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID :
                                entity.getAppid());
            }

            @Override
            public void onLoadingFailed (String imageUri, View view, FailReason failReason) {
                // Makes the same call as onLoadingComplete with the same arguments; only the event
                // that triggers it differs.
                ShareHelper2.shareImageToSession(ApplicationBase.appContext,
                        ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                        entity.getUrl(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : entity.getBody(),
                        StringUtils.isEmpty(entity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : entity.getBody(),
                        "",
                        StringUtils.isEmpty(entity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID :
                                entity.getAppid());
            }
        });
    }
    /**
     * Sends nothing when the URL is empty; title and body are forwarded without the default text
     * the image shares use, and the image URL is passed as a string, not loaded here.
     */
    public  void shareLinkToSession(final ShareEntity entity , Context context){
        if(!StringUtils.isEmpty(entity.getUrl())) {
            ShareHelper2.shareLinkToSession(context, entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
        }
    };
    /**
     * Same guard and arguments as shareLinkToSession, sent to the timeline target.
     */
    public  void shareLinkToTimeline(final ShareEntity entity, Context context){
        if(!StringUtils.isEmpty(entity.getUrl())){
            ShareHelper2.shareLinkToTimeline(context, entity.getUrl(),entity.getImgurl() , entity.getTitle(), entity.getBody());
        }
    };

    /**
     * Unlike shareImageToSession, the ImageView is built on the caller's context and an empty body
     * gets no default text; the share itself still uses the application context.
     */
    public  void shareImageToTimeline(final ShareEntity entity, Context context){
        ImageView imageView = new ImageView(context);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.rensavio_icon)
                .showImageForEmptyUri(R.drawable.rensavio_icon)
                .showImageOnFail(R.drawable.rensavio_icon).build();

        ImageLoader.getInstance().displayImage(entity.getImgurl(), imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Uses the decoded bitmap when the loader supplies one and falls back to whatever
                // drawable the view holds, such as the loading icon, when it is null.
                ShareHelper2.shareImageToTimeline(ApplicationBase.appContext,
                        loadedImage != null ? loadedImage : ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                        entity.getUrl(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody(),
                        StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody(),
                        "",
                        StringUtils.isEmpty(entity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID :
                                entity.getAppid());
            }


            @Override
            public void onLoadingFailed (String imageUri, View view, FailReason failReason) {
                // After a failure the view shows the showImageOnFail icon, so that icon is the
                // bitmap shared.
                ShareHelper2.shareImageToTimeline(ApplicationBase.appContext,
                        ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                        entity.getUrl(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                        StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody(),
                        StringUtils.isEmpty(entity.getBody()) ? "" : entity.getBody(),
                        "",
                        StringUtils.isEmpty(entity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID :
                                entity.getAppid());
            }
        });

    }

    /**
     * ACTION_VIEW with the mms-sms type opens the SMS composer with no recipient and the body
     * filled in.
     */
    public void sendSmsShare(String body, Context context){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", "");
        intent.putExtra("sms_body", body);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
        // The share is reported as soon as the composer opens, whether or not a message is sent;
        // it reads sharedBlogId before the next line clears it, and swapping the two lines would
        // report an empty id.
        ShareHelper2.reportShare("sms", BlogShareView.sharedBlogId);
        BlogShareView.sharedBlogId = "";
    }
}
