/*
 * Wraps JPush setup and the registration of tags and an alias for this device. setTags and
 * setAlians check their input, restart push if it was stopped, and post a message to mHandler. The
 * handler calls JPushInterface.setAliasAndTags with the application context, and the matching
 * callback requeues the same message after 60 seconds on code 6002 when the network is up. The
 * Handler is created when the class loads, on that thread's Looper.
 */
package com.obberel.service.constant;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obberel.service.base.BaseApplication;
import com.obberel.service.utils.ToastUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 ** 类说明: 推送助手
 *
 */
public class PushHelperUtil {

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	public static void init(Context context) {
		JPushInterface.init(context);
		JPushInterface.resumePush(context);
	}
	/**
	 * 开启极光推送
	 */
	public static void startJpush(Context context) {
		
		// Unlike init, this resumes push only when it was stopped.
		JPushInterface.init(context);
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		} 
	}

	public static void setTags(Context context, String tags) {
		
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.init(context);
			JPushInterface.resumePush(context);
		} 
		
		// One invalid item aborts the whole call with a toast, and no tags are sent. Duplicates
		// collapse in insertion order: "a,b,a" becomes [a, b].
		if (!TextUtils.isEmpty(tags)) {
			// ","隔开的多个 转换成 Set
			final String[] sArray = tags.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!isValidTagAndAlias(sTagItme)) {
					ToastUtil.show("tag非法");
					return;
				}
				tagSet.add(sTagItme);
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		} else {
			ToastUtil.show("tag不能为空");
		}
	}

	public static boolean isValidTagAndAlias(String s) {
		// Accepts CJK ideographs, digits, ASCII letters, underscore and hyphen. {0,} also lets the
		// empty string pass, so "a,,b" keeps an empty tag.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	public static void setAlians(Context context, String alians) {
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.init(context);
			JPushInterface.resumePush(context);
		} 
		
		System.out.println(alians+"<----setAlians------>");
		
		if (TextUtils.isEmpty(alians)) {
			ToastUtil.show("别名不能为空");
			return;
		}
		if (!isValidTagAndAlias(alians)) {
			ToastUtil.show("别名非法");
			return;
		} else {
			// The alias string is the message object; handleMessage casts it back to String for
			// MSG_SET_ALIAS.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alians));
		}
	}

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 6002 is handled: the same alias is resent after 60000 ms. Every other
			// result is ignored.
			switch (code) {
			case 6002:
				// 超时，有网络时60秒后重试
				if (!NetCheckUtil.isNetOk(BaseApplication.getApplication())) {
					System.out.println("没有网络");
				} else {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			}
		}
	};

	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// 超时，有网络时60秒后重试
				if (!NetCheckUtil.isNetOk(BaseApplication.getApplication())) {
					System.out.println("没有网络");
				} else {
					// Requeues the tag set that JPush handed back, under MSG_SET_TAGS so
					// handleMessage casts it to a Set.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				}
				break;
			}
		}
	};

	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The type of msg.obj must match msg.what, since each case casts it without checking.
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(BaseApplication.getApplication(), (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(BaseApplication.getApplication(), null, (Set<String>) msg.obj, mTagsCallback);
				break;
			}
		}
	};

}
