// Stand-in for Baidu Mobads BaiduNativeManager. No ad network here: loadFeedAd answers (on the main
// thread) with a placeholder ad (standin.ads.PlaceholderAd): texts "AD", no images; bound to the
// app's views it reports exposed and clicked.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;

import standin.ads.PlaceholderAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final String adPlaceId;
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadFeedAd(RequestParameters params, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<NativeResponse> ads = new ArrayList<>();
                    ads.add(new Placeholder());
                    listener.onNativeLoad(ads);
                }
            }
        });
    }

    static final class Placeholder implements NativeResponse {
        public String getTitle() {
            return "AD";
        }

        public String getDesc() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImageUrl() {
            return "";
        }

        public List<String> getMultiPicUrls() {
            return new ArrayList<>();
        }

        public String getActButtonString() {
            return "";
        }

        public int getAdActionType() {
            return 1;
        }

        public int getDownloadStatus() {
            return -1;
        }

        public int getMainPicWidth() {
            return 0;
        }

        public int getMainPicHeight() {
            return 0;
        }

        public int getDuration() {
            return 0;
        }

        public MaterialType getMaterialType() {
            return MaterialType.NORMAL;
        }

        public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                               final AdInteractionListener l) {
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (l != null) l.onADExposed();
                }

                public void onClick() {
                    if (l != null) l.onAdClick();
                }
            });
        }
    }
}
