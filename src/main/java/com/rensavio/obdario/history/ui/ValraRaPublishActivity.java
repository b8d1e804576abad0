package com.rensavio.obdario.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.history.api.data.ValraRaCommitBody;
import com.rensavio.obdario.history.presenter.ValraRaContract;
import com.rensavio.obdario.history.presenter.ValraRaPresenter;
import com.rensavio.obdario.history.util.broadcast.ReceiverRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a love story (the last step of the submission, opened by HappinessProgressBinder): the
 * partner ("LOVE_HISTORY_KEY_BE_LOVE_USER") and the progress ("LOVE_HISTORY_KEY_LOVE_STORY_STATUS")
 * come with the intent; the user writes the story and adds up to 9 photos. Publishing commits the
 * story (its task uploads the photos to object storage); when it is published the submission screens close.
 */
@Route(path = "/love/ValraRaPublishActivity")
public class ValraRaPublishActivity extends BaseValraRaActivity implements ValraRaContract.ViewPublish {

    private static final int REQUEST_PHOTOS = 1;

    private ValraRaContract.Presenter presenter;
    private MsUserInfoBean partner;
    private String storyStatus;
    private final List<String> photoPaths = new ArrayList<>();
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
        publishButton = new TextView(this);
        publishButton.setText("发布");
        publishButton.setOnClickListener(v -> publish());
        root.addView(publishButton);
        setContentView(root);
        ReceiverRegistry.register(this, closeReceiver);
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
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (LocalMedia media : picked) {
            if (photoPaths.size() < 9 && !TextUtils.isEmpty(media.getPath())) {
                photoPaths.add(media.getPath());
                ImageView image = new ImageView(this);
                ImageLoader2.getInstance().loadImage(this, (Object) ("file://" + media.getPath()), image, 0);
                photosView.addView(image, new LinearLayout.LayoutParams(size, size));
            }
        }
    }

    private void publish() {
        String story = storyEdit.getText().toString().trim();
        if (story.isEmpty() || photoPaths.isEmpty()) {
            ToastUtils.show(story.isEmpty() ? "请写下你们的爱情故事" : "请添加照片");
            return;
        }
        publishButton.setEnabled(false);
        ValraRaCommitBody body = new ValraRaCommitBody();
        body.setDescription(story);
        body.setStory_status(storyStatus);
        // the local photos: the publish task uploads them to object storage before it posts the story
        body.setUrlList(new ArrayList<>(photoPaths));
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
