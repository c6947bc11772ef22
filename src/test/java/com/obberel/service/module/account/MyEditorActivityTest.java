/*
 * Checks the message editor opened from the message screen's edit button. The test pushes three
 * system messages into ObbeRelCache and builds the editor from the intent the message screen
 * started. It then checks that the delete and mark-read buttons react only once rows are ticked.
 * Finally it reads the store directly, to show that both actions changed the stored messages and
 * not just the list on screen.
 */
package com.obberel.service.module.account;

import static com.obberel.service.module.receiver.MyReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obberel.service.ServerTest;
import com.obberel.service.common.ObbeRelCache;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.service.model.MyMessageInfo;
import com.obberel.user.app.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyEditorActivityTest extends ServerTest {

	@Test
	public void selectsMarksReadAndDeletesAndTheStoreKeepsIt() {
		push("一", "{\"type\":\"1\"}");
		push("二", "{\"type\":\"1\"}");
		push("三", "{\"type\":\"1\"}");
		MessageActivity_ messages = Robolectric.buildActivity(MessageActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The edit button is the title bar's right text, which is shown because there are
		// messages.
		messages.findViewById(R.id.tv_rightText).performClick();
		Intent edit = shadowOf(messages).getNextStartedActivity();
		// The editor is built from the started intent, so it receives whatever extras the message
		// screen passes.
		MyEditorActivity_ editor = Robolectric.buildActivity(MyEditorActivity_.class, edit).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) editor.findViewById(R.id.lv_msg)).getListView();

		// Nothing ticked: neither button takes a tap.
		assertFalse(editor.findViewById(R.id.btn_delete).isClickable());
		assertFalse(editor.findViewById(R.id.btn_read).isClickable());

		// Tick the newest row ("三") and delete it.
		list.getChildAt(0).findViewById(R.id.item_cb).performClick();
		// Idling applies the tick's effect on the buttons before their clickable state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.findViewById(R.id.btn_delete).isClickable());
		editor.findViewById(R.id.btn_delete).performClick();
		assertEquals("刪除成功", ShadowToast.getTextOfLatestToast());

		// Select all that is left and mark it read.
		editor.findViewById(R.id.tv_back).performClick();
		editor.findViewById(R.id.btn_read).performClick();
		assertEquals("标记成功", ShadowToast.getTextOfLatestToast());

		// Two of three remain, newest first, and none are unread, so the delete and the mark-read
		// both reached the store.
		List<MyMessageInfo> stored = ObbeRelCache.getInstance().getListByPage("0", 0, 10);
		assertEquals(2, stored.size());
		assertEquals("二", stored.get(0).getTitle());
		assertEquals(0, ObbeRelCache.getInstance().getUnreadCount());
	}
}
