package com.obdario.chat.view.face;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat faces. A face is written in text as "[id]" (ids like "f012", "g012", "b1_03"); the
 * WeChat-style faces are the emoji of R.array.internal_emoji_strings and stand for themselves. A
 * face's image is the drawable "face_" + id when the app has one.
 */
public class FaceUtil {
    public enum FaceType {
        DefaultFace("f", 36), DefaultFace2("f", 36), WXFace("", 0), DefaultGifFace("g", 24), DefaultGifFace2("g", 24),
        BigFace_1("b1_", 16), BigFace_2("b2_", 16);

        final String prefix;
        final int count;

        FaceType(String prefix, int count) {
            this.prefix = prefix;
            this.count = count;
        }
    }

    /** How faces are drawn in a text: which set, whether animated, and the size in dp. */
    public static class FaceConfig {
        public FaceType faceType = FaceType.DefaultFace;
        public boolean gif;
        public boolean animated;
        public int width = 20;
        public int height = 20;

        public FaceConfig(boolean gif) {
            this.gif = gif;
        }

        public FaceConfig(boolean gif, boolean animated) {
            this.gif = gif;
            this.animated = animated;
        }

        public void setFaceType(FaceType type, boolean animated) {
            this.faceType = type;
            this.animated = animated;
        }

        public void setFaceSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static Context context() {
        return ApplicationBase.appContext;
    }

    private static List<String> emoji() {
        Context c = context();
        return c == null ? new ArrayList<>() : Arrays.asList(c.getResources().getStringArray(R.array.internal_emoji_strings));
    }

    /** The ids of the faces of {@code type}. */
    public static List<String> getFaces(FaceType type) {
        if (type == FaceType.WXFace) {
            return new ArrayList<>(emoji());
        }
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= type.count; i++) {
            ids.add(type.prefix + (i < 10 ? "0" : "") + i);
        }
        return ids;
    }

    public static List<String> getBigFace2Faces() {
        return getFaces(FaceType.BigFace_2);
    }

    public static List<ExpressionImageInfo> toFaceItems(List<String> ids) {
        List<ExpressionImageInfo> items = new ArrayList<>();
        for (String id : ids) {
            ExpressionImageInfo info = new ExpressionImageInfo();
            info.faceId = id;
            items.add(info);
        }
        return items;
    }

    /** The text a face is written as. */
    public static String getFaceText(String faceId) {
        if (faceId == null) {
            return "";
        }
        return emoji().contains(faceId) ? faceId : "[" + faceId + "]";
    }

    /** The drawable of a face, 0 when the app has none. */
    public static int getFaceResId(String faceId, FaceType type) {
        Context c = context();
        if (c == null || faceId == null) {
            return 0;
        }
        return c.getResources().getIdentifier("face_" + faceId, "drawable", c.getPackageName());
    }

    /** The text to send for what was typed: faces are already in their text form. */
    public static String formatFaceText(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /** Deletes the face (a whole "[id]") or the character before the cursor. */
    public static void deleteFace(EditText editText, boolean atCursor, Object unused) {
        Editable text = editText.getText();
        int end = atCursor ? editText.getSelectionStart() : text.length();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        if (text.charAt(start) == ']') {
            int open = text.toString().lastIndexOf('[', start);
            if (open >= 0) {
                start = open;
            }
        } else if (Character.isLowSurrogate(text.charAt(start)) && start > 0) {
            start--;
        }
        text.delete(start, end);
    }
}
