/*
 * Groups five string constants under a nested interface, referenced as BlankUrls.BlankValues
 * members.
 */
package com.rensavio.obdario.commonlibrary.constant;

public final class BlankUrls {

    public interface BlankValues {

        String EMPTY_1 = "";

        String EMPTY_2 = "";

        String EMPTY_3 = "";

        String EMPTY_4 = "";

        String EMPTY_5 = "";
    }
}
