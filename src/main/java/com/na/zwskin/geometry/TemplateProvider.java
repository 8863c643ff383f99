/*
 * Gives other apps read access to this app's bundled assets. openAssetFile returns a descriptor
 * for a single asset, and query lists the entries of an asset folder. Both use the URI path, minus
 * its leading slash, as the asset path. Insert, update and delete change nothing.
 */
package com.na.zwskin.geometry;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.FileNotFoundException;

public class TemplateProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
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
	public boolean onCreate() {
		return false;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		AssetFileDescriptor asset = null;
		if (uri.getPathSegments().size() > 0) {
			try {
				String path = uri.getPath();
				// Drops the leading slash, so /fonts/Aspergit.ttf becomes fonts/Aspergit.ttf. Any
				// failure is swallowed and null is returned.
				path = path.substring(1);
				asset = getContext().getAssets().openFd(path);
			} catch (Throwable e) {
			}
		}
		return asset;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] {
			"string"
		});
		try {
			String path = uri.getPath();
			path = path.substring(1);
			// Each entry becomes one row in the single string column; a failure leaves the cursor
			// with no rows.
			String[] files = getContext().getAssets().list(path);
			for (String f : files) {
				c.newRow().add(f);
				c.moveToNext();
			}
			c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
