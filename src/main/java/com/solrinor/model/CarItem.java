/*
 * Plain data holder for one goods line in the shopping cart: the product, the shop selling it,
 * that shop's delivery and service terms, a count and two selection flags. Every field has a
 * getter and a setter, and nothing is checked or derived, so prices, stock and money amounts stay
 * as the strings they were given. A new instance starts selected, with cnt and ischk at 0 and
 * every string null.
 */
package com.solrinor.model;

public class CarItem {
	private String goodsThums;   //图片URL
	private String goodsId;      //商品ID
	/**
	 * Kept as text, so any code that totals or compares prices has to parse it first.
	 */
	private String shopPrice;    //商品价格
	private String isBook;       //是否需要客户指定送货时间
	private String goodsName;    //商品名字
	private String shopId;       //商店ID
	/**
	 * Stock is also text, so comparing cnt against it needs a parse.
	 */
	private String goodsStock;   //商品库存
	private String shopName;     //商店名字
	private String deliveryType; //配送方式
	private String shopAtive;
	private String shopTel;
	private String shopAddress; //商店安置
	private String deliveryTime;
	private String isInvoice;
	/**
	 * These three delivery amounts are stored independently; this class never checks them against
	 * each other or against shopPrice.
	 */
	private String deliveryStartMoney;
	private String deliveryFreeMoney;
	private String deliveryMoney;
	private String goodsSn;
	private String serviceStartTime;
	private String serviceEndTime;
	/**
	 * Plain int starting at 0; setCnt accepts any value, including zero or negatives.
	 */
	private int cnt;
	/**
	 * An int flag kept apart from the boolean isSelect; this class never keeps the two in step, so
	 * callers must update whichever one they read.
	 */
	private int ischk;
	private boolean isSelect = true; //默认选中
	
	
	/**
	 * The accessor pair is isSelect/setSelect, so bean-style tools see a boolean property named
	 * select rather than isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSlect) {
		this.isSelect = isSlect;
	}
	public String getGoodsThums() {
		return goodsThums;
	}
	public void setGoodsThums(String goodsThums) {
		this.goodsThums = goodsThums;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getShopPrice() {
		return shopPrice;
	}
	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}
	public String getIsBook() {
		return isBook;
	}
	public void setIsBook(String isBook) {
		this.isBook = isBook;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getGoodsStock() {
		return goodsStock;
	}
	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public String getShopAtive() {
		return shopAtive;
	}
	public void setShopAtive(String shopAtive) {
		this.shopAtive = shopAtive;
	}
	public String getShopTel() {
		return shopTel;
	}
	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getIsInvoice() {
		return isInvoice;
	}
	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}
	public String getDeliveryStartMoney() {
		return deliveryStartMoney;
	}
	public void setDeliveryStartMoney(String deliveryStartMoney) {
		this.deliveryStartMoney = deliveryStartMoney;
	}
	public String getDeliveryFreeMoney() {
		return deliveryFreeMoney;
	}
	public void setDeliveryFreeMoney(String deliveryFreeMoney) {
		this.deliveryFreeMoney = deliveryFreeMoney;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getGoodsSn() {
		return goodsSn;
	}
	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}
	public String getServiceStartTime() {
		return serviceStartTime;
	}
	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}
	public String getServiceEndTime() {
		return serviceEndTime;
	}
	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public int getIschk() {
		return ischk;
	}
	public void setIschk(int ischk) {
		this.ischk = ischk;
	}
	/**
	 * Prints every field in declaration order, and strings that were never set appear as null; a
	 * new field shows up in logs only if it is added here by hand.
	 */
	@Override
	public String toString() {
		return "CarItem [goodsThums=" + goodsThums + ", goodsId=" + goodsId
				+ ", shopPrice=" + shopPrice + ", isBook=" + isBook
				+ ", goodsName=" + goodsName + ", shopId=" + shopId
				+ ", goodsStock=" + goodsStock + ", shopName=" + shopName
				+ ", deliveryType=" + deliveryType + ", shopAtive=" + shopAtive
				+ ", shopTel=" + shopTel + ", shopAddress=" + shopAddress
				+ ", deliveryTime=" + deliveryTime + ", isInvoice=" + isInvoice
				+ ", deliveryStartMoney=" + deliveryStartMoney
				+ ", deliveryFreeMoney=" + deliveryFreeMoney
				+ ", deliveryMoney=" + deliveryMoney + ", goodsSn=" + goodsSn
				+ ", serviceStartTime=" + serviceStartTime
				+ ", serviceEndTime=" + serviceEndTime + ", cnt=" + cnt
				+ ", ischk=" + ischk + ", isSelect=" + isSelect + "]";
	}
	
	
	
	
}
