/*
 * First step of registration or password reset: the user enters a phone number, and the screen
 * asks the server to check it and send a verification code. mStartActivity sets the title and tips
 * text, and decides which requests run. Registration checks the number first and requests the code
 * only if that succeeds, while a reset uses one combined request. On success,
 * InputVerificationCodeActivity_ opens with the phone number and the mode. A static reference to
 * the live instance lets InputPasswordActivity close this screen later.
 */
package com.obberel.service.module.account;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.constant.ActivityToActivity;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_input_phonenumber)
public class InputPhoneNumberActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById(R.id.set_phone)
	SpecialLLWithEditText setPhone;

	@ViewById(R.id.btn_next)
	SpecialButton btnNext;

	@ViewById(R.id.tv_webTips)
	TextView tvWebTips;

	@Extra
	String mStartActivity;

	private RequestTaskManager manager;
	private boolean mIsNextLocked = true;

	/**
	 * Set in initView and cleared in onDestroy; read by InputPasswordActivity through
	 * getInstantActivity.
	 */
	private static InputPhoneNumberActivity inputPhoneNumberActivity;

	public static InputPhoneNumberActivity getInstantActivity() {
		return inputPhoneNumberActivity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older instance that is destroyed late from clearing a newer
		// instance's reference.
		if (inputPhoneNumberActivity == this) {
			inputPhoneNumberActivity = null;
		}
	}

	@AfterViews
	void initView() {
		inputPhoneNumberActivity = this;
		setBackListener(imgBack, 0);
		// Any value other than "ForgetPwd", null included, shows the registration title and the
		// agreement tips.
		if ("ForgetPwd".equals(mStartActivity)) {
			setTitle("验证手机号");
			setPhone.setHint("请输入您的手机号");
			tvWebTips.setVisibility(View.GONE);
		} else {
			setTitle("注册");
			tvWebTips.setVisibility(View.VISIBLE);
		}
		String webTips = context.getResources().getString(
				R.string.webTips);
		String protocol = context.getResources().getString(
				R.string.webProtol);
		// Joins two string resources and colours the agreement part with a font tag that
		// Html.fromHtml renders.
		tvWebTips.setText(Html.fromHtml(webTips + "<font color=\"#1987d1\">"
				+ protocol + "</font>"));

		btnNext.setOnClickListener(this);
		// The tips line is clickable and opens the agreement page.
		tvWebTips.setOnClickListener(this);
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		setPhone.setMyChangeTextListener(new SpecialLLWithEditText.MyChangeTextListener() {

			@Override
			public void afterTextChange(String s, boolean isNull) {
				// mIsNextLocked is set false at 11 characters and never set back to true. Later edits
				// therefore rely on the isMobileNO check in onClick.
				if (s.length() == 11) {
					mIsNextLocked = false;
					updateButtonState();
				} else {
					btnNext.setBackGround(R.color.btndefault,
							R.color.btndefault);
				}
			}
		});

		manager = new RequestTaskManager();
	}

	/**
	 * This only unlocks; the lock is never restored here.
	 */
	private void updateButtonState() {
		if (!mIsNextLocked) {
			btnNext.setIsNeedCheck(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Locked means the field has never reached 11 characters; typing "138" and tapping
			// shows the toast.
			if (!mIsNextLocked) {
				final String phone = setPhone.getText().toString();
				// The unlock flag does not validate the number, so an 11-character entry still has
				// to pass isMobileNO here.
				if (CommonFunction.isMobileNO(phone)) {
					if (!CommonFunction.isEmpty(mStartActivity)
							&& "ForgetPwd".equals(mStartActivity)) {// 忘记密码验证手机号是否已经注册
						verifiAndSendRequest(phone);
					} else if (!CommonFunction.isEmpty(mStartActivity)
							&& "Register".equals(mStartActivity)) {// 注册要求检验手机号是否已经注册
						checkPhoneValidRequest(phone);
					}
				} else {
					ToastUtil.show(context, "请输入11位有效的手机号");
				}
			} else {
				ToastUtil.show(context, "请输入11位有效的手机号");
			}
			break;
		case R.id.tv_webTips:
			// Opens the agreement page through ActivityToActivity with request code 10002 and type
			// "2".
			ActivityToActivity.toActivity(context, 10002,
					"http://www.service-portal.example/wenzhang/yonghuxieyi.html", "2", "注册协议");
			break;
		}
	}

	/**
	 * 请求，校验电话号码
	 * 
	 * @param phone
	 */
	public void checkPhoneValidRequest(final String phone) {
		// Registration check: only on success does sendVerifiCodeRequest run, so a code is sent
		// only after the server accepts the number.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("tel", phone);

		manager.requestDataByPost(context, true, "/EboxCI/app/verifiName.do",
				"checkPhoneValidRequest", values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						sendVerifiCodeRequest(phone);
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						ToastUtil.show(context, result.toString());
					}
				});
	}

	public void verifiAndSendRequest(final String phone) {
		// The reset flow uses a single request that both verifies the number and sends the code;
		// success goes straight to the code screen.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("tel", phone);

		manager.requestDataByPost(context, true,
				"/EboxCI/app/verifiAndSend.do", "verifiAndSendRequest",
				values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						startActivity(phone);
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						ToastUtil.show(context, result.toString());
					}
				});
	}

	private void startActivity(String phone) {
		// Passes the phone number and the same flow marker on, so the next screens know whether
		// this is a registration or a reset.
		InputVerificationCodeActivity_.intent(context).mPhone(phone)
				.mStartActivity(mStartActivity).start();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void sendVerifiCodeRequest(final String mPhone) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The second registration request, reached only from a successful number check.
		values.put("tel", mPhone);

		manager.requestDataByPost(context, true,
				"/EboxCI/app/sendVerifiCode.do", "sendVerifiCodeRequest",
				values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						startActivity(mPhone);
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						ToastUtil.show(context, result.toString());
					}
				});
	}
}
