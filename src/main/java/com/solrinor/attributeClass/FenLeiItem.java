/*
 * Holds one goods item as listed within a category, mixing goods data (id, name, spec, image,
 * price, sales) with the selling shop's name and address. All eight fields are strings with plain
 * getters and setters; unset fields stay null.
 */
package com.solrinor.attributeClass;

/**
 * 分类里的商品条目
 */
public class FenLeiItem {

	private String goodsId;
	private String goodsName;
	private String goodsSpec;
	private String goodsImg;
	private String shopPrice;
	/**
	 * saleCount is text such as "120", not a number, so sorting by it needs parsing.
	 */
	private String saleCount;
	/**
	 * The shop's address and name travel with each item, so one instance needs no separate Shop.
	 */
	private String shopAddress;
	private String shopName;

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

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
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

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

}
