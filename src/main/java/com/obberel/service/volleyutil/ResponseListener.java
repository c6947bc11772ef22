/*
 * Receives a Volley string response or error for one request and turns it into either a
 * CallBackListener result or an integer code on the caller's Handler. The network check runs in
 * the constructor, and when enabled a progress dialog is shown then and closed after the response
 * or error. A response must be JSON with a status field; "00" passes the data field on, and any
 * other status shows errorMsg. The codes are -10000 for no network or a transport error, -10001
 * for an empty body or a non-"00" status, and -10002 for unparseable JSON.
 */
package com.obberel.service.volleyutil;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.libs.photopicker.widget.CustomeProgressDialog;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ResponseListener implements Response.Listener<String>, Response.ErrorListener {

	private Activity activity;
	private CallBackListener backListener;
	private String url;
	private boolean isShow = true;

	private CustomeProgressDialog processingDialog;

	public ResponseListener(Activity activity, Handler handler, CallBackListener backListener) {
		this.activity = activity;
		this.handler = handler;
		this.backListener = backListener;
		init();
	}
	
	public ResponseListener(Activity activity, Handler handler, String processingTxt, CallBackListener backListener) {
		this.activity = activity;
		this.handler = handler;
		this.backListener = backListener;
		init();
	}

	public ResponseListener(Activity activity, Handler handler, boolean isShow, CallBackListener backListener) {
		this.activity = activity;
		this.handler = handler;
		this.isShow = isShow;
		this.backListener = backListener;
		init();
	}
	
	/**
	 * The URL is kept only so onSuccess can log it next to the body.
	 */
	public void setUrl(String url, String param){
		this.url = url;
		if (param==null) {
			Log.i("VJsonRequset", url);			
		}else{
			Log.i("VJsonRequset", url+"？"+param);			
		}
	}
	
	/**
	 * Runs in the constructor, so the network check and the dialog happen when the listener is
	 * built. When isOn is false, RequestManager skips the request and the handler gets -10000.
	 */
	private void init(){
		isOn = RequestUtil.isNetOk(BaseApplication.getApplication());
		if(isOn){
			start();
		}else{
			ToastUtil.show("您还没有联网");
			if (handler != null) {
				handler.sendEmptyMessage(-10000);
			}
		}
	}

	@Override
	public void onResponse(String response) {
		
		try {
			String data = new String(response.getBytes(), "UTF-8");
			Log.i("onResponse", data+"");
			onSuccess(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Runs after onSuccess returns, so the dialog stays up while the callback runs.
		stop();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		onFailure(error);
		
		stop();
	}
	
	private void onSuccess(String content){
		Log.i("ResponseListener", url+" ："+content);
		if (TextUtils.isEmpty(content)){
			if (handler != null) {
				handler.sendEmptyMessage(-10001);
			}
			if (activity != null) {
				ToastUtil.showError("返回数据错误");	
			}
		}else{
			try {
				JSONObject jsonObject = new JSONObject(content);
				// getString throws when status is missing, which lands in the catch below as
				// -10002.
				String status = jsonObject.getString("status");
				if (TextUtils.equals("00", status)) {
					
					// An absent data key gives null to onResult.
					String data = jsonObject.optString("data",null);
					
					backListener.onResult(data);
					
				}else{
					// A missing errorMsg also throws, turning the reply into -10002 before the
					// token check runs; an exception thrown from onResult is caught the same way.
					String value = jsonObject.getString("errorMsg");
					ToastUtil.show(value);
					if (handler != null) {
						handler.sendEmptyMessage(-10001);
					}
					
					// 登录失效，清除 token 并跳转登录页
					String sub_status = jsonObject.optString("sub_status");
					// optString returns an empty string when sub_status is absent, so only an
					// explicit "1008" logs the user out.
					if("1008".equals(sub_status)){
						BaseApplication.setToken(null);
						LoginActivity_.intent(activity).start();
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				if (handler != null) {
					handler.sendEmptyMessage(-10002);
				}
				if (activity != null) {
					ToastUtil.showError("返回数据解析错误");	
				}
			}
		}
	}
	
	private void onFailure(VolleyError error){
		String errorMsg = error.toString();
		Log.i("VolleyError", errorMsg+"");
		String msg = errorText(errorMsg);

		if (handler != null) {
			handler.sendEmptyMessage(-10000);
		}
		if (activity != null) {
			ToastUtil.showError(msg);	
		}
	}

	/**
	 * The message shown for a Volley error, given as VolleyError.toString().
	 */
	public static String errorText(String errorMsg) {
		// Matches on the error class name inside toString(). For example,
		// "com.android.volley.TimeoutError" gives the first message, a ServerError the second, and
		// anything else, such as a NoConnectionError, the third.
		String msg ;
		if(errorMsg.contains("TimeoutError")){
			msg = "网络开小差了，请稍后重试~";
		}else {
			if (errorMsg.contains("ServerError")) {
				msg = "与服务器断开";
			} else {
				msg = "与服务器链接中断";
			}
		}
		return msg;
	}
	
	public void start() {
		if (isShow) {
			// Cancels a dialog still showing from an earlier start(), so repeated calls don't
			// stack dialogs.
			if (activity != null && !activity.isFinishing() && processingDialog != null && processingDialog.isShowing()) {
				processingDialog.cancel();
				processingDialog = null;
			}		
			if (activity != null && !activity.isFinishing()) {
				processingDialog = new CustomeProgressDialog(activity);
				// Cancelling the dialog only closes it; the request keeps running and its
				// callbacks still fire.
				processingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						
						if (activity != null && !activity.isFinishing() && processingDialog != null && processingDialog.isShowing()) {
							processingDialog.cancel();
							processingDialog = null;
						}
					}
				});
				processingDialog.show();	
			}
		}
	}

	public void stop() {
		// Skipped for a finishing activity, in which case the field keeps its reference.
		if (isShow && activity != null && !activity.isFinishing() && processingDialog != null) {
			processingDialog.dismiss();
			processingDialog = null;
		}
	};
	
	private Handler handler;
	
	private boolean isOn = true;

	public boolean isOn() {
		return isOn;
	}

	/**
	 * Lets the caller override the result of the constructor's network check before RequestManager
	 * reads it.
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}
}
