/*
 * Product values set one at a time through setters; this class has no parser and no getters, and
 * price stays a string.
 */
package com.quaviro.starapp.entity;

/**
 * One product on sale, from the "products" list.
 */
public class PaySaleItem {
	private long id;
	private String productName;
	private String description;
	private String price;

	public void setId(long id) {
		this.id = id;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
