/*
 * Saves and shares images and videos with a per-user watermark: callers set the activity, URLs,
 * share type and source name, then call start, and when doAfterAscTask receives a WatermarkBean
 * the source name picks the flow. Image flows download with AudioDownloader and post-process in
 * ImageSaveTask or ImageShareTask off the main thread. Video flows download and pass the file to
 * CommonUtil.addVideoWatermark, which reports back through ShareHandler messages. Share flows end
 * in showSavedDialog, whose dialog calls shareToTarget, while the save_image and save_video
 * actions end in a toast. Every flow shares the progressDialog and progress fields.
 */
package com.obdario.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rensavio.android.sdk.core.app.ContextHolder;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.dialog.ProgressDialog;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.SaveUtils;
import com.obdario.common.util.BitmapTransforms;
import com.obdario.common.util.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.PhotosActivity;
import com.obdario.promote.bean.PromoteBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 分享助手类.
 * 新浪微博、微信好友、微信朋友圈、QQ好友、QQ空间.
 */
public class ShareHelper implements AsyncTaskCallback {

    /**
     * Source name for which shareToTarget and ShareDialogListener.cancel leave the activity open;
     * any other value, null included, makes them finish it.
     */
    public static final String TYPE_WEB = "web";
    /**
     * shareFlag must equal this, and the path must be non-empty, for shareToTarget to send an
     * image file; otherwise it uses the non-image ShareHelper2 calls.
     */
    public static final String VALUE_YES = "1";
    /**
     * Values for shareType, which shareToTarget and ShareDialogShower switch on.
     */
    public static final int TYPE_WEIXIN = 1; //微信
    public static final int TYPE_QQ = 2; //qq
    public static final int TYPE_WEIBO = 3; //新浪微博
    public static final int TYPE_PYQ = 4;//朋友圈
    public static final int TYPE_QZONE = 5;//QQ空间
    /**
     * doAfterAscTask and ImageSaveTask compare sourceName with the literal "save_image", not with
     * this constant, so the two must stay equal.
     */
    public static final String ACTION_SAVE_IMAGE = "save_image";//保存图片
    /**
     * Also compared as a literal in doAfterAscTask and ShareHandler.
     */
    public static final String ACTION_SAVE_VIDEO = "save_video";//保存视频
    public static final String SAVE_OK_TOAST = "保存成功！";//保存成功
    public static final String SAVE_FAIL_TOAST = "保存失败！";//保存失败
    public static final String TAG = "ShareHelper";
    private String shareUrl;
    private String imageUrl;
    private String videoUrl;
    private String qrCodeUrl;
    private String watermarkText;
    private String appId;
    private String sourceName;
    private List<BlogImageEntity> imageEntities;
    private BlogEntity blogEntity;
    /**
     * Set by setShareChannel; only VALUE_YES enables image-file shares in shareToTarget.
     */
    private String shareFlag;
    private String userId;

    /**
     * One of the TYPE_ values; any other number makes shareToTarget send nothing and leaves the
     * dialog without a platform label or icon.
     */
    int shareType;

    /**
     * Package-visible for ShareDialogShower; setShareText keeps it non-null, so "" + shareText
     * there never yields "null".
     */
    String shareText = "";

    /**
     * Null turns off the progress dialog, the saved dialog, ShareHandler's tick and done steps,
     * and the finish after sharing.
     */
    Activity activity;
    /**
     * Handler() binds to the Looper of the thread that builds this helper, so the helper must be
     * built on a Looper thread such as the main one. The watermark callbacks post here to update
     * the UI.
     */
    private ShareHandler handler = new ShareHandler();
    /**
     * Null until doAfterAscTask stores one; addInviteWatermark dereferences it, so image watermark
     * steps need it loaded first.
     */
    WatermarkAsyncTask.WatermarkBean watermarkBean;
    /**
     * Each showProgress replaces this reference without closing the old dialog, and nothing clears
     * it, so dismissProgress closes only the newest one.
     */
    ProgressDialog progressDialog;
    /**
     * Has two roles: download progress below this value is drawn, and ShareHandler ticks it toward
     * 100 during watermarking. Starting at 80, a download shows at most 79. Done sets it to 100
     * and failure to 0, and nothing sets it back to 80, so a later video run on the same helper
     * starts from whichever value was left.
     */
    private int progress = 80;
    /**
     * Optional per-platform dialog text; null or an empty description keeps the built-in labels.
     */
    PromoteBean.ShareCfg shareConfig;

    /**
     * Posts the blog's updated share count: ShareCountTask gets the id, the author id and "2", and
     * a non-empty result is written to the entity and sent as EVENT_CODE_0020.
     */
    private void chooseShareTarget() {
        DynamicListFragmentNew.ShareCountTask task = new DynamicListFragmentNew.ShareCountTask();
        task.setListener(new CallbackAsyncTask.TaskListener<Void, String>() {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // blogEntity here is the field, read when the result arrives, not the local
                // declared below.
                if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
                    blogEntity.setShares(result);
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
                }
            }
        });
        BlogEntity blogEntity = this.blogEntity;
        // With no blog entity there is no request and no event.
        if (blogEntity != null) {
            task.start(new String[]{"" + blogEntity.getId(), blogEntity.getUserid(), "2"});
        }
    }

    /**
     * True only with a loaded bean and non-empty tips; the dialog then shows the tips instead of
     * shareText or config text.
     */
    final boolean hasWatermarkTips() {
        return watermarkBean != null && StringUtils.isNotEmpty(watermarkBean.getTips());
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The boolean result is ignored, so a failed delete leaves the file in place without
            // notice.
            file.delete();
        }
    }

    /**
     * Waits 500 ms on an io thread, then emits 0 on the main thread, where ShareDialogShower
     * builds the dialog with path; an interrupt only cuts the wait short. An empty path makes the
     * later share use the non-image calls.
     */
    private void showSavedDialog(String path) {
        Observable.create(new ObservableOnSubscribe< Integer >() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                observableEmitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareDialogShower(this, path));
    }

    /**
     * A video URL wins over images: a non-empty videoUrl goes to the video watermark flow,
     * otherwise the image chain runs from index 0.
     */
    private void shareByType() {
        if (!TextUtils.isEmpty(this.videoUrl)) {
            downloadVideoAndWatermark();
        } else {
            startShareFlow();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Only a WatermarkBean is acted on; it is stored first because every branch below reads
        // it. A source name that matches no branch stores the bean and starts nothing.
        if (bean instanceof WatermarkAsyncTask.WatermarkBean) {
            this.watermarkBean = (WatermarkAsyncTask.WatermarkBean) bean;
            // Photo screens save through saveImage(0), which checks storage permission first; blog
            // screens go through shareByType; save_image uses saveImageByUrl(0), which has no such
            // check.
            if (PhotosActivity.class.getName().equals(getSourceName())) {
                saveImage(0);
            } else if (PLVideoTextureViewActivity.class.getName().equals(getSourceName())) {
                // The video player always takes the video flow; if videoUrl is empty,
                // downloadVideoAndWatermark returns at once.
                downloadVideoAndWatermark();
            } else if (MyBlogActivity.class.getName().equals(getSourceName())) {
                shareByType();
            } else if (MyRelativeBlogActivity.class.getName().equals(getSourceName())) {
                shareByType();
            } else if (DynamicListFragmentNew.class.getName().equals(getSourceName())) {
                shareByType();
            } else if (Multipic_LookBigImage.class.getName().equals(getSourceName())) {
                saveImage(0);
            } else if (Dynamic_Details_Activity.class.getName().equals(getSourceName())) {
                shareByType();
            } else if ("save_image".equals(getSourceName())) {
                saveImageByUrl(0);
            } else if ("save_video".equals(getSourceName())) {
                saveVideo();
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    public void dismissProgress() {
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    /**
     * Starts at index 0 in mode 0, so each image is watermarked into a new file before the chain
     * moves on.
     */
    public void startShareFlow() {
        showProgress(70);
        shareBlogImage(0, 0);
    }

    public void downloadVideoAndWatermark() {
        // Without a videoUrl nothing happens, not even a toast. Delay 0 lets onProgress draw,
        // since it requires getDelay() <= 0.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            showProgress(0);
            final AudioDownloader downloader = new AudioDownloader(this.videoUrl, new DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    AppLogs.log("ShareHelper", "progress==" + progress);
                    // Example: with progress at 80, a report of 45 is drawn and 85 is dropped,
                    // leaving the rest of the bar to ShareHandler.
                    if (ShareHelper.this.activity != null && ShareHelper.this.progressDialog != null && ShareHelper.this.progressDialog.getProgressView() != null && ShareHelper.this.progressDialog.getDelay() <= 0 && progress < ShareHelper.this.progress) {
                        ShareHelper.this.progressDialog.getProgressView().setValue(progress);
                    }
                }

                @Override
                public void onComplete(final String path) {
                    AppLogs.log("ShareHelper", "视频文件已经下载完成 " + "downloadComplete==" + path + "，准备添加水印");
                    Message message = ShareHelper.this.handler.obtainMessage();
                    // what 2 starts ShareHandler's one-per-second tick from the current progress
                    // while the watermark is added.
                    message.what = 2;
                    ShareHelper.this.handler.sendMessage(message);
                    try {
                        CommonUtil.addVideoWatermark(path, ShareHelper.this.watermarkBean, new VideoWatermarkCallback() {
                            @Override
                            public void onError(String error) {
                                super.onError(error);
                            }

                            @Override
                            public void onResult(boolean result) {
                                super.onResult(result);
                                // On failure the download is deleted, and what 3 makes
                                // ShareHandler zero the bar, close it and show SAVE_FAIL_TOAST;
                                // the path in obj is not read for that message.
                                if (!result) {
                                    AppPaths.getInstance().deleteFile(path);
                                    Message message = ShareHelper.this.handler.obtainMessage();
                                    message.what = 3;
                                    message.obj = getOutputPath();
                                    ShareHelper.this.handler.sendMessage(message);
                                    return;
                                }
                                AppLogs.log("ShareHelper", "水印添加完成");
                                // On success the unwatermarked download is deleted, and what 1
                                // carries the callback's getOutputPath(), which ShareHandler saves
                                // to the album.
                                AppPaths.getInstance().deleteFile(path);
                                Message message = ShareHelper.this.handler.obtainMessage();
                                message.what = 1;
                                message.obj = getOutputPath();
                                ShareHelper.this.handler.sendMessage(message);
                            }
                        });
                    } catch (IOException e) {
                        // If addVideoWatermark throws IOException, the plain download is kept,
                        // media-scanned and offered in the saved dialog with an empty path.
                        ShareHelper.this.dismissProgress();
                        ApplicationBase.appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                        ShareHelper.this.showSavedDialog("");
                    }
                }

                @Override
                public void onError(int errorCode) {
                    // A download failure shows SAVE_FAIL_TOAST and closes the progress.
                    ToastUtil.show("保存失败！");
                    ShareHelper.this.dismissProgress();
                }
            }, true);
            // Each run downloads to a new SAVE_DIR/<millis>.mp4 name.
            downloader.setSavePath(AppPaths.SAVE_DIR + "/" + System.currentTimeMillis() + ".mp4");
            downloader.start();
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    /**
     * Stores shareFlag; shareToTarget sends image files only when it equals VALUE_YES.
     */
    public void setShareChannel(String shareFlag2) {
        this.shareFlag = shareFlag2;
    }

    public void setShareText(String shareText2) {
        // Null and empty both become "", which ShareDialogShower relies on for its default
        // description.
        if (TextUtils.isEmpty(shareText2)) {
            shareText2 = "";
        }
        this.shareText = shareText2;
    }

    public List<BlogImageEntity> getImageEntities() {
        return this.imageEntities;
    }

    public void setVideoUrl(String videoUrl2) {
        this.videoUrl = videoUrl2;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getShareFlag() {
        return this.shareFlag;
    }

    public String getShareText() {
        return this.shareText;
    }

    /**
     * Runs on the Looper that was current when the helper was built. The constants name the what
     * values that the code sends as literals: 1 done, 2 tick, 3 fail.
     */
    private class ShareHandler extends Handler {
        public static final int MSG_DONE = 1;
        public static final int MSG_FAIL = 3;
        public static final int MSG_TICK = 2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what != 1) {
                if (what == 2) {
                    // Each tick adds 1 and reposts itself 1000 ms later while progress is below
                    // 100 and the dialog exists; from 80 it reaches 100 after 20 ticks and stops.
                    if (ShareHelper.this.progress < 100 && ShareHelper.this.activity != null && ShareHelper.this.progressDialog != null) {
                        ShareHelper.this.progress++;
                        ShareHelper.this.progressDialog.getProgressView().setValue((float) ShareHelper.this.progress);
                        ShareHelper.this.handler.sendEmptyMessageDelayed(2, 1000);
                    }
                } else if (what == 3 && ShareHelper.this.progressDialog != null) {
                    // Failure is reported only when a progress dialog was created; without one no
                    // toast appears.
                    ShareHelper.this.progress = 0;
                    ShareHelper.this.progressDialog.getProgressView().setValue(0.0f);
                    ShareHelper.this.dismissProgress();
                    ToastUtil.show("保存失败！");
                }
            } else if (ShareHelper.this.activity != null && ShareHelper.this.progressDialog != null) {
                // Done fills the bar, closes it and, when obj is a String, saves that file to the
                // album through SaveUtils.saveVideoToAlbum2.
                ShareHelper.this.progress = 100;
                ShareHelper.this.progressDialog.getProgressView().setValue((float) ShareHelper.this.progress);
                ShareHelper.this.dismissProgress();
                Object savedPath = msg.obj;
                if (savedPath instanceof String) {
                    SaveUtils.saveVideoToAlbum2(ContextHolder.context, (String) savedPath);
                }
                // The save_video action ends in SAVE_OK_TOAST; any other source opens the saved
                // dialog with an empty path, so the share that follows uses the non-image calls.
                if (!"save_video".equals(ShareHelper.this.getSourceName())) {
                    ShareHelper.this.showSavedDialog("");
                } else {
                    ToastUtil.show("保存成功！");
                }
            }
        }
    }

    /**
     * saveType 0 gives a temporary file in TEMP_DIR, any other value a kept file in SAVE_DIR,
     * named obdario_<millis>.jpg.
     */
    public static String createImagePath(int saveType) {
        if (saveType == 0) {
            return AppPaths.TEMP_DIR + "/obdario_" + System.currentTimeMillis() + ".jpg";
        }
        return AppPaths.SAVE_DIR + "/obdario_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes the same choice as createImagePath, but the name is <millis>.mp4 with no prefix; two
     * calls in the same millisecond give the same name.
     */
    public static String createVideoPath(int saveType) {
        if (saveType == 0) {
            return AppPaths.TEMP_DIR + "/" + System.currentTimeMillis() + ".mp4";
        }
        return AppPaths.SAVE_DIR + "/" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Sends the share for shareType, then finishes the activity unless the source is TYPE_WEB. For
     * TYPE_WEIXIN, TYPE_PYQ, TYPE_QQ and TYPE_QZONE an image file is sent only when shareFlag is
     * VALUE_YES and path is non-empty; otherwise the non-image ShareHelper2 call is used, with
     * TYPE_QZONE falling back to shareToQQ. TYPE_WEIBO never sends the file, and other values send
     * nothing but still finish.
     */
    final void shareToTarget(String path) {
        int type = this.shareType;
        boolean timeline = true;
        // TYPE_WEIXIN is handled by the last else branch below.
        if (type != TYPE_WEIXIN) {
            if (type == TYPE_QQ) {
                if (!VALUE_YES.equals(this.shareFlag) || !StringUtils.isNotEmpty(path)) {
                    ShareHelper2.shareToQQ();
                } else {
                    ShareHelper2.shareImageToQQ(this.activity, path);
                }
            } else if (type == TYPE_WEIBO) {
                ShareHelper2.shareToWeibo();
            } else if (type == TYPE_PYQ) {
                if (!VALUE_YES.equals(this.shareFlag) || !StringUtils.isNotEmpty(path)) {
                    ShareHelper2.shareToWeixin();
                } else {
                    // A new IWXAPI is created and registered with appId on every image share, and
                    // the bitmap is loaded from path.
                    IWXAPI api = WXAPIFactory.createWXAPI(this.activity, this.appId, true);
                    api.registerApp(this.appId);
                    Bitmap bitmap = BitmapLoader.loadBitmap(path);
                    // The flag passed on is true only for TYPE_PYQ; in this branch it stays
                    // true.
                    if (this.shareType != TYPE_PYQ) {
                        timeline = false;
                    }
                    ShareHelper2.shareImageToWeixin(api, bitmap, "", timeline);
                }
            } else if (type == TYPE_QZONE) {
                if (!VALUE_YES.equals(this.shareFlag) || !StringUtils.isNotEmpty(path)) {
                    ShareHelper2.shareToQQ();
                } else {
                    ShareHelper2.shareImageToQzone(this.activity, path);
                }
            }
        } else if (!VALUE_YES.equals(this.shareFlag) || !StringUtils.isNotEmpty(path)) {
            ShareHelper2.shareToWeixin();
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this.activity, this.appId, true);
            api.registerApp(this.appId);
            Bitmap bitmap = BitmapLoader.loadBitmap(path);
            // shareType is TYPE_WEIXIN here, so the flag passed on is false.
            if (this.shareType != TYPE_PYQ) {
                timeline = false;
            }
            ShareHelper2.shareImageToWeixin(api, bitmap, "", timeline);
        }
        // Runs for every type, including ones that shared nothing.
        if (this.activity != null && !TYPE_WEB.equals(getSourceName())) {
            this.activity.finish();
        }
    }

    public void setImageUrl(String imageUrl2) {
        this.imageUrl = imageUrl2;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getWatermarkText() {
        return this.watermarkText;
    }

    public void setShareUrl(String shareUrl2) {
        this.shareUrl = shareUrl2;
    }

    public String getQrCode() {
        return this.qrCodeUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * Turns a downloaded or local image file into the file to save, off the main thread, and
     * reports back on the main thread. saveType 0 applies the invite watermark; other values add
     * the optional QR code and text and write through saveBitmapToFile.
     */
    private class ImageSaveTask extends AsyncTask<String, String, String> {
        private int saveType;

        public ImageSaveTask(int saveType2) {
            this.saveType = saveType2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String finalUrl = "";
            // No argument, or a file that cannot be decoded, returns "" and ends in
            // SAVE_FAIL_TOAST.
            if (params.length > 0) {
                if (this.saveType == 0) {
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(params[0]);
                    if (sourceBitmap != null) {
                        finalUrl = ShareHelper.this.addInviteWatermark(sourceBitmap);
                        Logger.debug(ShareHelper.TAG, "deleteFile==" + params[0]);
                        if (!TextUtils.isEmpty(ShareHelper.this.imageUrl) && !ShareHelper.this.imageUrl.contains("file://")) {
                            ShareHelper.this.deleteFile(params[0]);

                        }
                    }
                } else {
                    Bitmap sourceBitmap2 = BitmapFactory.decodeFile(params[0]);
                    if (sourceBitmap2 != null) {
                        Bitmap tempBitmap = null;
                        if (StringUtils.isNotEmpty(ShareHelper.this.qrCodeUrl)) {
                            // The QR code is 166 px square at x = (width - 146) / 2, y = height -
                            // 146 - 120; for 1080 x 1920 that is x 467, y 1654.
                            tempBitmap = BitmapUtil.mergeBitmap(sourceBitmap2, BitmapTransforms.createQrCode(URLDecoder.decode(ShareHelper.this.qrCodeUrl), 166, 166), (sourceBitmap2.getWidth() - 146) / 2, (sourceBitmap2.getHeight() - 146) - 120);
                        }
                        if (StringUtils.isNotEmpty(ShareHelper.this.watermarkText)) {
                            // The text goes onto the merged bitmap when a QR code was added,
                            // otherwise onto the decoded one.
                            if (tempBitmap != null) {
                                sourceBitmap2 = tempBitmap;
                            }
                            sourceBitmap2 = BitmapUtil.drawText(sourceBitmap2, URLDecoder.decode(ShareHelper.this.watermarkText), 30.0f);
                        } else if (tempBitmap != null) {
                            sourceBitmap2 = tempBitmap;
                        }
                        finalUrl = ShareHelper.this.saveBitmapToFile(sourceBitmap2);
                    }
                }
            }
            return finalUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress closes in every case. For save_image a non-empty result is added to the
            // gallery with SAVE_OK_TOAST; for other sources it is added and offered in the saved
            // dialog, so shareToTarget can send that file.
            super.onPostExecute(result);
            ShareHelper.this.dismissProgress();
            if ("save_image".equals(ShareHelper.this.getSourceName())) {
                if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
                    BitmapUtil.addToGallery(ApplicationBase.appContext, result);
                    ToastUtil.show("保存成功！");
                    return;
                }
                ToastUtil.show("保存失败！");
            } else if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
                BitmapUtil.addToGallery(ApplicationBase.appContext, result);
                ShareHelper.this.showSavedDialog(result);
            } else {
                ToastUtil.show("保存失败！");
            }
        }
    }

    public void setShareConfig(PromoteBean.ShareCfg shareConfig2) {
        this.shareConfig = shareConfig2;
    }

    public void setShareType(int shareType2) {
        this.shareType = shareType2;
    }

    /**
     * URL-decoded and drawn as a QR code only on the ImageSaveTask path with a saveType other than
     * 0.
     */
    public void setQrCode(String qrCode) {
        this.qrCodeUrl = qrCode;
    }

    /**
     * Drawn, URL-decoded, at size 30 on that same path.
     */
    public void setWatermarkText(String text) {
        this.watermarkText = text;
    }

    /**
     * Used to create and register the IWXAPI for image shares.
     */
    public void setAppId(String appId2) {
        this.appId = appId2;
    }

    /**
     * Picks the doAfterAscTask branch and is also compared by ShareHandler, ImageSaveTask,
     * shareToTarget and ShareDialogListener; setAction writes the same field, so the last call
     * wins.
     */
    public void setSourceName(String sourceName2) {
        this.sourceName = sourceName2;
    }

    /**
     * Writes JPEG at quality 100 to <root>/obdario/<millis>.jpg. mkdir creates only the last
     * level, so the root dir must already exist.
     */
    private String saveBitmapToFile(Bitmap finalBitmap) {
        File myDir = new File(UserManager.getInstance().getRootDir(), "obdario");
        if (!myDir.exists()) {
            myDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fileName);

        // Failures are only printed; the absolute path is returned in every case, whether or not
        // the file was written.
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            throw th;
        }
        return file.getAbsolutePath();
    }

    /**
     * List order is share order; a null or empty list sends shareBlogImage straight to the saved
     * dialog.
     */
    public void setImageEntities(List<BlogImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs a live activity; otherwise no dialog is made and progressDialog keeps its old value.
     * The delay is passed through to ProgressDialog, and the video onProgress draws only when it
     * is 0 or less.
     */
    public void showProgress(long delay) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.showProgress(delay);
        }
    }

    /**
     * WatermarkAsyncTask gets this helper as its callback; start passes a user id as source.
     */
    public void addWatermark(String source, String watermarkData) {
        new WatermarkAsyncTask(this).start(new String[]{source, watermarkData});
    }

    /** The step to run once the watermark is known: ACTION_SAVE_IMAGE or ACTION_SAVE_VIDEO (see doAfterAscTask). */
    public void setAction(String action) {
        setSourceName(action);
    }

    /** Whose watermark is used when start is given no user id. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Fetches the user's watermark, then runs the action set before. */
    public void start(String userId, String watermarkData) {
        // An empty userId falls back to the one from setUserId.
        addWatermark(TextUtils.isEmpty(userId) ? this.userId : userId, watermarkData);
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE it only opens PermissionsActivity through ARouter and saves
     * nothing. With it, an empty imageUrl gives a failure toast; otherwise the image reaches
     * ImageSaveTask either directly or after a download to createImagePath(saveType).
     */
    public void saveImage(final int saveType) {
        if (PermissionUtils.isPermissionGranted(ContextHolder.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!TextUtils.isEmpty(this.imageUrl)) {
                AppLogs.log("ShareHelper", "imageUrl==" + this.imageUrl);
                showProgress(70);
                if (saveType == 0 && this.imageUrl.startsWith("file://")) {
                    ImageSaveTask imageSaveTask = new ImageSaveTask(saveType);
                    imageSaveTask.execute(this.imageUrl.replaceFirst("file://", "/"));
                    return;
                }
                String path = createImagePath(saveType);
                AudioDownloader downloader = new AudioDownloader(this.imageUrl, new DownloadCallback() {
                    @Override
                    public void onComplete(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            ImageSaveTask imageSaveTask = new ImageSaveTask(saveType);
                            imageSaveTask.execute(path);
                        } else {
                            // An empty downloaded path shows a failure toast and closes the
                            // progress.
                            ToastUtil.show("分享失败");
                            ShareHelper.this.dismissProgress();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A download error only closes the progress; no toast is shown.
                        ShareHelper.this.dismissProgress();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, true);
                downloader.setSavePath(path);
                downloader.start();
                return;
            }
            ToastUtil.show("分享失败");
            return;
        }
        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
    }

    public void saveImageByUrl(final int saveType) {
        if (!TextUtils.isEmpty(this.imageUrl) && !this.imageUrl.contains("file://")) {
            showProgress(70);
            String path = createImagePath(saveType);
            AudioDownloader downloader = new AudioDownloader(this.imageUrl, new DownloadCallback() {
                @Override
                public void onComplete(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        ImageSaveTask imageSaveTask = new ImageSaveTask(saveType);
                        imageSaveTask.execute(path);
                        return;
                    }
                    ToastUtil.show("保存失败！");
                    ShareHelper.this.dismissProgress();
                }

                @Override
                public void onError(int errorCode) {
                    ShareHelper.this.dismissProgress();
                }

                @Override
                public void onProgress(int progress) {

                }
            }, true);
            downloader.setSavePath(path);
            downloader.start();
        } else if (this.imageUrl != null && this.imageUrl.contains("file://")) {
            String localPath = this.imageUrl.replace("file://", "");
            if (!TextUtils.isEmpty(localPath)) {
                ImageSaveTask imageSaveTask = new ImageSaveTask(saveType);
                imageSaveTask.execute(localPath);
                return;
            }
            ToastUtil.show("保存失败！");
            dismissProgress();
        } else {
            ToastUtil.show("保存失败！");
        }
    }

    public BlogEntity getBlogEntity() {
        return this.blogEntity;
    }

    public void setBlogEntity(BlogEntity blogEntity2) {
        this.blogEntity = blogEntity2;
    }

    /**
     * Downloads the entry at index and lets ImageShareTask process it; that task calls back with
     * index + 1 until the index passes the end of the list. mode 0 keeps downloads in TEMP_DIR and
     * watermarks them; other modes save to SAVE_DIR and share the file as is.
     */
    public void shareBlogImage(final int index, final int mode) {
        AppLogs.log("Ryan", "i==" + index);
        List<BlogImageEntity> list = this.imageEntities;
        // Past the end, or with no list, the chain ends as a success: the progress closes and the
        // saved dialog opens with an empty path. Example: with 3 images, indexes 0 to 2 are
        // processed and index 3 opens the dialog.
        if (list != null && list.size() > index) {
            BlogImageEntity entity = this.imageEntities.get(index);
            // An entry without a large URL ends the chain: the share fails and the progress closes.
            if (entity != null && !TextUtils.isEmpty(entity.getLarge())) {
                AppLogs.log(TAG, "entity.getLarge()==" + entity.getLarge());
                String path = createImagePath(mode);
                AudioDownloader downloader = new AudioDownloader(entity.getLarge(), new DownloadCallback() {
                    @Override
                    public void onComplete(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            ImageShareTask imageShareTask = new ImageShareTask(index, mode);
                            imageShareTask.execute(path);
                            return;
                        }
                        ToastUtil.show("分享失败");
                        ShareHelper.this.dismissProgress();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A download error only closes the progress and stops the chain.
                        ShareHelper.this.dismissProgress();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, true);
                downloader.setSavePath(path);
                downloader.start();
            } else {
                ToastUtil.show("分享失败");
                dismissProgress();
            }
        } else {
            dismissProgress();
            showSavedDialog("");
        }
    }

    /**
     * Does nothing without a videoUrl. Without an invite code in watermarkBean the download goes
     * to SAVE_DIR and is kept as is; with one it goes to TEMP_DIR and is watermarked through
     * ShareHandler, as in downloadVideoAndWatermark.
     */
    public void saveVideo() {
        if (!TextUtils.isEmpty(this.videoUrl)) {
            showProgress(0);
            final String path = createVideoPath(this.watermarkBean == null || TextUtils.isEmpty(this.watermarkBean.getInvite_code()) ? 1 : 0);
            final AudioDownloader downloader = new AudioDownloader(this.videoUrl, new DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    AppLogs.log("ShareHelper", "progress==" + progress);
                    if (ShareHelper.this.activity != null && ShareHelper.this.progressDialog != null && ShareHelper.this.progressDialog.getProgressView() != null && ShareHelper.this.progressDialog.getDelay() <= 0 && progress < ShareHelper.this.progress) {
                        ShareHelper.this.progressDialog.getProgressView().setValue(progress);
                    }
                }

                @Override
                public void onComplete(final String downloaded) {
                    AppLogs.log("ShareHelper", "视频文件已经下载完成 " + "downloadComplete==" + downloaded + "，准备添加水印");
                    // With no invite code there is no watermark step, so the kept file is
                    // media-scanned and SAVE_OK_TOAST is shown.
                    if (ShareHelper.this.watermarkBean == null || TextUtils.isEmpty(ShareHelper.this.watermarkBean.getInvite_code())) {
                        ShareHelper.this.dismissProgress();
                        ApplicationBase.appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(downloaded))));
                        ToastUtil.show("保存成功！");
                        return;
                    }
                    Message message = ShareHelper.this.handler.obtainMessage();
                    message.what = 2;
                    ShareHelper.this.handler.sendMessage(message);
                    try {
                        CommonUtil.addVideoWatermark(downloaded, ShareHelper.this.watermarkBean, new VideoWatermarkCallback() {
                            @Override
                            public void onError(String error) {
                                super.onError(error);
                            }

                            @Override
                            public void onResult(boolean result) {
                                super.onResult(result);
                                if (!result) {
                                    AppPaths.getInstance().deleteFile(downloaded);
                                    Message message = ShareHelper.this.handler.obtainMessage();
                                    message.what = 3;
                                    message.obj = getOutputPath();
                                    ShareHelper.this.handler.sendMessage(message);
                                    return;
                                }
                                AppLogs.log("ShareHelper", "水印添加完成");
                                AppPaths.getInstance().deleteFile(downloaded);
                                Message message = ShareHelper.this.handler.obtainMessage();
                                message.what = 1;
                                message.obj = getOutputPath();
                                ShareHelper.this.handler.sendMessage(message);
                            }
                        });
                    } catch (IOException e) {
                        // Unlike downloadVideoAndWatermark, an IOException here only closes the
                        // progress and scans the plain download, with no toast or dialog.
                        ShareHelper.this.dismissProgress();
                        ApplicationBase.appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(downloaded))));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    ToastUtil.show("保存失败！");
                    ShareHelper.this.dismissProgress();
                }
            }, true);
            downloader.setSavePath(path);
            downloader.start();
        }
    }

    /**
     * Processes one downloaded blog image and continues the shareBlogImage chain.
     */
    private class ImageShareTask extends AsyncTask<String, String, String> {
        private int index;
        private int mode;

        public ImageShareTask(int index, int mode) {
            this.index = index;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String finalUrl = "";
            if (params.length > 0) {
                // mode 0 writes a watermarked copy and deletes the download; other modes pass the
                // downloaded path through unchanged.
                if (this.mode == 0) {
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(params[0]);
                    if (sourceBitmap != null) {
                        finalUrl = ShareHelper.this.addInviteWatermark(sourceBitmap);
                        ShareHelper.this.deleteFile(params[0]);
                    }
                } else {
                    finalUrl = params[0];
                }
            }
            return finalUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
                // The result is media-scanned, then the next image is fetched in mode 0, whatever
                // this task's mode was.
                ApplicationBase.appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(result))));
                ShareHelper.this.shareBlogImage(this.index + 1, 0);
                return;
            }
            // An empty result stops the chain with a failure toast, so later images are not
            // shared.
            ToastUtil.show("分享失败");
            ShareHelper.this.dismissProgress();
        }
    }

    /**
     * Requires watermarkBean to be non-null; writes SAVE_DIR/obdario_<millis>.jpg and returns what
     * AppPaths.saveBitmap returns.
     */
    private String addInviteWatermark(Bitmap bitmap) {
        return AppPaths.saveBitmap(AppPaths.SAVE_DIR + "/", "obdario_" + System.currentTimeMillis() + ".jpg", CommonUtil.addImageWatermark(this.watermarkBean.getInvite_code(), bitmap, this.watermarkBean.getWatermark()));
    }
}
