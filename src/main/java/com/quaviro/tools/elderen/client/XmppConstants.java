package com.quaviro.tools.elderen.client;

/**
 * Push action and service names. StarAppMain.init replaces them with names built from the app's
 * package name.
 */
public class XmppConstants {
	public static String ACTION_SHOW_NOTIFICATION = "org.elderen.client.SHOW_NOTIFICATION";
	public static String ACTION_NOTIFICATION_CLICKED = "org.elderen.client.NOTIFICATION_CLICKED";
	public static String ACTION_NOTIFICATION_CLEARED = "org.elderen.client.NOTIFICATION_CLEARED";
	public static String SERVICE_NAME = "org.elderen.client.NotificationService";
}
