package com.obdario.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.Gift;
import com.obdario.common.link.LinkOpener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads a gift-list answer into the given list: its "data" is the gift array, or that array
 * encoded (DensityUtil.decode); an optional "banner" ({"img","url"}) is shown in bannerImage and
 * opens its link when tapped (the banner is hidden when there is none).
 */
public class GiftListParser {
    private static final Gson GSON = new Gson();

    public static void parse(final Activity activity, String json, List<Gift> gifts, ImageView bannerImage) {
        if (StringUtils.isBlank(json)) return;
        try {
            String text = json.trim();
            JSONArray array;
            JSONObject banner = null;
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject obj = new JSONObject(text);
                Object data = obj.opt("data");
                if (data instanceof JSONArray) {
                    array = (JSONArray) data;
                } else if (data instanceof String && !((String) data).isEmpty()) {
                    String decoded = DensityUtil.decode((String) data);
                    array = new JSONArray(decoded.isEmpty() ? (String) data : decoded);
                } else {
                    array = new JSONArray();
                }
                banner = obj.optJSONObject("banner");
            }
            for (int i = 0; i < array.length(); i++) {
                Gift gift = GSON.fromJson(array.get(i).toString(), Gift.class);
                if (gift != null) gifts.add(gift);
            }
            showBanner(activity, banner, bannerImage);
        } catch (Exception e) {
            android.util.Log.w("GiftListParser", "gift list does not parse", e);
        }
    }

    private static void showBanner(final Activity activity, JSONObject banner, ImageView bannerImage) {
        if (bannerImage == null) return;
        String img = banner == null ? "" : banner.optString("img", "");
        final String url = banner == null ? "" : banner.optString("url", "");
        if (img.isEmpty()) {
            bannerImage.setVisibility(View.GONE);
            return;
        }
        bannerImage.setVisibility(View.VISIBLE);
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().displayImage(img, bannerImage);
        bannerImage.setOnClickListener(v -> LinkOpener.open(url, activity));
    }
}
