// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (not served in any
// registry reachable here): there is never an update, so update() does nothing and shows nothing.
package com.umeng.update;

import android.content.Context;

/**
 * Update check; answers "no update available" by doing nothing.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
