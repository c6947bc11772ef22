/*
 * Tests the province chooser. Rows from the server appear sorted by pinyin, with a letter header
 * on the first row of each group. Touching the letter bar selects the matching group and shows its
 * letter, which lifting the finger hides again. text returns a view's text only while it is
 * visible, so a hidden header reads as empty.
 */
package com.obberel.service.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.user.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseCityActivityTest extends ServerTest {

	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void listsProvincesInPinyinOrderUnderTheirLettersAndJumpsToALetter() {
		ChooseCityActivity_ city = Robolectric.buildActivity(ChooseCityActivity_.class).setup().get();
		ListView list = ((PullToRefreshListView) city.findViewById(R.id.cc_lv)).getListView();
		waitFor(() -> list.getCount() > 1); // more than the footer
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// Rows are built straight from the adapter rather than taken from the list's children,
			// so no layout pass is needed.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_header) + text(row, R.id.tv_content));
		}
		// The server lists them by id: 江苏省, 浙江省, 安徽省.
		assertEquals(List.of("A安徽省", "J江苏省", "Z浙江省"), rows);

		View bar = city.findViewById(R.id.cc_block);
		// A touch at y = height - 1, the bar's last pixel row, falls on the last letter, Z; x = 5
		// lies inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
		assertEquals("Z", ((TextView) city.findViewById(R.id.list_position)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, index 2 is selected, the sole Z row in the sorted list.
		assertEquals(2, list.getSelectedItemPosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.getHeight() - 1, 0));
		// Lifting the finger hides the letter overlay.
		assertEquals(View.GONE, city.findViewById(R.id.list_position).getVisibility());
	}
}
