/*
 * Keeps two downloadable bundles, a model one and a graphics one, on the device and tells one
 * listener how their downloads go. Per-type state lives in preferences under prefix plus type
 * keys: the URL to fetch, the expected MD5, the URL last fetched and verified, and the local file
 * path. getLocalPath returns a verified file or starts downloadFile, which saves to a temp file,
 * copies it into the resource directory, checks the MD5 and records the result; progress, failure
 * and completion reach the listener through setProgress and resetDownload. Any type other than
 * MODEL_TYPE is treated as graphics throughout.
 */
package com.obdario.common.resource;

import android.os.Handler;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtils;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DownloadCallback;

import java.io.File;
import java.io.IOException;

/**
 * 资源下载管理类
 */
public class BeautyResourceManager {

    private static final String LOCAL_KEY_PREFIX = "KEY_BEAUTY_LOCAL_";
    private static final String DOWNLOAD_KEY_PREFIX = "KEY_BEAUTY_DOWNLOAD_";
    private static final String DOWNLOADED_KEY_PREFIX = "KEY_BEAUTY_DOWNLOADED_";
    private static final String MD5_KEY_PREFIX = "KEY_BEAUTY_MD5_";
    public static final String MODEL_TYPE = "model";
    public static final String GRAPHICS_TYPE = "graphics";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BeautyResourceManager instance;

    private BeautyResourceManager() {
        // 私有化构造函数
    }

    public static BeautyResourceManager getInstance() {
        if (instance == null) {
            synchronized (BeautyResourceManager.class) {
                if (instance == null) {
                    instance = new BeautyResourceManager();
                }
            }
        }
        return instance;
    }

    private boolean modelDownloading = false;
    private boolean graphicsDownloading = false;
    /**
     * Progress starts at 100 so a type that never downloads does not block the all-done check in
     * setProgress.
     */
    private int modelProgress = 100;
    private int graphicsProgress = 100;

    /**
     * Built-in fallbacks, used when scheduleDownload has not stored an MD5 or URL for the type.
     */
    private String getExpectedMd5(String type) {
        if (MODEL_TYPE.equals(type)) {
            return "90b25d9a05501d63f7f5335fb66248e0";
        } else {
            return "09247a2fbca6998a6ecda65ff94f7636";
        }
    }
    private String getDownloadUrl(String type) {
        if (MODEL_TYPE.equals(type)) {
            return "https://img1.cdn.example/bundle_new/ai_face_processor_lite_1.bundle";
        } else {
            return "https://img1.cdn.example/bundle_new/face_beautification_1.bundle";
        }
    }
    /**
     * A failure drops that type's progress to 0, which keeps onAllDownloaded from firing until it
     * downloads again.
     */
    private void resetDownload(String type) {
        if (MODEL_TYPE.equals(type)) {
            modelProgress = 0;
        } else {
            graphicsProgress = 0;
        }
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    /**
     * Stores the URL and MD5 for later checks, then looks the resource up now or after the delay;
     * a delay of 5 runs the lookup 5000 ms later through a Handler bound to the calling thread's
     * Looper, so a delayed call needs a thread that has one.
     */
    public void scheduleDownload(final String type, final String url, String md5, int delayInSec) {
        PreferenceHelper.getInstance().putStringAsync(DOWNLOAD_KEY_PREFIX + type, url);
        PreferenceHelper.getInstance().putStringAsync(MD5_KEY_PREFIX + type, md5);

        if (delayInSec > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLocalPath(type);
                }
            }, delayInSec * 1000);
        } else {
            getLocalPath(type);
        }
    }

    private boolean isDownloading(String type) {
        return MODEL_TYPE.equals(type) ? modelDownloading : graphicsDownloading;
    }

    /**
     * 已下载的资源与当前地址一致且文件存在时返回本地路径，否则开始下载并返回空串
     */
    public String getLocalPath(final String type) {
        String downloadedUrl = PreferenceHelper.getInstance().getStringWithDefault(DOWNLOADED_KEY_PREFIX + type, "");
        String downloadUrl = PreferenceHelper.getInstance().getStringWithDefault(DOWNLOAD_KEY_PREFIX + type, getDownloadUrl(type));
        // A stored path counts only if it was fetched from the URL now wanted and the file still
        // exists; changing the URL with scheduleDownload makes the old file count as missing and
        // starts a new download.
        if (downloadedUrl.equals(downloadUrl)) {
            String localPath = PreferenceHelper.getInstance().getStringWithDefault(LOCAL_KEY_PREFIX + type, "");
            if (StringUtil.isNotEmpty(localPath) && new File(localPath).exists()) {
                return localPath;
            }
        }
        downloadFile(downloadUrl, type);
        return "";
    }

    private void downloadFile(final String url, final String type) {
        // One download per type at a time; a repeated request while one runs returns without
        // starting another.
        if (isDownloading(type) || StringUtil.isEmpty(url)) {
            return;
        }

        setDownloading(type, true);

        // Naming the file by the MD5 of its URL gives each URL its own temp and resource file
        // name.
        final String fileName = FileUtils.getStringMd5(url);
        final String tempPath = AppPaths.tempDir + "/" + fileName + ".temp";
        AudioDownloader downloader = new AudioDownloader(url, new DownloadCallback() {

            @Override
            public void onSuccess(String path) {
                super.onSuccess(path);
                setDownloading(type, false);
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    // resourceDir is joined to the name directly, with no separator added here.
                    File destFile = new File(AppPaths.resourceDir + fileName);
                    if (FileUtils.copyFile(tempFile, destFile)) {
                        tempFile.delete();
                        String md5 = FileUtils.getFileMd5(destFile);
                        // The stored MD5 wins over the built-in one; only a match records the URL
                        // and path, so getLocalPath will then return this file.
                        String expectedMd5 = PreferenceHelper.getInstance().getStringWithDefault(MD5_KEY_PREFIX + type, getExpectedMd5(type));
                        if (md5 != null && md5.equals(expectedMd5)) {
                            PreferenceHelper.getInstance().putStringAsync(DOWNLOADED_KEY_PREFIX + type, url);
                            PreferenceHelper.getInstance().putStringAsync(LOCAL_KEY_PREFIX + type, destFile.getAbsolutePath());
                            setProgress(type, 100);
                        } else {
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            resetDownload(type);
                        }
                    } else {
                        tempFile.delete();
                        resetDownload(type);
                    }
                } else {
                    resetDownload(type);
                }
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                setProgress(type, progress);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                setDownloading(type, false);
                resetDownload(type);
            }

            @Override
            public void onError(String message, int code) {
                super.onError(message, code);
                setDownloading(type, false);
                resetDownload(type);
            }
        }, ClickUtils.getDefault());

        downloader.setSavePath(tempPath);
        downloader.start();
    }

    private void setProgress(String type, int progress) {
        if (MODEL_TYPE.equals(type)) {
            modelProgress = progress;
        } else {
            graphicsProgress = progress;
        }
        if (downloadListener != null) {
            downloadListener.onProgress(modelProgress, graphicsProgress);
        }
        // Fires only when both types are at 100 and hasMissingResource finds both files; that
        // check itself calls getLocalPath, which can start a download for a type whose path is not
        // yet recorded.
        if (modelProgress == 100 && graphicsProgress == 100 && !hasMissingResource()) {
            if (downloadListener != null) {
                downloadListener.onAllDownloaded();
            }
        }
    }

    private void setDownloading(String type, boolean status) {
        if (MODEL_TYPE.equals(type)) {
            modelDownloading = status;
            // Starting a download resets that type's progress to 0 so the listener sees it
            // restart.
            if (status) {
                modelProgress = 0;
            }
        } else {
            graphicsDownloading = status;
            if (status) {
                graphicsProgress = 0;
            }
        }
    }

    /**
     * Each call runs getLocalPath for both types, so asking whether something is missing also
     * starts any needed download.
     */
    public boolean hasMissingResource() {
        boolean modelMissing = StringUtil.isEmpty(getLocalPath(MODEL_TYPE));
        boolean graphicsMissing = StringUtil.isEmpty(getLocalPath(GRAPHICS_TYPE));
        return modelMissing || graphicsMissing;
    }

    /** Both beauty resources are on the device (a missing one starts downloading). */
    public boolean isReady() {
        return !hasMissingResource();
    }

    /** A call waits (UpLoadingActivity) only for a download under way: a missing resource that nothing fetches never comes. */
    public boolean needsDownload() {
        return isUploading();
    }

    /** A beauty resource is being fetched now. */
    public boolean isUploading() {
        return modelDownloading || graphicsDownloading;
    }

    public interface DownloadListener {
        void onProgress(int modelProgress, int graphicsProgress);
        void onDownloadFailed();
        void onAllDownloaded();
    }

    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }
}
