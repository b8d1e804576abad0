/*
 * Applies inline color and text-size spans to HTML passed to Html.fromHtml, for text wrapped in a
 * custom <tag> element. On the opening tag the handler copies the element's attributes into a
 * shared map and records the current output length. On the closing tag it splits the "url"
 * attribute into key=value pairs and spans the text between the two positions. The start position
 * and attribute map are instance fields, so one handler tracks one open tag at a time.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.text.StringChecks;
import com.rensavio.android.sdk.utils.log.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG = "tag";
    private static final String CLOSE_TAG = "</tag>";
    private int startIndex;
    private int endIndex;
    private Map<String, String> attributes = new HashMap<>();

    /**
     * Runs at the opening tag, before any enclosed text is appended, so the span starts at the
     * first enclosed character.
     */
    public void markStart(String tag, Editable output, XMLReader xmlReader) {
        startIndex = output.length();
    }

    public void applySpans(String tag, Editable output, XMLReader xmlReader) {
        endIndex = output.length();
        // Example: url="color=#FF0000&size=14" gives red text whose size is 14 converted by
        // DensityUtils.toPx.
        Map<String, String> params = parseUrlParams();

        String color  = params.get("color");
        Logger.error(HtmlTagHandler.class.getName(), "color ---> " + color);
        if (StringChecks.isNotEmpty(color)) {
            // An unparsable color adds no color span.
            try {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
                output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                Logger.error(HtmlTagHandler.class.getName(), "invalid color ---> " + color);
            }
        }
        String size  = params.get("size");
        Logger.error(HtmlTagHandler.class.getName(), "size ---> " + size);
        // parseIntSafe returns 0 for non-numeric text, so the > 0 check also drops unreadable
        // sizes.
        if (StringChecks.isNotEmpty(size) && StringUtils.parseIntSafe(size) > 0) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.toPx(AppHolder.appContext, StringUtils.parseIntSafe(size)));
            output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // 解析 size和color
        if (tag.toLowerCase().equals(TAG)) {
            // Attributes can only be read while the reader is on the opening element, so they are
            // collected here and used at the matching close; other tag names are ignored.
            if (opening) {
                collectAttributes(xmlReader);
                markStart(tag, output, xmlReader);
            } else {
                applySpans(tag, output, xmlReader);
            }
        }
    }

    private void collectAttributes(XMLReader xmlReader) {
        // If any reflective lookup below fails, the exception is printed and the map stays empty,
        // so no spans are applied.
        attributes.clear();
        try {
            // 使用反射拿到theNewElement
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            // 使用反射拿到theAtts
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            // 使用反射拿到data
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            // 使用反射拿到length
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            // Each attribute takes five consecutive slots of data; slot 1 is stored as the name
            // and slot 4 as the value.
            int len = (Integer) lengthField.get(atts);
            // 遍历这些属性
            for (int i = 0; i < len; i++) {
                // 属性名称和属性值
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> parseUrlParams() {
        Map<String, String> params = new HashMap<>();
        String url = attributes.get("url");
        if (StringChecks.isNotEmpty(url)) {
            String[] urlArr = url.split("&");
            if (urlArr != null && urlArr.length > 0) {
                for (String pair : urlArr) {
                    String[] keyValue = pair.split("=");
                    // A pair counts only when splitting on "=" gives exactly two parts, so "size="
                    // and "a=b=c" are skipped.
                    if (keyValue != null && keyValue.length == 2) {
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return params;
    }

    /**
     * 设置不支持的格式（例如暂时不支持size）的html
     * */
    public static void setHtmlText(TextView textView, String htmlText) {
        Spanned spannableString = null;
        // Strings without the closing tag, null included, are set as plain text and are not parsed
        // as HTML.
        if (htmlText != null && htmlText.contains(CLOSE_TAG)) {
            if (htmlText.startsWith("<tag")) {
                // A "#html#" marker is put before text that starts with the custom tag and deleted
                // afterwards; the delete also moves the spans back by its six characters.
                Spanned tempSpan = Html.fromHtml("#html#" + htmlText, null, new HtmlTagHandler());
                if (tempSpan instanceof SpannableStringBuilder) {
                    spannableString = ((SpannableStringBuilder) tempSpan).delete(0, "#html#".length());
                }
            }
            // Falls back to parsing the unchanged text when the marker path was skipped or
            // returned another Spanned type.
            if (spannableString == null) {
                Spanned text = Html.fromHtml(htmlText, null, new HtmlTagHandler());
                spannableString = text;
            }
        } else {
            textView.setText(htmlText);
            return;
        }
        textView.setText(spannableString);
    }
}
