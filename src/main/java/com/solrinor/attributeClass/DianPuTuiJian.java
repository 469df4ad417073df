/*
 * Holds one recommended goods entry for a shop as seven strings. Each has a plain getter and
 * setter with no checks, so a value reads back exactly as last set, and is null until then.
 */
package com.solrinor.attributeClass;

/**
 * 店铺推荐商品
 */
public class DianPuTuiJian {

	private String goodsId;
	private String goodsName;
	private String goodsSpec;
	/**
	 * Shop price and market price are both text, e.g. "9.90"; any comparison or sum needs parsing
	 * first.
	 */
	private String shopPrice;
	/**
	 * The unit is stored apart from the price text.
	 */
	private String goodsUnit;
	private String marketPrice;
	private String goodsImg;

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

	public String getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

}
