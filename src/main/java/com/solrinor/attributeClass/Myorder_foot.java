/*
 * Holds an order's total money and goods count as two strings, each with a plain getter and
 * setter.
 */
package com.solrinor.attributeClass;

/**
 * 我的订单：合计
 */
public class Myorder_foot {

	private String money;
	private String goodsNum;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

}
