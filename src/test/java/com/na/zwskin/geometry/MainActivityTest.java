/*
 * Robolectric tests for what launching the main activity must leave on external storage: every
 * file under the packaged fonts folder copied byte for byte into ZooperWidget/Fonts, and every
 * file under Bitmaps copied into ZooperWidget/Bitmaps, except .zip files, which go to
 * ZooperWidget/IconSets. The setup mounts storage and creates the Bitmaps and IconSets folders.
 * Each test then changes that state, calls launch, and compares bytes through assertCopied.
 * Together they cover a full copy with its toast and finishing, overwriting larger existing files,
 * removed storage, and folders that do not yet exist.
 */
package com.na.zwskin.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The path is relative to the working directory, so these tests read the real assets only when
	 * run from the module root.
	 */
	private static final Path ASSETS = Paths.get("src/main/assets");
	private static final String FONT = "Font1.ttf";
	private static final String BITMAP = "bmp-25cb62ce-2820-4193-b869-349e0f55183b.jpg";
	private File zooper;

	@Before
	public void mountStorageWithZooperFolders() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		zooper = new File(Environment.getExternalStorageDirectory(), "ZooperWidget");
		// Only Bitmaps and IconSets are made here, so Fonts must be created by the activity
		// itself.
		new File(zooper, "Bitmaps").mkdirs();
		new File(zooper, "IconSets").mkdirs();
	}

	private Activity launch() {
		// setup() runs the activity through create, start and resume, so the copying is finished
		// before any assertion runs.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void assertCopied(String asset, String copy) throws Exception {
		// The copy's relative path is the failure message, so a mismatch names the file that
		// differs.
		assertArrayEquals(copy, Files.readAllBytes(ASSETS.resolve(asset)), Files.readAllBytes(zooper.toPath().resolve(copy)));
	}

	@Test
	public void copiesEveryAssetIntoZooperFolders() throws Exception {
		Activity activity = launch();
		String[] fonts = ASSETS.resolve("fonts").toFile().list();
		String[] bitmaps = ASSETS.resolve("Bitmaps").toFile().list();
		// Pinning the counts makes the test fail if assets are added or removed without updating
		// it: 13 bitmap entries split into 12 plain files and 1 zip, as checked below.
		assertEquals(11, fonts.length);
		assertEquals(13, bitmaps.length);
		for (String font : fonts) {
			assertCopied("fonts/" + font, "Fonts/" + font);
		}
		for (String bitmap : bitmaps) {
			// The destination is chosen by extension: Icon Fonts.zip goes to IconSets, and a .jpg
			// stays in Bitmaps.
			assertCopied("Bitmaps/" + bitmap, (bitmap.endsWith(".zip") ? "IconSets/" : "Bitmaps/") + bitmap);
		}
		assertEquals(11, new File(zooper, "Fonts").list().length);
		assertEquals(12, new File(zooper, "Bitmaps").list().length);
		assertEquals(1, new File(zooper, "IconSets").list().length);
		assertEquals("Assets are loaded successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void replacesOlderLongerFiles() throws Exception {
		new File(zooper, "Fonts").mkdirs();
		// The 1 MiB of zeros is larger than the asset, so any leftover tail from the old file
		// would make the byte comparison fail.
		Files.write(zooper.toPath().resolve("Fonts/" + FONT), new byte[1 << 20]);
		Files.write(zooper.toPath().resolve("Bitmaps/" + BITMAP), new byte[1 << 16]);
		launch();
		assertCopied("fonts/" + FONT, "Fonts/" + FONT);
		assertCopied("Bitmaps/" + BITMAP, "Bitmaps/" + BITMAP);
	}

	@Test
	public void copiesNothingWithoutStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity activity = launch();
		assertEquals("SD card not available", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(zooper, "Fonts").list().length);
		assertEquals(0, new File(zooper, "Bitmaps").list().length);
		assertEquals(0, new File(zooper, "IconSets").list().length);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createsMissingFoldersOnFirstRun() throws Exception {
		// delete only removes empty directories, and these were just created empty, so both
		// folders are really gone before launch.
		new File(zooper, "Bitmaps").delete();
		new File(zooper, "IconSets").delete();
		launch();
		assertCopied("Bitmaps/" + BITMAP, "Bitmaps/" + BITMAP);
		assertCopied("Bitmaps/Icon Fonts.zip", "IconSets/Icon Fonts.zip");
	}
}
