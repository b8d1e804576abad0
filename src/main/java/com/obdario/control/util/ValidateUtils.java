package com.obdario.control.util;

/**
 * Checks on ids: a user id is a positive number.
 */
public class ValidateUtils {

    public static boolean isValidUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        for (int i = 0; i < userId.length(); i++) {
            if (!Character.isDigit(userId.charAt(i))) {
                return false;
            }
        }
        return userId.replace("0", "").length() > 0;
    }
}
