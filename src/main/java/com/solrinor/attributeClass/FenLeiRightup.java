/*
 * Holds one sub-category's id, image, name and parent id as strings; MyAdapterup shows catImg and
 * catName, and parentId can be set but has no getter.
 */
package com.solrinor.attributeClass;

/**
 * 分类界面右上角的子分类
 */
public class FenLeiRightup {

	private String catId;
	private String catImg;
	private String catName;
	private String parentId;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatImg() {
		return catImg;
	}

	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
