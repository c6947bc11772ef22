/*
 * Log-in screen that prefills the phone and password stored in BaseApplication, validates them and
 * hands the login to PublicRequestUtils. Success is not handled inline. A receiver registered in
 * initView listens for login_succeed to open MainActivity_ and close this screen. It also listens
 * for register_succeed or set_pwd_ucceed to reload the stored credentials and log in
 * automatically. mIsPwdEmpty, set by the password field's listener and by those reloads, decides
 * the Next button's look together with the phone text. The receiver is unregistered in onDestroy.
 */
package com.obberel.service.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.PublicRequestUtils;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/** 
 * 类描述：帐号登入
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.login_phone)
	SpecialLLWithEditText loginPhone;
	@ViewById(R.id.login_pwd)
	SpecialLLWithEditText loginPwd;
	@ViewById(R.id.btn_next)
	SpecialButton btnNext;
	@ViewById(R.id.imm_register)
	TextView immRegister;
	@ViewById(R.id.forget_pwd)
	TextView forgetPwd;

	private String mPhone;

	private String mPwd;

	/**
	 * Starts true, so Next keeps its default look until a stored password or typed text clears it.
	 */
	private boolean mIsPwdEmpty = true;

	private Broadcast mReceiver;

	private RequestTaskManager manager;

	@AfterViews
	void initView() {
		manager = new RequestTaskManager();
		btnNext.setOnClickListener(this);
		forgetPwd.setOnClickListener(this);
		immRegister.setOnClickListener(this);
		loginPwd.changeNumberPwdVisible(false);
		setTitle("登录");
		loginPhone.setLeftText("账户", getTextWidth());
		loginPwd.setLeftText("登录密码", getTextWidth());
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		mPhone = BaseApplication.getUserName();
		mPwd = BaseApplication.getPassword();
		loginPhone.setText(mPhone);
		loginPwd.setText(mPwd);
		// Both stored values are needed to light up Next; otherwise the button keeps its default
		// colour.
		if (CommonFunction.isEmpty(mPhone) || CommonFunction.isEmpty(mPwd)) {
		} else {
			mIsPwdEmpty = false;
			updateButtonState();
		}
		loginPwd.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
			@Override
			public void afterTextChange(String text, boolean isNull) {
				mIsPwdEmpty = isNull;
				updateButtonState();
			}
		});
		setSwipeBackEnable(false);
		initBroadcast();
	}

	/**
	 * Both left labels get the width of the longer label 登录密码 at 16sp plus 5 px, so the two input
	 * fields start at the same x.
	 */
	int getTextWidth() {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);
		int textSize = DisplayUtil.sp2px(context, 16);
		paint.setTextSize(textSize);
		float width = paint.measureText("登录密码");
		return ((int) width) + 5;
	}

	private void updateButtonState() {
		// Phone text is read live from the field, while the password side relies on the flag kept
		// by the listener.
		if (!CommonFunction.isEmpty(loginPhone.getText()) && !mIsPwdEmpty) {
			btnNext.setIsNeedCheck(false);
		} else {
			btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		}
	}

	/**
	 * Returns the first failing rule's message, or null when the input may be sent. Example: a
	 * valid number with password 12345 returns the too-short message.
	 */
	private String checkText() {
		mPhone = loginPhone.getText();
		mPwd = loginPwd.getText();
		if (CommonFunction.isEmpty(mPhone)) {
			return "请输入手机号";
		} else if (!CommonFunction.isMobileNO(mPhone)) {
			return "你输入的是一个无效的手机号";
		} else if (CommonFunction.isEmpty(mPwd) || mPwd.length() < 6) {
			return "你输入的密码长度不足6位";
		}

		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String result = checkText();
			if(CommonFunction.isEmpty(result)){
				PublicRequestUtils request = new PublicRequestUtils(manager,context);
				request.loginRequest(mPhone, mPwd);
			}else{
				ToastUtil.show(context, result);
			}
			// The event is logged on every click, whether or not validation passed.
			UmengUtil.onEvent(context, "login_phone_id");
			break;

		case R.id.imm_register:
			InputPhoneNumberActivity_.intent(context)
					.mStartActivity("Register").start();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			UmengUtil.onEvent(context, "regist_phone_id");
			break;
		case R.id.forget_pwd:
			InputPhoneNumberActivity_.intent(context)
					.mStartActivity("ForgetPwd").start();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			UmengUtil.onEvent(context, "pwd_forget_id");
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到主页面 
	 */
	private void startActivity() {
		// Reached only from the login_succeed broadcast.
		MainActivity_.intent(context).start();
		finish();
	}

	private void initBroadcast() {
		mReceiver = new Broadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_succeed");
		filter.addAction("set_pwd_ucceed");
		filter.addAction("login_succeed");
		// Only senders holding the app's own signature permission, i.e. this app, reach it.
		registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}
	
	//接收广播
	class Broadcast extends BroadcastReceiver {
 		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			// Registration or password setup has finished, so the saved credentials are reloaded,
			// shown and used to log in without user input.
			if (action.equals("register_succeed") || action.equals("set_pwd_ucceed")) {

				mPhone = BaseApplication.getUserName();
				mPwd = BaseApplication.getPassword();
				
				// If either stored value is missing, nothing changes and the user logs in by hand.
				if (CommonFunction.isEmpty(mPhone) || CommonFunction.isEmpty(mPwd)) {
				} else {
					mIsPwdEmpty = false;
					loginPhone.setText(mPhone);
					loginPwd.setText(mPwd);
					updateButtonState();
					PublicRequestUtils request = new PublicRequestUtils(manager,context);
					request.loginRequest(mPhone, mPwd);
					
				}

			} else if (action.equals("login_succeed")) {
				startActivity();
			}
 		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onBackPressed() {
			// Closes without calling super, so only finish() runs.
			finish();
			return;
	}

}
