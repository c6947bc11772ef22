/*
 * Loads a payment page in a WebView and reports the outcome by broadcast when the screen closes.
 * afterview sets up the WebView through initView, attaches progress, navigation and key handlers,
 * then loads pay_url, or finishes if no address is available. Navigating to the configured return
 * address marks success and closes the screen. Every normal exit goes through onBackPressed, which
 * broadcasts getPayResultIntent and then finishes, so result is the only state the handlers share.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.LogUtil;
import com.obberel.service.utils.SharedPreferencesUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.user.app.R;

import java.lang.reflect.Method;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页支付，支付结果通过广播返回
 */
@EActivity(R.layout.activity_webview)
public class WebPayActivity extends BaseActivity {

	@ViewById(R.id.wv_commonWebView)
	WebView wvCommonWebView;

	@ViewById(R.id.ll_content)
	LinearLayout llContent;

	@ViewById(R.id.pb_progress)
	ProgressBar pbProgress;

	@Extra
	String pay_url;

	/**
	 * Stays 2 unless the return address is intercepted, so closing the screen by any other route
	 * broadcasts failure.
	 */
	private int result = 2; // 2 支付失败 1 支付成功

	@SuppressLint("NewApi")
	@AfterViews
	@SuppressWarnings("deprecation")
	void afterview() {

		// Runs first so that pay_url already holds its stored fallback before the emptiness check
		// at the end of this method.
		initView();
		wvCommonWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Shows the bar on every update; at 100 the bar is hidden and
				// setBottomLineVisible(true) is called.
				pbProgress.setVisibility(View.VISIBLE);
				pbProgress.setProgress(newProgress);
				if (newProgress == 100) {
					pbProgress.setVisibility(View.GONE);
					setBottomLineVisible(true);
				}
			}
		});

		wvCommonWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.logE(context, url);
				// 跳转到该地址视为支付成功
				if (url != null && url.startsWith("http://www.pay-return.example/")) {
					// Success is recorded before onBackPressed so that the broadcast it sends
					// carries 1.
					result = 1;
					onBackPressed();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

		});
		wvCommonWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes back only while the page has history; otherwise it returns false so the
				// key reaches the activity and onBackPressed broadcasts the result.
				if (keyCode == KeyEvent.KEYCODE_BACK && wvCommonWebView.canGoBack()) { // 表示按返回键
					wvCommonWebView.goBack(); // 后退,或浏览历史的上一个页面
					return true;
				}
				return false;
			}
		});
		// If both the extra and the stored preference are empty, a toast is shown and the screen
		// closes through finish, so no result is broadcast.
		if (!CommonFunction.isEmpty(pay_url)) {
			pbProgress.setVisibility(View.VISIBLE);
			wvCommonWebView.loadUrl(pay_url);
		} else {
			ToastUtil.show("url为空");
			finish();
		}
	}

	private void ininview() {
		setBackListener(imgBack);
		setTitle("支付宝支付");
		// Hides the header view inherited from BaseActivity.
		rlHeader.setVisibility(View.GONE);
	}

	/**
	 * Fallback address, read from the "pay_info" preference when no pay_url extra is supplied.
	 */
	private String getUrl() {
		return SharedPreferencesUtil.getString(context, "pay_info");
	}

	/**********************
	 * 
	 * 
	 * 初始化
	 * 
	 **********************/

	@SuppressLint("NewApi")
	private void initView() {
		// A null or empty extra is replaced by the stored value, which may itself be empty.
		pay_url = TextUtils.isEmpty(pay_url) ? getUrl() : pay_url;
		ininview();
		WebSettings settings = wvCommonWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false); // 不保存表单信息

		// 不支持缩放
		settings.setSupportZoom(false);
		// 以下两个属性控制出现浏览器的缩放按钮，所以需要隐藏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Enabling the built-in controls while hiding their display keeps the on-screen zoom
			// buttons from appearing; older platforms use getControlls instead.
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		} else {
			getControlls();
		}

	}

	private void getControlls() {
		try {
			// Before Honeycomb there is no setDisplayZoomControls, so this looks up
			// getZoomButtonsController by reflection and hides its controls; any failure,
			// including a missing method, is only printed.
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method.invoke(wvCommonWebView);
			controller.getZoomControls().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Intent getPayResultIntent() {
		// Action "weixin_pay" with the int extra "result": 1 means success and 2 means failure.
		Intent intent = new Intent("weixin_pay");
		return intent.putExtra("result", result);
	}

	@Override
	public void onBackPressed() {
		// Broadcasts before finish so that listeners receive the result even though this screen is
		// closing.
		sendBroadcast(getPayResultIntent());
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
