/*
 * Exercises ImageZoomActivity with real JPEG files written to the cache directory. Each test opens
 * the screen on a list of paths and a start position, checks the title counter and the pager,
 * deletes a picture and reads back the list the screen finishes with. result is the shared check
 * that the screen has finished with OPEN_PICTURE_PREVIEW; it returns the screen's image_list
 * extra.
 */
package com.obberel.service.libs.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.user.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageZoomActivityTest extends ServerTest {

	@Test
	public void showsThePicturesFullSizeAndDeletesOne() throws Exception {
		File dir = new File(BaseApplication.getApplication().getCacheDir(), "zoom");
		ArrayList<String> paths = new ArrayList<>();
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			paths.add(TakePhoneToolActivityTest.picture(new File(dir, name)).getPath());
		}
		Intent intent = new Intent(BaseApplication.getApplication(), ImageZoomActivity.class);
		intent.putStringArrayListExtra("image_list", new ArrayList<>(paths));
		// Position 1 of three is the middle picture, so the title reads 2/3 and the pager's
		// current item is 1.
		intent.putExtra("current_img_position", 1);
		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) zoom.findViewById(R.id.view_pager);
		TextView title = (TextView) zoom.findViewById(R.id.pz_title);
		assertEquals("2/3", title.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		// All three pages are attached at once: from item 1, a ViewPager's default offscreen limit
		// of 1 keeps items 0 and 2 as well.
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < 3; i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().width);
			// Images load asynchronously, so each page is polled until its drawable is set.
			waitFor(() -> page.getDrawable() != null);
		}

		// Deleting the current picture, index 1, leaves two. The title 2/2 shows the pager stays
		// at position 1, which now holds the former third picture.
		zoom.findViewById(R.id.pz_del).performClick();
		assertEquals("2/2", title.getText().toString());
		zoom.onBackPressed();
		// The returned list keeps a and c in their original order.
		assertEquals(Arrays.asList(paths.get(0), paths.get(2)), result(zoom));
	}

	@Test
	public void deletingTheLastPictureClosesWithNone() throws Exception {
		ArrayList<String> one = new ArrayList<>();
		one.add(TakePhoneToolActivityTest.picture(new File(BaseApplication.getApplication().getCacheDir(), "one.jpg")).getPath());
		Intent intent = new Intent(BaseApplication.getApplication(), ImageZoomActivity.class).putStringArrayListExtra("image_list", one);
		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
		// Deleting the only picture finishes the screen at once with an empty list; no back press
		// is needed.
		zoom.findViewById(R.id.pz_del).performClick();
		assertEquals(Arrays.asList(), result(zoom));
	}

	/** The list the finished screen hands back. */
	private static ArrayList<String> result(ImageZoomActivity zoom) {
		assertTrue(zoom.isFinishing());
		// The result code is the screen's own OPEN_PICTURE_PREVIEW constant, not RESULT_OK.
		assertEquals(ImageZoomActivity.OPEN_PICTURE_PREVIEW, shadowOf(zoom).getResultCode());
		return shadowOf(zoom).getResultIntent().getStringArrayListExtra("image_list");
	}
}
