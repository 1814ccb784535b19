// Plain stand-in for the Getui SDK's local database manager; it keeps no data.
package com.igexin.sdk;

import android.content.Context;

public class DbManager {
	private final Context context;

	public DbManager(Context context) {
		this.context = context;
	}

	public void init() {
	}
}
