package com.rensavio.obdario.commonlibrary.utils;

/**
 * The server domain (see DomainUtils).
 */
public final class DomainUtil {

    private DomainUtil() {
    }

    public static String getDomain() {
        return DomainUtils.getDomain();
    }
}
