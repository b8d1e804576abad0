package com.rensavio.obdario.commonlibrary.utils;

import android.widget.EditText;

/**
 * Adjusts how text still being composed by the keyboard is shown (see EditTextUtils).
 */
public final class ComposingTextHelper {

    private ComposingTextHelper() {
    }

    public static void adjust(EditText editText, float underlineAlpha) {
        EditTextUtils.setAlpha(editText, underlineAlpha);
    }
}
