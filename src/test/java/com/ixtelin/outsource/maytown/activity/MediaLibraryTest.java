/*
 * Drives the photo picker screen under Robolectric over image rows inserted into a content
 * provider registered for the MediaStore authority. setUp registers the provider before each test,
 * and photo writes a file plus a row whose modification time rises with every call. open starts
 * the screen with a pick cap, and await pumps the main looper until the screen's background
 * loading shows in its views. Tests then tap grid cells, the preview and the title, and read
 * toasts, visibility, the result code and the returned path list.
 */
package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media library over MediaStore rows: all photos or by album, the pick cap, preview and the result. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
	/**
	 * Counts photos inserted so far in this test. It makes each file name unique and doubles as
	 * date_modified, so a later call is always newer. JUnit builds a new instance per test method,
	 * so the count starts at zero each time.
	 */
	int rows;

	@Before
	public void setUp() {
		// Registers the test's provider class under the MediaStore authority, so queries and
		// inserts on MediaStore URIs reach it. This runs before any insert or activity start.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/** A photo row in the bucket, newer for each call. */
	String photo(String bucket) throws Exception {
		// Pre-increment: the first call creates p1.jpg with rows = 1, the second p2.jpg.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + ++rows + ".jpg");
		// A real empty file backs the path stored in _data.
		f.createNewFile();
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		v.put("_size", 100);
		// bucket_id is the bucket name's hashCode as a string, so photos given the same name share
		// one album.
		v.put("bucket_id", bucket.hashCode() + "");
		v.put("bucket_display_name", bucket);
		// date_modified takes the running count, so the third photo stores 3 and sorts as newest.
		v.put("date_modified", rows);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	/**
	 * Starts the picker for photos with the given MAX_COUNT; setup() drives create, start, resume
	 * and visible before returning.
	 */
	static MediaLibraryActivity open(int max) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaLibraryActivity.class)
				.putExtra("MEDIA_TYPE", "MEDIA_TYPE_PHOTO").putExtra("MAX_COUNT", max);
		return Robolectric.buildActivity(MediaLibraryActivity.class, i).setup().get();
	}

	/**
	 * Polls the condition. Each round sleeps 10 ms of real time, so background threads can finish,
	 * then advances the main looper by 20 ms so that work they posted runs.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
			// The deadline is checked before every round, so a condition that never holds fails
			// with "timed out" after about 5 s instead of hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Clicks the check box of the i-th laid-out cell; i counts children on screen, not adapter
	 * positions.
	 */
	static void tap(GridView grid, int i) {
		grid.getChildAt(i).findViewById(R.id.cb_media_library_item_bg).performClick();
	}

	/**
	 * The first child of the right action area is the button that shows the picked count and
	 * completes the pick.
	 */
	static View right(Activity a) {
		return ((android.view.ViewGroup) a.findViewById(R.id.right_actions)).getChildAt(0);
	}

	@Test
	public void pickUpToMaxPreviewUncheckAndCompleteReturnsPaths() throws Exception {
		photo("Camera");
		String second = photo("Camera");
		photo("weixin");
		MediaLibraryActivity m = open(2);
		GridView grid = m.findViewById(R.id.grid_media_library);
		// Waits until the background load has laid out all three cells.
		await(() -> grid.getChildCount() == 3);
		tap(grid, 0);
		tap(grid, 1);
		// The third tap would exceed the cap of 2, so only the limit toast appears and the count
		// stays at 2.
		tap(grid, 2);
		assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
		assertEquals("完成 (2)", ((TextView) right(m)).getText().toString());
		assertEquals(View.VISIBLE, m.findViewById(R.id.layout_media_library_step2_selectedImages).getVisibility());

		// Preview opens step 3 on the picked photos, with the current page's box checked.
		m.findViewById(R.id.media_library_preview_btn).performClick();
		CheckBox check = m.findViewById(R.id.cb_media_library_icon_pager);
		assertEquals(View.VISIBLE, m.findViewById(R.id.layout_media_library_step3).getVisibility());
		assertTrue(check.isChecked());
		// Unchecking in preview drops that photo from the picks, so the count falls from 2 to 1.
		check.performClick();
		assertEquals("完成 (1)", ((TextView) right(m)).getText().toString());
		// Back leaves the preview without clearing picks; the right button then completes with the
		// one that is left.
		m.onBackPressed();
		right(m).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		// The result holds exactly the path still checked, second, under MEDIA_LIST.
		assertEquals(Arrays.asList(second), shadowOf(m).getResultIntent().getStringArrayListExtra("MEDIA_LIST"));
		assertTrue(m.isFinishing());
	}

	@Test
	public void titleListsAlbumsUnderTheirAliasesAndAnAlbumShowsOnlyItsPhotos() throws Exception {
		photo("Camera");
		photo("Camera");
		String only = photo("weixin");
		MediaLibraryActivity m = open(9);
		// mediaItems is read directly; three items mean the first load merges every album.
		await(() -> m.mediaItems.size() == 3);
		// Completing with nothing picked only shows a toast and does not finish.
		right(m).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// Tapping the title opens the album list and hides the step 2 grid.
		m.findViewById(R.id.actionbar_title).performClick();
		ListView albums = m.findViewById(R.id.lv_directorys);
		// One album row per distinct bucket, so two rows.
		await(() -> albums.getChildCount() == 2);
		assertEquals(View.GONE, m.findViewById(R.id.layout_media_library_step2).getVisibility());
		assertEquals("weixin", ((TextView) albums.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// Camera is listed under its alias, and its count shows the 2 photos in that bucket.
		assertEquals("相机", ((TextView) albums.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals("2", ((TextView) albums.getChildAt(1).findViewById(R.id.tv_imageCount)).getText().toString());

		// Choosing row 0, weixin, reloads mediaItems with that album's only photo.
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		await(() -> m.mediaItems.size() == 1);
		assertEquals(only, m.mediaItems.get(0).path);
		assertEquals(View.VISIBLE, m.findViewById(R.id.layout_media_library_step2_selectedImages).getVisibility());
		// Back from an album returns to the album list rather than closing the screen.
		m.onBackPressed();
		assertEquals(View.VISIBLE, albums.getVisibility());
	}

	@Test
	public void aStartWithoutThePhotoTypeClosesTheScreen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaLibraryActivity.class);
		// Without the MEDIA_TYPE extra the screen finishes during setup.
		assertTrue(Robolectric.buildActivity(MediaLibraryActivity.class, i).setup().get().isFinishing());
	}
}
