package com.obdario.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.obdario.common.model.bean.SvgaListBean;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's animations (the "svga_list" of the app config, stored by key as
 * "common_key_svga_json_&lt;key&gt;"): getSvgaBean reads one, preload downloads the files into
 * AppPaths.SVGA_PATH (status "1" once on the device), loadSvga parses one by key from its file
 * (or from its URL while not downloaded), loadImage plays a file or URL in a view.
 */
public class SvgaManager {
    static final String KEY_PREFIX = "common_key_svga_json_";
    private static final SvgaManager INSTANCE = new SvgaManager();
    private final Gson gson = new Gson();

    public static SvgaManager getInstance() {
        return INSTANCE;
    }

    public SvgaListBean getSvgaBean(String key) {
        String json = PreferenceHelper.getInstance().getString(KEY_PREFIX + key);
        return StringUtils.isEmpty(json) ? null : gson.fromJson(json, SvgaListBean.class);
    }

    private void save(SvgaListBean bean) {
        PreferenceHelper.getInstance().putString(KEY_PREFIX + bean.getKey(), gson.toJson(bean));
    }

    private File fileOf(SvgaListBean bean) {
        return new File(AppPaths.SVGA_PATH + bean.getName());
    }

    /** Parses the animation of a key: from its downloaded file, else from its URL. */
    public void loadSvga(Context context, String key, SVGAParser.ParseCompletion completion) {
        SvgaListBean bean = getSvgaBean(key);
        if (bean == null) {
            completion.onError();
            return;
        }
        File file = fileOf(bean);
        try {
            if ("1".equals(bean.getStatus()) && file.length() > 0) {
                new SVGAParser(context).decodeFromInputStream(new FileInputStream(file), key, completion, true);
            } else if (StringUtils.isNotEmpty(bean.getUrl())) {
                new SVGAParser(context).decodeFromURL(new URL(bean.getUrl()), completion);
            } else {
                completion.onError();
            }
        } catch (IOException e) {
            completion.onError();
        }
    }

    public void loadSvgaByKey(Context context, String key, SVGAParser.ParseCompletion completion) {
        loadSvga(context, key, completion);
    }

    /** Plays a file path or a URL in the view (looping). */
    public void loadImage(Context context, String pathOrUrl, SVGAImageView view) {
        loadImage(context, pathOrUrl, view, null);
    }

    /** Plays a file path or a URL in the view; done hears the parse result. */
    public void loadImage(Context context, String pathOrUrl, final SVGAImageView view, final SVGAParser.ParseCompletion done) {
        if (StringUtils.isEmpty(pathOrUrl) || view == null) return;
        SVGAParser.ParseCompletion play = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setImageDrawable(new SVGADrawable(videoItem));
                view.startAnimation();
                if (done != null) done.onComplete(videoItem);
            }

            @Override
            public void onError() {
                if (done != null) done.onError();
            }
        };
        try {
            if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
                new SVGAParser(context).decodeFromURL(new URL(pathOrUrl), play);
            } else {
                new SVGAParser(context).decodeFromInputStream(new FileInputStream(pathOrUrl), pathOrUrl, play, true);
            }
        } catch (IOException e) {
            play.onError();
        }
    }

    /** Plays an animation of the app's assets in the view, looping. */
    public void playSvgaInto(Context context, final SVGAImageView view, String assetName) {
        new SVGAParser(context).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setLoops(-1);
                view.setImageDrawable(new SVGADrawable(videoItem));
                view.startAnimation();
            }

            @Override
            public void onError() {
                Log.w("SvgaManager", "no animation " + assetName);
            }
        });
    }

    /** Downloads every listed animation not on the device yet. */
    public void preload() {
        download(listed(null));
    }

    /** The animations of the main screens (all but the medal ones). */
    public void preloadMainSvgas() {
        List<SvgaListBean> main = new ArrayList<>();
        for (SvgaListBean b : listed(null)) {
            if (!b.getKey().startsWith("medal_")) main.add(b);
        }
        download(main);
    }

    public void preloadMedalSvgas() {
        download(listed("medal_"));
    }

    private List<SvgaListBean> listed(String keyPrefix) {
        List<SvgaListBean> out = new ArrayList<>();
        Context context = AppContexts.get();
        if (context == null) return out;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!e.getKey().startsWith(KEY_PREFIX) || !(e.getValue() instanceof String)) continue;
            SvgaListBean bean = gson.fromJson((String) e.getValue(), SvgaListBean.class);
            if (bean != null && StringUtils.isNotEmpty(bean.getKey())
                    && (keyPrefix == null || bean.getKey().startsWith(keyPrefix))) {
                out.add(bean);
            }
        }
        return out;
    }

    private void download(final List<SvgaListBean> beans) {
        com.obdario.common.asynctask.AsyncTask.runOnSingleThread(() -> {
            for (SvgaListBean bean : beans) {
                File file = fileOf(bean);
                if ("1".equals(bean.getStatus()) && file.length() > 0) continue;
                if (StringUtils.isEmpty(bean.getUrl())) continue;
                try (java.io.InputStream in = new URL(bean.getUrl()).openStream()) {
                    file.getParentFile().mkdirs();
                    java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    bean.setStatus("1");
                    save(bean);
                } catch (IOException e) {
                    Log.w("SvgaManager", "download failed: " + bean.getKey(), e);
                }
            }
        });
    }
}
