/*
 * Holds one category's id, image, name and parent id as strings set one by one; only the id and
 * name have getters to read them back.
 */
package com.solrinor.attributeClass;

/**
 * 分类界面左边的分类
 */
public class FenLeiLeft {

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
