/*
 * Tests the feedback screen. Typed text is cut to 120 characters, and a label counts the
 * characters left. Sending stores the text on the server under the logged-in account and finishes
 * the screen, while blank text is not sent and leaving with text asks for confirmation first.
 * repeat builds long inputs, and feedbackOf filters the server's feedback by account, so entries
 * from other tests do not matter.
 */
package com.obberel.service.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obberel.service.ServerTest;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentsFeedbackActivityTest extends ServerTest {

	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}

	/** What the server keeps from this account, in order. */
	private static List<String> feedbackOf(String account) {
		List<String> kept = new ArrayList<>();
		// Entries are matched on their user field, and each match's str field is kept in arrival
		// order.
		for (int i = 0; i < server.feedback().size(); i++) {
			JSONObject one = server.feedback().getJSONObject(i);
			if (account.equals(one.getString("user"))) {
				kept.add(one.getString("str"));
			}
		}
		return kept;
	}

	@Test
	public void feedbackOfUpTo120CharactersIsKeptAndConfirmed() {
		logInStored("13900003001");
		CommentsFeedbackActivity_ screen = Robolectric.buildActivity(CommentsFeedbackActivity_.class).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.et_comments);
		// 130 characters go in and 120 stay, leaving a remaining count of 0.
		text.setText(repeat("好", 130));
		assertEquals(120, text.getText().length());
		assertEquals("还可以输入0字", ((TextView) screen.findViewById(R.id.tv_length)).getText().toString());
		screen.findViewById(R.id.btn_confirm).performClick();
		// Sending is asynchronous; the screen finishes once the server replies, and only then is
		// the toast checked.
		waitFor(screen::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(repeat("好", 120)), feedbackOf("13900003001"));
	}

	@Test
	public void blankTextIsNotSentAndLeavingWithTextAsksFirst() {
		logInStored("13900003002");
		CommentsFeedbackActivity_ screen = Robolectric.buildActivity(CommentsFeedbackActivity_.class).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.et_comments);
		text.setText("   ");
		// Three spaces count as blank: this click sends nothing, as the single stored entry below
		// shows.
		screen.findViewById(R.id.btn_confirm).performClick();
		text.setText("再来");
		screen.findViewById(R.id.btn_confirm).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Arrays.asList("再来"), feedbackOf("13900003002"));

		screen = Robolectric.buildActivity(CommentsFeedbackActivity_.class).setup().get();
		((EditText) screen.findViewById(R.id.et_comments)).setText("没发完");
		// The back icon asks first because text is present; choosing cancel keeps the screen open.
		screen.findViewById(R.id.iv_back).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("退出此次意见反馈？", ((TextView) ask.findViewById(R.id.tv_Content)).getText().toString());
		ask.findViewById(R.id.btn_cancel).performClick();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		// The looper is run after the confirm tap before the screen is found finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(CommentsFeedbackActivity_.class).setup().get();
		// With no text typed, back leaves at once without a dialog.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
