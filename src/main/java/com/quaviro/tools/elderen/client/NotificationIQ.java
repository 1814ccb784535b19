/*
 * Holds the fields of a pushed notification as a Smack IQ packet, all kept as strings.
 * NotificationIQProvider fills it through the setters while parsing, and each setter logs the new
 * value before storing it. When the packet is serialized, getChildElementXML writes only the alert
 * into a notification element in the elderen:iq:notification namespace. Every other field stays
 * local to the receiving client.
 */
package com.quaviro.tools.elderen.client;

import android.util.Log;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * This class holds the fields of a pushed notification.
 * 
 */
public class NotificationIQ extends IQ {
	/**
	 * XmppUtil.makeLogTag ignores its argument and returns one fixed tag, so these logs share a
	 * tag with the rest of the client.
	 */
	private static final String LOGTAG = XmppUtil.makeLogTag(NotificationIQ.class);

	private String alert;// 通知时在状态栏显示的内容
	private String badge;// 通知ICON小标
	private String sound;// 启动程序时的声音
	private String dataType;// 类型
	private String dataSource;// 数据来源
	private String dataFromUid;// 请求人的uid
	/**
	 * Several element names and JSON keys in the provider all write this field, so the value that
	 * is parsed last wins.
	 */
	private String dataId;// 这条通知对应的数据id
	private String dataCid;
	/**
	 * Kept as the raw text from the packet; nothing here checks that it is numeric.
	 */
	private String unreadCount;
	private String version;
	private String url;
	private String description;
	private String updateStrategy;
	/**
	 * The provider fills this from the forVip element.
	 */
	private String isVip;
	private String starStatus;

	/**
	 * Every field starts null and stays null unless the matching element appears in the parsed
	 * packet.
	 */
	public NotificationIQ() {
	}

	/**
	 * Builds the notification element; only the alert is serialized.
	 */
	@Override
	public String getChildElementXML() {
		// This element name must match the end tag that the provider's parse loop waits for.
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("notification").append(" xmlns=\"")
				.append("elderen:iq:notification").append("\">");
		// When the alert is null, the result is an empty element: <notification
		// xmlns="elderen:iq:notification"></notification>.
		if (alert != null) {
			// escapeForXML turns markup characters into entities so the alert cannot break the
			// element, e.g. "a<b" becomes "a&lt;b".
			buf.append("<alert>").append(StringUtils.escapeForXML(alert)).append("</alert>");
		}

		// The returned string ends with a space after the closing tag.
		buf.append("</").append("notification").append("> ");

		// Logs the whole element on every call, so the alert text ends up in the device log.
		Log.d(LOGTAG, "getChildElementXML:" + buf.toString());
		return buf.toString();
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		Log.d(LOGTAG, "NotificationIQ setAlert:" + alert);
		this.alert = alert;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		Log.d(LOGTAG, "NotificationIQ setBadge:" + badge);
		this.badge = badge;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		Log.d(LOGTAG, "NotificationIQ setSound:" + sound);
		this.sound = sound;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		Log.d(LOGTAG, "NotificationIQ setDataType:" + dataType);
		this.dataType = dataType;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		Log.d(LOGTAG, "NotificationIQ setDataSource:" + dataSource);
		this.dataSource = dataSource;
	}

	public String getDataFromUid() {
		return dataFromUid;
	}

	public void setDataFromUid(String dataFromUid) {
		Log.d(LOGTAG, "NotificationIQ setDataFromUid:" + dataFromUid);
		this.dataFromUid = dataFromUid;
	}

	public String getDataId() {
		return dataId;
	}

	/**
	 * May be called more than once while one packet is parsed, since each id-like element or JSON
	 * key overwrites the previous value.
	 */
	public void setDataId(String dataId) {
		Log.d(LOGTAG, "NotificationIQ setDataId:" + dataId);
		this.dataId = dataId;
	}

	public String getUnreadCount() {
		return unreadCount;
	}

	/**
	 * No conversion happens here; callers must parse the number themselves and handle bad text.
	 */
	public void setUnreadCount(String unreadCount) {
		Log.d(LOGTAG, "NotificationIQ setUnreadCount:" + unreadCount);
		this.unreadCount = unreadCount;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		Log.d(LOGTAG, "NotificationIQ setVersion:" + version);
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		Log.d(LOGTAG, "NotificationIQ setUrl:" + url);
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		Log.d(LOGTAG, "NotificationIQ setDescription:" + description);
		this.description = description;
	}

	public String getUpdateStrategy() {
		return updateStrategy;
	}

	public void setUpdateStrategy(String updateStrategy) {
		Log.d(LOGTAG, "NotificationIQ setUpdateStrategy:" + updateStrategy);
		this.updateStrategy = updateStrategy;
	}

	public String getDataCid() {
		return dataCid;
	}

	public void setDataCid(String dataCid) {
		Log.d(LOGTAG, "NotificationIQ setDataCid:" + dataCid);
		this.dataCid = dataCid;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		Log.d(LOGTAG, "NotificationIQ setIsVip:" + isVip);
		this.isVip = isVip;
	}

	public String getStarStatus() {
		return starStatus;
	}

	public void setStarStatus(String starStatus) {
		Log.d(LOGTAG, "NotificationIQ setStarStatus:" + starStatus);
		this.starStatus = starStatus;
	}

}
