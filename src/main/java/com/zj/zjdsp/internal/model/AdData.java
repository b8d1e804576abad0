package com.zj.zjdsp.internal.model;

import org.json.JSONObject;

/** One ad the DSP server returned: its texts and images, price, click action, and how it is shown. */
public class AdData {
    public String id = "";
    public String slotId = "";
    public String title = "";
    public String desc = "";
    public String image = "";
    public String logo = "";
    public String video = "";
    public int ecpm;
    public final Action action = new Action();
    public final Config config = new Config();

    public static AdData fromJson(String slotId, JSONObject o) {
        AdData ad = new AdData();
        ad.slotId = slotId;
        ad.id = o.optString("id");
        ad.title = o.optString("title");
        ad.desc = o.optString("desc");
        ad.image = o.optString("image");
        ad.logo = o.optString("logo");
        ad.video = o.optString("video");
        ad.ecpm = o.optInt("ecpm");
        JSONObject action = o.optJSONObject("action");
        if (action != null) {
            ad.action.type = action.optInt("type");
            ad.action.url = action.optString("url");
        }
        return ad;
    }

    /** What a click does: 1 open the URL in a browser (the only kind here), with the URL. */
    public static class Action {
        public int type = 1;
        public String url = "";
    }

    /** How the ad is shown: clickable/sound (option), countdown seconds, skippable, end card, full screen / interactive (flag). */
    public static class Config {
        public boolean option = true;
        public int countdown = 15;
        public boolean skippable;
        public boolean showEndCard = true;
        public boolean flag = true;
    }
}
