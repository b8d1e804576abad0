package com.rensavio.obdario.commonlibrary.utils;

import android.text.Editable;
import android.text.style.UnderlineSpan;
import android.widget.EditText;

/**
 * Input box helpers.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * Sets how visible the underline of text still being composed by the keyboard is: 0 removes
     * it (some keyboards leave it under inserted emojis), any other value keeps it.
     */
    public static void setAlpha(EditText editText, float alpha) {
        if (editText == null || alpha > 0f) {
            return;
        }
        Editable text = editText.getText();
        if (text == null) {
            return;
        }
        for (UnderlineSpan span : text.getSpans(0, text.length(), UnderlineSpan.class)) {
            text.removeSpan(span);
        }
    }

    /** Redraws the composing text with the given underline visibility (see setAlpha). */
    public static void refresh(EditText editText, float alpha) {
        setAlpha(editText, alpha);
    }
}
