/*
 * Tests the company chooser. It waits for the server's five companies and filters them by the
 * search box, showing a no-result prompt when nothing matches. A tap on a row finishes the screen
 * with RESULT_OK and the company's name and id.
 */
package com.obberel.service.module.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.libs.pullrefresh.PullToRefreshListView;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseCompanyActivityTest extends ServerTest {

	@Test
	public void listsTheServersCompaniesAndHandsTheChosenOneBack() {
		ChooseCompanyActivity_ choose = Robolectric.buildActivity(ChooseCompanyActivity_.class).setup().get();
		ListView list = ((PullToRefreshListView) choose.findViewById(R.id.cc_lv)).getListView();
		// The footer the pull-to-refresh list adds is subtracted, so 5 means five companies.
		waitFor(() -> list.getCount() - list.getFooterViewsCount() == 5);
		EditText search = choose.findViewById(R.id.cc_edit);
		// Filtering follows each text change with no submit step; a name absent from the list
		// brings up the prompt.
		search.setText("京东");
		assertEquals("亲，云柜君没有搜到该公司，请重新搜索", ((TextView) choose.findViewById(R.id.lp_prompt_title)).getText().toString());
		search.setText("中通");
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		// Position 0 is the single filtered match, and the result carries its display name and
		// short id.
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(choose).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals("中通快递", result.getStringExtra("name"));
		assertEquals("zto", result.getStringExtra("id"));
	}
}
