/*
 * Publishes a video story. doInBackgroundTask may compress the video and uploads a cover image and
 * then the video to OSS. It optionally uploads a marriage photo and then calls
 * NetApi.publishLoveStory with the video URL, the cover URL list and the text. Each failed upload
 * returns null before the publish call. videoPath may be switched to a compressed copy, while
 * originalVideoPath keeps the caller's path as the fallback. onPostExecuteTask shows a toast and,
 * for a non-null result, posts EVENT_CODE_0029 with whether errno was 0.
 */
package app.valrara.task;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.report.ErrorReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class VideoPublishTask extends ApiAsyncTask<String, Integer, DynamicResult> {

    private String storyStatus;

    private String videoPath;

    /**
     * Fallback path. videoPath is reset to this when compression fails, when the file to upload is
     * under 5 in size, or when the size check throws.
     */
    private String originalVideoPath;

    private String topic;

    private String videoCover;
    private List<String> imagePaths;

    /**
     * In this class it only ever receives the cover URL, and it is the image list sent with the
     * publish call.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();

    private String content;

    /**
     * Only the exact value 90 takes the rotate branch, so 180 or 270 do not force compression.
     */
    private int rotation;

    /**
     * Compared after integer division by 1000 against 2000. For example, 2,500,000 gives 2500 and
     * forces compression, while 1,999,999 gives 1999 and does not.
     */
    private int bitrate;

    private int bizType;
    private int bizId;

    private String marriagePhotoPath;

    private String privacy;

    public VideoPublishTask(String storyStatus, int bizType, int bizId, String content, String videoPath, String topic,
                       List<String> imagePaths, int rotation, int bitrate, String marriagePhotoPath, String privacy,
                       TaskCallback<DynamicResult> callback) {
        super(callback);

        this.storyStatus = storyStatus;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.topic = topic;
        this.bizType = bizType;
        this.bizId = bizId;
        this.content = content;
        this.rotation = rotation;
        this.bitrate = bitrate;
        // The first path serves as the cover and the list is kept. With a null or empty list,
        // videoCover and imagePaths both stay null.
        if (CollectionUtils.isNotEmpty(imagePaths)) {
            this.videoCover = imagePaths.get(0);
            this.imagePaths = imagePaths;
        }


        uploadedUrls.clear();
        this.marriagePhotoPath = marriagePhotoPath;
        this.privacy = privacy;
    }

    @Override
    protected void onPreExecuteTask() {
        super.onPreExecuteTask();
    }

    @Override
    protected DynamicResult doInBackgroundTask(String... params) throws JSONException {

        Logger.debug(tag, "videoCover:" + videoCover);
        Logger.debug(tag, "videoPath:" + videoPath);
        Logger.debug(tag, "bitrate:"+bitrate/1000);

        boolean needCompress = false;
        // set only when the compressed copy is the one being uploaded
        boolean compressed = false;
        StringBuilder command = new StringBuilder("ffmpeg -y -i " + videoPath);


        /**
         * 文件路径
         */
        int index = videoPath.lastIndexOf(".");

        // Compression needs a dot in the path. The copy's name is the path with _f inserted before
        // the last dot, so /a/clip.mp4 gives /a/clip_f.mp4. Without a dot the whole compression
        // step is skipped and reported.
        if (index>-1) {
            String videoSuffix = videoPath.substring(index);
            String videoPathCompress = videoPath.substring(0, index) + "_f" + videoSuffix;

            // Three independent conditions set needCompress: rotation exactly 90, bitrate above
            // 2000 after division by 1000, or a bitrate of 0. For example, rotation 0 with bitrate
            // 1,500,000 gives 1500, so the video is not compressed.
            if (rotation == 90) {

                Logger.debug(tag, "日常视频上传", "rotation 不为0:" + rotation);
                command.append(" -metadata:s:v rotate=" + 0 + " ");
                needCompress = true;
            } else if (bitrate / 1000 > 2000) {
                command.append(" -b:v 2000k -bufsize 2000k ");
                needCompress = true;
            }

            if (bitrate / 1000 > 2000) {
                needCompress = true;
            }

            if(bitrate==0){
                needCompress = true;
            }

            /**
             * 视频放在的路经
             */
            command.append(videoPathCompress);

            if (needCompress) {
                Logger.debug(tag, "日常视频上传", "准备执行命令" + command.toString());
                // CommonUtil.compressVideo writes the copy to videoPathCompress. On false the
                // original path is kept and compressed stays false, so no file is deleted later.
                if (CommonUtil.compressVideo(videoPath, videoPathCompress, null) == false) {
                    Logger.debug(tag, "日常视频上传", "压缩失败");
                    ErrorReporter.report("ffmepg 压缩失败");
                    videoPath = originalVideoPath;
                } else {
                    videoPath = videoPathCompress;
                    Logger.debug(tag, "日常视频上传", "压缩成功");
                    compressed = true;
                }
            } else {
                Logger.debug(tag, "日常视频上传", "不压缩");
            }
        }else {
            ErrorReporter.reportWithTitle("日常", "DynamicVideoPublishAsyncTask index -1,上传文件名:"+videoPath);
        }

        try {
            // Checks whichever file is about to be uploaded, compressed or not. A size under 5 or
            // an exception falls back to the original and clears compressed, so the later deletes
            // never target the original.
            long fileSize = AppPaths.getInstance().getFileSize(UriUtil.getUriFromFilePath(AppContextHolder.appContext, videoPath, 2));
            if(fileSize<5){
                videoPath = originalVideoPath;
                compressed = false;
                ErrorReporter.report("文件大小异常------->fileSize："+fileSize);
            }
        }catch (Exception e){
            e.printStackTrace();
            videoPath = originalVideoPath;
            compressed = false;
        }



        // The key comes from the path actually uploaded, so a compressed copy gets its key from
        // the _f name. The cover reuses that key with .jpg appended, so key K gives K.jpg.
        String oss_key = AliOssHelper.getInstance().getObjectKey(videoPath);
        String url_thumb = oss_key + ".jpg";
        Logger.debug(tag, "日常视频上传", "封面图上传" + url_thumb);
        // The cover is read with URI mode 1 like the other images, while the video below uses mode
        // 2.
        String videoCoverUrl = AliOssHelper.getInstance().uploadImageFile("type_blog", url_thumb, UriUtil.getUriFromFilePath(AppContextHolder.appContext, videoCover, 1));
        Logger.debug(tag, "日常视频上传", "封面图上传完成:" + videoCoverUrl);

        // A failed cover upload stops everything before the video is sent and removes the
        // compressed copy if one was made.
        if (StringUtils.isEmpty(videoCoverUrl)) {
            if (compressed) {
                AppPaths.getInstance().deleteFile(videoPath);
            }
            return null;
        }
        uploadedUrls.add(videoCoverUrl);

        Logger.debug(tag, "日常视频上传", "准备上传视频文件:" + oss_key + ",path:" + videoPath);
        String videoUrl = AliOssHelper.getInstance().uploadVideoFile("type_blog", oss_key, UriUtil.getUriFromFilePath(AppContextHolder.appContext, videoPath, 2));
        Logger.debug(tag, "日常视频上传", "videoUrl:" + videoUrl);
        // A failed video upload returns null, and the cover already uploaded is left in place.
        if (StringUtils.isEmpty(videoUrl)) {
            if (compressed) {
                AppPaths.getInstance().deleteFile(videoPath);
            }
            return null;
        }
        // The compressed copy is deleted once the video upload is over, failed or not. The
        // original file is never deleted here.
        if (compressed) {
            AppPaths.getInstance().deleteFile(videoPath);
        }


        // Same marriage-photo step as the image-only publish task. Empty means no marriage photo,
        // and a failed upload aborts after the video has already been uploaded.
        String marriageUrl = "";
        if (StringUtils.isNotEmpty(marriagePhotoPath)) {
            String marriage_oss_key = AliOssHelper.getInstance().getObjectKey(marriagePhotoPath);
            Logger.debug(tag, "订婚照片或者结婚照片上传", marriagePhotoPath+",图上传"+marriage_oss_key);
            marriageUrl = AliOssHelper.getInstance().uploadImageFile("type_blog", marriage_oss_key, UriUtil.getUriFromFilePath(AppContextHolder.appContext, marriagePhotoPath, 1));
            if (StringUtils.isEmpty(marriageUrl)) {
                Logger.debug(tag, "订婚照片或者结婚照片上传失败");
                return null;
            }
        }

        Logger.debug(tag, "准备调用发布日常接口, videoUrl:" + videoUrl + ",story_status:" + storyStatus);

        // Calls the same publish endpoint as LoveStoryPublishTask, here with the video URL and
        // storyStatus filled in and the cover URL as the image list.
        NetResult.NetResponse response = NetApi.publishLoveStory(String.valueOf(bizType), String.valueOf(bizId), videoUrl, content, topic, storyStatus, uploadedUrls, marriageUrl, privacy);

        String responseString = null;
        // Only a successful 200 reply is parsed. Other replies give null and the retry toast.
        if (response.success && response.code == 200) {
            responseString = response.body;
            Logger.debug(tag, "====发布结果====" + responseString);

            return gson.fromJson(responseString, DynamicResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecuteTask(DynamicResult result) {
        super.onPostExecuteTask(result);

        // errno decides the event's flag, not whether the toast shows, so a non-null result with a
        // nonzero errno still shows its content.
        if (result != null) {
            ToastUtils.show(result.content);

            EventMessage<Boolean> eventMessage = new EventMessage<Boolean>(
                    "EVENT_CODE_0029", result.errno == 0);
            EventPoster.getInstance().sendEvent(eventMessage);
        } else {
            ToastUtils.show("发布失败，请重试");
        }
    }
}
