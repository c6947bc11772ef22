/*
 * Runs a phone top-up screen: a number (prefilled from the user, typed, or picked from contacts)
 * and a chosen face value go to checkPayPhone, whose reply comes back through handler as what
 * 10022 and fills param, the area text and the price. Committing checks param and sends
 * getPayPhone; that reply, what 10023, is parsed as a WeChat or Alipay order depending on paytype.
 * The Alipay outcome arrives on mHander as what 256, and the WeChat outcome arrives as a
 * "weixin_pay" broadcast. mobile, faceValue, needPrice, param and paytype are shared across these
 * callbacks, and param.retcode gates payment.
 */
package com.obberel.service.module.body;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.constant.UmengUtil;
import com.obberel.service.libs.common.CommonFunction;
import com.obberel.service.model.PayPhoneParam;
import com.obberel.service.model.UserInfo;
import com.obberel.service.thirdparty.pay.AliPayOrder;
import com.obberel.service.thirdparty.pay.PayUtil;
import com.obberel.service.thirdparty.pay.WXPayOrder;
import com.obberel.service.utils.ToastUtil;
import com.obberel.service.widget.CustomerWheelDialog;
import com.obberel.service.widget.DialogTips;
import com.obberel.service.widget.SpecialButton;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_phone)
public class PayPhoneActivity extends BaseActivity {
	@ViewById(R.id.pp_phone)
	EditText mPhone;
	@ViewById(R.id.pp_business)
	TextView mBusiness;
	@ViewById(R.id.pp_price)
	SpecialLinearLayout mPrice;
	@ViewById(R.id.pp_commit_order)
	SpecialButton mCommit;
	@ViewById(R.id.pay_way)
	LinearLayout mWay;
	private String[] payName = { "支付宝充值", "微信充值" };
	private int[] drawable = { R.drawable.ic_zhifubao_small, R.drawable.ic_weixin_small };
	private int paytype = 2;// 1微信;2支付宝

	private String mobile;
	private List<String> payPrice;
	private String faceValue;
	private String needPrice;
	private PayPhoneParam param;
	private UserInfo user;
	private List<ImageView> mImage = new ArrayList<ImageView>();

	@AfterViews
	void afterview() {
		setBackListener(imgBack);
		setTitle("话费充值");
		setBottomLineVisible(true);
		// Resets mobile and clears the previous price, area and check result before the user's
		// number is loaded.
		clearDate();
		user = BaseApplication.getUserInfo();
		mobile = user.getTel();
		mPhone.setText(mobile);
		mPhone.setSelection(mobile.length());
		// The cursor is hidden only when a number was prefilled, and the field's click handler
		// shows it again.
		mPhone.setCursorVisible(TextUtils.isEmpty(mobile));
		addList();
		faceValue = "50";
		mCommit.setIsNeedCheck(false);
		mPrice.setTitleText(faceValue);
		// A check is sent automatically only for a prefilled number that is 11 characters long and
		// passes isMobileNO.
		if (!TextUtils.isEmpty(mobile) && mobile.length() == 11 && CommonFunction.isMobileNO(mobile)) {
			checkPhone();
		}
		mPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any length other than 11 clears the state. Because clearDate sets retcode to
				// "0", payPhone refuses to pay until a fresh check reply arrives.
				if (s.length() == 11) {
					mobile = s.toString();
					if (CommonFunction.isMobileNO(mobile)) {
						checkPhone();
					} else {
						ToastUtil.show("请确认手机号码是否正确");
					}
				} else {
					clearDate();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		registerBroadCast();
		addLin();
		setImageType(0);
	}

	/**
	 * Adds one row per payName entry. mImage gets the tick image in the same order, so
	 * setImageType can address rows by index.
	 */
	private void addLin() {
		for (int i = 0; i < payName.length; i++) {
			View v = View.inflate(context, R.layout.item_choose_pay, null);
			mWay.addView(setView(v, drawable[i], payName[i], i));
			mImage.add((ImageView) v.findViewById(R.id.cp_pay_check));
		}
	}

	private View setView(View v, int icon, String title, final int position) {
		ImageView logo = (ImageView) v.findViewById(R.id.cp_pay_icon);
		TextView text = (TextView) v.findViewById(R.id.cp_pay_title);
		logo.setImageResource(icon);
		text.setText(title);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setImageType(position);
			}
		});
		// Only the last row hides its divider line.
		if (position == payName.length - 1) {
			v.findViewById(R.id.cp_pay_line).setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Converts a row index into a pay code. Row 0 becomes 2 and row 1 stays 1, and only the tick
	 * at the given index is shown as selected.
	 */
	private void setImageType(int position) {
		paytype = position;
		if (position == 0)
			paytype = 2;
		for (int i = 0; i < mImage.size(); i++) {
			if (i == position) {
				mImage.get(i).setImageResource(R.drawable.icon_agree);
			} else {
				mImage.get(i).setImageResource(R.drawable.icon_unagree);
			}
		}
	}

	/**
	 * Setting retcode to "0" invalidates an earlier successful check without discarding param.
	 */
	private void clearDate() {
		mobile = "";
		mPrice.setRightText("");
		mBusiness.setText("");
		mCommit.setIsNeedCheck(true);
		mPhone.setCursorVisible(true);
		if (param != null) {
			param.retcode = "0";
		}
	}

	/**
	 * These face values are the choices shown by the wheel dialog in chooseGoods.
	 */
	private void addList() {
		payPrice = new ArrayList<String>();
		payPrice.add("10");
		payPrice.add("20");
		payPrice.add("30");
		payPrice.add("50");
		payPrice.add("100");
		payPrice.add("200");
		payPrice.add("300");
	}

	@Click(R.id.pp_phone)
	void ppPhone() {
		mPhone.setCursorVisible(true);
	}

	@Click(R.id.pp_choose_people)
	void choosePeople() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// Reads the number of the picked contact row. The cursor is closed by
			// try-with-resources.
			try (Cursor c = getContentResolver().query(data.getData(), new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null)) {
				if (c != null && c.moveToFirst()) {
					// Non-digits are stripped, so "138-0013-8000" becomes "13800138000". Setting
					// the text fires the watcher, which checks it once it has 11 digits.
					mPhone.setText(c.getString(0).replaceAll("\\D", ""));
				}
			}
		}
	}

	@Click(R.id.pp_choose_goods)
	void chooseGoods() {
		CustomerWheelDialog.showDialog(context, 1, listener, payPrice);
	}

	private CustomerWheelDialog.MySureClickListener listener = new CustomerWheelDialog.MySureClickListener() {

		@Override
		public void onSureClick(String leftValue, String centerValue, String rightValue) {
			// leftValue carries the chosen amount. The number is re-checked so that needPrice
			// matches the new face value.
			faceValue = leftValue;
			mPrice.setTitleText(leftValue + "元");
			checkPhone();
		}
	};

	/**
	 * The call is asynchronous, and its reply reaches handler with what 10022.
	 */
	private void checkPhone() {
		HttpForServer.getInstance().checkPayPhone(mobile, faceValue, context, handler);
	}

	private void requestPayPhone() {
		if (paytype == 1) {
			UmengUtil.onEvent(context, "recharge_wx_id");
		} else {
			UmengUtil.onEvent(context, "recharge_pay_id");
		}
		// needPrice comes from the last successful check reply.
		HttpForServer.getInstance().getPayPhone(mobile, needPrice, faceValue, paytype, context, handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10022) {
				checkPhone(msg.obj);
			} else if (msg.what == 10023) {
				sendPayPhone(msg.obj);
			}
		};
	};

	/**
	 * Only a retcode of "1" shows the area, stores inprice and releases the commit button. Any
	 * other code shows the not-rechargeable message.
	 */
	private void checkPhone(Object result) {
		param = JSON.parseObject(result.toString(), PayPhoneParam.class);
		if (!CommonFunction.isEmpty(param)) {
			if (!TextUtils.equals("1", param.retcode)) {
				mBusiness.setText("该号码不可充值，请更换号码");
			} else {
				mBusiness.setText(param.game_area);
				needPrice = param.inprice;
				// With a face value of 50, an inprice of 49.5 gives the discount label, while 50
				// or more gives the plain price label.
				mPrice.setRightText(isFullPrice(param.inprice) ? "充值价格:" + param.inprice + "元" : "优惠价：" + param.inprice + "元");
				mCommit.setIsNeedCheck(false);
			}
		}
	}

	private void sendPayPhone(Object result) {
		// The reply is parsed according to the current paytype, so the order type follows
		// whichever row is selected when the reply arrives.
		if (paytype == 1) {
			WXPayOrder param = JSON.parseObject(result.toString(), WXPayOrder.class);
			PayUtil.getInstant().doPayWX(context, param);
		} else if (paytype == 2) {
			AliPayOrder param = JSON.parseObject(result.toString(), AliPayOrder.class);
			PayUtil.getInstant().doPayAli(context, param, mHander);
		}
	}

	/**
	 * Returns true when the price is at least the face value. If either string fails to parse, it
	 * returns false, so the discount label is shown.
	 */
	private boolean isFullPrice(String now) {
		boolean flag = false;
		try {
			float before = Float.parseFloat(faceValue);
			float nowPrice = Float.parseFloat(now);
			if (before > nowPrice)
				return false;
			else
				return true;
		} catch (Exception e) {
		}
		return flag;
	};

	private int state = 2;

	@Click(R.id.pp_commit_order)
	void payPhone() {
		if (paytype == 1) {
			// checkApkInstall results 2 and 3 stop a WeChat payment with a message. Other values
			// continue.
			state = CommonFunction.checkApkInstall(context, "com.tencent.mm");
			if (state == 2) {
				ToastUtil.show("您还没有安装微信 ！");
				return;
			}
			if (state == 3) {
				ToastUtil.show("您禁用了调用微信");
				return;
			}
		}
		// Payment needs a valid number and a last check reply with retcode "1".
		if (CommonFunction.isMobileNO(mobile) && param != null && TextUtils.equals("1", param.retcode)) {
			requestPayPhone();
		} else {
			ToastUtil.show("请确认手机号码");
		}
	}

	// 支付结果
	@SuppressLint("HandlerLeak")
	Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 256:
				aliPayResult(msg.obj.toString());
				break;
			}
		}
	};

	/**
	 * The result is split on ';' into fields such as "resultStatus={9000}". A status of 9000 is
	 * treated as success, 8000 as pending, and anything else as failure. An empty result shows
	 * nothing.
	 */
	private void aliPayResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			String[] resultParams = result.split(";");
			String resultStatus = null;
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("resultStatus")) {
					resultStatus = gatValue(resultParam, "resultStatus");
				}
			}
			// 返回结果
			if (TextUtils.equals(resultStatus, "9000")) {
				successPayResult();
				return;
			}
			if (TextUtils.equals(resultStatus, "8000")) {
				ToastUtil.show("支付确认中");
				return;
			}
			ToastUtil.show("话费充值失败，请稍后再试");
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last '}'. For "resultStatus={9000}", the prefix
		// is 14 characters and the last '}' is at index 18, giving "9000".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	/**
	 * A missing "result" extra defaults to 3 and is shown as cancelled. A "close_pay" broadcast
	 * closes the screen.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals("weixin_pay", intent.getAction())) {
				int result = intent.getIntExtra("result", 3);
				if (result == 1) {
					successPayResult();
				} else if (result == 2) {
					ToastUtil.show("话费充值失败，请稍后再试");
				} else if (result == 3) {
					ToastUtil.show("支付取消");
				}
			} else if (TextUtils.equals("close_pay", intent.getAction())) {
				finish();
			}
		}
	};

	private void registerBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("weixin_pay");
		filter.addAction("close_pay");
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * failures are swallowed here.
	 */
	private void finishBoastCate() {
		try {
			if (refreshReceiver != null) {
				unregisterReceiver(refreshReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishBoastCate();
	}

	/**
	 * The cancel button ("回到首页") dismisses the dialog and leaves the screen, while the sure button
	 * only dismisses it so another top-up can follow.
	 */
	private void successPayResult() {
		DialogTips.showDialog(context, "提示", "号码充值成功，是否继续充值！", "回到首页", "继续充值", new DialogTips.OnClickCancelListener() {

			@Override
			public void clickCancel(View view) {
				DialogTips.dismissDialog();
				onBackPressed();
			}
		}, new DialogTips.OnClickSureListener() {

			@Override
			public void clickSure(View view) {
				DialogTips.dismissDialog();
			}
		});
	}
}
