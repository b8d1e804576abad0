// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the one-page picker. Lists the device's
// media of the configured kind in a grid; a single pick returns at once, a multiple pick returns
// with the done button.
package com.luck.picture.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends PictureBaseActivity {
    private PictureImageGridAdapter adapter;
    private TextView doneView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(30, 30, 30, 30);
        TextView back = new TextView(this);
        back.setText("取消");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                closeActivity();
            }
        });
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setText(config.mimeType == PictureMimeType.ofVideo() ? "视频" : "相机胶卷");
        doneView = new TextView(this);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(doneView);
        doneView.setVisibility(config.selectionMode == PictureConfig.SINGLE ? View.GONE : View.VISIBLE);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 60, 0, 60);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(-1, -2));
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, Math.max(1, config.imageSpanCount)));
        adapter = new PictureImageGridAdapter(this, config);
        adapter.setOnPhotoSelectChangedListener(new PictureImageGridAdapter.OnPhotoSelectChangedListener() {
            @Override
            public void onChange(List<LocalMedia> selectImages) {
                showCount(selectImages.size());
            }

            @Override
            public void onPictureClick(LocalMedia media, int position) {
                if (config.selectionMode == PictureConfig.SINGLE) {
                    handlerResult(new ArrayList<>(Collections.singletonList(media)));
                } else {
                    adapter.toggle(media, position);
                }
            }
        });
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        adapter.bindSelectImages(config.selectionMedias);
        showCount(config.selectionMedias.size());
        loadMedia();
    }

    private void loadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> media = LocalMediaLoader.load(getApplicationContext(), config.mimeType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        adapter.bindImagesData(media);
                        emptyView.setText(config.mimeType == PictureMimeType.ofVideo() ? "没有视频" : "没有图片");
                        emptyView.setVisibility(media.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private void showCount(int n) {
        doneView.setText("完成(" + n + "/" + config.maxSelectNum + ")");
    }

    private void done() {
        List<LocalMedia> selected = new ArrayList<>(adapter.getSelectedImages());
        if (selected.isEmpty()) {
            showToast("请选择");
            return;
        }
        if (config.minSelectNum > 0 && selected.size() < config.minSelectNum) {
            showToast("最少选择" + config.minSelectNum + "张图片");
            return;
        }
        handlerResult(selected);
    }
}
