/*
 * Static helpers for album photos: deriving a file name, choosing a size cap from the screen, and
 * writing a bitmap to disk. The cap falls between 640 and 960. Saving shrinks large bitmaps before
 * compressing them to PNG or JPEG.
 */
package com.obdario.view.photo;

import android.graphics.Bitmap;

import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ImageSize2;
import com.obdario.view.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapHelper {
	public static final int REQUEST_CODE = 100001;
	public static final int MAX_SIZE_DEFAULT = 8;
	
	public static String buildPhotoName(String path) {
		return MediaManager.buildImageName(MediaManager.getBaseName(path), true);
	}
	
	public static int getMaxSize()
    {
		// Uses the shorter screen side and clamps it: 480 gives 640, 720 stays 720, and 1080 gives
		// 960.
		int min = DisplayUtil.screenWidth > DisplayUtil.screenHeight ? DisplayUtil.screenHeight
                : DisplayUtil.screenWidth;
        if (min <= 640)
            return 640;
		return min > 960 ? 960 : min;
    }

	public static boolean saveBitmap(Bitmap bitmap, String name, boolean def) {
		boolean result = false;
		if (bitmap != null) {
			// The name is replaced by the full save path from MediaManager, chosen by def.
			name = MediaManager.getSavePath(name, def);
			FileOutputStream outputStream = null;

			File file = null;
			try {
				file = new File(name);
				if (def)
					outputStream = new FileOutputStream(file);
				else
					outputStream = new FileOutputStream(file);
				
				// Only bitmaps wider and taller than 150 are scaled. A 200×100 bitmap is kept as
				// is. When scaling succeeds, the caller's bitmap is recycled.
				if((bitmap.getWidth() > 150 && bitmap.getHeight() > 150)) {
				    ImageSize2 size = new ImageSize2(150, 150);
                    Bitmap scaled = BitmapLoader.scale(size, bitmap);
                    if(null != scaled) {
                        if(false == bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = scaled;
                    }
                }
                
                // def writes a processed copy as PNG. Otherwise the bitmap is written as JPEG at
                // quality 100.
                if (def) {
                    float rate = 8;
                    Bitmap bmp = BitmapLoader.process(bitmap, rate, false);
                    result = bmp.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
                } else {
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
			} catch (Exception e) {
				// On failure, any partly written file is deleted and the method returns false.
				try {
					if (file.exists() && file.isFile()) {
						file.delete();
					}
				} catch (Exception ignored) {

				}
			} finally {
				// The stream is closed on both success and failure. A close error is only printed.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ioException) {
						ioException.printStackTrace();
					}
				}
			}
		}

		return result;
	}
}
