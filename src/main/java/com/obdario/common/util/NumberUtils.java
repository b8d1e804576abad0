package com.obdario.common.util;

/** Lenient number parsing (0 when not a number); see {@link StringUtils}. */
public class NumberUtils extends StringUtils {
}
