/*
 * Receives the show-notification broadcast and hands its PushItem to a new Notifier, logging the
 * alert text if one is attached; other actions are ignored.
 */
package org.elderen.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaviro.starapp.entity.PushItem;
import com.quaviro.tools.elderen.client.XmppConstants;
import com.quaviro.tools.elderen.client.XmppUtil;

/**
 * Broadcast receiver that hands received push notifications to the Notifier.
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {
	
	private static final String LOGTAG = XmppUtil.makeLogTag(NotificationReceiver.class);
	
	public NotificationReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		
		String action = intent.getAction();
		Log.d(LOGTAG, "NotificationReceiver action="+action);
		
		if (XmppConstants.ACTION_SHOW_NOTIFICATION.equals(action)) {
			if(intent.hasExtra("NOTIFICATION_DATA")){
				// The item comes back through the serializable extra, so PushItem must be
				// Serializable for this cast to work; a fresh Notifier is built for each
				// broadcast.
				PushItem item = (PushItem)intent.getSerializableExtra("NOTIFICATION_DATA");
				Notifier notifier = new Notifier(context);
				notifier.notify(item);
			}
			if(intent.hasExtra("NOTIFICATION_ALERT")){
				Log.d(LOGTAG, "NotificationReceiver:"+intent.getStringExtra("NOTIFICATION_ALERT"));
			}
		}
	}
	
}
