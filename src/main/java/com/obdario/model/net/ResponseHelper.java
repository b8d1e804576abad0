package com.obdario.model.net;

/**
 * Holder of the answer parser under the name the login code uses.
 */
public class ResponseHelper {

    public static class ResponseParser extends com.obdario.model.net.parser.ResponseParser {
    }
}
