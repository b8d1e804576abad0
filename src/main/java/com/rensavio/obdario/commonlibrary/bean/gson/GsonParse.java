package com.rensavio.obdario.commonlibrary.bean.gson;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

/**
 * Gson conversion under the name some callers use; the work is JsonParser's.
 */
public class GsonParse extends JsonParser {
}
