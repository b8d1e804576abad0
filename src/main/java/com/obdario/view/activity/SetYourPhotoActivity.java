package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DensityUtil;
import com.obdario.view.BaseActivity;

import java.io.File;

/**
 * The first step of the real-person photo check: tells what to do and takes the photo with the
 * camera; the photo then goes to ShowYourPhotoActivity (extra "KEY_PATH"), which submits it.
 */
public class SetYourPhotoActivity extends BaseActivity {
    static final int REQUEST_CAMERA = 1;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtil.dip2px(this, 24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 2, pad, pad);
        TextView title = new TextView(this);
        title.setText("真人认证");
        title.setTextSize(20);
        root.addView(title);
        TextView tip = new TextView(this);
        tip.setText("请拍摄一张本人正脸照片，照片仅用于认证，不会公开。");
        tip.setPadding(0, pad, 0, pad);
        root.addView(tip);
        Button take = new Button(this);
        take.setText("开始拍摄");
        take.setOnClickListener(v -> takePhoto());
        root.addView(take);
        setContentView(root);
    }

    private void takePhoto() {
        photoPath = AppPaths.photoDir + "auth_" + System.currentTimeMillis() + ".jpg";
        DensityUtil.takePhoto(this, photoPath, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
            Intent show = new Intent(this, ShowYourPhotoActivity.class);
            show.putExtra("KEY_PATH", photoPath);
            startActivity(show);
            finish();
        }
    }
}
