package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.util.Log;

import com.rensavio.android.sdk.core.app.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files from the app's assets; a missing or unreadable file gives "".
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    public static String readAssetFile(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("AssetUtils", "cannot read asset " + name + ": " + e.getMessage());
            return "";
        }
    }

    /** Reads an asset with the application context. */
    public static String readAsset(String name) {
        return readAssetFile(AppContextHolder.appContext, name);
    }

    public static String readAsString(String name) {
        return readAsset(name);
    }
}
