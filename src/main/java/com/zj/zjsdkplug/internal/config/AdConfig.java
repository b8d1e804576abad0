package com.zj.zjsdkplug.internal.config;

import org.json.JSONObject;

/** One ad source of a slot as the plug-in's config names it: the network's ids, its weights and its parameters. */
public class AdConfig {
    public String codeId = "";
    public String adId = "";
    public String posId = "";
    public String slotId = "";
    public String appId = "";
    public int adCount;
    public boolean active;
    public int priority;
    public float weight;
    public int activeValue;
    public int defaultValue;
    public int score;
    public final Params params = new Params(new JSONObject());
    public final Params settings = new Params(new JSONObject());
    public final BidInfo bidInfo = new BidInfo();

    public AdConfig() {
    }

    public AdConfig(String codeId, JSONObject params) {
        this.codeId = codeId;
        this.adId = codeId;
        this.posId = codeId;
        this.slotId = codeId;
        this.params.json = params;
    }

    @Override
    public String toString() {
        return "AdConfig{" + codeId + ", " + params.json + "}";
    }

    /** Named values of a source (JSON); a missing value reads as "" or the default. */
    public static class Params {
        public JSONObject json;

        public Params(JSONObject json) {
            this.json = json;
        }

        public String getString(String key) {
            return json.optString(key, "");
        }

        public int getInt(String key, int def) {
            return json.optInt(key, def);
        }

        public int getInt(String key) {
            return json.optInt(key, 0);
        }

        public boolean isDownloadConfirm() {
            return json.optInt("download_confirm", 0) == 1;
        }

        public boolean isDownloadConfirmEnabled() {
            return isDownloadConfirm();
        }
    }

    public static class BidInfo {
        public boolean bidding;

        public boolean isBidding() {
            return bidding;
        }
    }
}
