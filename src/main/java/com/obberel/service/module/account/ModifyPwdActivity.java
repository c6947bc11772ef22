/*
 * Changes the logged-in user's password. Two toggleable password fields feed empty and non-empty
 * flags that colour the Confirm button. Confirm validates both values before posting the old and
 * new passwords together with the stored user name. On success the stored password is cleared and
 * the login screen starts in a fresh task, so the user has to sign in again with the new password.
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
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：修改密码
 */
@EActivity(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.btn_confirm)
	SpecialButton btnConfirm;

	@ViewById(R.id.set_oldPassword)
	SpecialLLToggleButton setOldPassword;

	@ViewById(R.id.set_newPassword)
	SpecialLLToggleButton setNewPassword;

	private RequestTaskManager manager;

	/**
	 * True while the old-password field is empty. Confirm looks enabled only when this and
	 * mIsNewPwdEmpty are both false.
	 */
	private boolean mIsOldPwdEmpty = true;

	/**
	 * Mirror of mIsOldPwdEmpty for the new-password field, set by that field's change listener.
	 */
	private boolean mIsNewPwdEmpty = true;

	@AfterViews
	void initView() {
		
		setBackListener(imgBack, 0);
		setTitle("修改密码");
		btnConfirm.setOnClickListener(this);
		manager = new RequestTaskManager();
		btnConfirm.setBackGround(R.color.btndefault, R.color.btndefault);
		setOldPassword.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {
			@Override
			public void afterTextChange(String text, boolean isNull) {
				mIsOldPwdEmpty = isNull;
				updateButtonState();
			}
		});
		// Both fields start hidden; the toggle's onChange then shows or hides the text.
		setOldPassword.changePwdVisible(false);
		setOldPassword.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {
			@Override
			public void onChange(boolean isOpen) {
				setOldPassword.changePwdVisible(isOpen);
			}
		});
		setNewPassword.setMyChangeTextListener(new SpecialLLToggleButton.MyChangeTextListener() {
			@Override
			public void afterTextChange(String text, boolean isNull) {
				mIsNewPwdEmpty = isNull;
				updateButtonState();
			}
		});
		setNewPassword.changePwdVisible(false);
		setNewPassword.setOnChangeListener(new SpecialLLToggleButton.OnChangeLister() {
			@Override
			public void onChange(boolean isOpen) {
				// Show or hide the entered password.
				setNewPassword.changePwdVisible(isOpen);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:

			String mOldPwd = setOldPassword.getValue();
			String mNewPwd = setNewPassword.getValue();
			// Checks run in order: old length, new length, then whether they differ, and each
			// password must be exactly six characters. Example: old 123456 and new 123456 pass
			// both length checks and stop at the same-password toast.
			if (!CommonFunction.isEmpty(mOldPwd) && (mOldPwd.length() == 6)) {
				if (!CommonFunction.isEmpty(mNewPwd) && (mNewPwd.length() == 6)) {
					if (mNewPwd.equals(mOldPwd)) {
						ToastUtil.show(context, "新密码不可以与原密码相同");
						return;
					}
					// 修改原密码
					modifyPwdRequest(mOldPwd, mNewPwd);
				} else {
					ToastUtil.show(context, "新密码应为6位数字");
				}
			} else {
				ToastUtil.show(context, "原密码应为6位数字");
			}

			break;

		}
	}

	/**
	 * 根据输入的密码修改按钮的颜色 
	 */
	private void updateButtonState() {
		if (mIsOldPwdEmpty || mIsNewPwdEmpty) {
			btnConfirm.setBackGround(R.color.btndefault, R.color.btndefault);
		} else {
			// Reached only when both fields hold text.
			btnConfirm.setIsNeedCheck(false);
		}

	}


	/**
	 * 修改原密码请求
	 */
	public void modifyPwdRequest(String oldPwd, String newPwd) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The account is identified by the stored user name, not by any field on this screen.
		values.put("name", BaseApplication.getUserName());
		values.put("oldpassword", oldPwd);
		values.put("password", newPwd);
		manager.requestDataByPost(context, true,
				"/EboxCI/app/updatePassword.do", "modifyPwdRequest", values,
				new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						// With the saved password cleared, LoginActivity prefills an empty
						// password field instead of the old password.
						BaseApplication.setPassword("");
						ToastUtil.show(context, "密码修改成功");
						// NEW_TASK with CLEAR_TASK removes every activity in the current task,
						// this one included, before LoginActivity starts.
						LoginActivity_.intent(context)
								.flags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.start();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_right_out);

					}

					@Override
					public void onFailure(Object result) {
						ToastUtil.show(context,
								result.toString());

					}
				});

	}

}
