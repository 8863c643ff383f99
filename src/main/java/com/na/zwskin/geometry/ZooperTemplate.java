/*
 * Empty activity that declares nothing of its own.
 */
package com.na.zwskin.geometry;

import android.app.Activity;

public class ZooperTemplate extends Activity {
}
