/*
 * Copies bundled font, bitmap and icon-set assets out of the APK into ZooperWidget folders on
 * external storage, then closes itself. onCreate does everything in one pass: it creates the
 * target folders, checks the storage state, and then, for each asset, builds a destination path
 * and passes it to one of two copy helpers that stream the asset in 1024-byte chunks. Fonts and
 * the icon-set archive are deleted first. Bitmaps are overwritten in place. Each copy helper
 * catches its own errors and shows a toast, so one failed file does not stop the rest.
 */
package com.na.zwskin.geometry;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {

	/**
	 * These are file names inside the APK's fonts asset folder, and each one is copied under the
	 * same name into ZooperWidget/Fonts. Only these eleven names are copied; there are no
	 * constants numbered 11 to 14.
	 */
	private final static String CUSTOM_FONTS = "Font1.ttf";
	private final static String CUSTOM_FONTS2 = "GeoSansLight.ttf";
	private final static String CUSTOM_FONTS3 = "Mrds Regular.otf";
	private final static String CUSTOM_FONTS4 = "Raleway-Regular.ttf";
	private final static String CUSTOM_FONTS5 = "Raleway-ExtraLight.ttf";
	private final static String CUSTOM_FONTS6 = "Aspergit.ttf";
	private final static String CUSTOM_FONTS7 = "Mrds Thin.otf";
	private final static String CUSTOM_FONTS8 = "Kelson Sans Light.otf";
	private final static String CUSTOM_FONTS9 = "Mrds Semibold.otf";
	private final static String CUSTOM_FONTS10 = "Raleway-Light.ttf";
	private final static String CUSTOM_FONTS15 = "Kelson Sans Regular.otf";
	
	/**
	 * These are file names inside the Bitmaps asset folder, copied unchanged into
	 * ZooperWidget/Bitmaps. The strings are only used for lookup and are never parsed.
	 */
	private final static String BITMAP1 = "bmp-25cb62ce-2820-4193-b869-349e0f55183b.jpg";
	private final static String BITMAP2 = "bmp-83c8aca2-4444-4521-a19e-55ff44f059c1.jpg";
	private final static String BITMAP3 = "bmp-92a5c839-7a4b-4a6e-91d4-31d6089e49d1.jpg";
	private final static String BITMAP4 = "bmp-33c091b7-7dbd-4ae0-8563-0b77431be6fd.jpg";
	private final static String BITMAP5 = "bmp-aed091e4-bab5-4c29-8dbd-1936414b18ef.jpg";
	private final static String BITMAP6 = "bmp-a66a6b07-d8b3-44ec-9838-45e121f94a7a.jpg";
	private final static String BITMAP7 = "bmp-91c87e46-88b7-4460-a9e8-8f3f9ba12ecd.jpg";
	private final static String BITMAP8 = "bmp-ba357f20-fd5a-4d74-b2ff-49c9006189d3.jpg";
	private final static String BITMAP9 = "bmp-5990300c-b3ba-4a6a-af31-c46f594f082e.jpg";
	private final static String BITMAP10 = "bmp-5f04fc24-7918-4ee3-81ec-f5e63246df0c.jpg";
	private final static String BITMAP11 = "bmp-5e9aa97f-8c62-47ed-83c1-d64ed5709c75.jpg";
	private final static String BITMAP12 = "bmp-2493a056-580d-4218-b536-3e2cc4a2637a.jpg";
	/**
	 * The icon-set archive is read from the Bitmaps asset folder, because it is copied with
	 * saveBitmapsToSdCard, but it is written to ZooperWidget/IconSets.
	 */
	private final static String iconfont = "Icon Fonts.zip";
	/**
	 * Set to this activity in onCreate so the copy helpers can show toasts; it is null until then.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.main);
		
		// The Fonts, IconSets and Bitmaps folders are created here, before the availability check,
		// so that a first run copies into folders that do not exist yet.
		new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/Fonts/").mkdirs();
		new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/IconSets/").mkdirs();
		new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/Bitmaps/").mkdirs();
		
		// A read-only mount also passes this check; writes then fail when the destination is
		// opened, and each failure shows a toast from the helper.
		if (isSDcardAvailable()) {
			
			// This resolves to <external storage>/ZooperWidget/IconSets/Icon Fonts.zip, with the
			// space in the name kept as it is.
			String SD_ICONFONT = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/IconSets" + File.separator + iconfont;
			
			// Because the file is deleted before the copy, a copy that fails leaves no file at
			// this path instead of the old one.
			deleteOld(SD_ICONFONT);
			// This goes through the bitmap helper, so the archive is read from the Bitmaps asset
			// folder and not from fonts.
			saveBitmapsToSdCard(iconfont, SD_ICONFONT);
			
			String SD_FONT1 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS;
			
			// Every font uses the same delete-then-copy pair. The destination name is always the
			// asset name, so renaming a constant renames both.
			deleteOld(SD_FONT1);
			saveFontsToSdCard(CUSTOM_FONTS, SD_FONT1);

			String SD_FONT2 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS2;
			
			deleteOld(SD_FONT2);
			saveFontsToSdCard(CUSTOM_FONTS2, SD_FONT2);
			
			String SD_FONT3 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS3;
			
			deleteOld(SD_FONT3);
			saveFontsToSdCard(CUSTOM_FONTS3, SD_FONT3);
			
			String SD_FONT4 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS4;
			
			deleteOld(SD_FONT4);
			saveFontsToSdCard(CUSTOM_FONTS4, SD_FONT4);
			
			String SD_FONT5 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS5;
			
			deleteOld(SD_FONT5);
			saveFontsToSdCard(CUSTOM_FONTS5, SD_FONT5);
			
			String SD_FONT6 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS6;
			
			deleteOld(SD_FONT6);
			saveFontsToSdCard(CUSTOM_FONTS6, SD_FONT6);
			
			String SD_FONT7 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS7;
			
			deleteOld(SD_FONT7);
			saveFontsToSdCard(CUSTOM_FONTS7, SD_FONT7);
			
			String SD_FONT8 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS8;
			
			deleteOld(SD_FONT8);
			saveFontsToSdCard(CUSTOM_FONTS8, SD_FONT8);
			
			String SD_FONT9 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS9;
			
			deleteOld(SD_FONT9);
			saveFontsToSdCard(CUSTOM_FONTS9, SD_FONT9);
			
			String SD_FONT10 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS10;
			
			deleteOld(SD_FONT10);
			saveFontsToSdCard(CUSTOM_FONTS10, SD_FONT10);
			
			String SD_FONT15 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Fonts" + File.separator + CUSTOM_FONTS15;
			
			deleteOld(SD_FONT15);
			saveFontsToSdCard(CUSTOM_FONTS15, SD_FONT15);
			
			// Bitmaps skip deleteOld because FileOutputStream truncates an existing file; if the
			// destination cannot be opened, the older copy stays in place.
			String SD_BITMAP1 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP1;

			saveBitmapsToSdCard(BITMAP1, SD_BITMAP1);

			String SD_BITMAP2 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP2;

			saveBitmapsToSdCard(BITMAP2, SD_BITMAP2);
			
			String SD_BITMAP3 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP3;

			saveBitmapsToSdCard(BITMAP3, SD_BITMAP3);
			
			String SD_BITMAP4 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP4;

			saveBitmapsToSdCard(BITMAP4, SD_BITMAP4);
			
			String SD_BITMAP5 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP5;

			saveBitmapsToSdCard(BITMAP5, SD_BITMAP5);
			
			String SD_BITMAP6 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP6;

			saveBitmapsToSdCard(BITMAP6, SD_BITMAP6);
			
			String SD_BITMAP7 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP7;

			saveBitmapsToSdCard(BITMAP7, SD_BITMAP7);
			
			String SD_BITMAP8 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP8;

			saveBitmapsToSdCard(BITMAP8, SD_BITMAP8);
			
			String SD_BITMAP9 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP9;

			saveBitmapsToSdCard(BITMAP9, SD_BITMAP9);
			
			String SD_BITMAP10 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP10;

			saveBitmapsToSdCard(BITMAP10, SD_BITMAP10);
			
			String SD_BITMAP11 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP11;

			saveBitmapsToSdCard(BITMAP11, SD_BITMAP11);
			
			String SD_BITMAP12 = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "ZooperWidget/Bitmaps" + File.separator + BITMAP12;

			saveBitmapsToSdCard(BITMAP12, SD_BITMAP12);
			
			// The helpers catch their own IOExceptions, so this toast is reached once every copy
			// call has returned.
			Toast.makeText(context, "Assets are loaded successfully!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "SD card not available", Toast.LENGTH_LONG).show();
		}
		// This runs on both branches. All copying ran synchronously on the main thread before this
		// point, and the activity closes immediately afterwards.
		finish();
	}
	
	/**
	 * Removes the file at the given path if it exists; a missing file is left alone.
	 */
	private void deleteOld(String pathToFile) {
		File file = new File(pathToFile);
		if (file.exists() == true) {
			file.delete();
		}
	}

	/**
	 * Copies assets/fonts/<pathToAssets> to the file path pathToSkin. If the asset cannot be
	 * opened, the outer IOException handler shows a long toast. If the destination cannot be
	 * opened, a short toast is shown and the input is closed. Otherwise the copy runs and both
	 * streams are closed in finally.
	 */
	private void saveFontsToSdCard(String pathToAssets, String pathToSkin) {
		AssetManager am = getAssets();
		InputStream is;
		OutputStream os = null;
		try {
			is = am.open("fonts" + File.separator + pathToAssets);
			// FileNotFoundException is caught here, not by the outer IOException handler, so the
			// input stream that is already open can be closed before returning.
			try {
				os = new FileOutputStream(pathToSkin);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "Failed to copy fonts", Toast.LENGTH_SHORT).show();
				// Nothing to write to, skip this file
				is.close();
				return;
			}
			// read returns how many bytes it actually filled, and only that many are written. For
			// example, a 2348-byte file is copied as 1024, 1024 and then 300 bytes.
			byte[] buffer = new byte[1024];
			int read;
			try {
				while ((read = is.read(buffer)) != -1) {
					os.write(buffer, 0, read);
				}
				os.flush();
			} finally {
				// This runs whether the loop finishes or throws. An IOException from the copy or
				// from close still reaches the outer catch and its toast.
				is.close();
				os.close();
			}
		} catch (IOException e) {
			Toast.makeText(context, "Failed to copy fonts", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same copy steps as saveFontsToSdCard, but reads from the Bitmaps asset folder and
	 * uses bitmap wording in its toasts.
	 */
	private void saveBitmapsToSdCard(String pathToAssets, String pathToBitmap) {
		AssetManager am = getAssets();
		InputStream is;
		OutputStream os = null;
		try {
			is = am.open("Bitmaps" + File.separator + pathToAssets);
			try {
				os = new FileOutputStream(pathToBitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "Failed to copy bitmaps", Toast.LENGTH_SHORT).show();
				// Nothing to write to, skip this file
				is.close();
				return;
			}
			byte[] buffer = new byte[1024];
			int read;
			try {
				while ((read = is.read(buffer)) != -1) {
					os.write(buffer, 0, read);
				}
				os.flush();
			} finally {
				is.close();
				os.close();
			}
		} catch (IOException e) {
			Toast.makeText(context, "Failed to copy bitmaps", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when external storage is mounted read-write or read-only; any other state, such
	 * as removed or unmounted, gives false.
	 */
	private boolean isSDcardAvailable() {
		String ext_status = Environment.getExternalStorageState();
		if (ext_status.contentEquals(Environment.MEDIA_MOUNTED)
				|| ext_status.contentEquals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		}
		return false;
	}
}
