/*
 * Records one category together with one goods item in a single flat object; every value is a
 * string that can only be set here.
 */
package com.solrinor.attributeClass;

/**
 * 首页的分类及其热门商品
 */
public class IndexFenLei {

	private String catId;
	private String catImg;
	private String catName;
	private String parentId;
	/**
	 * From here on the fields describe the goods item, not the category.
	 */
	private String goodsId;
	private String goodsName;
	private String goodsImg;
	private String shopPrice;

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

}
