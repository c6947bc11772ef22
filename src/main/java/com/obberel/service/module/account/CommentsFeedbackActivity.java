/*
 * Collects free-text feedback and sends it to the server, closing the screen once the Handler gets
 * a success reply. Typing updates a remaining-characters label and the send button's check state.
 * Both the title back image and the system back key go through checkContent, which asks for
 * confirmation when any text has been entered.
 */
package com.obberel.service.module.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.base.BaseActivity;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.DialogTips;
import com.obberel.service.widget.SpecialButton;
import com.obberel.user.app.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

// 意见反馈
@EActivity(R.layout.activity_comments_feedback)
public class CommentsFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewById(R.id.iv_back)
	ImageView ivBack;
	@ViewById(R.id.et_comments)
	EditText etComments;
	@ViewById(R.id.tv_length)
	TextView tvLength;
	@ViewById(R.id.btn_confirm)
	SpecialButton btnConfirm;

	@AfterViews
	void afterViews() {
		setBackImage(R.drawable.ic_title_back);
		setTitle("意见反馈");
		tvLength.setText("(不超过120字)");
		etComments.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		etComments.setSingleLine(false);
		etComments.setHorizontallyScrolling(false);
		btnConfirm.setOnClickListener(this);
		btnConfirm.setBackGround(R.color.btndefault, R.color.btndefault);
	}

	/**
	 * 点击发送按钮
	 */
	@Override
	public void onClick(View v) {
		String commonString = etComments.getText().toString();
		// Whitespace-only input is not sent, but the untrimmed text is what gets submitted.
		if (!CommonFunction.isEmpty(commonString.trim())) {
			feedBckRequest(commonString);
		}

	}

	/**
	 * 限制字数
	 */
	@TextChange
	void etComments() {
		// Length is counted after trimming, so with 100 characters typed the label reads 120 - 100
		// = 20 remaining. Above 120 neither branch runs, and the label and button keep their last
		// state.
		int length = etComments.getText().toString().trim().length();
		if (length <= 120) {
			if (length > 0) {
				tvRightText.setTextColor(getResources()
						.getColor(R.color.tv_col3));
				tvLength.setText("还可以输入" + (120 - length) + "字");
				btnConfirm.setIsNeedCheck(false);
			} else {
				tvRightText.setTextColor(getResources()
						.getColor(R.color.tv_cob0));
				tvLength.setText("(不超过120字)");
				btnConfirm.setIsNeedCheck(true);
			}
		}
	}

	/**
	 * 点击返回
	 */
	@Click
	void ivBack() {
		checkContent();
	}

	/**
	 * 点击返回键
	 */
	private void checkContent() {
		String commonString = etComments.getText().toString();
		// Unlike onClick, this check does not trim, so whitespace-only text still brings up the
		// exit dialog.
		if (!CommonFunction.isEmpty(commonString)) {
			DialogTips.showDialog(context, null, "退出此次意见反馈？", "取消", "退出",
					new DialogTips.OnClickCancelListener() {

						@Override
						public void clickCancel(View view) {
							DialogTips.dismissDialog();
						}
					}, new DialogTips.OnClickSureListener() {

						@Override
						public void clickSure(View view) {
							DialogTips.dismissDialog();
							finishActivity();
						}
					});
			return;
		}
		finishActivity();
	}

	private void feedBckRequest(String commonString) {
		HttpForServer.getInstance().feedBack(commonString, context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 10000 shows a success toast and closes the screen; any other code
			// leaves it open.
			case 10000:
				ToastUtil.show("反馈成功");
				finishActivity();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		checkContent();
	}

	private void finishActivity() {
		super.onBackPressed();
	}

}
