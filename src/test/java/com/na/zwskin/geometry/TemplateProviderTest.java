/*
 * Tests the skin's content provider through the ContentResolver, using URIs under the zwprovider
 * authority whose path is an asset path. A query on a folder returns one row per entry, with the
 * name in column 0. Opening a file path yields a descriptor over that asset's bytes. Missing
 * folders give an empty cursor, and missing files give null.
 */
package com.na.zwskin.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static Uri uri(String path) {
		return Uri.parse("content://com.na.zwskin.geometry.zwprovider/" + path);
	}

	@Test
	public void listsAnAssetFolder() {
		// Both arrays are sorted before comparison because the order of the cursor rows is not
		// fixed.
		String[] expected = new File("src/main/assets/fonts").list();
		Arrays.sort(expected);
		try (Cursor c = resolver.query(uri("fonts"), null, null, null, null)) {
			String[] names = new String[c.getCount()];
			// moveToPosition returns false once i passes the last row, which ends the loop after
			// getCount rows.
			for (int i = 0; c.moveToPosition(i); i++) {
				names[i] = c.getString(0);
			}
			Arrays.sort(names);
			assertEquals(11, names.length);
			assertArrayEquals(expected, names);
		}
		// An unknown folder must still return a cursor, just with zero rows.
		try (Cursor c = resolver.query(uri("no-such-folder"), null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void opensAnAssetFile() throws Exception {
		byte[] expected = Files.readAllBytes(new File("src/main/assets/fonts/Font1.ttf").toPath());
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri("fonts/Font1.ttf"), "r");
				InputStream in = fd.createInputStream()) {
			// The descriptor length must equal the file size, so it spans exactly one asset.
			assertEquals(expected.length, fd.getLength());
			assertArrayEquals(expected, in.readAllBytes());
		}
		assertNull(resolver.openAssetFileDescriptor(uri("fonts/no-such.ttf"), "r"));
	}
}
