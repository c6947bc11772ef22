/*
 * Generic web screen driven by the extras url, type and title. ininview sets up the header from
 * type, and afterview configures the WebView and loads url, or shows a toast and closes when url
 * is empty. When title is exactly the lucky-wheel title, a JavaScript bridge named "android" is
 * added, and every finished page is told to run runAndroidMethod. The page calls back into
 * JsInteration with a number, which is stored in drawNum and sent to the server. The handler turns
 * the reply (code 10000) into a local points update and a dialog.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.libs.common.LogUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.DialogTips;
import com.obberel.user.app.R;

import java.lang.reflect.Method;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 通用WebActivity
 */
@EActivity(R.layout.activity_webview)
public class WebActivity extends BaseActivity {

	@ViewById(R.id.wv_commonWebView)
	WebView wvCommonWebView;
	@ViewById(R.id.pb_progress)
	ProgressBar pbProgress;
	@ViewById(R.id.ll_content)
	LinearLayout llContent;
	/**
	 * Filled from the intent built by WebActivity_; SignActivity passes type "3".
	 */
	@Extra
	String url, type, title;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// drawNum is the value stored by the most recent request call before its reply
			// arrived.
			if (msg.what == 10000) {
				if ("0".equals(drawNum)) {
					getIntgalNotice("亲，感谢你的参与");
				} else {
					// 用户积分表增加
					if (BaseApplication.getUserInfo() != null) {
						String str_integrals = BaseApplication.getUserInfo()
								.getIntegrals();
						// drawNum must be numeric; e.g. stored "120" and draw "30" gives "150".
						int integrals = TextUtils.isEmpty(str_integrals) ? 0 : Integer
										.parseInt(str_integrals);
						BaseApplication.getUserInfo().setIntegrals(
								integrals + Integer.parseInt(drawNum) + "");
					}
					getIntgalNotice("亲，你获取了" + drawNum + "积分");
				}
			}
		};
	};

	private void ininview() {
		// Type "1" hides the header; "2" and "3" show the title plus a right-side close button
		// that acts as back, and hide the left back button; other types keep the default header.
		setBackListener(imgBack);
		if (TextUtils.equals("1", type)) {
			// 不显示头部
			rlHeader.setVisibility(View.GONE);
		} else if (TextUtils.equals("2", type)
				|| TextUtils.equals("3", type)) {
			// 显示头,链接游戏 && 积分摇奖 都显示头
			setTitle(TextUtils.isEmpty(title) ? "" : title);
			int p = DisplayUtil.dip2px(context, 18);
			imgRightImage.setPadding(p, p, p, p);
			setRightImage(R.drawable.ic_x_back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			imgBack.setVisibility(View.GONE);
		}
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@AfterViews
	void afterview() {
		Log.e("web", url + "//" + type + "//" + title);
		ininview();
		WebSettings webSettings = wvCommonWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);// 是否允许执行js,默认为false。设置true时，会提醒可能造成XSS漏洞
		webSettings.setSaveFormData(false);// 设置WebView是否保存表单数据
		webSettings.setSupportZoom(false);// 设置是否支持缩放
		// Zoom is turned off, but on API 11+ the built-in controls are enabled and hidden; older
		// versions hide them through reflection instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
			webSettings.setDisplayZoomControls(false);// 是否显示默认的控制。默认true
		} else {
			getControlls();
		}
		// The bridge is added only when the title matches exactly.
		if (TextUtils.equals("幸运大转盘", title)) {
			// 添加js调用
			wvCommonWebView.addJavascriptInterface(new JsInteration(),
					"android");
		}
		wvCommonWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar reappears on every progress change and hides at 100, when the bottom
				// line is also shown.
				pbProgress.setVisibility(View.VISIBLE);
				pbProgress.setProgress(newProgress);
				if (newProgress == 100) {
					pbProgress.setVisibility(View.GONE);
					setBottomLineVisible(true);
				}
				Log.e("pbProgress", newProgress + "");
			}
		});
		wvCommonWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.logE(context, url);
				// Returning the superclass result leaves navigation to the WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page, including later navigations, and calls the page
				// function with no arguments.
				if (TextUtils.equals("幸运大转盘", title)) {
					view.loadUrl("javascript:runAndroidMethod()");
				}
			}
		});
		wvCommonWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back first steps through web history; returning false otherwise lets the
				// activity handle the key.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& wvCommonWebView.canGoBack()) {
					// 页面往回退
					wvCommonWebView.goBack();
					return true;
				}
				return false;
			}
		});
		if (!TextUtils.isEmpty(url)) {
			pbProgress.setVisibility(View.VISIBLE);
			wvCommonWebView.loadUrl(url);
		} else {
			// An empty or null url closes the screen straight away.
			ToastUtil.show("亲，该入口尚未开通");
			finish();
		}
	}

	private void getControlls() {
		try {
			// Any failure in the reflection lookup or call is caught and only printed.
			Class<?> classType = Class.forName("android.webkit.WebView");
			Method method = classType
					.getMethod("getZoomButtonsController", new Class[0]);
			ZoomButtonsController mZoomButtonsController = (ZoomButtonsController) method
					.invoke(wvCommonWebView, new Object[0]);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 供页面JS调用的接口
	public class JsInteration {
		/**
		 * Called from page JavaScript on a thread owned by the WebView, not the UI thread.
		 */
		@JavascriptInterface
		public void runAndroidMethod(String num) {
			request(num);
		}
	}

	/**
	 * The last draw amount, read when the reply message arrives.
	 */
	private String drawNum;

	private void request(String drawNum) {
		this.drawNum = drawNum;
		HttpForServer.getInstance().setLuckDraw(drawNum, context, handler);
	}

	private void getIntgalNotice(String notice) {
		// A single "返回" button that only dismisses the dialog.
		DialogTips.showDialog(context, "提示", notice, null, "返回", null,
				new DialogTips.OnClickSureListener() {
					@Override
					public void clickSure(View view) {
						DialogTips.dismissDialog();
					}
				});
	}

}
