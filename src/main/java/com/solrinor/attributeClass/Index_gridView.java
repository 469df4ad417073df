/*
 * Holds one recommended goods item: id, name, image, shop price and goodsconten, each a string
 * with a plain getter and setter, and null until set.
 */
package com.solrinor.attributeClass;

/**
 * 首页推荐单品
 */
public class Index_gridView {

	private String goodsId;
	private String goodsName;
	private String goodsImg;
	/**
	 * The price is text, e.g. "29.00", and reaches screens unchanged unless a caller formats it.
	 */
	private String shopPrice;
	private String goodsconten;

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

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getGoodsconten() {
		return goodsconten;
	}

	public void setGoodsconten(String goodsconten) {
		this.goodsconten = goodsconten;
	}

}
