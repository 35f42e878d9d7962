/*
 * Serializable entry for one member of a business: business and member ids, admin and owner
 * markers kept as Strings, a mobile number, a profile id, a profile image and a profile name.
 */
package com.calrovex.dainikaikya.classes;

import java.io.Serializable;

public class BusinessMembers implements Serializable {
    /**
     * isAdmin and isOwner are text markers, not booleans; their values are not checked here.
     */
    String BusinessId, BusinessMemberId, isAdmin, isOwner, MobileNo, ProfileId, ProfileName;
    String profileImage;

    /**
     * The argument order differs from the field list, with profileImage before profileName. The
     * fields are first set to empty strings and then overwritten by the arguments, so each field
     * ends up equal to its argument, null included.
     */
    public BusinessMembers(String businessId, String businessMemberId, String isAdmin, String isOwner, String mobileNo, String profileId, String profileImage, String profileName) {
        BusinessMemberId = "";
        ProfileId = "";
        BusinessId = "";
        this.isAdmin = "";
        this.isOwner = "";
        ProfileName = "";
        MobileNo = "";
        this.profileImage = "";
        // From here each field takes its argument in turn, and a null argument replaces the empty
        // default.
        BusinessId = businessId;
        BusinessMemberId = businessMemberId;
        this.isAdmin = isAdmin;
        this.isOwner = isOwner;
        MobileNo = mobileNo;
        ProfileId = profileId;
        this.profileImage = profileImage;
        ProfileName = profileName;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getBusinessMemberId() {
        return BusinessMemberId;
    }

    public void setBusinessMemberId(String businessMemberId) {
        BusinessMemberId = businessMemberId;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileName() {
        return ProfileName;
    }

    public void setProfileName(String profileName) {
        ProfileName = profileName;
    }
}
