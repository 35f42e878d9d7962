/*
 * A serializable record of category id, name, language id, parent category id and child count, all
 * held as strings that the accessors store and return unchanged.
 */
package com.calrovex.dainikaikya.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding or
 * renaming a field changes it and breaks reading copies serialized before.
 */
public class ClassifiedCategories implements Serializable{
	private String CategoryId;
	private String CategoryName;
	private String LanguageId;
	private String ParentCategoryId;
	/**
	 * The child count is text, not a number, so callers must parse it before any arithmetic.
	 */
	private String ChildCount;
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getLanguageId() {
		return LanguageId;
	}
	public void setLanguageId(String languageId) {
		LanguageId = languageId;
	}
	public String getParentCategoryId() {
		return ParentCategoryId;
	}
	public void setParentCategoryId(String parentCategoryId) {
		ParentCategoryId = parentCategoryId;
	}
	public String getChildCount() {
		return ChildCount;
	}
	public void setChildCount(String childCount) {
		ChildCount = childCount;
	}
}
