package com.obdario.common.asynctask;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * A task whose result is kept in a file under the app's cache directory: while the file is younger
 * than the interval its content is the result, otherwise loadInBackground runs and its result is
 * written back.
 */
public abstract class CacheableAsyncTask<Params, Progress, Result extends Serializable> extends AsyncTask<Params, Progress, Result> {

    private final File cacheFile;
    private final long maxAgeMillis;

    public CacheableAsyncTask(Context context, String path, long interval, TimeUnit unit) {
        this.cacheFile = new File(context.getCacheDir(), path);
        this.maxAgeMillis = unit.toMillis(interval);
    }

    protected abstract Result loadInBackground(Params... params) throws Exception;

    @Override
    protected Result doInBackground(Params... params) throws Exception {
        Result cached = readCache();
        if (cached != null) {
            return cached;
        }
        Result result = loadInBackground(params);
        if (result != null) {
            writeCache(result);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Result readCache() {
        if (!cacheFile.isFile() || System.currentTimeMillis() - cacheFile.lastModified() > maxAgeMillis) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile))) {
            return (Result) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(Result result) {
        File dir = cacheFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile))) {
            out.writeObject(result);
        } catch (Exception e) {
            cacheFile.delete();
        }
    }
}
