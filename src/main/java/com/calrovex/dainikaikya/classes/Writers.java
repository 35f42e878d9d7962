/*
 * Holds one provider record as seven String fields, set by the constructor and read or changed
 * through getters and setters. It is Serializable, so all seven go into its default serialized
 * form.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class Writers implements Serializable{

	/**
	 * These empty-string defaults never survive construction, because the only constructor assigns
	 * every field; passing null stores null.
	 */
	String ProviderId = "";
	String ProviderName = "";
	String MobileNo = "";
	String NewsCount = "";
	String profileImage = "";
	String NewsTagId = "";
	/**
	 * isDefault is a String flag, so callers test it by comparing text; nothing here turns it into
	 * a boolean.
	 */
	String isDefault = "";
	
	public Writers(String providerId, String providerName, String mobileNo,
			String newsCount, String profileImage, String newsTagId, String isDefault) {
		ProviderId = providerId;
		ProviderName = providerName;
		MobileNo = mobileNo;
		NewsCount = newsCount;
		this.profileImage = profileImage;
		NewsTagId = newsTagId;
		this.isDefault = isDefault;
	}
	public String getProviderId() {
		return ProviderId;
	}
	public void setProviderId(String providerId) {
		ProviderId = providerId;
	}
	public String getProviderName() {
		return ProviderName;
	}
	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getNewsCount() {
		return NewsCount;
	}
	public void setNewsCount(String newsCount) {
		NewsCount = newsCount;
	}
	public String getProfileImage() {
		return profileImage;
	}
	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}
	public String getNewsTagId() {
		return NewsTagId;
	}
	public void setNewsTagId(String newsTagId) {
		NewsTagId = newsTagId;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	
}
