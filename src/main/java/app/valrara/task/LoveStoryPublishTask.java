/*
 * Publishes a love story with optional images and an optional marriage photo. doInBackgroundTask
 * uploads the images to OSS one after another, then uploads the marriage photo. It then sends the
 * collected URLs and the text through NetApi.publishLoveStory and parses the reply into a
 * DynamicResult. Any failed upload or non-200 reply makes it return null. onPostExecuteTask then
 * shows a toast and, for a non-null result, posts EVENT_CODE_0029 carrying whether errno was 0.
 */
package app.valrara.task;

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
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class LoveStoryPublishTask extends ApiAsyncTask<String, Integer, DynamicResult> {

    /**
     * uploadImage fills this in image order, and doInBackgroundTask compares its size with
     * imagePaths.size() to tell whether every image made it.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();

    private String content;

    private String topic;

    private int bizType;

    private int bizId;

    private List<String> imagePaths;

    private String marriagePhotoPath;

    private String privacy;

    public LoveStoryPublishTask(String content, int bizType, int bizId, String topic, List<String> imagePaths, String marriagePhotoPath, String privacy, TaskCallback<DynamicResult> callback) {
        super(callback);

        this.content = content;
        this.topic = topic;
        this.bizType = bizType;
        this.bizId = bizId;
        this.imagePaths = imagePaths;
        // A null list becomes an empty one, so doInBackgroundTask can call isEmpty and size
        // without a null check. With no images the upload step is skipped and uploadedUrls stays
        // empty, which still matches the size check.
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        }
        this.marriagePhotoPath = marriagePhotoPath;
        this.privacy = privacy;
    }

    @Override
    protected void onPreExecuteTask() {
        super.onPreExecuteTask();
    }

    /**
     * Uploads the image at the given index and, on success, goes on with the next one.
     */
    protected void uploadImage(String path, int index){
        // Each image is stored under the object key derived from its own path, with the type_blog
        // upload type, and is read through a content URI built with mode 1, the same mode used for
        // the marriage photo.
        String oss_key2 = AliOssHelper.getInstance().getObjectKey(path);
        Logger.debug(tag, "爱情故事图片上传", path+",图上传"+oss_key2);
        String uploadUrl = AliOssHelper.getInstance().uploadImageFile("type_blog", oss_key2, UriUtil.getUriFromFilePath(AppContextHolder.appContext, path, 1));


        Logger.debug(tag, "爱情故事图片上传", "图上传完成:"+uploadUrl);
        // An empty URL counts as failure and ends the chain, so later images are never tried. For
        // example, with three paths and the second one failing, uploadedUrls holds one URL and the
        // third image is not uploaded.
        if(StringUtils.isNotEmpty(uploadUrl)){
            uploadedUrls.add(uploadUrl);
            // Indexes are zero-based, so the image at size-1 stops the chain. Recursion depth
            // equals the number of images.
            if((index)<(imagePaths.size()-1)){
                uploadImage(imagePaths.get(index+1),index+1);
            }
        }
    }

    @Override
    protected DynamicResult doInBackgroundTask(String... params) throws JSONException {
        if (!imagePaths.isEmpty()) {
            String firstImagePath = imagePaths.get(0);
            Logger.debug(tag, "图片开始递归上传");

            uploadImage(firstImagePath, 0);
        }


        Logger.debug(tag, "图片递归上传完成");

        // Catches a broken chain. Any shortfall is logged and reported with both counts and aborts
        // before the marriage photo or the publish call, so nothing is published with a partial
        // image set.
        if(uploadedUrls.size()!=imagePaths.size()){
            Logger.debug(tag, "图片上传失败,总共需要上传"+imagePaths.size()+"张,上传成功:"+uploadedUrls.size()+",张");
            ErrorReporter.reportWithTitle("爱情故事", "图片上传失败,总共需要上传"+imagePaths.size()+"张,上传成功:"+uploadedUrls.size()+",张");
            return null;
        }

        // Stays empty when there is no marriage photo and is sent empty to the publish call.
        String marriageUrl = "";
        if (StringUtils.isNotEmpty(marriagePhotoPath)) {
            String marriage_oss_key = AliOssHelper.getInstance().getObjectKey(marriagePhotoPath);
            Logger.debug(tag, "订婚照片或者结婚照片上传", marriagePhotoPath+",图上传"+marriage_oss_key);
            marriageUrl = AliOssHelper.getInstance().uploadImageFile("type_blog", marriage_oss_key, UriUtil.getUriFromFilePath(AppContextHolder.appContext, marriagePhotoPath, 1));
            // A failed marriage-photo upload aborts the publish, and the images already uploaded
            // are not removed here.
            if (StringUtils.isEmpty(marriageUrl)) {
                Logger.debug(tag, "订婚照片或者结婚照片上传失败");
                return null;
            }
        }

        NetResult.NetResponse response = NetApi.publishLoveStory(String.valueOf(bizType), String.valueOf(bizId), "", "", topic, content, uploadedUrls, marriageUrl, privacy);

        String responseString = null;
        // Only a successful transport with code 200 is parsed. Any other reply yields null, which
        // onPostExecuteTask turns into the retry toast.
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

        // A non-null result is shown even when errno is nonzero. The event then carries false, so
        // listeners must read the flag rather than rely on the event arriving.
        if (result != null) {
            ToastUtils.show(result.content);

            EventMessage<Boolean> eventMessage = new EventMessage<Boolean>(
                    "EVENT_CODE_0029",result.errno == 0);
            EventPoster.getInstance().sendEvent(eventMessage);

        } else {
            ToastUtils.show("发布失败，请重试");
        }
    }
}
