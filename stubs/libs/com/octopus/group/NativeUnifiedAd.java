// Stand-in for the Octopus ad SDK's NativeUnifiedAd. No ad network here: loadAd answers (on the main
// thread) with a placeholder ad (standin.ads.PlaceholderAd): texts "AD", no images; once its click
// views are registered it reports shown and clicked to this ad's listener.
package com.octopus.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeUnifiedAd {
    private final String slotId;
    private final NativeUnifiedAdListener listener;
    private boolean destroyed;

    private final Context context;

    public NativeUnifiedAd(Context context, String slotId, NativeUnifiedAdListener listener, long timeout) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(new Placeholder());
                }
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }

    final class Placeholder implements NativeUnifiedAdResponse {
        private final ViewGroup container = new FrameLayout(context);

        public String getTitle() {
            return "AD";
        }

        public String getDescription() {
            return "";
        }

        public String getIconUrl() {
            return "";
        }

        public String getImageUrl() {
            return "";
        }

        public List<String> getImgList() {
            return new ArrayList<>();
        }

        public String getButtonText() {
            return "";
        }

        public int getMaterialType() {
            return 1;
        }

        public boolean isVideo() {
            return false;
        }

        public View getVideoView() {
            return null;
        }

        public ViewGroup getViewContainer() {
            return container;
        }

        public void registerViewForInteraction(List<View> clickViews) {
            PlaceholderAd.bind(container, clickViews, new PlaceholderAd.Events() {
                public void onShow() {
                    if (!destroyed && listener != null) listener.onAdShown();
                }

                public void onClick() {
                    if (!destroyed && listener != null) listener.onAdClick();
                }
            });
        }
    }
}
