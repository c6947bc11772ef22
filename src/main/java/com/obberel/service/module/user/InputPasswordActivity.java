/*
 * Final step of the phone-number register and forget-password flows: it takes a six-character
 * password and sends it with the phone and status code handed over by the verification screen. The
 * mStartActivity extra picks which request a click sends. Server replies come back through the
 * Handler. A reset reply closes the screen; a registration reply starts a login, and the login
 * reply opens the certification screen. The text listener keeps mIsPwdInvalid current, and both
 * the button colour and the click check read it.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLToggleButton;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_password)
public class InputPasswordActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(R.id.btn_next)
	SpecialButton btnNext;
	@ViewById(R.id.set_pwd)
	SpecialLLToggleButton setPwd;
	@Extra
	String mPhone;
	@Extra
	String url;
	@Extra
	String title;
	@Extra
	String type;
	@Extra
	String mStartActivity;
	@Extra
	String stautsCode;
	/**
	 * Starts true so Next is refused until the listener has seen exactly six characters; a length
	 * of 5 or 7 both leave it true.
	 */
	private boolean mIsPwdInvalid = true;
	/**
	 * Kept from the click so the registration reply can reuse the same password for the follow-up
	 * login.
	 */
	private String pwd;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10009:
				ToastUtil.show("设置密码成功");
				// The phone is stored as the user name before leaving, the same value the login
				// screen reads back from BaseApplication.
				BaseApplication.setUserName(mPhone);
				onBackPressed();
				break;
			case 10008:
				ToastUtil.show("注册成功");
				BaseApplication.setUserName(mPhone);
				// The new account logs in first: its certification screen needs the session.
				HttpForServer.getInstance().login(mPhone, pwd, context, handler);
				break;
			case 10001:
				// Reached when the login started in the registration branch replies to this same
				// handler.
				UserCertificationActivity_.intent(context).start();
				overridePendingTransition();
				break;
			default:
				break;
			}
		};
	};
	@AfterViews
	void initView(){
		setBackListener(imgBack, 0);
		setTitle("设置密码");
		btnNext.setOnClickListener(this);
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		if("ForgetPwd".equals(mStartActivity)){
			btnNext.setText("提交");
		}
		setPwd.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {
			
			@Override
			public void afterTextChange(String text, boolean isNull) {
				if(text.length() == 6){
					mIsPwdInvalid = false;
				}else{
					mIsPwdInvalid = true;
				}
				updateButtonState();
			}
		});
		// Starts masked; the toggle listener below shows or hides the characters each time it
		// flips.
		setPwd.changePwdVisible(false);
		setPwd.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {
			@Override
			public void onChange(boolean on) {
				setPwd.changePwdVisible(on);		
			}
		});
	}
	
	/**
	 * Invalid input greys Next with the default colour; valid input only clears the need-check
	 * flag on it.
	 */
	private void updateButtonState() {
		if (mIsPwdInvalid) {
			btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		} else {
			btnNext.setIsNeedCheck(false);
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if(mIsPwdInvalid){
				ToastUtil.show("你输入的密码长度不足6位");
			}else{
				// Read from the field at click time so the request carries exactly what is typed
				// now.
				pwd = setPwd.getValue();
				// Any other mStartActivity value sends no request, though the event below is still
				// recorded.
				if("Register".equals(mStartActivity)){
					HttpForServer.getInstance().register(mPhone, pwd, stautsCode, context, handler);
				}else if("ForgetPwd".equals(mStartActivity)){
					HttpForServer.getInstance().resetPassword(mPhone, pwd, stautsCode, context, handler);
				}
				UmengUtil.onEvent(context, "regist_phone_id");
			}
			break;
		default:
			break;
		}
	}
}
