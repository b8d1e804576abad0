/*
 * Shows a list of ads as an image carousel and opens an ad's link when its slide is tapped.
 * setData gives the carousel each ad's picture in list order and keeps the list, so a click
 * position indexes the same ad. Starting and stopping auto-play is left to the host.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements OnBannerListener {
    Banner banner;
    private Context context;
    private List<AdInfo> adInfos;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Inflates item_adinfo into this view, then sets the image loader and registers this view as
     * click listener before any data arrives.
     */
    private void initView() {
        inflate(context, R.layout.item_adinfo, this);
        banner = findViewById(R.id.banner);
        banner
                .setImageLoader(new UniversalImageLoader())
                .setOnBannerListener(this);
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter pagerAdapter, int oldPosition) {

    }

    @Override
    public void OnBannerClick(int position) {
        // The bounds check skips clicks made before any data was set or at a position past the end
        // of the list.
        if(context!=null&&adInfos!=null&&adInfos.size()>position){
            LinkOpener.openUrl(adInfos.get(position).getUrl(),context);
        }
    }


    public void startAutoPlay(){
        if(banner!=null){
            banner.start();
        }
    }
    public void stopAutoPlay(){
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }



    /**
     * A null or empty list is ignored, so the earlier ads and slides stay. Otherwise image urls
     * are collected in list order: three ads give three slides, at positions 0 to 2, matching the
     * list.
     */
    public void setData(List<AdInfo> adInfoList) {
        if (adInfoList != null && adInfoList.size() > 0) {
            this.adInfos = adInfoList;
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < adInfoList.size(); i++) {
                urls.add(adInfoList.get(i).getAdpic());
            }
            banner
                    .setImages(urls)//设置图片集合
                    .start();//启动banner
        }
    }
}
