// Stand-in for PictureSelector 2.x (com.luck.picture.lib): base of the picker screens. Finishes a
// pick: optional crop, optional compression, then the result Intent.
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureBaseActivity extends FragmentActivity {
    protected PictureSelectionConfig config;
    protected String originalPath;
    protected PictureDialog compressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.getInstance();
    }

    @Override
    protected void onDestroy() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        dismissCompressDialog();
        super.onDestroy();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Crop (when enabled, for pictures), compress (when enabled) and return the media. */
    protected void handlerResult(List<LocalMedia> images) {
        boolean image = !images.isEmpty() && images.get(0).getPictureType().startsWith("image");
        if (config.enableCrop && image) {
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia m : images) {
                paths.add(m.getPath());
            }
            startCrop(paths);
        } else if (config.isCompress && image) {
            compressImage(images);
        } else {
            onResult(images);
        }
    }

    protected void startCrop(String path) {
        startCrop(new ArrayList<>(Collections.singletonList(path)));
    }

    /** Cuts each picture to the configured aspect ratio (1:1 when unset), centred, then goes on. */
    protected void startCrop(ArrayList<String> paths) {
        List<LocalMedia> result = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia(p, 0, PictureMimeType.ofImage(), PictureMimeType.fileToType(p));
            String cut = cropToAspect(p);
            if (cut != null) {
                m.setCut(true);
                m.setCutPath(cut);
            }
            result.add(m);
        }
        if (config.isCompress) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }

    private String cropToAspect(String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        int ax = config.aspect_ratio_x > 0 ? config.aspect_ratio_x : 1;
        int ay = config.aspect_ratio_y > 0 ? config.aspect_ratio_y : 1;
        int w = src.getWidth(), h = src.getHeight();
        if (w * ay > h * ax) {
            w = h * ax / ay;
        } else {
            h = w * ay / ax;
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        File out = new File(PictureFileUtils.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Compresses the pictures off the main thread, then returns them with their compressed paths. */
    protected void compressImage(final List<LocalMedia> images) {
        if (!isFinishing()) {
            dismissCompressDialog();
            compressDialog = new PictureDialog(this);
            compressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LocalMedia m : images) {
                    String src = m.isCut() ? m.getCutPath() : m.getPath();
                    try {
                        File f = Luban.with(PictureBaseActivity.this).ignoreBy(config.minimumCompressSize).load(src).get().get(0);
                        m.setCompressPath(f.getPath());
                        m.setCompressed(true);
                    } catch (IOException e) {
                        m.setCompressed(false);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissCompressDialog();
                        onResult(images);
                    }
                });
            }
        }).start();
    }

    private void dismissCompressDialog() {
        if (compressDialog != null && compressDialog.isShowing()) {
            compressDialog.dismiss();
        }
    }

    protected void onResult(List<LocalMedia> images) {
        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }
}
