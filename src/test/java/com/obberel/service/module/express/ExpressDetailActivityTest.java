/*
 * Checks the parcel detail screen for a waiting parcel and for a picked-up one, both stored on the
 * test server. open builds the screen with the parcel id and a status, "1" for waiting and "2" for
 * picked up, and waits for the parcel number to fill. The waiting case reads back the drawn QR
 * image with ZXing, dials the locker through a dialog, and opens the overtime rules page. The
 * picked-up case expects a pick-up time, and neither the code nor the QR image.
 */
package com.obberel.service.module.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.module.body.WebActivity_;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExpressDetailActivityTest extends ServerTest {

	private static ExpressDetailActivity_ open(String expId, String status) {
		Intent intent = ExpressDetailActivity_.intent(BaseApplication.getApplication()).expid(expId).expStatus(status).get();
		ExpressDetailActivity_ d = Robolectric.buildActivity(ExpressDetailActivity_.class, intent).setup().get();
		// The parcel number line fills only after the detail request has answered, so it marks the
		// screen as loaded.
		waitFor(() -> text(d, R.id.tv_number).length() > 0);
		return d;
	}

	private static String text(ExpressDetailActivity_ d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void waitingParcelShowsLockerCodeAndQr() throws Exception {
		logInStored("13911110007");
		JSONObject p = server.parcel(server.putParcel("13911110007"));
		ExpressDetailActivity_ d = open(p.getString("expId"), "1");
		assertEquals("未取件详情", text(d, R.id.tv_Title));
		assertEquals(p.getString("expcode"), text(d, R.id.tv_number));
		assertEquals("中山路1号云柜", text(d, R.id.tv_obberel_name));
		assertEquals("南京市玄武区中山路1号小区东门", text(d, R.id.tv_obberel_address));
		assertEquals(p.getString("checknumber"), text(d, R.id.tv_check_number));
		assertFalse(d.findViewById(R.id.tv_goto_time).isShown());
		// While a waiting parcel's code is shown, the window brightness must be exactly 1f; the
		// tolerance is zero.
		assertEquals(1f, d.getWindow().getAttributes().screenBrightness, 0f);
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.iv_icom)).getDrawable()).getBitmap();
		// getPixels fills px row by row, one ARGB int per pixel, so the array needs width times
		// height entries.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < px.length; i++) { // the test's canvas leaves the white background unpainted
			// RGBLuminanceSource ignores alpha, so an unpainted transparent pixel would count as
			// dark; forcing every non-black pixel to white gives the reader a two-tone image.
			px[i] = px[i] == Color.BLACK ? px[i] : Color.WHITE;
		}
		// decode throws NotFoundException if it finds no code, which fails the test.
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// The code holds the phone number and the check number joined by a bar.
		assertEquals("13911110007|" + p.getString("checknumber"), code);

		d.findViewById(R.id.iv_call).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list)).performItemClick(null, 0, 0);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());

		d.findViewById(R.id.tv_rules).performClick();
		Intent rules = shadowOf(d).getNextStartedActivity();
		assertEquals(WebActivity_.class.getName(), rules.getComponent().getClassName());
		// The rules link opens the web screen with the overtime explanation URL from the user
		// info.
		assertEquals(BaseApplication.getUserInfo().getExplain().getOvertime(), rules.getStringExtra("url"));
	}

	@Test
	public void pickedUpParcelShowsPickUpTime() {
		logInStored("13911110008");
		String id = server.putParcel("13911110008");
		// Picking the parcel up on the server sets its receivetime, which the screen must show as
		// it is.
		server.pickUpParcel(id);
		ExpressDetailActivity_ d = open(id, "2");
		assertEquals("已取件详情", text(d, R.id.tv_Title));
		assertEquals(server.parcel(id).getString("receivetime"), text(d, R.id.tv_goto_time));
		assertTrue(d.findViewById(R.id.tv_goto_time).isShown());
		assertFalse(d.findViewById(R.id.iv_icom).isShown());
		assertFalse(d.findViewById(R.id.tv_check_number).isShown());
	}
}
