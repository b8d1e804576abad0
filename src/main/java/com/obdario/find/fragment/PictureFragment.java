/*
 * Shows one ad picture taken from the serializable "data" argument of the fragment, and opens the
 * ad's link when the picture is tapped.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated only once, so a recreated view reuses the same layout.
     */
    View rootView;
    ImageView adImageView;
    AdInfo adInfo;

    private boolean openAdUrl(String url) {
        LinkOpener.openUrl(url, getActivity());
        return true;
    }

    public void loadAdImage() {
        // Loads the picture only when both the ad from the arguments and the image view exist.
        if (adInfo != null && adImageView != null) {
            ImageLoader.getInstance().displayImage(adInfo.getAdpic(), adImageView, ImageOptions2.AD_DISPLAY_OPTIONS);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no ad was passed in.
        if (adInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_live_hot_ad:
                // An ad with an empty URL does nothing when tapped.
                if (!StringUtils.isEmpty(adInfo.getUrl())) {
                    openAdUrl(adInfo.getUrl());
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            adInfo = (AdInfo) getArguments().getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rootview, container, false);
        }
        adImageView = (ImageView) rootView.findViewById(R.id.iv_live_hot_ad);
        adImageView.setOnClickListener(this);
        loadAdImage();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
