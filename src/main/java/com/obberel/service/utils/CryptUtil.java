/*
 * One call covers both directions of preference-text encryption, with the mode argument choosing
 * encrypt-then-Base64 or Base64-decode-then-decrypt. The key is the MD5 digest of the package
 * name, so it is the same on every run and on every device for this package.
 */
package com.obberel.service.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a text to keep in preferences into stored text and back: AES under a key made from the
 * app's package name, stored as Base64.
 */
public class CryptUtil {

	/**
	 * @param text the text to turn; null or "" comes back as it is
	 * @param defValue returned when the text can't be turned (e.g. stored text that is not ours)
	 * @param mode 1 (Cipher.ENCRYPT_MODE): plain text to stored text; 2 (Cipher.DECRYPT_MODE):
	 *            stored text to plain text
	 */
	public static String enOrDecrypt(Context context, String text, String defValue, int mode) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			// MD5 yields 16 bytes, exactly an AES-128 key, so no padding or truncation of the key
			// is needed.
			byte[] key = MessageDigest.getInstance("MD5").digest(
					context.getPackageName().getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")),
						Base64.NO_WRAP);
			}
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}
}
