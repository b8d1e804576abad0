package com.obdario.model.net.json;

import com.obdario.model.net.parser.ResponseParser;

/**
 * The answer parser under the name the feedback screen uses.
 */
public class JsonHelper extends ResponseParser {
}
