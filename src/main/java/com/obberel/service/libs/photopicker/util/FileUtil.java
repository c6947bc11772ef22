/*
 * Two file helpers: getNewFile names a file in the app's external pictures folder, and saveImage
 * writes a bitmap carried in an intent to a path as JPEG. Neither reports failure to the caller;
 * saveImage only logs an IOException.
 */
package com.obberel.service.libs.photopicker.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.obberel.service.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the photo picker. Photos, crops and compressed copies go to the app's own pictures
 * folder on external storage, which needs no storage permission.
 */
public class FileUtil {

	/**
	 * A file of that name in the pictures folder, which is created if missing; the file itself is
	 * not created.
	 */
	public static File getNewFile(String name) {
		File dir = BaseApplication.getApplication().getExternalFilesDir(
				Environment.DIRECTORY_PICTURES);
		// mkdirs does nothing when the folder already exists, so each call can repeat it.
		dir.mkdirs();
		return new File(dir, name);
	}

	/**
	 * Writes the bitmap a crop returns in its "data" extra to path as JPEG.
	 */
	public static void saveImage(Intent data, String path) {
		Bitmap bitmap = data.getParcelableExtra("data");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 keeps the crop at full JPEG quality, unlike the 80 used by
			// CompressUtils.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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
