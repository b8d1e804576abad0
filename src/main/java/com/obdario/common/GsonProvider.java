package com.obdario.common;

import com.google.gson.Gson;

/** One shared Gson. */
public class GsonProvider {
    public static final Gson GSON = CommonConfig.gson;
}
