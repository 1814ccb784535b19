/*
 * Lazily created singleton holding one MobileEntity, built on the first getMobileEntity call and
 * then returned to every caller; both accessors are synchronized, so concurrent first calls create
 * only one of each.
 */
package com.quaviro.starapp.controller;

import com.quaviro.starapp.entity.MobileEntity;

public class OrderController {
	private static OrderController orderController = null;
	private MobileEntity mobileEntity;

	public static synchronized OrderController getInstance() {
		if (orderController == null) {
			synchronized (OrderController.class) {
				orderController = new OrderController();
			}
		}
		return orderController;
	}

	public synchronized MobileEntity getMobileEntity() {
		if (mobileEntity == null) {
			mobileEntity = new MobileEntity();
		}
		return mobileEntity;
	}

}
