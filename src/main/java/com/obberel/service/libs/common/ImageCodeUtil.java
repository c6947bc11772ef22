/*
 * Encodes text as a QR code with ZXing and paints its dark modules straight into the pixels of a
 * bitmap that already holds the scaled background.
 */
package com.obberel.service.libs.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class ImageCodeUtil {

	/**
	 * A square QR code of content, drawn in black over the background stretched to the square.
	 * 
	 * @param background what shows between the modules (e.g. a white picture)
	 * @param margin pixels left free on each side
	 * @param size width and height in pixels
	 */
	public static Bitmap createCode(String content, Bitmap background, int margin, int size)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// ZXing's own quiet zone is turned off so that the margin argument alone sets the border.
		hints.put(EncodeHintType.MARGIN, 0);
		// Example: size 300 and margin 20 give a 260-pixel code covering (20,20) to (279,279).
		// margin must stay below size/2 so the code has room.
		int codeSize = size - 2 * margin;
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSize,
				codeSize, hints);

		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The background is scaled to fill the square whatever its own size, and light modules
		// leave it showing.
		new Canvas(bitmap).drawBitmap(background, null, new Rect(0, 0, size, size), null);
		int[] pixels = new int[size * size];
		// Pixels are changed in one array and written back once, instead of one setPixel call per
		// module.
		bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					// The row offset is (margin + y) * size and the column is margin + x. The
					// matrix is codeSize wide, so every index stays inside the bitmap.
					pixels[(margin + y) * size + margin + x] = Color.BLACK;
				}
			}
		}
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}
}
