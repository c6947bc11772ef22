/*
 * Takes the SMS code sent to mPhone and acts on it according to the mStartActivity extra. For
 * Register and ForgetPwd it checks the code and moves on to InputPasswordActivity_; for BindPhone
 * it binds the phone to the current user. A TimeCount timer, started in initView, locks the resend
 * button for 30 seconds, and each time it finishes it decrements count, which caps how many
 * resends are allowed. The text-change handler keeps mIsNextLocked in step with the code field,
 * and onClick checks that flag before any request is sent. All requests share one
 * RequestTaskManager, and both success paths end in finishAcivity.
 */
package com.obberel.service.module.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.constant.MyRequestHandler;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.common.ToastUtil;
import com.obberel.service.libs.net.RequestTaskManager;
import com.obberel.service.model.UserInfo;
import com.obberel.service.widget.SpecialButton;
import com.obberel.user.app.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：验证信息
 */
@EActivity(R.layout.activity_input_verification_code)
public class InputVerificationCodeActivity extends BaseActivity implements
		View.OnClickListener {

	// The shared layout's code row is a SpecialLLWithEditText: this screen binds the EditText in it.
	@ViewById(R.id.et_value)
	EditText setInvitationCode;
	@ViewById(R.id.btn_next)
	SpecialButton btnNext;
	@ViewById(R.id.tv_hint)
	TextView tvHint;

	@ViewById(R.id.btn_send)
	SpecialButton btnSend;

	@ViewById(R.id.iv_del)
	ImageView ivDel;

	@Extra
	String mPhone;

	@Extra
	String mExpcompany;
	@Extra
	String mRegional;
	@Extra
	int mRole;

	@Extra
	String mStartActivity;

	private RequestTaskManager manager;

	/**
	 * Refreshed on every text change, on delete and again just before the Next request; both
	 * code-sending requests read this field.
	 */
	private String mCode; // 验证码

	private boolean mIsNextLocked = true;

	private TimeCount timeCount;

	/**
	 * Resend budget, decremented in TimeCount.onFinish. Trace: the first timer finishes at 2, a
	 * resend's timer finishes at 1, another at 0, and the next click hits the limit branch, so two
	 * resends follow the initial send.
	 */
	private int count = 3;
	boolean isSend;
	public boolean isShow;

	@AfterViews
	void initView() {

		setTitle("验证信息");
		setBackListener(imgBack, 0);
		btnNext.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ivDel.setOnClickListener(this);

		// 提示文字
		tvHint.setText("已发送验证码到手机:" + mPhone);
		manager = new RequestTaskManager();
		// 30 s in total with 1 s ticks; onDestroy cancels it.
		timeCount = new TimeCount(30000, 1000);// 构造CountDownTimer对象
		btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		btnSend.setIsNeedCheck(true);
		// Visible only until the first onTick replaces it with the countdown text.
		btnSend.setText("再次发送30s");
		timeCount.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@TextChange({ R.id.et_value })
	void setInvitationCode() {
		mCode = setInvitationCode.getText().toString();
		// Exactly six characters unlock Next; five or seven both lock it again.
		if ((mCode != null) && (6 == mCode.length())) {
			ivDel.setVisibility(View.VISIBLE);
			mIsNextLocked = false;
			updateButtonState();
		} else {
			ivDel.setVisibility(View.GONE);
			mIsNextLocked = true;
			btnNext.setBackGround(R.color.btndefault, R.color.btndefault);
		}
	}

	private void updateButtonState() {
		if (mIsNextLocked) {
			btnNext.setIsNeedCheck(true);
		} else {
			btnNext.setIsNeedCheck(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del:
			// Clearing the field fires setInvitationCode() again, which hides this icon and
			// relocks Next.
			mCode = "";
			setInvitationCode.setText(mCode);
			break;
		case R.id.btn_send:
			// Once here the timer is cancelled, so no onFinish re-enables the button and it stays
			// disabled for the life of the screen.
			if (count <= 0) {
				btnSend.setText("发送次数超过限制");
				btnSend.setIsNeedCheck(true);
				btnSend.setClickable(false);
				ToastUtil.show(context, "发送次数超过限制");
				timeCount.cancel();
				return;
			}
			if (!CommonFunction.isEmpty(mPhone)) {
				btnSend.setIsNeedCheck(true);
				btnSend.setClickable(false);
				btnSend.setBackGround(R.color.btndefault, R.color.btndefault);
				// The timer is restarted before the request, so the button stays locked whether or
				// not the request succeeds.
				timeCount.start();
				sendVerifiCodeRequest();

			} else {
				ToastUtil.show(context, "电话号码获取失败，请返回重试");

			}
			break;
		case R.id.btn_next:
			if (mIsNextLocked) {
				ToastUtil.show(context, "你输入的验证码长度不够");
				return;
			}
			mCode = setInvitationCode.getText().toString();
			// Any other mStartActivity value, or none, leaves the click with no effect.
			if (!CommonFunction.isEmpty(mStartActivity)) {
				if ("BindPhone".equals(mStartActivity)) {
					bindPhoneRequest();
				} else if ("Register".equals(mStartActivity) || "ForgetPwd".equals(mStartActivity)) {
					checkCodeValidRequest(mCode);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 类描述：定时器 
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (count >= 0) {

				// Each finish uses up one resend from count and makes the button clickable again.
				count--;
				btnSend.setText("发送验证码");
				btnSend.setIsNeedCheck(false);
				btnSend.setClickable(true);
				btnSend.setBackGround(R.color.btnStartUnClicked,
						R.color.btnStartClicked);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 29400 ms left shows as 29 seconds.
			btnSend.setText("已发送（" + millisUntilFinished / 1000 + "秒）");
			btnSend.setIsNeedCheck(true);
			btnSend.setClickable(false);
			btnSend.setBackGround(R.color.btndefault, R.color.btndefault);
		}
	}

	/**
	 * 发送验证码
	 */
	public void sendVerifiCodeRequest() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("tel", mPhone);
		manager.requestDataByPost(context, true,
				"/EboxCI/app/sendVerifiCode.do", "sendVerifiCodeRequest",
				values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {

					}

					@Override
					public void onFailure(Object result, String tag,
							String errorMessage) {
						ToastUtil.show(context, result.toString());
						if (result.toString().contains("超过限制")) {
							isShow = true;
						}
					}
				});
	}

	/**
	 * 校验验证码
	 */
	private void checkCodeValidRequest(String code) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("tel", mPhone);
		values.put("checkcode", mCode);
		manager.requestDataByPost(context, true,
				"/EboxCI/app/verifiCode.do", "checkCodeValidRequest",
				values, new MyRequestHandler() {

					@Override
					public void onSuccess(Object result, String tag) {
						// For Register and ForgetPwd this opens InputPasswordActivity_ with the
						// phone and the flow name.
						finishAcivity();
					}

					@Override
					public void onFailure(Object result, String tag,
							String errorMessage) {
						ToastUtil.show(context, result.toString());
					}
				});
	}

	/**
	 * 绑定手机
	 */
	public void bindPhoneRequest() {
		UserInfo userInfo = BaseApplication.getUserInfo();
		String name = "";
		// Falls back to an empty name when no user is stored or the stored user has no name.
		if (userInfo != null && !CommonFunction.isEmpty(userInfo.getName())) {
			name = userInfo.getName();
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("name", name);
		values.put("tel", mPhone);
		values.put("checkcode", mCode);
		manager.requestDataByPost(context, true,"/EboxCI/app/updateTel.do","bindPhoneRequest",values, new MyRequestHandler() {

			@Override
			public void onSuccess(Object result, String tag) {
				ToastUtil.show(context, "绑定手机成功");
				UserInfo userInfo = BaseApplication.getUserInfo();
				if (userInfo != null) {
					// The bound phone becomes both the user name and the phone, and the updated
					// user is stored back as JSON.
					userInfo.setName(mPhone);
					userInfo.setTel(mPhone);
					BaseApplication.setUserInfo(JSON.toJSONString(userInfo));
				}
				BaseApplication.setUserName(mPhone);
				// Announces update_bind_phone_succeed before the screen closes.
				sendBroadcast(2);
				finishAcivity();
			}

			@Override
			public void onFailure(Object result, String tag,
					String errorMessage) {
				ToastUtil.show(context, result.toString());
			}
		});
	}

	/**
	 * 跳转到相应页面 
	 */
	void finishAcivity() {
		if (!CommonFunction.isEmpty(mStartActivity)) {
			if ("Register".equals(mStartActivity)
					|| "ForgetPwd".equals(mStartActivity)) {
				InputPasswordActivity_.intent(context).mPhone(mPhone)
						.mStartActivity(mStartActivity).start();
			}
		}
		finish();
		// Called right after finish so the exit uses these slide animations instead of the default
		// ones.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 发送广播 
	 */
	private void sendBroadcast(int flag) {
		Intent intent = new Intent();
		// Any flag other than 2 sends an Intent with no action.
		if (2 == flag) {
			intent.setAction("update_bind_phone_succeed");
		}
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish callbacks from touching this screen's
		// buttons after it is destroyed.
		timeCount.cancel();
	}

}
