/*
 * Shows the signed-in user's certification state and phone number in three rows, using the user
 * info held by BaseApplication. initView registers a receiver for "login_succeed" so the rows are
 * rebuilt after a login, and onDestroy unregisters it. The cached status code also decides in
 * onClick whether tapping the certification row opens UserCertificationActivity_.
 */
package com.obberel.service.module.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.model.UserInfo;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 账户详情
 */
@EActivity(R.layout.activity_account_detail)
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.sll_nickName)
	SpecialLinearLayout sllNickName;

	@ViewById(R.id.sll_certification)
	SpecialLinearLayout sllCertification;

	@ViewById(R.id.sll_phoneNumber)
	SpecialLinearLayout sllPhoneNumber;

	/**
	 * Created and registered once in initBroadcast from initView, and unregistered in onDestroy
	 * only if that registration happened.
	 */
	private Broadcast mReceiver;
	/**
	 * Raw status code copied from UserInfo ("-1", "0", "1" or "2"); it stays null until user info
	 * is found, and onClick reads it.
	 */
	private String mCertificationStatus;

	@AfterViews
	void initView() {
		setTitle("账户详情");
		setBackListener(imgBack, 0);
		initBroadcast();
		// Runs after the receiver is registered, so a login that completes later still refreshes
		// the rows.
		initCertificationStatus();
		sllCertification.setOnClickListener(this);
	}

	/**
	 * AndroidAnnotations runs this method on the UI thread, so calls from initView and from the
	 * receiver both touch views safely.
	 */
	@UiThread
	void initCertificationStatus() {
		UserInfo userInfo = BaseApplication.getUserInfo();
		// With no user info, no view changes and the rows keep whatever text they had.
		if (userInfo != null) {
			mCertificationStatus = userInfo.getCertificationstatus();
			// An empty or unrecognised status leaves both strings empty, so the rows are blanked.
			String name = "";
			String status = "";
			// The arrow is hidden by default and shown only for "-1" and "2", the two states that
			// onClick makes clickable.
			sllCertification.setNextImageVisible(false);
			if (!CommonFunction
					.isEmpty(mCertificationStatus)) {
				if ("-1"
						.equals(mCertificationStatus)) {// 待认证
					name = "待认证";
					status = "立即认证";
					sllCertification.setNextImageVisible(true);
				} else if ("0"
						.equals(mCertificationStatus)) {// 认证中
					name = "认证中";
					status = "审核中";
				} else if ("1"
						.equals(mCertificationStatus)) {// 已认证
					// For a certified user the first row shows the description from the user info
					// instead of a fixed label.
					name = userInfo.getDescription();
					status = "已认证";
				} else if ("2"
						.equals(mCertificationStatus)) {// 审核失败
					name = "待认证";
					status = "审核失败，重新认证";
					sllCertification.setNextImageVisible(true);
				}
			}
			
			
			sllNickName.setRightText(name);
			sllCertification.setRightText(status);
			// The phone row is filled from UserInfo.getName.
			sllPhoneNumber.setRightText(userInfo.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sll_certification://审核失败恢复待认证,或者待认证，立即认证
			// The same two states that show the arrow; for "0", "1" or null the tap does nothing.
			if ("2"
					.equals(mCertificationStatus)
					|| "-1"
							.equals(mCertificationStatus)) {
				UserCertificationActivity_.intent(context).start();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	private void initBroadcast() {
		mReceiver = new Broadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_succeed");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("login_succeed")) {
				initCertificationStatus();
			}
		}
	}
}
