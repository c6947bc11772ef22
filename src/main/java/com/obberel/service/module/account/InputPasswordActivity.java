/*
 * Second step of registration or password reset: the user types a password twice and the button
 * posts it to the server. The button unlocks only when both fields are non-empty. On click the two
 * values must match, and then mStartActivity picks the register or reset request. A successful
 * request finishes the phone-entry screen and this one. Registration also saves the credentials in
 * BaseApplication and broadcasts "register_succeed".
 */
package com.obberel.service.module.account;

import android.content.Intent;
import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLLToggleButton;
import com.obberel.user.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_password)
public class InputPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById(R.id.next_step)
	SpecialButton nextStep;

	@ViewById(R.id.set_pwd)
	SpecialLLToggleButton setPwd;

	@ViewById(R.id.set_confirm_pwd)
	SpecialLLToggleButton setConfirmPwd;

	@Extra
	String title;

	@Extra
	String url;

	/**
	 * Flow marker from the caller: "Register" or "ForgetPwd"; any other value makes a valid click
	 * send nothing.
	 */
	@Extra
	String mStartActivity;

	/**
	 * The phone number from the earlier step, sent as "name" in both requests.
	 */
	@Extra
	String mPhone;

	@Extra
	String type;

	/**
	 * Cleared only by updateButtonState when both fields are non-empty, and set again as soon as
	 * either field empties.
	 */
	private boolean mIsNextLocked = true;
	private boolean mIsPwdEmpty = true;
	private boolean mIsConfirmPwdEmpty = true;

	private RequestTaskManager manager;

	@AfterViews
	void initView() {
		setBackListener(imgBack, 0);
		setTitle("设置登录密码");
		nextStep.setBackGround(R.color.btndefault, R.color.btndefault);
		nextStep.setOnClickListener(this);
		manager = new RequestTaskManager();
		nextStep.setBackGround(R.color.btndefault, R.color.btndefault);
		// The reset flow relabels the button; registration keeps the layout's text.
		if (!CommonFunction.isEmpty(mStartActivity)
				&& "ForgetPwd".equals(mStartActivity)) {
			nextStep.setText("确定");
		}
		setPwd.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {

			@Override
			public void afterTextChange(String s, boolean isNull) {
				// The widget reports whether the field is empty, and the button state is
				// recomputed from both flags on every edit.
				mIsPwdEmpty = isNull;
				updateButtonState();
			}
		});

		// Both fields start masked; the toggle switches visibility for that field only.
		setPwd.changePwdVisible(false);
		setPwd.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {

			@Override
			public void onChange(boolean isOpen) {
				setPwd.changePwdVisible(isOpen);
			}
		});

		setConfirmPwd.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {

			@Override
			public void afterTextChange(String s, boolean isNull) {
				mIsConfirmPwdEmpty = isNull;
				updateButtonState();

			}
		});

		setConfirmPwd.changePwdVisible(false);
		setConfirmPwd.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {

			@Override
			public void onChange(boolean isOpen) {
				setConfirmPwd.changePwdVisible(isOpen);
			}
		});
	}

	/**
	 * Example: password "abc123" with an empty confirmation keeps the button locked and grey;
	 * typing into the confirmation unlocks it.
	 */
	private void updateButtonState() {
		if ((!mIsPwdEmpty && !mIsConfirmPwdEmpty)) {
			mIsNextLocked = false;
			nextStep.setIsNeedCheck(false);
		} else {
			mIsNextLocked = true;
			nextStep.setBackGround(R.color.btndefault, R.color.btndefault);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// While locked, meaning either field is empty, the click only shows the length toast.
			if (!mIsNextLocked) {
				String pwd = setPwd.getValue();
				String confirmPwd = setConfirmPwd.getValue();
				// Exact string match; on a mismatch no request is sent.
				if (pwd.equals(confirmPwd)) {
					if (!CommonFunction.isEmpty(mStartActivity)) {
						if ("Register".equals(mStartActivity)) {// 注册请求
							registerRequest(confirmPwd);
						} else if ("ForgetPwd".equals(mStartActivity)) {// 重置密码
							resetPasswordRequest(confirmPwd);
						}
					}
				} else {
					ToastUtil.show(context, "两次密码不一致");
				}
			} else {
				ToastUtil.show(context, "你输入的密码长度不足6位");
			}
			break;
		}
	}

	private void registerRequest(final String pwd) {
		// Registration sends fixed app and role fields along with the phone number and the chosen
		// password.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", mPhone);
		values.put("app_type", "1");
		values.put("app_version", "3.0");
		values.put("usertype", "2");
		values.put("password", pwd);
		values.put("app_role", "1");

		manager.requestDataByPost(context, true, "/EboxCI/app/register.do",
				"registerRequest", values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						// Flag 1 marks registration, so startAcivity also stores the credentials
						// and broadcasts.
						startAcivity(pwd, 1);
						ToastUtil.show(context, "注册成功");
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						// On failure the server's result is shown as text and the screen stays
						// open for another try.
						ToastUtil.show(context, result.toString());
					}
				});
	}

	private void resetPasswordRequest(final String pwd) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", mPhone);
		values.put("password", pwd);

		manager.requestDataByPost(context, true,
				"/EboxCI/app/resetPassword.do", "resetPasswordRequest",
				values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						ToastUtil.show(context, "设置密码成功");
						// Flag 2 marks a reset, which only closes the screens.
						startAcivity(pwd, 2);
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorCode) {
						ToastUtil.show(context, result.toString());
					}
				});
	}

	/**
	 * Called from request callbacks, so it is forced onto the UI thread before it finishes
	 * activities.
	 */
	@UiThread
	void startAcivity(String pwd, int flag) {
		// Closes the earlier phone-entry screen through its static reference, if it still exists
		// and is not already finishing.
		if ((InputPhoneNumberActivity.getInstantActivity() != null)
				&& (InputPhoneNumberActivity.getInstantActivity()
						.isFinishing() == false)) {
			InputPhoneNumberActivity.getInstantActivity().finish();
		}
		if (flag == 1) {
			// The credentials are saved before the broadcast is sent.
			BaseApplication.setUserName(mPhone);
			BaseApplication.setPassword(pwd);
			// 发送注册成功广播
			sendBroadcast(flag);

		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		finish();
	}

	private void sendBroadcast(int flag) {
		Intent intent = new Intent();
		// Only startAcivity calls this, and only with flag 1, so the intent always carries
		// "register_succeed".
		if (1 == flag) {
			intent.setAction("register_succeed");
		}
		sendBroadcast(intent);
	}
}
