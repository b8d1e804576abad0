package com.rensavio.android.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rensavio.android.sdk.core.app.AppContextHolder;

import java.io.File;

/**
 * The app's image loader, on Universal Image Loader (set up on first use). A model is a url, a
 * local path, a File, a Uri or a drawable resource id. The int after the view is the placeholder
 * shown while loading and on failure (0 or -1: none) unless the method name says otherwise
 * (radius: rounded corners in pixels; blur: blur radius).
 */
public final class ImageLoader2 {
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    // ---- into a view ----

    public void display(Object model, ImageView view) {
        show(null, model, view, 0, 0, 0, false, null, null);
    }

    public void display(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void display(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void displayImage(Object model, ImageView view) {
        show(null, model, view, 0, 0, 0, false, null, null);
    }

    public void displayImage(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void displayImage(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void displayImage(Context context, Object model, ImageView view, int placeholder, ImageLoadingListener listener) {
        show(context, model, view, placeholder, 0, 0, false, null, listener);
    }

    public void displayImage(Context context, Object model, ImageView view, boolean circle, ImageLoadingListener listener) {
        show(context, model, view, 0, 0, 0, circle, null, listener);
    }

    public void displayImage(Context context, Object model, ImageView view, DisplayImageOptions options, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, options, null);
    }

    /** mode: 0 (ImageConfig.LOAD_MODE) loads the full image. */
    public void displayImage(int mode, Object model, ImageView view, int placeholder, ImageLoadingListener listener) {
        show(null, model, view, placeholder, 0, 0, false, null, listener);
    }

    public void displayImageWithCallback(Context context, Object model, ImageView view, int placeholder, ImageLoadingListener listener) {
        show(context, model, view, placeholder, 0, 0, false, null, listener);
    }

    public void displayImageWithListener(Context context, Object model, ImageView view, int placeholder, ImageLoadingListener listener) {
        show(context, model, view, placeholder, 0, 0, false, null, listener);
    }

    public void displayImageWithContext(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void displayImageWithDefault(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void displayImageWithMode(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void displayImageSource(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    /** options: UIL DisplayImageOptions; anything else loads with the defaults. */
    public void displayImageWithOptions(Context context, Object model, ImageView view, Object options) {
        show(context, model, view, 0, 0, 0, false,
                options instanceof DisplayImageOptions ? (DisplayImageOptions) options : null, null);
    }

    public void displayBanner(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    /** size: the icon's size in pixels, which the image is decoded for. */
    public void displayIcon(Context context, Object model, ImageView view, int size) {
        show(context, model, view, 0, 0, 0, false, null, null, size);
    }

    public void displayResource(Context context, int resId, ImageView view) {
        show(context, resId, view, 0, 0, 0, false, null, null);
    }

    public void displayBlurImage(Context context, Object model, ImageView view, int blur) {
        show(context, model, view, 0, 0, blur, false, null, null);
    }

    public void displayRoundImage(Context context, Object model, ImageView view, int radius) {
        show(context, model, view, 0, radius, 0, false, null, null);
    }

    public void displayRoundImage(Context context, Object model, ImageView view, int radius, int placeholder) {
        show(context, model, view, placeholder, radius, 0, false, null, null);
    }

    public void displayRoundImage(Context context, Object model, ImageView view, int radius, boolean circle) {
        show(context, model, view, 0, radius, 0, circle, null, null);
    }

    public void displayRoundedImage(Context context, Object model, ImageView view, int radius) {
        show(context, model, view, 0, radius, 0, false, null, null);
    }

    public void load(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void load(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    /** blur and radius 0 for none; fallback is loaded when model is empty. */
    public void load(Context context, Object model, ImageView view, int blur, int radius, String fallback,
                     int placeholder, ImageLoadingListener listener) {
        show(context, empty(model) ? fallback : model, view, placeholder, radius, blur, false, null, listener);
    }

    public void loadImage(Object model, ImageView view) {
        show(null, model, view, 0, 0, 0, false, null, null);
    }

    public void loadImage(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void loadImage(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void loadImage(Context context, Object model, ImageView view, ImageLoadingListener listener) {
        show(context, model, view, 0, 0, 0, false, null, listener);
    }

    public void loadImage(Context context, Object model, ImageView view, int radius, int placeholder) {
        show(context, model, view, placeholder, radius, 0, false, null, null);
    }

    public void loadImage(Context context, Object model, ImageView view, int placeholder, ImageLoadingListener listener) {
        show(context, model, view, placeholder, 0, 0, false, null, listener);
    }

    public void loadImage(Context context, Object model, ImageView view, int blur, int radius, String fallback,
                          int placeholder, ImageLoadingListener listener) {
        load(context, model, view, blur, radius, fallback, placeholder, listener);
    }

    public void loadImageWithDefault(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void loadImageWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        show(context, model, view, placeholder, 0, 0, false, null, null);
    }

    public void loadImageWithRadius(Context context, Object model, ImageView view, int radius) {
        show(context, model, view, 0, radius, 0, false, null, null);
    }

    /** size: the view's size in pixels, which the image is decoded for. */
    public void loadImageWithOptions(Context context, Object model, ImageView view, int blur, int size) {
        show(context, model, view, 0, 0, blur, false, null, null, size);
    }

    public void loadImageWithOptions(Context context, Object model, ImageView view, int blur, int radius, String fallback,
                                     int placeholder, ImageLoadingListener listener) {
        load(context, model, view, blur, radius, fallback, placeholder, listener);
    }

    public void loadModel(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void loadDrawableRes(Context context, Object model, ImageView view) {
        show(context, model, view, 0, 0, 0, false, null, null);
    }

    public void loadBlurImage(Context context, Object model, ImageView view, int blur) {
        show(context, model, view, 0, 0, blur, false, null, null);
    }

    public void loadBlurImage(Context context, Object model, ImageView view, int blur, int radius, String fallback,
                              int placeholder, ImageLoadingListener listener) {
        load(context, model, view, blur, radius, fallback, placeholder, listener);
    }

    public void loadRoundImage(Context context, Object model, ImageView view, int radius) {
        show(context, model, view, 0, radius, 0, false, null, null);
    }

    public void loadRoundImage(Context context, Object model, ImageView view, int radius, int placeholder) {
        show(context, model, view, placeholder, radius, 0, false, null, null);
    }

    public void loadRoundedImage(Context context, Object model, ImageView view, int radius, boolean circle,
                                 ImageLoadingListener listener) {
        show(context, model, view, 0, radius, 0, circle, null, listener);
    }

    /** Shows a bitmap already in hand. */
    public void loadBitmap(Context context, Bitmap bitmap, ImageView view) {
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    // ---- without a view ----

    public void loadBitmap(Object model, ImageLoadingListener2<Bitmap> listener) {
        fetch(model, null, listener);
    }

    public void loadBitmap(Object model, int width, int height, ImageLoadingListener2<Bitmap> listener) {
        fetch(model, new ImageSize(width, height), listener);
    }

    public void loadImage(Object model, ImageLoadingListener2<Bitmap> listener) {
        fetch(model, null, listener);
    }

    public void loadImage(Object model, int width, int height, ImageLoadingListener2<Bitmap> listener) {
        fetch(model, new ImageSize(width, height), listener);
    }

    // ---- work ----

    private static boolean empty(Object model) {
        return model == null || (model instanceof CharSequence && ((CharSequence) model).length() == 0);
    }

    /** The UIL address of a model: urls as they are, paths as file://, resource ids as drawable://. */
    static String toUri(Object model) {
        if (model == null) {
            return null;
        }
        if (model instanceof Integer) {
            int id = (Integer) model;
            return id == 0 ? null : "drawable://" + id;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model).toString();
        }
        String s = model.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        return s.startsWith("/") ? "file://" + s : s;
    }

    /** Sets up the image loader at the app's start, for the screens that call ImageLoader itself. */
    public static void setUp(Context context) {
        uil(context);
    }

    private static ImageLoader uil(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context ctx = context != null ? context.getApplicationContext() : AppContextHolder.appContext;
            if (ctx == null) {
                ctx = context;
            }
            loader.init(new ImageLoaderConfiguration.Builder(ctx).defaultDisplayImageOptions(DEFAULT_OPTIONS).build());
        }
        return loader;
    }

    private void show(Context context, Object model, ImageView view, int placeholder, int radius, int blur,
                      boolean circle, DisplayImageOptions base, ImageLoadingListener listener) {
        show(context, model, view, placeholder, radius, blur, circle, base, listener, 0);
    }

    /** size above 0: the square size in pixels the image is decoded for (else the view's size). */
    private void show(Context context, Object model, ImageView view, int placeholder, int radius, int blur,
                      boolean circle, DisplayImageOptions base, final ImageLoadingListener listener, int size) {
        if (view == null) {
            return;
        }
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cloneFrom(base != null ? base : DEFAULT_OPTIONS);
        // a drawable resource id (package byte set); other ints some callers pass here (ReportPicBinder's padding) show none
        if (placeholder > 0 && (placeholder >>> 24) != 0) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        if (circle) {
            b.displayer(new CircleBitmapDisplayer());
        } else if (radius > 0) {
            b.displayer(new RoundedBitmapDisplayer(radius));
        }
        if (blur > 0) {
            b.postProcessor(bitmap -> blur(bitmap, blur));
        }
        uil(context != null ? context : view.getContext()).displayImage(toUri(model), new ImageViewAware(view), b.build(),
                size > 0 ? new ImageSize(size, size) : null,
                listener == null ? null : new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View v) {
                        listener.onLoadingStarted(uri, v);
                    }

                    @Override
                    public void onLoadingFailed(String uri, View v, FailReason reason) {
                        listener.onLoadingFailed(uri, v);
                    }

                    @Override
                    public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                        listener.onLoadingComplete(uri, v, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View v) {
                        listener.onLoadingCancelled(uri, v);
                    }
                }, null);
    }

    private void fetch(Object model, ImageSize size, final ImageLoadingListener2<Bitmap> listener) {
        final String uri = toUri(model);
        if (uri == null) {
            if (listener != null) {
                listener.onLoadingFailed(null, null);
            }
            return;
        }
        uil(null).loadImage(uri, size, DEFAULT_OPTIONS, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, loadedImage, view);
                }
            }
        });
    }

    /** Blurs by scaling down by about a third of the radius and back up with filtering. */
    static Bitmap blur(Bitmap src, int radius) {
        int factor = Math.max(2, radius / 3);
        int w = Math.max(1, src.getWidth() / factor), h = Math.max(1, src.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}
