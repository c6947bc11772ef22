/*
 * Sends Volley requests through one app-wide queue, created when the class is first loaded. Each
 * entry point does nothing unless the listener's network check passed. Otherwise it logs the call
 * through the listener and adds the request tagged with its URL, so cancelAll(url) can drop it.
 * The two POST forms that take parameters add the current token.
 */
package com.obberel.service.volleyutil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obberel.service.base.BaseApplication;

public class RequestManager {
	private static int DEFAULT_TIMEOUT_MS = 30 * 1000;
	public static RequestQueue mRequestQueue ;
    static
    {
        mRequestQueue  = Volley.newRequestQueue(BaseApplication.getApplication());
    }

    public static void get(String url,ResponseListener listener) {
		if(listener.isOn()){
			listener.setUrl(url, null);
	        VJsonRequset request = new VJsonRequset(Request.Method.GET, url,null, listener);
	        addRequest(request, url);
		}
    }

    public static void post(String url, RequestParams params, ResponseListener listener) {
    	if(listener.isOn()){
			// 先记录日志，避免 token 写入日志
			listener.setUrl(url, params.toString());
			params.put("token",BaseApplication.getToken());
	        VJsonRequset request = new VJsonRequset(url,params.toString(), listener);
	        addRequest(request, url);
    	}
    }
    
    public static void post(String url,ResponseListener listener) {
    	if(listener.isOn()){
			listener.setUrl(url, null);
	        VJsonRequset request = new VJsonRequset(url,null, listener);
	        addRequest(request, url);
    	}
    }
    public static void post(String url, MultipartRequestParams params, ResponseListener listener) {
    	if(listener.isOn()){
			// The logged parameter text is null here, so the token stays out of the log even
			// though it is added first.
			params.put("token",BaseApplication.getToken());
			listener.setUrl(url, null);
			MultipartRequest request = new MultipartRequest(url, params, listener);
			addRequest(request, url);
    	}
	}
    public static void addRequest(Request<?> request, Object tag) {
        // Every caller in this class passes the URL, so cancelAll(url) drops all queued requests
        // to that URL at once.
        if (tag != null) {
            request.setTag(tag);
        }
        // 30 s timeout with one retry; with a multiplier of 1.0 Volley lets the retry wait 30 + 30
        // = 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy( DEFAULT_TIMEOUT_MS,  1,  1.0f));
        mRequestQueue.add(request);
    }
  
    public static void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
