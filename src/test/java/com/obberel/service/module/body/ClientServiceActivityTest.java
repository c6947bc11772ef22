/*
 * Checks the customer service screen's contact rows. The phone row opens a dialog whose first
 * choice starts a call intent. The QQ and email rows copy their value to the clipboard and show a
 * copied toast.
 */
package com.obberel.service.module.body;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obberel.service.ServerTest;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClientServiceActivityTest extends ServerTest {

	@Test
	public void phoneRowDialsAndQqAndMailRowsCopy() {
		ClientServiceActivity_ screen = Robolectric.buildActivity(ClientServiceActivity_.class).setup().get();
		screen.findViewById(R.id.sll_service_tel).performClick();
		// Idling lets the choice dialog show before the test looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
		assertEquals("拨号", choices.getItemAtPosition(0));
		shadowOf(choices).performItemClick(0);
		Intent call = shadowOf(screen).getNextStartedActivity();
		// ACTION_CALL places the call directly rather than opening the dialer with the number
		// filled in.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getData().toString());

		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		screen.findViewById(R.id.sll_service_qq).performClick();
		assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		// Resetting here means the email row's toast check can't pass on the toast the QQ row
		// raised.
		ShadowToast.reset();
		screen.findViewById(R.id.sll_service_email).performClick();
		assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}
}
