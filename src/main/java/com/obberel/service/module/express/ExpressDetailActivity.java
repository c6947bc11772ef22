/*
 * Shows one parcel pickup record, fetched from the server by expid. It switches between two
 * layouts: uncollected items get a pickup QR code, and collected items get the receive time.
 * afterViews requests the record with handler; the reply is parsed into express, and setInfo fills
 * the views. onResume runs initHead, which picks the mode from expStatus and, for uncollected
 * items, forces full brightness after saving the user's mode and level; onPause puts these back
 * through recoverLuminance. setInfo reads isExpStatus, so the layout depends on initHead having
 * run before the reply arrives.
 */
package com.obberel.service.module.express;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.obberel.service.base.BaseActivity;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.libs.common.DisplayUtil;
import com.obberel.service.libs.common.ImageCodeUtil;
import com.obberel.service.model.TackExpress;
import com.obberel.service.model.UserInfo;
import com.obberel.service.model.UserInfo_Explain;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.service.widget.DialogBottomChoose;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description 提件单详情
 */
@EActivity(R.layout.activity_express_detail)
public class ExpressDetailActivity extends BaseActivity {

	@ViewById(R.id.tv_into_time)
	TextView tvIntoTime;

	@ViewById(R.id.tv_number)
	TextView tvNumber;

	@ViewById(R.id.tv_express_tel)
	TextView tvExpressTel;

	@ViewById(R.id.iv_icom)
	ImageView ivIcom;

	@ViewById(R.id.tv_check_number)
	TextView tvCheckNumber;

	@ViewById(R.id.tv_obberel_name)
	TextView tvObberelName;

	@ViewById(R.id.tv_obberel_address)
	TextView tvObberelAddress;

	@ViewById(R.id.tv_extended_time)
	TextView tvExtendedTime;

	@ViewById(R.id.tv_extended)
	TextView tvExtended;

	@ViewById(R.id.iv_call)
	ImageView ivCall;

	@ViewById(R.id.v_top_line)
	View vTopLine;

	@ViewById(R.id.tv_hint)
	TextView tvHint;

	@ViewById(R.id.ll_number)
	LinearLayout llNumber;

	@ViewById(R.id.ll_check_number)
	LinearLayout llCheckNumber;

	@ViewById(R.id.v_number_line)
	View vNumberLine;

	@ViewById(R.id.v_checkNumberBottom_line)
	View vCheckNumberBottomLine;

	@ViewById(R.id.ll_goto_time)
	LinearLayout llGotoTime;

	@ViewById(R.id.tv_goto_time)
	TextView tvGotoTime;

	@ViewById(R.id.v_gotoTime_line)
	View vGotoTimeLine;

	@ViewById(R.id.tv_express_company)
	TextView tvExpressCompany;

	@ViewById(R.id.tv_express_employee)
	TextView tvExpressEmployee;
	@Extra
	String expid;
	@Extra
	String expStatus;
	/**
	 * Set once brightness has been forced, so that recoverLuminance knows there is something to
	 * restore.
	 */
	private boolean isShow = false;

	/**
	 * The brightness mode and level captured before full brightness is forced.
	 */
	private int mode;
	private int startValuse;
	/**
	 * True selects the collected layout in setInfo.
	 */
	private boolean isExpStatus;
	
	@AfterViews
	void afterViews() {
		user = BaseApplication.getUserInfo();
		getExpressDetail();
	}

	private String mTitle = "未取件详情";
	public void initHead() {
		if (!TextUtils.isEmpty(expStatus)) { // 未取件状态调高屏幕亮度
			// Statuses "1", "3" and "5" count as uncollected; any other non-empty value selects
			// the collected layout.
			if ("1".equals(expStatus)|| "3".equals(expStatus)|| "5".equals(expStatus)) {
				initScreenBrightness();
			} else {
				isExpStatus = true;
				mTitle = "已取件详情";
			}
		} else {
			initScreenBrightness();
		}
		
		setTitle(mTitle);
		setBackListener(imgBack);
	}

	private void initScreenBrightness() {
		isExpStatus=false;
		isShow = true;
		mTitle = "未取件详情";
		// Captured on every resume. Because onPause has already restored the user's values, this
		// reads those values rather than the forced 255.
		mode = getScreenMode();
		startValuse = getScreenBrightness();
		// Automatic mode would override a manual level, so it is switched to manual before 255 is
		// written.
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		// Both the system setting and this window's override are set, so the change shows at once
		// in this window.
		saveScreenBrightness(255);
		setScreenBrightness(255);
	}

	private void recoverLuminance() {
		if (isShow) {
			// Restores the saved mode, level and window brightness; nothing changes if brightness
			// was never forced.
			setScreenMode(mode);
			saveScreenBrightness(startValuse);
			setScreenBrightness(startValuse);
		}
	}

	private int getScreenMode() {
		// Falls back to 0, the value of SCREEN_BRIGHTNESS_MODE_MANUAL, if the setting cannot be
		// read.
		int mScreenMode = 0;
		try {
			mScreenMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {

		}
		return mScreenMode;
	}

	private int getScreenBrightness() {
		// Defaults to 255 when the setting cannot be read, so after a failed read, pausing leaves
		// full brightness in place.
		int nowBrightnessValue = 255;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {

		}
		return nowBrightnessValue;
	}

	/**
	 * 设置当前屏幕亮度值 0--255
	 */
	private void saveScreenBrightness(int brightness) {
		try {
			// Writes the system-wide setting; any failure is only printed, and the window override
			// is still applied afterwards.
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前亮度模式
	 */
	private void setScreenMode(int screenMode) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, screenMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前窗口亮度值
	 * 
	 * @param brightness
	 *            0--255
	 */
	private void setScreenBrightness(int brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Maps 0–255 onto the window's 0.0–1.0 scale: 255 gives 1.0 and 128 gives about 0.5.
		params.screenBrightness = brightness / 255.0F;
		window.setAttributes(params);
	}

	private TackExpress express;

	public void getExpressDetail(){
		// The request is asynchronous; its reply arrives as a message on handler.
		HttpForServer.getInstance().getExpressDetail(expid, context, handler);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 10000 with a non-null body is handled; any other message is ignored.
			switch (msg.what) {
			case 10000:
				if (msg.obj != null) {
					reponse(msg.obj.toString());
				}
				break;
			}
		}
	};

	private void reponse(String result) {
		// The reply body is read as the JSON of a TackExpress; setInfo then reads from express.
		express = JSON.parseObject(result, TackExpress.class);
		setInfo();
	}

	private UserInfo user;

	public void setInfo() {
		if(express!=null){
			tvNumber.setText(express.getExpcode());
			tvExpressTel.setText(express.getPostmanTel());
			tvIntoTime.setText(express.getStoredtime());
			tvObberelName.setText(express.getDeviceName());
			tvObberelAddress.setText(express.getAddress());
			tvExtended.setText(express.getIsTimeout());
			tvExtendedTime.setText(express.getTimeouttime());
			tvExpressEmployee.setText(express.getPostmanName());
			tvExpressCompany.setText(express.getExpCompayName());
			
			// Collected: hides the QR code, the hint and the check-number rows, and shows the
			// receive time.
			if(isExpStatus){
				vTopLine.setVisibility(View.VISIBLE);
				ivIcom.setVisibility(View.GONE);
				tvHint.setVisibility(View.GONE);
				llCheckNumber.setVisibility(View.GONE);
				vCheckNumberBottomLine.setVisibility(View.GONE);
				vNumberLine.setVisibility(View.GONE);
				tvGotoTime.setText(express.getReceivetime());
			}else{
				// Uncollected: hides the receive-time row and shows the check number together with
				// its QR code.
				llGotoTime.setVisibility(View.GONE);
				vGotoTimeLine.setVisibility(View.GONE);
				tvCheckNumber.setText(express.getChecknumber());
				// A white drawable, passed into createCode as its starting bitmap.
				Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_white);
				try {
					// Encodes the receiver phone and the check number joined by "|", e.g. A|B,
					// with size arguments of 1 and 200 dp converted to pixels; if WriterException
					// is thrown, the image view keeps its previous content.
					mBitmap = ImageCodeUtil.createCode(express.getReceivertel()+"|"+express.getChecknumber(), mBitmap, DisplayUtil.dip2px(context, 1), DisplayUtil.dip2px(context, 200));
					ivIcom.setImageBitmap(mBitmap);//设置二维码图片
				} catch (WriterException e) {
				}
			}
		}
	}

	@Click
	void ivCall() {
		List<String> list = new ArrayList<String>();
		list.add("拨号");
		DialogBottomChoose dialog = new DialogBottomChoose(context,
				new DialogBottomChoose.ItemClickListener() {

					@Override
					public void onItemClick(int postion) {
						// The dialog's only item is dialing, so any click calls the number shown
						// in tvExpressTel, but only when that number is not empty.
						if (!TextUtils.isEmpty(tvExpressTel.getText()
								.toString())) {
							// ACTION_CALL starts the call directly rather than opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:"
											+ tvExpressTel.getText().toString()));
							startActivity(intent);
						}
					}
				}, list);
		dialog.showDialog();
	}

	@Click
	void tvRules() {
		// Opens the overtime-rule page from the logged-in user's explain data with type "2";
		// without a URL nothing starts, but the transition call still runs.
		UserInfo_Explain userInfo_Explain = user.getExplain();
		if (!TextUtils.isEmpty(userInfo_Explain.getOvertime())) {
			WebActivity_.intent(context).url(user.getExplain().getOvertime()).title("超期计算规则").type("2").start();
		}
		overridePendingTransition();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores brightness whenever the screen leaves the foreground.
		recoverLuminance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluates the mode and forces brightness again each time the screen returns.
		initHead();
	}
}
