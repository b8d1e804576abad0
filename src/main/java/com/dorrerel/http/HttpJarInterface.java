/*
 * Fetches two server configuration endpoints over HTTPS from the host formed by "sys." plus
 * NetApi's base domain, through a lazily created singleton.
 */
package com.dorrerel.http;

import android.content.Context;

import com.obdario.model.net.NetApi;

public class HttpJarInterface {

    public static HttpJarInterface INSTANCE;

    public static HttpJarInterface getInstance(Context context) {
        if(null == INSTANCE) {
            INSTANCE = new HttpJarInterface();
        }
        return INSTANCE;
    }

    public HttpJarNet.RequestCallBackInfo getVoipList() {
        // Each call builds a fresh HttpJarNet and returns its runGetHttp result, so no request
        // state is shared between calls.
        return new HttpJarNet().runGetHttp("https://sys." + NetApi.getBaseDomain() +"/sipserv.php");
    }

    public HttpJarNet.RequestCallBackInfo getVoiceAdapter() {
        return new HttpJarNet().runGetHttp("https://sys." + NetApi.getBaseDomain() +"/gkconfig.php");
    }
}
