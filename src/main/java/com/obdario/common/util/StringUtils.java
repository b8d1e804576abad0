package com.obdario.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text helpers used all over the app: null-safe strings, lenient number parsing, masking and URL
 * clean-up. It joins the commonlibrary StringUtils (nullToEmpty, isNullOrEmpty, parseIntSafe).
 * Number parsers never throw: text that is not a number gives 0 (or the given default).
 */
public class StringUtils extends com.rensavio.obdario.commonlibrary.utils.StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    /** Non-empty and not the text "null". */
    public static boolean isValid(String s) {
        return !isNullOrEmpty(s);
    }

    public static String nullToEmpty(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String safeString(String s) {
        return emptyIfNull(s);
    }

    public static String safe(String s) {
        return emptyIfNull(s);
    }

    public static String safeText(String s) {
        return emptyIfNull(s);
    }

    public static String nonNull(String s) {
        return emptyIfNull(s);
    }

    public static String toNonNull(String s) {
        return emptyIfNull(s);
    }

    public static String getNotNullString(String s) {
        return emptyIfNull(s);
    }

    public static String toSafeString(Object o) {
        return nullToEmpty(o);
    }

    public static String toStr(Object o) {
        return nullToEmpty(o);
    }

    public static String toText(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /** Text for a label: null and the text "null" show as nothing. */
    public static String toDisplayText(String s) {
        return isNullOrEmpty(s) ? "" : s;
    }

    /** Trimmed, never null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** Keeps an int, a long or a String value as text ("" for null). */
    public static String convert(Object o) {
        return nullToEmpty(o);
    }

    public static int parseInt(String s) {
        return parseIntWithDefault(s, 0);
    }

    public static int parseIntWithDefault(String s, int def) {
        if (isBlank(s)) return def;
        String t = s.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                // "12.0" and the like, as servers often send
                double d = Double.parseDouble(t);
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return (int) d;
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public static int parseInt(String s, int def) {
        return parseIntWithDefault(s, def);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int toInt(String s, int def) {
        return parseIntWithDefault(s, def);
    }

    public static int toInteger(String s) {
        return parseInt(s);
    }

    public static int toNumber(String s) {
        return parseInt(s);
    }

    public static long parseLong(String s) {
        if (isBlank(s)) return 0L;
        String t = s.trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException ignored) {
                return 0L;
            }
        }
    }

    public static long toLong(String s) {
        return parseLong(s);
    }

    public static Long valueOfLong(String s) {
        return parseLong(s);
    }

    public static double parseDouble(String s) {
        if (isBlank(s)) return 0d;
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) ? 0d : d;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        return (float) parseDouble(s);
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }

    public static float parseNumber(String s) {
        return parseFloat(s);
    }

    /** A time text in seconds or milliseconds since 1970, or "yyyy-MM-dd HH:mm:ss", as milliseconds. */
    public static long parseTime(String s) {
        if (isBlank(s)) return 0L;
        String t = s.trim();
        if (t.matches("\\d+")) {
            long v = parseLong(t);
            return t.length() <= 10 ? v * 1000L : v;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }

    /** A number with at most two decimals and no trailing zeros ("12.50" -> "12.5"). */
    public static String formatNumber(String s) {
        return new DecimalFormat("0.##").format(parseDouble(s));
    }

    /** A coordinate with six decimals; text that is not a number gives "0.0". */
    public static String formatCoordinate(String s) {
        double d = parseDouble(s);
        if (d == 0d) return "0.00"; // what IICallReceiver compares a missing location with
        return String.format(Locale.US, "%.6f", d);
    }

    /** URL-encodes text (UTF-8) for a request parameter. */
    public static String encode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /** 13812345678 -> 138****5678; shorter text is returned as it is. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null) return "";
        String p = phone.trim();
        if (p.length() < 7) return p;
        return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
    }

    public static String maskMobile(String phone) {
        return maskPhoneNumber(phone);
    }

    /** A user name is valid when it is all digits (the app's numeric ids). */
    public static boolean isValidUserName(String name) {
        return isNotEmpty(name) && name.matches("\\d{1,20}");
    }

    /** Removes control characters (line breaks, tabs, zero-width marks) from typed text. */
    public static String cleanString(String s) {
        if (s == null) return "";
        return s.replaceAll("[\\p{Cntrl}\\u200B-\\u200F\\u2028\\u2029\\uFEFF]", "");
    }

    public static String filterText(String s) {
        return cleanString(s);
    }

    /** Removes control characters and a byte-order mark, e.g. before JSON is parsed. */
    public static String clean(String s) {
        return cleanString(s).trim();
    }

    /** The query part of a link (after '?'), or "" when it has none. */
    public static String extractParams(String url) {
        if (url == null) return "";
        int i = url.indexOf('?');
        return i < 0 ? "" : url.substring(i + 1);
    }

    public static boolean fileExists(String path) {
        return isNotEmpty(path) && new File(path).exists();
    }

    /** A local path becomes a file:// URL; web URLs and other text are trimmed and kept. */
    public static String toLoadableUrl(String s) {
        String t = normalize(s);
        if (t.startsWith("/")) return "file://" + t;
        return t;
    }

    public static String formatUrl(String s) {
        return toLoadableUrl(s);
    }

    public static String convertAvatarUrl(String s) {
        return toLoadableUrl(s);
    }

    /** A stored upload's id (mid) or URL, as the URL the message body carries. */
    public static String toMediaUrl(String mid) {
        return toLoadableUrl(mid);
    }

    public static String buildFileUrl(String mid) {
        return toMediaUrl(mid);
    }

    /** Preloads an image into the image cache. */
    public static void loadImage(String url) {
        if (isNotEmpty(url) && com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, null);
        }
    }

    /** Opens a link of the app (obdario://, webview://, http) through LinkOpener. */
    public static void handleUrl(String url) {
        if (isNotEmpty(url)) com.obdario.common.link.LinkOpener.handleUrl(url);
    }

    /** Shows a short tip (a toast) with the given text. */
    public static void showTip(String text) {
        Context context = AppContexts.get();
        if (!TextUtils.isEmpty(text) && context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
