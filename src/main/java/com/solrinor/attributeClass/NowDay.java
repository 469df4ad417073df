/*
 * Holds one goods offer with both a market price and a shop price, plus an id, name, image and
 * spec. All are strings with plain getters and setters, and null until set.
 */
package com.solrinor.attributeClass;

/**
 * 首页限时推荐商品
 */
public class NowDay {

	private String goodsId;
	private String goodsName;
	private String goodsImg;
	/**
	 * Both prices are text; showing a saving, say "20" against "15", means parsing each one first.
	 */
	private String marketPrice;
	private String shopPrice;
	private String goodsSpec;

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

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

}
