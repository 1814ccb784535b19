/*
 * Turns incoming XMPP notification packets into app broadcasts. A packet that is a NotificationIQ
 * and whose child element XML names the elderen notification namespace is copied field by field
 * into a PushItem. That item is broadcast under the show-notification action for
 * NotificationReceiver to pick up, and other packets are only logged.
 */
package org.elderen.client;

import android.content.Intent;
import android.util.Log;

import com.quaviro.starapp.entity.PushItem;
import com.quaviro.tools.elderen.client.NotificationIQ;
import com.quaviro.tools.elderen.client.XmppConstants;
import com.quaviro.tools.elderen.client.XmppUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * This class notifies the receiver of incoming notifcation packets.
 * 
 */
public class NotificationPacketListener implements PacketListener {
	
	private final XmppManager xmppManager;
	
	private static final String LOGTAG = XmppUtil.makeLogTag(NotificationPacketListener.class);

	public NotificationPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void processPacket(Packet packet) {
		Log.d(LOGTAG, "NotificationPacketListener.processPacket()...");
		Log.d(LOGTAG, "NotificationPacketListener packet.toXML()="+packet.toXML());
		
		if (packet instanceof NotificationIQ) {
			NotificationIQ notification = (NotificationIQ) packet;
			// This is a substring match on the child element XML, so any IQ of this type that
			// lacks that namespace string is dropped silently.
			if(notification.getChildElementXML().contains("elderen:iq:notification")){
				Log.d(LOGTAG, "NotificationPacketListener.contains elderen:iq:notification");
				try {
					PushItem pushItem = new PushItem();
					Log.d(LOGTAG, "NotificationPacketListener item.fromXmpp start");
					pushItem.fromXmpp(notification.getAlert(),notification.getBadge(),notification.getSound(),notification.getDataType(),
							notification.getDataSource(), notification.getDataFromUid(),notification.getDataId(), 
							notification.getDataCid(), notification.getUnreadCount(), notification.getVersion(),
							notification.getUrl(),notification.getDescription(),notification.getUpdateStrategy(),
							notification.getIsVip());
					Log.d(LOGTAG, "NotificationPacketListener item.fromXmpp end");
					Intent intent = new Intent(XmppConstants.ACTION_SHOW_NOTIFICATION);
					// These extra keys must match the ones NotificationReceiver reads.
					intent.putExtra("NOTIFICATION_DATA", pushItem);
					intent.putExtra("NOTIFICATION_ALERT", notification.getAlert());
					// Send broadcast
					Log.d(LOGTAG, "NotificationPacketListener sendBroadcast");
					xmppManager.getContext().sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(LOGTAG, "NotificationPacketListener Exception:"+e.getMessage());
				}
			}
		}
	}

}
