/*
 * Checks whether the camera is available by opening it once and releasing it.
 */
package com.obberel.service.libs.photopicker.util;

import android.hardware.Camera;

/**
 * Camera checks for the photo picker.
 */
public class TakePhoneToolUtil {

	/**
	 * True when the camera can be opened now; it is released again at once. Fails when there is
	 * no camera, the permission is missing or another app holds it.
	 */
	public static boolean isCameraCanUse() {
		Camera camera;
		try {
			// open throws when the camera is busy or not allowed, and may return null.
			camera = Camera.open();
		} catch (Exception e) {
			return false;
		}
		if (camera == null) {
			return false;
		}
		// The camera is released at once so that the real capture can open it.
		camera.release();
		return true;
	}
}
