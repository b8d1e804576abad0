package com.obdario.common.json;

import java.lang.reflect.Type;

/** Gson parsing that answers null for text that does not fit; see JsonUtils. */
public class GsonUtil {

    public static <T> T fromJson(String json, Type type) {
        return com.obdario.common.util.JsonUtils.fromJson(json, type);
    }
}
