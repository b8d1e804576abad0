package com.obdario.common.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the picture selector; the chosen media come back to the activity's onActivityResult
 * with PictureConfig.CHOOSE_REQUEST (188), read with PictureSelector.obtainMultipleResult.
 * The booleans are: the camera entry is offered, the picture is cropped (square), the crop is round.
 */
public class ImagePickHelper {

    /** One picture; camera offered when showCamera, square crop when crop. */
    public static void pickImage(Activity activity, boolean showCamera, boolean crop) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(showCamera)
                .enableCrop(crop)
                .withAspectRatio(1, 1)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** One picture from the gallery or the camera, not cropped. */
    public static void openImagePicker(Activity activity) {
        pickImage(activity, true, false);
    }

    /** One picture cropped to width:height (e.g. an avatar of the crop size). */
    public static void pickImage(Activity activity, int width, int height) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .enableCrop(true)
                .withAspectRatio(Math.max(1, width), Math.max(1, height))
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void showPicker(Activity activity, boolean showCamera, boolean crop) {
        pickImage(activity, showCamera, crop);
    }

    /** One picture; from says which screen asks (kept with the selection). */
    public static void openAlbum(Activity activity, boolean showCamera, boolean crop, boolean compress, String from) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(showCamera)
                .enableCrop(crop)
                .withAspectRatio(1, 1)
                .compress(compress)
                .fromActivity(from)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void startPick(Activity activity, boolean showCamera, boolean crop, boolean compress, String from) {
        openAlbum(activity, showCamera, crop, compress, from);
    }

    public static void showPickerWithCrop(Activity activity, boolean showCamera, boolean crop, boolean compress, String from) {
        openAlbum(activity, showCamera, crop, compress, from);
    }

    /** Up to maxCount pictures, answered to requestCode. */
    public static void pickImages(Activity activity, boolean showCamera, boolean crop, int maxCount, boolean compress, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(Math.max(1, maxCount))
                .isCamera(showCamera)
                .enableCrop(crop)
                .compress(compress)
                .forResult(requestCode);
    }

    /**
     * Pictures or videos (mimeType: PictureMimeType.ofImage() / ofVideo() / ofAll()), up to nine,
     * answered to requestCode; selected: media to show as already chosen (may be null).
     */
    public static void openPicker(Activity activity, int requestCode, int mimeType, List<LocalMedia> selected) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(mimeType)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isCamera(true)
                .compress(true);
        if (selected != null) model.selectionMedia(selected);
        model.forResult(requestCode);
    }

    /** One video. */
    public static void pickVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
