/*
 * Uploads the media of outgoing chat messages from two queues, one for images and one for videos,
 * working on the head of each queue. sendPending starts any queue that is idle. An image head goes
 * straight to uploadMessage. A video head goes to a single background thread, which may compress
 * the file and then passes the chosen path to an upload callback. The results come back through
 * OssUploadListener and UploadResultCallback, which call finishMessage to drop the head and start
 * the next item, or clearQueues to stop all work. A head must stay in its queue until its result
 * is reported, because finishMessage removes index 0 without checking which message it is.
 */
package com.obdario.chat.activity;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.rensavio.android.sdk.core.app.ContextHolder;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.VideoCompressor;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton, so the queues, flags and progress listener are shared by every caller
 * in the process.
 */
public class ChatMessageUploadHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ChatMessageUploadHelper instance;
    private ChatMessageDao chatDao;
    private RecentMessageDao messageDao;
    private static final String LOG_TAG = "NewChatMessageHelper";
    /**
     * Passed to ChatMessageFactory.buildMessagePara by UploadResultCallback when the chat message
     * is sent.
     */
    String chatSource = "1";
    
    /**
     * Set when a video is scheduled in sendNextVideo, and cleared by finishMessage and
     * clearQueues.
     */
    ChatMessage currentVideo       = null;
    List<ChatMessage> videoQueue   = new ArrayList<>();
    private List<ChatMessage> imageQueue    = new ArrayList<>();
    
    /**
     * Only changed through setCurrentMessage, and cleared when a video finishes or the queues are
     * cleared. isCurrentMessage matches it by msgID.
     */
    ChatMessage currentMessage     = null;


    /**
     * True while a queue has an item in progress. sendPending starts a queue only when its flag is
     * false. uploadMessage sets the flag, and it is cleared when the queue runs dry or is cleared.
     */
    private boolean videoUploading = false;
    private boolean imageUploading = false;
    /**
     * Set on server error 619. isRecentlyFailed treats the 2000 ms after it as a recent failure.
     * It starts at 0, which reads as not failed.
     */
    long lastFailTime              = 0;
    /**
     * A single thread, so video compressions run one after another and off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private ChatMessageUploadHelper() {}
    
    public static ChatMessageUploadHelper getInstance() {
        if (instance == null) {
            synchronized (ChatMessageUploadHelper.class) {
                if (instance == null) {
                    instance = new ChatMessageUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Upload results that arrive after this call are dropped by the listeners, because they return
     * early when both queues are empty. With allClear the cached DAOs are dropped too, so the next
     * getChatDao or getMessageDao call rebuilds them for the user logged in at that time.
     */
    public void clearQueues(boolean allClear) {
        getImageQueue().clear();
        getVideoQueue().clear();
        videoUploading = false;
        imageUploading = false;
        currentVideo   = null;
        currentMessage = null;

        if(allClear) {
            resetState();
        }
    }


    public boolean isCurrentMessage(ChatMessage message) {
        return message != null && currentMessage != null && message.getMsgID().equals(currentMessage.getMsgID());
    }

    /**
     * Matches by msgID in a linear scan. The message must not be null when the queue holds items.
     */
    public boolean isInVideoQueue(ChatMessage message) {
        if(ListUtils.isEmpty(getVideoQueue())) {
            return false;
        }

        for(ChatMessage msg : getVideoQueue()) {
            if(msg.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }

        return false;
    }

    public boolean isInImageQueue(ChatMessage message) {
        if(ListUtils.isEmpty(getImageQueue())) {
            return false;
        }

        for(ChatMessage msg : getImageQueue()) {
            if(msg.getMsgID().equals(message.getMsgID())) {
                return true;
            }
        }

        return false;
    }

    // 发送下一张图片
    private void sendNextImage() {
        // The head stays in the queue while it uploads. finishMessage removes it once a result
        // arrives.
        if(ListUtils.isNotEmpty(imageQueue)) {
            ChatMessage imageMessage = imageQueue.get(0);
            uploadMessage(imageMessage);
        } else {
            // An empty queue marks images idle, so the next sendPending can start again.
            imageUploading = false;
        }
    }


    // 发送下一个视频
    private void sendNextVideo() {
        if(ListUtils.isNotEmpty(videoQueue)) {
            final ChatMessage video = videoQueue.get(0);
            // Recorded before the task runs, so isCurrentMessage-style checks can see which video
            // is pending.
            currentVideo = video;
            executor.execute(() -> {
                // The queue is checked again because it may be cleared between scheduling and
                // running. In that case the busy flag is reset so sendPending can start over.
                // A different head means a newer task owns the queue, so this one does nothing.
                if(ListUtils.isNotEmpty(videoQueue)) {
                    // Identity check: if the head changed between scheduling and running, another
                    // scheduled task is responsible for the new head.
                    if (videoQueue.get(0) == video) {
                        compressAndUpload(video, new FileUploadCallback(ChatMessageUploadHelper.this));
                    }
                } else {
                    videoUploading = false;
                }
            });
        } else {
            videoUploading = false;
        }
    }

    /**
     * Drops the cached DAOs and the fail stamp. It is reached only through clearQueues(true).
     */
    private void resetState() {
        chatDao    = null;
        messageDao = null;
        lastFailTime = 0;
    }

    // 继续上传
    public void sendPending() {
        // Each queue is checked on its own, so a busy video upload does not hold back images, and
        // the reverse.
        if (!imageUploading) {
            sendNextImage();
        }

        if (!videoUploading) {
            sendNextVideo();
        }
    }

    /**
     * Runs on the executor thread. It picks the file to upload and hands that path to
     * callback.onSuccess. Compression happens only when the rotation is 90 degrees, the bitrate in
     * kbps is above the threshold, or the bitrate is unknown. For example, a bitrate of 3,500,000
     * gives 3500, which is above 2000, so the file is compressed. A bitrate of 1,500,000 with
     * rotation 0 gives 1500, so it is not. A failed compression, an invalid output, or an output
     * larger than the source falls back to the original file.
     */
    private void compressAndUpload(ChatMessage chatMessage, UploadCallback callback) {
        if (chatMessage == null) {
            return;
        }
        boolean videoCanUse = true;
        String src = chatMessage.getLocalFileName();
        String tmpFileName = chatMessage.getLocalFileName();
        String dst_min = "";
        long dstFileSize = 0L;//视频大小
        long srcFileSize = 0L;
        // A path with no dot skips compression entirely, and the file is passed on unchanged.
        int leg = src.lastIndexOf(".");
        // 压缩视频
        if(leg > -1){
            String suffix = src.substring(leg);
            // For "/a/clip.mp4" with msgID "m1" this gives "/a/clip_fm1.mp4". If a file name with
            // a dot is found, the next lines replace it with videoDir + "/clip_f.mp4".
            dst_min = src.substring(0, leg) + "_f" + chatMessage.getMsgID() + suffix;
            String buf = "";
            buf = FileUtils2.getFileName(src);
            if(StringUtils.isNotEmpty(buf)){
                int leg2 = buf.lastIndexOf(".");
                if(leg2 > -1){
                    dst_min = AppPaths.videoDir + "/" + buf.substring(0, leg2) + "_f" + suffix;
                }
            }

            int degress = 0;
            int bitrate = 0;
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                Uri uri = UriUtil.getUriFromFilePath(ContextHolder.appContext, src, 2);//把本地路径变成uri路径
                retr.setDataSource(ContextHolder.appContext, uri);
                // parseInt throws on missing metadata. The catch then leaves the value that
                // failed, and any later one, at 0. A bitrate left at 0 forces compression.
                degress = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                bitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } catch(Exception e){
                BuglyReporter.logHint("日常","获取宽高失败:" + e.getMessage());
            } finally {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Threshold in kbps. It defaults to 2000 and is replaced by compress_min_bitrate when
            // the chat video config provides one.
            int crfRate = 2000;
            AfterBean.ChatVideoConf chat_video_conf = ApplicationBase.getAfterBean().getChat_video_conf();
            if (chat_video_conf != null && StringUtils.isNotEmpty(chat_video_conf.getCompress_min_bitrate())) {
                crfRate = com.obdario.common.util.StringUtils.parseInt(chat_video_conf.getCompress_min_bitrate());
            }
            boolean needCompress = false;
            Logger.info(LOG_TAG, "开始压缩视频");

            // 旋转90度、码率超过阈值或码率未知时才压缩
            if((degress == 90 || (bitrate / 1000 > crfRate) || bitrate == 0)){
                needCompress = true;
            }

            if(needCompress){
                // When compressVideo returns false, src stays the original path.
                if (VideoCompressor.getInstance().compressVideo(src, dst_min)) {
                    videoCanUse = CommonUtil.isVideoValid(dst_min);
                    if(videoCanUse){
                        try{
                            Uri dstUri = UriUtil.getUriFromFilePath(ContextHolder.appContext, dst_min, 2);//把本地路径变成uri路径
                            dstFileSize = AppPaths.getInstance().getFileSize(dstUri);
                            Uri srcUri  = UriUtil.getUriFromFilePath(ContextHolder.appContext, tmpFileName, 2);
                            srcFileSize = AppPaths.getInstance().getFileSize(srcUri);
                            // A compressed file that is larger than the source is deleted, and the
                            // original is used instead.
                            if(dstFileSize > srcFileSize){//如果压缩后视频大于压缩前，直接传压缩前视频
                                try {
                                    AppPaths.getInstance().deleteFile(dst_min);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dst_min = tmpFileName;
                                try {
                                    BuglyReporter.logHint("视频码率",srcFileSize + "  " + "原视频大小" + "   私聊  " + "压缩后视频大小" + "  " + dstFileSize);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            // If reading either size fails, the original path is used.
                            dst_min = tmpFileName;
                        }
                    } else {
                        try {
                            AppPaths.getInstance().deleteFile(dst_min);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dst_min = tmpFileName;
                    }
                    // From here on src is the file that was chosen, whether compressed or
                    // original.
                    src = dst_min;
                }
            }
		}
        Logger.info(LOG_TAG, "压缩视频成功");
        try{
            // tmpFileName still holds the original path. It is replaced by src only if src
            // measures at least 5 bytes. So a 0-byte compressed result, or one whose size cannot
            // be read, leaves the original in place.
            srcFileSize = AppPaths.getInstance().getFileSize(UriUtil.getUriFromFilePath(ContextHolder.appContext, src, 2));
            if(srcFileSize >= 5L){
                tmpFileName = src;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // videoCanUse is false only when the compressed output failed the validity check. The
        // failure is logged, but the original file is still passed on.
        if(!videoCanUse){
            BuglyReporter.logError("视频不可用",   "   私聊消息" + "  本地路径" + tmpFileName);
            BuglyReporter.logHint("视频不可用", "私聊消息");

        }
        Logger.info(LOG_TAG, "OSS上传结束");
        if (callback != null) {
            callback.onSuccess(tmpFileName);
        }
    }


    /**
     * commType 10 is treated as video and everything else as an image; each sets its own busy
     * flag. The object key is built from the "message" prefix and the local file name. Video and
     * other files use different mode values when the path is turned into a Uri.
     */
    final void uploadMessage(ChatMessage chatMessage) {
        if(chatMessage.getCommType() == 10){
            videoUploading = true;
        } else {
            imageUploading = true;
        }
        String fileName = AliOssHelper.getInstance().createObjectKey("message", chatMessage.getLocalFileName());
        if(chatMessage.getCommType() == 10){

            String path = AppPaths.thumbnailDir + "/";
            // A video cover is uploaded only if a thumbnail named <msgID>localSmallVideo.bmp
            // exists in thumbnailDir. It goes under the video's key plus ".jpg", with no listener,
            // so its result does not affect the queue.
            File file = new File(path,chatMessage.getMsgID() + "localSmallVideo.bmp");
            if(file.exists()){//上传视频封面

                String coverKey = fileName + ".jpg";
                String coverPath = file.getAbsolutePath();
                Uri   coverUri = UriUtil.getUriFromFilePath(ContextHolder.appContext, coverPath, 1);
                AliOssHelper.getInstance().upload("type_chat", coverKey, coverUri, null);
            }

        }
        Uri uri;
        if (chatMessage.getCommType() == 10) {
            uri = UriUtil.getUriFromFilePath(ContextHolder.appContext, chatMessage.getLocalFileName(), 2);
        } else {
            uri = UriUtil.getUriFromFilePath(ContextHolder.appContext, chatMessage.getLocalFileName(), 1);
        }
        // The result of the main upload goes to OssUploadListener. The progress lambda acts only
        // on videos when a progress listener is set. When currentSize reaches totalSize it sets
        // state 1 and posts chat_EVENT_CODE_042, then forwards the progress.
        AliOssHelper.getInstance().uploadWithProgress("type_chat", fileName, uri, new OssUploadListener(this, chatMessage),(request, currentSize, totalSize) -> {

            // 上传进度回调
            if(chatMessage.getCommType() == 10 && progressListener != null){
                if(currentSize >= totalSize){
                    chatMessage.setState(1);
                    EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_042", chatMessage));
                }
                progressListener.onUploadProgress(request, chatMessage, currentSize, totalSize);
            }

        });
    }



    public ChatMessage getCurrentMessage() {
        return currentMessage;
    }
    
    public void setCurrentMessage(ChatMessage message) {
        this.currentMessage = message;
    }
    
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }
    
    public ChatMessageDao getChatDao() {
        if(chatDao == null) {
            chatDao = ChatMessageDao.getInstance(getUserId());
        }
        return chatDao;
    }
    
    public RecentMessageDao getMessageDao() {
        if (messageDao == null) {
            messageDao = RecentMessageDao.getInstance(getUserId());
        }
        return messageDao;
    }
    
    /**
     * With lastFailTime at 0 the difference is huge, so this returns false until a 619 error
     * stamps it.
     */
    public boolean isRecentlyFailed() {
        return System.currentTimeMillis() - lastFailTime < 2000;
    }
    
    /**
     * Builds a new VideoConfig on each call. Without a chat video config, it returns the library's
     * defaults.
     */
    public VideoConfig getVideoConfig() {
        VideoConfig videoConfig = new VideoConfig();
        AfterBean.ChatVideoConf chat_video_conf = ApplicationBase.getAfterBean().getChat_video_conf();
        if(chat_video_conf != null){
            videoConfig.setMaxVideoSize(com.obdario.common.util.StringUtils.parseLong(chat_video_conf.getVideo_size()));
            videoConfig.setDurationMax(com.obdario.common.util.StringUtils.parseInt(chat_video_conf.getVideo_time()));
            videoConfig.setVideoSizeHint(chat_video_conf.getVideo_size_hint());
            videoConfig.setVideoTimeHint(chat_video_conf.getVideo_time_hint());
        }
        return videoConfig;
    }
    
    /**
     * Removes index 0 of the queue that matches the message type, then starts the next item of
     * that type. It must be called only for the current head. A video also clears currentVideo and
     * currentMessage.
     */
    final void finishMessage( ChatMessage chatMessage) {
        if (chatMessage == null) return;

        if (chatMessage.getCommType() == 10) {
            if(ListUtils.isNotEmpty(videoQueue)) {
                videoQueue.remove(0);
            }
            currentVideo   = null;
            currentMessage = null;
            
            sendNextVideo();
        } else {
            if(ListUtils.isNotEmpty(imageQueue)) {
                imageQueue.remove(0);
            }
            sendNextImage();
        }
    }
    
    public List<ChatMessage> getImageQueue() {
        return imageQueue;
    }
    
    public List<ChatMessage> getVideoQueue() {
        return videoQueue;
    }
    
    public 	void setProgressListener(OssProgressListener<PutObjectRequest> oosProgressListener) {
        this.progressListener = oosProgressListener;
    }
    public interface OssProgressListener<T> {
        /**
         * 上传进度回调
         *
         * @param request    请求
         * @param chatMessage    当前消息
         * @param currentSize 当前已上传大小
         * @param totalSize   待上传文件总大小
         */
        void onUploadProgress(T request, ChatMessage chatMessage, long currentSize, long totalSize);
    }
    /**
     * Public and read on the upload's progress callback. It may be null, in which case video
     * progress is not reported.
     */
    public 	OssProgressListener<PutObjectRequest> progressListener;

    public 	OssProgressListener<PutObjectRequest> getProgressListener() {
        return progressListener;
    }

    /**
     * Rotation 90 or 270 swaps the stored dimensions, so a 1920x1080 stream rotated 90 degrees is
     * recorded as width 1080 and height 1920. An exception before the setters leaves the bean
     * unchanged. An empty fileName does nothing.
     */
    public void fillVideoSize(VideoInfoBean videoInfoBean,String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            Uri uri = UriUtil.getUriFromFilePath(ContextHolder.appContext, fileName, 2);//把本地路径变成uri路径
            retr.setDataSource(ContextHolder.appContext, uri);
            int degress = com.obdario.common.util.StringUtils.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            String height;
            String width;
            if (degress == 90 || degress == 270) {
                height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } else {
                height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            }

            videoInfoBean.setVideo_height(height);
            videoInfoBean.setVideo_width(width);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the UserExt if the message has none, then sets is_gif to "1".
     */
    final void markGif(ChatMessage chatMessage) {
        if (chatMessage.getUserExt() == null) {
            chatMessage.setUserExt(new UserExt());
        }
        chatMessage.getUserExt().setIs_gif("1");
    }

    /**
     * compressAndUpload calls only onSuccess, passing it the path to upload.
     */
    public interface UploadCallback {
        void onSuccess(String localFileName);

        void onStart();

        void onProgress(float progress);

        void onFail();
    }
}
