/*
 * Checks that the package manifest exposes exactly one activity, ZooperTemplate, for the
 * org.zooper.zw.TEMPLATES action, which is the action Zooper uses to find installed skins.
 */
package com.na.zwskin.geometry;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZooperTemplateTest {

	@Test
	public void zooperFindsTheSkinByItsTemplatesAction() {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(new Intent("org.zooper.zw.TEMPLATES"), 0);
		// More than one match would make the skin ambiguous to anything taking the first result.
		assertEquals(1, found.size());
		assertEquals("com.na.zwskin.geometry", found.get(0).activityInfo.packageName);
		assertEquals(ZooperTemplate.class.getName(), found.get(0).activityInfo.name);
	}
}
