/*
 * Holds one goods item of a shop: id, name, image and shop price, all strings with plain getters
 * and setters. No field is checked, so each getter returns exactly what was last set, or null.
 */
package com.solrinor.attributeClass;

/**
 * 商家详情里的热门商品
 */
public class ShopdetailClass {

	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private String shopPrice;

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

}
