/*
 * Checks that the guide's pager has three pages, and that tapping the last page opens
 * LoginActivity_ and finishes the guide. The test uses the plain Robolectric runner, since no
 * server is involved.
 */
package com.obberel.service.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obberel.service.module.user.LoginActivity_;
import com.obberel.service.widget.BaseViewPager;
import com.obberel.user.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidActivityTest {

	@Test
	public void aTapOnTheLastPageOpensLogin() {
		GuidActivity_ guide = Robolectric.buildActivity(GuidActivity_.class).setup().get();
		BaseViewPager pager = (BaseViewPager) guide.findViewById(R.id.vp_guids);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// The pager keeps neighbouring pages attached too, so every child is scanned and only
		// those with a click listener are tapped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(LoginActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide closes itself as it opens login.
		assertTrue(guide.isFinishing());
	}
}
