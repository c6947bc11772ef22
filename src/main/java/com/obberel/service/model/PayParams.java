/*
 * Fetches payment parameters and hands them to a Handler as Messages told apart by what: 2 for the
 * WX order, 3 for the Ali SDK order, 4 for a web query string. The two SDK methods post params
 * through RequestTaskManager, parse the result text with fastjson into the order class, and send
 * the message only when the handler is not null. Failures show a toast. getAliWebParam builds its
 * query string locally, without any request.
 */
package com.obberel.service.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.libs.pay.AliPayOrder;
import com.obberel.service.libs.pay.WXPayOrder;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
	/**
	 * 获取微信支付参数
	 * 
	 * @param handler
	 */
	public static void getWXPayParam(final Activity activity,
			RequestTaskManager mRequestTaskManager,
			HashMap<String, Object> params, final Handler handler) {

		mRequestTaskManager.requestDataByPost(activity, "", "getWXPayParam",
				params, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String value) {
						// A null result ends the callback quietly, with no message and no toast.
						if (result == null)
							return;
						// JSON keys are mapped onto WXPayOrder, so the receiver must check what ==
						// 2 before casting obj to that type.
						WXPayOrder order = JSON.parseObject(result.toString(),
								WXPayOrder.class);
						if (handler != null) {
							Message msg = new Message();
							msg.obj = order;
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(Object errorMsg) {
						ToastUtil.show(activity, errorMsg.toString());
					}
				});
	}

	
	/**
	 * 支付宝SDK
	 * 
	 * @param activity
	 * @param mRequestTaskManager
	 * @param params
	 * @param handler
	 */
	public static void getAliPaySDkParam(final Activity activity,
			RequestTaskManager mRequestTaskManager,
			HashMap<String, Object> params, final Handler handler) {

		mRequestTaskManager.requestDataByPost(activity, "", "getAliSDkParam",
				params, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String value) {
						if (result == null)
							return;
						// Same flow as the WX request, but the order type is AliPayOrder and what
						// is 3.
						AliPayOrder order = JSON.parseObject(result.toString(),
								AliPayOrder.class);
						if (handler != null) {
							Message msg = new Message();
							msg.obj = order;
							msg.what = 3;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(Object errorMsg) {
						ToastUtil.show(activity, errorMsg.toString());
					}
				});
	}

	public static void getAliWebParam(HashMap<String, Object> params,
			Handler handler) {
		StringBuilder sb = new StringBuilder();
		// For the map {a=1, b=x} this yields "?a=1&b=x", in HashMap iteration order, which is
		// unspecified; values are appended in their string form without encoding, and an empty map
		// yields "".
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() == 0) {
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}
		Message msg = new Message();
		msg.obj = sb.toString();
		msg.what = 4;
		// The message carries a String in obj and is sent even when the map is empty.
		handler.sendMessage(msg);
	}
}
