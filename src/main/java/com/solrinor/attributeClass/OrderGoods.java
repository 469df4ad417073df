/*
 * Holds one goods entry for an order as strings: id, name, goodsThums image, shop price,
 * deliveryFreeMoney, shop name and cnt. deliveryFreeMoney and shopName have setters only; the rest
 * can be read back.
 */
package com.solrinor.attributeClass;

/**
 * 订单里的商品
 */
public class OrderGoods {

	private String goodsId;
	private String goodsName;
	private String goodsThums;
	private String shopPrice;
	private String deliveryFreeMoney;
	private String shopName;
	/**
	 * cnt is a string, so multiplying it by shopPrice needs both parsed, e.g. "3" and "4.5" give
	 * 13.5.
	 */
	private String cnt;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsThums() {
		return goodsThums;
	}

	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public void setDeliveryFreeMoney(String deliveryFreeMoney) {
		this.deliveryFreeMoney = deliveryFreeMoney;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

}
