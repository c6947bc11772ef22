/*
 * Shows and edits the signed-in user's profile from the UserInfo cached in BaseApplication.
 * initView styles the screen, registers a receiver and calls initData, and the receiver calls
 * initData again whenever a login or refresh broadcast arrives. onClick handles all taps. The
 * nickname opens an input dialog whose confirmation sends changeUserInfo, and the handler then
 * copies the new name into the cache. The avatar opens a camera or album chooser whose result
 * returns through onActivityResult. The certification row routes on mCertificationStatus.
 */
package com.obberel.service.module.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.libs.photopicker.util.CutPhotoUtil;
import com.obberel.service.libs.photopicker.util.TakePhoneToolUtil;
import com.obberel.service.libs.photopicker.widget.PopupWindows;
import com.obberel.service.model.UserInfo;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.utils.image.CircularImage;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.service.widget.DialogCheck;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.sll_phoneNumber)
	SpecialLinearLayout sllPhoneNumber;
	@ViewById(R.id.iv_uploadPic)
	CircularImage ivUploapic;
	@ViewById(R.id.sll_certification)
	SpecialLinearLayout sllCertification;
	@ViewById(R.id.et_nickName)
	TextView etNickName;
	@ViewById(R.id.btn_save)
	SpecialButton btnSave;
	private ArrayList<String> picPaths;
	/**
	 * Holds the nickname last shown or sent. The handler reads it when the server replies, so it
	 * must be set before updateUserInfo runs.
	 */
	private String mNickName="";
	private Broadcast mReceiver;
	/**
	 * Reused for the chooser labels; their order must match the positions checked in onItemClick.
	 */
	private List<String> mlist = new ArrayList<String>();
	private UserInfo userInfo;
	private String mPicPath;
	private String mCertificationStatus ;// 认证状态 -1 未认证 0 审核中 1已认证
											// 2:审核失败
	
	@AfterViews
	void initView() {
		setBackListener(imgBack, 0);
		setTitle("个人信息");
		bottomLine.setVisibility(View.VISIBLE);
		btnSave.setTextColor(getResources().getColor(R.color.white));
		btnSave.setBackGround(R.color.btndefault, R.color.btndefault);
		
		// Registered here and released in onDestroy, so a refresh broadcast is handled for the
		// whole life of the screen.
		initBroadcast();
		initData();
		// etNickName is a TextView, so tapping it opens a dialog instead of editing in place.
		setonClick(sllPhoneNumber, sllCertification, btnSave, ivUploapic,etNickName);
	}

	private void setonClick(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}

	@UiThread
	void initData() {
		userInfo = BaseApplication.getUserInfo();
		ivUploapic.setImageResource(R.drawable.ic_my_head);
		// With no cached user, only the placeholder head image is set.
		if (userInfo != null) {
			mCertificationStatus = userInfo.getCertificationstatus();
			String status = "";
			// Views are filled only when a status exists. An unknown value such as "5" leaves the
			// status text empty but still fills the nickname and phone.
			if (!CommonFunction.isEmpty(mCertificationStatus)) {
				if ("-1".equals(mCertificationStatus)) {
					status = "立即认证";// 未认证
					sllCertification.setNextImageVisible(true);
				} else if ("0".equals(mCertificationStatus)) {
					status = "审核中";// 审核中
					// The arrow is hidden only while under review, which matches onClick opening
					// nothing for "0".
					sllCertification.setNextImageVisible(false);
				}else if ("1".equals(mCertificationStatus)) {
					status = "已认证"; // 已认证
					sllCertification.setNextImageVisible(true);
				} else if ("2".equals(mCertificationStatus)) {
					status = "审核失败，重新认证";
					sllCertification.setNextImageVisible(true);
				}
				// An empty nickname falls back to the name and is written into the cached
				// UserInfo, so the later equality check in clickSure compares against it.
				if(TextUtils.isEmpty(userInfo.getNickname())){
					userInfo.setNickname(userInfo.getName());
				}
				mNickName=userInfo.getNickname();
				etNickName.setText(mNickName);
				sllCertification.setRightText(status);
				sllPhoneNumber.setRightText(BaseApplication.getUserName());
				sllPhoneNumber.setNextImageVisible(false);
			}
		}
	}

	private void updateUserInfo(){
		HttpForServer.getInstance().changeUserInfo(context, handler, mNickName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_nickName:
			showNickNameDialog();
			break;
		case R.id.iv_uploadPic:
			showPictureDialog();
			break;
		case R.id.sll_certification:
			// "2" and "-1" open the certification form with the status passed on as codeStatus,
			// and "1" opens the read-only screen. For "0" or any other value nothing opens, yet
			// the transition and the "approve_id" event still run.
			if ("2".equals(mCertificationStatus)
					||"-1".equals(mCertificationStatus)) {
				UserCertificationActivity_.intent(context)
						.codeStatus(mCertificationStatus).start();// 重新认证
			} else if ("1".equals(mCertificationStatus)) {
				UserCertificationShowActivity_.intent(context).start();
			}

			overridePendingTransition();
			UmengUtil.onEvent(context, "approve_id");
			break;
		}
	}

	private void showNickNameDialog() {
		// The dialog is prefilled with the nickname currently shown.
		DialogCheck.showDialog(0, context, "系统提示", "请输入您的昵称",
				etNickName.getText().toString(), "取消", "确定",
				new DialogCheck.OnClickCancelListener() {

					@Override
					public void clickCancel(View view) {
						DialogCheck.dismissDialog();
					}
				}, new DialogCheck.OnClickSureListener() {
					@Override
					public void clickSure(View view, String context) {
						// The text is read from the static DialogCheck.edContent, not from the
						// callback's string parameter.
						etNickName.setText(DialogCheck.edContent.getText()
								.toString());
						// Only the stored copy is trimmed, while the view keeps any spaces that
						// were typed.
						mNickName=etNickName.getText().toString().trim();
						DialogCheck.dismissDialog();
						// An unchanged name sends no request. For example, "Tom " trims to "Tom",
						// which equals the cached "Tom", so the method returns.
						if(userInfo != null && mNickName.equals(userInfo.getNickname())){
							return;
						}
						updateUserInfo();
					}
				});
	}
	
	private void showPictureDialog() {
		mlist.clear();
		mlist.add("拍照");// 0
		mlist.add("从手机相册选择");// 1
		DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {

			@Override
			public void onItemClick(int postion) {
				// Position 0 is the camera and 1 is the album, and the same index is the last
				// argument to PopupWindows. The camera check runs after the picker has started and
				// only shows a toast.
				if (postion == 0) {// 拍照
					new PopupWindows(context, 1, 0, 0);
					if (!TakePhoneToolUtil.isCameraCanUse()) {
						ToastUtil.show("请前往设置获取权限");
					}
				} else if (postion == 1) {// 相册选择
					new PopupWindows(context, 1, 0, 1);
				}
			}

		};
		DialogBottomChoose dialog = new DialogBottomChoose(context, listener, mlist);
		dialog.showDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		// A fresh list is made for every result. getList returns the picked paths, and the crop
		// callback shows a cropped path.
		picPaths = new ArrayList<String>();
		picPaths = (ArrayList<String>) PopupWindows.getList(requestCode, responseCode, data, picPaths, this, new CutPhotoUtil.onCutPhotoUtil() {
			@Override
			public void back(String path) {
				showPhoto(path);
			}
		});
		// 选择返回的图片数据
		if (!CommonFunction.isEmpty(picPaths) && picPaths.size() > 0) {
			showPhoto(picPaths.get(0));
		}
	}
	private void showPhoto(String pic){
		// An empty path is ignored, so the current avatar stays.
		if(!TextUtils.isEmpty(pic)) {
			mPicPath=pic;
			ImageLoader.getInstance().displayImage("file://"+mPicPath, ivUploapic);
		}
	}
	
	/**
	 * On what 10000 the cached nickname is updated to mNickName. Other codes are ignored, with no
	 * message to the user.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				ToastUtil.show("修改昵称成功");
				if (BaseApplication.getUserInfo() != null) {
					BaseApplication.getUserInfo().setNickname(mNickName); //修改了昵称
				}
				break;

			}
		}
	};

	private void initBroadcast() {
		mReceiver = new Broadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_succeed");
		filter.addAction("REFLUSH_USER_INFO");
		registerReceiver(mReceiver, filter);
	}

	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			// Both actions rebuild the views from the cache, so changes made elsewhere show up on
			// this screen.
			if (action.equals("login_succeed")
					|| action.equals("REFLUSH_USER_INFO")) {
				initData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
	}
}
