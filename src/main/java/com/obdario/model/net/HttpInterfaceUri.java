package com.obdario.model.net;

/**
 * Endpoints named after their server interface.
 */
public class HttpInterfaceUri {

    /** The blog publishing configuration. */
    public static NetResult.NetResponse publish_blog_conf() {
        return NetApi.call("blognew", "/publish_blog_conf.php");
    }
}
