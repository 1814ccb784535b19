/*
 * Order data filled in place by parseJson. A null object changes nothing, so a new instance keeps
 * orderId 0 and null strings.
 */
package com.quaviro.starapp.entity;

import org.json.JSONObject;

/**
 * A created order, handed on to the Alipay trade request.
 */
public class PayOrderItem {
	private long orderId;
	private String productName;
	private String description;
	private String price;

	/**
	 * Missing keys give 0 or "".
	 */
	public void parseJson(JSONObject object) {
		if (object != null) {
			orderId = object.optLong("orderId");
			productName = object.optString("productName");
			description = object.optString("description");
			// Kept as the text the server sends; no number is parsed from it.
			price = object.optString("price");
		}
	}

	public long getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}
}
