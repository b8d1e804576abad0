// Stand-in for the Octopus ad SDK's NativeUnifiedAdResponse: one loaded native ad (here a placeholder, see standin.ads.PlaceholderAd).
package com.octopus.group;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeUnifiedAdResponse {
    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    List<String> getImgList();

    String getButtonText();

    int getMaterialType();

    boolean isVideo();

    View getVideoView();

    ViewGroup getViewContainer();

    void registerViewForInteraction(List<View> clickViews);
}
