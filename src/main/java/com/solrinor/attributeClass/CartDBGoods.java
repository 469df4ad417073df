package com.solrinor.attributeClass;

/**
 * Local shopping-cart record holding an id and the merchant name, with no accessors.
 */
public class CartDBGoods {
	private int id;
	private String shopName;
}
/**
 * 本地购物车格式
 * id
 * 商家名称
 */
