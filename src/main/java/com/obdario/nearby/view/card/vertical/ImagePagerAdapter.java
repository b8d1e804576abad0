/*
 * Supplies a pager with pre-built image views, one per page, and loads the URL at the same index
 * into each view as its page is created. The page count comes only from setCount, not from the
 * lists, so the caller must keep it no larger than the view list. Load results go to an optional
 * ActionCallback with the page's URL, and the autoPlay flag is passed through to the image loader.
 * Label and subtitle are only stored and returned.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.obdario.R;
import com.obdario.callback.ActionCallback;
import com.obdario.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends ViewPagerAdapter {

    private List<ImageView> views;
    private List<String>    urls;

    private ActionCallback listener;
    /**
     * Page count reported to the pager; it stays 0 until setCount is called and is never checked
     * against views or urls.
     */
    private int            count;
    private String         label;
    private String         subtitle;
    private Context        context;
    private boolean        autoPlay;

    public ImagePagerAdapter(Context context, ArrayList<ImageView> views, ArrayList<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<ImageView> getViews() {
        return views;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only positions inside the view list are removed; a position past its end is ignored
        // rather than throwing.
        if (views.size() > position) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // 不保留位置，数据变化时重建页面
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Throws IndexOutOfBoundsException when position is not below views.size(), which happens
        // if count exceeds the view list.
        ImageView  view      = views.get(position);
        ViewParent viewGroup = view.getParent();
        // Adding a view that still has a parent throws IllegalStateException, so a view left
        // attached elsewhere is detached before it is added here.
        if (viewGroup != null) {
            ((ViewGroup) viewGroup).removeView(view);
        }
        container.addView(view, 0);

        if (position < urls.size()) {
            final String url = urls.get(position);

            view.setTag(R.id.card_avatar, url);

            // HD loading is chosen when this URL equals the second URL in the list: with urls [a,
            // b, c] only position 1 gets true, while with [a, a] both positions do because the
            // match is by value.
            boolean isLoadHD = false;
            if (urls.size() > 1) {
                if (url.equals(urls.get(1))) {
                    isLoadHD = true;
                }
            }

            // Success reports the URL through onSuccess, failure and cancellation both go to
            // onError, and start is ignored. The listener field is read when the load ends, so a
            // callback set later still receives loads already in progress.
            ImageLoaderUtil.getInstance().displayImage(view, url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (listener != null) {
                        listener.onSuccess(url);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    if (listener != null) {
                        listener.onError(url);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (listener != null) {
                        listener.onError(url);
                    }
                }
            }, isLoadHD, autoPlay);
        } else {
            // Pages beyond the URL list get resource 0, which clears any image left in the view
            // from earlier use.
            view.setImageResource(0);
        }

        // The view itself is the page key, which matches the identity check in isViewFromObject.
        return view;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }


    public void setSubtitle(String subtitle) {

        this.subtitle = subtitle;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
