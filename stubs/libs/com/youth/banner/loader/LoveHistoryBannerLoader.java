// Stand-in for the app's fork of youth banner 1.4.x (com.youth.banner), not served on Maven Central.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Pages of love-story pictures: shows the large image of each (a URL string or an object with a large URL). */
public class LoveHistoryBannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = urlOf(path);
        if (url != null && !url.isEmpty()) Glide.with(context).load(url).into(imageView);
    }

    static String urlOf(Object path) {
        if (path == null || path instanceof CharSequence) return path == null ? null : path.toString();
        try {
            Method getter = path.getClass().getMethod("getLarge");
            Object v = getter.invoke(path);
            return v == null ? null : v.toString();
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Field field = path.getClass().getField("large");
            Object v = field.get(path);
            return v == null ? null : v.toString();
        } catch (ReflectiveOperationException ignored) {
        }
        return path.toString();
    }
}
