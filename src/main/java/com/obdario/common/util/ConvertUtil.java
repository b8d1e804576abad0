package com.obdario.common.util;

/** Lenient conversions of server text to numbers (0 when not a number); see {@link StringUtils}. */
public class ConvertUtil extends StringUtils {
}
