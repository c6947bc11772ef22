/*
 * Scales dp and sp sizes to pixels using the current display metrics.
 */
package com.obberel.service.libs.common;

import android.content.Context;

/**
 * Converts dp and sp to pixels.
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. 10 dp at density 1.5 is 15.5,
		// giving 15; 10.5 dp is 16.25, giving 16.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
}
