/*
 * Checks that the about screen's version line is the app_name string followed directly by 3.0,
 * with no separator.
 */
package com.obberel.service.module.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.user.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends ServerTest {

	@Test
	public void showsAppNameAndVersion() {
		AboutActivity_ screen = Robolectric.buildActivity(AboutActivity_.class).setup().get();
		assertEquals(screen.getString(R.string.app_name) + "3.0",
				((TextView) screen.findViewById(R.id.app_version)).getText().toString());
	}
}
