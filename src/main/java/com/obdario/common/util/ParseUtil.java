package com.obdario.common.util;

/** Lenient parsing of server text (0 when not a number); see {@link StringUtils}. */
public class ParseUtil extends StringUtils {
}
