// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: no push service here, so the
// calls do nothing and push never counts as stopped. The action and extra names keep the SDK's
// values, so a test can drive MyReceiver with a plain broadcast.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Entry point of the push SDK. Nothing is registered and no message ever arrives by itself.
 */
public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	/**
	 * The SDK's init starts its push service and later broadcasts ACTION_REGISTRATION_ID; here
	 * nothing starts and nothing is broadcast.
	 */
	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return false;
	}

	/**
	 * Does nothing; the callback is never called.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
	}
}
