package com.obdario.model.net;

/**
 * Holder of the answer parser under the name the fans list uses.
 */
public class NetParsers {

    public static class ResponseParser extends com.obdario.model.net.parser.ResponseParser {
    }
}
