package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

/** Hands a downloaded update (extra "m_strFileApk", the APK's path) to the system installer. */
public class InstallApkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("m_strFileApk");
        File apk = path == null ? null : new File(path);
        if (apk == null || !apk.exists()) {
            Toast.makeText(this, "安装包不存在", Toast.LENGTH_SHORT).show();
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(install);
            } catch (RuntimeException e) {
                Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
