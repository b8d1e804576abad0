/*
 * Binds an ad item to a carousel: the picture URL of each AdInfo in the item's data becomes one
 * page, and the carousel starts with a shared image loader. A tap on a page opens that ad's URL
 * through LinkOpener. The context, item and holder from the most recent bind are kept in fields,
 * so banner clicks and the two auto-play methods act on whichever item was bound last.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AdInfoBinder extends ItemViewBinder<AdInfoBean, AdInfoBinder.ViewHolder> implements OnBannerListener {

    private static final String TAG = "AdInfoBinder";
    private Context context;

    private AdInfoBean adInfo;

    private ViewHolder holder;

    @Override
    public void OnBannerClick(int position) {
        // The null checks cover a click before any bind. The size check drops a position past the
        // end of the last bound data.
        if (context != null && adInfo != null && adInfo.getData() != null && adInfo.getData().size() > position) {
            LinkOpener.open(((AdInfo) adInfo.getData().get(position)).getUrl(), context);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Banner banner;

        ViewHolder(View view) {
            super(view);
            banner = (Banner) view.findViewById(R.id.banner);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfoBean item) {
        context = holder.itemView.getContext();
        adInfo = item;
        this.holder = holder;
        // With null or empty data the banner keeps whatever it showed before and is not restarted.
        if (item.getData() != null && item.getData().size() > 0) {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < item.getData().size(); i++) {
                // Each entry is cast to AdInfo, so data must hold only AdInfo objects, or a
                // ClassCastException is thrown.
                images.add(((AdInfo) item.getData().get(i)).getAdpic());
            }
            holder.banner.setImages(images).setImageLoader(new UniversalImageLoader()).setOnBannerListener(this).start();
        }
    }

    //轮播条循环播放
    public void resumeBanner() {
        // Both auto-play methods do nothing until a holder has been bound.
        if (holder != null && holder.banner != null) {
            holder.banner.stopAutoPlay();
        }
    }

    //轮播暂停循环播放
    public void pauseBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.startAutoPlay();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_adinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter adapter, int position) {

    }
}
