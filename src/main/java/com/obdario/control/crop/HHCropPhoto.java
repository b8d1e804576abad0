/*
 * Lets the user frame an image and returns the framed part to the caller. The image comes from the
 * intent's data URI, which must have an image MIME type, and from extras that set the aspect
 * ratio, output target, JPEG quality and tip text. A bitmap passed in the "data" extra is shown at
 * once; otherwise it is decoded in the background and then shown in the clip view. On save, the
 * clip view's region is cut out, downscaled and compressed for avatars, then either returned
 * inline or written as JPEG to the output URI before the activity finishes. Helpers for
 * progress-dialog jobs, a highlight-based crop overlay, sampled decoding with orientation
 * correction and centred cropping sit alongside.
 */
package com.obdario.control.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.common.util.BitmapUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.BitmapLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.AppTool;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.view.AiliaoClipImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The activity can crop specific region of interest from an image.
 */
public class HHCropPhoto extends BaseActivity {

	private static final boolean DEBUG_ENABLED = true;
	private CropImageView cropImage;
	/**
	 * Bound to the thread that builds the activity; worker threads use it to post view updates and
	 * dialog dismissal back to that thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * Read from extras; a fixed frame ratio is applied only when both aspectX and aspectY are
	 * nonzero, otherwise the frame is free.
	 */
	private int aspectX;
	private int aspectY;

	private boolean scaleUpIfNeeded = true;

	private Uri inputUri;
	private String inputType;
	/**
	 * Destination that saveResult writes the clipped JPEG to when returnData is false; it is also
	 * handed to the background decoder.
	 */
	private Uri outputUri;

	private boolean scale;
	private boolean cropFill = false; //剪切图像外显示区域填充方式
	private boolean cropEnabled = false; //是否打开剪切图片功能
	/**
	 * When true the clipped bitmap goes back in the result's "data" extra and outputUri is not
	 * written.
	 */
	private boolean returnData = false;
	/**
	 * Requested output size; saveToUri uses these only to pick a decode sample size.
	 */
	private int outputX;
	private int outputY;
	private String cancelText;//取消按钮文字
	private String confirmText;//完成按钮文字
	private int quality = 100;//输出被剪切图像的质量，建议为100
	private String tipText;
	private int showIndex = 0;
	/**
	 * ImageLoader显示配置参数
	 */
	private DisplayImageOptions displayOptions = null;
	private LinearLayout centerLayout;
	private ImageView centerImage;
	/**
	 * Comes either from the "data" extra or from the background decoder; showBitmap closes the
	 * screen when it is still null.
	 */
	private Bitmap sourceBitmap;

	private AiliaoClipImageView clipView;
	private TextView resetView;

	/**
	 * When true, saveAndFinish limits the clip to 1200 px wide and compresses it before saving.
	 */
	private boolean avatarPic;
	private boolean sizeLimit;

	/**
	 * Runs a job on a worker thread while a dialog is shown. As a lifecycle listener it hides the
	 * dialog on stop and shows it again on start; when the job ends, dismissal is posted to the
	 * handler so it happens on the handler's thread.
	 */
	private static class ProgressTask extends EmptyLifecycleListener implements Runnable {

		private final Runnable dismissTask = new Runnable() {
			@Override
			public void run() {
				// The listener is removed before dismissing so later start events cannot show the
				// dialog again; dismiss runs only while the dialog still has a window.
				activity.removeListener(ProgressTask.this);
				if (dialog.getWindow() != null) {
					dialog.dismiss();
				}
			}
		};

		private final BaseActivity activity;
		private final ProgressDialog dialog;
		private final Runnable task;
		private final Handler handler;

		public ProgressTask(BaseActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.task = task;
			// Registration happens on the caller's thread before the worker starts, so lifecycle
			// events during the job reach this listener.
			activity.addListener(this);
			this.handler = handler;
		}

		@Override
		public void onActivityStop(BaseActivity activity) {
			// Hidden rather than dismissed, so onActivityStart can show the same dialog again.
			dialog.hide();
		}

		@Override
		public void run() {
			try {
				task.run();
			} finally {
				// In a finally block so the dialog is dismissed even when the job throws.
				handler.post(dismissTask);
			}
		}

		@Override
		public void onActivityStart(BaseActivity activity) {
			dialog.show();
		}

		@Override
		public void onActivityDestroy(BaseActivity activity) {
			// Dismisses right away on destroy, then drops any copy already posted so it does not
			// run a second time.
			dismissTask.run();
			handler.removeCallbacks(dismissTask);
		}
	}

	@Override
	public void finish() {
		sourceBitmap = null;
		super.finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.control_crop_cropimage_hh);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.black));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
		// Full-colour config, exact scaling and a blank drawable while loading and on failure.
		displayOptions=new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.space)
				.showImageOnFail(R.drawable.space)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		cropImage =  findViewById(R.id.control_crop_cropImage);
		cropImage.context = this;
		centerImage = findViewById(R.id.control_crop_center_img);
		centerLayout = findViewById(R.id.control_crop_center_layout);
		clipView = (AiliaoClipImageView) findViewById(R.id.crop_view);
		resetView = (TextView) findViewById(R.id.reset_tv);
		// The user's first move enables reset; reset disables itself and restores the clip view's
		// matrix until the next move.
		clipView.setMoveListener(new AiliaoClipImageView.MoveListener() {
			@Override
			public void startMoveListener() {
				resetView.setEnabled(true);
			}
		});
		resetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetView.setEnabled(false);
				clipView.resetImageMatrix();
			}
		});
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		inputUri = intent.getData();
		inputType = intent.getType();

		// Returns before reading extras: the discard and save buttons get no listeners and no
		// bitmap is loaded.
		if (inputUri == null || TextUtils.isEmpty(inputType) || !inputType.startsWith("image/")) {
			return;
		}

		if (extras != null) {
			// A bitmap passed here skips the background decode further down.
			sourceBitmap = extras.getParcelable("data");

			cropEnabled = extras.getBoolean("crop", false); //默认不进行剪切
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");

			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");

			outputUri = extras.getParcelable("output");
			returnData = extras.getBoolean("return-data", false);

			scale = extras.getBoolean("scale", true);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);

			quality = extras.getInt("quality", 100); //质量100%不压缩

			cancelText = extras.getString("cancelBtnText");
			confirmText = extras.getString("confirmBtnText");
			showIndex = extras.getInt("showindex");
			avatarPic = extras.getBoolean("isAvatarPic", false);//是否是头像
            sizeLimit = extras.getBoolean("size-limit", false);//是否限制尺寸
			String type = extras.getString("type");
			// Type "1" and "2" pick the tip text from preference keys; any other value keeps the
			// clip view's own tip.
			if ("1".equals(type)) {
				clipView.setmTipText(PreferenceHelper.getInstance().getString("common_key_avatar_pic_edit_tips"));
			} else if ("2".equals(type)){
				clipView.setmTipText(PreferenceHelper.getInstance().getString("common_key_album_pic_edit_tips"));
			}
			// For example aspectX 1 and aspectY 1 give a square frame.
			if (aspectX != 0 && aspectY != 0) {
				clipView.setClipWH(aspectX, aspectY);
			}
		}

		((View)findViewById(R.id.control_crop_discard)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		((View)findViewById(R.id.control_crop_save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.recordEventCode(103);
				saveAndFinish();
			}
		});

		if (sourceBitmap == null && inputUri != null) {
			// Target size: widthW is the screen width minus 56 dp and heightW is 5/4 of it; where
			// 56 dp is 150 px on a 1000 px screen, widthW is 850 and heightW is 850*5/4 = 1062 by
			// integer division.
			int maxMemory = BitmapLoadUtils.calculateMaxBitmapSize(this);
			int widthW = ApplicationBase.screenWidth - AppTool.dip2px(ApplicationBase.appContext, 56.0F);
			int heightW = widthW * 5 / 4;
			BitmapLoadUtils.decodeBitmapInBackground(this, inputUri, outputUri, maxMemory, maxMemory, widthW, heightW, new BitmapLoadCallback() {

				@Override
				public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath) {
					// The decoded bitmap replaces the field and is shown; on failure the activity
					// finishes without setting a result, so the caller sees RESULT_CANCELED.
					sourceBitmap = bitmap;
					showBitmap();
				}

				@Override
				public void onFailure(@NonNull Exception bitmapWorkerException) {
					finish();

				}
			});
		} else {
			showBitmap();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}


	private void saveAndFinish() {
		// Guards against a double tap on save; the flag is never reset because the activity
		// finishes.
		if (finishing) { //避免重复提交
			return;
		}
		finishing = true;
		// For avatars the clip is fitted by its longer side into 1200x1500: a 2400x3000 clip is
		// portrait, so the scale is 1500/3000 = 0.5, giving 1200x1500, before compressBitmap is
		// applied with 1024.
		Bitmap bitmap = clipView.clip();
		if (avatarPic && bitmap != null) {//头像需要处理大图问题
			if (bitmap.getWidth() > 1200) {
				bitmap = scaleBitmap(bitmap, 1200, 1500);
			}
			bitmap = BitmapUtil.compressBitmap(bitmap, 1024);
		}
		saveResult(bitmap);
		finish();
	}

	boolean finishing;

	/**
	 * Set when exactly one highlight exists after cropTask has run.
	 */
	CropHighlightView selectedCrop;


	/**
	 * Runs on the worker thread and reads the image matrix there, then posts building and focusing
	 * the highlight to the handler so the view changes on the handler's thread.
	 */
	Runnable cropTask = new Runnable() {

		Matrix imageMatrix;
		float scale = 1F;

		public void run() {
			imageMatrix = cropImage.getImageMatrix();
			scale = 1F / scale;

			handler.post(new Runnable() {
				public void run() {
					buildCropInfo();
					cropImage.invalidate();
					if (cropImage.highlights.size() == 1) {
						selectedCrop = cropImage.highlights.get(0);
						selectedCrop.setFocused(true);
					}
				}
			});
		}

		// Starts from a square on the shorter side (the * 5 / 5 leaves it unchanged), trims one
		// side to the ratio and centres it. For 800x600 with 4:3 the crop is 600x450 at (100, 75);
		// with 3:4 it is 450x600 at (175, 0).
		private void buildCropInfo() {
			CropHighlightView hv = new CropHighlightView(cropImage);

			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();

			Rect imageRect = new Rect(0, 0, width, height);

			int cropWidth = Math.min(width, height) * 5 / 5;
			int cropHeight = cropWidth;

			if (aspectX != 0 && aspectY != 0) {
				if (aspectX > aspectY) {
					cropHeight = cropWidth * aspectY / aspectX;
				} else {
					cropWidth = cropHeight * aspectX / aspectY;
				}
			}

			int x = (width - cropWidth) / 2;
			int y = (height - cropHeight) / 2;

			RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			// The last argument tells the highlight whether to keep a fixed ratio.
			hv.init(imageMatrix, imageRect, cropRect, cropFill, aspectX != 0 && aspectY != 0);
			cropImage.addHighlight(hv);
		}
	};

	/**
	 * The job blocks on the latch until the posted runnable has run, so the source swap and zoom
	 * reset finish before cropTask reads the image matrix. tempSource holds the bitmap seen when
	 * the job started; if the field changed meanwhile and both are non-null, the newer one is
	 * recycled and tempSource is restored.
	 */
	private void applyCrop() {
		if (isFinishing()) {
			return;
		}
		cropImage.setSourceBitmap(sourceBitmap, true);
		runWithProgress(HHCropPhoto.this, null, "", new Runnable() {
			public void run() {
				final CountDownLatch latch = new CountDownLatch(1);
				final Bitmap tempSource = sourceBitmap;
				handler.post(new Runnable() {
					public void run() {
						if (sourceBitmap != null && tempSource != sourceBitmap && tempSource != null) {
							cropImage.setSourceBitmap(tempSource, true);
							if (!sourceBitmap.isRecycled()) {
								sourceBitmap.recycle();
								sourceBitmap = null;
							}
							sourceBitmap = tempSource;
						}

						if (cropImage.getScale() == 1F) {
							cropImage.resetZoom(true,true);
						}

						latch.countDown();
					}
				});
				try {
					// An interrupt becomes a RuntimeException; ProgressTask still posts the
					// dismissal from its finally block.
					latch.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				// The crop overlay is built only when the "crop" extra was true.
				if (cropEnabled) {
					cropTask.run();
				}
			}
		}, handler);
	}

	private void showBitmap() {
		if (sourceBitmap == null) {
			finish();
			return;
		}
		clipView.setImageBitmap(sourceBitmap);
	}

	private static void runWithProgress(BaseActivity activity, String title, String message, final Runnable job, Handler handler) {
		// Shows an indeterminate dialog that cannot be cancelled, then starts one new thread per
		// job.
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		(new Thread(new ProgressTask(activity, job, dialog, handler))).start();
	}

	//用于判断头像大小

	private boolean checkSizeLimit(int width, int height) {
		// Returns true unless both preference limits are present, parse as integers and the size
		// falls below either one. With limits 200 and 200, a 300x150 image fails on its height;
		// missing or non-numeric limits always pass.
		boolean isOK = true;

		String lw = PreferenceHelper.getInstance().getStringWithDefault("common_key_avatar_size_limit_w", "");
		String lh = PreferenceHelper.getInstance().getStringWithDefault("common_key_avatar_size_limit_h", "");

		if (!StringUtils.isEmpty(lw) && !StringUtils.isEmpty(lh)) {
			try {
				int limitWidth = Integer.parseInt(lw);
				int limitHeight = Integer.parseInt(lh);

				if (width < limitWidth || height < limitHeight) {
					isOK = false;
				}
			} catch (NumberFormatException e) {

			}
		}
		return isOK;
	}

	/**
	 * 保存到指定图片
	 */
	private void saveResult(Bitmap bitmap) {
		// A null clip ends the activity without setting a result.
		if (bitmap == null) {
			finish();
			return;
		}
		final Bundle myExtras = new Bundle();
		// Inline data takes precedence over outputUri; with neither, the activity finishes and no
		// result is set here.
		if (returnData) {
			myExtras.putParcelable("data", bitmap);
			setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(myExtras));
		} else if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				// If the destination cannot be opened the caller gets RESULT_CANCELED.
				outputStream = getContentResolver().openOutputStream(outputUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			if (outputStream != null) {
				// Once the stream is open, RESULT_OK is set with the URI string as the action, and
				// an empty extras bundle.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			setResult(RESULT_OK, (new Intent()).setAction(outputUri.toString()).putExtras(myExtras));
		}
		finish();
	}

	/**
	 * 按原图最长边与请求值中的较大者计算缩放比例
	 */
	private int calculateSampleSize(BitmapFactory.Options options,int reqHeight,int reqWidth){
		//源始图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		//初始的缩放比例
		int sampleSize = 1;

		// Compares the image's longer side with the larger requested value, so the argument order
		// does not matter. Image 4000x3000 with request 1000x800 gives round(4000/1000) = 4;
		// 3000x2000 with 800 gives round(3.75) = 4; images no larger than the request keep 1.
		if(height >= width){
			width = height;
		}
		if(reqWidth >= reqHeight){
			reqHeight = reqWidth;
		}
		if(width > reqHeight){ //图片实际大于请求值
			sampleSize = Math.round((float)width/reqHeight);	 //求出缩放比例
		}
        return sampleSize;
	}

	/**
	 * Fits by the longer side: landscape uses w, portrait and square use h. A 3000x2000 bitmap
	 * with w 1200 gets scale 0.4, giving 1200x800. It returns the input unchanged when no shrink
	 * is needed, recycles the input when a new bitmap is made, and returns null on bad arguments
	 * or any exception.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return null;
		}

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scale = width > height ? (float) w / width : (float) h / height;
			if (scale >= 1 || scale <= 0) {
				return bitmap;
			}

			Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, (int)(width * scale), (int)(scale * height), true);
			if (tmpBitmap != bitmap && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			return tmpBitmap;
		} catch (Exception e) {
			AppLogs.logException(e);
		}

		return null;
	}

	/**
	 * Decodes in two passes, first bounds only and then with the sample size; the stream is
	 * reopened because the first pass consumes it. After rotation the JPEG is written to
	 * outputUri, and the result is OK only when compress reports success. Any exception leads to
	 * RESULT_CANCELED, and the decoded bitmap goes to BitmapLoader.recycleBitmap in every case.
	 */
	void saveToUri(Uri uri) {
		Bitmap b = null;
		boolean resultOk = false;
		try {
			ContentResolver resolver = getContentResolver();
			InputStream input = resolver.openInputStream(inputUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, options);
			if (input != null) {
				input.close();
			}
			input = resolver.openInputStream(inputUri);
			int sampleSize = calculateSampleSize(options, outputX, outputY);
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds =false;
			b = BitmapFactory.decodeStream(input,null,options);
			if (input != null) {
				input.close();
			}

			//矫正照片方向
			b = rotateBitmap(b);

			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(outputUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (outputStream != null) {
				resultOk = b.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			BitmapLoader.recycleBitmap(b);
		}

		if (resultOk) {
			setResult(RESULT_OK, (new Intent()).setAction(outputUri.toString()).putExtras(new Bundle()));
		} else {
			setResult(RESULT_CANCELED, null);
		}
		finish();
		System.gc();
	}

	/**
	 * Reads the "orientation" column of the first row. A missing column, an empty cursor or a null
	 * cursor gives 0; a non-numeric value throws NumberFormatException to the caller.
	 */
	private int getOrientationFromUri(Uri uri) {
		int orient = 0;
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex("orientation");
			Logger.debug("index===" + index);
			String ori = "";
			if (index != -1 && cursor.moveToFirst()) {
				ori = cursor.getString(index);
			}
			cursor.close();
			if (ori != null && !"".equals(ori)) {
				orient = Integer.parseInt(ori);
			}
		}
		return orient;
	}

	/**
	 * Produces a w x h bitmap from source. The caller's matrix is overwritten whenever scaling is
	 * used. The source is recycled only when recycleSource is true.
	 */
	private static Bitmap cropBitmap(Matrix matrix, Bitmap source, int w, int h, boolean cropFill, boolean recycleSource) {
		Bitmap b = null; //用于最终结果

		//处理基准位置相对于剪切的rect的偏移值
		int wdiff = source.getWidth() - w;
		int hdiff = source.getHeight() - h;

		// Without fill, a smaller source is centred on a transparent canvas. Source 300x500 into
		// 400x400 gives startX 0 and startY 50, so rect (0,50,300,450) is drawn to (50,0,350,400).
		if (!cropFill && (wdiff < 0 || hdiff < 0)) { //不填充时把源始图的部分复制到新图
			b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cavn = new Canvas(b);
			//源文件相对于新文件的起始点
			int startX = Math.max(0, wdiff / 2);
            int startY = Math.max(0, hdiff / 2);

			//跳过部分图像的矩形区域
			Rect rect = new Rect(startX, startY, Math.min(w, source.getWidth()) + startX,
				Math.min(h, source.getHeight()) + startY);

			//把复制图像部分居中显示
			int dstx = (w - rect.width()) / 2;
			int dsty = (h - rect.height()) / 2;

			cavn.drawBitmap(source, rect, new Rect(dstx, dsty, w - dstx, h - dsty), null);
			if (recycleSource) {
				source.recycle();
			}
			return b;
		}

		boolean useMatrix = false; //是否使用缩放的方式实现调整
		float segma = 0.1f;

		//源始图像大小
		float sw = source.getWidth();
		float sh = (float) source.getHeight();

		//目标图像大小
		float fw = (float) w;
		float fh = (float) h;

		float sfaw = sw / sh;
		float ffaw = fw / fh;

		// Scales so the target is covered: a wider source matches heights, otherwise widths.
		// Factors from 0.9 to 1 skip scaling and leave the extra edges to the crop below.
		if (sfaw > ffaw) {
			float scale = fh / sh;
			if (scale < 1F - segma || scale > 1F) { //比例在90%-100%之间时不缩放
                useMatrix = true;
                matrix.setScale(scale, scale);
            }
		} else {
			float scale = fw / sw;

			if (scale < 1F - segma || scale > 1F) {
                useMatrix = true;
                matrix.setScale(scale, scale);
            }
		}

		if (useMatrix) {
			b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

		} else {
			b = source;
		}

		if (recycleSource && b != source) {
			source.recycle();
		}

		// Source 1000x800 into 500x500 scales by 0.625 to 625x500, so wdiff is 125 and the crop
		// starts at x 62.
		wdiff = b.getWidth() - w;
		hdiff = b.getHeight() - h;

		wdiff = Math.max(0, wdiff);
        hdiff = Math.max(0, hdiff);

		Bitmap tmp = Bitmap.createBitmap(b, (wdiff / 2), (hdiff / 2), w, h);

		// The intermediate is recycled only when it is a scaled copy or the caller gave up the
		// source, so a source kept by the caller survives.
		if (tmp != b && (recycleSource || b != source)) {
			b.recycle(); //避免临时增加的bitmap浪费存储
		}

		return tmp;
	}

	/**
	 * 获取图片的方向
	 * @param path
	 * 路径
	 */
	private int getExifRotation(String path) {
		// Only the plain 90, 180 and 270 tags map to a rotation; other orientation values and read
		// errors give 0.
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotate;
	}

	/**
	 * 将图片旋转
	 * @param bitmap
	 * 需要旋转图片
	 * @return 调整获取图片
	 */
	private Bitmap rotateBitmap(Bitmap bitmap) {
		int degree;
		//矫正照片方向
		if (inputUri.getScheme().contains("content")) {
			degree = getOrientationFromUri(inputUri);
		} else {
			degree = getExifRotation(inputUri.getPath());
		}
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postRotate(degree);
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The check keeps the input alive when createBitmap hands the same bitmap back.
		if (bitmap != tempBitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return tempBitmap;
	}
}
