// Plain stand-in for the Baidu location SDK's fix; LocationHelper fills it from Android's location service.
package com.baidu.location;

/**
 * Only the seven values given to setters change here; unset ones stay zero or null, and the last
 * three getters return fixed values.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private String time;
	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private float direction;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public float getDirection() { return direction; }
	public void setDirection(float direction) { this.direction = direction; }
	/** No satellite count, address or operator comes from Android's fix. */
	public int getSatelliteNumber() { return 0; }
	public String getAddrStr() { return null; }
	public int getOperators() { return 0; }
}
