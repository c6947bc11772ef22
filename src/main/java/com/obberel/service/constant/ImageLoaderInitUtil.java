/*
 * Configures the process-wide ImageLoader once with default display options and offers a builder
 * for per-call options. The builder treats -1 as no placeholder. The defaults set in init
 * therefore cache in memory and on disk and show no placeholder images.
 */
package com.obberel.service.constant;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.androidannotations.annotations.EBean;

/**
 * Sets up Universal-Image-Loader (http://, file:// and drawable:// images) and builds display
 * options.
 */
@EBean
public class ImageLoaderInitUtil {

	public void initImageDefault(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(getDisplayImageOptions(-1, -1, -1, true))
				.build();
		// The loader is a process-wide singleton; this has to run before images are displayed
		// through it.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * @param onLoading drawable shown while loading, -1 for none
	 * @param onEmptyUri drawable shown for an empty URI, -1 for none
	 * @param onFail drawable shown when loading fails, -1 for none
	 * @param cacheOnDisk whether loaded images are also kept on disk (always in memory)
	 */
	public static DisplayImageOptions getDisplayImageOptions(int onLoading, int onEmptyUri,
			int onFail, boolean cacheOnDisk) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(cacheOnDisk);
		// -1 is the marker for none; 0 is not treated as none and is passed on to the builder.
		if (onLoading != -1) {
			builder.showImageOnLoading(onLoading);
		}
		if (onEmptyUri != -1) {
			builder.showImageForEmptyUri(onEmptyUri);
		}
		if (onFail != -1) {
			builder.showImageOnFail(onFail);
		}
		return builder.build();
	}
}
