/*
 * Banner image loader that chooses how to load by the item's type. A BlogTopEntity shows its ad
 * picture with a placeholder. A UserAlbumInfo loads its network image with centre-crop and, once
 * loading completes, passes the album url to the optional ImageLoadListener. Items of any other
 * type are not loaded.
 */
package com.obdario.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.LoadingListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.youth.banner.loader.ImageLoader;

public class CommonImageLoader extends ImageLoader {
    private static String TAG = "CommonImageLoader";
    /**
     * Null when built with the no-argument constructor, and then no url is reported.
     */
    private ImageLoadListener commonImageLoaderListener;

    public CommonImageLoader() {

    }

    public CommonImageLoader(ImageLoadListener listener) {
        commonImageLoaderListener = listener;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BlogTopEntity) {
            BlogTopEntity item = (BlogTopEntity) path;
            // The url goes through StringUtils.normalize first, and the placeholder drawable shows
            // while the picture loads. This branch uses the global app context, not the context
            // parameter.
            ImageLoader2.getInstance().displayImage(ApplicationBase.appContext, StringUtils.normalize(item.getAdpic()), imageView,R.drawable.kxq_dynamic_banner_holder);
        } else if (path instanceof UserAlbumInfo) {

            UserAlbumInfo userInfo = (UserAlbumInfo) path;
            // The white background sits behind the image while it loads and shows on any area the
            // image leaves bare.
            imageView.setBackgroundResource(R.color.white);
            Logger.log(TAG, "WIDTH==" + userInfo.width + " HEIGHT==" + userInfo.height);

            final String imageUrl = userInfo.m_imageNetWorkUrl;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader2.getInstance().loadImage(com.rensavio.android.sdk.core.app.SdkContext.context, StringUtils.normalize(imageUrl),
            imageView, new LoadingListener() {

                @Override
                public void onLoadingStarted(String imageUrl, View view) {
                }

                // Failure and cancellation are ignored, so the listener hears only of loads that
                // complete.
                @Override
                public void onLoadingFailed(String imageUrl, View view) {

                }

                @Override
                public void onLoadingComplete(String loadedUri,
                                              View view, Bitmap loadedImage) {
                    // reports the album's original url, not the loaded uri
                    if (commonImageLoaderListener != null) {
                        commonImageLoaderListener.onUrlReady(imageUrl);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUrl, View view) {

                }
            });
        }
    }


    /**
     * Receives the url of a user album image once that image has loaded.
     */
    public interface ImageLoadListener {
        public void onUrlReady(String imageUrl);
    }
}
