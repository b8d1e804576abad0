/*
 * Lets the user pick a gallery image or take a camera photo, crops it to a square, and hands the
 * cropped file's path back to the caller. A click, or the menu built in showPictureSourceDialog,
 * first fixes two file paths in dialogMenu: one for the camera shot and one for the crop output.
 * Every later step reads those two paths. Camera results return under request code 1 and gallery
 * results under 2; both go through startCrop, whose result under code 3 finishes the activity with
 * the path. On API 23 and later a missing camera permission is requested first, and onResume acts
 * on its outcome.
 */
package com.obdario.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.common.util.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片并裁剪
 */
public class ChoosePictureDialogActivity extends Activity implements View.OnClickListener {

    private TextView localPictureView;
    private TextView cameraView;

    /**
     * Used here only as a holder for cameraPhotoPath and cropPhotoPath. It must be set before
     * onActivityResult, startCrop or onResume read those paths, which preparePhotoPaths and
     * showPictureSourceDialog do.
     */
    CustomizeDialogMenu dialogMenu;
    public final static int REQUEST_CODE_CAMERA = 1001;
    public static final int RESULT_CODE_CROP = 1002;
    public static final String TEMP_PATH_KEY = "KEY_TEMP_PATH";

    /**
     * Holds the code of the last permission request until onResume acts on it; -1 means nothing is
     * pending.
     */
    private int pendingPermissionRequestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        // A window feature has to be requested before content is added, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题风格
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_choose_picture);
        initViews();
    }


    private void initViews() {
        localPictureView = (TextView) findViewById(R.id.tv_local_picture);
        localPictureView.setOnClickListener(this);
        cameraView = (TextView) findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen leaves this activity open with nothing done,
        // and super is not reached on this path.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        try {
            // Code 1 is the camera: the photo was written to cameraPhotoPath, so the file URI of
            // that path is cropped, not anything in the returned intent.
            if (requestCode == 1) {// 相机
                Uri uri = Uri.fromFile(new File(dialogMenu.cameraPhotoPath));
                startCrop(uri);
            } else if (requestCode == 3) {// 裁剪
                // The crop screen was told to write to cropPhotoPath (see startCrop), so only that
                // path is returned; the caller reads it from the TEMP_PATH_KEY extra of a
                // RESULT_CODE_CROP result.
                if (data != null && !StringHelper.isEmpty(dialogMenu.cropPhotoPath)) {
                    Uri imageUri = Uri.fromFile(new File(dialogMenu.cropPhotoPath));

                    if (imageUri == null)
                        return;

                    Intent intent = new Intent();
                    intent.putExtra(TEMP_PATH_KEY, dialogMenu.cropPhotoPath);
                    this.setResult(RESULT_CODE_CROP, intent);
                    finish();
                }
            } else if (requestCode == 2) {// 本地图库
                // Code 2 is the gallery; the chosen image's URI arrives as the intent's data and
                // is cropped directly.
                if (data != null) {
                    Uri imageUri = data.getData();
                    startCrop(imageUri);
                }
            }
        } catch (Exception e) {
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows a two-item menu instead of using the layout's buttons. It always creates a new
     * dialogMenu with fresh paths, so paths from an earlier call are dropped.
     */
    private void showPictureSourceDialog() {
        dialogMenu = new CustomizeDialogMenu(this);
        dialogMenu.cameraPhotoPath = MediaManager.createImagePath();
        dialogMenu.cropPhotoPath = MediaManager.createImagePath();

        FileUtils2.prepareFile(dialogMenu.cropPhotoPath);

        List<DialogMenuItem> dialogMenuItems = new ArrayList<DialogMenuItem>();
        DialogMenuItem localPicture = new DialogMenuItem(1, "本地图片");
        DialogMenuItem photograph = new DialogMenuItem(2, "手机拍摄");
        dialogMenuItems.add(localPicture);
        dialogMenuItems.add(photograph);
        dialogMenu.setMenuItems(dialogMenuItems, false);
        dialogMenu.setTitle("请选择上传头像方式");
        dialogMenu.setOnMenuItemClickListener(new CustomizeDialogMenu.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int resId, CustomizeDialogMenu dialog, Object adapterView, Object view) {
                // Item ids differ from request codes: item 1 (local picture) starts the gallery
                // under code 2, and item 2 (camera) starts the camera under code 1, matching the
                // branches in onActivityResult.
                switch (resId) {
                    case 1:
                        Intent localIntent = new Intent("android.intent.action.PICK");
                        localIntent.setType("image/*");
                        startActivityForResult(Intent.createChooser(localIntent, getResources().getString(R.string.public_user_head_set_photo)), 2);

                        break;

                    case 2:
                        // LOLLIPOP_MR1 is API 22, so the runtime check runs only on API 23 and
                        // later, where the camera permission is granted at run time.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (PermissionHelper.checkPermission(ChoosePictureDialogActivity.this, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                PermissionHelper.requestPermissions(ChoosePictureDialogActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                            } else {
                                DensityUtil.takePhoto(ChoosePictureDialogActivity.this, dialogMenu.cameraPhotoPath, 1);
                            }
                        } else {
                            DensityUtil.takePhoto(ChoosePictureDialogActivity.this, dialogMenu.cameraPhotoPath, 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        dialogMenu.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Paths are created only on the first click of this instance, so later clicks reuse the
        // same two files.
        preparePhotoPaths();
        if (id == R.id.tv_local_picture) {//本地图片
            Intent localIntent = new Intent("android.intent.action.PICK");
            localIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(localIntent, getResources().getString(R.string.public_user_head_set_photo)), 2);
        } else if (id == R.id.tv_camera) {//手机拍摄
            // Code 1 serves both as the permission request code and as the camera request code;
            // onResume treats a pending code 1 as a camera request.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                    && PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                DensityUtil.takePhoto(this, dialogMenu.cameraPhotoPath, 1);
            }
        }
    }

    private void preparePhotoPaths() {
        if (dialogMenu == null) {
            dialogMenu = new CustomizeDialogMenu(this);
            dialogMenu.cameraPhotoPath = MediaManager.createImagePath();
            dialogMenu.cropPhotoPath = MediaManager.createImagePath();
            FileUtils2.prepareFile(dialogMenu.cropPhotoPath);
        }
    }

    /**
     * Starts CropPhoto for a 1:1 crop whose width and height both equal ApplicationBase's
     * head-image size, at quality 85. The return-data false and output extras ask for the crop to
     * be written to cropPhotoPath, the file that onActivityResult returns under code 3.
     */
    public void startCrop(Uri uri) {
        int outputX = ApplicationBase.getHeadImageSize();
        int outputY = outputX;
        try {

            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);// 压缩图片
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(dialogMenu.cropPhotoPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException anfe) {
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read. Only the code is stored, and onResume, which runs after
        // this callback once the permission prompt closes, re-checks the permission itself.
        pendingPermissionRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // For a pending camera request, a granted permission starts the camera with the prepared
        // path; a refusal shows a dialog pointing the user to the app's permission settings.
        if (pendingPermissionRequestCode == 1) {
            if (PermissionHelper.checkPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                DensityUtil.takePhoto(this, dialogMenu.cameraPhotoPath, 1);
            } else {
                String camera_permission_hint = "心美需要获取照相机权限，才能拍照。\n\n请在设置-应用-心美-权限中开启相关权限";
                PermissionHelper.showPermissionDialog(ChoosePictureDialogActivity.this, 1, camera_permission_hint, new String[]{android.Manifest.permission.CAMERA});
            }
        }

        // Reset on every resume so a pending request is handled once and a later resume does not
        // start the camera again.
        pendingPermissionRequestCode = -1;
    }
}
