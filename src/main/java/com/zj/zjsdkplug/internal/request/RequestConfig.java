package com.zj.zjsdkplug.internal.request;

/** What the app asked for with a rewarded request: the user and the extra data for the reward callback. */
public class RequestConfig {
    public String userId = "";
    public String extra = "";
    public boolean extraEnabled;
    public int extraLevel;
}
