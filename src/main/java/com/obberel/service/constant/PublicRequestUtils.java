/*
 * Sends account requests through a RequestTaskManager and reports their outcome as broadcast
 * intents. Each request builds a parameter map and posts it to a server path with a tag. On
 * success it stores the returned text in BaseApplication and then broadcasts an action. On failure
 * it shows a toast, and the login and page refresh requests also broadcast. sendBroadcast maps the
 * numeric flags 1 to 5 to action strings, so receivers must listen for those strings. The
 * constructor also opens the "user_info" SharedPreferenceUtil, exposed as util, which these
 * methods do not use.
 */
package com.obberel.service.constant;

import android.content.Context;
import android.content.Intent;

import com.obberel.service.base.BaseApplication;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.SharedPreferenceUtil;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;

import java.util.HashMap;
import java.util.Map;

public class PublicRequestUtils {

	RequestTaskManager mManager;
	Context mContext;
	public SharedPreferenceUtil util;

	public PublicRequestUtils(RequestTaskManager manager, Context context) {
		this.mManager = manager;
		this.mContext = context;
		util = CommonFunction.initSharedPreferences(mContext,
				"user_info");
	}

	/**
	 * 用户登录
	 * 
	 * @param mPhone
	 * @param mPwd
	 */
	public void loginRequest(final String mPhone, final String mPwd) {
		// Delegates with isShow set to true; what that flag changes is decided inside
		// requestDataByPost.
		loginRequest(mPhone, mPwd, true);
	}

	/**
	 * 用户登录
	 * 
	 * @param mPhone
	 * @param mPwd
	 */
	public void loginRequest(final String mPhone, final String mPwd,
			boolean isShow) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", mPhone);
		values.put("password", mPwd);
		// app_type, app_version and app_role are sent as fixed strings, the same ones the page
		// refresh sends.
		values.put("app_type", "1");
		values.put("app_version", "3.0");
		values.put("app_role", "1");
		mManager.requestDataByPost(mContext, isShow,
				"/EboxCI/app/userLogIn.do", "loginRequest", values,
				new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String value) {
						// The user data is stored before the broadcast, so receivers of
						// "login_succeed" can already read it; the phone number also becomes the
						// push alias.
						BaseApplication.setUserInfo(result.toString()); // 储存用户的信息
						BaseApplication.setUserName(mPhone);
						BaseApplication.setPassword(mPwd);
						PushHelperUtil.setAlians(mContext, mPhone);
						sendBroadcast(1);
					}

					@Override
					public void onFailure(Object errorMsg) {
						sendBroadcast(2);
						ToastUtil.show(mContext, errorMsg.toString());
					}
				});
	}

	/**
	 * 刷新用户
	 */
	public void reflushUserRequest() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", BaseApplication.getUserName());
		// Sends only the stored user name, with no password, and reuses the "loginRequest" tag
		// from login.
		mManager.requestDataByPost(mContext, false,
				"/EboxCI/app/reflushUser.do", "loginRequest", values,
				new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String value) {
						BaseApplication.setUserInfo(result.toString()); // 储存用户的信息
						sendBroadcast(3);
					}

					@Override
					public void onFailure(Object errorMsg) {
						// Unlike the other two requests, a failure sends no broadcast, so
						// REFLUSH_USER_INFO listeners only hear about success.
						ToastUtil.show(mContext, errorMsg.toString());
					}
				});
	}

	/**
	 * 刷新页面信息
	 * 
	 * @param userId
	 */
	public void reflushRequest(String userId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("userId", userId);
		values.put("app_type", "1");
		values.put("app_version", "3.0");
		values.put("app_role", "1");
		mManager.requestDataByPost(mContext, false,
				"/EboxCI/app/reflushPage.do", "reflushRequest", values,
				new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String value) {
						// Page data goes to setUserBaseInfo, apart from the user info that login
						// and reflushUserRequest store.
						BaseApplication.setUserBaseInfo(result.toString());
						sendBroadcast(4);
					}

					@Override
					public void onFailure(Object errorMsg) {
						sendBroadcast(5);
						ToastUtil.show(mContext, errorMsg.toString());
					}
				});
	}

	private void sendBroadcast(int flag) {
		Intent intent = new Intent();
		switch (flag) {
		case 1:
			intent.setAction("login_succeed");
			break;
		case 2:
			intent.setAction("login_failure");
			break;
		case 3:
			intent.setAction("REFLUSH_USER_INFO");
			break;
		case 4:
			intent.setAction("reflush_page_succees");
			break;
		case 5:
			intent.setAction("reflush_page_failure");
			break;
		default:
			// Any other flag leaves the intent with no action, and it is still broadcast below.
			break;
		}
		mContext.sendBroadcast(intent);
	}
}
