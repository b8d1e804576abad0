package com.obdario.model.net;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Pull reader of a bundled XML file (city lists). {@link #getType()} is XmlPullParser's event type
 * (2 start tag, 3 end tag, 1 end of document); a read error counts as the end of the document.
 */
public class XmlReader {

    private final XmlPullParser parser;
    private int type = XmlPullParser.START_DOCUMENT;

    public XmlReader(InputStream in) {
        parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
        } catch (Exception e) {
            type = XmlPullParser.END_DOCUMENT;
        }
    }

    public int next() {
        if (type != XmlPullParser.END_DOCUMENT) {
            try {
                type = parser.next();
            } catch (Exception e) {
                type = XmlPullParser.END_DOCUMENT;
            }
        }
        return type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return parser.getName();
    }

    public String getAttributeValue(String name) {
        return parser.getAttributeValue(null, name);
    }

    /** Text of the current text event (type 4). */
    public String getText() {
        return parser.getText();
    }
}
