package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the link and the visible text of tagged text.
 */
public final class TagUrlUtils {

    private static final Pattern LINK = Pattern.compile("<a\\s+[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private TagUrlUtils() {
    }

    /**
     * {@code <a href="u">text</a>} gives url u and content "text" (with the text around the link
     * kept); text without a link gives an empty url and the text without tags.
     */
    public static TagUrlModel parseTagUrl(String text) {
        if (text == null) {
            return new TagUrlModel("", "");
        }
        Matcher m = LINK.matcher(text);
        if (m.find()) {
            String content = text.substring(0, m.start()) + m.group(2) + text.substring(m.end());
            return new TagUrlModel(m.group(1), content.replaceAll("<[^>]*>", ""));
        }
        return new TagUrlModel("", text.replaceAll("<[^>]*>", ""));
    }
}
