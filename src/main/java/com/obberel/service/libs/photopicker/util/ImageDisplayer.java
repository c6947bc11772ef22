package com.obberel.service.libs.photopicker.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows local image files through the app's ImageLoader, which BaseApplication sets up.
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;

	private ImageDisplayer() {
	}

	/**
	 * The context is not kept; one shared instance serves every screen.
	 */
	public static ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	/**
	 * Shows the file at sourcePath, or the one at thumbPath instead when showThumb is true and a
	 * thumbnail path is given. Paths are plain file paths.
	 */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath,
			boolean showThumb) {
		// Example: with showThumb true but thumbPath null or empty, the source path is used.
		String path = showThumb && !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}
}
