/*
 * Publishes a short video post in three steps. It may first compress the video, then uploads the
 * cover image and the video through AliOssHelper, and finally sends the video URL with the post
 * fields through NetApi.publishBlog. Any failed upload or request returns null. onPostExecute
 * turns null or a missing blog id into a failure EVENT_CODE_0023 event and a toast, and deletes
 * the saved draft only when a blog id comes back. A compressed copy is deleted after upload or
 * when an upload fails.
 */
package com.obdario.dynamic.asynctask;

import com.rensavio.android.data.db.chat.DynamicDraftStore;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.app.base.AppUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.dynamic.bean.BlogPublishParams;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 *
 * 短视频发布
 */
public class VideoPublishTask extends ApiAsyncTask<String, Integer, DynamicResult> {

    private String blogId;
    private BlogPublishParams publishParams;
    private DynamicPositionEntity positionEntity;
    private int positionX;
    private int positionY;
    private String location;
    private String topic;
    private int rotation;
    private int bitrate;
    private String videoPath;
    private String coverPath;
    private String originalPath;

    public VideoPublishTask(String blogId,
                            int positionX,
                            int positionY,
                            String location,
                            String topic,
                            int rotation,
                            int bitrate,
                            String videoPath,
                            String coverPath,
                            DynamicPositionEntity positionEntity,
                            TaskCallback<DynamicResult> callback) {

        super(callback);

        this.blogId     = blogId;
        this.coverPath  = coverPath;
        this.videoPath  = videoPath;
        // Fallback for every failure path; videoPath is only replaced by a compressed copy after a
        // successful compression.
        this.originalPath = videoPath;
        this.topic      = topic;
        this.positionX  = positionX;
        this.positionY  = positionY;
        this.location   = location;
        this.rotation   = rotation;
        this.bitrate    = bitrate;
        this.positionEntity = positionEntity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public VideoPublishTask setPublishParams(BlogPublishParams publishParams) {
        this.publishParams = publishParams;
        return this;
    }

    @Override
    protected DynamicResult doInBackground(String... params) throws JSONException {
        // The ffmpeg command string is only written to the log. The compression itself is done by
        // CommonUtil.compressVideo from the source and target paths.
        StringBuilder stringBuilder = new StringBuilder("ffmpeg -y -i ");
        stringBuilder.append(videoPath);
        boolean startCompress = false;
        // Without a dot in the path, no compression is attempted and the original file is
        // uploaded.
        int index = videoPath.lastIndexOf(".");
        if (index > -1) {
            String suffix = videoPath.substring(index);
            String name = videoPath.substring(0, index);
            // For "/x/clip.mp4" the target is "/x/clip_f.mp4"; files under /DCIM/Camera instead
            // get "clip_f.mp4" inside AppPaths.mediaDir.
            String compressFileName = name + "_f" + suffix;
            if (videoPath.contains("/DCIM/Camera")) {
                String temp = FileUtils2.getFileName(videoPath);
                if (StringUtils.isNotEmpty(temp)) {
                    int dotIndex = temp.lastIndexOf(".");
                    if (dotIndex > -1) {
                        String name2 = temp.substring(0, dotIndex);
                        String compressFileName2 = name2 + "_f" + suffix;
                        compressFileName = AppPaths.mediaDir + "/" + compressFileName2;
                    }
                }
            }
            // Rotation of exactly 90 triggers compression, and otherwise a bitrate above 2000 kbps
            // gets a 2000k cap. A 3500000 bps clip gives 3500 and is capped; a 1500000 bps clip
            // gives 1500 and gets no cap.
            if (rotation == 90) {
                Logger.logEvent(logTag, "日常视频上传","rotation 不为0:"+rotation);
                startCompress = true;
                stringBuilder.append(" -metadata:s:v rotate=0 ");
            } else {
                int bit =  bitrate/1000;
                if (bit > 2000) {
                    startCompress = true;
                    stringBuilder.append(" -b:v 2000k -bufsize 2000k ");
                }
            }
            // Checks the bitrate again regardless of rotation, so a bitrate of 0 also triggers
            // compression even though no bitrate option was added to the logged command.
            if (bitrate/1000 > 2000 || bitrate == 0) {
                startCompress = true;
            }
            stringBuilder.append(compressFileName);
            if (startCompress) {
                Logger.logEvent(logTag, "日常视频上传","准备执行命令"+stringBuilder.toString());
                if (CommonUtil.compressVideo(videoPath, compressFileName, null)) {
                    videoPath = compressFileName;
                    Logger.logEvent(logTag, "日常视频上传","压缩成功");
                } else {
                    // startCompress is reset along with the path, so it stays true only while
                    // videoPath points at a compressed copy. The deletes below depend on this.
                    videoPath = originalPath;
                    startCompress = false;
                    Logger.logEvent(logTag, "日常视频上传","压缩失败");
                    BuglyReporter.reportMessage("ffmepg 压缩失败");
                }
            } else {
                Logger.logEvent(logTag, "日常视频上传","不压缩");
            }
        } else {
            BuglyReporter.logHint("日常","DynamicVideoPublishAsyncTask index -1,上传文件名:"+videoPath);
        }

        try {
            // A file under 5 bytes, or any exception while measuring it, falls back to the
            // original file and clears startCompress.
            long fileSize = AppPaths.getInstance().getFileSize(UriUtil.getUriFromFilePath(AppUtils.context, videoPath, 2));
            if (fileSize < 5) {
                videoPath = originalPath;
                startCompress = false;
                BuglyReporter.reportMessage("文件大小异常------->fileSize："+fileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalPath;
            startCompress = false;
        }

        // The cover's object name is the video's object name plus ".jpg", so the two uploads
        // differ only by that suffix.
        String videoName = AliOssHelper.getInstance().createObjectName(videoPath);

        String coverName = videoName + ".jpg";

        //封面图处理
        Logger.logEvent(logTag, "日常视频上传","封面图上传"+coverName);
        // The cover is uploaded first. If it fails, the video is never sent, and only a compressed
        // copy, never the original, is removed before returning null.
        String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverName, UriUtil.getUriFromFilePath(AppUtils.context, coverPath, 1));
        Logger.logEvent(logTag, "日常视频上传","封面图上传完成:"+coverUrl);
        //上传失败
        if(StringUtils.isEmpty(coverUrl)) {
            if (startCompress && !videoPath.equals(originalPath)) {
                AppPaths.getInstance().deleteFile(videoPath);
            }
            return null;
        }

        //上传到阿里云oss并获取视频地址
        String videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", videoName, UriUtil.getUriFromFilePath(AppUtils.context, videoPath, 2));
        if (StringUtils.isEmpty(videoUrl)) {
            if (startCompress && !videoPath.equals(originalPath)) {
                AppPaths.getInstance().deleteFile(videoPath);
            }
            return null;
        }

        //短视频压缩后文件用完需要删除
        if (startCompress) {
            // The original is never deleted here, because startCompress is false whenever
            // videoPath is the original.
            AppPaths.getInstance().deleteFile(videoPath);
        }

        // Arguments are positional. positionX and positionY go where the image task sends picture
        // width and height, and videoUrl goes where it sends the text. "svideo", blogId and the
        // bitrate fill its extra, distance and final slots.
        NetResponse response = NetApi.publishBlog(publishParams, String.valueOf(positionX), String.valueOf(positionY), "", "", videoUrl, location, topic, null, 0, "", "svideo", "", blogId, String.valueOf(bitrate), positionEntity);

        String resultStr = "";
        if (response.success && response.code == 200) {
            resultStr = response.body;
            Logger.logMessage(logTag, "====发布结果====" + resultStr);
            return gson.fromJson(resultStr, DynamicResult.class);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(DynamicResult result) {
        super.onPostExecute(result);
        // null stands for any upload or request failure. A result counts as published only when it
        // carries a non-empty blog id, and only then is the saved draft deleted.
        if (result == null) {
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023",false));
            ToastUtils.showToast("发布失败，动态已存至草稿");
            return;
        }
        if (StringUtils.isNotEmpty(result.getBlog_id())) {
            ToastUtils.showMessage(result.getContent());
            EventMessage<Boolean> message =  new EventMessage<>("EVENT_CODE_0023",true);
            EventPoster.getInstance().sendEvent(message);
            DynamicDraftEntity entity = DynamicDraftStore.getInstance().getDraft();
            if (entity != null) {
                DynamicDraftStore.getInstance().delete(entity);
            }
        } else {
            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", false));
            if(StringUtils.isNotEmpty(result.getContent())) {
                ToastUtils.showToast(result.getContent());
            } else {
                ToastUtils.showToast("发布失败，动态已存至草稿");
            }
        }
    }
}
