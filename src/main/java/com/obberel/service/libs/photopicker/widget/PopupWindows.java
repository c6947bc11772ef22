/*
 * The constructor only packs the picker options into extras and starts TakePhoneToolActivity with
 * REQUEST_CODE; the object keeps nothing. The caller's onActivityResult passes its arguments to
 * getList, which tells a single picture from an album pick by which extra is present.
 */
package com.obberel.service.libs.photopicker.widget;

import android.app.Activity;
import android.content.Intent;

import com.obberel.service.libs.photopicker.activity.TakePhoneToolActivity;
import com.obberel.service.libs.photopicker.util.CutPhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts TakePhoneToolActivity for a result, for the camera or the album, and reads back what it
 * returns (getList, from the caller's onActivityResult).
 */
public class PopupWindows {

	/** Request code of the TakePhoneToolActivity result. */
	public static final int REQUEST_CODE = 1001;

	/**
	 * @param imageCount how many pictures may be picked (TakePhoneToolActivity's mImageCount)
	 * @param isCap 1 to crop the picture square, 0 not
	 * @param type 0 camera, 1 album (sent as the extra "type")
	 */
	public PopupWindows(Activity context, int imageCount, int isCap, int type) {
		Intent intent = new Intent(context, TakePhoneToolActivity.class);
		intent.putExtra("mImageCount", imageCount);
		// Sent as a boolean: only 1 gives true, and any other value, 2 included, gives false.
		intent.putExtra("isCap", isCap == 1);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Hands a single picture (camera or crop, extra picPath) to cut.back and returns null; adds
	 * album pictures (extra picPaths) to list and returns it. Returns null for any other result.
	 */
	public static List<String> getList(int requestCode, int resultCode, Intent data, ArrayList<String> list,
			Activity activity, CutPhotoUtil.onCutPhotoUtil cut) {
		// Other request codes, a cancel or missing data all give null, so getList can be called
		// for every result.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		String picPath = data.getStringExtra("picPath");
		// picPath is checked first, so when both extras are present only picPath is used.
		if (picPath != null) {
			cut.back(picPath);
			// A single picture also returns null, so null alone does not mean nothing was picked.
			return null;
		}
		ArrayList<String> picPaths = data.getStringArrayListExtra("picPaths");
		if (picPaths == null) {
			return null;
		}
		// Appends to the caller's list and returns that same list, without filtering duplicates: 2
		// earlier paths plus 3 picked gives 5.
		list.addAll(picPaths);
		return list;
	}
}
