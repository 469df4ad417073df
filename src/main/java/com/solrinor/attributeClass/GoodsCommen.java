/*
 * Holds one goods review as strings with plain getters and setters: three scores, the text, the
 * creation time, the reviewer's user name and requireTime.
 */
package com.solrinor.attributeClass;

/**
 * 商品评论
 */
public class GoodsCommen {

	/**
	 * Scores are text such as "5"; nothing here limits their range, so a caller drawing stars must
	 * parse and bound them.
	 */
	private String goodsScore;
	private String serviceScore;
	private String timeScore;
	private String content;
	/**
	 * Times stay in whatever text form was set.
	 */
	private String createTime;
	private String userName;
	private String requireTime;

	public String getGoodsScore() {
		return goodsScore;
	}

	public void setGoodsScore(String goodsScore) {
		this.goodsScore = goodsScore;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getTimeScore() {
		return timeScore;
	}

	public void setTimeScore(String timeScore) {
		this.timeScore = timeScore;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRequireTime() {
		return requireTime;
	}

	public void setRequireTime(String requireTime) {
		this.requireTime = requireTime;
	}

}
