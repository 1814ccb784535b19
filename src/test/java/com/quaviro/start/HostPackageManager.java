package com.quaviro.start;

import android.app.ApplicationPackageManager;
import android.content.pm.ProviderInfo;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The phone's package manager, for the start and every test (robolectric.properties names it):
 * besides the app, the phone has its media provider, MediaStoreHost, under MediaStore's authority.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected ProviderInfo resolveContentProvider(String name, int flags) {
		ProviderInfo info = super.resolveContentProvider(name, flags);
		if (info == null && MediaStore.AUTHORITY.equals(name)) {
			info = new ProviderInfo();
			info.authority = name;
			info.name = MediaStoreHost.class.getName();
		}
		return info;
	}
}
