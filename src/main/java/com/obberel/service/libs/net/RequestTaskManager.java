/*
 * Turns a path and a map of values into a Volley POST and routes the reply to a MyRequestHandler.
 * The map is scanned once to choose the body type, and every value is sent as text. One
 * TaskListener per request owns the optional progress dialog and acts as both success and error
 * listener. Whichever callback arrives ends by closing the dialog.
 */
package com.obberel.service.libs.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.ConstantURL;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.photopicker.widget.CustomeProgressDialog;
import com.obberel.service.volleyutil.MultipartRequest;
import com.obberel.service.volleyutil.MultipartRequestParams;
import com.obberel.service.volleyutil.RequestManager;
import com.obberel.service.volleyutil.RequestParams;
import com.obberel.service.volleyutil.ResponseListener;
import com.obberel.service.volleyutil.VJsonRequset;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * The older request layer: POSTs a path under ConstantURL.BASE_URL on RequestManager's queue, as a
 * form, or as multipart/form-data when a value is a File, with the stored token added. The reply
 * is the same status/data envelope ResponseListener reads: status "00" calls onSuccess(data, tag),
 * anything else onFailure(message, tag, code).
 */
public class RequestTaskManager {

	/**
	 * Same as the other form with isShow true.
	 */
	public void requestDataByPost(Activity activity, String path, String tag,
			Map<String, Object> values, MyRequestHandler handler) {
		requestDataByPost(activity, true, path, tag, values, handler);
	}

	/**
	 * @param isShow shows a progress dialog until the reply when context is an Activity
	 */
	public void requestDataByPost(Context context, boolean isShow, String path, String tag,
			Map<String, Object> values, MyRequestHandler handler) {
		// The path is appended as it is, with no separator added.
		String url = ConstantURL.BASE_URL + path;
		TaskListener listener = new TaskListener(context, isShow, tag, handler);
		Request<String> request;
		// A single File anywhere in the map switches the whole body to multipart; the other values
		// then go as text parts.
		if (hasFile(values)) {
			MultipartRequestParams params = new MultipartRequestParams();
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				if (entry.getValue() instanceof File) {
					params.put(entry.getKey(), (File) entry.getValue());
				} else {
					// A null value stays null instead of becoming the text "null".
					params.put(entry.getKey(), toText(entry.getValue()));
				}
			}
			// The token is read when the request is built, so a newly stored login token applies
			// from the next request on.
			params.put("token", BaseApplication.getToken());
			request = new MultipartRequest(url, params, listener, listener);
		} else {
			RequestParams params = new RequestParams();
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				params.put(entry.getKey(), toText(entry.getValue()));
			}
			params.put("token", BaseApplication.getToken());
			request = new VJsonRequset(Request.Method.POST, url, params.toString(), listener,
					listener);
		}
		// The tag goes to the queue with the request as well as to the handler.
		RequestManager.addRequest(request, tag);
	}

	/**
	 * Stops at the first File. An empty map gives false and a plain form.
	 */
	private static boolean hasFile(Map<String, Object> values) {
		for (Object value : values.values()) {
			if (value instanceof File) {
				return true;
			}
		}
		return false;
	}

	private static String toText(Object value) {
		return value == null ? null : value.toString();
	}

	/**
	 * Shows the dialog, reads the envelope and closes the dialog after the callback. Failure codes
	 * are the server's status, or -10000 (network error), -10001 (empty reply), -10002 (reply not
	 * understood, or onSuccess threw).
	 */
	private static class TaskListener implements Response.Listener<String>, Response.ErrorListener {

		private final Activity activity;
		private final String tag;
		private final MyRequestHandler handler;
		private CustomeProgressDialog dialog;

		TaskListener(Context context, boolean isShow, String tag, MyRequestHandler handler) {
			// A non-Activity context, such as the application, gives no activity, so no dialog
			// appears whatever isShow says.
			this.activity = context instanceof Activity ? (Activity) context : null;
			this.tag = tag;
			this.handler = handler;
			// No dialog is created for an activity that is already finishing.
			if (isShow && activity != null && !activity.isFinishing()) {
				dialog = new CustomeProgressDialog(activity);
				dialog.show();
			}
		}

		@Override
		public void onResponse(String content) {
			String status;
			String errorMsg;
			// A null or empty body is the -10001 case.
			if (TextUtils.isEmpty(content)) {
				status = "-10001";
				errorMsg = "返回数据错误";
			} else {
				try {
					JSONObject json = new JSONObject(content);
					// getString throws when status is absent, and that lands in the -10002 branch.
					status = json.getString("status");
					if ("00".equals(status)) {
						handler.onSuccess(json.optString("data", null), tag);
						// The dialog closes only after onSuccess returns, so it stays up while the
						// handler runs.
						stop();
						return;
					}
					// A failure reply must carry errorMsg. Without it the server's status is lost
					// and -10002 is reported instead.
					errorMsg = json.getString("errorMsg");
				} catch (Exception e) {
					e.printStackTrace();
					status = "-10002";
					errorMsg = "返回数据解析错误";
				}
			}
			handler.onFailure(errorMsg, tag, status);
			stop();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Every Volley error is reported as -10000. The text comes from
			// ResponseListener.errorText applied to the error's description.
			handler.onFailure(ResponseListener.errorText(error.toString()), tag, "-10000");
			stop();
		}

		private void stop() {
			// activity is non-null whenever dialog is, because a dialog is only made for an
			// Activity. A finishing activity's dialog is not dismissed here.
			if (dialog != null && !activity.isFinishing()) {
				dialog.dismiss();
			}
			// Clearing the field makes a second stop call do nothing.
			dialog = null;
		}
	}
}
