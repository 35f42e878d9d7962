/*
 * Describes one image of a product as ten String fields plus a boolean, set together by the
 * constructor and changed field by field through setters. The class is Serializable and has no
 * transient fields, so all eleven values travel in its default serialized form.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class ProductImages implements Serializable{

	
	String BusinessId;
	String ImageId;
	String ImageFolderName;
	String ThumbImageName;
	String OriginalImageName;
	String MobileMidImageName;
	String WebMidImageName;
	/**
	 * This flag is text rather than a boolean, so any test of it has to compare strings; the class
	 * itself never interprets it.
	 */
	String isDefaultImage;
	String BusinessXProductId;
	String path;
	/**
	 * This is the only non-String field; following the bean pattern for booleans, its getter is
	 * named isLocal() and its setter setLocal().
	 */
	boolean isLocal;
	
	
	/**
	 * There are eleven positional arguments and ten of them are Strings, so the order must match
	 * the parameter list exactly; a mix-up between, say, the thumb and original image names would
	 * go unnoticed.
	 */
	public ProductImages(String businessId, String imageId,
			String imageFolderName, String thumbImageName,
			String originalImageName, String mobileMidImageName,
			String webMidImageName, String isDefaultImage,
			String businessXProductId, String path, boolean isLocal) {
		BusinessId = businessId;
		ImageId = imageId;
		ImageFolderName = imageFolderName;
		ThumbImageName = thumbImageName;
		OriginalImageName = originalImageName;
		MobileMidImageName = mobileMidImageName;
		WebMidImageName = webMidImageName;
		this.isDefaultImage = isDefaultImage;
		BusinessXProductId = businessXProductId;
		this.path = path;
		this.isLocal = isLocal;
	}
	public String getBusinessId() {
		return BusinessId;
	}
	public void setBusinessId(String businessId) {
		BusinessId = businessId;
	}
	public String getImageId() {
		return ImageId;
	}
	public void setImageId(String imageId) {
		ImageId = imageId;
	}
	public String getImageFolderName() {
		return ImageFolderName;
	}
	public void setImageFolderName(String imageFolderName) {
		ImageFolderName = imageFolderName;
	}
	public String getThumbImageName() {
		return ThumbImageName;
	}
	public void setThumbImageName(String thumbImageName) {
		ThumbImageName = thumbImageName;
	}
	public String getOriginalImageName() {
		return OriginalImageName;
	}
	public void setOriginalImageName(String originalImageName) {
		OriginalImageName = originalImageName;
	}
	public String getMobileMidImageName() {
		return MobileMidImageName;
	}
	public void setMobileMidImageName(String mobileMidImageName) {
		MobileMidImageName = mobileMidImageName;
	}
	public String getWebMidImageName() {
		return WebMidImageName;
	}
	public void setWebMidImageName(String webMidImageName) {
		WebMidImageName = webMidImageName;
	}
	public String getIsDefaultImage() {
		return isDefaultImage;
	}
	public void setIsDefaultImage(String isDefaultImage) {
		this.isDefaultImage = isDefaultImage;
	}
	public String getBusinessXProductId() {
		return BusinessXProductId;
	}
	public void setBusinessXProductId(String businessXProductId) {
		BusinessXProductId = businessXProductId;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
}
