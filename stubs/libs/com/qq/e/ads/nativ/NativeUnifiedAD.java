// Stand-in for Tencent GDT (Youlianghui ad SDK) NativeUnifiedAD. No ad network here: loadData
// answers (on the main thread) with placeholder ads (standin.ads.PlaceholderAd): texts "AD", no
// images; bound to the app's views they report exposed when shown and clicked when tapped.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAd;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<NativeUnifiedADData> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, count); i++) ads.add(new Placeholder());
                    listener.onADLoaded(ads);
                }
            }
        });
    }

    static final class Placeholder implements NativeUnifiedADData {
        private NativeADEventListener listener;

        public String getTitle() {
            return "AD";
        }

        public String getDesc() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImgUrl() {
            return "";
        }

        public List<String> getImgList() {
            return new ArrayList<>();
        }

        public String getButtonText() {
            return "";
        }

        public int getAdPatternType() {
            return 1;
        }

        public boolean isAppAd() {
            return false;
        }

        public int getAppStatus() {
            return 0;
        }

        public int getAppScore() {
            return 0;
        }

        public long getDownloadCount() {
            return 0;
        }

        public double getAppPrice() {
            return 0;
        }

        public int getPictureWidth() {
            return 0;
        }

        public int getPictureHeight() {
            return 0;
        }

        public int getVideoDuration() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        public void setDownloadConfirmListener(Object l) {
        }

        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                                 List<View> clickViews, List<View> customClickViews) {
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (listener != null) listener.onADExposed();
                }

                public void onClick() {
                    if (listener != null) listener.onADClicked();
                }
            });
        }

        public void setNativeAdEventListener(NativeADEventListener l) {
            listener = l;
        }

        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener l) {
        }

        public void destroy() {
            listener = null;
        }
    }
}
