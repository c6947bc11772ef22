/*
 * Collects a phone number and a six-digit SMS code, asks the server to send the code and then to
 * check it, and on success forwards the phone and the returned status code to the password screen.
 * Both the phone field's text-change hook and the code field's listener call updateButtonState,
 * which rereads the two fields. Each send starts a sixty-second TimeCount that keeps the send
 * button locked; when it ends, one of the allowed sends in count is spent. Replies reach the
 * handler, which either starts the timer or hands off through finishAcivity.
 */
package com.obberel.service.module.user;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_verification_code)
public class InputVerificationCodeActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(R.id.set_phone)
	EditText setPhone;
	@ViewById(R.id.set_invitation_code)
	SpecialLLWithEditText setInvitationCode;
	@ViewById(R.id.btn_next)
	SpecialButton btnNext;
	@ViewById(R.id.btn_send)
	Button btnSend;
	@ViewById(R.id.iv_del)
	ImageView ivDel;
	@ViewById(R.id.tv_webTips)
	TextView tvWebTips;
	/**
	 * Created in initView and cancelled in onDestroy so its ticks stop touching the button once
	 * the screen is gone.
	 */
	private TimeCount timeCount;
	/**
	 * Each finished countdown takes one, and a send press at zero or below locks the button
	 * instead of sending. Starting from 5, the press after five finished timers is refused.
	 */
	private int count = 5;
	private String mPhone;
	private String mCode;
	@Extra
	String mStartActivity;
	@Extra
	int mRole;
	@Extra
	String mRegional;
	@Extra
	String mExpcompany;
	/**
	 * Taken from the check reply's message object; it stays null when the reply carries none and
	 * is passed on unchanged.
	 */
	private String stautsCode;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10003:
				// The reply that starts the countdown; the button stays unclickable until onFinish
				// re-enables it.
				btnSend.setClickable(false);
				timeCount.start();
				ToastUtil.show("已发送验证码到手机" + mPhone);
				break;
			case 10004:
				if(null != msg.obj){
					stautsCode = msg.obj.toString();
				}
				finishAcivity();
				break;
			}
		};
	};
	@AfterViews
	void initView(){
		setTitle("验证手机");
		setBackListener(imgBack,0);
		init();
		btnNext.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		// 60000 ms in total with 1000 ms ticks; onTick shows whole seconds left through integer
		// division.
		timeCount = new TimeCount(60000, 1000);
	}
	
	@TextChange
	void setPhone(){
		// Trimmed so surrounding spaces neither show the delete icon nor count toward the
		// 11-character check.
		mPhone = setPhone.getText().toString().trim();
		if(mPhone.length() > 0){
			ivDel.setVisibility(View.VISIBLE);
		}else{
			ivDel.setVisibility(View.GONE);
		}
		updateButtonState();
	}
	
	private void init(){
		if("ForgetPwd".equals(mStartActivity)){
			tvWebTips.setVisibility(View.GONE);
		}else{
			tvWebTips.setVisibility(View.VISIBLE);
		}
		String tips =	context.getResources().getString(R.string.webTips);
		String protol = context.getResources().getString(R.string.webProtol);
		// Only the protocol text gets the blue font tag, but a tap anywhere on the view opens the
		// agreement page.
		tvWebTips.setText(Html.fromHtml(tips +"<font color=\"#1987d1\">"+protol+"</font>"));
		tvWebTips.setOnClickListener(this);
		setInvitationCode.setEditTextPadding(10, 0, 0, 0);
		setInvitationCode.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {
			
			@Override
			public void afterTextChange(String text, boolean isNull) {
				updateButtonState();
			}
		});
	}
	
	private void updateButtonState() {
		mPhone = setPhone.getText().toString().trim();
		mCode = setInvitationCode.getText().toString().trim();
		// Only lengths are tested here: 11 phone characters and 6 code characters. The phone
		// format is checked again on click.
		if (mPhone.length() == 11 && mCode.length() == 6) {
			btnNext.setIsNeedCheck(false);
		} else {
			btnNext.setIsNeedCheck(true);
		}
	}
	
	private boolean checkInputPhone(){
		boolean b = false;
		if(TextUtils.isEmpty(mPhone)){
			ToastUtil.show("请输入手机号");
		}else if("1".equals(mPhone.substring(0,1)) && mPhone.length() == 11){
			b = true;
		}else{
			ToastUtil.show("手机号格式有误");
		}
		return b;
	}
	
	private boolean checkInputCode(){
		boolean b = false;
		// mCode is set whenever the phone text changes, and this runs only after the phone check
		// passed, so it is not null here.
		if(mCode.length() == 6){
			b = true;
		}else{
			ToastUtil.show("请输入6位验证码");
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.iv_del:
			setPhone.setText("");
			break;
		case R.id.btn_next:
			// Short-circuit order: the code is checked, and its toast shown, only once the phone
			// passes.
			if(checkInputPhone() && checkInputCode()){
				checkCode();
			}
			break;
		case R.id.btn_send:
			if(count <= 0){
				btnSend.setText("发送次数超过限制");
				btnSend.setClickable(false);
				ToastUtil.show("发送次数超过限制");
				// Cancelling the timer stops a running countdown, so its onFinish cannot make the
				// button clickable again.
				timeCount.cancel();
			}else{
				if(checkInputPhone()){
					sendCode();
				}
			}
			break;
		case R.id.tv_webTips:
			WebActivity_.intent(context).url("http://www.app.example/wenzhang/yonghuxieyi.html").type("2").title("注册协议").start();
			break;
		default:
			break;
		}
	}
	
	private void checkCode() {
		HttpForServer.getInstance().checkCodeValidRequest(mPhone, mCode, context, handler);
	}

	private void sendCode() {
		// Registration sends 0 and every other start, including none, sends 1.
		String isCheck = "1";
		if("Register".equals(mStartActivity)){
			isCheck = "0";
		}
		HttpForServer.getInstance().sendVerifiCodeRequest(mPhone, isCheck, context, handler);
	}

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			if (count >= 0) {
				count--;
				btnSend.setText("发送验证码");
				btnSend.setClickable(true);
				btnSend.setTextColor(getResources().getColor(R.color.btnStartUnClicked));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnSend.setText("已发送（" + millisUntilFinished / 1000 + "秒）");
			btnSend.setClickable(false);
			btnSend.setTextColor(getResources().getColor(R.color.btndefault));
		}
	}

	private void finishAcivity() {
		// Without a recognised start value the screen simply closes.
		if (!TextUtils.isEmpty(mStartActivity)) {
			if ("Register".equals(mStartActivity)
					|| "ForgetPwd".equals(mStartActivity)) {
				InputPasswordActivity_.intent(context).mPhone(mPhone)
						.stautsCode(stautsCode).mStartActivity(mStartActivity)
						.start();
			}
		}
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeCount.cancel();
	}
}
