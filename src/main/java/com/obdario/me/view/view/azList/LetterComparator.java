package com.obdario.me.view.view.azList;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

/**
 * Orders users by the first letter of their name (A-Z); users whose letter is not A-Z ("#" or none)
 * come last.
 */
public class LetterComparator implements Comparator<UserBaseInfo> {

    @Override
    public int compare(UserBaseInfo a, UserBaseInfo b) {
        String la = letter(a);
        String lb = letter(b);
        boolean aOther = !la.matches("[A-Z]");
        boolean bOther = !lb.matches("[A-Z]");
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return la.compareTo(lb);
    }

    private static String letter(UserBaseInfo user) {
        String letter = user == null ? null : user.getFirstLetter();
        return letter == null ? "" : letter.toUpperCase();
    }
}
