/*
 * Holds one goods line inside an order as strings: image, unit, order id, goods id, quantity, unit
 * price and name. orderId can be set but has no getter, while the rest can be read back.
 */
package com.solrinor.attributeClass;

/**
 * 我的订单：商品
 */
public class Myorder_content {

	private String goodsImg;
	private String goodsUnit;
	private String orderId;
	private String goodsId;
	/**
	 * Quantity and price are both text, so a line total such as "2" × "15.5" = 31 needs both
	 * values parsed first.
	 */
	private String goodsNums;
	private String goodsPrice;
	private String goodsName;

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsNums() {
		return goodsNums;
	}

	public void setGoodsNums(String goodsNums) {
		this.goodsNums = goodsNums;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

}
