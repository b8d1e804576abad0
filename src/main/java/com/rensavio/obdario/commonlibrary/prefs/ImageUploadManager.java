/*
 * Process-wide uploader that sends a batch of photos concurrently through a service looked up with
 * ARouter and reports progress to one listener. startUpload numbers each photo and submits one
 * UploadTask per photo to a fixed thread pool. Each task either simulates the upload or calls the
 * service. Every outcome returns as a Message, tagged with its index and batch, to a Handler that
 * updates the result lists. When the pending counter reaches zero, the lists are sorted, the
 * listener gets onUploadFinished, and the lists are cleared.
 */
package com.rensavio.obdario.commonlibrary.prefs;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUploadManager {
    public static final String TAG = "b";

    /**
     * PENDING marks an upload as in progress and arrives only in simulation mode; SUCCESS, FAILED
     * and CANCELLED each settle one photo and decrement the pending count; codes 5 and 6 have no
     * case in the handler.
     */
    public static final int MSG_PENDING = 0;
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILED = 2;
    public static final int MSG_CANCELLED = 3;
    public static final int MSG_EXTRA_5 = 5;
    public static final int MSG_EXTRA_6 = 6;

    private INordeTiaSeivice moduleService;

    /**
     * 多线程上传图片限制并发数
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 3 + 2;

    private ExecutorService executorService;

    private UploadListener listener;
    private int pendingCount = 0;
    private List<PhotoBean> successList = new ArrayList<>();
    private List<PhotoBean> failedList = new ArrayList<>();
    private List<PhotoBean> uploadingList = new ArrayList<>();
    private List<PhotoBean> allPhotoList = new ArrayList<>();

    private int poolSize = POOL_SIZE;

    /**
     * Each task reads this when it starts running, and true makes it report MSG_CANCELLED instead
     * of uploading. startPool clears it and the end of a batch sets it.
     */
    private boolean cancelled = false;

    /**
     * Increases with each startUpload; results tagged with an older value are ignored.
     */
    private int batchId = 0;

    protected ImageUploadManager() {
        // The route must resolve to an INordeTiaSeivice implementation, or the cast throws
        // ClassCastException.
        moduleService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
    }

    private static volatile ImageUploadManager instance;

    /**
     * 采用DCL懒汉模式
     *
     * @return 委派对象
     */
    public static ImageUploadManager getInstance() {
        // Double-checked locking: the volatile field publishes the built instance to other
        // threads, and the second null check inside the lock stops two threads that both passed
        // the first check from each building one.
        if (instance == null) {
            synchronized (ImageUploadManager.class) {
                if (instance == null)
                    instance = new ImageUploadManager();
            }
        }
        return instance;
    }

    private void startPool() {
        if (executorService == null) {
            // A pool is created only when none exists, so poolSize matters only for a new pool; a
            // later batch of another size reuses the existing threads.
            executorService = Executors.newFixedThreadPool(poolSize);
        }
        cancelled = false;
    }

    private void stopPool() {
        if (executorService != null) {
            // shutdown lets tasks already submitted run but refuses new ones; dropping the
            // listener makes the handler skip any results still arriving.
            executorService.shutdown();
        }

        executorService = null;
        listener = null;
    }

    private void clearListener() {
        if (listener != null)
            listener = null;
    }

    public interface UploadListener {
        void onUploadStart(List<PhotoBean> photoList);
        void onUploadStarted(int index, PhotoBean photo);
        void onUploadSuccess(int index, PhotoBean photo);
        void onUploadFailed(int index, PhotoBean photo);
        void onUploadCancelled(int index, PhotoBean photo);
        void onUploadFinished(List<PhotoBean> all, List<PhotoBean> success, List<PhotoBean> fail);
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that first builds the singleton, and result handling runs there in arrival order.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg2 carries the batch a task was built in; if batch 3 starts while batch 2 is still
            // uploading, batch 2's late results are dropped and never touch the counter.
            if (msg.arg2 != batchId) {
                return;
            }
            switch (msg.what) {
                case MSG_PENDING:
                    if (listener != null) {
                        int index = msg.arg1;
                        PhotoBean photo = (PhotoBean) msg.obj;
                        uploadingList.add(photo);
                        listener.onUploadStarted(index, photo);
                    }
                    break;
                case MSG_SUCCESS:
                    if (listener != null) {
                        int index = msg.arg1;
                        PhotoBean photo = (PhotoBean) msg.obj;
                        successList.add(photo);
                        pendingCount--;
                        listener.onUploadSuccess(index, photo);
                    }
                    break;
                case MSG_FAILED:
                    if (listener != null) {
                        int index = msg.arg1;
                        PhotoBean photo = (PhotoBean) msg.obj;
                        failedList.add(photo);
                        pendingCount--;
                        listener.onUploadFailed(index, photo);
                    }
                    break;
                case MSG_CANCELLED:
                    if (listener != null) {
                        int index = msg.arg1;
                        PhotoBean photo = (PhotoBean) msg.obj;
                        failedList.add(photo);
                        pendingCount--;
                        listener.onUploadCancelled(index, photo);
                    }
                    break;
                default:
                    break;
            }
            // Checked after every message, so the batch finishes on whichever result brings the
            // count to zero; for example, 3 photos with 2 successes and 1 failure finish on the
            // third result.
            if (pendingCount == 0 && listener != null) {
                // sort object by upload_flag
                sortByUploadFlag(uploadingList);
                sortByUploadFlag(successList);

                // The flag stays set until the next startUpload clears it in startPool.
                cancelled = true;
                listener.onUploadFinished(allPhotoList, successList, failedList);
                // The lists are cleared after the callback returns, so a listener must copy what
                // it wants to keep; allPhotoList is not cleared here.
                successList.clear();
                uploadingList.clear();
                failedList.clear();
                shutdownIfNeeded(false);
            }
        }
    };

    public UploadListener getListener() {
        return listener;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void shutdownIfNeeded(boolean shutdown) {
        if (shutdown)
            stopPool();
    }

    /**
     * Runs on a pool thread. A missing local file fails at once without calling the service;
     * otherwise the service callback posts the outcome, and a success message carries the bean the
     * service returned, not the original photo.
     */
    private void uploadSingle(String uploadType, final int index, final PhotoBean photo, final int batch) {
        Logger.debug(TAG, "UploadApi ---- thread" + ClickUtils.getThreadName());
        String localPath = photo.getLocalPath();
        if (!FileUtils2.isFileExists(localPath)) {
            // arg1 carries the index and arg2 the batch; handler reads both.
            handler.sendMessage(handler.obtainMessage(MSG_FAILED, index, batch, photo));
            return;
        }
        moduleService.uploadPhoto(uploadType, localPath, new ServiceCallback<PhotoBean>() {
                    @Override
                    public void onSuccess(PhotoBean response) {
                        handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, index, batch, response));
                    }

                    @Override
                    public void onFailure(ErrorItem errorItem) {
                        handler.sendMessage(handler.obtainMessage(MSG_FAILED, index, batch, photo));
                    }
                });
    }

    /**
     * 为true时模拟上传，不调用上传接口
     */
    public static boolean simulateUpload;

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * 上传接口
     *
     * @param list     需要上传的图片列表
     * @param listener 任务结果监听
     */
    public void startUpload(String uploadType, final List<PhotoBean> list, UploadListener listener) {
        // reset and the batchId increment come before the listener check, so even a rejected call
        // or an empty list causes results of the previous batch to be dropped.
        reset();
        batchId++;

        if (listener == null) {
            throw new IllegalArgumentException("You must to implement imageUploadingListener!");
        }

        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        this.listener = listener;

        Log.e(TAG,"初始化 poolcount="+POOL_SIZE);

        //按实际上传图片数量开启新的线程
        if(list.size()<POOL_SIZE) {
            // Threads are capped at the photo count; for example, 3 photos against a limit of 26
            // give a pool of 3.
            poolSize = list.size();
        }else {
            poolSize = POOL_SIZE;
        }

        startPool();
        pendingCount = list.size();
        allPhotoList.clear();
        allPhotoList.addAll(list);
        Log.e(TAG,"最终 poolcount="+poolSize+"总共需要上传"+pendingCount+"张图片,cancelTask:"+cancelled);

        //上传执行准备、开始 通知
        this.listener.onUploadStart(list);

        for (int index = 0; index < list.size(); index++) {
            Logger.info(TAG, "进来没有");
            UploadTask uploadRunnable = new UploadTask(uploadType,index, list.get(index));
            if (null != executorService) {
                executorService.execute(uploadRunnable);
                // Each submission blocks the calling thread for 100 ms, so 5 photos keep
                // startUpload busy for about half a second.
                SystemClock.sleep(100);
            } else {
                Logger.info(TAG, "executorService为空啊");
            }
        }
    }

    /**
     * 上传接口(单张)
     *
     * @param photo      照片对象
     * @param listener 任务结果监听
     */
    public void startSingleUpload(String uploadType, final PhotoBean photo, UploadListener listener) {
        List<PhotoBean> list = new ArrayList<>();
        list.add(photo);
        startUpload(uploadType, list, listener);
    }

    public void setPoolSize(int poolSize) {
        if (poolSize <= poolSize) {
            this.poolSize = poolSize;
        }
    }

    public class UploadTask implements Runnable {
        String uploadType;
        int index = 0;
        PhotoBean photo;
        /**
         * Captures the batchId current when the task is built, which startUpload has already
         * incremented; the handler compares each result against it.
         */
        int batch = batchId;

        public UploadTask(String uploadType, int index, PhotoBean photo) {
            this.uploadType = uploadType;
            this.index = index;
            this.photo = photo;
            // The photo's list position becomes its upload_flag, the key that sortByUploadFlag
            // orders by.
            this.photo.upload_flag = this.index;
        }

        /**
         * 取消任务（已过时）
         */
        @Deprecated
        public void cancelTask(boolean cancelTask) {
            setCancelled(cancelTask);
            Logger.info(TAG, "取消任务");
        }

        @Override
        public void run() {
            Logger.info(TAG,"UploadRunnable run:"+cancelled);
            // Checked only when the task starts. An upload already dispatched is not stopped, and
            // a skipped task reports itself as cancelled.
            if (!cancelled) {
                Logger.info(TAG,"单个图片 "  +  "位置：flag=" + index + "   确认图片sd_path=" + photo.getPath());

                dispatchUpload(uploadType, index, photo, batch);
            } else {
                handler.sendMessage(handler.obtainMessage(MSG_CANCELLED, index, batch, photo));
            }
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 单个上传
     * @param index 作为列表排序依据
     */
    private void dispatchUpload(String uploadType, int index, PhotoBean photo, int batch) {
        // Simulation posts PENDING, holds the pool thread for 2 seconds, and then posts SUCCESS
        // with the original photo, never calling the service.
        if (simulateUpload) {
            Message msg = handler.obtainMessage();
            msg.arg1 = index;
            msg.obj = photo;
            msg.what = MSG_PENDING;
            msg.arg2 = batch;
            handler.sendMessage(msg);

            Logger.info(TAG, index + "--开始上传中...");
            SystemClock.sleep(2000);
            Logger.info(TAG, index + "--上传完成...");

            msg = handler.obtainMessage();
            msg.arg1 = index;
            msg.obj = photo;
            msg.what = MSG_SUCCESS;
            msg.arg2 = batch;
            handler.sendMessage(msg);
        } else {
            uploadSingle(uploadType, index, photo, batch);
        }
    }

    public void reset() {
        pendingCount = 0;
        successList.clear();
        uploadingList.clear();
        failedList.clear();
    }

    /**
     * SORT by UploadTask params: flag
     */
    private void sortByUploadFlag(List<PhotoBean> list) {
        // Exchange sort by ascending upload_flag: slot k swaps with each later element that has a
        // smaller flag, so it ends with the minimum. For example, flags [2,0,1] become [0,2,1]
        // after k=0 and [0,1,2] after k=1. Lists of 0 or 1 elements are left unchanged.
        int N = list.size();
        PhotoBean temp = null;

        for (int k = 0; k < N - 1; k++) {
            int min = k;
            for (int i = k + 1; i < N; i++) {
                if (list.get(min).upload_flag > list.get(i).upload_flag) {
                    temp = list.get(min);
                    list.set(min, list.get(i));
                    list.set(i, temp);
                }
            }
        }
    }
}
