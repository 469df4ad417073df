/*
 * Header data for one shop group in the cart: the shop name, its free-delivery amount as text, and
 * a selection flag that starts true, as CarItem's does.
 */
package com.solrinor.model;

public class CartTab {
	private String shopName;
	private String deliveryFreeMoney;
	private boolean isSelect = true;
	
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getDeliveryFreeMoney() {
		return deliveryFreeMoney;
	}
	public void setDeliveryFreeMoney(String deliveryFreeMoney) {
		this.deliveryFreeMoney = deliveryFreeMoney;
	}
	/**
	 * Leaves out isSelect, so logged tabs do not show whether they are selected.
	 */
	@Override
	public String toString() {
		return "CartTab [shopName=" + shopName + ", deliveryFreeMoney="
				+ deliveryFreeMoney + "]";
	}
	
	
}
