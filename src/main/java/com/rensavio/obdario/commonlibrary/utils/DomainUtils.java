package com.rensavio.obdario.commonlibrary.utils;

import com.obdario.model.net.NetApi;

/**
 * The server domains the web pages are built on (they come from the app's domain setting).
 */
public final class DomainUtils {

    private DomainUtils() {
    }

    public static String getDomain() {
        return NetApi.getDomain();
    }

    public static String getMainDomain() {
        return NetApi.getBaseDomain();
    }
}
