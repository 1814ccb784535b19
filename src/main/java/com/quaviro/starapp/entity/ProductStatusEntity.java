/*
 * Holds one product's status record. parseProductStatus parses it from JSON, and equality compares
 * productId alone. Parsing requires a "productId" key. Each other field is copied only when its
 * key is present, so absent fields keep the defaults: null strings, false activation and 0 for the
 * three time values.
 */
package com.quaviro.starapp.entity;

import com.quaviro.tools.utils.LogUtil;

import org.json.JSONObject;

public class ProductStatusEntity {
		
	/**
	 * Stays -1 until set. Parsing always overwrites it, and optInt gives 0 when "productId" is not
	 * numeric.
	 */
	private int productId = -1;
	private String productName = null;
	private String productStatus = null;
	/**
	 * Boxed but starts as false, so isDeviceActivated returns null only after
	 * setDeviceActivated(null).
	 */
	private Boolean deviceActivated = false;
	private String payPhone = null;
	private long orderTime = 0l;
	private long unTime = 0l;
	private long spareTime = 0l;
	
	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public Boolean isDeviceActivated() {
		return deviceActivated;
	}

	public void setDeviceActivated(Boolean deviceActivated) {
		this.deviceActivated = deviceActivated;
	}

	public String getPayPhone() {
		return payPhone;
	}

	public void setPayPhone(String payPhone) {
		this.payPhone = payPhone;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public long getUnTime() {
		return unTime;
	}

	public void setUnTime(long unTime) {
		this.unTime = unTime;
	}

	public long getSpareTime() {
		return spareTime;
	}

	public void setSpareTime(long spareTime) {
		this.spareTime = spareTime;
	}

	

		
	/**
	 * Logs the raw JSON first. Returns null for a null object or for one without "productId".
	 */
	public static ProductStatusEntity parseProductStatus(JSONObject json) {
		LogUtil.i("parseProductStatus："+json);
		
		if (json !=null && json.has("productId")){
			ProductStatusEntity model;
			model = new ProductStatusEntity();
			model.setProductId(json.optInt("productId"));
			if(json.has("productName"))
				model.setProductName(json.optString("productName"));
			if(json.has("productStatus"))
				model.setProductStatus(json.optString("productStatus"));
			if(json.has("deviceActivated"))
				model.setDeviceActivated(json.optBoolean("deviceActivated"));
			if(json.has("payPhone"))
				model.setPayPhone(json.optString("payPhone"));
			if(json.has("orderTime"))
				model.setOrderTime(json.optLong("orderTime"));
			if(json.has("unTime"))
				model.setUnTime(json.optLong("unTime"));
			if(json.has("spareTime"))
				model.setSpareTime(json.optLong("spareTime"));
		
			return model;
		}

		return null;
	}

	/**
	 * Ignores every field except productId, so two instances that were never parsed (both -1) are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ProductStatusEntity)) {
			return false;
		}
		ProductStatusEntity model = (ProductStatusEntity) o;
		return model.getProductId() == this.getProductId();
	}
}
