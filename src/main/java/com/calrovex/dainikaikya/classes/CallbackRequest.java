package com.calrovex.dainikaikya.classes;

/**
 * One call-back request made to one of the user's businesses, with the requester's contact
 * details. Flags such as CallBackDone stay strings ("true"/"false") as the server sent them.
 */
public class CallbackRequest {

	String RequestACallId, BusinessId, BusinessName, RequestByProfileId, AddedOn, AddedIp, CallBackDone, FirstName, LastName, MobileNo, isMobileVerified, eMailAddress, isEMailVerified, profileImage, profileImageModifiedOn, CallByProfile, CallBackOn;

	public CallbackRequest(String requestACallId, String businessId, String businessName, String requestByProfileId, String addedOn, String addedIp, String callBackDone, String firstName, String lastName, String mobileNo, String isMobileVerified, String eMailAddress, String isEMailVerified, String profileImage, String profileImageModifiedOn, String callByProfile, String callBackOn) {
		RequestACallId = requestACallId;
		BusinessId = businessId;
		BusinessName = businessName;
		RequestByProfileId = requestByProfileId;
		AddedOn = addedOn;
		AddedIp = addedIp;
		CallBackDone = callBackDone;
		FirstName = firstName;
		LastName = lastName;
		MobileNo = mobileNo;
		this.isMobileVerified = isMobileVerified;
		this.eMailAddress = eMailAddress;
		this.isEMailVerified = isEMailVerified;
		this.profileImage = profileImage;
		this.profileImageModifiedOn = profileImageModifiedOn;
		CallByProfile = callByProfile;
		CallBackOn = callBackOn;
	}

	public String getRequestACallId() {
		return RequestACallId;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public String getAddedOn() {
		return AddedOn;
	}

	public String getCallBackDone() {
		return CallBackDone;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public String geteMailAddress() {
		return eMailAddress;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public String getProfileImageModifiedOn() {
		return profileImageModifiedOn;
	}

	public String getCallByProfile() {
		return CallByProfile;
	}

	public String getCallBackOn() {
		return CallBackOn;
	}
}
