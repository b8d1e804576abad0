package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.RoutePaths;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.activity.kt.DynamicPublicPictureSelectActivity;
import com.obdario.dynamic.asynctask.PublishTextDynamicTask;
import com.obdario.dynamic.asynctask.VideoPublishTask;
import com.obdario.common.util.AppPaths;
import com.obdario.dynamic.bean.PublishBlogConfData;
import com.obdario.dynamic.bean.PublishOnlyTextDynamicResult;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.shared.DynamicModuleManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.taskdb.TaskBlogDao;
import com.obdario.dynamic.taskdb.TaskUpDao;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and posts a dynamic. A text-only dynamic is posted at once. With pictures ("userPhotos",
 * files in m_saveName), the dynamic and one upload task per file are stored for the signed-in
 * user and the upload service is asked to publish it (event 9 of ACTION_UPLOAD_TASK_EVENT): it
 * uploads the files and then posts the dynamic, while the lists show it as being published. A
 * video ("videPath") is posted as a short video by VideoPublishTask. Without either, the media row opens the picture
 * screen, which opens this screen anew with the picked files. The place row picks a nearby place for the post
 * (DynamicBaiDuLoactionActivity). Under it the topics of this kind of post, as the server's publish settings name
 * them (DynamicPresenter's publish_blog_conf.php request), offer one to pick (BlogTopicView); the picked one goes
 * with a text or video post (the upload service's picture post sends none).
 */
public class Dynamic_PublicActivity extends BaseFragmentActivity implements DynamicContract.PublishConfView {

    /** Upload task file types, as the upload service reads them. */
    private static final int FILE_PICTURE = 0;
    private static final int FILE_VIDEO = 2;
    private static final int REQUEST_POSITION = 1;

    private final List<String> picturePaths = new ArrayList<>();
    private String videoPath;
    private EditText contentEdit;
    private TextView publishButton;
    /** The place picked for the post (DynamicBaiDuLoactionActivity), if any. */
    private DynamicPositionEntity position;
    private TextView positionView;
    private BlogTopicView topicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object photos = intent.getSerializableExtra("userPhotos");
        if (photos instanceof UserPhotos && ((UserPhotos) photos).getAlbumInfos() != null) {
            for (DragUserAlbumInfo info : ((UserPhotos) photos).getAlbumInfos()) {
                if (info != null && !TextUtils.isEmpty(info.m_saveName)) {
                    picturePaths.add(info.m_saveName);
                }
            }
        }
        videoPath = intent.getStringExtra("videPath");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setMinLines(4);
        root.addView(contentEdit);
        LinearLayout pictures = new LinearLayout(this);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (String path : picturePaths) {
            ImageView image = new ImageView(this);
            ImageLoader2.getInstance().loadImage(this, "file://" + path, image, 0);
            pictures.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        root.addView(pictures);
        publishButton = new TextView(this);
        publishButton.setText("发布");
        publishButton.setOnClickListener(v -> publish());
        root.addView(publishButton);
        positionView = new TextView(this);
        positionView.setText("所在位置");
        positionView.setOnClickListener(v -> ARouter.getInstance()
                .build(RoutePaths.AppRoutes.DYNAMIC_BAIDU_LOCATION_ACTIVITY).navigation(this, REQUEST_POSITION));
        root.addView(positionView);
        if (picturePaths.isEmpty() && TextUtils.isEmpty(videoPath)) {
            // adds pictures or a video: the picture screen opens this screen anew with the picked files
            TextView mediaView = new TextView(this);
            mediaView.setText("添加图片/视频");
            mediaView.setOnClickListener(v -> {
                startActivity(new Intent(this, DynamicPublicPictureSelectActivity.class));
                finish();
            });
            root.addView(mediaView);
        }
        topicView = new BlogTopicView(this);
        topicView.setVisibility(View.GONE);
        root.addView(topicView);
        setContentView(root);
        new DynamicPresenter(this).refreshAccost();
    }

    /** The topics of this kind of post (text, picture or video) in the server's publish settings. */
    @Override
    public void onPublishConfLoaded(PublishBlogConfData conf) {
        String kind = !picturePaths.isEmpty() ? "picture" : TextUtils.isEmpty(videoPath) ? "text" : "video";
        if (conf != null && conf.getData() != null) {
            for (PublishBlogConfData.PublishBlogData data : conf.getData()) {
                if (kind.equals(data.getBlog_type())) {
                    topicView.setData(new ArrayList<>(data.getBlog_tag() == null ? new ArrayList<>() : data.getBlog_tag()));
                }
            }
        }
    }

    /** The picked topic's title, or "" for none. */
    private String topic() {
        return topicView.getSelectedBlogTag() == null ? "" : topicView.getSelectedBlogTag().getTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POSITION && resultCode == RESULT_OK && data != null) {
            position = (DynamicPositionEntity) data.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION");
            if (position != null) {
                positionView.setText(position.getName());
            }
        }
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        boolean hasMedia = !picturePaths.isEmpty() || !TextUtils.isEmpty(videoPath);
        if (!hasMedia && content.isEmpty()) {
            return;
        }
        publishButton.setEnabled(false);
        if (!hasMedia) {
            new PublishTextDynamicTask(new TaskCallback<PublishOnlyTextDynamicResult>() {
                @Override
                public void onSuccess(PublishOnlyTextDynamicResult result) {
                    if (result != null && !TextUtils.isEmpty(result.getContent())) {
                        ToastUtil.showToast(result.getContent());
                    }
                    if (result != null && result.getErrno() == 0) {
                        finish();
                    } else {
                        publishButton.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(ErrorItem error) {
                    publishButton.setEnabled(true);
                    if (error != null) {
                        ToastUtil.showToast(error.getErrorDescription());
                    }
                }
            }, content, topic(), position).execute();
            return;
        }
        if (picturePaths.isEmpty()) {
            publishVideo();
        } else {
            queueMediaDynamic(content);
        }
        finish();
    }

    /**
     * A video goes as a short video (VideoPublishTask): its first frame is saved as the cover, both
     * are uploaded and the post is published with the video's size, rotation and bit rate.
     */
    private void publishVideo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int width = 0;
        int height = 0;
        int rotation = 0;
        int bitrate = 0;
        String coverPath = AppPaths.imageCachePath + "/" + new java.io.File(videoPath).getName() + ".jpg";
        try {
            retriever.setDataSource(videoPath);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            bitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                try (FileOutputStream out = new FileOutputStream(coverPath)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (Exception e) {
            // no size or cover: the task reports the failed upload
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        new VideoPublishTask(null, width, height, position != null ? position.getName() : "", topic(), rotation, bitrate,
                videoPath, coverPath, position, null).execute();
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores the dynamic (upload state 1, uploading) and its files under a new local id, then
     * hands it to the upload service.
     */
    private void queueMediaDynamic(String content) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        String localId = userId + "_" + System.currentTimeMillis();
        List<String> files = new ArrayList<>(picturePaths);
        int fileType = FILE_PICTURE;
        if (files.isEmpty()) {
            files.add(videoPath);
            fileType = FILE_VIDEO;
        }
        BlogEntity blog = new BlogEntity();
        blog.setLocalid(localId);
        blog.setDescription(content);
        blog.setPic_nums(fileType == FILE_PICTURE ? files.size() : 0);
        blog.setPublictime(System.currentTimeMillis());
        blog.setIsUploadSuccess(1);
        blog.setPicture_size(sizeOf(files.get(0), fileType));
        TaskBlogDao.getInstance(userId).insertBlog(blog);
        DynamicModuleManager.getInstance().saveDynamicPosition(localId, position);
        TaskUpDao taskDao = TaskUpDao.getInstance(userId);
        for (int i = 0; i < files.size(); i++) {
            TaskEntity task = new TaskEntity();
            task.setTaskType(localId);
            task.setLocalPath(files.get(i));
            task.setFiletype(fileType);
            task.setUpState(0);
            task.setIsFirstBlog(i == 0 ? 1 : 0);
            task.setPicture_size(sizeOf(files.get(i), fileType));
            task.setFilelengh(String.valueOf(new java.io.File(files.get(i)).length()));
            taskDao.insertTask(task);
        }
        Intent upload = new Intent(BroadcastActions.ACTION_UPLOAD_TASK_EVENT);
        upload.putExtra("event_tag", 9);
        upload.putExtra("blogTaskId", localId);
        sendBroadcast(upload);
    }

    /** Pixel size of a picture file; videos and unreadable files give an empty size. */
    private static Pic_Size sizeOf(String path, int fileType) {
        if (fileType != FILE_PICTURE) {
            return new Pic_Size();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new Pic_Size();
        }
        return new Pic_Size(String.valueOf(options.outWidth), String.valueOf(options.outHeight));
    }
}
