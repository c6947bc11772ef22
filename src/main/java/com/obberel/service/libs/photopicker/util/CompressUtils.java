/*
 * compressBitmap first reads only the image's size and picks a power-of-two sample size from it.
 * It then decodes the reduced bitmap and writes it as JPEG at quality 80 to the given file or a
 * newly named one. The single shared instance holds no state, so calls do not affect each other.
 */
package com.obberel.service.libs.photopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Shrinks a picked photo before upload: the longer side is halved until it is at most
 * MAX_SIDE pixels, and the result is saved as JPEG.
 */
public class CompressUtils {

	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	private static CompressUtils compressUtils;

	private CompressUtils() {
	}

	/**
	 * The context is not needed; callers pass null.
	 */
	public static CompressUtils getInstant(Context context) {
		if (compressUtils == null) {
			compressUtils = new CompressUtils();
		}
		return compressUtils;
	}

	/**
	 * Writes a compressed copy of the image at path and returns the copy's path, or null when the
	 * image cannot be read or written. A null savePath puts the copy in a new file from
	 * FileUtil.getNewFile. Runs on the calling thread.
	 */
	public String compressBitmap(String path, String savePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode loads no pixels; it just fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example for a 4000x3000 image: 4000 > 1280 gives 2; 2000 > 1280 gives 4; 1000 fits, so
		// the image is decoded at about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// A random UUID name keeps each new copy from overwriting earlier ones.
		File file = savePath == null ? FileUtil.getNewFile(UUID.randomUUID().toString() + ".jpg")
				: new File(savePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs after compress on both success and failure, freeing the bitmap's pixels once
			// the file is written or has failed.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
