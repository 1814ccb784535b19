package com.quaviro.fangarden.tfboys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources load by the ids its R classes give them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource the apk defines under an R name has the value that R gives it. */
	@Test
	public void everyDefinedResourceHasItsRValue() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> r : new Class<?>[] { R.class, com.quaviro.fangarden.common.R.class, com.quaviro.mobile.R.class }) {
			for (Class<?> type : r.getClasses()) {
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				for (Field field : type.getFields()) {
					if (field.getType() != int.class) {
						continue;
					}
					int defined = res.getIdentifier(field.getName(), type.getSimpleName(), "com.quaviro.fangarden.tfboys");
					if (defined != 0) {
						assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), defined);
						checked++;
					}
				}
			}
		}
		assertTrue(checked > 0);
	}
}
