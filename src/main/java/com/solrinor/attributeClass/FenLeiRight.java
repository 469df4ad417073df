/*
 * Holds one brand's id, name and icon as strings; MyAdapter reads the icon as an image source and
 * the name as the cell label.
 */
package com.solrinor.attributeClass;

/**
 * 分类界面右下角的品牌
 */
public class FenLeiRight {

	private String brandId;
	private String brandName;
	private String brandIco;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandIco() {
		return brandIco;
	}

	public void setBrandIco(String brandIco) {
		this.brandIco = brandIco;
	}

}
