/*
 * Shows a swipeable set of images from URLs, one page per URL, loaded with Universal Image Loader.
 * The host gives the URLs and the starting page through setImageUrls and setCurrentPosition before
 * the view is created. onCreateView attaches an adapter that reads the shared URL list. Each page
 * shows a spinner while loading, shows a toast on failure, and closes the host activity on a
 * confirmed single tap.
 */
package com.obdario.chat.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.ScaleImageView;
import com.obdario.control.util.ToastManager;
import com.obdario.view.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 显示大图界面的fragment（多张）
 */
public class ImagePagerFragment extends BaseFragment {

    public static final String IMAGE_POSITION_KEY = "image_position";

    /**
     * The adapter's page count and URLs come straight from this list, so replacing it after the
     * pager is built is not seen by an adapter that has already reported its count.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private DisplayImageOptions displayOptions;

    /**
     * This is applied only once, when the pager is created, so it must be set before onCreateView.
     */
    private int currentPosition = 0;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are cached in memory and on disk and rotated according to EXIF data. RGB_565
        // stores two bytes per pixel instead of the four that ARGB_8888 uses, which halves the
        // bitmap memory.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_fragment_image_pager, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The adapter is attached before setCurrentItem so that the starting position refers to
        // existing pages.
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(currentPosition);
        return rootView;
    }

    /**
     * A null argument is ignored and the current list is kept. A non-null list is stored as it is,
     * not copied.
     */
    public void setImageUrls(ArrayList<String> urls) {
        if (urls != null) {
            this.imageUrls = urls;
        }
    }


    /**
     * Each page's view is both added to the container and returned as its key. isViewFromObject
     * and destroyItem depend on this.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The inflater is taken from the activity when the adapter is created, so the fragment
         * must be attached at that point.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so equality is enough
            // to match a view to its page.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated without attaching, because it is added to the container
            // explicitly further down.
            View imageLayout = inflater.inflate(R.layout.chat_item_pager_image, view, false);
            ScaleImageView imageView = (ScaleImageView) imageLayout.findViewById(R.id.siv_image);
            // Only a confirmed single tap acts. Returning false for double tap and tap-up leaves
            // those gestures unhandled.
            imageView.setMyOnEventListener(new ScaleImageView.GestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmed single tap closes the whole host activity, not just this
                    // fragment.
                    getActivity().finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }
            });
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The progress bar is captured for the listener, so every page controls only its own
            // spinner.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Each failure type is turned into a toast message, and the spinner is hidden
                    // afterwards.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "图片不能解码";
                            break;
                        case NETWORK_DENIED:
                            message = "下载失败";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    ToastManager.getInstance().show(getActivity(), message);

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            // The page is inserted at index 0 of the container, and that same view is returned as
            // the page key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

    }

}
