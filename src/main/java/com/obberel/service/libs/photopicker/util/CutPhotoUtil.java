/*
 * A container for onCutPhotoUtil, the one-method callback that PopupWindows.getList calls with a
 * single picture's path.
 */
package com.obberel.service.libs.photopicker.util;

/**
 * Holds the callback through which a cropped photo is handed back.
 */
public class CutPhotoUtil {

	public interface onCutPhotoUtil {
		/**
		 * @param path file of the cropped photo
		 */
		void back(String path);
	}
}
