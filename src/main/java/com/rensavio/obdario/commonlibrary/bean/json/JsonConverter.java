package com.rensavio.obdario.commonlibrary.bean.json;

/**
 * Gson conversion under the name some callers use; the work is JsonParser's.
 */
public class JsonConverter extends JsonParser {
}
