/*
 * Holds app-wide state: a list of open activities, the application instance, and login data kept
 * in static fields that cache SharedPreferences entries. Each getter loads its field from
 * preferences when the cache is null or empty. The setters write both layers, so values survive a
 * restart. The exception is the String forms of setUserInfo and setUserBaseInfo, which only null
 * the cache on empty input. clearAll wipes both layers. initConfig, run by AndroidAnnotations
 * after bean injection, sets the static instance that the other methods hand to
 * SharedPreferencesUtil.
 */
package com.obberel.service.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.obberel.service.constant.DeviceInfoUtil;
import com.obberel.service.constant.ImageLoaderInitUtil;
import com.obberel.service.constant.PushHelperUtil;
import com.obberel.service.model.UserBaseInfo;
import com.obberel.service.model.UserInfo;
import com.obberel.service.model.WXtokenInfo;
import com.obberel.service.utils.CryptUtil;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class BaseApplication extends Application {

	/**
	 * Filled by BaseActivity.onCreate; exitApp finishes each entry.
	 */
	public static List<Activity> activitys = new ArrayList<Activity>();
	private static BaseApplication context;

	public static boolean isRefreshAccount = false;
	
	// 本地保存的登录信息
	private static String userName, password, token;
	private static UserInfo userInfo = null;
	private static WXtokenInfo wXtokenInfo = null;
	private static UserBaseInfo userBaseInfo = null;

	@Bean(ImageLoaderInitUtil.class)
	ImageLoaderInitUtil imageLoaderInitUtil;

	public static BaseApplication getApplication() {
		return context;
	}

	/**
	 * 退出程序
	 */
	public static void exitApp() {
		if (activitys != null) {
			for (Activity activity : activitys) {
				activity.finish();
			}
			// After finishing every listed activity, the process ends with System.exit(-1).
			System.exit(-1);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		
		try {
			// Loads AsyncTask so its static initialiser runs on the thread that calls onCreate.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Both calls use the static context, so they depend on initConfig having assigned it
		// already.
		PushHelperUtil.init(context);
		Log.i("androidDev", "屏幕分辨率：" + DeviceInfoUtil.getSystemView(context));
	}

	@AfterInject
	void initConfig() {
		context = this;
		imageLoaderInitUtil.initImageDefault(this);
	}
	
	/**
	 * 清除本地所有登录信息 
	 */
	public static void clearAll() {
		// Clears the memory caches and then all preferences, so later getters find nothing stored.
		password = null;
		userInfo = null;
		token = null;
		userName = null;
		wXtokenInfo = null;
		userBaseInfo = null;
		SharedPreferencesUtil.clearAll(BaseApplication.getApplication());
	}

	public static WXtokenInfo getWXTokenInfo() {
		// A parse failure is only printed. The field stays null, and the next call tries again.
		if (wXtokenInfo == null) {
			String str = SharedPreferencesUtil.getString(context, WXtokenInfo.class.getName());
			try {
				wXtokenInfo = JSON.parseObject(str, WXtokenInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return wXtokenInfo;
	}

	public static void setWXTokenInfo(String str) {
		// The raw string is stored even when parsing then fails.
		SharedPreferencesUtil.putString(context, WXtokenInfo.class.getName(), str);
		try {
			wXtokenInfo = JSON.parseObject(str, WXtokenInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static UserInfo getUserInfo() {
		// Returns null when nothing is stored. The JSON is kept under the class's full name as
		// key; it is parsed once and then served from the cache.
		if (userInfo == null) {
			String str = SharedPreferencesUtil.getString(getApplication(), UserInfo.class.getName(),null);
			if (!TextUtils.isEmpty(str)) {
				userInfo = JSON.parseObject(str, UserInfo.class);
			}
		}
		return userInfo;
	}

	public static void setUserInfo(UserInfo info) {
		// 用户信息含 token，不写入日志
		Log.i("setUserInfo", "userInfo=" + (info == null ? "null" : "set"));
		// Stored as JSON under UserInfo's class name, the same key getUserInfo reads.
		String str = JSON.toJSONString(info);
		SharedPreferencesUtil.putString(getApplication(), UserInfo.class.getName(), str);
		userInfo = info;
	}

	public static void setUserInfo(String str) {
		// 用户信息含 token，不写入日志
		Log.i("setUserInfo", "str=" + (TextUtils.isEmpty(str) ? "empty" : "set"));
		// Empty input nulls only the cache. The stored JSON remains, so the next getUserInfo call
		// loads it again.
		if (TextUtils.isEmpty(str)) {
			userInfo = null;
		}else{
			try {
				userInfo = JSON.parseObject(str, UserInfo.class);
				SharedPreferencesUtil.putString(getApplication(), UserInfo.class.getName(), str);
				// The token is stored a second time under its own key. If parsing fails, nothing
				// is written, the cache is nulled and the error goes on to the caller.
				setToken(userInfo.getToken());
			}catch (Exception e) {
				userInfo = null;
				throw e;
			}
		}
	}
	
	
	public static UserBaseInfo getUserBaseInfo(){
		if (userBaseInfo == null) {
			String str = SharedPreferencesUtil.getString(getApplication(), UserBaseInfo.class.getName(),null);
			if (!TextUtils.isEmpty(str)) {
				userBaseInfo = JSON.parseObject(str, UserBaseInfo.class);
			}
		}
		return userBaseInfo;
	}
	
	public static void setUserBaseInfo(UserBaseInfo info){
		String str = JSON.toJSONString(info);
		SharedPreferencesUtil.putString(getApplication(), UserBaseInfo.class.getName(), str);
		userBaseInfo = info;
	}
	
	public static void setUserBaseInfo(String str) {
		// Empty input leaves the stored value in place, and getUserBaseInfo reloads it.
		if (TextUtils.isEmpty(str)) {
			userBaseInfo = null;
		}else{
			try {
				userBaseInfo = JSON.parseObject(str, UserBaseInfo.class);
				SharedPreferencesUtil.putString(getApplication(), UserBaseInfo.class.getName(), str);
			}catch (Exception e) {
				userBaseInfo = null;
				throw e;
			}
		}
	}
	
	public static String getUserName() {
		// Because of the isEmpty check, an empty name is reread from preferences on every call; ""
		// is returned when none is stored.
		if (TextUtils.isEmpty(userName)) {
			userName = SharedPreferencesUtil.getString(getApplication(),"userName","");
		}
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
		SharedPreferencesUtil.putString(getApplication(),"userName", name);
	}
	
	public static String getPassword() {
		if (TextUtils.isEmpty(password)) {
			password = SharedPreferencesUtil.getString(getApplication(),"password","");
			// Stored text goes through CryptUtil, decrypted on read and encrypted on write. The cache
			// holds the value as passed to setPassword.
			password = CryptUtil.enOrDecrypt(context, password, password, Cipher.DECRYPT_MODE);
		}
		return password;
	}

	public static void setPassword(String passwd) {
		// The plain value is cached, and only the encrypted form is written.
		password = passwd;
		passwd = CryptUtil.enOrDecrypt(context, passwd, passwd, Cipher.ENCRYPT_MODE);
		SharedPreferencesUtil.putString(getApplication(),"password", passwd);
	}
	
	public static String getToken() {
		// Returns null when no token is stored. setUserInfo(String) also writes here through
		// setToken.
		if (TextUtils.isEmpty(token)) {
			token = SharedPreferencesUtil.getString(getApplication(),"token",null);
		}
		return token;
	}

	public static void setToken(String str) {
		token = str;
		SharedPreferencesUtil.putString(getApplication(),"token", str);
	}

}
