package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.asynctask.AliYunVerifyAsyncTask;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.view.BaseObdaRioActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The face step of the real-name verification: takes a photo of the user's face with the camera and
 * sends it with the name and ID card number given ("realName", "idCardNumber") for verification.
 * The screen closes with RESULT_OK when the server accepted it.
 */
public class AuthAliveDetectorActivity extends BaseObdaRioActivity {

    private static final int REQUEST_FACE = 1;

    private String realName;
    private String idCardNumber;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realName = getIntent().getStringExtra("realName");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 80, 40, 40);
        stateView = new TextView(this);
        stateView.setTextSize(16);
        stateView.setText("请正对手机，拍摄一张清晰的正脸照片");
        root.addView(stateView);
        TextView start = new TextView(this);
        start.setTextSize(16);
        start.setPadding(0, 60, 0, 0);
        start.setText("开始拍摄");
        start.setOnClickListener(v -> {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) == null) {
                ToastUtils.show("无法打开相机");
                return;
            }
            startActivityForResult(capture, REQUEST_FACE);
        });
        root.addView(start);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            ToastUtils.show("拍摄失败，请重试");
            return;
        }
        File face = new File(getCacheDir(), "auth_face.jpg");
        try (FileOutputStream out = new FileOutputStream(face)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtils.show("拍摄失败，请重试");
            return;
        }
        stateView.setText("正在认证…");
        new AliYunVerifyAsyncTask(new TaskCallback<AliYunVerifyResult>() {
            @Override
            public void onSuccess(AliYunVerifyResult result) {
                ToastUtils.show(result.getContent() == null ? "认证已提交" : result.getContent());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorItem error) {
                stateView.setText(error.getMessage());
            }
        }, realName, idCardNumber, "", "", face.getAbsolutePath()).execute();
    }
}
