package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.VideoRealUrlResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a chat video's play URL: asks the video URL API ({@code url}) and answers the URL it
 * gives ("url" or "data" of its JSON, or the text itself), with the page position it was for.
 */
public class VideoRealUrlTask extends ApiAsyncTask<String, Integer, VideoRealUrlResult> {
    private final String url;
    private final int position;

    public VideoRealUrlTask(TaskCallback<VideoRealUrlResult> callback, String url, int position) {
        super(callback);
        this.url = url;
        this.position = position;
    }

    @Override
    protected VideoRealUrlResult doInBackground(String... params) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                InputStream err = c.getErrorStream();
                if (err != null) {
                    err.close();
                }
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            String body = out.toString("UTF-8").trim();
            String real = body;
            if (body.startsWith("{")) {
                JSONObject o = new JSONObject(body);
                real = o.optString("url", o.optString("data", ""));
            }
            if (real.isEmpty()) {
                return null;
            }
            VideoRealUrlResult result = new VideoRealUrlResult();
            result.setUrl(url);
            result.setRealUrl(real);
            result.setPosition(position);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
