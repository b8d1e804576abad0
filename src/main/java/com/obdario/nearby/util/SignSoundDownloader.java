/*
 * Fetches a user's sign-sound audio into the app audio folder and plays it for one list position.
 * download() records the requested position. It then either replays a file the user cache marks as
 * downloaded (state 2), or registers a task keyed by save path and starts an AudioDownloader that
 * reports back through the shared Handler. The Handler marks finished downloads in the user cache
 * and plays them only if their position is still the requested one. It also resets failed tasks so
 * they can be retried, and stops playback on message 25; callback methods report each step.
 */
package com.obdario.nearby.util;

import android.os.Handler;
import android.os.Message;

import audio.media.player.AudioPlayer;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.AppPaths;
import com.obdario.control.tools.MediaManager;
import com.obdario.model.net.AudioDownloader;
import com.obdario.nearby.entity.FileDownloadBean;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class SignSoundDownloader {
    /**
     * The list position whose audio should play, or -1 for none; each download() call overwrites
     * it.
     */
    public int playingPosition = -1;
    private AudioPlayer player = new AudioPlayer();
    /**
     * Keyed by save path, so requests that resolve to the same file share one entry.
     */
    private ConcurrentHashMap<String, FileDownloadBean> downloadTasks = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread needs one, and every message is handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023 :
                    /**
                     * 下载成功：1、播放语音；2、修改状态为已下载
                     */
                    String downloadedPath = (String) msg.obj;
                    if(com.obdario.common.util.StringUtils.isEmpty(downloadedPath)){
                        return;
                    }
                    // A path with no task, as sent by the cached-file branch of download(), skips
                    // the cache bookkeeping and plays at once.
                    FileDownloadBean fileDownLoadBean = downloadTasks.get(downloadedPath);
                    if (fileDownLoadBean != null && !StringUtils.isEmpty(fileDownLoadBean.getUserid())) {
                        downloadTasks.remove(downloadedPath);
                        UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(fileDownLoadBean.getUserid());
                        if(null == userCacheExtEntity){
                            userCacheExtEntity = new UserCacheExtEntity();
                        }
                        userCacheExtEntity.setSignsoundDownloadState(2);
                        CacheManager.getInstance().saveUserCacheExt(fileDownLoadBean.getUserid(),userCacheExtEntity);
                        //如果和列表上的正在播放的位置一致则播放，否则只缓存不播放
                        if(playingPosition != fileDownLoadBean.getPosition()){
                            // Example: position 3 starts downloading, then the user taps position
                            // 5, so playingPosition becomes 5; when 3's file arrives it is only
                            // marked as downloaded.
                            return;
                        }
                    }
                    play(downloadedPath);
                    break;
                case 2024 :
                    Object object = msg.obj;
                    if(object instanceof String){
                        String failedPath = (String) object;
                        if(!StringUtils.isEmpty(failedPath)) {
                            FileDownloadBean failedTask = downloadTasks.get(failedPath);
                            if (failedTask != null) {
                                // State 0 lets the next download() for this path start a fresh
                                // AudioDownloader, since only state 1 blocks a restart.
                                failedTask.setState(0);
                            }
                        }
                    }
                    playingPosition = -1;
                    /**
                     * 下载失败：重置状态并通知回调
                     */
                    if(callback != null) {
                        callback.onStateChanged(msg.what);
                    }
                    break;
                case 25 :
                    stopPlayback();
                    break;
            }
        }
    };

    protected DownloadCallback callback;
    public SignSoundDownloader(DownloadCallback callback) {
        this.callback = callback;
    }

    public void download(String url, String userId, int position){

        // An empty URL or user id, or a negative position, is ignored before any state changes.
        if(StringUtils.isEmpty(url) || StringUtils.isEmpty(userId) || position < 0){
            return;
        }
        playingPosition = position;
        String downloadFileName = MediaManager.getFileName(url);
        // The file name taken from the URL decides the save path, so the same URL always maps to
        // the same local file and task key.
        String destSavePath = AppPaths.audioDir +"/" + downloadFileName;
        File destFileForSrcPath = new File(destSavePath);

        //读取用户缓存信息
        UserCacheExtEntity userCacheExtEntity = null;
        if(!StringUtils.isEmpty(userId)){
            userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(userId);
        }

        if(null == userCacheExtEntity){
            userCacheExtEntity = new UserCacheExtEntity();
        }

        // Code 2021 is sent before either branch, so the callback hears it for cached and freshly
        // downloaded audio alike.
        if(null != callback){
            callback.onStateChanged(2021);
        }

        // A file on disk is used only if the user cache also records state 2; a file without that
        // mark is downloaded again.
        if (destFileForSrcPath.exists() && destFileForSrcPath.isFile() && userCacheExtEntity.getSignsoundDownloadState() == 2) {//缓存机制 本地已有文件
            if(downloadTasks.containsKey(destSavePath)){
                downloadTasks.remove(destSavePath);
            }
            //播放
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = destSavePath;
            // Routing through the Handler makes cached audio take the same path and thread as a
            // finished download.
            handler.sendMessage(message);
        }else {
            FileDownloadBean fileDownLoadBean = downloadTasks.get(destSavePath);
            // A download for this path that is still in progress (state 1) is not started twice.
            if(null == fileDownLoadBean || fileDownLoadBean.getState() != 1){
                FileDownloadBean fileDownLoadBeanTemp = new FileDownloadBean();
                fileDownLoadBeanTemp.setUserid(userId);
                fileDownLoadBeanTemp.setPosition(position);
                fileDownLoadBeanTemp.setState(1);
                downloadTasks.put(destSavePath, fileDownLoadBeanTemp);

                AudioDownloader audioDownloader = new AudioDownloader(url,handler);
                audioDownloader.setUrl(url);
                audioDownloader.setSavePath(destSavePath);
                audioDownloader.start();
            }
        }
    }

    /**
     * 停止播放声音   
     */
    public void stopPlayback(){
        player.stop();
        playingPosition = -1;
        if(null != callback){
            callback.onStopped();
        }
    }

    /**
     * 播放声音   
     */
    public void play(String filePath){
        //播放状态
        player.eventListener = playerListener;
        player.play(filePath);
        if(null != callback){
            callback.onPlayStarted(filePath);
        }
    }

    /**
     * Player codes 2 and -1 become message 25, so stopPlayback runs on the Handler's thread rather
     * than inside the player callback.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent trackEvent, int code) {
            switch (code) {
                case 1:
                    Message startMsg = new Message();
                    startMsg.what=26;
                    handler.sendMessage(startMsg);
                    break;
                case 2:
                case -1:
                    Message updateMsg = new Message();
                    updateMsg.what = 25;
                    updateMsg.arg1 = code;
                    if (handler != null) {
                        handler.sendMessage(updateMsg);
                    }
                    break;
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo arg0, long arg1, float arg2) {

        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo arg0, boolean arg1) {
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent trackEvent, long arg2, float arg3) {
        }
    };

    public interface DownloadCallback{
        void onStopped();
        void onStateChanged(int code);
        void onPlayStarted(String filePath);
    }
}
