/*
 * Holds one banner ad's id, name, link URL and image file as strings; adFile is the only value
 * with a getter.
 */
package com.solrinor.attributeClass;

/**
 * 首页头部广告图片
 */
public class IndexHeadImage {

	private String adId;
	private String adName;
	private String adURL;
	private String adFile;

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setAdURL(String adURL) {
		this.adURL = adURL;
	}

	public String getAdFile() {
		return adFile;
	}

	public void setAdFile(String adFile) {
		this.adFile = adFile;
	}

}
