/*
 * Shows an ad banner inflated from a layout and opens the link of the tapped ad. The constructors
 * inflate the layout and give the Banner an image loader and this view as click listener. setData
 * then hands one ad list to both the banner and the adList field. OnBannerClick looks the tapped
 * position up in that same list, so the two must hold the same items in the same order.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class RecentmessageAdView extends FrameLayout implements OnBannerListener {

    private Banner bannerView;
    /**
     * Lets a click map a banner position back to its ad; it is only assigned by setData, and only
     * with a non-empty list.
     */
    private List<AdInfo> adList;

    private void initBanner() {
        bannerView = (Banner) findViewById(R.id.banner);
        bannerView.setImageLoader(new AdInfoImageLoader())
                  .setOnBannerListener(this);
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions outside the list are ignored, so a tap on a stale or out-of-range page does
        // nothing.
        if (CollectionUtils.isValidIndex(adList, position)) {
            AdInfo item = adList.get(position);

            if (StringUtils.isNotEmpty(item.getUrl()) && item.getUrl().startsWith("http")) {
                item.setUrl("webview://" + item.getUrl());
            }
            LinkOpener.openLink(item.getUrl(), getContext());
        }
    }

    /**
     * adList is replaced and the banner refreshed only when the new list is non-empty, so both
     * stay in step.
     */
    public void setData(AdMessageBean entity) {
        if (entity != null && ListUtils.isNotEmpty(entity.getData())) {
            adList = entity.getData();
            bannerView.setImages(entity.getData()).start();
        }
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter pagerAdapter, int position) {
    }

    public RecentmessageAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come first, because initBanner finds the banner by id among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_recent_message, this);
        initBanner();
    }
}
