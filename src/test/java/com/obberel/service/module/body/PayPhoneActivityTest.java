/*
 * Tests the phone top-up screen and also holds the helpers that the other body-module tests
 * import. These helpers log in and tap a home tile, list a user's orders on the server, take the
 * next started intent, install WeChat, and wait for toasts and notices. Each test opens the screen
 * through the real login and home screens and waits for the carrier line to fill. It then drives
 * ordering, number checks, contact picking and pay answers. Pay answers come from static fields on
 * PayTask and WXAPIFactory, which a test sets and then restores in finally, so later tests see the
 * default again.
 */
package com.obberel.service.module.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.obberel.service.ServerTest;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.thirdparty.login.LoginUtil;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.service.widget.DialogTips;
import com.obberel.service.widget.SpecialLinearLayout;
import com.obberel.user.app.R;
import com.obberel.user.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayPhoneActivityTest extends ServerTest {

	/** Logs in as the app does, opens the home tab and taps the tile; returns the intent it starts. */
	static Intent fromHome(String phone, int tile) {
		// The account must exist on the server before the login request, and the password typed
		// below must match this one.
		server.addUser(phone, "123456");
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((SpecialLLWithEditText) login.findViewById(R.id.login_phone)).setText(phone);
		((SpecialLLWithEditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.btn_next).performClick();
		// The main screen is built from the intent that the login click started; next fails if
		// login started any other screen.
		Activity main = Robolectric.buildActivity(MainActivity_.class, next(MainActivity_.class)).setup().get();
		main.findViewById(tile).performClick();
		// getNextStartedActivity takes the intent off the queue, so each started intent is handed
		// out once; the result is null if the tile started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The orders the server holds for this user. */
	static List<JSONObject> orders(String user) {
		// All orders the server holds are filtered by their user field, keeping the server's
		// order; each test logs in with its own phone number, so other tests' orders are not
		// counted.
		return server.orders().toJavaList(JSONObject.class).stream()
				.filter(o -> user.equals(o.getString("user"))).collect(Collectors.toList());
	}

	/** The next activity the app started, which must be of the given class. */
	static Intent next(Class<?> started) {
		Application app = RuntimeEnvironment.getApplication();
		// The application's shadow is used rather than an activity's, so starts from any screen
		// are seen; peek waits without consuming, and the get below then consumes, so the
		// following call returns the next start.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// An intent without a component, such as an implicit one, makes this line throw a
		// NullPointerException instead of failing the assertion.
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the WeChat pay answer the stand-in asked for, as WeChat would. */
	static void answerWeChat() {
		// setup runs the pay-entry screen's create, start and resume with the started intent,
		// which is where it handles the pay answer.
		Robolectric.buildActivity(WXPayEntryActivity.class, next(WXPayEntryActivity.class)).setup();
	}

	/** Installs WeChat and drops the app's WeChat API, which an earlier test's application holds. */
	static void installWeChat(Activity a) throws ReflectiveOperationException {
		// The private field is nulled by reflection, so the app builds its WeChat API again on
		// next use, after the package below is installed; renaming the field makes this throw
		// NoSuchFieldException.
		Field api = LoginUtil.class.getDeclaredField("wxapi");
		api.setAccessible(true);
		api.set(LoginUtil.getInstance(), null);
		// Only the package names are filled in, and that is enough for the shadow package manager
		// to list WeChat as installed.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(weChat);
	}

	private static PayPhoneActivity_ open(String phone) {
		PayPhoneActivity_ a = Robolectric.buildActivity(PayPhoneActivity_.class, fromHome(phone, R.id.rl_home_phone)).setup().get();
		TextView business = a.findViewById(R.id.pp_business);
		// The screen counts as open once the carrier lookup for the logged-in number has filled
		// the business line.
		waitFor(() -> business.getText().length() > 0);
		return a;
	}

	static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing toasts after a match keeps the next toastIs from matching an older toast, for
		// example when two steps show the same text.
		ShadowToast.reset();
	}

	/** The text of the notice (DialogTips) the app shows, once it shows, not of a progress dialog. */
	static String notice() {
		// The kind of dialog is checked as well as whether it shows, because the latest dialog can
		// be a progress dialog until the answer comes.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTips && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Content)).getText().toString();
	}

	@Test
	public void topUpIsOrderedAndLeftUnpaidByAlipayAndWeChat() throws Exception {
		PayPhoneActivity_ a = open("13900000901");
		assertEquals("中国移动", ((TextView) a.findViewById(R.id.pp_business)).getText().toString());
		a.findViewById(R.id.pp_choose_goods).performClick();
		// Confirms the goods dialog with its preselected option; the price line then shows the
		// discounted 9.8.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		SpecialLinearLayout price = a.findViewById(R.id.pp_price);
		waitFor(() -> price.getRightText().equals("优惠价：9.8元"));

		// Alipay is the default pay way, and with the default PayTask answer the order ends in the
		// failure toast.
		a.findViewById(R.id.pp_commit_order).performClick();
		toastIs("话费充值失败，请稍后再试");

		installWeChat(a);
		((LinearLayout) a.findViewById(R.id.pay_way)).getChildAt(1).performClick();
		a.findViewById(R.id.pp_commit_order).performClick();
		answerWeChat();
		// The default WeChat error code is ERR_USER_CANCEL, so the entry screen reports a
		// cancelled payment.
		toastIs("支付取消");

		List<JSONObject> orders = orders("13900000901");
		assertEquals(2, orders.size());
		for (int i = 0; i < 2; i++) {
			JSONObject o = orders.get(i);
			// The first order came from Alipay with paytype "2" and the second from WeChat with
			// "1"; both keep the user's own number as the target.
			assertEquals(i == 0 ? "2" : "1", o.getString("paytype"));
			assertEquals("unpaid", o.getString("status"));
			assertEquals("9.8", o.getString("total_fee"));
			assertEquals("13900000901", o.getJSONObject("params").getString("tartel"));
		}
	}

	@Test
	public void wrongNumbersAreRefusedBeforeAnOrder() {
		PayPhoneActivity_ a = open("13900000902");
		EditText phone = a.findViewById(R.id.pp_phone);
		// A number starting with 2 draws a toast while it is typed, and a commit after that is
		// refused with a second toast.
		phone.setText("23900000902");
		toastIs("请确认手机号码是否正确");
		a.findViewById(R.id.pp_commit_order).performClick();
		toastIs("请确认手机号码");

		// This number passes the format check, but the carrier lookup refuses it; a commit is
		// still refused.
		phone.setText("10000000902");
		TextView business = a.findViewById(R.id.pp_business);
		waitFor(() -> business.getText().toString().equals("该号码不可充值，请更换号码"));
		a.findViewById(R.id.pp_commit_order).performClick();
		toastIs("请确认手机号码");
		// Neither refusal reached the server, so no order exists for this user.
		assertTrue(orders("13900000902").isEmpty());
	}

	@Test
	public void thePickedContactsNumberFillsThePhoneField() {
		PayPhoneActivity_ a = open("13900000903");
		a.findViewById(R.id.pp_choose_people).performClick();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// The picker's data URI with row id "7" appended serves as the contact row that the result
		// points to.
		Uri row = Uri.withAppendedPath(picker.getData(), "7");
		// The cursor answers every column with the same spaced number; the field later holds it
		// without spaces, so the screen strips them.
		shadowOf(a.getContentResolver()).setCursor(row, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return "133 0000 0903";
			}

			public void close() {
			}
		});
		// Handing back RESULT_OK with the row URI makes the screen query the content resolver,
		// which returns the cursor above.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(row));
		assertEquals("13300000903", ((EditText) a.findViewById(R.id.pp_phone)).getText().toString());
		TextView business = a.findViewById(R.id.pp_business);
		// A new number triggers a new carrier lookup, this time naming the carrier of the 133
		// number.
		waitFor(() -> business.getText().toString().equals("中国电信"));
	}

	@Test
	public void aPaidAlipayAnswerShowsSuccessAndAWeChatErrorShowsFailure() throws Exception {
		PayPhoneActivity_ a = open("13900000904");
		String unpaid = PayTask.answer;
		// The answer string carries resultStatus 9000 and success true, which makes the screen
		// show the success notice; finally puts back the earlier answer even if the assertion
		// fails.
		PayTask.answer = "resultStatus={9000};memo={};result={success=\"true\"}";
		try {
			a.findViewById(R.id.pp_commit_order).performClick();
			assertEquals("号码充值成功，是否继续充值！", notice());
		} finally {
			PayTask.answer = unpaid;
		}
		installWeChat(a);
		((LinearLayout) a.findViewById(R.id.pay_way)).getChildAt(1).performClick();
		// ERR_COMM makes the WeChat answer an error rather than a cancel, so the screen shows the
		// failure toast; finally restores ERR_USER_CANCEL, which the other tests rely on.
		WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_COMM;
		try {
			a.findViewById(R.id.pp_commit_order).performClick();
			answerWeChat();
			toastIs("话费充值失败，请稍后再试");
		} finally {
			WXAPIFactory.answerErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		}
	}
}
