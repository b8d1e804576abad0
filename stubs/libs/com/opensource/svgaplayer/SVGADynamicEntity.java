// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), not served on Maven Central. It does not decode the
// SVGA animation format: a movie shows its placeholder (dynamic image, if any) and its callbacks run in order.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Images and texts that replace named layers of a movie. */
public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImage = new HashMap<>();
    final Map<String, String> dynamicText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setDynamicText(String text, String forKey) {
        dynamicText.put(forKey, text);
    }

    /** The text is drawn with the given paint in the real player; the stand-in keeps the text. */
    public void setDynamicText(String text, android.text.TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
        dynamicText.clear();
    }
}
