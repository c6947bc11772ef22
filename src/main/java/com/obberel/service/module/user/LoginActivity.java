/*
 * Phone-and-password login screen that also launches register, forget-password and two third-party
 * logins. Saved credentials from BaseApplication prefill the fields, and text listeners set
 * mIsPhone and mIsPwd and recolour the Next button. A valid click sends the login request, and its
 * reply on the handler opens MainActivity_ and closes this screen. A receiver registered in
 * initView and removed in onDestroy reacts to registration or password-set success by refilling
 * the fields and logging in again, and to login success by moving on. onActivityResult passes
 * third-party login results to the Tencent SDK listener.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.thirdparty.login.LoginUtil;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(R.id.login_phone)
	SpecialLLWithEditText loginPhone;
	@ViewById(R.id.login_pwd)
	SpecialLLWithEditText loginPwd;
	@ViewById(R.id.forget_pwd)
	TextView forgetPwd;
	@ViewById(R.id.btn_next)
	SpecialButton btnNext;
	@ViewById(R.id.tv_rightText)
	TextView tvRightext;
	@ViewById(R.id.btn_wx)
	Button btn_wx;
	@ViewById(R.id.btn_qq)
	Button btn_qq;
	private boolean mIsPhone = false;
	private boolean mIsPwd = false;
	private String mPhone;
	private String mPwd;
	private Broadcast mReceiver;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				MainActivity_.intent(context).start();
				overridePendingTransition();
				finish();
				break;
			default:
				break;
			}
		};
	};

	@AfterViews
	void initView(){
		setTitle("登录");
		loginPhone.setLeftText("账户",getTextWidth());
		loginPwd.setLeftText("登录密码",getTextWidth());
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		// The fields are filled before the listeners are attached, so the flags below are set by
		// hand when both stored values exist.
		mPhone = BaseApplication.getUserName();
		mPwd = BaseApplication.getPassword();
		loginPhone.setText(mPhone);
		loginPwd.setText(mPwd);
		loginPwd.changeNumberPwdVisible(false);
		tvRightext.setVisibility(View.VISIBLE);
		tvRightext.setText("注册");
		setSwipeBackEnable(false);
		initBroadcast();
		if(!CommonFunction.isEmpty(mPhone) && !CommonFunction.isEmpty(mPwd)){
			mIsPhone =  mIsPwd = true;
			updateButtonState();
		}
		loginPhone.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
			
			@Override
			public void afterTextChange(String text, boolean isNull) {
				if(text.length() == 11){
					mIsPhone = true;
				}else{
					mIsPhone = false;
				}
				updateButtonState();
			}
		});
		
		loginPwd.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
			
			@Override
			public void afterTextChange(String text, boolean isNull) {
				if(text.length() == 6){
					mIsPwd = true;
				}else{
					mIsPwd = false;
				}
				updateButtonState();
			}
		});
	}
	
	/**
	 * Measures the longer label, the password one, at 16sp and adds 5 px so both left labels share
	 * one width and the inputs line up.
	 */
	private int getTextWidth(){
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);// 描边种类
		p.setStrokeCap(Paint.Cap.ROUND);// 定义线段断电形状为圆头
		int textsiez = DisplayUtil.sp2px(context, 16);
		p.setTextSize(textsiez);
		float w = p.measureText("登录密码");
		return (int)w + 5;
	}
	
	private void updateButtonState() {
		// Phone length comes from the field itself and the password from mIsPwd; if either is
		// short, Next stays greyed.
		if(loginPhone.getText().length() == 11 && mIsPwd){
			btnNext.setIsNeedCheck(false);
		}else{
			btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		}
	}
	
	/**
	 * Returns the first problem in check order, or null when both pass; a valid phone with a
	 * five-character password returns the length message. It also copies both fields into mPhone
	 * and mPwd for the login call.
	 */
	private String checkText(){
		String str = null;
		mPhone = loginPhone.getText();
		mPwd = loginPwd.getText();
		if(CommonFunction.isEmpty(mPhone)){
			str = "请输入手机号";
		} else if (!CommonFunction.isMobileNO(mPhone)) {
			str = "你输入的是一个无效的手机号";
		} else if (CommonFunction.isEmpty(mPwd) || mPwd.length() < 6) {
			str = "你输入的密码长度不足6位";
		}
		return str;
	}
	
	@Click(value = { R.id.btn_next, R.id.forget_pwd, R.id.tv_rightText,R.id.btn_wx,R.id.btn_qq })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String str = checkText();
			// A null result from checkText means the inputs passed.
			if (CommonFunction.isEmpty(str)) {
				UmengUtil.onEvent(context, "login_phone_id");
				HttpForServer.getInstance().login(mPhone, mPwd, this, handler);
			} else {
				ToastUtil.show(str);
			}
			break;
		case R.id.forget_pwd:
			UmengUtil.onEvent(context, "pwd_forget_id");
			// Forget-password and register both open the verification screen, told apart by the
			// mStartActivity extra that it passes on to the password screen.
			InputVerificationCodeActivity_.intent(context).mStartActivity("ForgetPwd").start();
			overridePendingTransition();
			break;
		case R.id.btn_wx:
			LoginUtil.getInstance().loginWX(context);
			overridePendingTransition();
			break;
		case R.id.btn_qq:
			LoginUtil.getInstance().loginQQ(context);
			overridePendingTransition();
			break;
		case R.id.tv_rightText:
			UmengUtil.onEvent(context, "regist_phone_id");
			InputVerificationCodeActivity_.intent(context)
					.mStartActivity("Register").start();
			overridePendingTransition();
			break;
		default:
			break;
		}
	}
	
	private void initBroadcast() {
		mReceiver = new Broadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_succeed");
		filter.addAction("set_pwd_ucceed");
		filter.addAction("login_succeed");
		filter.addAction("login_wx");
		filter.addAction("login_qq");
		// 只收本应用（持有其签名权限）发出的广播
		registerReceiver(mReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}
	
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("register_succeed")
					|| action.equals("set_pwd_ucceed")) {
				// Reads the credentials other screens stored, not the intent; nothing happens if
				// either is empty.
				mPhone = BaseApplication.getUserName();
				mPwd = BaseApplication.getPassword();
				if(!CommonFunction.isEmpty(mPhone) && !CommonFunction.isEmpty(mPwd)){
					mIsPhone = true; mIsPwd = true;
					loginPhone.setText(mPhone);
					loginPwd.setText(mPwd);
					updateButtonState();
					// Unlike the button path this uses the overload without typed values; its
					// reply still goes to the same handler.
					HttpForServer.getInstance().login(true, LoginActivity.this, handler);	
				} 
			} else if (action.equals("login_succeed")) {
				MainActivity_.intent(context).start();
				overridePendingTransition();
				finish();
			}else if(action.equals("login_wx")){
			}else if(action.equals("login_qq")){
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes go to the SDK, and every result still reaches super
		// afterwards.
		if(requestCode == 11101 || requestCode == 10102){
			Tencent.onActivityResultData(requestCode, resultCode, data, LoginUtil.getInstance().listener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if initView never ran; unregistering a receiver that was never registered
		// would throw.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
