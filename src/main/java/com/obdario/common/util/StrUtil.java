package com.obdario.common.util;

/** The text helpers of {@link StringUtils} under another name. */
public class StrUtil extends StringUtils {
}
