/*
 * Checks daily sign-in on the sign screen, opened from the home tab's right-hand icon. At first
 * the screen shows zero points and zero days, labels today's date, and shows the unsigned image on
 * day four. One tap adds five points, both on the screen and on the server. A second tap, and a
 * screen built fresh afterwards, show the already-signed state and leave the points unchanged.
 */
package com.obberel.service.module.body;

import static com.obberel.service.module.fragments.ObberelFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.obberel.service.ServerTest;
import com.obberel.service.module.MainActivity_;
import com.obberel.service.module.fragments.ObberelFragmentTest;
import com.obberel.user.app.R;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignActivityTest extends ServerTest {

	private static int today(SignActivity_ sign) {
		// Gives the resource id that the day-four image's drawable was created from; day four is
		// the slot labelled with today's date, as the test asserts.
		return shadowOf(((ImageView) sign.findViewById(R.id.sign_day4)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void signsInOnceADay() {
		MainActivity_ main = ObberelFragmentTest.home("13900000802");
		main.findViewById(R.id.iv_rightImage).performClick();
		SignActivity_ sign = Robolectric.buildActivity(SignActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> !text(sign, R.id.tv_week).isEmpty());
		assertEquals("0", text(sign, R.id.tv_integral_number));
		assertEquals("0", text(sign, R.id.tv_sign_number));
		assertEquals(LocalDate.now().toString(), text(sign, R.id.tv_week).split(" ")[0]);
		// substring(5) drops the year and its dash, and the remaining dash becomes a dot, so
		// yyyy-MM-dd becomes MM.dd.
		assertEquals(LocalDate.now().toString().substring(5).replace('-', '.'), text(sign, R.id.sign_day4_text));
		assertEquals(R.drawable.ic_sign_day_up, today(sign));

		sign.findViewById(R.id.ll_sign_bt).performClick();
		// Five points per sign-in: the count goes from 0 to 5 and the day count from 0 to 1.
		waitFor(() -> "5".equals(text(sign, R.id.tv_integral_number)));
		assertEquals("1", text(sign, R.id.tv_sign_number));
		assertEquals("5", server.user("13900000802").getString("integrals"));

		sign.findViewById(R.id.ll_sign_bt).performClick();
		// A screen built without an intent loads its state from the server again, so it reflects
		// the sign-in already made.
		SignActivity_ again = Robolectric.buildActivity(SignActivity_.class).setup().get();
		waitFor(() -> "已签到".equals(text(again, R.id.tv_sign_status)));
		assertEquals(R.drawable.ic_sign_day_down, today(again));
		// Tapping on a day already signed changes neither the shown counts nor the server's
		// points.
		again.findViewById(R.id.ll_sign_bt).performClick();
		assertEquals("5", text(again, R.id.tv_integral_number));
		assertEquals("1", text(again, R.id.tv_sign_number));
		assertEquals("5", server.user("13900000802").getString("integrals"));
	}
}
