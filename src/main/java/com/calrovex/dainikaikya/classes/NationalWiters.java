/*
 * Holds one profile record as seven String fields, set by the constructor and exposed through
 * plain getters and setters, with no checks on the values.
 */
package com.calrovex.dainikaikya.classes;

public class NationalWiters {

	String ProfileId;
	String Name;
	String ContactNo;
	String EMail;
	String Organization;
	String AboutMe;
	String IAM;
	
	/**
	 * Arguments map to fields in declaration order. All are Strings, so a swapped pair, such as
	 * name and contact number, compiles without error.
	 */
	public NationalWiters(String profileId, String name, String contactNo,
			String eMail, String organization, String aboutMe, String iAM) {
		ProfileId = profileId;
		Name = name;
		ContactNo = contactNo;
		EMail = eMail;
		Organization = organization;
		AboutMe = aboutMe;
		IAM = iAM;
	}
	
	public String getProfileId() {
		return ProfileId;
	}
	public void setProfileId(String profileId) {
		ProfileId = profileId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getEMail() {
		return EMail;
	}
	public void setEMail(String eMail) {
		EMail = eMail;
	}
	public String getOrganization() {
		return Organization;
	}
	public void setOrganization(String organization) {
		Organization = organization;
	}

	public String getIAM() {
		return IAM;
	}

	public void setIAM(String iAM) {
		IAM = iAM;
	}

	public String getAboutMe() {
		return AboutMe;
	}

	public void setAboutMe(String aboutMe) {
		AboutMe = aboutMe;
	}
}
