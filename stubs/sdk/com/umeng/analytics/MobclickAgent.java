// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: every call does
// nothing. The served com.umeng.umsdk:common:9.8.9 has these members, but its classes.jar is built
// for Android's dex tools only: its classes (class file version 51) lack the stack map frames the
// JVM verifier needs, so loading MobclickAgent under Robolectric fails with
// "java.lang.VerifyError: Expecting a stackmap frame at branch target ...". It runs only with
// byte-code verification switched off for the whole test JVM, and then leaves threads of its own
// running; hence this stand-in.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Analytics calls; nothing is recorded or sent.
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}
}
