/*
 * Decides whether a blog entry carries any media, where media means a non-empty video URL or a
 * picture list with at least one entry.
 */
package com.obdario.dynamic.animation;

import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;

import java.util.List;

public class BlogUtils {

    /**
     * 既无视频也无图片时返回true，动态为null时返回false
     */
    public static boolean isBlogEmpty(BlogEntity blogEntity) {
        if (blogEntity == null) {
            return false;
        }
        boolean hasVideo = StringUtils.isNotEmpty(blogEntity.getVideo_url());
        List<BlogImageEntity> pictures = blogEntity.getPictures();
        boolean hasPictures = null != pictures && pictures.size() > 0;

        return !hasVideo && !hasPictures;
    }

    /**
     * Whether the blog has a video or at least one picture; false for null.
     */
    public static boolean hasMedia(BlogEntity blogEntity) {
        // The null check comes first because isBlogEmpty returns false for null, which would
        // otherwise make a null blog count as having media.
        return blogEntity != null && !isBlogEmpty(blogEntity);
    }

}
