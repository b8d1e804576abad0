/*
 * Previews one picked image or sticker and, when the user confirms, hands it back to the caller as
 * the activity result. onCreate reads the media item and the caller type from the intent and takes
 * the size limit either from KEY_FROM_CHAT (no limit) or from preferences. For TYPE_ACTIVITY the
 * picture goes into a fixed image view, either through the two-pass showGif sizing or through
 * ImageLoader. Every other type goes through showImage, which picks a path and loads it into the
 * zoomable PhotoView or the subsampling long-image view. Both confirm controls run the same size
 * check, and a progress dialog opened for http sources is closed by the Glide callbacks.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.core.app.SdkContext;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileSizeUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.UriUtil;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Routed under the shown path; callers pass KEY_DATA (a LocalMedia), KEY_FROM (one of the TYPE_
 * constants), KEY_FROM_CHAT and KEY_PREVIEW_BIG_EMOJI, and get the same LocalMedia back under
 * KEY_DATA with RESULT_OK.
 */
@Route(path = "/picture/PicturePreviewExpressActivity")
public class PicturePreviewExpressActivity extends BasePictureActivity {

    /**
     * Values of the KEY_FROM extra; onCreate compares only against TYPE_ACTIVITY and
     * TYPE_CHAT_SINGLE, so TYPE_GALLERY and TYPE_CHAT_ROOM both take the plain showImage path with
     * the checkbox row hidden.
     */
    public static final int TYPE_ACTIVITY           = 0;
    public static final int TYPE_GALLERY            = 1;
    public static final int TYPE_CHAT_SINGLE        = 2;
    public static final int TYPE_CHAT_ROOM          = 3;

    private CommonTitleView commonTitleView;
    private ImageView imageGif;
    private PhotoView imageView;
    private SubsamplingScaleImageView longImg;
    private TextView complete_tv;
    protected PictureDialog dialog;
    private LocalMedia photoBean;
    /**
     * Size limit factor used by the confirm handlers; -1 turns the size check off, and onCreate
     * always overwrites the default 5.
     */
    private int         maxSize = 5;
    private int         from = 0;
    private LinearLayout llCheckBox;
    private LinearLayout llCheckBoxPrivate;
    private ImageView ivCheckBox;
    /**
     * Toggled by the private row and copied into photoBean just before the result is returned.
     */
    private boolean checkPrivate;
    private boolean previewBigEmoji = false;

    /**
     * Rounds to the nearest pixel: 180 dp at density 3.0 gives 180 * 3 + 0.5 = 540.5, truncated to
     * 540.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Turns on zoom, pan and quick scale, then shows the bitmap from an initial state of scale 0
     * at point (0, 0) with no rotation.
     */
    private void displayLongPic(Bitmap result, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImg.setImage(ImageSource.cachedBitmap(result), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_picture_preview_single);
        commonTitleView = findViewById(R.id.titleBar);
        imageGif = findViewById(R.id.imageViewExpress);
		imageView 			= findViewById(R.id.preview_image);
		complete_tv 		= findViewById(R.id.complete_tv);
		longImg 		    = findViewById(R.id.longImg);
		llCheckBox          = findViewById(R.id.ll_check_box);
		llCheckBoxPrivate   = findViewById(R.id.ll_check_box_private);
		ivCheckBox          = findViewById(R.id.iv_check_box);

        // A value of exactly 1 removes the size limit; any other value, including a missing extra,
        // reads the limit from preferences.
        int fromChat = getIntent().getIntExtra("KEY_FROM_CHAT", 0);
        if (fromChat == 1) {
            maxSize = -1;
        } else {
            maxSize = PreferenceHelper.getInstance().getInt("common_key_max_express_size");
        }
        commonTitleView.getTv_right().setTextColor(Color.parseColor("#FF1556"));
		commonTitleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    //验证文件大小
                    float size = FileSizeUtils.getFileSize(SdkContext.appContext, new File(photoBean.getPath()));
                    Logger.log(TAG, "size:" + size);
                    // The limit is 1024 times maxSize in whatever unit getFileSize returns, so
                    // with maxSize 5 a size above 5120 opens the warning dialog instead of
                    // returning.
                    if (maxSize != -1 && size > (1024 * maxSize)) {
                        showCustomObdarioDialogs();
                    } else {
                        // The private flag is written onto the media only here, at confirm time,
                        // so toggles made earlier are all captured.
                        photoBean.setCheckPrivate(checkPrivate);
                        setResult(RESULT_OK, new Intent().putExtra("KEY_DATA", photoBean));
                        finish();
                    }
                }
        });
		// Same check and result as the title-bar button; for TYPE_ACTIVITY and TYPE_CHAT_SINGLE
		// the title button is hidden, so this is the remaining confirm control.
		complete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    //验证文件大小
                    float size = FileSizeUtils.getFileSize(SdkContext.appContext, new File(photoBean.getPath()));
                    Logger.log(TAG, "size:" + size);
                    if (maxSize != -1 && size > (1024 * maxSize)) {
                        showCustomObdarioDialogs();
                    } else {
                        photoBean.setCheckPrivate(checkPrivate);
                        setResult(RESULT_OK, new Intent().putExtra("KEY_DATA", photoBean));
                        finish();
                    }
                }
        });
		// The listeners above read photoBean when clicked, not when registered, so they see the
		// value set here.
		photoBean 			= getIntent().getParcelableExtra("KEY_DATA");

        // With no media the views stay empty and neither the caller type nor the checkbox row is
        // configured.
        if (photoBean == null) {
            return;
        }

		previewBigEmoji = getIntent().getBooleanExtra("KEY_PREVIEW_BIG_EMOJI", false);
		from = getIntent().getIntExtra("KEY_FROM", 0);
        // TYPE_ACTIVITY shows the picture in the fixed imageGif view rather than the zoomable
        // views, and the private checkbox row is hidden.
        if (from == TYPE_ACTIVITY) {
            commonTitleView.getTv_right().setVisibility(View.GONE);
            commonTitleView.getTv_right().setText("完成");
            // Big-emoji previews go through showGif, which resizes the view to the picture;
            // otherwise ImageLoader fills the view at its layout size.
            if (previewBigEmoji) {
                showGif(imageGif, photoBean.getPath());
            } else {
                ImageLoader.getInstance().displayImage(this, photoBean.getPath(), imageGif);
            }
            llCheckBox.setVisibility(View.GONE);
        } else {
            commonTitleView.getTv_right().setVisibility(View.VISIBLE);
            commonTitleView.getTv_right().setText("完成");
            showImage();
            // Only single chat offers the private option; its row replaces the title-bar confirm
            // button.
            if (from == TYPE_CHAT_SINGLE) {
                llCheckBox.setVisibility(View.VISIBLE);
                commonTitleView.getTv_right().setVisibility(View.GONE);
                llCheckBox.setClickable(true);
                llCheckBoxPrivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag and swaps the checkbox icon to match.
                        checkPrivate = !checkPrivate;
                        ivCheckBox.setImageResource(checkPrivate ? R.drawable.images_checkbox_h : R.drawable.images_checkbox_n);
                    }
                });
            } else {
                llCheckBox.setVisibility(View.GONE);
            }
        }
    }


	private CustomObdarioDialogs customObdarioDialogs;
	/**
	 * The dialog is created once and reused, but its text and listener are set again on every
	 * call.
	 */
	private void showCustomObdarioDialogs() {
		if(customObdarioDialogs==null){
			customObdarioDialogs = new CustomObdarioDialogs(this);
		}
		customObdarioDialogs.setCancelable(false);
		customObdarioDialogs.setMessage("图片过大，无法添加");
		customObdarioDialogs.setTitle("温馨提示");
		customObdarioDialogs.setButtonTexts("我知道了",null,null);
		// Pressing the only button closes the dialog and finishes the activity without calling
		// setResult here.
		customObdarioDialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick,CustomObdarioDialogs obdarioDialogs,Object leftValue,Object rightValue) {
				customObdarioDialogs.dismiss();
				finish();
			}
		});
		customObdarioDialogs.show();
	}

    /**
     * First of two passes: the picture is decoded at a 180 dp square target only to learn its
     * dimensions, and the second showGif overload then sizes the view and loads it again. A URL
     * ending in ".gif" (case-sensitive) is decoded as an animated GIF, anything else as a bitmap.
     */
    private void showGif(final ImageView imageView, final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The grey placeholder shape fills the view while the size-probing load runs.
        imageView.setImageResource(com.rensavio.obdario.commonlibrary.R.drawable.common_shape_f1f1f1);
        final int size = dip2px(180);
        if (url.endsWith(".gif")) {
            Glide.with(this).asGif().load(url).into(new SimpleTarget<GifDrawable>(size, size) {
                @Override
                public void onResourceReady(@NonNull @NotNull GifDrawable resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super GifDrawable> transition) {
                    int width = 0, height = 0;
                    if (resource != null && resource.getFirstFrame() != null) {
                        Bitmap bitmap = resource.getFirstFrame();
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                    // A zero dimension falls back to the 180 dp size, so the ratio arithmetic in
                    // the second pass never divides by zero.
                    if (width == 0) {
                        width = size;
                    }
                    if (height == 0) {
                        height = size;
                    }
                    showGif(imageView, url, width, height);
                }
            });
        } else {
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
                    int width = 0, height = 0;
                    if (resource != null) {
                        width = resource.getWidth();
                        height = resource.getHeight();
                    }
                    if (width == 0) {
                        width = size;
                    }
                    if (height == 0) {
                        height = size;
                    }
                    showGif(imageView, url, width, height);
                }
            });
        }
    }


	/**
	 * @return 状态栏的高度px
	 */
	private int getStatusBarHeight() {
		// 获得状态栏高度
		int resourceId = getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// Stays -1 when the platform has no such dimen, which makes maxHeight in showGif one pixel
		// larger.
		int statusBarHeight = -1;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
	/**
	 * 获取底部虚拟导航的高度
	 */
	private int getNavBarHeight() {
		// Read from the system resources; returns 0 when the dimen does not exist.
		Resources resources = Resources.getSystem();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId != 0) {
			return resources.getDimensionPixelSize(resourceId);
		} else {
			return 0;
		}
	}
	/**
	 * Scales the view between a minimum of 180x270 dp and the screen minus margins, status bar and
	 * nav bar, keeping the source aspect ratio. Every clamp recomputes from oWidth/oHeight with
	 * integer division, not from the previous step. Example at density 3: a 100x50 picture is
	 * wide, so width becomes 540 and height 50 * 540 / 100 = 270. A 200x400 picture is tall, so
	 * height becomes 810 and width 200 * 810 / 400 = 405.
	 */
	private void showGif(ImageView imageView, final String url, int oWidth, int oHeight) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int minWidth = dip2px(180);
        int minHeight = dip2px(270);
        int maxWidth = displayMetrics.widthPixels - dip2px(40);
        int maxHeight = displayMetrics.heightPixels - dip2px(80) - getStatusBarHeight() - getNavBarHeight();
        int width = oWidth;
        int height = oHeight;
        // Wide or square pictures are clamped by width first and height last; the tall branch
        // below reverses the order.
        if (oWidth >= oHeight) {
            if (oWidth < minWidth) {
                width = minWidth;
                height = oHeight * minWidth / oWidth;
            }
            if (width > maxWidth) {
                width = maxWidth;
                height = oHeight * maxWidth / oWidth;
            }
            if (height > maxHeight) {
                height = maxHeight;
                width = oWidth * maxHeight / oHeight;
            }
        } else {
            if (height < minHeight) {
                width = oWidth * minHeight / oHeight;
                height = minHeight;
            }
            if (height > maxHeight) {
                width = oWidth * maxHeight / oHeight;
                height = maxHeight;
            }
            if (width > maxWidth) {
                width = maxWidth;
                height = oHeight * maxWidth / oWidth;
            }
        }
        // Relies on the view already having layout params from the inflated layout; the new size
        // takes effect on the next layout pass.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

        // Second full load into the resized view, with the grey shape as placeholder and as error
        // image.
        if (url.endsWith(".gif")) {
            Glide.with(this).asGif().load(url).placeholder(com.rensavio.obdario.commonlibrary.R.drawable.common_shape_f1f1f1).error(com.rensavio.obdario.commonlibrary.R.drawable.common_shape_f1f1f1).into(imageView);
        } else {
            Glide.with(this).asBitmap().load(url).placeholder(com.rensavio.obdario.commonlibrary.R.drawable.common_shape_f1f1f1).error(com.rensavio.obdario.commonlibrary.R.drawable.common_shape_f1f1f1).into(imageView);

        }
    }

    /**
     * Loads the best available version of photoBean for the non-TYPE_ACTIVITY callers and chooses
     * between the PhotoView and the long-image view.
     */
    private void showImage() {
        if (photoBean != null) {
            final String pictureType = photoBean.getPictureType();
            final String pictureUrl;
            // Picks cutPath when cut but not compressed, compressPath whenever compressed, and the
            // original path otherwise; a cut and compressed item therefore shows the compressed
            // file.
            if (photoBean.isCut() && !photoBean.isCompressed()) {
                pictureUrl = photoBean.getCutPath();
            } else if (photoBean.isCompressed() || (photoBean.isCut() && photoBean.isCompressed())) {
                pictureUrl = photoBean.getCompressPath();
            } else {
                pictureUrl = photoBean.getPath();
            }
            // The progress dialog is shown only for http sources; the dismissDialog calls in the
            // callbacks do nothing when it was never shown.
            if (PictureMimeType.isHttp(pictureUrl)) {
                showPleaseDialog();
            }
            Uri uri = UriUtil.getUriFromFilePath(SdkContext.appContext, pictureUrl, 1);
            // Only an uncompressed GIF stays animated; a compressed one is loaded through the
            // bitmap branch.
            final boolean eqGif = PictureMimeType.isGif(pictureType) && !photoBean.isCompressed();
            final boolean eqLongImg = PictureMimeType.isLongImg(photoBean);
            // Long images go to the subsampling view, except uncompressed GIFs, which stay in the
            // PhotoView so they can animate.
            imageView.setVisibility(eqLongImg && !eqGif ? View.GONE : View.VISIBLE);
            longImg.setVisibility(eqLongImg && !eqGif ? View.VISIBLE : View.GONE);
            // 压缩过的gif就不是gif了
            if (eqGif) {
                // The GIF is decoded at most 480x800, at high priority, and bypasses the disk
                // cache.
                RequestOptions gifOptions = new RequestOptions()
                        .override(480, 800)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(this)
                        .asGif()
                        .apply(gifOptions)
                        .load(uri)
                        .listener(new RequestListener<GifDrawable>() {
                            // Both listener methods return false, so Glide still delivers the
                            // result or error drawable to imageView; they only close the progress
                            // dialog.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                dismissDialog();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                dismissDialog();
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                // 不是gif
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Bitmaps are cached on disk in every form and decoded for a 480x800 target, then
                // placed by hand in onResourceReady.
                Glide.with(this)
                        .asBitmap()
                        .load(uri)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>(480, 800) {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                dismissDialog();
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                dismissDialog();
                                // Long images go to the subsampling view made visible above;
                                // others fill the PhotoView.
                                if (eqLongImg) {
                                    displayLongPic(resource, longImg);
                                } else {
                                    // FIT_XY is set only when the bitmap is both wider than 480
                                    // and taller than 1080 pixels; otherwise the view keeps its
                                    // current scale type.
                                    if (resource.getWidth() > 480 && resource.getHeight() > 1080) {
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Any exception thrown while dismissing is printed rather than passed back to the Glide
     * callback that called it.
     */
    protected void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing; a dialog already showing is closed first, so
     * the field holds only the newest one.
     */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            dialog.show();
        }
    }
}
