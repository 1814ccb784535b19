/*
 * Turns an incoming notification IQ into a NotificationIQ by walking the pull-parser events. Each
 * start tag's name is checked against the known child names, and a match reads the element text
 * with nextText and passes it to the setter. A data element is handled in one of two ways: if it
 * has attributes, its first attribute becomes the data type; if not, its text is read as JSON
 * holding the data id. The loop stops at the first end tag named notification.
 */
package com.quaviro.tools.elderen.client;

import android.util.Log;

import com.quaviro.tools.utils.Utils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class parses notification IQ packets.
 * 
 */
public class NotificationIQProvider implements IQProvider {
	/**
	 * The class argument has no effect, because makeLogTag returns the same tag for any class.
	 */
	private static final String LOGTAG = XmppUtil.makeLogTag(NotificationIQ.class);

	public NotificationIQProvider() {
		super();
	}

	/**
	 * Parse the notification.
	 */
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		Log.d(LOGTAG, "NotificationIQProvider parseIQ" + parser);
		NotificationIQ notification = new NotificationIQ();

		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				Log.d(LOGTAG, "NotificationIQProvider:" + parser.getName());
				// These are separate ifs, not else-if. After nextText the parser sits on that
				// element's end tag, so getName still returns the same name and no later check
				// matches it again.
				if ("alert".equals(parser.getName())) {
					notification.setAlert(parser.nextText());
				}
				if ("badge".equals(parser.getName())) {
					notification.setBadge(parser.nextText());
				}
				if ("sound".equals(parser.getName())) {
					notification.setSound(parser.nextText());
				}
				if ("data".equals(parser.getName())) {
					Log.d(LOGTAG, "NotificationIQProvider data getAttributeCount:" + parser.getAttributeCount());
					// Only attribute index 0 is read, whatever its name. For example, data
					// type="chat" sets dataType to "chat". Its text is not consumed here, so any
					// child elements are still visited by the loop.
					if (parser.getAttributeCount() > 0) {
						Log.d(LOGTAG, "NotificationIQProvider Attribute 0:" + parser.getAttributeValue(0));
						notification.setDataType(parser.getAttributeValue(0));
					} else {
						// Without attributes the data element carries a JSON body with the data id
						String text = "";
						try {
							text = parser.nextText();
							if (!Utils.isEmpty(text)) {
								JSONObject obj = new JSONObject(text);
								// The keys are tested in a fixed order and each one overwrites the
								// last, so {"sid":"1","dataId":"9"} yields dataId "9".
								if (obj.has("sid")) {
									notification.setDataId(obj.optString("sid"));
								}
								if (obj.has("newsId")) {
									notification.setDataId(obj.optString("newsId"));
								}
								if (obj.has("imageId")) {
									notification.setDataId(obj.optString("imageId"));
								}
								if (obj.has("traceId")) {
									notification.setDataId(obj.optString("traceId"));
								}
								if (obj.has("dataId")) {
									notification.setDataId(obj.optString("dataId"));
								}
							}
						} catch (Exception e) {
							// Malformed JSON is logged and swallowed, and parsing goes on with
							// dataId left as it was.
							Log.d(LOGTAG, "NotificationIQProvider data text:" + text);
						}
					}

				}
				if ("source".equals(parser.getName())) {
					notification.setDataSource(parser.nextText());
				}
				if ("fromUid".equals(parser.getName())) {
					notification.setDataFromUid(parser.nextText());
				}
				// These id elements share one field with the JSON keys, so whichever appears later
				// in the document wins.
				if ("sid".equals(parser.getName())) {
					notification.setDataId(parser.nextText());
				}
				if ("imageId".equals(parser.getName())) {
					notification.setDataId(parser.nextText());
				}
				if ("traceId".equals(parser.getName())) {
					notification.setDataId(parser.nextText());
				}
				if ("newsId".equals(parser.getName())) {
					notification.setDataId(parser.nextText());
				}
				if ("dataId".equals(parser.getName())) {
					notification.setDataId(parser.nextText());
				}
				if ("cid".equals(parser.getName())) {
					notification.setDataCid(parser.nextText());
				}
				if ("unreadCount".equals(parser.getName())) {
					notification.setUnreadCount(parser.nextText());
				}
				if ("version".equals(parser.getName())) {
					notification.setVersion(parser.nextText());
				}
				if ("url".equals(parser.getName())) {
					notification.setUrl(parser.nextText());
				}
				if ("description".equals(parser.getName())) {
					notification.setDescription(parser.nextText());
				}
				if ("updateStrategy".equals(parser.getName())) {
					notification.setUpdateStrategy(parser.nextText());
				}
				if ("forVip".equals(parser.getName())) {
					notification.setIsVip(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Other end tags, including those of unknown elements that were skipped, do not
				// stop the loop.
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}

		return notification;
	}
}
