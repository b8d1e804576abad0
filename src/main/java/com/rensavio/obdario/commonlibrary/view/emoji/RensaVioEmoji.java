/*
 * Represents an emoji drawn from an Android drawable resource. getDrawable decodes the resource
 * once per (resId, codePoint) pair and keeps the bitmap in an LRU cache shared by all instances;
 * each call wraps the cached bitmap in a new BitmapDrawable. destroy empties that shared cache and
 * recycles any bitmap held in the soft-reference strip array.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCacheKey;
import com.vanniktech.emoji.emoji.Emoji;

import java.lang.ref.SoftReference;

public class RensaVioEmoji extends Emoji{

    private static final Object LOCK = new Object();

    /**
     * android.util.LruCache counts entries by default, so at most 100 bitmaps are kept and the
     * least recently used one is dropped first.
     */
    private static final int CACHE_SIZE = 100;
    private static final int NUM_STRIPS = 56;

    private static final SoftReference[] STRIP_REFS = new SoftReference[NUM_STRIPS];
    private static final LruCache<EmojiCacheKey, Bitmap> BITMAP_CACHE = new LruCache<>(CACHE_SIZE);
    private final int resId;
    private final String codePoint;
    private String name;
    private String resName;

    static {
        // Fills every slot with an empty reference so destroy can call get() without a null check.
        for (int i = 0; i < NUM_STRIPS; i++)
            STRIP_REFS[i] = new SoftReference<Bitmap>(null);
    }

    public RensaVioEmoji(@NonNull int base, int resId, boolean supportsTone) {
        super(base, null, -1, supportsTone);

        this.resId = resId;
        // String.valueOf on an int gives its decimal digits: base 0x1F600 gives "128512", not the
        // character. The int[] constructor below builds the characters instead.
        this.codePoint = String.valueOf(base);
    }

    @Override
    public void destroy() {
        // The state is static, so calling this on any instance clears the cache for all of them.
        synchronized (LOCK) {
            BITMAP_CACHE.evictAll();
            for (int i = 0; i < NUM_STRIPS; i++) {
                final Bitmap strip = (Bitmap) STRIP_REFS[i].get();
                if (strip != null) {
                    strip.recycle();
                    STRIP_REFS[i].clear();
                }
            }
        }
    }

    public String getCodePoint() {
        return codePoint;
    }

    @Override
    @NonNull
    public Drawable getDrawable(Context context) {

        // The key combines resId and codePoint. On a miss, the resource is decoded and cached; if
        // decoding yields null, LruCache.put throws NullPointerException.
        final EmojiCacheKey cacheKey = new EmojiCacheKey(resId, codePoint);
        Bitmap emoji = BITMAP_CACHE.get(cacheKey);

        // If we have no bitmap for the given parameters, generate one and cache it.
        if (emoji != null) {
            return new BitmapDrawable(context.getResources(), emoji);
        }

        final Bitmap background = BitmapFactory.decodeResource(context.getResources(), resId);
        BITMAP_CACHE.put(cacheKey, background);

        // Done! return new bitmap drawable.
        return new BitmapDrawable(context.getResources(),  background);
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RensaVioEmoji(@NonNull int base, int resId,String name,boolean supportsTone) {
        super(base, null, -1, supportsTone);

        this.resId = resId;
        this.codePoint = String.valueOf(base);
        this.name=name;

    }

    public RensaVioEmoji(@NonNull int base, int resId,String name,String resName,boolean supportsTone) {
        super(base, null, -1, supportsTone);

        this.resId = resId;
        this.codePoint = String.valueOf(base);
        this.name=name;
        this.resName=resName;

    }

    public RensaVioEmoji(@NonNull int[] base, int resId, boolean supportsTone) {
        super(base, null, -1, supportsTone);

        this.resId = resId;
        // Builds the string from the code points, so {0x1F1E8, 0x1F1F3} gives four chars; an
        // invalid code point throws IllegalArgumentException.
        this.codePoint = new String(base,0,base.length);
    }

}
