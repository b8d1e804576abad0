package com.obdario.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import androidx.core.content.ContextCompat;

import org.xml.sax.XMLReader;

/** Helpers for HTML texts shown in text views. */
public class TextViewContextListener {

    /**
     * Tag handler for the app's own tags in HTML texts: the text inside such a tag is shown as a
     * link (in the link colour, underlined if asked).
     */
    public static class MyAppTextTag implements Html.TagHandler {
        private final Context context;
        private int linkColor;
        private boolean underline = true;
        private int start = -1;

        public MyAppTextTag(Context context) {
            this.context = context;
        }

        /** The colour resource of the links. */
        public void setLinkColor(int colorRes) {
            this.linkColor = colorRes;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (opening) {
                start = output.length();
                return;
            }
            int end = output.length();
            if (start < 0 || end <= start) {
                start = -1;
                return;
            }
            if (linkColor != 0) {
                output.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, linkColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (underline) {
                output.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = -1;
        }
    }
}
