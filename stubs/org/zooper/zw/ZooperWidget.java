/*
 * Stand-in for the device and the Zooper Widget app: host programs, not rebuilt here. It plays
 * their part for the skin under Robolectric and asserts nothing. Run it as the README says:
 *   mvn -q test -Dtest=ZooperWidget [-Dstorage=removed] [-Dpaths=fonts,Bitmaps]
 * - the device: external storage in the state of "storage" (default mounted), with the folders
 *   ZooperWidget/Bitmaps and ZooperWidget/IconSets that the Zooper app makes;
 * - the launcher: starts the skin's MAIN/LAUNCHER activity, then prints its toasts, whether it is
 *   finishing and every file under ZooperWidget/ with its size;
 * - Zooper: finds the skins by org.zooper.zw.TEMPLATES, lists each asset path of "paths" through
 *   the skin's provider and opens each listed entry (or the path itself when nothing is listed).
 */
package org.zooper.zw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZooperWidget {

	private static final String SKIN = "com.na.zwskin.geometry";

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();

		ShadowEnvironment.setExternalStorageState(System.getProperty("storage", Environment.MEDIA_MOUNTED));
		File zooper = new File(Environment.getExternalStorageDirectory(), "ZooperWidget");
		new File(zooper, "Bitmaps").mkdirs();
		new File(zooper, "IconSets").mkdirs();

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(SKIN);
		ActivityInfo main = pm.queryIntentActivities(launch, 0).get(0).activityInfo;
		System.out.println("launching " + main.name);
		Activity activity = Robolectric.buildActivity(Class.forName(main.name).asSubclass(Activity.class),
				launch.setClassName(SKIN, main.name)).setup().get();
		for (Toast toast : shadowOf(app).getShownToasts()) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		System.out.println("finishing: " + activity.isFinishing());
		printFiles(zooper, zooper);

		for (ResolveInfo info : pm.queryIntentActivities(new Intent("org.zooper.zw.TEMPLATES"), 0)) {
			System.out.println("template: " + info.activityInfo.packageName + "/" + info.activityInfo.name);
		}
		ContentResolver resolver = app.getContentResolver();
		for (String path : System.getProperty("paths", "fonts,Bitmaps").split(",")) {
			Uri uri = Uri.parse("content://" + SKIN + ".zwprovider/" + path);
			List<String> names = new ArrayList<>();
			try (Cursor c = resolver.query(uri, null, null, null, null)) {
				for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) {
					names.add(c.getString(0));
				}
			}
			System.out.println("listing " + path + ": " + names.size() + " entries");
			for (String name : names) {
				System.out.println("  " + name + ": " + open(resolver, Uri.withAppendedPath(uri, name)));
			}
			if (names.isEmpty()) {
				System.out.println("  opening " + path + ": " + open(resolver, uri));
			}
		}
	}

	private static String open(ContentResolver resolver, Uri uri) {
		try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
			return fd == null ? "null" : fd.getLength() + " bytes";
		} catch (Exception e) {
			return e.toString();
		}
	}

	private static void printFiles(File root, File dir) {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			String name = "ZooperWidget/" + root.toPath().relativize(f.toPath());
			if (f.isDirectory()) {
				System.out.println(name + "/");
				printFiles(root, f);
			} else {
				System.out.println(name + " " + f.length() + " bytes");
			}
		}
	}
}
