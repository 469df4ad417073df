/*
 * Holds one coupon's content, title and money as strings; money is text such as "10" and must be
 * parsed before any arithmetic.
 */
package com.solrinor.attributeClass;

/**
 * 优惠券
 */
public class YouHuiQuan {

	private String content;
	private String title;
	private String money;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
