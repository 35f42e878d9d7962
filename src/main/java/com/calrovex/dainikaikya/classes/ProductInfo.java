/*
 * Carries one product listing as seventeen String fields, filled all at once by the constructor
 * and read or replaced through getters and setters. It is Serializable, and every field is part of
 * the default serialized form. No value is parsed, checked or derived from another, so counts,
 * dates and ids stay as the text they were given.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class ProductInfo implements Serializable{
	/**
	 * The empty-string initial values are overwritten by the constructor, which is the only
	 * constructor and assigns every field. A null argument therefore leaves null in the field
	 * rather than the empty string.
	 */
	String RowNum = "";
	String BusinessXProductId = "";
	String BusinessId = "";
	String ProductId = "";
	String ProductDescription = "";
	String AddedBy = "";
	String AddedByName = "";
	String AddedDate = "";
	/**
	 * PhotoCount is a String, so arithmetic or numeric comparison needs parsing by the caller;
	 * compared as text, "10" sorts before "9".
	 */
	String PhotoCount = "";
	String ThumbImageName = "";
	String OriginalImageName = "";
	String MobileMidImageName = "";
	String WebMidImageName = "";
	String DefaultImageId = "";
	String ProductName = "";
	String ProductTags = "";
	/**
	 * This is only a String; although it shares a name with the ProductImages class in the same
	 * package, it holds no objects of that class.
	 */
	String ProductImages = "";
	
	/**
	 * Parameters follow the alphabetical order of the field names, not the order in which the
	 * fields are declared above, so callers must follow this list. For example, rowNum is the
	 * fifteenth argument here although RowNum is the first field.
	 */
	public ProductInfo(String addedBy, String addedByName, String addedDate,
			String businessId, String businessXProductId,
			String defaultImageId, String mobileMidImageName,
			String originalImageName, String photoCount,
			String productDescription, String productId, String productImages,
			String productName, String productTags, String rowNum,
			String thumbImageName, String webMidImageName) {
		AddedBy = addedBy;
		AddedByName = addedByName;
		AddedDate = addedDate;
		BusinessId = businessId;
		BusinessXProductId = businessXProductId;
		DefaultImageId = defaultImageId;
		MobileMidImageName = mobileMidImageName;
		OriginalImageName = originalImageName;
		PhotoCount = photoCount;
		ProductDescription = productDescription;
		ProductId = productId;
		ProductImages = productImages;
		ProductName = productName;
		ProductTags = productTags;
		RowNum = rowNum;
		ThumbImageName = thumbImageName;
		WebMidImageName = webMidImageName;
	}
	public String getAddedBy() {
		return AddedBy;
	}
	public void setAddedBy(String addedBy) {
		AddedBy = addedBy;
	}
	public String getAddedByName() {
		return AddedByName;
	}
	public void setAddedByName(String addedByName) {
		AddedByName = addedByName;
	}
	public String getAddedDate() {
		return AddedDate;
	}
	public void setAddedDate(String addedDate) {
		AddedDate = addedDate;
	}
	public String getBusinessId() {
		return BusinessId;
	}
	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}
	public String getBusinessXProductId() {
		return BusinessXProductId;
	}
	public void setBusinessXProductId(String businessXProductId) {
		BusinessXProductId = businessXProductId;
	}
	public String getDefaultImageId() {
		return DefaultImageId;
	}
	public void setDefaultImageId(String defaultImageId) {
		DefaultImageId = defaultImageId;
	}
	public String getMobileMidImageName() {
		return MobileMidImageName;
	}
	public void setMobileMidImageName(String mobileMidImageName) {
		MobileMidImageName = mobileMidImageName;
	}
	public String getOriginalImageName() {
		return OriginalImageName;
	}
	public void setOriginalImageName(String originalImageName) {
		OriginalImageName = originalImageName;
	}
	public String getPhotoCount() {
		return PhotoCount;
	}
	public void setPhotoCount(String photoCount) {
		PhotoCount = photoCount;
	}
	public String getProductDescription() {
		return ProductDescription;
	}
	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductImages() {
		return ProductImages;
	}
	public void setProductImages(String productImages) {
		ProductImages = productImages;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductTags() {
		return ProductTags;
	}
	public void setProductTags(String productTags) {
		ProductTags = productTags;
	}
	public String getRowNum() {
		return RowNum;
	}
	public void setRowNum(String rowNum) {
		RowNum = rowNum;
	}
	public String getThumbImageName() {
		return ThumbImageName;
	}
	public void setThumbImageName(String thumbImageName) {
		ThumbImageName = thumbImageName;
	}
	public String getWebMidImageName() {
		return WebMidImageName;
	}
	public void setWebMidImageName(String webMidImageName) {
		WebMidImageName = webMidImageName;
	}
	
	
}
