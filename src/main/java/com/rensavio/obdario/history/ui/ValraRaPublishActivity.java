package com.rensavio.obdario.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtils;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.history.api.data.ValraRaCommitBody;
import com.rensavio.obdario.history.presenter.ValraRaContract;
import com.rensavio.obdario.history.presenter.ValraRaPresenter;
import com.rensavio.obdario.history.util.broadcast.ReceiverRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a love story (the last step of the submission, opened by HappinessProgressBinder): the
 * partner ("LOVE_HISTORY_KEY_BE_LOVE_USER") and the progress ("LOVE_HISTORY_KEY_LOVE_STORY_STATUS")
 * come with the intent; the user writes the story and adds up to 9 photos or one video (also picked on the
 * submission screen: KEY_PHOTO_LIST_PATH_LOCAL, KEY_VIDEO_PATH_LOCAL). Publishing commits the story (its task
 * uploads the photos, or the video and its first frame as cover, to object storage); when it is published the
 * submission screens close.
 */
@Route(path = "/love/ValraRaPublishActivity")
public class ValraRaPublishActivity extends BaseValraRaActivity implements ValraRaContract.ViewPublish {

    private static final int REQUEST_PHOTOS = 1;
    private static final int REQUEST_VIDEO = 2;

    private ValraRaContract.Presenter presenter;
    private MsUserInfoBean partner;
    private String storyStatus;
    private final List<String> photoPaths = new ArrayList<>();
    private String videoPath;
    private EditText storyEdit;
    private LinearLayout photosView;
    private TextView publishButton;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ValraRaPresenter(this);
        partner = (MsUserInfoBean) getIntent().getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER");
        storyStatus = getIntent().getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(partner == null ? "爱情故事投稿" : "我和" + partner.getNickname() + "的爱情故事");
        root.addView(title);
        storyEdit = new EditText(this);
        storyEdit.setMinLines(4);
        root.addView(storyEdit);
        photosView = new LinearLayout(this);
        root.addView(photosView);
        TextView addPhotos = new TextView(this);
        addPhotos.setText("添加照片");
        addPhotos.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(REQUEST_PHOTOS));
        root.addView(addPhotos);
        TextView addVideo = new TextView(this);
        addVideo.setText("添加视频");
        addVideo.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(REQUEST_VIDEO));
        root.addView(addVideo);
        publishButton = new TextView(this);
        publishButton.setText("发布");
        publishButton.setOnClickListener(v -> publish());
        root.addView(publishButton);
        setContentView(root);
        ReceiverRegistry.register(this, closeReceiver);
        Object picked = getIntent().getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL");
        if (picked instanceof List) {
            for (Object photo : (List<?>) picked) {
                if (photo instanceof PhotoBean) {
                    addPhoto(((PhotoBean) photo).getLocalPath());
                }
            }
        }
        setVideo(getIntent().getStringExtra("KEY_VIDEO_PATH_LOCAL"));
    }

    @Override
    protected void onDestroy() {
        ReceiverRegistry.unregister(this, closeReceiver);
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia media : picked) {
            if (requestCode == REQUEST_VIDEO) {
                setVideo(media.getPath());
            } else if (requestCode == REQUEST_PHOTOS) {
                addPhoto(media.getPath());
            }
        }
    }

    /** A photo of the story (up to 9), shown in the row; a story has photos or a video. */
    private void addPhoto(String path) {
        if (photoPaths.size() < 9 && !TextUtils.isEmpty(path)) {
            if (videoPath != null) {
                // photos replace the video (and its cover)
                videoPath = null;
                photosView.removeAllViews();
            }
            photoPaths.add(path);
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(this);
            ImageLoader2.getInstance().loadImage(this, "file://" + path, image, 0);
            photosView.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }

    /** The story's video instead of photos, shown by its first frame. */
    private void setVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        photoPaths.clear();
        photosView.removeAllViews();
        videoPath = path;
        ImageView cover = new ImageView(this);
        cover.setImageBitmap(BitmapUtils.loadBitmapFromPath(path));
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        photosView.addView(cover, new LinearLayout.LayoutParams(size, size));
    }

    /** The video's first frame saved as its cover picture, null if none can be read. */
    private String saveCover(String video) {
        Bitmap frame = BitmapUtils.loadBitmapFromPath(video);
        if (frame == null) {
            return null;
        }
        File cover = new File(getCacheDir(), "love_cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cover.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private void publish() {
        String story = storyEdit.getText().toString().trim();
        if (story.isEmpty() || (photoPaths.isEmpty() && videoPath == null)) {
            ToastUtils.show(story.isEmpty() ? "请写下你们的爱情故事" : "请添加照片或视频");
            return;
        }
        ValraRaCommitBody body = new ValraRaCommitBody();
        if (videoPath != null) {
            String cover = saveCover(videoPath);
            if (cover == null) {
                ToastUtils.show("视频无法读取，请重新选择");
                return;
            }
            // the video task uploads the cover (the first picture) and the video
            body.setVideo_url(videoPath);
            body.setUrlList(new ArrayList<>(java.util.Collections.singletonList(cover)));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                body.setRotation(StringUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                body.setBitrate(StringUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            } catch (RuntimeException ignored) {
                // unknown: the task compresses the video
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // released
                }
            }
        } else {
            // the local photos: the publish task uploads them to object storage before it posts the story
            body.setUrlList(new ArrayList<>(photoPaths));
        }
        publishButton.setEnabled(false);
        body.setDescription(story);
        body.setStory_status(storyStatus);
        body.setTo_userid(partner == null ? "" : partner.getUserid());
        presenter.commit(body);
    }

    @Override
    public void setPresenter(ValraRaContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ErrorItem errorItem) {
        publishButton.setEnabled(true);
        handleErrorAction(errorItem);
    }
}
