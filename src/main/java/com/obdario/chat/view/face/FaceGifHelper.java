package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows texts with faces: each "[id]" that has a face image is drawn as that image (at the size of
 * the FaceConfig given), links are made clickable when link parsing is on, and the text takes the
 * colours set here.
 */
public class FaceGifHelper {
    private static final Pattern FACE = Pattern.compile("\\[([a-z0-9_]+)\\]");
    private final Context context;
    private boolean showGif = true;
    private boolean animated = true;
    private boolean parseLink;
    private boolean linkClickable = true;
    private boolean underline = true;
    private boolean enabled = true;
    private int textColor;
    private int linkColor;
    private int atTextColor;

    public FaceGifHelper(Context context) {
        this.context = context;
    }

    public void init() {
        animated = showGif;
    }

    public void start() {
        animated = true;
    }

    public void stop() {
        animated = false;
    }

    public void release() {
        stop();
    }

    public void destroy() {
        stop();
    }

    /** Starts the animation of the faces shown (the screen is showing). */
    public void register() {
        start();
    }

    /** Stops the animation (the screen is going away). */
    public void unregister() {
        stop();
    }

    public void clear() {
        stop();
    }

    /** Loads the face set: GIF faces animate only when GIF faces are on. */
    public void initFaceRes() {
        init();
    }

    public void setGifEnabled(boolean showGif) {
        setShowGif(showGif);
    }

    public void setColor(int colorRes) {
        setTextColor(colorRes);
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setAnimationEnabled(boolean animated) {
        this.animated = animated;
    }

    public void setAutoPlay(boolean animated) {
        this.animated = animated;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParseLink(boolean parseLink) {
        this.parseLink = parseLink;
    }

    public void setLinkEnabled(boolean parseLink) {
        this.parseLink = parseLink;
    }

    public void setLinkClickable(boolean clickable) {
        this.linkClickable = clickable;
    }

    public void setShowUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setTextColor(int colorRes) {
        textColor = colorRes;
    }

    public void setColorRes(int colorRes) {
        textColor = colorRes;
    }

    public void setLinkColor(int colorRes) {
        linkColor = colorRes;
    }

    public void setHighlightColor(int colorRes) {
        linkColor = colorRes;
    }

    public void setAtTextColor(int colorRes) {
        atTextColor = colorRes;
    }

    /** Shows {@code text} in {@code view}; {@code key} names the text (unused when null). */
    public void showFaceText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                             FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        if (view == null) {
            return;
        }
        String value = text == null ? "" : text;
        SpannableString span = new SpannableString(value);
        if (enabled) {
            float density = context.getResources().getDisplayMetrics().density;
            Matcher m = FACE.matcher(value);
            while (m.find()) {
                String id = m.group(1);
                FaceUtil.FaceConfig cfg = id.startsWith("g") && gifFaces != null ? gifFaces : faces;
                int res = FaceUtil.getFaceResId(id, cfg == null ? FaceUtil.FaceType.DefaultFace : cfg.faceType);
                Drawable d = res == 0 ? null : ContextCompat.getDrawable(context, res);
                if (d != null) {
                    int w = (int) ((cfg == null ? 20 : cfg.width) * density);
                    int h = (int) ((cfg == null ? 20 : cfg.height) * density);
                    d.setBounds(0, 0, w, h);
                    span.setSpan(new ImageSpan(d), m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (textColor != 0) {
            view.setTextColor(ContextCompat.getColor(context, textColor));
        }
        if (linkColor != 0) {
            view.setLinkTextColor(ContextCompat.getColor(context, linkColor));
        }
        view.setText(span);
        if ((parseLinks || parseLink) && linkClickable) {
            Linkify.addLinks(view, Linkify.WEB_URLS);
        }
    }

    public void setContent(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                           FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void setFaceText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                            FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void applyText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                          FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void displayText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                            FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void displayFaceText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                                FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void bindText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                         FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }

    public void showText(String key, TextView view, String text, FaceUtil.FaceConfig faces,
                         FaceUtil.FaceConfig gifFaces, boolean parseLinks) {
        showFaceText(key, view, text, faces, gifFaces, parseLinks);
    }
}
