/*
 * Holds one shop's id, name, image and address as strings. ShopAdapter shows the image, name and
 * address, and ShopCollectFragment passes shopId on as the "shopId" intent extra when a row is
 * tapped.
 */
package com.solrinor.attributeClass;

/**
 * 商家
 */
public class Shop {

	private String shopId;
	private String shopName;
	private String shopImg;
	private String shopAddress;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

}
