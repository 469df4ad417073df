/*
 * Plain holder for a collected good's id, title, image URI, price, zannumber and shop address, all
 * kept as strings. The setters store values unchanged and do no checks. toString prints every
 * field on one line.
 */
package com.solrinor.attributeClass;

public class GoodsCollect {

	private String goodsId;
	private String title;
	private String imageUri;
	/**
	 * The price is kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String money;
	private String zannumber;
	private String shopaddress;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getZannumber() {
		return zannumber;
	}

	public void setZannumber(String zannumber) {
		this.zannumber = zannumber;
	}

	/**
	 * A field that was never set appears as "null" in this output.
	 */
	@Override
	public String toString() {
		return "GoodsCollect [goodsId=" + goodsId + ", title=" + title
				+ ", imageUri=" + imageUri + ", money=" + money + ", zannumber="
				+ zannumber + ", shopaddress=" + shopaddress + "]";
	}

}
