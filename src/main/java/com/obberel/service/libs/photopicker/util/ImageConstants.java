package com.obberel.service.libs.photopicker.util;

/**
 * Values shared by the picker screens. Both are set at run time by TakePhoneToolActivity.
 */
public class ImageConstants {
	/**
	 * Most images one pick may return.
	 */
	public static int MAX_IMAGE_SIZE = 9;
	/**
	 * File the camera writes the last photo to.
	 */
	public static String TAKE_PHOTO_PAHT;
}
