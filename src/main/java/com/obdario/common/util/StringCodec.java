package com.obdario.common.util;

/** The codec of the server's encoded fields (e.g. a live stream id); see DensityUtil.decode. */
public class StringCodec {

    public static String decode(String text) {
        return DensityUtil.decode(text);
    }
}
