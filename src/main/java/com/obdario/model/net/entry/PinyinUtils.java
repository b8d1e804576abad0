package com.obdario.model.net.entry;

import java.util.Locale;

/**
 * Index letter of a name, from the pinyin helper in control.tools.
 */
public class PinyinUtils {

    /** The upper-case first letter of the name's pinyin, "#" when it does not start with a letter. */
    public static String getInitial(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        String letter = new com.obdario.control.tools.PinyinUtils().firstLetter(name.trim()).toUpperCase(Locale.ROOT);
        return letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }
}
