/*
 * Holds a shop name and shop id as strings, each with a plain getter and setter.
 */
package com.solrinor.attributeClass;

/**
 * 我的订单：店铺头
 */
public class Myorder_haed {

	private String shopName;
	private String shopId;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}
