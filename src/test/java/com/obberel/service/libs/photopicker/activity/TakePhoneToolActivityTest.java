/*
 * Drives the photo choice that UserCertificationActivity_ starts through TakePhoneToolActivity,
 * both by album (buckets, grid, preview) and by camera. Each test checks that the picture arrives
 * back, and the album test also checks that submitting uploads it to the StubServer. Robolectric
 * does not itself start screens launched for a result. So open builds each child from its parent's
 * recorded intent, and back pops that intent and delivers the child's result, from the deepest
 * screen outward. Photos serves a fixed list of paths as the media store, and picture writes the
 * small JPEGs those paths and the camera output point to.
 */
package com.obberel.service.libs.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberel.service.ServerTest;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.common.HttpForServer;
import com.obberel.service.module.user.UserCertificationActivity_;
import com.obberel.service.widget.SpecialLLWithEditText;
import com.obberel.user.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The certification screen's photo choice: its menu, then TakePhoneToolActivity to the camera or
 * through the album screens, and the picture back on the certification screen.
 */
public class TakePhoneToolActivityTest extends ServerTest {

	/** The device's media store: the paths of its pictures, newest first. */
	public static class Photos extends ContentProvider {
		/**
		 * Static and shared across tests, so a test that relies on it clears it first. query
		 * returns rows in list order.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has only the DATA column and ignores the projection, selection, arguments
			// and sort order it is given.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes a small JPEG to file. */
	static File picture(File file) throws Exception {
		// Creates missing folders, such as DCIM/Camera or the camera's output folder. A 40x30 ARGB
		// bitmap compressed at quality 90 gives a decodable file of known width.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The certification screen of a logged-in user, its photo menu answered with item. */
	private UserCertificationActivity_ chooseFromCertification(String phone, int item) {
		// Each test uses its own phone number, so users left on the shared server by earlier tests
		// do not collide.
		server.addUser(phone, "654321");
		UserCertificationActivity_ cert = Robolectric.buildActivity(UserCertificationActivity_.class).setup().get();
		// The login reply arrives through Volley's threads, so the wait below polls until the held
		// user has this name.
		HttpForServer.getInstance().login(phone, "654321", cert, null);
		waitFor(() -> BaseApplication.getUserInfo() != null && phone.equals(BaseApplication.getUserInfo().getName()));
		cert.findViewById(R.id.tv_uploadPic).performClick();
		// The photo menu is a dialog whose dbc_list holds the choices. The tests use item 0 for
		// the camera and item 1 for the album.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list);
		menu.performItemClick(null, item, item);
		// 300 ms of looper time lets the menu click start TakePhoneToolActivity for a result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return cert;
	}

	/**
	 * The screen parent started for a result, started. Robolectric keeps one list of such starts
	 * for all screens, newest last, so it mirrors the back stack.
	 */
	static <T extends Activity> T open(Activity parent, Class<T> type) {
		// Peeking leaves the intent in the shared list, and back removes it later. Every open must
		// therefore be matched by a back, in reverse order.
		Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result to parent, as Android does. */
	static void back(Activity child, Activity parent) {
		// The child must already have called finish. Its code and intent are delivered against the
		// request intent popped from the shared list, which must be this child's.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void albumPictureIsPreviewedShownAndUploaded() throws Exception {
		// Two files in one folder make one bucket of two pictures; b is listed first.
		File dir = new File(BaseApplication.getApplication().getCacheDir(), "DCIM/Camera");
		Photos.paths.clear();
		Photos.paths.add(picture(new File(dir, "b.jpg")).getPath());
		Photos.paths.add(picture(new File(dir, "a.jpg")).getPath());
		// Registering Photos under the media store authority routes the app's image queries to it.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		UserCertificationActivity_ cert = chooseFromCertification("13900001301", 1);

		TakePhoneToolActivity tool = open(cert, TakePhoneToolActivity.class);
		ImageBucketChooseActivity buckets = open(tool, ImageBucketChooseActivity.class);
		ListView folders = (ListView) buckets.findViewById(R.id.list_view);
		assertEquals(1, folders.getAdapter().getCount());
		folders.performItemClick(null, 0, 0);
		ImageChooseActivity grid = open(buckets, ImageChooseActivity.class);
		AbsListView cells = (AbsListView) grid.findViewById(R.id.grid_view);
		assertEquals(2, cells.getAdapter().getCount());
		// Two clicks with a limit of one: the second selection is refused with the asserted toast,
		// so a single picture stays chosen, as the preview's 1/1 confirms.
		cells.getAdapter().getView(1, null, cells).performClick();
		cells.getAdapter().getView(0, null, cells).performClick();
		assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
		grid.findViewById(R.id.ic_look).performClick();
		PreviewActivity preview = open(grid, PreviewActivity.class);
		assertEquals("1/1", ((TextView) preview.findViewById(R.id.preview_title)).getText().toString());
		preview.findViewById(R.id.preview_btn_commit).performClick();
		back(preview, grid);
		// The grid finishes only after looper work triggered by the preview's result, so waitFor
		// runs the looper until it does.
		waitFor(grid::isFinishing);
		// Results now travel outward from grid to buckets to tool to the certification screen;
		// each back pops the intent its open left.
		back(grid, buckets);
		back(buckets, tool);
		back(tool, cert);

		// A visible iv_uploadPic shows that the certification screen received the picture.
		assertEquals(View.VISIBLE, cert.findViewById(R.id.iv_uploadPic).getVisibility());
		((SpecialLLWithEditText) cert.findViewById(R.id.set_name)).setText("张三");
		((SpecialLLWithEditText) cert.findViewById(R.id.set_id_card)).setText("11010519491231002X");
		// Submitting needs the name and ID fields filled. The server then records certification
		// status 0 and an image path ending in .jpg, read back through server.user.
		cert.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", server.user("13900001301").getString("certificationstatus"));
		assertTrue(server.user("13900001301").getString("imagepath").endsWith(".jpg"));
	}

	@Test
	public void cameraWritesItsFileAndThePictureComesBack() throws Exception {
		UserCertificationActivity_ cert = chooseFromCertification("13900001302", 0);
		TakePhoneToolActivity tool = open(cert, TakePhoneToolActivity.class);
		// TakePhoneToolActivity has already started the capture itself, so its own list holds the
		// camera intent; get removes it there.
		Intent camera = shadowOf(tool).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it writes a JPEG at the EXTRA_OUTPUT path, then returns
		// RESULT_OK with no data.
		picture(new File(output.getPath()));
		shadowOf(tool).receiveResult(camera, Activity.RESULT_OK, null);
		back(tool, cert);

		assertEquals(View.VISIBLE, cert.findViewById(R.id.iv_uploadPic).getVisibility());
		// The delete icon appears alongside the picture once one is set.
		assertEquals(View.VISIBLE, cert.findViewById(R.id.iv_delete).getVisibility());
	}

	@Test
	public void cameraPictureComesBackAfterTheSystemRecreatedTheChooser() throws Exception {
		UserCertificationActivity_ cert = chooseFromCertification("13900001303", 0);
		// The chooser is built directly, not through open, to keep its controller for recreate.
		// The peeked intent stays in the list for back.
		ActivityController<TakePhoneToolActivity> controller = Robolectric.buildActivity(TakePhoneToolActivity.class,
				shadowOf(cert).peekNextStartedActivityForResult().intent).setup();
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// recreate saves state, destroys the activity and builds a new instance. The camera intent
		// was taken from the old instance, so the result reaches an activity that only has the
		// saved state.
		TakePhoneToolActivity tool = controller.recreate().get();
		picture(new File(output.getPath()));
		shadowOf(tool).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera's 40x30 picture, read from the path the chooser kept across its recreation.
		assertEquals(40, BitmapFactory.decodeFile(shadowOf(tool).getResultIntent().getStringExtra("picPath")).getWidth());
		back(tool, cert);
		assertEquals(View.VISIBLE, cert.findViewById(R.id.iv_uploadPic).getVisibility());
	}
}
