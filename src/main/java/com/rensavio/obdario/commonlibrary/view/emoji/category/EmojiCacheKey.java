package com.rensavio.obdario.commonlibrary.view.emoji.category;

/**
 * Key of a decoded emoji bitmap: the drawable resource and the emoji's code point text.
 */
public final class EmojiCacheKey {

    private final int resId;
    private final String codePoint;

    public EmojiCacheKey(int resId, String codePoint) {
        this.resId = resId;
        this.codePoint = codePoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmojiCacheKey)) {
            return false;
        }
        EmojiCacheKey other = (EmojiCacheKey) o;
        return resId == other.resId && (codePoint == null ? other.codePoint == null : codePoint.equals(other.codePoint));
    }

    @Override
    public int hashCode() {
        return 31 * resId + (codePoint == null ? 0 : codePoint.hashCode());
    }
}
