// Stand-in for PictureSelector 2.x (com.luck.picture.lib): pages through the media list handed over
// by ImagesObservable, starting at extra "position"; selection changes go back over RxBus
// (EventEntity 2774) and "done" returns the selection (EventEntity 2771).
package com.luck.picture.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends PictureBaseActivity {
    public static final int UPDATE_SELECTION = 2774;
    public static final int DONE = 2771;
    private List<LocalMedia> images;
    private final List<LocalMedia> selectImages = new ArrayList<>();
    private int position;
    private TextView titleView;
    private TextView checkView;
    private TextView doneView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = ImagesObservable.getInstance().readLocalMedias();
        Object selected = getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        if (selected instanceof List) {
            selectImages.addAll((List<LocalMedia>) selected);
        }
        position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(30, 30, 30, 30);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = whiteText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = whiteText("");
        titleView.setGravity(Gravity.CENTER);
        checkView = whiteText("");
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(checkView);
        root.addView(bar);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                PhotoView view = new PhotoView(container.getContext());
                Glide.with(PicturePreviewActivity.this).load(new File(images.get(pos).getPath())).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                refresh();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        doneView = whiteText("");
        doneView.setGravity(Gravity.END);
        doneView.setPadding(30, 30, 30, 30);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(doneView, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        if (position < images.size()) {
            pager.setCurrentItem(position, false);
        }
        refresh();
    }

    private TextView whiteText(String text) {
        TextView t = new TextView(this);
        t.setTextColor(Color.WHITE);
        t.setText(text);
        return t;
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            if (selectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void refresh() {
        titleView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        boolean checked = position < images.size() && indexOfSelected(images.get(position)) >= 0;
        checkView.setText(checked ? "已选择" : "选择");
        doneView.setText("完成(" + selectImages.size() + ")");
    }

    private void toggleCurrent() {
        if (position >= images.size()) {
            return;
        }
        LocalMedia media = images.get(position);
        int at = indexOfSelected(media);
        if (at >= 0) {
            selectImages.remove(at);
        } else if (config.selectionMode == PictureConfig.SINGLE) {
            selectImages.clear();
            selectImages.add(media);
        } else if (selectImages.size() >= config.maxSelectNum) {
            showToast("你最多可以选择" + config.maxSelectNum + "张图片");
            return;
        } else {
            selectImages.add(media);
        }
        refresh();
        RxBus.getDefault().post(new EventEntity(UPDATE_SELECTION, new ArrayList<>(selectImages), position));
    }

    private void done() {
        if (selectImages.isEmpty() && position < images.size()) {
            selectImages.add(images.get(position));
        }
        RxBus.getDefault().post(new EventEntity(DONE, new ArrayList<>(selectImages)));
        finish();
    }
}
